/*
 * Holds one user coupon: an id, a start and end date, a name, a role code with its text and data,
 * a cost and a platform note. All fields are private with plain getters and setters and no checks.
 */
package com.fenbenex.live.bean;

public class Coupon {
    /**
     * The numeric fields are boxed Integers, so they stay null when absent; assigning a getter's
     * result to an int unboxes it and throws NullPointerException on null.
     */
    private Integer coupon_user_id;
    /**
     * Start and end dates are plain strings; any check against the current date has to parse them
     * first, which this class does not do.
     */
    private String coupon_edate;
    private String coupon_sdate;
    private String coupon_role_text;
    private String coupon_role_data;
    private String coupon_name;
    private Integer coupon_role;
    private Integer coupon_cost;
    private String coupon_role_use_platform_txt;

    public Integer getCoupon_user_id() {
        return coupon_user_id;
    }

    public void setCoupon_user_id(Integer coupon_user_id) {
        this.coupon_user_id = coupon_user_id;
    }

    public Integer getCoupon_cost() {
        return coupon_cost;
    }

    public void setCoupon_cost(Integer coupon_cost) {
        this.coupon_cost = coupon_cost;
    }

    public Integer getCoupon_role() {
        return coupon_role;
    }

    public void setCoupon_role(Integer coupon_role) {
        this.coupon_role = coupon_role;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_role_data() {
        return coupon_role_data;
    }

    public void setCoupon_role_data(String coupon_role_data) {
        this.coupon_role_data = coupon_role_data;
    }

    public String getCoupon_role_text() {
        return coupon_role_text;
    }

    public void setCoupon_role_text(String coupon_role_text) {
        this.coupon_role_text = coupon_role_text;
    }

    public String getCoupon_sdate() {
        return coupon_sdate;
    }

    public void setCoupon_sdate(String coupon_sdate) {
        this.coupon_sdate = coupon_sdate;
    }

    public String getCoupon_edate() {
        return coupon_edate;
    }

    public void setCoupon_edate(String coupon_edate) {
        this.coupon_edate = coupon_edate;
    }

    public String getCoupon_role_use_platform_txt() {
        return coupon_role_use_platform_txt;
    }

    public void setCoupon_role_use_platform_txt(String coupon_role_use_platform_txt) {
        this.coupon_role_use_platform_txt = coupon_role_use_platform_txt;
    }
}
