/*
 * Describes one sub-product offered for sale, together with its parent product id and name. It
 * holds string ids and texts, two boolean markers and two double prices. Every field except
 * is_sell has plain accessors; is_sell is a public field with none.
 */
package com.fenbenex.live.bean;

public class Member {

    /**
     * The ids are Strings, so comparisons must use equals rather than ==.
     */
    private String sub_product_id;
    private String sub_product_name;
    private String sub_product_desc;
    private String right_period;//周期
    private String right_unit;//单位
    private String price_remark;//单机理由
    /**
     * Although the inline notes list 0 and 1, is_new and is_recommended are booleans, so they hold
     * only true or false and default to false.
     */
    private boolean is_new;//0-无 1-new
    private boolean is_recommended;//0-无 1-带着
    private String product_id;//产品id
    private String product_name;//产品名称
    /**
     * is_sell has no accessors and defaults to false, so other code sets and reads it directly.
     */
    public boolean is_sell;

    /**
     * price and org_price are doubles that default to 0.0. Nothing here relates them, so a price
     * above org_price is accepted, and binary floating point may not hold decimal amounts exactly.
     */
    private double price;//当前价格
    private double org_price;//原价格


    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }


    public String getSub_product_id() {
        return sub_product_id;
    }

    public void setSub_product_id(String sub_product_id) {
        this.sub_product_id = sub_product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getSub_product_name() {
        return sub_product_name;
    }

    public void setSub_product_name(String sub_product_name) {
        this.sub_product_name = sub_product_name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRight_period() {
        return right_period;
    }

    public void setRight_period(String right_period) {
        this.right_period = right_period;
    }

    public String getRight_unit() {
        return right_unit;
    }

    public void setRight_unit(String right_unit) {
        this.right_unit = right_unit;
    }

    public boolean isIs_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public boolean isIs_recommended() {
        return is_recommended;
    }

    public void setIs_recommended(boolean is_recommended) {
        this.is_recommended = is_recommended;
    }


    public String getPrice_remark() {
        return price_remark;
    }

    public void setPrice_remark(String price_remark) {
        this.price_remark = price_remark;
    }


    public double getOrg_price() {
        return org_price;
    }

    public void setOrg_price(double org_price) {
        this.org_price = org_price;
    }


    public String getSub_product_desc() {
        return sub_product_desc;
    }

    public void setSub_product_desc(String sub_product_desc) {
        this.sub_product_desc = sub_product_desc;
    }

}
