/*
 * Handles JPush broadcasts delivered as plain intents and branches on the intent action. Every
 * broadcast first logs its extras through printBundle; a registration-ID broadcast then stops push
 * for the application, a notification-opened broadcast goes to openNotification, and the other
 * actions only log. openNotification reads the JSON string under JPushInterface.EXTRA_EXTRA and
 * routes by its type field case for case like PushMessageReceiver.openNotification, from web pages
 * and news details to a WeChat mini program.
 */
package com.fenbenex.live;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.InvestStockSearchActivity;
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.log.Logger;
import com.fenbenex.live.utils.UrlBuilder;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SzzyReceiver extends BroadcastReceiver {
    private static final String TAG = "SzzyReceiver";
    /**
     * Fetched on the first onReceive and reused by later calls on the same instance.
     */
    private NotificationManager nm;
    private LocalBroadcastManager broadcastManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (null == broadcastManager) {
            broadcastManager = LocalBroadcastManager.getInstance(context);
        }

        Bundle bundle = intent.getExtras();
        // printBundle walks every extra, so this log text is built for all actions, handled or
        // not.
        Logger.debug(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Logger.debug(TAG, "JPush用户注册成功");
            // Push is stopped as soon as a registration ID arrives, through the application
            // context.
            JPushInterface.stopPush(context.getApplicationContext());
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.debug(TAG, "接受到推送下来的自定义消息");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.debug(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.debug(TAG, "用户点击打开了通知");
            // 打开自定义的Activity
            openNotification(context, bundle);
        } else {
            Logger.debug(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    private void openNotification(Context context, Bundle bundle) {
        // The routing below reads its JSON from the EXTRA_EXTRA key; a missing or malformed value
        // leaves type at "0", so nothing opens.
        String jsonStringExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);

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
            url = myDate.optString("link");//url

            // Logs at error level through android.util.Log, bypassing Logger.
            Log.e(TAG, category + " +++ " + type + " +++ " + mtype + " +++ " + imgUrl + " +++ " + news_id + " +++ " + alias + " +++ " + title + " +++ " + wx_mini_page + " +++ " + course_id + " +++ " + ctime + " +++ " + url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent newIntent;
        // Types outside 1 to 7 match no case and start nothing.
        switch (Integer.valueOf(type)) {

            case 1:
                // Type 1 wraps the link in the gateway author view with a session before opening
                // it in SSWebActivity.
                url = new UrlBuilder().url("https://gateway.example/Account/GetAuthorView")
                        .addSession().addPageUrl(url).build();
                newIntent = new Intent(context, SSWebActivity.class);
                // NEW_TASK is required because a BroadcastReceiver context cannot start an
                // activity without it.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.putExtra("url", url);
                context.startActivity(newIntent);
                break;
            case 2:
                newIntent = new Intent(context, FreeNewsDetailActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.putExtra("news_id", news_id);
                context.startActivity(newIntent);
                break;
            case 3:
                newIntent = new Intent(context, CostNewsDetailActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.putExtra("news_id", news_id);
                newIntent.putExtra("category", String.valueOf(category));
                context.startActivity(newIntent);
                break;
            case 4:
                newIntent = new Intent(context, SSWebActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.putExtra("url", url);
                context.startActivity(newIntent);
                break;
            case 5:
                newIntent = new Intent();
                // Type 5 lets any app registered for VIEW on the link's scheme handle it.
                newIntent.setData(Uri.parse(url));
                newIntent.setAction("android.intent.action.VIEW");
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newIntent);
                break;
            case 6:
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                // Drops the first nine characters of the link to get the mini program id; a
                // shorter link makes substring throw.
                req.userName = url.substring(9);  // 填小程序原始id
                req.path = wx_mini_page;                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = 0;// 正式版
                api.sendReq(req);
                break;
            case 7:
                // Type 7 picks a destination by alias and ignores link; TZTP opens stock search
                // directly.
                if ("TZTP".equals(alias)) {
                    newIntent = new Intent(context, InvestStockSearchActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(newIntent);
                } else {
                    if ("TSYB".equals(alias)) {
                        url = new UrlBuilder().url("https://h5.example/MVip/YanBao").build();
                        url = new UrlBuilder().url("https://gateway.example/Account/GetAuthorView")
                                .addSession().addPageUrl(url).build();
                    } else if ("XGRL".equals(alias)) {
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
                        // An unknown alias still opens SSWebActivity, with an empty url.
                        url = "";
                    }


                    newIntent = new Intent(context, SSWebActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.putExtra("url", url);
                    newIntent.putExtra("alias", alias);
                    context.startActivity(newIntent);

                    break;
                }
        }
    }

    private void receivingNotification(Context context, Bundle bundle) {
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra and reads each with the getter for its type: int for the
        // notification id, boolean for the connection change, a JSON expansion for EXTRA_EXTRA,
        // and string for the rest.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extras string is skipped, since new JSONObject would throw on it.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Each JSON field becomes its own line tagged with the outer key, e.g.
                        // {"type":2,"link":"x"} gives value: [type - 2] and value: [link - x], in
                        // the order keys() returns them.
                        sb.append("\nkey:").append(key).append(", value: [").append(myKey).append(" - ").append(json.optString(myKey)).append("]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON drops only this entry's details; the loop goes on with the
                    // remaining keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
