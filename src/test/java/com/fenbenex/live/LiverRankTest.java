/*
 * Drives LiverRankActivity through the shared AppDriver, launching it with a "category" extra and
 * reading its recycler rows. Each test lays the list out so rows exist, then checks row texts and
 * the Intent a row tap starts toward MainActivity.
 */
package com.fenbenex.live;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.activity.LiverRankActivity;
import com.fenbenex.live.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Host rankings (LiverRankActivity): hot and new hosts, VIP rooms; open a room. */
@RunWith(RobolectricTestRunner.class)
public class LiverRankTest {

    private final AppDriver app = new AppDriver();

    /**
     * A null category is put as-is. The await blocks until the adapter has at least one item, so
     * every caller sees loaded rows.
     */
    private RecyclerView open(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiverRankActivity.class);
        intent.putExtra("category", category);
        LiverRankActivity page = app.launch(LiverRankActivity.class, intent);
        RecyclerView list = page.findViewById(R.id.recycler);
        app.await(() -> list.getAdapter().getItemCount() > 0, 5000);
        return list;
    }

    /**
     * Without a measure and layout pass the list binds no view holders, so
     * findViewHolderForAdapterPosition returns null. The exact 480×1600 size binds the positions
     * checked here; a position outside that area gives no holder and itemView throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void hotHostsComeByAudienceAndARowOpensTheRoom() {
        // Category "2" holds three hosts by audience: 1001 with 3268 viewers first and 1002 third.
        RecyclerView list = open("2");
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(row(list, 0)).contains("直播号: 1001"));
        assertTrue(AppDriver.texts(row(list, 0)).contains("人数: 3268"));
        assertTrue(AppDriver.texts(row(list, 2)).contains("直播号: 1002"));
        // The click goes to linear_content, and the started Intent is read from app.current's
        // shadow. Defaulting is_vip to true makes a missing extra fail.
        row(list, 0).findViewById(R.id.linear_content).performClick();
        Intent room = shadowOf(app.current).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1001", room.getStringExtra("cast_room_num"));
        assertTrue(!room.getBooleanExtra("is_vip", true));
    }

    @Test
    public void newHostsComeLatestFirst() {
        // Category "3" reverses that order by newest: 1002 first, 1001 third.
        RecyclerView list = open("3");
        assertTrue(AppDriver.texts(row(list, 0)).contains("直播号: 1002"));
        assertTrue(AppDriver.texts(row(list, 2)).contains("直播号: 1001"));
    }

    @Test
    public void vipRoomsNeedASignedInUserAndOpenAsVip() {
        LiveRoomTest.signIn();
        // A null category gives the VIP list, which for the signed-in user is the single room
        // 1003.
        RecyclerView list = open(null);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.linear_content).performClick();
        Intent room = shadowOf(app.current).getNextStartedActivity();
        assertEquals("1003", room.getStringExtra("cast_room_num"));
        assertTrue(room.getBooleanExtra("is_vip", false));
    }
}
