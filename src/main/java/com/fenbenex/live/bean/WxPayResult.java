/*
 * Read-only holder for the fields a WeChat Pay order reply gives the client: app id, partner id,
 * prepay id, nonce, timestamp and signature, all kept as strings.
 */
package com.fenbenex.live.bean;

/**
 * 微信支付下单结果
 */
public class WxPayResult {
    private String app_id;
    private String partner_id;
    private String prepay_id;
    private String nonce_str;
    private String timestamp;
    private String sign;

    public String getApp_id() {
        return app_id;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
