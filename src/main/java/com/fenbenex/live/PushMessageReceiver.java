/*
 * Handles JPush SDK callbacks for the app; most callbacks only log, while a few act. A custom
 * message or a new registration ID is rebroadcast on the action com.jiguang.demo.message, under
 * the extra "msg" or "rid", and a non-empty ID also sets is_push_register in the "privacy"
 * preferences. Opening a notification passes its extras JSON to openNotification, which reads a
 * numeric type and opens a web page, a news detail screen, an external view intent, a WeChat mini
 * program or an alias-chosen page. The alias callback reads is_open_push from the same preferences
 * to decide whether to stop push.
 */
package com.fenbenex.live;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.InvestStockSearchActivity;
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.log.Logger;
import com.fenbenex.live.utils.UrlBuilder;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends JPushMessageReceiver {
    /**
     * Same tag text as SzzyReceiver uses, so log output from both classes filters under one name.
     */
    private static final String TAG = "SzzyReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Logger.debug(TAG, "[onMessage] " + customMessage);
        // Same action string that onRegister sends, so one listener receives both; it tells them
        // apart by the extra key, msg here and rid there.
        Intent message = new Intent("com.jiguang.demo.message");
        message.putExtra("msg", customMessage.message);
        context.sendBroadcast(message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Logger.debug(TAG, "[onNotifyMessageOpened] " + message.notificationExtras);
        // Only the extras JSON string reaches the routing; the notification's title and content
        // play no part in which screen opens.
        openNotification(context, message.notificationExtras);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
        Logger.debug(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // A null value ends the method at the check below, so the equals calls never see null.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Each value, recognised or not, only logs; no button starts a screen.
        if (nActionExtra.equals("my_extra1")) {
            Logger.debug(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Logger.debug(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Logger.debug(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Logger.debug(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        Logger.debug(TAG, "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        super.onNotifyMessageDismiss(context, message);
        Logger.debug(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        //存一个状态，标记收到极光的regid
        if (!TextUtils.isEmpty(registrationId))
        {
            // Written to the "privacy" preferences file, the same file onAliasOperatorResult reads
            // is_open_push from; an empty or null ID leaves the flag unchanged.
            SharedPreferences privacyPrefs = context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = privacyPrefs.edit();
            editor.putBoolean("is_push_register", true);
            // apply writes in the background, so this returns before the flag reaches disk.
            editor.apply();
        }
        Logger.debug(TAG, "[onRegister] " + registrationId);
        // This broadcast goes out even when the ID is empty, so listeners can get an empty or null
        // rid.
        Intent intent = new Intent("com.jiguang.demo.message");
        intent.putExtra("rid", registrationId);
        context.sendBroadcast(intent);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        super.onConnected(context, isConnected);
        Logger.debug(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        // Unlike the neighbouring overrides, this one does not call super.
        Logger.debug(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        Logger.debug(TAG, "[onTagOperatorResult] isOn:" + jPushMessage.toString());
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        Logger.debug(TAG, "[onCheckTagOperatorResult] isOn:" + jPushMessage.toString());
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        Logger.debug(TAG, "[onAliasOperatorResult] isOn:" + jPushMessage.toString());
        // Only the alias operation whose sequence is 1008 runs the check; any other sequence is
        // just logged.
        if (jPushMessage.getSequence() == 1008){
            //添加判断，如果之前没有打开过通知打开，就关闭通知
            SharedPreferences sharedPreferences = context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
            // A missing key reads as false, so push is stopped unless is_open_push was stored as
            // true.
            if (!sharedPreferences.getBoolean("is_open_push", false)){
                LiveApplication.getInstance().stopPush();
            }
        }
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
        Logger.debug(TAG, "[onMobileNumberOperatorResult] isOn:" + jPushMessage.toString());
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Logger.debug(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    /**
     * Parses the extras JSON and starts the destination for its type. optInt turns a missing
     * numeric field into 0 and optString turns a missing text field into "", so extras without a
     * type reach no case and nothing opens.
     */
    private void openNotification(Context context, String jsonStringExtra) {
        // Starts as "0" so that, if parsing throws, Integer.valueOf still gets a number, one that
        // matches no case.
        String type = "0";
        String url = null;
        String news_id = null;
        String alias = null;
        String course_id = null;
        String category = null;
        String title = null;
        String imgUrl = null;
        String mtype = null;
        String ctime = null;
        String wx_mini_page = null;

        try {
            // 注意这里直接获取extra的值，而不是JSONObject.
            JSONObject myDate = new JSONObject(jsonStringExtra);
            // category, type and mtype are kept as strings of the parsed int; a missing category
            // becomes "0", not null.
            category = String.valueOf(myDate.optInt("category"));
            type = String.valueOf(myDate.optInt("type"));//type
            mtype = String.valueOf(myDate.optInt("mtype"));//mtype
            imgUrl = myDate.optString("img");//img
            news_id = myDate.optString("news_id");// newsid
            alias = myDate.optString("alias");
            title = myDate.optString("title");//标题
            wx_mini_page = myDate.optString("wx_mini_page");//小程序页面路径
            course_id = myDate.optString("course_id");
            ctime = myDate.optString("ctime");
            // link is the source URL for types 1, 4, 5 and 6; type 7 replaces it with a URL chosen
            // by alias.
            url = myDate.optString("link");//url

            Logger.debug(TAG, category + " +++ " + type + " +++ " + mtype + " +++ " + imgUrl + " +++ " + news_id + " +++ " + alias + " +++ " + title + " +++ " + wx_mini_page + " +++ " + course_id + " +++ " + ctime + " +++ " + url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent newIntent;
        // Types outside 1 to 7 fall through the switch and start nothing.
        switch (Integer.valueOf(type)) {

            case 1:
                // Type 1 passes the link as the page URL of the gateway author view, with a
                // session added by UrlBuilder, and opens the result in SSWebActivity.
                url = new UrlBuilder().url("https://gateway.example/Account/GetAuthorView")
                        .addSession().addPageUrl(url).build();
                newIntent = new Intent(context, SSWebActivity.class);
                // NEW_TASK is needed because the context is a receiver context, not an Activity,
                // and Android refuses to start an activity from it without this flag.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.putExtra("url", url);
                context.startActivity(newIntent);
                break;
            case 2:
                // Type 2 opens the free news detail; a missing news_id arrives there as "".
                newIntent = new Intent(context, FreeNewsDetailActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.putExtra("news_id", news_id);
                context.startActivity(newIntent);
                break;
            case 3:
                // Type 3 also passes category, which is "0" when the JSON lacks it.
                newIntent = new Intent(context, CostNewsDetailActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.putExtra("news_id", news_id);
                newIntent.putExtra("category", String.valueOf(category));
                context.startActivity(newIntent);
                break;
            case 4:
                // Type 4 opens the link as given, without the gateway wrapping that type 1 adds.
                newIntent = new Intent(context, SSWebActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.putExtra("url", url);
                context.startActivity(newIntent);
                break;
            case 5:
                // Type 5 hands the link to whichever app handles a VIEW intent for it, for example
                // a browser for an http link.
                newIntent = new Intent();
                newIntent.setData(Uri.parse(url));
                newIntent.setAction("android.intent.action.VIEW");
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newIntent);
                break;
            case 6:
                // Type 6 launches a WeChat mini program through the WeChat SDK instead of starting
                // an activity.
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                // The mini program id is the link minus its first nine characters, e.g.
                // "abcdefghiXYZ" gives "XYZ"; a link shorter than nine characters makes substring
                // throw.
                req.userName = url.substring(9);  // 填小程序原始id
                req.path = wx_mini_page;                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = 0;// 正式版
                api.sendReq(req);
                break;
            case 7:
                // Type 7 ignores the link and chooses a destination by alias; TZTP goes straight
                // to the stock search screen with no URL.
                if ("TZTP".equals(alias)) {
                    newIntent = new Intent(context, InvestStockSearchActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(newIntent);
                } else {
                    if ("TSYB".equals(alias)) {
                        // TSYB and DSML build an h5 page URL first, then wrap it in the gateway
                        // author view with a session, as type 1 does.
                        url = new UrlBuilder().url("https://h5.example/MVip/YanBao").build();
                        url = new UrlBuilder().url("https://gateway.example/Account/GetAuthorView")
                                .addSession().addPageUrl(url).build();
                    } else if ("XGRL".equals(alias)) {
                        // XGRL, ZQCD, GPZBTJ and KXSZFX use fixed URLs with no session wrapping.
                        url = "http://mobile.example/app/ipo?1=1";
                    } else if ("DSML".equals(alias)) {
                        url = new UrlBuilder().url("https://h5.example/Column/waplive/roomlist").build();
                        url = new UrlBuilder().url("https://gateway.example/Account/GetAuthorView")
                                .addSession().addPageUrl(url).build();
                    } else if ("ZQCD".equals(alias)) {
                        url = "http://wx.example/h5/index.html#/search";
                    } else if ("GPZBTJ".equals(alias)) {
                        url = "http://wx.example/h5/index.html#/tujie";
                    } else if ("KXSZFX".equals(alias)) {
                        url = "http://wx.example/h5/index.html#/k_line_index";
                    } else {
                        // An unknown alias leaves url empty, and SSWebActivity is still started
                        // with that empty url and the alias.
                        url = "";
                    }


                    newIntent = new Intent(context, SSWebActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.putExtra("url", url);
                    // The alias travels with the intent so the web activity also receives which
                    // shortcut was chosen.
                    newIntent.putExtra("alias", alias);
                    context.startActivity(newIntent);

                    break;
                }
        }
    }

}
