/*
 * Changes a user's nickname, head image and gender from UserDataActivity, and runs the real-name
 * check, as seen both from the screens and from a fresh start of the app. meTab launches the entry
 * screen and waits until the user's nickname shows. The profile screen is then built with its own
 * ActivityController, so that tests can pause and resume it around each child screen. Head images
 * are compared by the resource id that the shown drawable was created from.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.activity.ModifyHeadActivity;
import com.fenbenex.live.activity.ModifyNicknameActivity;
import com.fenbenex.live.activity.RealNameCheckActivity;
import com.fenbenex.live.activity.RealNameCheckSuccessActivity;
import com.fenbenex.live.activity.UserDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile: UserDataActivity from the "me" tab, nickname and gender changed and kept by the
 * server; the real-name check.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * A new driver for each test, because JUnit creates a new instance per test method.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Marks the first-run privacy prompt as handled, so the entry screen opens without a dialog in
     * front.
     */
    private static void seenBefore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_show_user_private_dialog", true).putInt("privacy_version", 2).putInt("versioncode", 1).commit();
    }

    /** The entry screen on the "me" tab, once the user's data has come from the server. */
    private EntryActivity meTab(String nickName) {
        // Waiting for the nickname makes sure the user's data has arrived from the server before
        // anything is tapped.
        EntryActivity entry = app.launch(EntryActivity.class, null);
        entry.findViewById(R.id.radio_me).performClick();
        app.await(() -> AppDriver.texts(entry.getWindow().getDecorView()).contains(nickName), 5000);
        return entry;
    }

    private static int drawableId(ImageView view) {
        // Robolectric's drawable shadow records the resource id the drawable was loaded from, so
        // images are compared by id and not by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nicknameAndGenderAreChangedFromMyDataAndShowOnReturnAndAfterARestart() {
        seenBefore();
        AppDriver.signIn("10006", "6c2e1d8f6b0a3f42");
        meTab("价值发现");
        assertTrue(app.tap("个人资料"));
        Intent toData = shadowOf(app.current).getNextStartedActivity();
        // Built from the tab's Intent with its own controller, so that the screen can be paused
        // while a child screen is in front and resumed afterwards.
        ActivityController<UserDataActivity> data = Robolectric.buildActivity(UserDataActivity.class, toData).setup();
        app.current = data.get();
        assertTrue(AppDriver.texts(app.front()).contains("价值发现"));
        // Before any change, user 10006 shows the male head icon.
        assertEquals(R.drawable.icon_head_male, drawableId(data.get().findViewById(R.id.img_head)));

        assertTrue(app.tap("昵称"));
        Activity nick = app.follow();
        assertTrue(nick instanceof ModifyNicknameActivity);
        data.pause();
        // The nickname screen starts filled with the current nickname.
        assertEquals("价值发现", ((EditText) nick.findViewById(R.id.edittext_modify_nickname)).getText().toString());
        ((EditText) nick.findViewById(R.id.edittext_modify_nickname)).setText("价值发现者");
        assertTrue(app.tap("保存"));
        app.await(nick::isFinishing, 5000);
        // Resuming the profile screen must show the nickname saved on the child screen.
        data.resume();
        app.current = data.get();
        assertTrue(AppDriver.texts(app.front()).contains("价值发现者"));

        assertTrue(app.tap("头像"));
        Activity head = app.follow();
        assertTrue(head instanceof ModifyHeadActivity);
        data.pause();
        head.findViewById(R.id.img_female).performClick();
        assertTrue(app.tap("确定"));
        app.await(head::isFinishing, 5000);
        data.resume();
        // After resuming, the profile shows the female head icon that was chosen on the head
        // screen.
        assertEquals(R.drawable.icon_head_female, drawableId(data.get().findViewById(R.id.img_head)));

        // the server keeps both: a fresh start reads them back
        LiveApplication.getInstance().setUserInfo(null);
        LiveApplication.getInstance().onCreate();
        meTab("价值发现者");
        assertEquals(Integer.valueOf(2), LiveApplication.getInstance().getUserInfo().getSex());
    }

    @Test
    public void anEmptyNicknameIsNotSentAndASessionEndedOnTheServerSignsTheAppOut() {
        AppDriver.signIn("10006", "6c2e1d8f6b0a3f42");
        ModifyNicknameActivity nick = app.launch(ModifyNicknameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyNicknameActivity.class).putExtra("nick_name", "价值发现"));
        ((EditText) nick.findViewById(R.id.edittext_modify_nickname)).setText("  ");
        // A nickname made only of spaces keeps the save button disabled, so nothing is sent.
        assertEquals(false, nick.findViewById(R.id.button_complete).isEnabled());

        // a device whose session the server no longer has
        AppDriver.signIn("10006", "00000000deadbeef");
        ((EditText) nick.findViewById(R.id.edittext_modify_nickname)).setText("谁");
        assertTrue(app.tap("保存"));
        // The server refuses the session: a toast asks the user to log in again and the login flag
        // is cleared.
        app.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(false, LiveApplication.getInstance().isLogin());
        // The login screen is started from the application context, not from the nickname screen,
        // so it is read from the application's shadow; "page" must be 1.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("page", -1));
    }

    @Test
    public void realNameIsCheckedAndTheVerifiedIdentityShows() {
        AppDriver.signIn("10006", "6c2e1d8f6b0a3f42");
        RealNameCheckActivity check = app.launch(RealNameCheckActivity.class, null);
        ((EditText) check.findViewById(R.id.edit_name)).setText("王小明");
        ((EditText) check.findViewById(R.id.edit_id_card)).setText("1101051990");
        assertTrue(app.tap("提交"));
        // An ID number that is too short is refused by its format check, with a toast.
        app.await(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()), 5000);

        ((EditText) check.findViewById(R.id.edit_id_card)).setText("11010519900307123X");
        assertTrue(app.tap("提交"));
        // A valid number opens the success screen and closes the check screen; the success screen
        // shows the name and the full ID number.
        Activity done = app.awaitNext(5000);
        assertTrue(done instanceof RealNameCheckSuccessActivity);
        assertTrue(check.isFinishing());
        assertTrue(AppDriver.texts(app.front()).contains("王小明"));
        assertTrue(AppDriver.texts(app.front()).contains("11010519900307123X"));
    }
}
