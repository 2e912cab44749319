/*
 * Changes the password from three fields: the current password, the new one, and its confirmation.
 * A single TextWatcher shared by all three keeps the complete button enabled only while each
 * trimmed field is non-empty. Pressing it checks that the trimmed new and confirm values match; a
 * mismatch shows a toast and sends nothing. Otherwise both passwords are posted to the
 * modify-password endpoint. Success shows a toast and goes back; failure goes to ErrorUtils. A
 * separate link opens FindPasswordActivity.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;

public class ModifyPasswordActivity extends BaseActivity {
    private EditText mEditOrigin;
    private EditText mEditNew;
    private EditText mEditConfirm;
    private Button mBtnComplete;
    private AlertDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        mTxtTitle.setText("修改密码");
        // Starts disabled so the button stays off until the watcher sees all three fields filled.
        mBtnComplete.setEnabled(false);
    }

    private TextWatcher txtwatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-evaluated after any edit to any of the three fields.
            mBtnComplete.setEnabled(isEnabled());
        }
    };

    @Override
    public void bindViews() {
        mEditOrigin = (EditText) findViewById(R.id.edittext_input_origin_password);
        mEditNew = (EditText) findViewById(R.id.edittext_input_new_password);
        mEditConfirm = (EditText) findViewById(R.id.edittext_confirm_new_password);
        mBtnComplete = (Button) findViewById(R.id.button_complete);
        mEditOrigin.addTextChangedListener(txtwatcher);
        mEditNew.addTextChangedListener(txtwatcher);
        mEditConfirm.addTextChangedListener(txtwatcher);
        mBtnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a trailing space on one side does not cause a
                // mismatch.
                String newPassword = mEditNew.getText().toString().trim();
                String confirmPassword = mEditConfirm.getText().toString().trim();
                // Focus is cleared from all three fields before the check.
                mEditOrigin.clearFocus();
                mEditNew.clearFocus();
                mEditConfirm.clearFocus();
                if (!TextUtils.equals(newPassword, confirmPassword)) {
                    ToastUtils.showText(getApplicationContext(), R.string.password_different);
                    return;
                }
                String oldPassword = mEditOrigin.getText().toString().trim();
                // confirmPassword equals newPassword at this point, so either could serve as the
                // new value.
                modify(oldPassword, confirmPassword);
            }
        });
        TextView mTxtForgetPassword = (TextView) findViewById(R.id.text_forget_password);
        mTxtForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ModifyPasswordActivity.this, FindPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 判断是否可用
     */
    private boolean isEnabled() {
        // All three must be non-empty after trimming; one blank field returns false.
        if (mEditOrigin.getText().toString().trim().length() != 0
                && mEditNew.getText().toString().trim().length() != 0
                && mEditConfirm.getText().toString().trim().length() != 0) {
            return true;
        } else {
            return false;
        }
    }

    private void modify(String oldPassword, String newPassword) {
        // Posts the old and new passwords with IP, source and session parameters; replies arrive
        // in modifyListener.
        new SStarRequestBuilder<Object>()
                .url(UrlHelper.getNewApiUrl("v2/user/modify_password"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("old_password", oldPassword)
                .addParams("new_password", newPassword)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(modifyListener)
                .build()
                .execute();
    }

    private SStarRequestListener<Object> modifyListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(ModifyPasswordActivity.this, "请稍等...", false);
        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onSuccess(BaseBean<Object> data) {
            if (progress != null) {
                progress.cancel();
            }
            // No cached user info changes here; the screen only shows a toast and returns.
            ToastUtils.showText(ModifyPasswordActivity.this, R.string.modify_success);
            onBackPressed();
        }

        @Override
        public void onFailure(Integer statusCode, String message, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
            ErrorUtils.onError(ModifyPasswordActivity.this, statusCode, message, error);
        }
    };
}
