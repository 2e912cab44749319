/*
 * Takes payment for a gift, a reward or a purchase, chosen by the "pay_type" extra, through the
 * Alipay or the WeChat channel. On start it asks the model for the account and then shows the
 * amount still to pay. The pay button calls the model method for the pay type with the selected
 * channel. The model answers through the OnNewPayListener callbacks: an order that is already
 * settled closes the screen with PAY_SUCCESS. Otherwise the gateway URL is handed to
 * AliPayActivity or WXPayActivity, and their result is passed on to this screen's caller.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.PayBean;
import com.fenbenex.live.bean.UserAccount;
import com.fenbenex.live.model.impl.NewPayModelImpl;
import com.fenbenex.live.model.listener.OnNewPayListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/*支付页面*/
public class PayActivity extends BaseActivity implements View.OnClickListener, OnNewPayListener {

    /**
     * Used to create the WeChat API object, which this screen uses only to check whether the
     * WeChat app is installed.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Channel strings passed to the model; isAlipayChecked picks which one is sent.
     */
    private static final String CHANNEL_ALIPAY = "ALIPAY_APP";
    private static final String CHANNEL_WXPAY = "WXPAY_APP";

    /*根布局, 点击返回*/
    private View root;
    /*支付方式区域, 余额足够时隐藏*/
    private View mLinearPay;
    /*需要额外支付*/
    private View mLinearWxpay, mLinearAlipay;

    /*需要支付余额*/
    private TextView mTxtPay;

    private Button mBtnPay;

    private ImageView mImgAlipay, mImgWxpay;

    /**
     * Amount from the "pay_price" extra: compared with the account's gold count for gifts and
     * rewards, shown as it is for purchases, and also sent to reward().
     */
    private int payPrice;

    private String castRoomNum;

    /**
     * Alipay is selected by default; the two row handlers keep this flag and the two check icons
     * in step.
     */
    private boolean isAlipayChecked = true;

    private IWXAPI api;
    private AlertDialog progress;
    /**
     * 支付类型 0 送礼 1 打赏 其他 购买
     */
    private int payType;
    /**
     * Both default to 0 when the extra is absent; payId goes to sendGift and buyPNote, couponId
     * only to buyPNote.
     */
    private int couponId;
    private int payId;
    private NewPayModelImpl model;

    /**
     * Serves both as the request code for the gateway activities and as the result code returned
     * to this screen's caller.
     */
    public static final int PAY_SUCCESS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_pay);

        api = WXAPIFactory.createWXAPI(this, APP_ID);

        castRoomNum = getIntent().getStringExtra("cast_room_num");
        payType = getIntent().getIntExtra("pay_type", 0);
        payId = getIntent().getIntExtra("pay_id", 0);

        payPrice = getIntent().getIntExtra("pay_price", 0);

        couponId = getIntent().getIntExtra("coupon_id", 0);

        model = new NewPayModelImpl(this, mTag);
        // The result arrives in onGetAccountSuccess, which sets the amount text, or in
        // onGetAccountError.
        model.getAccount();




    }

    @Override
    public void bindViews() {
        root = findViewById(R.id.root);
        mImgAlipay = (ImageView) findViewById(R.id.img_alipay);
        mImgWxpay = (ImageView) findViewById(R.id.img_wxpay);

        mLinearAlipay = findViewById(R.id.linear_alipay);
        mLinearWxpay = findViewById(R.id.linear_wxpay);

        mTxtPay = (TextView) findViewById(R.id.text_pay);
        mBtnPay = (Button) findViewById(R.id.button_pay);
        mLinearPay = findViewById(R.id.linear_pay);

        mLinearAlipay.setOnClickListener(this);
        mLinearWxpay.setOnClickListener(this);
        mBtnPay.setOnClickListener(this);

        // Tapping the root layout acts like Back.
        root.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade animation is applied to the finish that super started.
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
                onBackPressed();
                break;
            case R.id.button_pay:
                /**
                 * 0.送礼
                 * 1.打赏
                 * 其他.购买
                 */
                if (payType == 0)
                    model.sendGift(castRoomNum, isAlipayChecked ? CHANNEL_ALIPAY : CHANNEL_WXPAY, payId);
                else if (payType == 1)
                    model.reward(castRoomNum, isAlipayChecked ? CHANNEL_ALIPAY : CHANNEL_WXPAY, payPrice);
                else
                    model.buyPNote(isAlipayChecked ? CHANNEL_ALIPAY : CHANNEL_WXPAY, payId, couponId);
                break;
            case R.id.linear_alipay:
                if (!isAlipayChecked) {
                    isAlipayChecked = true;
                    mImgAlipay.setImageResource(R.drawable.icon_pay_checked);
                    mImgWxpay.setImageResource(R.drawable.icon_pay_unchecked);
                }
                break;
            case R.id.linear_wxpay:
                if (isAlipayChecked) {
                    isAlipayChecked = false;
                    mImgAlipay.setImageResource(R.drawable.icon_pay_unchecked);
                    mImgWxpay.setImageResource(R.drawable.icon_pay_checked);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2000 from the gateway activity closes the screen as paid; any other
        // result leaves it open, so the user can pay again or switch channel.
        if (requestCode == PAY_SUCCESS && resultCode == 2000) {
            setResult(PAY_SUCCESS);
            onBackPressed();
        }
    }

    @Override
    public void onPayStart() {
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onPaySuccess(PayBean bean) {
        if (progress != null)
            progress.cancel();
        // An order whose status is already "SUCCESS" needs no gateway step, so the screen closes
        // at once with PAY_SUCCESS.
        if ("SUCCESS".equals(bean.getOrder_status())) {
            ToastUtils.showText(this, "支付成功");
            setResult(PAY_SUCCESS);
            onBackPressed();
            return;
        }
        if (isAlipayChecked) {
            Intent intent = new Intent(this, AliPayActivity.class);
            intent.putExtra("pay_params", bean.getPay_gateway_url());
            startActivityForResult(intent, PAY_SUCCESS);
        } else {
            // Without the WeChat app only a toast is shown and no payment page opens; the user can
            // switch to Alipay and press pay again.
            if (api.isWXAppInstalled()) {
                Intent intent = new Intent(this, WXPayActivity.class);
                intent.putExtra("pay_params", bean.getPay_gateway_url());
                startActivityForResult(intent, PAY_SUCCESS);
            } else {
                ToastUtils.showText(getApplicationContext(), R.string.install_weixin);
            }
        }
    }

    @Override
    public void onPayError(Integer errorCode, String errorMessage, VolleyError error) {
        if (progress != null)
            progress.cancel();
        // The three codes are distinct, so at most one extra screen opens; ErrorUtils.onError
        // still runs for every error, these included.
        if (errorCode != null && errorCode == 50028) {
            Intent intent = new Intent(this, BindMobileActivity.class);
            startActivity(intent);
        }

        if (errorCode != null && errorCode == 20039) {
            Intent intent = new Intent(this, RealNameCheckActivity.class);
            startActivity(intent);
        }
        if (errorCode != null && errorCode == 20037) {
            Intent intent = new Intent(this, WebActivity.class);
            // The logged-in user's session id is added to the page address as a query parameter.
            intent.putExtra("url", "https://h5.live.example/fxcp/?sessionId=" + LiveApplication.getInstance().getUserInfo().getSessionid());
            startActivity(intent);
        }
        ErrorUtils.onError(this, errorCode, errorMessage, error);
    }

    @Override
    public void onGetAccountSuccess(UserAccount account) {
        // For gifts and rewards the gold balance is taken off the price. Example: a price of 50
        // with 30 gold shows "实际支付: 20元" and keeps the channel area visible, while 60 gold shows 0
        // and hides the area. Purchases ignore the balance and hide the area only when the price
        // is 0.
        if (payType == 0 || payType == 1) {
            if (account.getGoldCount() >= payPrice) {
                mTxtPay.setText("实际支付: 0元");
                mLinearPay.setVisibility(View.GONE);
            } else {
                mTxtPay.setText("实际支付: " + (payPrice - account.getGoldCount()) + "元");
            }
        } else {
            mTxtPay.setText("实际支付: " + payPrice + "元");
            if (payPrice == 0){
                mLinearPay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Errors are ignored here, so the amount text keeps the value from the layout.
     */
    @Override
    public void onGetAccountError(Integer errorCode, String errorMessage, VolleyError error) {

    }
}
