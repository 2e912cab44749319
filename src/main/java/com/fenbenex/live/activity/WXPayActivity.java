/*
 * Turns the JSON payment parameters in the "pay_params" extra into a PayReq for the WeChat SDK,
 * sends it, and closes itself with no transition animation.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.WxPayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付的临时页面,发起支付请求后立即关闭
 */

public class WXPayActivity extends BaseActivity {

    private IWXAPI api;

    private View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.wx_pay);
        api = WXAPIFactory.createWXAPI(this, null);
        // The API must be registered before sendReq is called in the task posted below.
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        final String payParams = getIntent().getStringExtra("pay_params");
        // Posting on root defers the request until onCreate has returned and the view is attached.
        root.post(new Runnable() {
            @Override
            public void run() {
                WxPayResult payResult = new Gson().fromJson(payParams, WxPayResult.class);
                PayReq request = new PayReq();
                request.appId = payResult.getApp_id();
                request.partnerId = payResult.getPartner_id();
                request.prepayId = payResult.getPrepay_id();
                request.nonceStr = payResult.getNonce_str();
                request.timeStamp = payResult.getTimestamp();
                // packageValue is a fixed literal; every other field is copied from the server
                // reply.
                request.packageValue = "Sign=WXPay";
                request.sign = payResult.getSign();
                api.sendReq(request);
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void bindViews() {
        root = findViewById(R.id.root);
    }
}
