/*
 * Shows the phone number held in the app's cached user info and opens BindMobileActivity when the
 * change button is pressed. The number is read only once, in onCreate.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;

public class MobileNumberActivity extends BaseActivity {
    private TextView mTxtMobileNumber;
    private Button mBtnChangeMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number);
        // Tints the status bar with the screen's red, using alpha 0 so no dark overlay is drawn on
        // it.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle(R.string.user_data);
        // The cached value is not re-read later, so a change made in BindMobileActivity is not
        // shown on return.
        mTxtMobileNumber.setText(LiveApplication.getInstance().getUserInfo().getPhone());
        mBtnChangeMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MobileNumberActivity.this, BindMobileActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void bindViews() {
        mTxtMobileNumber = (TextView) findViewById(R.id.text_bind_mobile);
        mBtnChangeMobile = (Button) findViewById(R.id.button_change_mobile);
    }
}
