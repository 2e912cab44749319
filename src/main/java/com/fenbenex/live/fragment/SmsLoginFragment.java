/*
 * Runs the SMS login screen. The user enters a mobile number, requests a verification code, types
 * it in and, after ticking the agreement box, logs in. Text watchers and the checkbox both
 * recompute isEnabled, so the login button tracks all three inputs. Sending a code disables the
 * send link; on success a one-second Handler runnable counts countDown down on the link until it
 * is enabled again. A successful login stores the user and privacy version, restores push and sets
 * the push alias, announces the login over RxBus and a local broadcast, and finishes the host
 * activity.
 */
package com.fenbenex.live.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fenbenex.live.activity.FreeNewsDetailActivity;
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

/**
 * Sms verify login
 */
public class SmsLoginFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEditMobile;

    private EditText mEditVCode;

    private Button mBtnLogin;

    private ImageView mImgDelete1;

    private TextView mTxtSendCode;

    private TextView mTxtTerm;

    private CheckBox mCheckBox;

    /**
     * User returned by the last successful login; its user_id becomes the push alias.
     */
    private UserInfo userInfo;

    /**
     * Progress dialog shown while a login request runs; it is cancelled on failure and when the
     * request ends.
     */
    private AlertDialog progress;

    /**
     * The what code for mHandlerAlias, and the only message that handler acts on.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Whether push was stopped when the view was created; a successful login resumes push only in
     * that case.
     */
    private boolean isPushStopped;

    public static SmsLoginFragment newInstance() {
        SmsLoginFragment fragment = new SmsLoginFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_sms, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEditMobile = view.findViewById(R.id.edit_user_name);
        mEditVCode = view.findViewById(R.id.edittext_input_verify_code);
        mBtnLogin = view.findViewById(R.id.button_login);
        mImgDelete1 = view.findViewById(R.id.img_delete);
        mTxtSendCode = view.findViewById(R.id.text_send_verify_code);
        mTxtTerm = view.findViewById(R.id.text_term);
        mCheckBox = view.findViewById(R.id.checkbox);

        mBtnLogin.setOnClickListener(this);
        mImgDelete1.setOnClickListener(this);
        mTxtSendCode.setOnClickListener(this);
        mEditMobile.addTextChangedListener(txtwatcher);
        mEditVCode.addTextChangedListener(txtwatcher);

        isPushStopped = JPushInterface.isPushStopped(getActivity().getApplicationContext());
        // Starts disabled because both fields are empty and the box is unticked; isEnabled turns
        // it on later.
        mBtnLogin.setEnabled(false);

        SpannableString spanString = new SpannableString("我已阅读并同意“用户协议”和“隐私协议”");

        ClickableSpan catchSpan = new TermSpan(0);
        ClickableSpan growSpan = new TermSpan(1);

        // Offsets count characters in the text above. 7 to 13 covers the first quoted title
        // including its quote marks, and 14 to 20 covers the second, ending at the string's length
        // of 20. Any change to the text means changing these offsets.
        spanString.setSpan(catchSpan, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(growSpan, 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        mTxtTerm.setMovementMethod(LinkMovementMethod.getInstance());

        mTxtTerm.setText(spanString);

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBtnLogin.setEnabled(isEnabled());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // A disabled send link means a send request or countdown is in progress, so the remaining
        // count is handed to VCodeUtils.save.
        if (!mTxtSendCode.isEnabled()) {
            VCodeUtils.save(getActivity(), countDown);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops pending countdown ticks so mTimeRunnable stops touching the view after detach;
        // mHandlerAlias is not cleared here.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * True only when both trimmed fields are non-empty and the agreement box is ticked, so input
     * that is only whitespace counts as empty.
     */
    private boolean isEnabled() {
        return mEditMobile.getText().toString().trim().length() != 0 && mEditVCode.getText().toString().trim().length() != 0 && mCheckBox.isChecked();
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
            mBtnLogin.setEnabled(isEnabled());
            // The clear icon follows the mobile field only, even though this watcher is also
            // attached to the code field.
            if (mEditMobile.getText().toString().trim().length() > 0) {
                mImgDelete1.setVisibility(View.VISIBLE);
            } else {
                mImgDelete1.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View view) {
        String mobile;
        String vcode;
        switch (view.getId()) {
            case R.id.img_delete:
                mEditMobile.setText("");
                break;
            case R.id.text_send_verify_code:
                // Only emptiness is checked before the code is requested.
                mobile = mEditMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showText(getActivity(), R.string.mobile_empty);
                    return;
                }
                sendVCode(mobile);
                break;
            case R.id.button_login:
                mobile = mEditMobile.getText().toString().trim();
                vcode = mEditVCode.getText().toString().trim();
                // The button is normally enabled only when both fields are filled, so these toasts
                // guard the same rule at click time.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showText(getActivity(), "手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(vcode)) {
                    ToastUtils.showText(getActivity(), "验证码不能为空");
                    return;
                }
                login(mobile, vcode);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the mobile number to the code-sending endpoint with vtype 4 plus the login IP and
     * source params; no session param is added.
     */
    private void sendVCode(String mobile) {
        SStarRequestBuilder<VCode> builder = new SStarRequestBuilder<>();
        builder.url(UrlHelper.getNewApiUrl("v2/user/mobile/send_vcode"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<VCode>>() {
                }.getType())
                .addParams("mobile", mobile)
                .addParams("vtype", "4")
                .addParamsIPLogin()
                .addParamsSource()
                .setListener(vcodeListener)
                .build().execute();
    }

    /**
     * Posts the mobile number and code to the SMS login endpoint; the result reaches loginListener
     * as a BaseBean wrapping UserInfo.
     */
    private void login(String mobile, String vcode) {
        SStarRequestBuilder<UserInfo> builder = new SStarRequestBuilder<>();
        builder.url(UrlHelper.getNewApiUrl("v2/user/sms_login"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<UserInfo>>() {
                }.getType())
                .addParams("mobile", mobile)
                .addParams("vcode", vcode)
                .addParamsIPLogin()
                .addParamsSource()
                .setListener(loginListener)
                .build().execute();
    }

    private SStarRequestListener<VCode> vcodeListener = new SStarRequestListener<VCode>() {
        @Override
        public void onStart() {
            // Disabled before the request goes out, so repeated taps cannot start a second send.
            // onFailure re-enables it, and after a success the countdown does.
            mTxtSendCode.setEnabled(false);
        }

        @Override
        public void onSuccess(BaseBean<VCode> data) {
            // The pre-decrement shows 59s at once and leaves countDown at 59; the runnable then
            // ticks down from there each second.
            mTxtSendCode.setText(--countDown + "s");
            mHandler.postDelayed(mTimeRunnable, 1000);
        }

        @Override
        public void onFailure(Integer code, String s, VolleyError error) {
            mTxtSendCode.setEnabled(true);
            ErrorUtils.onError(getActivity(), code, s, error);
        }

        @Override
        public void onEnd() {

        }
    };

    private SStarRequestListener<UserInfo> loginListener = new SStarRequestListener<UserInfo>() {
        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(getActivity(), "登录中...", false);
        }

        @Override
        public void onSuccess(BaseBean<UserInfo> data) {
            userInfo = data.getData();

            // Records the privacy version from the app config in the settings prefs once a login
            // succeeds.
            SharedPreferences sp = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            editor.putInt("privacy_version", LiveApplication.getInstance().configInfo.privacy_version);
            editor.apply();

            if (isPushStopped) {
                JPushInterface.resumePush(getActivity().getApplicationContext());
            }
            // The alias is set through a message to mHandlerAlias, whose handler casts the user id
            // to String.
            mHandlerAlias.sendMessage(mHandlerAlias.obtainMessage(MSG_SET_ALIAS, userInfo.user_id));
            LiveApplication.getInstance().initChannelValue();
            SharedPreferencesUtils.setUserinfo(getActivity(), userInfo);
            LiveApplication.getInstance().setLogin(true);
            LiveApplication.getInstance().setUserInfo(userInfo);
            ToastUtils.showText(getActivity(), R.string.login_succeed);
            // The login is announced twice, on RxBus and as a local broadcast, both carrying
            // login_success, before the host activity is closed.
            RxBus.getInstance().post("login_success");
            Intent intent = new Intent("login_success");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            getActivity().finish();
        }

        @Override
        public void onFailure(Integer code, String s, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
            ErrorUtils.onError(getActivity(), code, s, error);
        }

        @Override
        public void onEnd() {
            if (progress != null) {
                progress.cancel();
            }
        }
    };

    /**
     * Clickable part of the agreement text: index 0 is the first title and any other index the
     * second. Each is drawn in a fixed colour without underline. A tap opens the free article
     * screen with a fixed news id and category, and sets is_only_show_content, is_show_title and
     * is_use_privacy_api to true.
     */
    class TermSpan extends ClickableSpan {
        private int index;

        public TermSpan(int index) {
            this.index = index;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xFFFC4431); //设置文字颜色
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (index == 0) {
                Intent intent = new Intent(getActivity(), FreeNewsDetailActivity.class);
                intent.putExtra("news_id", "SS,20190729,00000350");
                intent.putExtra("category", "5425");
                intent.putExtra("is_only_show_content", true);
                intent.putExtra("is_show_title", true);
                intent.putExtra("is_use_privacy_api", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), FreeNewsDetailActivity.class);
                intent.putExtra("news_id", "SS,20190729,00000338");
                intent.putExtra("category", "5425");
                intent.putExtra("is_only_show_content", true);
                intent.putExtra("is_show_title", true);
                intent.putExtra("is_use_privacy_api", true);
                startActivity(intent);
            }
        }
    }

    /**
     * Seconds left on the send-code countdown: 60 when idle, and set back to 60 when a countdown
     * finishes.
     */
    private int countDown = 60;

    /**
     * Bound to the looper of the thread that constructs the fragment, and that thread runs
     * mTimeRunnable.
     */
    private Handler mHandler = new Handler();

    /**
     * Each run first checks for 0, then decrements and reschedules itself. From 59 it shows 58s
     * down to 0s, and the run after 0s re-enables the link with the resend text, about 60 seconds
     * after the send succeeded.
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
            mTxtSendCode.setText(--countDown + "s");
            mHandler.postDelayed(this, 1000);
        }
    };

    private final Handler mHandlerAlias = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast requires the message object to be a String; 1008 is passed to setAlias as
            // given.
            if (msg.what == MSG_SET_ALIAS) {
                JPushInterface.setAlias(LiveApplication.getContext(), 1008, (String) msg.obj);
            }
        }
    };
}
