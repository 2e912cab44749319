package com.fenbenex.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.activity.SettingsActivity;
import com.fenbenex.live.utils.SharedPreferencesUtils;

import android.Manifest;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import com.fenbenex.live.activity.AboutUsActivity;
import com.fenbenex.live.activity.CustomerServiceActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.PrivacyActivity;
import com.fenbenex.live.activity.SuggestionFeedbackActivity;
import com.fenbenex.live.activity.TermActivity;
import com.fenbenex.live.activity.UserDataActivity;
import com.fenbenex.live.activity.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SettingsActivity from the "me" tab and the screens it opens: about (terms, update), privacy
 * settings, feedback; log-out; the customer service screen and the pages that it and the terms
 * open.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * One driver per test instance; its current field names the screen that tap() and follow() act
     * on, so the tests reassign it whenever another screen comes to the front.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void restoreData() {
        standin.StandIn.put("version", null);
    }

    /** Signed in as the data set's user 10001 (read only here), on the "me" tab, then settings. */
    private SettingsActivity settings() {
        // Preferences go in before any screen starts, then the session is signed in, so the entry
        // screen opens as for a known, logged-in user.
        seenBefore();
        AppDriver.signIn();
        EntryActivity entry = app.launch(EntryActivity.class, null);
        entry.findViewById(R.id.radio_me).performClick();
        // Waits up to 5 s for this user's profile text on the me tab, so the settings entry is
        // only tapped once the tab has loaded.
        app.await(() -> AppDriver.texts(entry.getWindow().getDecorView()).contains("价值投资者"), 5000);
        // tap() is true only if a view with this text was found and clicked; follow() then yields
        // the activity that the click started.
        assertTrue(app.tap("设置"));
        Activity settings = app.follow();
        assertTrue(settings instanceof SettingsActivity);
        return (SettingsActivity) settings;
    }

    /** Taps the text on the screen in front and opens what it starts; the screen stays current. */
    private Activity open(String text) {
        // follow() moves current to the started screen; putting the old screen back lets the
        // caller tap the next entry of the same screen.
        Activity from = app.current;
        assertTrue(app.tap(text));
        Activity next = app.follow();
        app.current = from;
        return next;
    }

    private void awaitText(Activity screen, String text) {
        // Matches substrings across all texts of the window and polls for 5 s, since web and
        // network content fills in after the screen starts.
        app.await(() -> AppDriver.texts(screen.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text)), 5000);
    }

    private static void seenBefore() {
        // commit() writes synchronously, so the privacy-dialog flag and the privacy and version
        // codes are on disk before the next launch reads the "settings" file.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_show_user_private_dialog", true).putInt("privacy_version", 2).putInt("versioncode", 1).commit();
    }

    /** Logs in through the login screen, as a user does; the screen closes. */
    private void logIn(String name, String password) {
        // setup() runs create, start and resume, so the login views exist and take input.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        ((EditText) login.findViewById(R.id.edit_user_name)).setText(name);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.button_login).performClick();
        // The login screen finishing itself is the sign of a successful login.
        app.await(login::isFinishing, 5000);
        // The rest of the lifecycle is driven by hand here, since this controller is not tracked
        // by AppDriver.
        screen.pause().stop().destroy();
        // the host removes the windows of a destroyed screen, its progress dialog too
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
    }

    private static String standInLog() {
        File log = new File(new File(System.getProperty("standin.keystore", "target/stand-in.jks")).getAbsoluteFile().getParentFile(), "stand-in.log");
        try {
            return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // Wrapped unchecked so the method can run inside the await lambdas, which cannot throw
            // checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndMyTabShowsLoggedOut() throws Exception {
        // Logs in as user 10003 through the real login screen, unlike settings(), which signs in
        // user 10001.
        seenBefore();
        logIn("13800000003", "abc12345");
        // Built with a controller, not app.launch, so the test can stop and restart this screen
        // itself.
        ActivityController<EntryActivity> entry = Robolectric.buildActivity(EntryActivity.class).setup();
        app.current = entry.get();
        entry.get().findViewById(R.id.radio_me).performClick();
        app.await(() -> AppDriver.texts(entry.get().getWindow().getDecorView()).contains("稳健投资"), 5000);
        // The pieces before logging out serve as a baseline: the later wait needs one more
        // sign-out line, so a line written earlier cannot satisfy it.
        int signedOut = standInLog().split("user 10003 signed out").length;

        // The profile text on the me tab opens settings.
        assertTrue(app.tap("稳健投资"));
        Activity settings = app.follow();
        assertTrue(settings instanceof SettingsActivity);
        // Stopped as it would be behind the settings screen, so the restart below runs the path a
        // returning user sees.
        entry.pause().stop();
        // The first tap hits the settings entry; the second hits the confirm button of the dialog,
        // which has the same text.
        assertTrue(app.tap("退出登录"));
        assertTrue(app.tap("退出登录"));
        app.await(settings::isFinishing, 3000);
        assertFalse(LiveApplication.getInstance().isLogin());
        // Both the app flag and the stored session id are cleared locally; the wait after that
        // proves the server was told as well.
        assertNull(SharedPreferencesUtils.getUserInfo(settings).getSessionid());
        app.await(() -> standInLog().split("user 10003 signed out").length > signedOut, 5000);

        // Restart, start and resume let the me tab refresh, and it must now show the login prompt.
        entry.restart().start().resume();
        app.current = entry.get();
        assertTrue(AppDriver.texts(entry.get().getWindow().getDecorView()).contains("立即登录"));
    }

    @Test
    public void settingsOpenTheirScreens() {
        SettingsActivity settings = settings();
        // The ICP filing text is shown on the settings screen itself.
        assertTrue(AppDriver.texts(app.front()).contains("示ICP备00000000号-1A"));
        assertTrue(open("意见反馈") instanceof SuggestionFeedbackActivity);
        // The FAQ opens the article screen, whose content arrives late, hence the wait.
        Activity faq = open("常见问题");
        assertTrue(faq instanceof FreeNewsDetailActivity);
        awaitText(faq, "如何修改登录密码");
        assertTrue(open("关于我们") instanceof AboutUsActivity);
        assertTrue(open("隐私设置") instanceof PrivacyActivity);
        Activity profile = open("个人资料");
        assertTrue(profile instanceof UserDataActivity);
        // Profile and account security are both opened with a "type" extra, 0 and 1; only the
        // profile screen's class is checked.
        assertEquals(0, profile.getIntent().getIntExtra("type", -1));
        Activity security = open("账号与安全");
        assertEquals(1, security.getIntent().getIntExtra("type", -1));
        assertTrue(AppDriver.texts(security.getWindow().getDecorView()).contains("修改密码"));
        // Opening every entry leaves the settings screen open.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndIcpAndOpensTheTerms() {
        settings();
        AboutUsActivity about = (AboutUsActivity) open("关于我们");
        app.current = about;
        // The about screen shows app name, version and ICP number as one text, split by line
        // breaks.
        assertTrue(AppDriver.texts(app.front()).contains("示例应用\n版本号:1.0\nicp备案号:示ICP备00000000号-1A"));
        // The three agreements load their text later, so each is awaited by a word of its content.
        Activity agreement = open("用户服务协议");
        awaitText(agreement, "用户服务协议");
        Activity privacy = open("隐私政策");
        awaitText(privacy, "个人信息");
        Activity service = open("平台服务协议");
        awaitText(service, "付费服务");
        Activity term = open("VIP会员协议");
        assertTrue(term instanceof TermActivity);
        assertTrue(AppDriver.texts(term.getWindow().getDecorView()).contains("示例平台VIP会员协议"));
        // The VIP agreement loads the term page with status=1; the order test below expects
        // status=2 from the same screen.
        assertEquals("http://mobile.apphost.example/app/term?status=1",
                shadowOf((WebView) term.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void termsOfAnOrderShowThePaidUserAgreement() {
        // as the order screen opens it, status 2 for a paid-user order
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermActivity.class).putExtra("status", 2);
        // Launched straight from an intent, as the order screen would start it, without any
        // navigation.
        TermActivity term = app.launch(TermActivity.class, intent);
        assertTrue(AppDriver.texts(app.front()).contains("示例平台付费用户协议"));
        assertEquals("http://mobile.apphost.example/app/term?status=2",
                shadowOf((WebView) term.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aNewerVersionIsDownloadedIntoTheAppsStorageAndHandedToTheInstaller() {
        settings();
        AboutUsActivity about = (AboutUsActivity) open("关于我们");
        app.current = about;
        // With the default data the check finds nothing newer and only toasts that the app is
        // current.
        assertTrue(app.tap("检查更新"));
        app.await(() -> "当前已是最新版本".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000);

        // A version 2 entry with a download URL and a note now makes an update available.
        standin.StandIn.put("version", "[{\"app\":\"SSLiveApp\",\"plat\":1,\"version\":2,\"min_version\":1,"
                + "\"app_url\":\"http://updates.example/apk/SSLiveApp-2.apk\",\"update_note\":\"新版本说明\"}]");
        // The storage permission is granted before the second check, so the update flow below runs
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(app.tap("检查更新"));
        // Waits until the update dialog shows this entry's note.
        app.await(() -> app.dialog() != null && AppDriver.texts(app.front()).contains("新版本说明"), 5000);
        assertTrue(app.tap(about.getString(R.string.update_immediately)));
        // The download runs first, so the install intent may take up to 8 s.
        app.await(() -> shadowOf(about).peekNextStartedActivity() != null, 8000);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        assertEquals("com.fenbenex.live.fileprovider", apk.getAuthority());
        // The APK is expected in the cache under download/fenvoria, named by the URI's last path
        // segment, and must not be empty.
        File file = new File(new File(about.getCacheDir(), "download/fenvoria"), apk.getLastPathSegment());
        assertTrue(file.length() > 0);
    }

    @Test
    public void privacySwitchesAreKeptAndTheCacheIsCleared() throws Exception {
        settings();
        PrivacyActivity privacy = (PrivacyActivity) open("隐私设置");
        app.current = privacy;
        Switch recommend = privacy.findViewById(R.id.privacy_switch);
        // Set on first, so that switching off below is a change the screen reacts to.
        recommend.setChecked(true);
        recommend.setChecked(false);
        // turning recommendations off is asked first
        assertTrue(AppDriver.texts(app.front()).contains("关闭后将无法看到个性化推荐内容"));
        assertTrue(app.tap("确定"));
        assertFalse(recommend.isChecked());
        // The default true in this read means a missing key fails the check; only a stored false
        // passes.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE).getBoolean("is_open_privacy", true));

        // The phone-state permission is granted before push is switched on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ((Switch) privacy.findViewById(R.id.push_switch)).setChecked(true);
        // Gives the switch's work 200 ms before the stored flag and the visible notice are
        // checked.
        app.run(200);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE).getBoolean("is_open_push", false));
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.tv_push_open).getVisibility());
        // a second visit shows what was kept
        PrivacyActivity again = app.launch(PrivacyActivity.class, null);
        assertTrue(((Switch) again.findViewById(R.id.push_switch)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.privacy_switch)).isChecked());

        File cached = new File(again.getCacheDir(), "picasso-cache/img");
        cached.getParentFile().mkdirs();
        // A 4096-byte file in the image cache gives the clear-cache action something to delete.
        Files.write(cached.toPath(), new byte[4096]);
        assertTrue(app.tap("清除缓存"));
        app.await(() -> "缓存清理完成".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 3000);
        assertFalse(cached.exists());
    }

    @Test
    public void feedbackIsSentAndKeptByTheServer() {
        settings();
        SuggestionFeedbackActivity feedback = (SuggestionFeedbackActivity) open("意见反馈");
        app.current = feedback;
        ((EditText) feedback.findViewById(R.id.edittext_input_contact)).setText("13800000001");
        // without a text there is nothing to send
        assertFalse(feedback.findViewById(R.id.button_commit).isEnabled());
        ((EditText) feedback.findViewById(R.id.edittext_input_suggestion)).setText("希望增加夜间模式");
        assertTrue(feedback.findViewById(R.id.button_commit).isEnabled());
        assertTrue(app.tap("提交"));
        app.await(feedback::isFinishing, 5000);
        assertEquals("提交成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The server log holds the JSON body with both content and contact, under the signed-in
        // user 10001.
        assertTrue(standInLog().contains("feedback from user 10001: {\"content\":\"希望增加夜间模式\",\"contact\":\"13800000001\""));
    }

    @Test
    public void customerServiceShowsTheConfiguredContactsAndOpensTheOnlineService() {
        // No sign-in here: the customer service entry on the me tab is reached without a session.
        seenBefore();
        EntryActivity entry = app.launch(EntryActivity.class, null);
        entry.findViewById(R.id.radio_me).performClick();
        // Lets the me tab settle for 300 ms before its entry is tapped.
        app.run(300);
        Activity service = open("联系客服");
        assertTrue(service instanceof CustomerServiceActivity);
        app.current = service;
        // The screen lists working hours, phone, online service, QQ and WeChat as separate texts.
        assertTrue(AppDriver.texts(app.front()).containsAll(java.util.Arrays.asList(
                "工作时间: 交易日 8:30-17:30", "客服电话: 400-820-0000", "在线客服", "客服QQ: 800000001", "客服微信: fenbenex_kf")));
        Activity online = open("在线客服");
        assertTrue(online instanceof WebActivity);
        // The online service opens a WebActivity that loads the service page.
        assertEquals("https://apph5.sample-broker.example/Service/online",
                shadowOf((WebView) online.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(app.tap("客服电话: 400-820-0000"));
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent keeps only the digits: "400-820-0000" becomes tel:4008200000.
        assertEquals("tel:4008200000", dial.getDataString());
    }
}
