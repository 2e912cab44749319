/*
 * Lets the user toggle personalised recommendations and push notifications, and clear the cache;
 * both toggles are saved in the "privacy" preferences. Turning push on first passes a consent
 * gate. If the configured privacy version is newer than the one stored in "settings", a logged-in
 * user's consent is checked on the server, and anyone else sees the consent dialog. After consent,
 * READ_PHONE_STATE is requested and openPush registers with JPush. The switch listeners fire again
 * through their own setChecked calls, so the flags sureClosePrivacy and isFirstSetPush decide
 * which pass does the real work.
 */
package com.fenbenex.live.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;
import cn.jpush.android.ups.UPSUnRegisterCallBack;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.ConfigInfo;
import com.fenbenex.live.bean.UserPrivacy;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.CacheUtil;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.utils.UserPrivateDialog;

public class PrivacyActivity extends BaseActivity {
    /**
     * Value of msg.what that mHandlerAlias turns into a setAlias call.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private Switch mPrivacySwitch,mPushSwitch;
    private TextView tvClear,tvPushOpen,tvPushClose;
    private SharedPreferences settings;
    UserPrivacy userPrivacy;
    /**
     * Privacy version from the app config; it stays 0 when no config is loaded. With 0 the push
     * gate never shows consent, because 0 is never greater than a stored version of 0 or more.
     */
    private int privacy_version = 0;
    /**
     * sureClosePrivacy is set only by the confirm button of the close dialog. That lets the next
     * unchecked event save the change instead of flipping back and asking again.
     */
    private boolean sureClosePrivacy = false,sureClosePush = false;
    /**
     * True while onCreate restores a saved push-on state, so the checked event this causes only
     * updates the labels and does not run consent and registration again.
     */
    private boolean isFirstSetPush = false;
    private AlertDialog alertDialog;
    private androidx.appcompat.app.AlertDialog dialog;
    private final static int REQUEST_CODE_READ_PHONE_STATE = 1002;
    /**
     * Sets the JPush alias on the thread that created this handler, the activity's main thread.
     * openPush posts here from the token callback, with the user id as msg.obj and 1008 as the
     * sequence number.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        // Both switches default to unchecked. The listeners attached in bindViews fire when these
        // setChecked calls change that state.
        settings  = getSharedPreferences("privacy", MODE_PRIVATE);
        boolean isPrivacyOpen = settings.getBoolean("is_open_privacy", false);
        boolean isPushOpen = settings.getBoolean("is_open_push", false);
        ConfigInfo configInfo = LiveApplication.getInstance().configInfo;
        if (configInfo != null) {
            privacy_version = configInfo.privacy_version;
        }
        if (isPrivacyOpen)
            mPrivacySwitch.setChecked(true);
        if (isPushOpen) {
            // Set before setChecked so the push listener sees it on this first, restoring event.
            isFirstSetPush = true;
            mPushSwitch.setChecked(true);
        }
        mTxtTitle.setText("隐私设置");
    }

    Handler mHandler = new Handler();
    @Override
    public void bindViews() {
        mPrivacySwitch = (Switch) findViewById(R.id.privacy_switch);
        mPushSwitch = (Switch) findViewById(R.id.push_switch);
        tvPushOpen = (TextView) findViewById(R.id.tv_push_open);
        tvPushClose = (TextView) findViewById(R.id.tv_push_close);
        tvClear = (TextView) findViewById(R.id.text_clear);
        // Shows the loading dialog and clears the cache; the dialog closes and a toast appears 300
        // ms after clearAllCache returns.
        tvClear.setOnClickListener(v -> {
            showLoadingDialog();
            CacheUtil.clearAllCache(getApplicationContext());
            mHandler.postDelayed(() -> {
                dismissLoadingDialog();
                Toast.makeText(PrivacyActivity.this, "缓存清理完成", Toast.LENGTH_SHORT).show();
            }, 300);
        });
        // Checking saves true at once. Unchecking without confirmation flips the switch back on,
        // which fires a second, checked event that saves true again, and then opens the dialog.
        // Confirming sets sureClosePrivacy and unchecks once more; that third event saves false
        // and clears the flag. Cancel leaves the switch on.
        mPrivacySwitch.setOnCheckedChangeListener((compoundButton, isCheck) -> {
            if (isCheck){
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("is_open_privacy", true);
                editor.apply();
            }else {
                if (sureClosePrivacy) {
                    sureClosePrivacy = false;
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("is_open_privacy", false);
                    editor.apply();
                }else {
                    mPrivacySwitch.setChecked(true);
                    dialog = new androidx.appcompat.app.AlertDialog.Builder(PrivacyActivity.this)
                            .setMessage("关闭后将无法看到个性化推荐内容")
                            .setPositiveButton("确定", (dialogInterface, which) -> {
                                sureClosePrivacy = true;
                                mPrivacySwitch.setChecked(false);
                            })
                            .setNegativeButton("取消", (dialogInterface, which) -> {
                                dialog.dismiss();
                            }).create();
                    dialog.show();
                }
            }
        });
        // A checked event is either a restored state (labels only) or a user request that goes
        // through the consent gate. An unchecked event saves false, sets the badge to 0, clears
        // local notifications, unregisters the UPS token and shows the closed label. The
        // unregister result is ignored.
        mPushSwitch.setOnCheckedChangeListener((compoundButton, isCheck) -> {
            if (isCheck) {
                if (isFirstSetPush) {
                    // restoring the saved state only applies to the initial check
                    isFirstSetPush = false;
                    tvPushOpen.setVisibility(View.VISIBLE);
                    tvPushClose.setVisibility(View.GONE);
                }else {
                    // Example: config version 3 with stored version 2 means consent is needed;
                    // stored 3, or config 0, goes straight to the permission request.
                    int version = getSharedPreferences("settings", MODE_PRIVATE).getInt("privacy_version", 0);
                    if (privacy_version > version) {
                        if (LiveApplication.getInstance().isLogin()) {
                            checkUserPrivacy();
                        }else {
                            // When the user is not logged in, consent is recorded only locally, by
                            // the dialog's OK button.
                            showUserPrivateDialog(LiveApplication.getInstance().configInfo.privacy_content);
                        }
                    }else {
                        requestPermission();
                    }
                }
            }else {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("is_open_push", false);
                editor.apply();
                JPushInterface.setBadgeNumber(getApplicationContext(), 0);
                JPushInterface.clearLocalNotifications(getApplicationContext());
                JPushUPSManager.unRegisterToken(getApplicationContext(), new UPSUnRegisterCallBack() {
                    @Override
                    public void onResult(TokenResult tokenResult) {

                    }
                });
                tvPushClose.setVisibility(View.VISIBLE);
                tvPushOpen.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Saves push as on, grants JPush data-collection consent, resumes push and registers the UPS
     * token. The labels switch right away, before the registration result arrives.
     */
    private void openPush() {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("is_open_push", true);
        editor.apply();
        JCollectionAuth.setAuth(getApplicationContext(), true);
        JPushInterface.resumePush(getApplicationContext());
        JPushUPSManager.registerToken(getApplicationContext(), "YOUR_JPUSH_APP_KEY",
                null, null, new UPSRegisterCallBack() {
                    @Override
                    public void onResult(TokenResult tokenResult) {
                        // The alias is set only for a zero return code with a logged-in user, and
                        // the call is handed to mHandlerAlias rather than made inside this
                        // callback.
                        if (tokenResult.getReturnCode() == 0) {
                            if (LiveApplication.getInstance().isLogin()) {
                                mHandlerAlias.sendMessage(mHandlerAlias.obtainMessage(MSG_SET_ALIAS, LiveApplication.getInstance().getUserInfo().getUser_id()));
                            }
                        }
                    }
                });

        tvPushOpen.setVisibility(View.VISIBLE);
        tvPushClose.setVisibility(View.GONE);
    }


    /**
     * OK records consent: on the server when logged in, where preferences are written only if the
     * request succeeds, and locally otherwise. It then sets up the channel value, grants JPush
     * collection consent and requests the permission. Not OK marks the dialog as shown and
     * unchecks the push switch, which runs its off branch, then closes the dialog.
     */
    private void showUserPrivateDialog(String content) {
        UserPrivateDialog dialog = new UserPrivateDialog(PrivacyActivity.this, content) {

            @Override
            public void buttonOK() {
                if (LiveApplication.getInstance().isLogin()) {
                    confirmUserPrivacy();
                }else {
                    SharedPreferences.Editor editor = getSharedPreferences("settings",
                            MODE_PRIVATE).edit();
                    editor.putBoolean("is_show_user_private_dialog", true);//不显示了
                    editor.putInt("privacy_version", privacy_version);
                    editor.apply();
                }
                LiveApplication.getInstance().initChannelValue();
                JCollectionAuth.setAuth(getApplicationContext(), true);
                requestPermission();
            }

            @Override
            public void buttonNotOk() {
                SharedPreferences.Editor editor = getSharedPreferences("settings",
                        MODE_PRIVATE).edit();
                editor.putBoolean("is_show_user_private_dialog", true);//不显示了
                editor.apply();
                mPushSwitch.setChecked(false);
                cancel();
            }
        };
        dialog.show();
    }


    //查询用户隐私是否同意
    private SStarRequestListener<UserPrivacy> checkPrivacyListener = new SStarRequestListener<UserPrivacy>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<UserPrivacy> rsp) {
            // If is_update is false, permission is requested directly. A server version below the stored one is
            // re-confirmed, an equal one goes straight to permission, and a higher one shows the
            // server's text.
            userPrivacy = rsp.getData();
            // Example: server version 2, stored version 3 and is_update true posts a new
            // confirmation, then continues to the permission request. That confirmation sends the
            // config version, not the server's.
            SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
            int version = preferences.getInt("privacy_version", 0);
            if (userPrivacy.is_update) {
                if (userPrivacy.version < version) {
                    confirmUserPrivacy();
                    requestPermission();
                }else if(userPrivacy.version == version) {
                    requestPermission();
                }else {
                    showUserPrivateDialog(userPrivacy.privacy_content);
                }
            }else {
                requestPermission();
            }
        }

        @Override
        public void onFailure(Integer status, String msg, VolleyError volleyError) {
            // A failed check reverts the switch, which runs the off branch and unregisters push.
            mPushSwitch.setChecked(false);
        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * Asks the server whether this session's user has accepted the terms; checkPrivacyListener
     * acts on the answer.
     */
    private void checkUserPrivacy() {
        new SStarRequestBuilder<UserPrivacy>()
                .url(UrlHelper.getNewApiUrl("privacy/check"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<UserPrivacy>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(checkPrivacyListener)
                .build().execute();
    }

    //确认用户隐私条款
    private SStarRequestListener<Object> confirmPrivacyListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<Object> rsp) {
            SharedPreferences.Editor editor = getSharedPreferences("settings",
                    MODE_PRIVATE).edit();
            editor.putBoolean("is_show_user_private_dialog", true);//不显示了

            // Stores the config privacy_version, so later toggles skip the consent gate until the
            // config version rises again.
            editor.putInt("privacy_version", privacy_version);
            editor.apply();
        }

        // Nothing is stored on failure, so the next push toggle goes through the consent gate
        // again.
        @Override
        public void onFailure(Integer status, String msg, VolleyError volleyError) {

        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * POSTs the config privacy_version as the accepted version. Preferences change only in
     * confirmPrivacyListener.onSuccess.
     */
    private void confirmUserPrivacy() {
        new SStarRequestBuilder<>()
                .url(UrlHelper.getNewApiUrl("privacy/comfrim"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {}.getType())
                .addParams("version", String.valueOf(privacy_version))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(confirmPrivacyListener)
                .build().execute();
    }


    /**
     * If the permission is already granted this calls openPush directly; otherwise the result
     * arrives in onRequestPermissionsResult.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(PrivacyActivity.this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(PrivacyActivity.this, new String[] { Manifest.permission.READ_PHONE_STATE }, REQUEST_CODE_READ_PHONE_STATE);
        }else {
            openPush();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_READ_PHONE_STATE) {
            // Starts false for an empty result, which Android delivers when the request is
            // interrupted, so that case unchecks the switch. Otherwise a single denied entry is
            // enough to fail.
            boolean isAllSuccess = grantResults.length > 0;
            for (int grantResult: grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllSuccess = false;
                    break;
                }
            }
            if (isAllSuccess) {
                openPush();
            }else {
                mPushSwitch.setChecked(false);
            }
        }else {
            // Other request codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showLoadingDialog() {
        alertDialog = new AlertDialog.Builder(this).create();
        // ColorDrawable() is transparent, which hides the dialog frame. The content view is set
        // after show() so the loading layout replaces the one AlertDialog installs when it is
        // first shown.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.setContentView(R.layout.loading_alert);
        alertDialog.setCanceledOnTouchOutside(false);
    }
    /**
     * 停止加载对话框
     */
    public void dismissLoadingDialog() {
        // Does nothing when no dialog was created or it is already closed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
