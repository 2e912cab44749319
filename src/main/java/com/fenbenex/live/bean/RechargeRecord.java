/*
 * Holds one recharge order row: its id, text labels for item and charge type, three cost amounts,
 * creation time and status. Each field sits behind a plain getter and setter, and the time stays
 * an unparsed String.
 */
package com.fenbenex.live.bean;

/**
 * @name: RechargeRecord 充值订单实体类
 */
public class RechargeRecord {
    /**
     * order_id is a Long here, while PayBean and PayInfo keep order_id as a String, so moving an
     * id between these classes needs a conversion.
     */
    private Long order_id;
    private String order_case_type_text;//充值项目
    /**
     * money_cost, ecard_cost and coupon_cost are boxed Integers, so any of them may be null.
     * Unboxing a null one, for example to add the three costs, throws NullPointerException.
     */
    private Integer money_cost;
    private Integer ecard_cost;
    private String order_charge_type_text;//充值类型
    private String order_ct;//订单创建时间
    private String order_status;//订单状态
    private Integer coupon_cost;

    public Long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(Long order_id) {
        this.order_id = order_id;
    }

    public String getOrder_case_type_text() {
        return order_case_type_text;
    }

    public void setOrder_case_type_text(String order_case_type_text) {
        this.order_case_type_text = order_case_type_text;
    }

    public Integer getMoney_cost() {
        return money_cost;
    }

    public void setMoney_cost(Integer money_cost) {
        this.money_cost = money_cost;
    }

    public Integer getEcard_cost() {
        return ecard_cost;
    }

    public void setEcard_cost(Integer ecard_cost) {
        this.ecard_cost = ecard_cost;
    }

    public String getOrder_charge_type_text() {
        return order_charge_type_text;
    }

    public void setOrder_charge_type_text(String order_charge_type_text) {
        this.order_charge_type_text = order_charge_type_text;
    }

    public String getOrder_ct() {
        return order_ct;
    }

    public void setOrder_ct(String order_ct) {
        this.order_ct = order_ct;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public Integer getCoupon_cost() {
        return coupon_cost;
    }

    public void setCoupon_cost(Integer coupon_cost) {
        this.coupon_cost = coupon_cost;
    }
}
