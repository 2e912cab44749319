/*
 * Account deactivation screen. It shows an agreement notice that opens the agreement article when
 * tapped, with the agreement title coloured. Its button continues to phone verification only when
 * the logged-in user has a phone number.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.utils.ToastUtils;

/**
 * 注销账号页面
 */
public class LogOffActivity extends BaseActivity {
    private TextView mTxtUser;
    private Button mBtnLogOff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_off);
        mTxtTitle.setText("注销账号");

        // Indices 23 to 29 cover 《用户协议》, the last six characters of this 29-character string, so
        // only the agreement title is coloured; changing the text means recounting both bounds.
        SpannableString spanStr = new SpannableString("轻按下方“申请注销”按钮，即表示您已阅读并同意《用户协议》");
        spanStr.setSpan(new ForegroundColorSpan(0xFFFC4431), 23, 29, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Relies on bindViews having filled mTxtUser and mBtnLogOff by this point.
        mTxtUser.setText(spanStr);
        mTxtUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement as an article, passing fixed article and category
                // identifiers and display flags to the detail screen.
                Intent intent = new Intent(LogOffActivity.this, FreeNewsDetailActivity.class);
                intent.putExtra("news_id", "SS,20190729,00000350");
                intent.putExtra("category", "5425");
                intent.putExtra("is_only_show_content", true);
                intent.putExtra("is_show_title", true);
                intent.putExtra("is_use_privacy_api", true);
                startActivity(intent);
            }
        });
        mBtnLogOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deactivation needs a bound phone: with none only a toast appears, otherwise the
                // phone screen opens with vtype 5.
                if (TextUtils.isEmpty(LiveApplication.getInstance().getUserInfo().getPhone())) {
                    ToastUtils.showText(LogOffActivity.this, "请先绑定手机");
                } else {
                    Intent intent = new Intent(LogOffActivity.this, BindMobileActivity.class);
                    intent.putExtra("vtype", 5);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void bindViews() {
        mTxtUser = findViewById(R.id.text_user);
        mBtnLogOff = findViewById(R.id.button_log_off);
    }
}
