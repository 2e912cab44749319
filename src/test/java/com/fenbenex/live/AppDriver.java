package com.fenbenex.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app the way the Android host does under Robolectric: starts the stand-in server,
 * launches activities, lets the app's timers and network replies run at the pace of real time,
 * follows the Intents that the app starts, and reads what a user would see.
 */
public class AppDriver {

    public Activity current;
    public final List<Activity> opened = new ArrayList<>();
    /** The screens launched in this sandbox and not yet ended: each test ends those of the one before. */
    private static final List<Activity> LEFT_OPEN = new ArrayList<>();

    public AppDriver() {
        StandIn.start();
        StandIn.openMarket();
        // A test's screens end with it, as they would with the process that showed them, so that
        // none stays subscribed to the app's RxBus and local broadcasts in the next test.
        // Their windows went with the last test's looper, so only their onDestroy runs, and one that
        // fails on what went with the last test's application still lets the others end.
        for (Activity a : LEFT_OPEN) {
            try {
                if (!a.isDestroyed()) {
                    org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(a);
                }
            } catch (RuntimeException e) {
                // e.g. a receiver it registered with the last test's application
            }
        }
        LEFT_OPEN.clear();
        // a device has an ANDROID_ID (Robolectric's Settings.Secure has none), which a signed-out
        // reader sends as its identity
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication()
                .getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /**
     * Signs in as the data set's user 10001 with the session that the stand-in already has open,
     * as a device that stayed signed in. A test that ends or changes this user's session, password
     * or profile signs in as a user of its own instead.
     */
    public static void signIn() {
        signIn("10001", "9f3c2a61d0b84e7a");
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        current = controller.get();
        LEFT_OPEN.add(current);
        opened.add(current);
        return controller.get();
    }

    /** Runs the main looper alongside real time, so that replies from other threads arrive. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs until the condition holds; fails the test after millis. */
    public void await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            run(100);
        }
    }

    /** Opens the activity that the current one started, if any, and makes it current. */
    public Activity follow() {
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs until the current activity starts another one, then opens it; null on time-out. */
    public Activity awaitNext(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            run(100);
            Activity next = follow();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The root of what is in front: a showing dialog, or the current activity. */
    public View front() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Finds a visible view showing exactly this text, in front first. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps what a user taps: the view showing this text, or its nearest clickable parent; ">"
     * swipes the pager in front to its next page, and "." taps the middle of the screen.
     */
    public boolean tap(String text) {
        View root = front();
        if (">".equals(text)) {
            ViewPager pager = find(root, ViewPager.class);
            if (pager == null || pager.getAdapter() == null || pager.getCurrentItem() + 1 >= pager.getAdapter().getCount()) {
                return false;
            }
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        } else if (".".equals(text)) {
            View v = clickableAt(root, root.getWidth() / 2, root.getHeight() / 2);
            if (v == null) {
                return false;
            }
            v.performClick();
        } else {
            View v = withText(root, text);
            while (v != null && !v.isClickable() && v.getParent() instanceof View) {
                if (v.getParent() instanceof AdapterView) {
                    // a list row: the list clicks its item, as under a user's finger
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    run(100);
                    return true;
                }
                v = (View) v.getParent();
            }
            if (v == null) {
                return false;
            }
            v.performClick();
        }
        run(100);
        return true;
    }

    /** The deepest visible clickable view under this point of the window. */
    private static View clickableAt(View v, int x, int y) {
        android.graphics.Rect r = new android.graphics.Rect();
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) {
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = clickableAt(((ViewGroup) v).getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return v.isClickable() ? v : null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws what is in front into a PNG. */
    public File screenshot(File file) throws Exception {
        View root = front();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Signs in as a data-set user of the accounts area with the session that the stand-in already
     * has open for it, as signIn() does for user 10001.
     */
    public static void signIn(String userId, String sessionid) {
        com.fenbenex.live.bean.UserInfo user = new com.fenbenex.live.bean.UserInfo();
        user.setUser_id(userId);
        user.setSessionid(sessionid);
        user.setSession_id(sessionid);
        com.fenbenex.live.utils.SharedPreferencesUtils.setUserinfo(org.robolectric.RuntimeEnvironment.getApplication(), user);
        LiveApplication.getInstance().setLogin(true);
        LiveApplication.getInstance().setUserInfo(com.fenbenex.live.utils.SharedPreferencesUtils.getUserInfo(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    /** The SMS code that the stand-in last sent to this phone, read from its log as a user reads the message; null if none. */
    public static String smsCode(String mobile) {
        File log = new File(new File(System.getProperty("standin.keystore", "target/stand-in.jks")).getAbsoluteFile().getParentFile(), "stand-in.log");
        String code = null;
        try {
            for (String line : java.nio.file.Files.readAllLines(log.toPath(), java.nio.charset.StandardCharsets.UTF_8)) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("SMS code (\\d{6}) to " + mobile + " ").matcher(line);
                if (m.find()) {
                    code = m.group(1);
                }
            }
        } catch (java.io.IOException e) {
            return null;
        }
        return code;
    }
}
