package com.fenbenex.live;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log-in from the "me" tab: LoginActivity with its pages, the session kept, MyFragment showing the user. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final AppDriver app = new AppDriver();

    private static void seenBefore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_show_user_private_dialog", true).putInt("privacy_version", 2).putInt("versioncode", 1).commit();
    }

    /** Opens the entry screen on the "me" tab and taps "立即登录"; the login screen comes next. */
    private EntryActivity openLoginFromMe() {
        seenBefore();
        EntryActivity entry = app.launch(EntryActivity.class, null);
        entry.findViewById(R.id.radio_me).performClick();
        app.run(300);
        assertTrue(app.tap("立即登录"));
        assertTrue(app.follow() instanceof LoginActivity);
        return entry;
    }

    private void type(int id, String text) {
        ((EditText) app.current.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLoginShowsTheUserOnMyTabAndARestartStaysSignedIn() {
        EntryActivity entry = openLoginFromMe();
        Activity login = app.current;
        type(R.id.edit_user_name, "13800000003");
        type(R.id.edit_password, "abc12345");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.button_login).performClick();
        app.await(login::isFinishing, 5000);

        app.current = entry;
        app.await(() -> AppDriver.texts(entry.getWindow().getDecorView()).contains("稳健投资"), 5000);
        assertTrue(LiveApplication.getInstance().isLogin());
        String session = SharedPreferencesUtils.getUserInfo(entry).getSessionid();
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
        assertFalse(login.isFinishing());
        assertFalse(LiveApplication.getInstance().isLogin());
    }
}
