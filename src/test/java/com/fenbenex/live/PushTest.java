/*
 * Drives the app's push handling under Robolectric by calling PushMessageReceiver's callbacks and
 * SzzyReceiver.onReceive directly, then reading what they started or broadcast from the
 * application's shadow. The helpers opened and openedBroadcast each feed one notification-extras
 * JSON string in and return the next started Intent, or null when nothing was started. Each test
 * then asserts on the screen class and extras that a given "type" value routes to. Other tests
 * cover the custom-message broadcast, the registration flag kept in the "privacy" preferences, and
 * the manifest entries the SDK resolves.
 */
package com.fenbenex.live;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.InvestStockSearchActivity;
import com.fenbenex.live.activity.SSWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Base64;
import java.util.List;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages as JPush hands them to the app: a notification the user opened, a custom message,
 * the registration id and alias results, to PushMessageReceiver (the SDK's callbacks) and to
 * SzzyReceiver (the SDK's broadcasts). The host's part is the one call or Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final AppDriver app = new AppDriver();
    /**
     * The receivers get this application as their Context, so the activities they start are
     * recorded on its shadow, which is where both helpers look.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /** The screen that opening a notification with these extras starts, from PushMessageReceiver. */
    private Intent opened(String extras) {
        // Only notificationExtras is filled in; the rest of the message keeps its defaults, so the
        // routing checked here depends on that JSON alone.
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        new PushMessageReceiver().onNotifyMessageOpened(context, message);
        // Robolectric returns null when nothing was started, which the mini-program and
        // unknown-type checks rely on; each read also removes the Intent from the shadow's queue.
        return shadowOf(context).getNextStartedActivity();
    }

    /** The same through SzzyReceiver, as the SDK's NOTIFICATION_OPENED broadcast. */
    private Intent openedBroadcast(String extras) {
        // Builds the Intent as the SDK's broadcast carries it: action ACTION_NOTIFICATION_OPENED
        // with the same JSON under EXTRA_EXTRA.
        new SzzyReceiver().onReceive(context, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        return shadowOf(context).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Needs an explicit Intent; the ACTION_VIEW case has no component, so it is checked by
        // action and data instead.
        return intent.getComponent().getClassName();
    }

    @Test
    public void openedNotificationsOpenTheirScreensWithTheMessagesValues() {
        // Signs in first; the type 1 link is expected back wrapped in a gateway URL rather than as
        // pushed.
        AppDriver.signIn();
        Intent web = opened("{\"type\":1,\"title\":\"会员快讯\",\"link\":\"https://apph5.sample-broker.example/MVip/vipkx\"}");
        assertEquals(SSWebActivity.class.getName(), screen(web));
        // The url extra is a gateway address whose PageUrl query parameter carries the pushed link
        // base64-encoded; the MIME decoder skips characters outside the alphabet, and the result
        // must equal the link exactly.
        Uri gateway = Uri.parse(web.getStringExtra("url"));
        assertEquals("gateway.example", gateway.getHost());
        assertEquals("https://apph5.sample-broker.example/MVip/vipkx", new String(Base64.getMimeDecoder().decode(gateway.getQueryParameter("PageUrl"))));
        // A receiver's Context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
        // start a screen from it; the flag is tested by masking.
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent free = opened("{\"type\":2,\"news_id\":\"SS,20201030,00000612\"}");
        assertEquals(FreeNewsDetailActivity.class.getName(), screen(free));
        assertEquals("SS,20201030,00000612", free.getStringExtra("news_id"));

        // category arrives as the JSON number 5329 but must reach the paid screen as the string
        // "5329".
        Intent paid = opened("{\"type\":3,\"news_id\":\"SS,20201030,00000613\",\"category\":5329}");
        assertEquals(CostNewsDetailActivity.class.getName(), screen(paid));
        assertEquals("SS,20201030,00000613", paid.getStringExtra("news_id"));
        assertEquals("5329", paid.getStringExtra("category"));

        Intent page = opened("{\"type\":4,\"link\":\"http://mobile.apphost.example/app/stockMap\"}");
        assertEquals(SSWebActivity.class.getName(), screen(page));
        assertEquals("http://mobile.apphost.example/app/stockMap", page.getStringExtra("url"));

        // Type 5 builds an implicit ACTION_VIEW Intent with the link as its data, leaving the
        // choice of app to the system.
        Intent browser = opened("{\"type\":5,\"link\":\"http://wap.portal.example/about.html\"}");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://wap.portal.example/about.html", browser.getDataString());

        // a mini program is WeChat's to open, and WeChat is not installed here
        assertNull(opened("{\"type\":6,\"link\":\"miniprog:gh_0000\",\"wx_mini_page\":\"pages/index\"}"));

        // Type 7 routes by alias: "TZTP" opens the native stock search, while "XGRL" below opens a
        // web page and passes the alias on as well.
        assertEquals(InvestStockSearchActivity.class.getName(), screen(opened("{\"type\":7,\"alias\":\"TZTP\"}")));

        Intent tool = opened("{\"type\":7,\"alias\":\"XGRL\"}");
        assertEquals(SSWebActivity.class.getName(), screen(tool));
        assertEquals("http://mobile.example/app/ipo?1=1", tool.getStringExtra("url"));
        assertEquals("XGRL", tool.getStringExtra("alias"));
        // Launching the very Intent the receiver built shows that SSWebActivity starts from those
        // extras.
        assertTrue(app.launch(SSWebActivity.class, tool) != null);
    }

    @Test
    public void theSdksOpenedBroadcastRoutesTheSameWay() {
        // The broadcast path must give the same screen and extras as the callback path for the
        // same JSON.
        Intent paid = openedBroadcast("{\"type\":3,\"news_id\":\"SS,20201030,00000613\",\"category\":5329}");
        assertEquals(CostNewsDetailActivity.class.getName(), screen(paid));
        assertEquals("5329", paid.getStringExtra("category"));

        Intent search = openedBroadcast("{\"type\":7,\"alias\":\"TZTP\"}");
        assertEquals(InvestStockSearchActivity.class.getName(), screen(search));
    }

    @Test
    public void aCustomMessageIsHandedOnAsTheCodeBroadcastsIt() {
        CustomMessage message = new CustomMessage();
        message.message = "盘中异动提醒";
        new PushMessageReceiver().onMessage(context, message);
        // getBroadcastIntents holds every broadcast sent through the application so far, so the
        // newest one is the custom message's.
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.jiguang.demo.message", last.getAction());
        assertEquals("盘中异动提醒", last.getStringExtra("msg"));
        // A custom message is only broadcast on; no screen may start.
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void anUnknownKindOpensNothing() {
        // Covers an unknown type, a missing type and type 0 on the broadcast path; each must start
        // nothing.
        assertNull(opened("{\"type\":9,\"news_id\":\"SS,20201030,00000612\"}"));
        assertNull(opened("{\"title\":\"没有类型\"}"));
        assertNull(openedBroadcast("{\"type\":0}"));
    }

    @Test
    public void registrationAndAliasResultsAreKeptAsTheCodeDoes() {
        // Registration is recorded as is_push_register in the "privacy" preferences; reading with
        // false as the default makes a missing key fail.
        new PushMessageReceiver().onRegister(context, "1a0018970a8b2c3d4e5");
        assertTrue(context.getSharedPreferences("privacy", Context.MODE_PRIVATE).getBoolean("is_push_register", false));

        // the user turned push off: the alias result of the login (sequence 1008) stops push
        context.getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("is_open_push", false).commit();
        // resumePush first, so isPushStopped below reflects the alias result rather than an
        // earlier state; run(200) lets that result be delivered before the check.
        JPushInterface.resumePush(context);
        JPushInterface.setAlias(context, 1008, "10001");
        app.run(200);
        assertTrue(JPushInterface.isPushStopped(context));
    }

    @Test
    public void theReceiversAndServiceAreDeclaredAsTheSdkExpects() {
        // Resolves the service by the SDK's action within this package; it must be UserService
        // running in the ":pushcore" process.
        ResolveInfo service = context.getPackageManager().resolveService(
                new Intent("cn.jiguang.user.service.action").setPackage(context.getPackageName()), 0);
        assertNotNull(service);
        assertEquals(UserService.class.getName(), service.serviceInfo.name);
        assertEquals(context.getPackageName() + ":pushcore", service.serviceInfo.processName);

        // The opened-notification receiver is matched by action with the package name as category;
        // exactly one receiver, SzzyReceiver, may match, so a second declaration fails the size
        // check.
        List<ResolveInfo> opened = context.getPackageManager().queryBroadcastReceivers(
                new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(context.getPackageName()).setPackage(context.getPackageName()), 0);
        assertEquals(1, opened.size());
        assertEquals(SzzyReceiver.class.getName(), opened.get(0).activityInfo.name);
    }
}
