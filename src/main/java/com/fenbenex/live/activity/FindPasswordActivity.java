/*
 * Password reset screen: the user enters a mobile number, requests a verification code, then
 * submits the code with a new password. Two SStar requests are involved: send_vcode drives a
 * resend countdown on the send button through mHandler and mTimeRunnable, and reset_password
 * closes the screen when it succeeds. A TextWatcher shared by all three fields keeps the confirm
 * button disabled until every field has text. If the screen is destroyed while the countdown is
 * running, the remaining seconds are handed to VCodeUtils.save.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.VCode;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.utils.VCodeUtils;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditMobile;
    private EditText mEditVCode;
    private EditText mEditPassword;
    private Button mBtnConfirm;
    private ImageView mImgDelete1;
    private TextView mTxtSendCode;

    /**
     * Seconds left before the code can be resent. It is 60 while idle, ticks down during the
     * countdown, and is reset to 60 when the countdown finishes.
     */
    private int countDown = 60;
    private Handler mHandler = new Handler();

    private AlertDialog progress;

    /**
     * Each tick decrements and shows the remaining seconds, then reschedules itself one second
     * later. At countDown 1 it shows "0s"; the next tick sees 0, re-enables the button, shows the
     * resend text and stops.
     */
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (countDown == 0) {
                mTxtSendCode.setEnabled(true);
                mTxtSendCode.setText(R.string.resend_vcode);
                countDown = 60;
                return;
            }
            countDown--;
            mTxtSendCode.setText(countDown + "s");
            mHandler.postDelayed(mTimeRunnable, 1000);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        mTxtTitle.setText("找回密码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The send button is disabled from the request start until the countdown ends, so a
        // disabled button here means seconds remain to be saved.
        if (!mTxtSendCode.isEnabled()) {
            VCodeUtils.save(this, countDown);
        }
        // Drops pending ticks so the runnable stops touching views after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void bindViews() {
        mEditMobile = (EditText) findViewById(R.id.edit_user_name);
        mEditVCode = (EditText) findViewById(R.id.edittext_input_verify_code);
        mEditPassword = (EditText) findViewById(R.id.edit_password);

        mBtnConfirm = (Button) findViewById(R.id.button_confirm);
        mImgDelete1 = (ImageView) findViewById(R.id.img_delete);
        mTxtSendCode = (TextView) findViewById(R.id.text_send_verify_code);

        mBtnConfirm.setOnClickListener(this);
        mImgDelete1.setOnClickListener(this);
        mTxtSendCode.setOnClickListener(this);
        mEditMobile.addTextChangedListener(txtwatcher);
        mEditVCode.addTextChangedListener(txtwatcher);
        mEditPassword.addTextChangedListener(txtwatcher);

        // Starts disabled because the fields are empty. The watcher enables it once all three have
        // text.
        mBtnConfirm.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_delete:
                mEditMobile.setText("");
                break;
            case R.id.text_send_verify_code:
                String mobile = mEditMobile.getText().toString().trim();
                // A blank (after trimming) mobile number shows a toast and sends no request.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showText(this, R.string.mobile_empty);
                    return;
                }
                sendVCode(mobile);
                break;
            case R.id.button_confirm:
                String mobile1 = mEditMobile.getText().toString().trim();
                String vcode = mEditVCode.getText().toString().trim();
                String password = mEditPassword.getText().toString().trim();
                // All three values are trimmed before sending, so leading or trailing spaces in
                // the new password are not sent.
                mEditPassword.clearFocus();
                resetPwd(mobile1, vcode, password);
                break;
            default:
                break;
        }
    }

    private TextWatcher txtwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after an edit in any of the three fields. The clear icon tracks only the mobile
            // field.
            mBtnConfirm.setEnabled(isEnabled());

            if (mEditMobile.getText().toString().trim().length() > 0) {
                mImgDelete1.setVisibility(View.VISIBLE);
            } else {
                mImgDelete1.setVisibility(View.GONE);
            }
        }
    };

    private SStarRequestListener<VCode> vcodeListener = new SStarRequestListener<VCode>() {
        @Override
        public void onStart() {
            // Disables the button as soon as the request starts, which blocks duplicate sends.
            mTxtSendCode.setEnabled(false);
        }

        @Override
        public void onSuccess(BaseBean<VCode> response) {
            // Starts the countdown: pre-decrementing from 60 shows "59s" at once, and
            // mTimeRunnable continues from there.
            mTxtSendCode.setText((--countDown) + "s");
            mHandler.postDelayed(mTimeRunnable, 1000);
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {
            // Re-enables sending on failure, with countDown unchanged at 60, so the user can retry
            // right away.
            mTxtSendCode.setEnabled(true);
            ErrorUtils.onError(FindPasswordActivity.this, code, msg, error);
        }

        @Override
        public void onEnd() {

        }
    };

    private SStarRequestListener<Object> pwdListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(FindPasswordActivity.this, "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<Object> response) {
            // Guarded because progress is only assigned in onStart.
            if (progress != null) {
                progress.cancel();
            }
            ToastUtils.showText(FindPasswordActivity.this, "修改成功");
            finish();
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
            ErrorUtils.onError(FindPasswordActivity.this, code, msg, error);
        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * True only when mobile, code and password are all non-empty after trimming.
     */
    private boolean isEnabled() {
        String userId = mEditMobile.getText().toString().trim();
        String vCode = mEditVCode.getText().toString().trim();
        String password = mEditPassword.getText().toString().trim();

        if (userId.length() != 0 && vCode.length() != 0 && password.length() != 0) {
            return true;
        }

        return false;
    }

    /**
     * 发送验证码
     * @param mobile
     */
    private void sendVCode(String mobile) {
        SStarRequestBuilder<VCode> builder = new SStarRequestBuilder<>();
        builder.url(UrlHelper.getNewApiUrl("v2/user/mobile/send_vcode"))
                .post().tag(mTag)
                .type(new TypeToken<BaseBean<VCode>>(){}.getType())
                .addParams("mobile", mobile)
                .addParams("vtype", "2")
                .addParamsIP().addParamsSource()
                .setListener(vcodeListener).build().execute();
    }

    /**
     * 重置用户密码
     * @param mobile
     * @param vCode
     * @param new_password
     */
    private void resetPwd(String mobile, String vCode, String new_password) {
        SStarRequestBuilder<Object> builder = new SStarRequestBuilder<>();
        // Posts mobile, vcode and new_password along with the IP and source params; pwdListener
        // handles the result.
        builder.url(UrlHelper.getNewApiUrl("v2/user/mobile/reset_password"))
                .post().tag(mTag)
                .type(new TypeToken<BaseBean<Object>>(){}.getType())
                .addParams("mobile", mobile)
                .addParams("vcode", vCode)
                .addParams("new_password", new_password)
                .addParamsIP().addParamsSource()
                .setListener(pwdListener).build().execute();
    }
}
