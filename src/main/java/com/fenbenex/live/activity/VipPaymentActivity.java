/*
 * Pays a VIP order: tapping the pay button asks the server for payment parameters for the order_id
 * extra, and a successful reply goes as JSON to WXPayActivity, which sends the request to the
 * WeChat SDK. This screen closes only when a "wx_pay_success" or "alipay_success" string arrives
 * on RxBus; it then reposts "pay_success" for other subscribers. The bus subscription is opened in
 * onCreate and released in onDestroy.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.WxPayResult;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.utils.RxBus;

import rx.Subscription;
import rx.functions.Action1;

public class VipPaymentActivity extends BaseActivity {
    private TextView mTxtWechat;
    private TextView mTxtAli;
    private TextView mTxtPay;
    private String orderId;
    private double needPay;
    private int status;
    private AlertDialog progress;
    /**
     * Live from onCreate to onDestroy; while it is active, every String posted on RxBus reaches
     * the handler set in onCreate.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_payment);
        mTxtTitle.setText("支付");
        orderId = getIntent().getStringExtra("order_id");
        // Defaults to 0 when the extra is absent. It only feeds the button label; the server
        // request sends just the order id.
        needPay = getIntent().getDoubleExtra("need_pay", 0);
        mTxtPay.setText("微信支付" + NumberUtils.subZeroAndDot(needPay + "") + "元");
        mTxtPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrder();
            }
        });
        mSubscription = RxBus.getInstance().toObservable(String.class)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Any other string is ignored, so events other than these two success
                        // strings leave the screen open.
                        if ("wx_pay_success".equals(s) || "alipay_success".equals(s)) {
                            RxBus.getInstance().post("pay_success");
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the bus from calling finish and posting on behalf of this destroyed
        // activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void bindViews() {
        mTxtWechat = (TextView) findViewById(R.id.text_wechat);
        mTxtAli = (TextView) findViewById(R.id.text_ali);
        mTxtPay = (TextView) findViewById(R.id.text_pay);
    }

    private SStarRequestListener<WxPayResult> orderListener = new SStarRequestListener<WxPayResult>() {

        @Override
        public void onStart() {
            // The dialog is kept in the progress field so that whichever of onSuccess or onFailure
            // runs can close it.
            progress = AlertDialogUtils.showProgress(VipPaymentActivity.this, "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<WxPayResult> response) {
            if (progress != null) {
                progress.cancel();
            }
            WxPayResult payResult = response.getData();

            // The payment parameters reach WXPayActivity as a JSON string in "pay_params", which
            // that screen parses back into WxPayResult.
            Intent intent = new Intent(VipPaymentActivity.this, WXPayActivity.class);
            intent.putExtra("pay_params", new Gson().toJson(payResult));
            startActivity(intent);
        }

        @Override
        public void onFailure(Integer errorCode, String msg, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
            // Error display is left to ErrorUtils; the screen stays open, so the user can tap pay
            // again.
            ErrorUtils.onError(VipPaymentActivity.this, errorCode, msg, error);
        }

        @Override
        public void onEnd() {
        }
    };

    private void addOrder() {
        // Sends the order id along with the common IP, source and session parameters; the
        // TypeToken makes the builder read the reply as BaseBean<WxPayResult>. Each tap issues a
        // new request tagged with mTag.
        new SStarRequestBuilder<WxPayResult>()
                .url("https://pay.example/Pay/GetWXAppPay")
                .tag(mTag)
                .type(new TypeToken<BaseBean<WxPayResult>>() {
                }.getType())
                .addParams("orderid", orderId)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(orderListener)
                .build()
                .execute();
    }
}
