package com.fenbenex.live;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command (see README): launches the app under Robolectric with the stand-in server up,
 * lets it run as a user would see it, and for each screen that opens prints its activity name and
 * visible texts and saves a PNG under target/screens/.
 * <p>
 * -Dstart.activity=class name (default: the launcher, GuideActivity); -Dstart.extras=key=value;...
 * (value i:5 for an int, b:true for a boolean, l:a|b for a list of strings); -Dstart.taps=text,text taps views showing those
 * texts, in order, as they appear (">" swipes to the next page, "." taps the middle of the screen);
 * -Dstart.seconds=how long to run (default 20); -Dstart.signedIn=true starts as the data set's user
 * 10001 on a device that stayed signed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone's screen: the charts size their text in pixels for a dense one
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "com.fenbenex.live.activity.GuideActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(";")) {
            if (!pair.contains("=")) {
                continue;
            }
            String key = pair.substring(0, pair.indexOf('='));
            String value = pair.substring(pair.indexOf('=') + 1);
            if (value.startsWith("i:")) {
                intent.putExtra(key, Integer.parseInt(value.substring(2)));
            } else if (value.startsWith("b:")) {
                intent.putExtra(key, Boolean.parseBoolean(value.substring(2)));
            } else if (value.startsWith("l:")) {
                intent.putStringArrayListExtra(key, new ArrayList<>(Arrays.asList(value.substring(2).split("\\|"))));
            } else {
                intent.putExtra(key, value);
            }
        }
        List<String> taps = new ArrayList<>();
        for (String t : System.getProperty("start.taps", "").split(",")) {
            if (!t.trim().isEmpty()) {
                taps.add(t.trim());
            }
        }
        long end = System.currentTimeMillis() + 1000L * Long.parseLong(System.getProperty("start.seconds", "20"));

        AppDriver app = new AppDriver();
        if (Boolean.getBoolean("start.signedIn")) {
            AppDriver.signIn();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        app.launch(cls, intent);
        int shown = 0;
        String last = "";
        while (System.currentTimeMillis() < end) {
            app.run(500);
            String screen = app.current.getClass().getSimpleName() + (app.dialog() != null ? " (dialog)" : "");
            List<String> seen = AppDriver.texts(app.front());
            String texts = String.join(" | ", seen);
            seen.sort(null);
            // a carousel that only turns shows nothing new
            if (!(screen + seen).equals(last)) {
                last = screen + seen;
                shown++;
                File png = app.screenshot(new File("target/screens", String.format("%02d-%s.png", shown, screen.replace(" (dialog)", "-dialog"))));
                System.out.println("== " + screen + "  [" + png + "]");
                System.out.println("   " + texts);
            }
            if (!taps.isEmpty() && app.tap(taps.get(0))) {
                System.out.println("-- tapped \"" + taps.remove(0) + "\"");
                continue;
            }
            app.follow();
        }
        // pictures that arrive after the last text change show in a last PNG of the screen in front
        System.out.println("== last screen  [" + app.screenshot(new File("target/screens", String.format("%02d-last.png", shown + 1))) + "]");
        System.out.println("Screens opened: " + Arrays.toString(app.opened.stream().map(a -> a.getClass().getSimpleName()).toArray()));
    }
}
