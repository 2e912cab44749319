/*
 * Runs the login screen, where a user signs in with a username and password or through WeChat.
 * Either path ends in the shared loginListener. Both text fields and the terms checkbox feed
 * isEnabled, which gates the login button. For WeChat, the button sends a WeChat auth request, and
 * the RxBus subscriber waits for a "wxcode:" event. requestWechat trades that code for an openid,
 * weListener passes it to platformLogin, and the result goes to loginListener. On success,
 * loginListener saves the user, sets the push alias through mHandler, announces the login and
 * closes the host activity.
 */
package com.fenbenex.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.BindMobileActivity;
import com.fenbenex.live.activity.FindPasswordActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.UserInfo;
import com.fenbenex.live.bean.WechatLogin;
import com.fenbenex.live.net.RequestListener;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RxBus;
import com.fenbenex.live.utils.SharedPreferencesUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 登录
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The what code that mHandler switches on; the message's obj carries the user_id string handed
     * to JPush as the alias.
     */
    private final static int MSG_SET_ALIAS = 1001;
    private EditText mEditUsername, mEditPassword;
    private Button mBtnLogin;

    /**
     * Login progress dialog, null until the first request starts; onSuccess dismisses it and
     * onFailure cancels it.
     */
    private AlertDialog progress;

    private TextWatcher txtwatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // Both fields share this watcher, so an edit to either one recomputes the button state and
        // both delete icons. Visibility uses trimmed text, so a field holding only spaces keeps
        // its delete icon hidden.
        @Override
        public void afterTextChanged(Editable s) {
            mBtnLogin.setEnabled(isEnabled());

            if (mEditUsername.getText().toString().trim().length() > 0) {
                mImgDelete1.setVisibility(View.VISIBLE);
            } else {
                mImgDelete1.setVisibility(View.GONE);
            }

            if (mEditPassword.getText().toString().trim().length() > 0) {
                mImgDelete2.setVisibility(View.VISIBLE);
            } else {
                mImgDelete2.setVisibility(View.GONE);
            }
        }
    };
    private TextView mTxtForget;
    private ImageView mImgDelete1;
    private ImageView mImgDelete2;
    private ImageView mImgWechatLogin;
    private ImageView mImgQQLogin;
    private TextView mTxtTerm;
    private CheckBox mCheckBox;
    /**
     * Sampled once in onViewCreated; a successful login resumes push only when it was stopped at
     * that moment.
     */
    private boolean isPushStopped;
    /**
     * The user returned by the most recent successful login; loginListener sets it and reuses it
     * for the alias, the phone check and persistence.
     */
    private UserInfo userInfo;

    public LoginFragment() {}

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEditUsername = (EditText) view.findViewById(R.id.edit_user_name);
        mEditPassword = (EditText) view.findViewById(R.id.edit_password);
        mTxtForget = (TextView) view.findViewById(R.id.text_forget_password);
        mBtnLogin = (Button) view.findViewById(R.id.button_login);
        mImgDelete1 = (ImageView) view.findViewById(R.id.img_delete);
        mImgDelete2 = (ImageView) view.findViewById(R.id.img_delete2);
        mImgWechatLogin = (ImageView) view.findViewById(R.id.wechat_login);
        mImgQQLogin = (ImageView) view.findViewById(R.id.qq_login);
        mTxtTerm = (TextView) view.findViewById(R.id.text_term);
        mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);

        mBtnLogin.setOnClickListener(this);
        mTxtForget.setOnClickListener(this);
        mImgDelete1.setOnClickListener(this);
        mImgDelete2.setOnClickListener(this);
        mImgWechatLogin.setOnClickListener(this);
        mImgQQLogin.setOnClickListener(this);

        mEditUsername.addTextChangedListener(txtwatcher);
        mEditPassword.addTextChangedListener(txtwatcher);

        // Starts disabled; only the text watcher and the checkbox listener turn it back on,
        // through isEnabled.
        mBtnLogin.setEnabled(false);

        isPushStopped = JPushInterface.isPushStopped(getActivity()
                .getApplicationContext());

        // Span offsets index this literal: chars 7–12 are the first quoted title with its quotes,
        // 13 is the joining character, and 14–19 are the second, so the end offsets 13 and 20 are
        // exclusive; editing the text means recounting them.
        SpannableString spannableString = new SpannableString(
                "我已阅读并同意“用户协议”和“隐私协议”");
        spannableString.setSpan(new TermSpan(0), 7, 13,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TermSpan(1), 14, 20,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the ClickableSpans never reach TermSpan.onClick.
        mTxtTerm.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtTerm.setText(spannableString);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mBtnLogin.setEnabled(isEnabled());
            }
        });

        // Drops any earlier subscription first, so a recreated view does not leave two subscribers
        // that would each call requestWechat for the same code.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = RxBus.getInstance().toObservable(String.class)
                .subscribe(new Action1<String>() {

                    @Override
                    public void call(String event) {
                        // For example, the event "wxcode:abc" passes the 7-character prefix check
                        // and yields "abc"; other string events on the bus are ignored.
                        if (event.startsWith("wxcode:")) {
                            String wxcode = event.substring(7);
                            requestWechat(wxcode);
                        }
                    }
                });

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * True only when both trimmed fields are non-empty and the terms checkbox is ticked.
     */
    private boolean isEnabled() {
        String username = mEditUsername.getText().toString().trim();
        String password = mEditPassword.getText().toString().trim();
        return username.length() != 0 && password.length() != 0
                && mCheckBox.isChecked();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_login:
                String username = mEditUsername.getText().toString().trim();
                String password = mEditPassword.getText().toString().trim();
                // The button's enabled state already requires both fields, so these toasts fire
                // only if a click gets through anyway.
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showText(getActivity(), R.string.username_empty);
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showText(getActivity(), R.string.password_empty);
                    return;
                }
                mEditPassword.clearFocus();
                login(username, password);
                break;
            case R.id.img_delete:
                mEditUsername.setText("");
                break;
            case R.id.img_delete2:
                mEditPassword.setText("");
                break;
            case R.id.text_forget_password:
                startActivity(new Intent(getActivity(),
                        FindPasswordActivity.class));
                break;
            case R.id.wechat_login:
                // WeChat login is silently refused until the terms are accepted; the login button
                // gets the same rule through isEnabled.
                if (!mCheckBox.isChecked())
                    return;
                // Starts WeChat authorization; the subscriber set up in onViewCreated expects the
                // resulting code back as a "wxcode:"-prefixed string event.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "sstar_vip";
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), null);
                api.registerApp("YOUR_WECHAT_APP_ID");
                api.sendReq(req);
                break;
            case R.id.qq_login:
                if (!mCheckBox.isChecked())
                    return;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by login and platformLogin, so both ways of signing in follow the same success and
     * failure handling.
     */
    private SStarRequestListener<UserInfo> loginListener = new SStarRequestListener<UserInfo>() {

        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(getActivity(), "登录中...",
                    false);
        }

        @Override
        public void onSuccess(BaseBean<UserInfo> response) {
            if (progress != null) {
                progress.dismiss();
            }
            userInfo = response.getData();

            SharedPreferences sharedPreferences = getActivity()
                    .getSharedPreferences("settings",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor configEditor = sharedPreferences.edit();

            // Records the privacy_version from the current config in the "settings" preferences,
            // marking that version as accepted at this login.
            configEditor.putInt("privacy_version",
                    LiveApplication.getInstance().configInfo.privacy_version);
            configEditor.apply();

            if (isPushStopped)
                JPushInterface.resumePush(getActivity().getApplicationContext());
            // Alias setting goes through mHandler as MSG_SET_ALIAS with the new user's user_id.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, userInfo.user_id));

            LiveApplication.getInstance().initChannelValue();

            // 未绑定手机号时跳转到绑定页面
            if (TextUtils.isEmpty(userInfo.getPhone())) {
                Intent intent = new Intent(getActivity(), BindMobileActivity.class);
                // can_go_back is the inverse of need_bind_phone, so a required binding cannot be
                // backed out of; this activity still finishes below.
                intent.putExtra("can_go_back",
                        !userInfo.need_bind_phone);
                startActivity(intent);
            }
            SharedPreferencesUtils.setUserinfo(getActivity(), userInfo);

            LiveApplication.getInstance().setLogin(true);
            LiveApplication.getInstance().setUserInfo(userInfo);

            ToastUtils.showText(getActivity(), R.string.login_succeed);

            // Login is announced twice, as an RxBus "login_success" event and as a local broadcast
            // with the same action, reaching listeners of either kind.
            RxBus.getInstance().post("login_success");

            Intent intent = new Intent("login_success");
            LocalBroadcastManager.getInstance(getActivity())
                    .sendBroadcast(intent);
            getActivity().finish();
        }

        @Override
        public void onFailure(Integer errCode, String requestTag,
                              VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
            // Error display and handling are left to ErrorUtils, which gets the code, tag and
            // Volley error.
            ErrorUtils.onError(getActivity(), errCode, requestTag, error);
        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * Posts the trimmed credentials plus the extra IP-login and source params; the reply is parsed
     * as BaseBean<UserInfo> and handled by loginListener.
     */
    private void login(String username, String password) {
        new SStarRequestBuilder<UserInfo>()
                .url(UrlHelper.getNewApiUrl("v2/user/login"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<UserInfo>>() {
                }.getType())
                .addParams("username", username)
                .addParams("password", password)
                .addParamsIPLogin()
                .addParamsSource()
                .setListener(loginListener).build().execute();
    }

    /**
     * Same request shape as login, but it identifies the user by a third-party openid and a
     * platform type code instead of credentials.
     */
    private void platformLogin(String openId, String source) {
        new SStarRequestBuilder<UserInfo>()
                .url(UrlHelper.getNewApiUrl("user/platform/login"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<UserInfo>>() {
                }.getType())
                .addParams("openid", openId)
                .addParams("plattype", source)
                .addParamsIPLogin()
                .addParamsSource()
                .setListener(loginListener)
                .build()
                .execute();
    }

    /**
     * index 0 opens the first quoted agreement in the terms text, and any other value opens the
     * second; each opens a fixed news article in content-only mode.
     */
    class TermSpan extends ClickableSpan {

        private int index;

        public TermSpan(int i) {
            index = i;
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

        /**
         * Keeps the base link styling but sets a fixed opaque colour and removes the underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xFFFC4431);
            ds.setUnderlineText(false);
        }

    }

    /**
     * Reads the WeChat token response into WechatLogin and signs in with its openid under platform
     * type "104".
     */
    private RequestListener weListener = new RequestListener() {

        @Override
        public void onSuccess(String response) {
            Gson gson = new Gson();
            WechatLogin wechatLogin = gson.fromJson(response,
                    WechatLogin.class);
            platformLogin(wechatLogin.openid, "104");
        }

        @Override
        public void onFailure(VolleyError error) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * Fills the appid, secret and code placeholders in order, so code "abc" ends up as "&code=abc"
     * in the token URL. The reply is fetched as a raw string for weListener.
     */
    private void requestWechat(String code) {
        String wechatTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
        wechatTokenUrl = String.format(wechatTokenUrl, "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET", code);

        new SStarRequestBuilder<String>()
                .tag(mTag)
                .url(wechatTokenUrl)
                .setListener(weListener)
                .build()
                .executeString();
    }

    private Subscription mSubscription;

    private int alias_send_time = 0;

    /**
     * Calls JPush setAlias with the application context rather than the fragment's, so it does not
     * depend on the fragment still being attached.
     */
    private final Handler mHandler = new Handler() {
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

}
