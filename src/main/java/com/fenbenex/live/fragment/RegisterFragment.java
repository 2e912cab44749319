/*
 * Runs a sign-up form: text watchers and the terms checkbox keep the register button enabled only
 * while every required field is filled and the box is ticked, and each click is checked locally
 * before being handed to a RegisterModelImpl that answers through the OnRegisterListener callbacks
 * below. Requesting a verification code disables the send link, and once the model reports success
 * a Handler runnable counts down once per second before enabling it again. A countdown still
 * running at detach is saved through VCodeUtils and resumed the next time the view is created. A
 * successful registration passes the typed username and password to the host activity, which must
 * implement OnRegisterSuccessListener.
 */
package com.fenbenex.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.UserInfo;
import com.fenbenex.live.model.impl.RegisterModelImpl;
import com.fenbenex.live.model.listener.OnRegisterListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.VCodeUtils;

public class RegisterFragment extends BaseFragment implements View.OnClickListener, OnRegisterListener {

    private EditText mEditInputUsername;
    private EditText mEditInputPassword;
    private EditText mEditConfirmPassword;
    private EditText mEditInputCode;
    private EditText mEditInviteCode;
    private TextView mTxtSendCode;
    private Button mBtnRegister;
    private CheckBox mCheckBox;
    private TextView mTxtTerm;

    private AlertDialog progress;
    /**
     * Seconds left on the resend countdown; 60 means no countdown is running, and the runnable
     * puts it back to 60 when a countdown finishes.
     */
    private int countDown = 60;

    private EditText mEditNickName;
    private OnRegisterSuccessListener listener;
    private RegisterModelImpl model;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEditInputUsername = (EditText) view.findViewById(R.id.edittext_input_username);
        mEditNickName = (EditText) view.findViewById(R.id.edittext_nickname);
        mEditInputPassword = (EditText) view.findViewById(R.id.edittext_input_password);
        mEditConfirmPassword = (EditText) view.findViewById(R.id.edittext_confirm_password);
        mEditInputCode = (EditText) view.findViewById(R.id.edittext_input_verify_code);
        mEditInviteCode = (EditText) view.findViewById(R.id.edittext_invite_code);

        mTxtSendCode = (TextView) view.findViewById(R.id.text_send_verify_code);
        mTxtTerm = (TextView) view.findViewById(R.id.text_term);
        mBtnRegister = (Button) view.findViewById(R.id.button_complete);
        mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);

        mTxtSendCode.setOnClickListener(this);
        mTxtTerm.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);

        mEditInputUsername.addTextChangedListener(txtwatcher);
        mEditNickName.addTextChangedListener(txtwatcher);
        mEditInputPassword.addTextChangedListener(txtwatcher);
        mEditConfirmPassword.addTextChangedListener(txtwatcher);
        mEditInputCode.addTextChangedListener(txtwatcher);

        mBtnRegister.setEnabled(false);
        // The model reports back to this fragment through the OnRegisterListener methods below,
        // and mTag is passed to it as the request tag.
        model = new RegisterModelImpl(this, mTag);
        // Ticking or unticking the terms box runs the same check as the text watcher, because the
        // box is part of the rule that enables the button.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (isEnabled()) {
                    mBtnRegister.setEnabled(true);
                } else {
                    mBtnRegister.setEnabled(false);
                }
            }
        });

        // Resume a verification-code countdown saved on a previous detach
        if ((countDown = VCodeUtils.init(getActivity())) != 60) {
            mTxtSendCode.setEnabled(false);
            // The value is decremented before it is shown, so a saved value of 42 shows 41s at
            // once and the runnable carries on from there one second later.
            mTxtSendCode.setText((--countDown) + "s");
            mHandler.postDelayed(mTimeRunnable, 1000);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the callback or attaching throws, so listener is set for the
        // whole time between attach and detach.
        if (context instanceof OnRegisterSuccessListener) {
            listener = (OnRegisterSuccessListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnRegisterSuccessListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // The send link stays disabled for the whole countdown, so its state decides whether
        // countDown is worth saving; removing all callbacks afterwards stops the runnable from
        // touching views once the fragment is detached.
        if (!mTxtSendCode.isEnabled()) {
            VCodeUtils.save(getActivity(), countDown);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * True only when username, password, confirmation, nickname and code are all non-blank after
     * trimming and the terms box is checked; the invite code is optional and has no watcher.
     */
    private boolean isEnabled() {
        return mEditInputUsername.getText().toString().trim().length() != 0
                && mEditInputPassword.getText().toString().trim().length() != 0
                && mEditConfirmPassword.getText().toString().trim().length() != 0
                && mEditNickName.getText().toString().trim().length() != 0
                && mEditInputCode.getText().toString().trim().length() != 0
                && mCheckBox.isChecked();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_send_verify_code:
                String username = mEditInputUsername.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showText(getActivity(), R.string.mobile_empty);
                    return;
                }
                // A blank username stops with a toast before any request is made; the "1" argument
                // is passed to sendVCode as it stands.
                model.sendVCode("1", username);
                break;
            case R.id.button_complete:// 提交

                String pwd = mEditInputPassword.getText().toString().trim();
                String conPwd = mEditConfirmPassword.getText().toString().trim();
                String uname = mEditInputUsername.getText().toString().trim();
                String nickName = mEditNickName.getText().toString().trim();
                String vcode = mEditInputCode.getText().toString().trim();
                String inviteCode = mEditInviteCode.getText().toString().trim();

                // The checks run in this order and stop at the first failure: missing username,
                // passwords that differ, empty code. Blank passwords are not tested again here,
                // because the button is only enabled while both are non-blank.
                if (TextUtils.isEmpty(uname)) {
                    ToastUtils.showText(getActivity(), R.string.input_mobile);
                    return;
                } else if (!TextUtils.equals(pwd, conPwd)) {
                    ToastUtils.showText(getActivity(), R.string.password_different);
                    return;
                } else if (TextUtils.isEmpty(vcode)) {
                    ToastUtils.showText(getActivity(), R.string.vcode_empty);
                    return;
                }

                mEditInputPassword.clearFocus();
                mEditConfirmPassword.clearFocus();
                // The trimmed username is passed as both the first and the fourth argument.
                model.register(uname, nickName, pwd, uname, vcode, inviteCode);
                break;
        }
    }

    private Handler mHandler = new Handler();
    /**
     * Each tick decrements, shows the seconds left and reposts itself. Starting from 59 after
     * onVCodeSuccess it shows 58s down to 0s; on the tick after 0s it enables the link, shows the
     * resend text and resets countDown to 60, about a minute in all.
     */
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (countDown == 0) {
                mTxtSendCode.setEnabled(true);
                mTxtSendCode.setText(R.string.resend_vcode);
                countDown = 60;
            } else {
                mTxtSendCode.setText((--countDown) + "s");
                mHandler.postDelayed(mTimeRunnable, 1000);
            }
        }
    };

    private TextWatcher txtwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (isEnabled()) {
                mBtnRegister.setEnabled(true);
            } else {
                mBtnRegister.setEnabled(false);
            }
        }
    };

    @Override
    public void onVCodeStart() {
        // The link is disabled as soon as the request starts so a second code cannot be requested
        // meanwhile; onVCodeError enables it again.
        mTxtSendCode.setEnabled(false);
    }

    @Override
    public void onVCodeSuccess() {
        // The first tick is shown at once, 60 becoming 59s, and the runnable takes over one second
        // later.
        mTxtSendCode.setText((--countDown) + "s");
        mHandler.postDelayed(mTimeRunnable, 1000);
    }

    @Override
    public void onVCodeError(Integer code, String msg, VolleyError error) {
        mTxtSendCode.setEnabled(true);
        ErrorUtils.onError(getActivity(), code, msg, error);
    }

    @Override
    public void onRegisterStart() {
        // The blocking dialog is kept in a field so that both the success and the error callback
        // can cancel it.
        progress = AlertDialogUtils.showProgress(getActivity(), "注册中...", false);
    }

    @Override
    public void onRegisterSuccess(UserInfo userInfo) {
        if (progress != null) {
            progress.cancel();
        }
        ToastUtils.showText(getActivity(), R.string.reg_success);
        // The values are read again from the fields and trimmed, matching what was sent to
        // register.
        listener.onRegisterSuccess(mEditInputUsername.getText().toString().trim(), mEditInputPassword.getText().toString().trim());
    }

    @Override
    public void onRegisterError(Integer code, String msg, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }
        ErrorUtils.onError(getActivity(), code, msg, error);
    }

    public interface OnRegisterSuccessListener {
        void onRegisterSuccess(String userName, String pwd);
    }
}
