/*
 * Edits the user's nickname, prefilled from the "nick_name" extra. The complete button is enabled
 * only while the trimmed text is non-empty. An unchanged trimmed value closes the screen without a
 * request; otherwise the trimmed text is posted to the user-info modify endpoint. On success, the
 * cached user info takes the field's current trimmed text and the screen finishes.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;

public class ModifyNicknameActivity extends BaseActivity {
    private EditText mEditNickname;
    private AlertDialog progress;
    /**
     * The starting value, kept so an unchanged submission can skip the network call.
     */
    private String nickname;
    private Button mBtnComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        mTxtTitle.setText("修改昵称");
        nickname = getIntent().getStringExtra("nick_name");
        if (!TextUtils.isEmpty(nickname)) {
            mEditNickname.setText(nickname);
            // Places the caret at the end of the prefilled nickname.
            mEditNickname.setSelection(nickname.length());
        }
    }

    @Override
    public void bindViews() {
        mEditNickname = (EditText) findViewById(R.id.edittext_modify_nickname);
        mBtnComplete = (Button) findViewById(R.id.button_complete);
        mEditNickname.addTextChangedListener(txtwatcher);
        mBtnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared after trimming, so "Tom " against "Tom" counts as unchanged. A missing
                // extra (null) never equals a string, so a request is sent.
                if (TextUtils.equals(nickname, mEditNickname.getText().toString().trim())) {
                    finish();
                } else {
                    modify(mEditNickname.getText().toString().trim());
                }
            }
        });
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
            // Called on every edit. Whitespace-only input such as "   " disables the button.
            if (isEnabled()) {
                mBtnComplete.setEnabled(true);
            } else {
                mBtnComplete.setEnabled(false);
            }
        }
    };

    /**
     * 判断是否可用
     */
    private boolean isEnabled() {
        // Trims before measuring, so only non-space characters count.
        if (mEditNickname.getText().toString().trim().length() == 0) {
            return false;
        } else {
            return true;
        }

    }

    private void modify(String nickname) {
        // Sends the nickname together with IP, source and session parameters; replies arrive in
        // modifyListener.
        new SStarRequestBuilder<Object>()
                .url(UrlHelper.getNewApiUrl("v2/user/info/modify"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("nick_name", nickname)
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
            progress = AlertDialogUtils.showProgress(ModifyNicknameActivity.this, "请稍等...", false);
        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onSuccess(BaseBean<Object> data) {
            if (progress != null) {
                progress.cancel();
            }
            // Reads the field again at success time instead of keeping the value that was sent.
            String nickName = mEditNickname.getText().toString().trim();
            LiveApplication.getInstance().getUserInfo().setNick_name(nickName);
            ToastUtils.showText(ModifyNicknameActivity.this, R.string.modify_success);
            // Closes with finish rather than onBackPressed, unlike the other modify screens.
            finish();
        }

        @Override
        public void onFailure(Integer statusCode, String message, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
            // On failure the dialog is dismissed and the error goes to ErrorUtils; the edit stays
            // on screen.
            ErrorUtils.onError(ModifyNicknameActivity.this, statusCode, message, error);
        }
    };
}
