/*
 * Binds and changes the account phone, and applies to delete the account, on screens reached from
 * account security, with SMS codes read through AppDriver.smsCode. accountSecurity walks from the
 * "me" tab through settings to UserDataActivity. It builds that screen with its own
 * ActivityController, so that tests can pause and resume it around a child screen. logIn and
 * type() both act on app.current, and logIn restores it afterwards. Most checks wait on a toast
 * text or on a screen finishing.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenbenex.live.activity.BindMobileActivity;
import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.LogOffActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.activity.MobileNumberActivity;
import com.fenbenex.live.activity.SettingsActivity;
import com.fenbenex.live.activity.UserDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone of an account: bind or change it with an SMS code, and apply to delete the account. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    /**
     * A new driver for each test, because JUnit creates a new instance per test method.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Writes into the EditText with this id on app.current, so the screen that owns the id must be
     * current when this is called.
     */
    private void type(int id, String text) {
        ((EditText) app.current.findViewById(id)).setText(text);
    }

    /**
     * Taps the send button by its label and waits until the stored code for the phone differs from
     * the one it had before, so an older code is never returned.
     */
    private String requestCode(String mobile) {
        String before = AppDriver.smsCode(mobile);
        assertTrue(app.tap("获取验证码"));
        app.await(() -> AppDriver.smsCode(mobile) != null && !Objects.equals(AppDriver.smsCode(mobile), before), 5000);
        return AppDriver.smsCode(mobile);
    }

    /** Signed in on the "me" tab, once the user's data has come from the server; then settings, then account security. */
    private ActivityController<UserDataActivity> accountSecurity(String userId, String session, String nickName) {
        // Marks the first-run privacy prompt as handled, so no dialog covers the entry screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_show_user_private_dialog", true).putInt("privacy_version", 2).putInt("versioncode", 1).commit();
        AppDriver.signIn(userId, session);
        EntryActivity entry = app.launch(EntryActivity.class, null);
        entry.findViewById(R.id.radio_me).performClick();
        // The nickname appears only after the user's data has come from the server, which confirms
        // that the session was accepted.
        app.await(() -> AppDriver.texts(entry.getWindow().getDecorView()).contains(nickName), 5000);
        assertTrue(app.tap("设置"));
        assertTrue(app.follow() instanceof SettingsActivity);
        assertTrue(app.tap("账号与安全"));
        // Built by hand from the started Intent instead of through follow(), so that the
        // controller stays available for pause() and resume().
        ActivityController<UserDataActivity> data = Robolectric.buildActivity(UserDataActivity.class,
                shadowOf(app.current).getNextStartedActivity()).setup();
        app.current = data.get();
        return data;
    }

    /**
     * Same steps as the login helper in PasswordTest: clear the flag and the toasts, submit, and
     * wait for either the screen to finish or a toast.
     */
    private boolean logIn(String name, String password) {
        Activity back = app.current;
        LoginActivity login = app.launch(LoginActivity.class, null);
        LiveApplication.getInstance().setLogin(false);
        ShadowToast.reset();
        type(R.id.edit_user_name, name);
        type(R.id.edit_password, password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.button_login).performClick();
        app.await(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null, 5000);
        app.current = back;
        return login.isFinishing() && LiveApplication.getInstance().isLogin();
    }

    @Test
    public void aNewPhoneIsBoundWithTheCodeSentToIt() {
        ActivityController<UserDataActivity> data = accountSecurity("10007", "7d3f2e9a7c1b4053", "量化交易");
        // The account security screen shows the phone masked, with only its first three and last
        // four digits visible.
        assertTrue(AppDriver.texts(app.front()).contains("138****0007"));
        assertTrue(app.tap("绑定手机"));
        Activity bind = app.follow();
        assertTrue(bind instanceof BindMobileActivity);
        // Pauses the security screen as the child covers it; after this, the front screen's texts
        // belong to the bind screen.
        data.pause();
        assertTrue(AppDriver.texts(app.front()).contains("绑定手机"));

        // a phone that another account has is refused, with the way to customer service
        type(R.id.edittext_input_mobile, "13800000001");
        // A number that already belongs to another account gets the taken-number toast, and the
        // customer-service link is shown.
        assertTrue(app.tap("获取验证码"));
        app.await(() -> bind.findViewById(R.id.text_kefu).getVisibility() == View.VISIBLE, 5000);
        assertEquals("此手机号已被占用", ShadowToast.getTextOfLatestToast());

        type(R.id.edittext_input_mobile, "13900000077");
        type(R.id.edittext_input_vcode, requestCode("13900000077"));
        assertTrue(app.tap("确定"));
        app.await(bind::isFinishing, 5000);
        // Resuming the security screen lets it show the new number; app.current is set back to it
        // so that the texts are read from it.
        data.resume();
        app.current = data.get();
        assertTrue(AppDriver.texts(app.front()).contains("139****0077"));
        // The newly bound phone now signs in with the account's existing password.
        assertTrue(logIn("13900000077", "abc12345"));
    }

    @Test
    public void mobileNumberScreenShowsThePhoneAndOpensTheChange() {
        accountSecurity("10006", "6c2e1d8f6b0a3f42", "价值发现");
        MobileNumberActivity number = app.launch(MobileNumberActivity.class, null);
        assertTrue(AppDriver.texts(app.front()).contains("13800000006"));
        assertTrue(app.tap("更换手机号"));
        Activity bind = app.follow();
        assertTrue(bind instanceof BindMobileActivity);
        assertEquals(3, bind.getIntent().getIntExtra("vtype", 3));
        // Opening the change screen leaves the number screen open underneath it.
        assertFalse(number.isFinishing());
    }

    @Test
    public void applyingToDeleteTheAccountNeedsTheCodeOfItsPhoneAndEndsIt() {
        accountSecurity("10008", "8e4a3fab8d2c5164", "波段操作");
        assertTrue(app.tap("注销账号"));
        Activity logOff = app.follow();
        assertTrue(logOff instanceof LogOffActivity);
        // text_user opens the agreement in FreeNewsDetailActivity, whose text loads after the
        // screen starts, hence the wait.
        logOff.findViewById(R.id.text_user).performClick();
        Activity agreement = app.follow();
        assertTrue(agreement instanceof FreeNewsDetailActivity);
        app.await(() -> AppDriver.texts(agreement.getWindow().getDecorView()).contains("用户服务协议"), 5000);

        // follow() had made the agreement current, so the deletion screen is made current again
        // before its button is tapped.
        app.current = logOff;
        assertTrue(app.tap("申请注销"));
        Activity cancel = app.follow();
        assertTrue(cancel instanceof BindMobileActivity);
        assertTrue(AppDriver.texts(app.front()).contains("注销账号"));
        type(R.id.edittext_input_mobile, "13800000008");
        // The code is sent to the account's own phone. Another account's phone is then typed with
        // that same code, and the request must be refused while the user stays signed in.
        String code = requestCode("13800000008");
        // only this account's phone
        type(R.id.edittext_input_mobile, "13800000003");
        type(R.id.edittext_input_vcode, code);
        assertTrue(app.tap("确定"));
        app.await(() -> "请输入本帐号绑定的手机号".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(LiveApplication.getInstance().isLogin());

        // Only the phone is put back; the code field still holds the code typed earlier.
        type(R.id.edittext_input_mobile, "13800000008");
        assertTrue(app.tap("确定"));
        app.await(cancel::isFinishing, 5000);
        assertEquals("帐号注销申请已提交", ShadowToast.getTextOfLatestToast());
        // Once the application has been submitted, the app is signed out, and a later login gets
        // the account-deleted toast.
        assertFalse(LiveApplication.getInstance().isLogin());
        assertFalse(logIn("13800000008", "abc12345"));
        assertEquals("该帐号已注销", ShadowToast.getTextOfLatestToast());
    }
}
