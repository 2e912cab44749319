/*
 * Drives the mobile-number registration screen. The three text fields and the agreement checkbox
 * decide whether the register button is enabled. The send-code link posts a verification-code
 * request and, on success, starts a one-second countdown on mHandler. The register button posts
 * the mobile number, password and code to the registration endpoint. Both requests report back
 * through listener fields, which share the progress dialog and the countDown field with the rest
 * of the class. A successful registration stores the user, marks the app logged in, announces
 * login_success, sets the push alias through mHandlerAlias and opens EntryActivity.
 */
package com.fenbenex.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.UserInfo;
import com.fenbenex.live.bean.VCode;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RxBus;
import com.fenbenex.live.utils.SharedPreferencesUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.utils.VCodeUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEditMobile, mEditVCode, mEditPassword;
    private Button mBtnRegister;
    private ImageView mImgDelete1;
    private TextView mTxtSendCode, mTxtTerm, mTxtLogin;
    private CheckBox mCheckBox;
    /**
     * Push state read once in bindViews; a successful registration resumes push only if it was
     * stopped at that moment.
     */
    private boolean isPushStopped;
    /**
     * Progress dialog created when the registration request starts; both outcome callbacks cancel
     * it only if it exists.
     */
    private AlertDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // mTxtTerm and the other view fields used below are assigned in bindViews, so they must
        // already be bound when these lines run.
        mToolbar.setNavigationIcon(R.drawable.icon_nav_close);

        // The span offsets below are tied to this exact text: 7 to 13 covers “用户协议” with its
        // quotes and 14 to 20 covers “隐私协议” with its quotes, so changing the wording means
        // recomputing both ranges.
        SpannableString spannableString = new SpannableString("我已阅读并同意“用户协议”和“隐私协议”");
        // TermSpan index 0 opens the user agreement and index 1 opens the privacy agreement.
        spannableString.setSpan(new TermSpan(0), 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TermSpan(1), 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        mTxtTerm.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtTerm.setText(spannableString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A disabled send-code link means a code request or countdown is still running, so the
        // remaining seconds are handed to VCodeUtils.save; when the link is enabled nothing is
        // saved.
        if (!mTxtSendCode.isEnabled())
            VCodeUtils.save(this, countDown);
        // Removes the pending countdown tick so mTimeRunnable stops posting itself once the screen
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void bindViews() {
        mEditMobile = (EditText) findViewById(R.id.edit_user_name);
        mEditVCode = (EditText) findViewById(R.id.edittext_input_verify_code);
        mEditPassword = (EditText) findViewById(R.id.edit_password);
        mBtnRegister = (Button) findViewById(R.id.button_register);
        mImgDelete1 = (ImageView) findViewById(R.id.img_delete);
        mTxtSendCode = (TextView) findViewById(R.id.text_send_verify_code);
        mTxtTerm = (TextView) findViewById(R.id.text_term);
        mTxtLogin = (TextView) findViewById(R.id.text_login);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mBtnRegister.setOnClickListener(this);
        mImgDelete1.setOnClickListener(this);
        mTxtSendCode.setOnClickListener(this);
        mTxtLogin.setOnClickListener(this);

        mEditMobile.addTextChangedListener(txtwatcher);
        mEditVCode.addTextChangedListener(txtwatcher);
        mEditPassword.addTextChangedListener(txtwatcher);
        isPushStopped = JPushInterface.isPushStopped(getApplicationContext());
        // Ticking or unticking the agreement re-runs the same enable check the text watcher uses.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mBtnRegister.setEnabled(isEnabled());
            }
        });
        // Starts disabled because the fields begin empty; only the watcher or the checkbox
        // listener can enable it.
        mBtnRegister.setEnabled(false);

    }

    /**
     * True only when mobile, code and password each still have text after trimming and the
     * agreement is checked; for example, a password of three spaces trims to length 0 and keeps
     * the button disabled.
     */
    private boolean isEnabled() {
        return (mEditMobile.getText().toString().trim().length() != 0
                && mEditVCode.getText().toString().trim().length() != 0
                && mEditPassword.getText().toString().trim().length() != 0
                && mCheckBox.isChecked()
        );
    }

    /**
     * One watcher is shared by all three fields, so a change in any of them recomputes the button
     * state and the clear icon from the current contents of every field.
     */
    private TextWatcher txtwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mBtnRegister.setEnabled(isEnabled());
            // The clear icon follows only the mobile field, shown for any non-blank number and
            // hidden otherwise.
            if (mEditMobile.getText().toString().trim().length() > 0)
                mImgDelete1.setVisibility(View.VISIBLE);
            else
                mImgDelete1.setVisibility(View.GONE);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delete:
                // Clearing the text fires the watcher, which hides this icon and disables the
                // register button.
                mEditMobile.setText("");
                break;
            case R.id.text_send_verify_code:
                String mobile = mEditMobile.getText().toString().trim();
                // Only emptiness is checked here; the number's format is not checked before it is
                // sent.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showText(this, R.string.mobile_empty);
                    return;
                }
                sendVCode(mobile);
                break;
            case R.id.button_register:
                // All three values are trimmed, so leading or trailing spaces in the password are
                // never sent; the button is clickable only while isEnabled holds.
                String password = mEditPassword.getText().toString().trim();
                String mobile1 = mEditMobile.getText().toString().trim();
                String vcode = mEditVCode.getText().toString().trim();
                mEditPassword.clearFocus();
                register(mobile1, password, vcode);
                break;
            case R.id.text_login:
                finish();
                break;
        }
    }

    /**
     * Posts the mobile number with vtype "1"; vcodeListener disables the link when the request
     * starts and starts the countdown on success.
     */
    private void sendVCode(String mobile) {
        String url = UrlHelper.getNewApiUrl("v2/user/mobile/send_vcode");
        new SStarRequestBuilder<VCode>()
                .url(url)
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<VCode>>() {
                }.getType())
                .addParams("mobile", mobile)
                .addParams("vtype", "1")
                .addParamsIPLogin()
                .addParamsSource()
                .setListener(vcodeListener)
                .build()
                .execute();
    }

    /**
     * Posts mobile, password and code; registerListener shows a progress dialog for the duration
     * of the request and handles the user data that comes back.
     */
    private void register(String mobile, String password, String vcode) {
        String url = UrlHelper.getNewApiUrl("v2/user/mobile_reg");
        new SStarRequestBuilder<UserInfo>()
                .url(url)
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<UserInfo>>() {
                }.getType())
                .addParams("mobile", mobile)
                .addParams("password", password)
                .addParams("vcode", vcode)
                .addParamsIPLogin()
                .addParamsSource()
                .setListener(registerListener)
                .build()
                .execute();
    }

    /**
     * 用户协议 / 隐私协议 链接
     */
    class TermSpan extends ClickableSpan {
        /**
         * Chooses which agreement is opened: 0 selects the user agreement and any other value the
         * privacy agreement.
         */
        private int index;

        public TermSpan(int index) {
            this.index = index;
        }

        /**
         * Both branches open FreeNewsDetailActivity in content-only mode, with a title and with
         * is_use_privacy_api set; only the news_id differs between them.
         */
        @Override
        public void onClick(View v) {
            //用户协议
            if (index == 0) {
                Intent intent1 = new Intent(RegisterActivity.this, FreeNewsDetailActivity.class);
                String news_id = "SS,20190729,00000350";
                intent1.putExtra("news_id", news_id);
                intent1.putExtra("category", "5425");
                intent1.putExtra("is_only_show_content", true);
                intent1.putExtra("is_show_title", true);
                intent1.putExtra("is_use_privacy_api", true);
                startActivity(intent1);
            } else {
                Intent intent2 = new Intent(RegisterActivity.this, FreeNewsDetailActivity.class);
                String news_id = "SS,20190729,00000338";
                intent2.putExtra("news_id", news_id);
                intent2.putExtra("category", "5425");
                intent2.putExtra("is_only_show_content", true);
                intent2.putExtra("is_show_title", true);
                intent2.putExtra("is_use_privacy_api", true);
                startActivity(intent2);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws both links in one fixed opaque colour and removes the default link underline.
            ds.setColor(0xFFFC4431);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Seconds left before another code may be requested; 60 is both the starting value and the
     * value restored when the countdown ends.
     */
    private int countDown = 60;
    private Handler mHandler = new Handler();
    /**
     * Each tick lowers countDown and reschedules itself one second later. Tracing from 59 gives
     * 58s, 57s and so on down to 0s; the tick after that sees 0, re-enables the link, shows the
     * resend text and resets to 60.
     */
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (countDown == 0) {
                mTxtSendCode.setEnabled(true);
                mTxtSendCode.setText(R.string.resend_vcode);
                countDown = 60;
            } else {
                mTxtSendCode.setText(--countDown + "s");
                mHandler.postDelayed(mTimeRunnable, 1000);
            }
        }
    };

    /**
     * Outcome handler for the registration request; onEnd does nothing, so all cleanup happens in
     * onSuccess and onFailure.
     */
    private SStarRequestListener<UserInfo> registerListener = new SStarRequestListener<UserInfo>() {


        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(RegisterActivity.this, "注册中...", false);
        }

        @Override
        public void onSuccess(BaseBean<UserInfo> userInfoBaseBean) {
            if (progress != null) {
                progress.cancel();
            }
            ToastUtils.showText(RegisterActivity.this, R.string.reg_success);
            // Stores the current privacy_version from the app config in the settings preferences,
            // recording which privacy text the new user accepted.
            SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("privacy_version", LiveApplication.getInstance().configInfo.privacy_version);
            editor.apply();
            if (isPushStopped)
                JPushInterface.resumePush(getApplicationContext());
            // The alias is set through a message rather than a direct call; mHandlerAlias casts
            // msg.obj to String, so user_id must hold a String.
            mHandlerAlias.sendMessage(mHandlerAlias.obtainMessage(MSG_SET_ALIAS, userInfoBaseBean.getData().user_id));
            SharedPreferencesUtils.setUserinfo(RegisterActivity.this, userInfoBaseBean.getData());
            LiveApplication.getInstance().setLogin(true);
            LiveApplication.getInstance().setUserInfo(userInfoBaseBean.getData());
            // Login is announced on both RxBus and a local broadcast, so listeners of either kind
            // are told.
            RxBus.getInstance().post("login_success");
            Intent intentBcast = new Intent("login_success");
            LocalBroadcastManager.getInstance(RegisterActivity.this).sendBroadcast(intentBcast);
            LiveApplication.getInstance().initChannelValue();
            Intent intent = new Intent(RegisterActivity.this, EntryActivity.class);
            startActivity(intent);
        }

        @Override
        public void onFailure(Integer code, String message, VolleyError volleyError) {
            if (progress != null) {
                progress.cancel();
            }
            ErrorUtils.onError(RegisterActivity.this, code, message, volleyError);
        }

        @Override
        public void onEnd() {

        }
    };
    /**
     * Outcome handler for the code request; the link is disabled as soon as the request starts so
     * it cannot be sent twice, and it is re-enabled on failure or when the countdown ends.
     */
    private SStarRequestListener<VCode> vcodeListener = new SStarRequestListener<VCode>() {


        @Override
        public void onStart() {
            mTxtSendCode.setEnabled(false);
        }

        @Override
        public void onSuccess(BaseBean<VCode> vCodeBaseBean) {
            // Shows 59s right away and schedules mTimeRunnable, which takes over the countdown one
            // second later.
            mTxtSendCode.setText(--countDown + "s");
            mHandler.postDelayed(mTimeRunnable, 1000);
        }

        @Override
        public void onFailure(Integer code, String message, VolleyError volleyError) {
            // A failed request re-enables the link at once, with countDown unchanged.
            mTxtSendCode.setEnabled(true);
            ErrorUtils.onError(RegisterActivity.this, code, message, volleyError);
        }

        @Override
        public void onEnd() {
        }
    };
    /**
     * Created on the thread that builds the activity, so setAlias runs on that thread's looper;
     * only MSG_SET_ALIAS is handled and any other message is ignored.
     */
    private final Handler mHandlerAlias = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAlias(LiveApplication.getContext(), 1008, (String) msg.obj);
                    break;
            }
        }
    };
    private static final int MSG_SET_ALIAS = 1001;
}
