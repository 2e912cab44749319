/*
 * Carries an order's String id, amount due, status and payment gateway URL, with a getter and
 * setter for each private field.
 */
package com.fenbenex.live.bean;

public class PayBean {
    private String order_id;
    private double need_pay;
    /**
     * This public field has no accessors. getPay_gateway_url and setPay_gateway_url use the
     * separate private pay_gateway_url field, so a value written to one cannot be read through the
     * other.
     */
    public String pay_gate_way_url;
    private String order_status;
    private String pay_gateway_url;

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPay_gateway_url() {
        return pay_gateway_url;
    }

    public void setPay_gateway_url(String pay_gateway_url) {
        this.pay_gateway_url = pay_gateway_url;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public double getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(double need_pay) {
        this.need_pay = need_pay;
    }
}
