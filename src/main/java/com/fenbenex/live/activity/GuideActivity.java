/*
 * Decides on launch between a privacy consent dialog, the first-run guide pager and the splash
 * screen. onCreate reads the saved consent state and fetches the remote config. The config
 * listener stores the config on the application, then either shows the consent dialog, which needs
 * the config's privacy text, or goes straight to doFirstLaunch. doFirstLaunch compares the app's
 * version code with the last saved one: a newer version shows the guide and, once, clears login
 * state, while an equal or older one forwards to the splash screen and finishes. No content view
 * is set until the guide path calls setContentView.
 */
package com.fenbenex.live.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.api.utils.JCollectionAuth;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.GuidePagerAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.ConfigInfo;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.SharedPreferencesUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.utils.UserPrivateDialog;
import com.fenbenex.live.utils.VersionUtil;
import com.viewpagerindicator.CirclePageIndicator;

public class GuideActivity extends BaseActivity {
    private ViewPager mPager;
    private CirclePageIndicator mIndicator;

    /**
     * Accepted privacy policy version; stays 0 when nothing was accepted, including after a
     * decline.
     */
    private int privacy_version;
    /**
     * True once the consent dialog was answered either way; together with privacy_version 0 it
     * marks a user who was never asked.
     */
    private boolean isShowDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        SharedPreferences sp = getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        privacy_version = sp.getInt("privacy_version", 0);
        isShowDialog = sp.getBoolean("is_show_user_private_dialog", false);
        getConfig();
    }

    @Override
    public void bindViews() {
        mPager = findViewById(R.id.viewpager);
        mIndicator = findViewById(R.id.indicator);
    }

    private SStarRequestListener<ConfigInfo> configListener = new SStarRequestListener<ConfigInfo>() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(BaseBean<ConfigInfo> response) {
            LiveApplication.getInstance().configInfo = response.getData();
            // The dialog appears only for a user who has never answered it; a user who declined
            // has the flag set and skips straight on.
            if (privacy_version == 0 && !isShowDialog) {
                showUserPrivateDialog(LiveApplication.getInstance().configInfo.privacy_content);
            } else {
                doFirstLaunch();
            }
        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {
            if (privacy_version == 0 && !isShowDialog) {
                // Consent needs the config content, so the screen closes instead of going on.
                finish();
            } else {
                doFirstLaunch();
            }
        }

        @Override
        public void onEnd() {
        }
    };

    private void getConfig() {
        new SStarRequestBuilder<ConfigInfo>()
                .url(UrlHelper.getNewApiUrl("config/info"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<ConfigInfo>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .setListener(configListener)
                .build()
                .execute();
    }

    private void showUserPrivateDialog(String content) {
        new UserPrivateDialog(this, content) {

            @Override
            public void buttonOK() {
                SharedPreferences sp = getSharedPreferences("settings",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("is_show_user_private_dialog", true);
                editor.putInt("privacy_version",
                        LiveApplication.getInstance().configInfo.privacy_version);
                editor.apply();

                LiveApplication.getInstance().initChannelValue();
                doFirstLaunch();
            }

            @Override
            public void buttonNotOk() {
                SharedPreferences sp = getSharedPreferences("settings",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("is_show_user_private_dialog", true);
                editor.apply();
                SharedPreferences sp2 = getSharedPreferences("privacy",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = sp2.edit();
                editor2.putBoolean("is_open_push", false);
                editor2.apply();
                JCollectionAuth.setAuth(getApplicationContext(), false);
                doFirstLaunch();
                cancel();
            }
        }.show();
    }

    private void requestPermission() {
        int result = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Asks only when storage write access is missing, using request code 1002.
        if (result != PackageManager.PERMISSION_GRANTED) {
            // SD卡读写权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 不管是否允许 都直接进入应用
        doFirstLaunch();
        // doFirstLaunch has already run for every result; codes 111 and 112 stop here, while
        // others, such as 1002 from requestPermission, reach the base class.
        switch (requestCode) {
            case 111:
                break;
            case 112:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 第一次启动要显示的引导页
     */
    private void doFirstLaunch() {
        SharedPreferences sp = getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        // The saved version defaults to -1, so a fresh install always counts as newer; current 120
        // against saved 118 shows the guide, while 120 against 120 goes to the splash screen.
        int currentVersion = VersionUtil.getVersionCode(getApplicationContext());
        int saveVersion = sp.getInt("versioncode", -1);
        LiveApplication.getInstance().setAdSdk(0);
        Log.e("doFirstLaunch", currentVersion + "    " + saveVersion);
        if (currentVersion > saveVersion) {
            SharedPreferences.Editor editor = sp.edit();
            // The layout is inflated only on this path, and mPager and mIndicator are used right
            // after it, so this relies on bindViews having filled them by then.
            setContentView(R.layout.activity_guide);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            PagerAdapter adapter = new GuidePagerAdapter(
                    getSupportFragmentManager());
            mPager.setAdapter(adapter);
            mPager.setOffscreenPageLimit(2); // 预加载两个
            mIndicator.setViewPager(mPager);// 设置这个Indicator绑定到那个
            // Multiplying by density turns 4dp into pixels, e.g. 12px on a screen with density
            // 3.0.
            float mTextSize = getResources().getDisplayMetrics().density * 4;// 点的半径
            mIndicator.setRadius(mTextSize);// 设置点的半径
            mIndicator.setPageColor(getResources().getColor(R.color.color_cccccc));// 设置点的颜色
            mIndicator.setFillColor(getResources().getColor(R.color.color_333333));// 设置选中时的颜色
            mIndicator.setStrokeWidth(0);

            // This flag makes the logout, notification clearing and unread reset run only once, on
            // the first guide shown while the flag is absent, not on every upgrade.
            boolean isCeanLoginStatus = sp.getBoolean("is_clean_login_status", false);
            if (!isCeanLoginStatus) {
                LiveApplication.getInstance().setNewMsgCount(0);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
                LiveApplication.getInstance().setLogin(false);
                LiveApplication.getInstance().setUserInfo(null);
                SharedPreferencesUtils.clearUserInfo(getApplicationContext());
                editor.putBoolean("is_clean_login_status", true);
            }
            //选项卡字符串包含地产新选项卡
            addNewTab(sp, editor);
            // Saving the current version is what makes the next launch skip the guide; commit
            // writes it synchronously along with any login flag and tab string put above.
            editor.putInt("versioncode", currentVersion);
            editor.commit();
        } else {
            // Same or older version: go straight to the splash screen and close this one so back
            // does not return here.
            Intent intents = new Intent();
            intents.setClass(this, NewSplashActivity.class);
            this.startActivity(intents);
            this.finish();
        }
    }

    /**
     * 保存的选项卡中没有地产时重置为默认选项卡
     */
    private void addNewTab(SharedPreferences sp, SharedPreferences.Editor editor) {
        // A missing saved string falls back to this default, which already contains 地产, so only a
        // saved list lacking it gets replaced, discarding any custom order.
        String tabName = "推荐,精选,大咖,科创板,7X24,股市,公司,财经,行业,私募,保险,---,环球,港股,黄金,期货,外汇,地产";
        String tabStr = sp.getString("tab_str", tabName);
        if (!tabStr.contains("地产")) {
            editor.putString("tab_str", tabName);
        }
    }
}
