package com.fenbenex.live;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.fenbenex.live.bean.ConfigInfo;
import com.fenbenex.live.bean.LocalMsgCount;
import com.fenbenex.live.bean.UserInfo;
import com.fenbenex.live.constants.SpEditorKey;
import com.fenbenex.live.sg.SgQuoteClient;
import com.fenbenex.live.stock.QuotesClient;
import com.fenbenex.live.utils.RxBus;
import com.fenbenex.live.utils.SharedPreferencesUtils;
import com.fenbenex.stocklibrary.rquotes.tools.SendMessage;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Application singleton: login state and user, server config, open screens, settings kept in
 * memory, and the two quote connections.
 */
public class LiveApplication extends Application {

    private static LiveApplication instance;

    /**
     * Replaced by the config/info reply; empty until then.
     */
    public ConfigInfo configInfo = new ConfigInfo();

    private final List<Activity> activities = new ArrayList<>();
    private boolean isLogin;
    private UserInfo userInfo;
    private int newMsgCount;
    private String channelName = "";
    private int adSdk;
    private String etagLiveListNew;
    private String giftSignature;
    private String askStockCodeSignature;
    /**
     * Added to the base text sizes of articles and chat; entries 0 to 2 are small, middle and large.
     */
    private int textSizeDiff;
    private final List<Integer> textSizeArray = Arrays.asList(0, 2, 4);

    public static LiveApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FlowManager.init(this);

        // A stored session means the user is still logged in.
        UserInfo stored = SharedPreferencesUtils.getUserInfo(this);
        if (!TextUtils.isEmpty(stored.getSessionid())) {
            isLogin = true;
            userInfo = stored;
        }
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        textSizeDiff = settings.getInt(SpEditorKey.TEXT_SIZE_DIFF, textSizeArray.get(1));
        etagLiveListNew = settings.getString(SpEditorKey.NEW_ETAG_LIVE_LIST, null);
        giftSignature = settings.getString(SpEditorKey.GIFT_SIGNATURE, null);
        askStockCodeSignature = settings.getString(SpEditorKey.ASK_STOCK_CODE_SIGNATURE, null);
        // The channel is read once the privacy terms are agreed; an earlier agreement counts.
        if (settings.getInt("privacy_version", 0) > 0) {
            initChannelValue();
        }

        // The screens only send and unsubscribe; the connection is opened here.
        SgQuoteClient.getInstance().init(this);
        SgQuoteClient.getInstance().connect();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open screen.
     */
    public void exit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    /**
     * Also tells the badges listening on RxBus.
     */
    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
        RxBus.getInstance().post(new LocalMsgCount(newMsgCount));
    }

    /**
     * Reads the app channel from the manifest meta-data JPUSH_CHANNEL; it stays empty without one.
     */
    public void initChannelValue() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("JPUSH_CHANNEL") != null) {
                channelName = info.metaData.getString("JPUSH_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the current channel
        }
    }

    public String getChannelName() {
        return channelName;
    }

    public int getAdSdk() {
        return adSdk;
    }

    public void setAdSdk(int adSdk) {
        this.adSdk = adSdk;
    }

    public String getEtagLiveListNew() {
        return etagLiveListNew;
    }

    public void setEtagLiveListNew(String etagLiveListNew) {
        this.etagLiveListNew = etagLiveListNew;
    }

    public String getGiftSignature() {
        return giftSignature;
    }

    public void setGiftSignature(String giftSignature) {
        this.giftSignature = giftSignature;
    }

    public String getAskStockCodeSignature() {
        return askStockCodeSignature;
    }

    public void setAskStockCodeSignature(String askStockCodeSignature) {
        this.askStockCodeSignature = askStockCodeSignature;
    }

    public int getTextSizeDiff() {
        return textSizeDiff;
    }

    public void setTextSizeDiff(int textSizeDiff) {
        this.textSizeDiff = textSizeDiff;
    }

    public List<Integer> getTextSizeArray() {
        return textSizeArray;
    }

    public void stopPush() {
        JPushInterface.stopPush(this);
    }

    /**
     * Sends a subscription over the quotes.example:8601 connection, connecting first if needed.
     */
    public void sendMessage(SendMessage message) {
        QuotesClient.getInst(this).send(message);
    }

    public void disconnectQuotes() {
        QuotesClient.getInst(this).stop();
    }
}
