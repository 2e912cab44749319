package com.fenbenex.volley;

public final class R {

    /** Hide the constructor to avoid accidental usage of R() instances. */
    private R() {}

    public static final class string {
        public final static int app_name = 2131624010;

        private string() {}
    }
}
