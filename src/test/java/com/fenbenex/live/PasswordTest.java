/*
 * Resets and changes account passwords through the login, reset and change screens, and checks
 * each result by logging in again. The SMS codes come from AppDriver.smsCode, which requestCode
 * polls until a new code appears for the phone. logIn launches its own LoginActivity and then puts
 * app.current back. This matters because type() and app.tap act on whatever app.current holds.
 * Toast texts and whether a screen is finishing are the signals each step waits on.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenbenex.live.activity.FindPasswordActivity;
import com.fenbenex.live.activity.InputPasswordActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.activity.ModifyPasswordActivity;
import com.fenbenex.live.activity.UserDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Passwords: reset with an SMS code (FindPasswordActivity, InputPasswordActivity) and change (ModifyPasswordActivity). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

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

    /** Tries to log in on the login screen; true when the screen closes signed in. */
    private boolean logIn(String name, String password) {
        // app.launch replaces app.current with the login screen, so the caller's screen is saved
        // here and restored afterwards.
        Activity back = app.current;
        LoginActivity login = app.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Clears the login flag after the launch, so isLogin() can only be true afterwards if this
        // attempt succeeded.
        LiveApplication.getInstance().setLogin(false);
        // Clears earlier toasts; otherwise a leftover toast would end the wait below at once and
        // be read as this attempt's error.
        ShadowToast.reset();
        type(R.id.edit_user_name, name);
        type(R.id.edit_password, password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.button_login).performClick();
        // The wait ends at whichever comes first: the screen finishing (success) or any toast
        // (failure), with a limit of 5000 ms.
        app.await(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null, 5000);
        app.current = back;
        // Success requires both a closed screen and a set login flag, so a screen that closes
        // without signing in still counts as failure.
        return login.isFinishing() && LiveApplication.getInstance().isLogin();
    }

    /**
     * The code sent before the tap is kept, so an older code for the same phone is not mistaken
     * for the new one. The loop waits until the stored code is non-null and differs from it, then
     * returns that new code.
     */
    private String requestCode(int sendId, String mobile) {
        String before = AppDriver.smsCode(mobile);
        app.current.findViewById(sendId).performClick();
        app.await(() -> AppDriver.smsCode(mobile) != null && !Objects.equals(AppDriver.smsCode(mobile), before), 5000);
        return AppDriver.smsCode(mobile);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeFromTheLoginScreen() {
        LoginActivity login = app.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Taps the link by its label, and follow() then makes the activity that the tap started
        // current.
        assertTrue(app.tap("忘记密码？"));
        Activity find = app.follow();
        assertTrue(find instanceof FindPasswordActivity);
        type(R.id.edit_user_name, "13800000005");
        String code = requestCode(R.id.text_send_verify_code, "13800000005");
        type(R.id.edittext_input_verify_code, code);
        type(R.id.edit_password, "reset5566");
        assertTrue(app.tap("确定"));
        app.await(find::isFinishing, 5000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // After the reset the old password is refused with the wrong-credentials toast, and the
        // new one signs in.
        assertFalse(logIn("13800000005", "abc12345"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logIn("13800000005", "reset5566"));
    }

    @Test
    public void newPasswordScreenSetsThePasswordForTheCodeItIsGivenAndOpensLogIn() {
        FindPasswordActivity find = app.launch(FindPasswordActivity.class, null);
        type(R.id.edit_user_name, "13800000009");
        String code = requestCode(R.id.text_send_verify_code, "13800000009");

        // the other version's second step: the phone and code of the first go to the new password screen
        Intent intent = new Intent(find, InputPasswordActivity.class).putExtra("mobile", "13800000009").putExtra("vcode", code);
        // The phone number and code reach this screen only as the "mobile" and "vcode" extras, so
        // the code must be requested first.
        InputPasswordActivity input = app.launch(InputPasswordActivity.class, intent);
        type(R.id.edittext_input_new_password, "input9900");
        type(R.id.edittext_confirm_new_password, "input9900");
        assertTrue(app.tap("完成"));
        // Waits up to 5000 ms for the next started activity, which must be the login screen.
        Activity next = app.awaitNext(5000);
        assertTrue(next instanceof LoginActivity);
        // The default of -1 tells an absent "page" extra apart from the expected value 1.
        assertEquals(1, next.getIntent().getIntExtra("page", -1));
        assertTrue(logIn("13800000009", "input9900"));
    }

    @Test
    public void passwordIsChangedFromAccountSecurity() {
        // Signs in as user 10004, whose phone is 13800000004; the logIn calls at the end of this
        // test rely on that pairing.
        AppDriver.signIn("10004", "4b1d0c7e5a9f2e31");
        app.launch(UserDataActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserDataActivity.class).putExtra("type", 1));
        assertTrue(app.tap("修改密码"));
        Activity modify = app.follow();
        assertTrue(modify instanceof ModifyPasswordActivity);
        type(R.id.edittext_input_origin_password, "wrong-old");
        type(R.id.edittext_input_new_password, "change4411");
        type(R.id.edittext_confirm_new_password, "change4411");
        assertTrue(app.tap("确定"));
        // A wrong old password produces a toast and leaves the screen open, so the same screen is
        // reused for the retry.
        app.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(modify.isFinishing());

        // Only the old password is retyped; the two new-password fields still hold "change4411"
        // from the first try.
        type(R.id.edittext_input_origin_password, "abc12345");
        assertTrue(app.tap("确定"));
        app.await(modify::isFinishing, 5000);
        // After the change, the old password is refused and the new one works.
        assertFalse(logIn("13800000004", "abc12345"));
        assertTrue(logIn("13800000004", "change4411"));
    }

    @Test
    public void passwordRulesOfTheScreensAndTheServer() {
        // the new password twice alike
        AppDriver.signIn("10004", "4b1d0c7e5a9f2e31");
        ModifyPasswordActivity modify = app.launch(ModifyPasswordActivity.class, null);
        // The button stays disabled while the fields are empty and becomes enabled once all three
        // are filled, even when the two new passwords differ.
        assertFalse(modify.findViewById(R.id.button_complete).isEnabled());
        type(R.id.edittext_input_origin_password, "whatever");
        type(R.id.edittext_input_new_password, "one11111");
        type(R.id.edittext_confirm_new_password, "two22222");
        assertTrue(modify.findViewById(R.id.button_complete).isEnabled());
        assertTrue(app.tap("确定"));
        // There is no wait before this check, so the mismatch toast must appear during the tap
        // itself, before anything is sent.
        assertEquals(modify.getString(R.string.password_different), ShadowToast.getTextOfLatestToast());

        // a code is sent only to a phone that has an account, and only that code resets
        FindPasswordActivity find = app.launch(FindPasswordActivity.class, null);
        type(R.id.edit_user_name, "13911112222");
        // Asking for a code for a phone with no account ends in the not-registered toast instead
        // of a code.
        assertTrue(app.tap("获取验证码"));
        app.await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()), 5000);
        type(R.id.edit_user_name, "13800000005");
        // A real code is requested first, so a code exists for this phone; the typed "12345" is
        // then refused because it does not match, and the screen stays open.
        requestCode(R.id.text_send_verify_code, "13800000005");
        type(R.id.edittext_input_verify_code, "12345");
        type(R.id.edit_password, "never0000");
        assertTrue(app.tap("确定"));
        app.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(find.isFinishing());
    }
}
