package com.fenbenex.live.bean;

/**
 * Membership of the user; a reply without data means no membership.
 */
public class MemberCheck {
    private String product_name;
    private String end_date;

    public String getProduct_name() {
        return product_name;
    }

    public String getEnd_date() {
        return end_date;
    }
}
