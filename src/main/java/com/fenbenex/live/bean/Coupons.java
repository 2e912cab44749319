/*
 * Read-only holder for one coupon: its value as a whole number, its name, start and end dates kept
 * as strings, and a description. There are no setters, so nothing in the shown code changes these
 * fields after creation.
 */
package com.fenbenex.live.bean;

/**
 * 优惠券
 */
public class Coupons {
    private int coupon_value;
    private String coupon_name;
    private String start_date;
    private String end_date;
    private String description;

    public int getCoupon_value() {
        return coupon_value;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getDescription() {
        return description;
    }
}
