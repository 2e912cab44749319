package com.fenbenex.live;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.activity.SettingsActivity;
import com.fenbenex.live.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** SettingsActivity from the "me" tab: its pages, and log-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final AppDriver app = new AppDriver();

    private static void seenBefore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_show_user_private_dialog", true).putInt("privacy_version", 2).putInt("versioncode", 1).commit();
    }

    /** Logs in through the login screen, as a user does; the screen closes. */
    private void logIn(String name, String password) {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        ((EditText) login.findViewById(R.id.edit_user_name)).setText(name);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.button_login).performClick();
        app.await(login::isFinishing, 5000);
        screen.pause().stop().destroy();
        // the host removes the windows of a destroyed screen, its progress dialog too
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
    }

    private static String standInLog() {
        File log = new File(new File(System.getProperty("standin.keystore", "target/stand-in.jks")).getAbsoluteFile().getParentFile(), "stand-in.log");
        try {
            return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndMyTabShowsLoggedOut() throws Exception {
        seenBefore();
        logIn("13800000003", "abc12345");
        ActivityController<EntryActivity> entry = Robolectric.buildActivity(EntryActivity.class).setup();
        app.current = entry.get();
        entry.get().findViewById(R.id.radio_me).performClick();
        app.await(() -> AppDriver.texts(entry.get().getWindow().getDecorView()).contains("稳健投资"), 5000);
        int signedOut = standInLog().split("user 10003 signed out").length;

        assertTrue(app.tap("稳健投资"));
        Activity settings = app.follow();
        assertTrue(settings instanceof SettingsActivity);
        entry.pause().stop();
        assertTrue(app.tap("退出登录"));
        assertTrue(app.tap("退出登录"));
        app.await(settings::isFinishing, 3000);
        assertFalse(LiveApplication.getInstance().isLogin());
        assertNull(SharedPreferencesUtils.getUserInfo(settings).getSessionid());
        app.await(() -> standInLog().split("user 10003 signed out").length > signedOut, 5000);

        entry.restart().start().resume();
        app.current = entry.get();
        assertTrue(AppDriver.texts(entry.get().getWindow().getDecorView()).contains("立即登录"));
    }
}
