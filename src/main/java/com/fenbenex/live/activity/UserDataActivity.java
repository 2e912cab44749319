/*
 * Shows the signed-in user's profile in one of two modes, chosen by the "type" extra: 0 keeps the
 * top section under the title 个人资料, and any other value keeps the bottom section under 账号安全. Each
 * time the screen resumes, it refills the nickname, the masked phone number and a gender-based
 * avatar from the user info held by LiveApplication, so changes to that info appear when the user
 * comes back. Taps on the rows open the nickname, password, mobile-binding, avatar and
 * account-cancellation screens.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;

public class UserDataActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTxtNickname;
    private View mModifyNickname;
    private View mModifyPassword;
    private TextView mTxtBindMobile;
    private View mBindMobile;
    private View mHead;
    private ImageView mImgHead;
    private View mTop;
    private View mBottom;
    private TextView mTxtLogOff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        // A missing extra reads as 0, so callers that pass nothing get the profile mode. The view
        // fields are used right after setContentView, so bindViews must have set them by then.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            mTxtTitle.setText("个人资料");
            mBottom.setVisibility(View.GONE);
        } else {
            mTxtTitle.setText("账号安全");
            mTop.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not just at creation, so values changed while another screen
        // was on top are shown again.
        mTxtNickname.setText(LiveApplication.getInstance().getUserInfo().getNick_name());
        if (!TextUtils.isEmpty(LiveApplication.getInstance().getUserInfo().getPhone())) {
            StringBuilder builder = new StringBuilder(LiveApplication.getInstance().getUserInfo().getPhone());
            // Characters 3 to 6 are replaced with four asterisks, so an 11-digit number keeps its
            // first three and last four digits; the number needs at least seven characters for
            // this range. When the phone is empty, the text view keeps what it showed before.
            builder.replace(3, 7, "****");
            mTxtBindMobile.setText(builder.toString());
        }
        // A null sex counts as 0. Then 0 gives the default avatar, 1 the male one, and any other
        // value the female one.
        int sex = 0;
        if (LiveApplication.getInstance().getUserInfo().getSex() != null) {
            sex = LiveApplication.getInstance().getUserInfo().getSex();
        }
        if (sex == 0) {
            mImgHead.setImageResource(R.drawable.icon_head_default);
        } else if (sex == 1) {
            mImgHead.setImageResource(R.drawable.icon_head_male);
        } else {
            mImgHead.setImageResource(R.drawable.icon_head_female);
        }
    }

    @Override
    public void bindViews() {
        mTxtNickname = (TextView) findViewById(R.id.text_nickname);
        mModifyNickname = findViewById(R.id.relative_modify_nickname);
        mModifyPassword = findViewById(R.id.text_modify_password);
        mTxtBindMobile = (TextView) findViewById(R.id.text_bind_mobile);
        mBindMobile = findViewById(R.id.relative_bind_mobile);
        mHead = findViewById(R.id.relative_head);
        mImgHead = (ImageView) findViewById(R.id.img_head);
        mTop = findViewById(R.id.linear_top);
        mBottom = findViewById(R.id.linear_bottom);
        mTxtLogOff = (TextView) findViewById(R.id.text_log_off);

        mModifyNickname.setOnClickListener(this);
        mModifyPassword.setOnClickListener(this);
        mBindMobile.setOnClickListener(this);
        mHead.setOnClickListener(this);
        mTxtLogOff.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_modify_nickname:
                Intent intent = new Intent(this, ModifyNicknameActivity.class);
                // The current nickname goes to the editing screen as the "nick_name" extra.
                intent.putExtra("nick_name", LiveApplication.getInstance().getUserInfo().getNick_name());
                startActivity(intent);
                break;
            case R.id.text_modify_password:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.relative_bind_mobile:
                startActivity(new Intent(this, BindMobileActivity.class));
                break;
            case R.id.relative_head:
                startActivity(new Intent(this, ModifyHeadActivity.class));
                // Only the avatar screen opens with a fade-in and fade-out instead of the default
                // transition.
                overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                break;
            case R.id.text_log_off:
                startActivity(new Intent(this, LogOffActivity.class));
                break;
        }
    }
}
