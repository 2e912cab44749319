/*
 * Describes one toolbar entry with public fields, a constructor that sets only product_type, and a
 * nested Icon holding two image Strings.
 */
package com.fenbenex.live.bean;

public class ToolbarV2 {

    public Icon icon;
    public String name;
    public String link;
    public String alias;
    public String type;
    public boolean is_need_login;
    public boolean first_screen_display;
    public int product_type;

    public ToolbarV2(int product_type) {
        this.product_type = product_type;
    }

    /**
     * Icon is an inner, non-static class, so creating one needs an enclosing ToolbarV2 instance.
     */
    public class Icon {

        public String x2Img;
        public String x3Img;
    }

}
