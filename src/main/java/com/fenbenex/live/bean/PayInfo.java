/*
 * Carries two String fields, the order id and the payment gateway URL, using the same accessor
 * names that PayBean uses for these values.
 */
package com.fenbenex.live.bean;

/**
 * @name: PayInfo  订单响应实体类
 */
public class PayInfo {
    private String order_id;
    private String pay_gateway_url;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPay_gateway_url() {
        return pay_gateway_url;
    }

    public void setPay_gateway_url(String pay_gateway_url) {
        this.pay_gateway_url = pay_gateway_url;
    }
}
