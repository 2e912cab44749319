/*
 * Fills the customer-service screen from the ConfigInfo held by LiveApplication. bindViews hides
 * all six views and wires clicks on the phone and online rows. onCreate then fills and reveals
 * each row whose contact object passed its null and empty checks. onClick reads the same
 * configInfo, and a row can only be tapped once it is visible.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.ConfigInfo;
import com.fenbenex.live.utils.PicassoHelper;
import com.squareup.picasso.Picasso;

/**
 * 客服中心: the service contacts of the server configuration (config/info) that EntryActivity
 * stored. Each row shows only when its contact is configured: the phone row dials and the online
 * row opens the service page; the WeChat image is its QR code.
 */
public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTxtWorkTime;
    private TextView mTxtTel;
    private TextView mTxtOnline;
    private TextView mTxtQQ;
    private TextView mTxtWx;
    private ImageView mImgWx;
    /**
     * Kept from onCreate so onClick reads the same config that was shown; when it is null, every
     * row stays hidden and nothing can be tapped.
     */
    private ConfigInfo configInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        mTxtTitle.setText(R.string.customer_service);
        configInfo = LiveApplication.getInstance().configInfo;
        // With no config, the screen keeps only its title, since bindViews left every row GONE.
        if (configInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(configInfo.work_time)) {
            mTxtWorkTime.setText("工作时间: " + configInfo.work_time);
            mTxtWorkTime.setVisibility(View.VISIBLE);
        }
        // The row is gated on call_number, which is the number dialled, while the label shows
        // show_number.
        if (configInfo.tel_custome_service != null && !TextUtils.isEmpty(configInfo.tel_custome_service.call_number)) {
            mTxtTel.setText("客服电话: " + configInfo.tel_custome_service.show_number);
            mTxtTel.setVisibility(View.VISIBLE);
        }
        if (configInfo.online_custome_service != null && !TextUtils.isEmpty(configInfo.online_custome_service.url)) {
            mTxtOnline.setText("在线客服");
            mTxtOnline.setVisibility(View.VISIBLE);
        }
        if (configInfo.qq_custome_service != null && !TextUtils.isEmpty(configInfo.qq_custome_service.qq_id)) {
            mTxtQQ.setText("客服QQ: " + configInfo.qq_custome_service.qq_id);
            mTxtQQ.setVisibility(View.VISIBLE);
        }
        if (configInfo.wx_custome_service != null && !TextUtils.isEmpty(configInfo.wx_custome_service.wx_id)) {
            mTxtWx.setText("客服微信: " + configInfo.wx_custome_service.wx_id);
            mTxtWx.setVisibility(View.VISIBLE);
            // The QR image is checked only inside the WeChat branch, so an image without a wx_id
            // stays hidden.
            if (!TextUtils.isEmpty(configInfo.wx_custome_service.wx_img)) {
                mImgWx.setVisibility(View.VISIBLE);
                Picasso.with(this).load(PicassoHelper.parseUrl(configInfo.wx_custome_service.wx_img))
                        .tag(this).into(mImgWx);
            }
        }
    }

    @Override
    public void bindViews() {
        mTxtWorkTime = (TextView) findViewById(R.id.text_work_time);
        mTxtTel = (TextView) findViewById(R.id.text_tel);
        mTxtOnline = (TextView) findViewById(R.id.text_online);
        mTxtQQ = (TextView) findViewById(R.id.text_qq);
        mTxtWx = (TextView) findViewById(R.id.text_wx);
        mImgWx = (ImageView) findViewById(R.id.img_wx);
        // Every row starts hidden, and onCreate makes visible only those that have data.
        mTxtWorkTime.setVisibility(View.GONE);
        mTxtTel.setVisibility(View.GONE);
        mTxtOnline.setVisibility(View.GONE);
        mTxtQQ.setVisibility(View.GONE);
        mTxtWx.setVisibility(View.GONE);
        mImgWx.setVisibility(View.GONE);
        // Only the phone and online rows react to taps; the QQ and WeChat rows are display only.
        mTxtTel.setOnClickListener(this);
        mTxtOnline.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTxtTel) {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
            // itself.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + configInfo.tel_custome_service.call_number));
            startActivity(intent);
        } else if (v == mTxtOnline) {
            // Opens WebActivity, which loads the page given in its url extra.
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", configInfo.online_custome_service.url);
            startActivity(intent);
        }
    }
}
