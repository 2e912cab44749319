/*
 * Turns the result WeChat delivers after a payment into a bus event. onCreate creates the api
 * handle and passes it the launch intent. onNewIntent does the same for any later intent and
 * relies on api having been set in onCreate. The SDK then calls onResp with the result.
 */
package com.fenbenex.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenbenex.live.constants.Flag;
import com.fenbenex.live.utils.RxBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调: WeChat opens this page after a payment; the result goes on the bus as
 * "wx_pay_success" or "wx_pay_cancel".
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the newest one, not the first launch
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types post nothing but still close the screen below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any code other than ERR_OK, including errors, posts WX_PAY_CANCEL.
            RxBus.getInstance().post(resp.errCode == BaseResp.ErrCode.ERR_OK ? Flag.Event.WX_PAY_SUCCESS : Flag.Event.WX_PAY_CANCEL);
        }
        finish();
    }
}
