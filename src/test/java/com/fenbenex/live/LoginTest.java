/*
 * Runs the log-in and sign-up screens end to end, checking both the screens and the session kept
 * in LiveApplication and SharedPreferencesUtils. The helpers fill EditTexts, request an SMS code
 * and wait until AppDriver.smsCode changes for the phone, or find a fragment's view in a pager
 * host. Each test ticks the agreement checkbox before submitting. It then waits on the screen
 * finishing, a toast or the next activity, and asserts whether a user is signed in.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import android.os.Bundle;

import com.fenbenex.live.activity.BindMobileActivity;
import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.activity.LoginRegisterActivity;
import com.fenbenex.live.activity.RegisterActivity;
import com.fenbenex.live.fragment.LoginFragment;
import com.fenbenex.live.fragment.RegisterFragment;
import com.fenbenex.live.fragment.SmsLoginFragment;
import com.fenbenex.live.utils.SharedPreferencesUtils;
import com.fenbenex.live.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log-in and sign-up: LoginActivity from the "me" tab, the session kept and MyFragment showing the
 * user; SMS log-in; sign-up in the pager and in RegisterActivity, then log-in as the new user.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final AppDriver app = new AppDriver();

    private static void seenBefore() {
        // commit writes synchronously, unlike apply, so EntryActivity starts with these settings
        // already stored.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_show_user_private_dialog", true).putInt("privacy_version", 2).putInt("versioncode", 1).commit();
    }

    /** Opens the entry screen on the "me" tab and taps "立即登录"; the login screen comes next. */
    private EntryActivity openLoginFromMe() {
        seenBefore();
        EntryActivity entry = app.launch(EntryActivity.class, null);
        entry.findViewById(R.id.radio_me).performClick();
        // Gives the tab switch 300 ms to settle before the text is searched.
        app.run(300);
        assertTrue(app.tap("立即登录"));
        // follow makes LoginActivity app.current, which the callers' typing relies on.
        assertTrue(app.follow() instanceof LoginActivity);
        return entry;
    }

    /**
     * Writes into whichever activity is app.current, so a launch or follow must come first. The
     * static overload takes an explicit root for fragment pages.
     */
    private void type(int id, String text) {
        ((EditText) app.current.findViewById(id)).setText(text);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Taps the send-code view and waits for the SMS that the stand-in sends to this phone. */
    private String requestCode(View root, int sendId, String mobile) {
        // The code held before the tap is recorded so that a code left by an earlier request for
        // the same phone is not taken as the new one. The await ends only on a non-null code that
        // differs from it.
        String before = AppDriver.smsCode(mobile);
        root.findViewById(sendId).performClick();
        app.await(() -> AppDriver.smsCode(mobile) != null && !Objects.equals(AppDriver.smsCode(mobile), before), 5000);
        return AppDriver.smsCode(mobile);
    }

    /**
     * Only fragments the host's FragmentManager already holds are searched, so a pager page not
     * yet created is not found and an AssertionError names the class.
     */
    private static View pageOf(AppCompatActivity host, Class<? extends Fragment> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A screen hosting the fragment, as a host screen of the other version would. */
    private View host(Fragment fragment) {
        AppCompatActivity host = app.launch(AppCompatActivity.class, null);
        // commitNow attaches the fragment at once, so getView is non-null on return. A plain
        // commit would not have created the view yet.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private void tapLink(TextView text, int index) {
        // Index 0 and 1 pick the first and second ClickableSpan returned for the text. onClick is
        // called directly instead of through a touch.
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        spans[index].onClick(text);
    }

    @Test
    public void smsLoginWithTheCodeSentToThePhoneSignsIn() {
        View page = host(SmsLoginFragment.newInstance());
        type(page, R.id.edit_user_name, "13800000003");
        // The code typed is the one read back for this phone, not a fixed value.
        String code = requestCode(page, R.id.text_send_verify_code, "13800000003");
        type(page, R.id.edittext_input_verify_code, code);
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        page.findViewById(R.id.button_login).performClick();
        // Success shows as the host finishing. The nickname must then match both in memory and in
        // the stored preferences.
        app.await(app.current::isFinishing, 5000);
        assertTrue(LiveApplication.getInstance().isLogin());
        assertEquals("稳健投资", LiveApplication.getInstance().getUserInfo().getNick_name());
        assertEquals("稳健投资", SharedPreferencesUtils.getUserInfo(app.current).getNick_name());
    }

    @Test
    public void smsLoginWithAWrongCodeShowsTheMessageAndStaysSignedOut() {
        View page = host(SmsLoginFragment.newInstance());
        type(page, R.id.edit_user_name, "13800000003");
        requestCode(page, R.id.text_send_verify_code, "13800000003");
        // A fixed code stands in for the sent one. The awaited toast is the rejection, and the
        // host must stay open with nobody signed in.
        type(page, R.id.edittext_input_verify_code, "12345");
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        page.findViewById(R.id.button_login).performClick();
        app.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(app.current.isFinishing());
        assertFalse(LiveApplication.getInstance().isLogin());
    }

    @Test
    public void signUpInThePagerTurnsToLogInWhereTheNewUserSignsIn() {
        // "page" 0 opens the pager on the register tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class).putExtra("page", 0);
        LoginRegisterActivity screen = app.launch(LoginRegisterActivity.class, intent);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        View register = pageOf(screen, RegisterFragment.class);
        type(register, R.id.edittext_input_username, "13900000071");
        String code = requestCode(register, R.id.text_send_verify_code, "13900000071");
        type(register, R.id.edittext_input_verify_code, code);
        type(register, R.id.edittext_nickname, "新手上路");
        type(register, R.id.edittext_input_password, "pass7788");
        type(register, R.id.edittext_confirm_password, "pass7788");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        register.findViewById(R.id.button_complete).performClick();
        // A finished sign-up turns the pager to item 1, the log-in tab, rather than opening a new
        // activity.
        app.await(() -> pager.getCurrentItem() == 1, 5000);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // The log-in fragment already exists in the pager and signs in with the phone and password
        // just registered. The nickname given at sign-up comes back in the user info.
        View login = pageOf(screen, LoginFragment.class);
        type(login, R.id.edit_user_name, "13900000071");
        type(login, R.id.edit_password, "pass7788");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.button_login).performClick();
        app.await(screen::isFinishing, 5000);
        assertEquals("新手上路", LiveApplication.getInstance().getUserInfo().getNick_name());
    }

    @Test
    public void registerActivitySignsUpAndOpensTheEntryScreenSignedIn() {
        // RegisterActivity uses its own ids (edit_user_name, edit_password, button_register),
        // unlike the pager form. Success opens EntryActivity signed in with the new phone stored.
        RegisterActivity screen = app.launch(RegisterActivity.class, null);
        type(R.id.edit_user_name, "13900000072");
        String code = requestCode(screen.getWindow().getDecorView(), R.id.text_send_verify_code, "13900000072");
        type(R.id.edittext_input_verify_code, code);
        type(R.id.edit_password, "pass7788");
        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
        screen.findViewById(R.id.button_register).performClick();
        assertTrue(app.awaitNext(5000) instanceof EntryActivity);
        assertTrue(LiveApplication.getInstance().isLogin());
        assertEquals("13900000072", SharedPreferencesUtils.getUserInfo(screen).getPhone());
    }

    @Test
    public void theAgreementAndPrivacyLinksOpenTheirPages() {
        RegisterActivity screen = app.launch(RegisterActivity.class, null);
        tapLink(screen.findViewById(R.id.text_term), 0);
        // follow made the agreement page current. Resetting app.current to screen lets the next
        // follow read the Intent the register screen starts.
        Activity agreement = app.follow();
        assertTrue(agreement instanceof FreeNewsDetailActivity);
        app.await(() -> AppDriver.texts(agreement.getWindow().getDecorView()).contains("用户服务协议"), 5000);
        app.current = screen;
        tapLink(screen.findViewById(R.id.text_term), 1);
        Activity privacy = app.follow();
        app.await(() -> AppDriver.texts(privacy.getWindow().getDecorView()).contains("隐私政策"), 5000);
        // The privacy page must also load body text, checked by substring.
        assertTrue(AppDriver.texts(privacy.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("个人信息")));
    }

    @Test
    public void signUpChecksTheCodeThePhoneAndTheRepeatedPassword() {
        RegisterActivity screen = app.launch(RegisterActivity.class, null);
        View root = screen.getWindow().getDecorView();
        // a phone that has an account gets no code
        type(R.id.edit_user_name, "13800000003");
        // A phone that already has an account is refused when the code is requested.
        root.findViewById(R.id.text_send_verify_code).performClick();
        app.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // a wrong code signs nobody up
        type(R.id.edit_user_name, "13900000073");
        requestCode(root, R.id.text_send_verify_code, "13900000073");
        type(R.id.edittext_input_verify_code, "12345");
        type(R.id.edit_password, "pass7788");
        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
        screen.findViewById(R.id.button_register).performClick();
        app.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(LiveApplication.getInstance().isLogin());

        // the pager's form wants the password twice alike
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("page", 0);
        // The page 0 tab of LoginActivity holds the same RegisterFragment form.
        LoginActivity login = app.launch(LoginActivity.class, intent);
        View register = pageOf(login, RegisterFragment.class);
        type(register, R.id.edittext_input_username, "13900000073");
        type(register, R.id.edittext_input_verify_code, "123456");
        type(register, R.id.edittext_nickname, "新手");
        type(register, R.id.edittext_input_password, "pass7788");
        type(register, R.id.edittext_confirm_password, "pass7789");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        register.findViewById(R.id.button_complete).performClick();
        // The toast is asserted right after the click with no wait, so the mismatch is caught in
        // the click handler itself. The code "123456" is never checked.
        assertEquals(login.getString(R.string.password_different), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordLoginShowsTheUserOnMyTabAndARestartStaysSignedIn() {
        EntryActivity entry = openLoginFromMe();
        // Kept so the finish can be awaited after app.current changes.
        Activity login = app.current;
        type(R.id.edit_user_name, "13800000003");
        type(R.id.edit_password, "abc12345");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.button_login).performClick();
        app.await(login::isFinishing, 5000);

        // app.current goes back to entry so it is the screen the following awaits and reads use.
        app.current = entry;
        app.await(() -> AppDriver.texts(entry.getWindow().getDecorView()).contains("稳健投资"), 5000);
        assertTrue(LiveApplication.getInstance().isLogin());
        String session = SharedPreferencesUtils.getUserInfo(entry).getSessionid();
        // The stored session id has 16 characters.
        assertEquals(16, session.length());

        // a restart: the process starts again with what the device stored
        LiveApplication.getInstance().setLogin(false);
        LiveApplication.getInstance().setUserInfo(null);
        LiveApplication.getInstance().onCreate();
        assertTrue(LiveApplication.getInstance().isLogin());
        assertEquals(session, LiveApplication.getInstance().getUserInfo().getSessionid());
        EntryActivity again = app.launch(EntryActivity.class, null);
        again.findViewById(R.id.radio_me).performClick();
        app.await(() -> AppDriver.texts(again.getWindow().getDecorView()).contains("稳健投资"), 5000);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        openLoginFromMe();
        Activity login = app.current;
        type(R.id.edit_user_name, "13800000003");
        type(R.id.edit_password, "wrong-one");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.button_login).performClick();
        app.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Stays on the screen with nobody signed in.
        assertFalse(login.isFinishing());
        assertFalse(LiveApplication.getInstance().isLogin());
    }

    @Test
    public void weChatLogInSignsInTheAccountThatTheWeChatAppAnswersFor() {
        // "page" 1 opens the pager on the log-in tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("page", 1);
        LoginActivity login = app.launch(LoginActivity.class, intent);
        View page = pageOf(login, LoginFragment.class);
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        page.findViewById(R.id.wechat_login).performClick();

        // the WeChat app's part: its answer to the app's log-in request, sent as the SDK sends it
        SendAuth.Resp resp = new SendAuth.Resp();
        // A SendAuth.Resp with errCode 0 is written into a Bundle and sent through MMessageActV2
        // to this app's package. That starts WXEntryActivity, which handles the reply and finishes
        // at once.
        resp.errCode = 0;
        resp.code = "081aBcDe2Fg";
        resp.state = "sstar_vip";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent callback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), callback.getComponent().getClassName());
        assertTrue(app.launch(WXEntryActivity.class, callback).isFinishing());

        // a WeChat account seen first becomes a user who must bind a phone
        app.current = login;
        Activity bind = app.awaitNext(5000);
        assertTrue(bind instanceof BindMobileActivity);
        assertFalse(bind.getIntent().getBooleanExtra("can_go_back", true));
        assertTrue(login.isFinishing());
        assertTrue(LiveApplication.getInstance().isLogin());
        assertEquals("微信用户", LiveApplication.getInstance().getUserInfo().getNick_name());
    }
}
