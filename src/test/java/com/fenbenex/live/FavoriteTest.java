/*
 * Favourites rooms from each room's options menu, then opens FavoriteActivity and reads the room
 * numbers from its DragListView adapter. Menu actions are sent straight to onOptionsItemSelected
 * as RoboMenuItem objects. In edit mode the order is changed in the adapter's list and saved with
 * the complete action. Re-opening the page shows the order the server kept. A delete goes through
 * a confirmation dialog. Un-favouriting from a room that is already a favourite empties the list
 * and shows the empty view.
 */
package com.fenbenex.live;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.activity.FavoriteActivity;
import com.fenbenex.live.activity.MainActivity;
import com.fenbenex.live.adapter.FavoriteDragAdapter;
import com.fenbenex.live.bean.FavoriteCastRoom;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourite rooms: added from a room's menu, listed, opened, reordered and deleted (FavoriteActivity). */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    private final AppDriver app = new AppDriver();

    private void favourite(String num) {
        MainActivity room = LiveRoomTest.openRoom(app, num);
        app.run(300);
        room.onOptionsItemSelected(new RoboMenuItem(R.id.menu_favorite));
        app.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Clears the toast so the next favourite's wait sees its own "收藏成功" and not this one.
        ShadowToast.reset();
    }

    private FavoriteActivity open() {
        FavoriteActivity page = app.launch(FavoriteActivity.class, new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class));
        // The load counts as finished once the refresh spinner stops. The 200 ms run lets the
        // adapter take the rows.
        app.await(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) page.findViewById(R.id.refresh)).isRefreshing(), 5000);
        app.run(200);
        return page;
    }

    private static FavoriteDragAdapter adapter(FavoriteActivity page) {
        return (FavoriteDragAdapter) ((DragListView) page.findViewById(R.id.list)).getAdapter();
    }

    private static List<String> rooms(FavoriteActivity page) {
        List<String> out = new ArrayList<>();
        // Each item is a Pair whose second value is the room.
        for (androidx.core.util.Pair<Integer, FavoriteCastRoom> p : adapter(page).getItemList()) {
            out.add(p.second.getCast_room_num());
        }
        return out;
    }

    private static View row(FavoriteActivity page, int position) {
        RecyclerView list = ((DragListView) page.findViewById(R.id.list)).getRecyclerView();
        // The RecyclerView has no size in the test. Measuring and laying it out at 480x800 creates
        // its view holders, because findViewHolderForAdapterPosition finds only rows that are laid
        // out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void roomsFavouritedInTheRoomAreListedReorderedAndDeleted() {
        LiveRoomTest.signIn();
        favourite("1001");
        favourite("1003");
        FavoriteActivity page = open();
        assertEquals(java.util.Arrays.asList("1001", "1003"), rooms(page));
        assertTrue(AppDriver.texts(row(page, 0)).contains("房间号:1001"));

        row(page, 1).performClick();
        Intent room = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1003", room.getStringExtra("cast_room_num"));

        // edit: drag 1003 above 1001 and finish; the order is kept
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit));
        // Reorders the adapter's item list in place, so the complete action sees 1003 before 1001.
        Collections.swap(adapter(page).getItemList(), 0, 1);
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_compelte));
        app.run(500);
        assertEquals(java.util.Arrays.asList("1003", "1001"), rooms(open()));

        // edit: tick 1003 and delete it
        FavoriteActivity again = (FavoriteActivity) app.current;
        again.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit));
        // In edit mode, tapping row 0 ticks 1003 for deletion.
        row(again, 0).performClick();
        again.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
        assertNotNull(app.dialog());
        ((androidx.appcompat.app.AlertDialog) app.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.run(500);
        assertEquals(Collections.singletonList("1001"), rooms(again));
        // Both the page that did the delete and a fresh open must show only 1001.
        assertEquals(Collections.singletonList("1001"), rooms(open()));

        // and from the room's menu again: the room knows it is a favourite and takes it back
        MainActivity r = LiveRoomTest.openRoom(app, "1001");
        app.run(500);
        r.onOptionsItemSelected(new RoboMenuItem(R.id.menu_favorite));
        // The room must report removing the favourite; the fresh list is then empty and the empty
        // view is visible.
        app.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()), 5000);
        FavoriteActivity none = open();
        assertTrue(rooms(none).isEmpty());
        assertEquals(View.VISIBLE, none.findViewById(R.id.linear_empty).getVisibility());
    }
}
