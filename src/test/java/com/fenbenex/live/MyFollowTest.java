/*
 * Checks the follows screen in its two modes, columns by default and tutors when the intent
 * carries type 1. Each test sets server state through direct HTTP calls, launches the screen and
 * waits for the row. Clicking the row is checked by decoding the Base64 PageUrl of the next
 * started intent. Tapping the row's follow control must then drop the row, and the API is asked to
 * confirm the follow is gone. Tests that touch the shared favourite rooms restore them in finally
 * blocks, so a failed assertion still leaves the account as it was.
 */
package com.fenbenex.live;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.fenbenex.live.activity.MyFollowActivity;
import com.fenbenex.live.activity.SSWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My follows (MyFollowActivity): followed columns and tutors. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowTest {

    private final AppDriver app = new AppDriver();

    /** A call to the stand-in as the column page makes it for user 10001; the reply's body. */
    private static String call(String path, String form) {
        return call("https://vip-api.example/api/", path, form);
    }

    /** The same on the older API, as the live room makes it. */
    private static String oldCall(String path, String form) {
        return call("http://vip-api2.example:8003/api/", path, form);
    }

    /**
     * Appends the source and session parameters with "&" when the path already has a query and
     * with "?" otherwise, so "user/follow/column/check?category=12" gets "&source=3&sessionid=..."
     * added. A null form sends a GET and any other form is posted url-encoded. The reply body
     * comes back as text for plain substring checks.
     */
    private static String call(String base, String path, String form) {
        try {
            okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(base + path
                    + (path.contains("?") ? "&" : "?") + "source=3&sessionid=9f3c2a61d0b84e7a");
            if (form != null) {
                request.post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"), form));
            }
            return new okhttp3.OkHttpClient().newCall(request.build()).execute().body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private boolean shows(MyFollowActivity a, String text) {
        return AppDriver.texts(a.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void aFollowedColumnIsListedOpensItsLiveRoomAndUnfollowingRemovesIt() {
        AppDriver.signIn();
        call("user/follow/column/add", "category=12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFollowActivity.class);
        MyFollowActivity follows = app.launch(MyFollowActivity.class, intent);
        app.await(() -> shows(follows, "老周说盘"), 5000);
        assertEquals("关注专栏", ((android.widget.TextView) follows.findViewById(R.id.text_title)).getText().toString());

        View row = AppDriver.withText(follows.getWindow().getDecorView(), "老周说盘");
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        android.widget.ListView list = follows.findViewById(R.id.list);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        Intent room = shadowOf(follows).getNextStartedActivity();
        assertEquals(SSWebActivity.class.getName(), room.getComponent().getClassName());
        // The room opens inside a web screen whose url carries the target page Base64-encoded in
        // PageUrl, so the check decodes it and looks for the live-room path with column 12.
        String pageUrl = android.net.Uri.parse(room.getStringExtra("url")).getQueryParameter("PageUrl");
        assertTrue(new String(Base64.decode(pageUrl, Base64.DEFAULT)).contains("LiveRoom?CMSColumn=12"));

        // The follow control inside the row unfollows without leaving the screen; the list is
        // polled until the name is gone.
        row.findViewById(R.id.text_follow).performClick();
        app.await(() -> !shows(follows, "老周说盘"), 5000);
        // the column's own follow state says so too
        assertTrue(call("user/follow/column/check?category=12", null).contains("\"is_follow\":false"));
    }

    private Intent tutorsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFollowActivity.class);
        // A "type" extra of 1 switches the screen to the tutors list; without it the column list
        // is shown, as the first test relies on.
        intent.putExtra("type", 1);
        return intent;
    }

    @Test
    public void aFollowedTutorIsListedOpensTheRoomAndUnfollowingRemovesIt() {
        AppDriver.signIn();
        // Records whether room 1002 was a favourite before this test added it, so the finally
        // block can add it back after the test's own unfollow; if it was not, the room stays
        // unfollowed.
        boolean before = oldCall("user/check_favorite_cast_room?cast_room_num=1002", null).contains("\"is_fav\":true");
        oldCall("user/add_favorite_cast_room", "cast_room_num=1002");
        try {
            followedTutor();
        } finally {
            if (before) {
                oldCall("user/add_favorite_cast_room", "cast_room_num=1002");
            }
        }
    }

    private void followedTutor() {
        MyFollowActivity tutors = app.launch(MyFollowActivity.class, tutorsIntent());
        app.await(() -> shows(tutors, "陈晓"), 5000);
        assertEquals("关注导师", ((android.widget.TextView) tutors.findViewById(R.id.text_title)).getText().toString());
        View row = AppDriver.withText(tutors.getWindow().getDecorView(), "陈晓");
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        android.widget.ListView list = tutors.findViewById(R.id.list);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        String pageUrl = android.net.Uri.parse(shadowOf(tutors).getNextStartedActivity().getStringExtra("url")).getQueryParameter("PageUrl");
        assertTrue(new String(Base64.decode(pageUrl, Base64.DEFAULT)).contains("LiveRoom?id=1002"));

        row.findViewById(R.id.text_follow).performClick();
        app.await(() -> !shows(tutors, "陈晓"), 5000);
        // the room is no longer a favourite either
        assertTrue(oldCall("user/check_favorite_cast_room?cast_room_num=1002", null).contains("\"is_fav\":false"));
    }

    @Test
    public void withNoTutorFollowedTheEmptyPageLeadsToTheRoomList() {
        AppDriver.signIn();
        // this user's favourite rooms are put aside for the test and back after it
        com.google.gson.JsonArray saved = com.google.gson.JsonParser.parseString(oldCall("user/favorite_cast_room_list?size=100", null))
                .getAsJsonObject().getAsJsonArray("data");
        // Each saved room is removed by its cast_room_num so the tutor list comes up empty, and
        // the same array is replayed in finally to add them back whatever the outcome. Because the
        // list is fetched with size=100, at most 100 rooms are put aside and restored.
        for (com.google.gson.JsonElement room : saved) {
            oldCall("user/del_favorite_cast_room", "cast_room_num=" + room.getAsJsonObject().get("cast_room_num").getAsString());
        }
        try {
            emptyTutorsPage();
        } finally {
            for (com.google.gson.JsonElement room : saved) {
                oldCall("user/add_favorite_cast_room", "cast_room_num=" + room.getAsJsonObject().get("cast_room_num").getAsString());
            }
        }
    }

    private void emptyTutorsPage() {
        MyFollowActivity tutors = app.launch(MyFollowActivity.class, tutorsIntent());
        View empty = tutors.findViewById(R.id.empty_text);
        // Visibility is polled rather than checked once, since the empty state is decided only
        // after the list reply arrives.
        app.await(() -> empty.getVisibility() == View.VISIBLE, 5000);
        assertFalse(shows(tutors, "老周"));
        empty.performClick();
        Intent rooms = shadowOf(tutors).getNextStartedActivity();
        String pageUrl = android.net.Uri.parse(rooms.getStringExtra("url")).getQueryParameter("PageUrl");
        // The empty text's click starts a web screen whose decoded PageUrl points at the room
        // list.
        assertTrue(new String(Base64.decode(pageUrl, Base64.DEFAULT)).contains("waplive/roomlist"));
    }
}
