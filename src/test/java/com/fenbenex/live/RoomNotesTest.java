/*
 * Tests NoteFragment and KitBoxFragment by opening a room MainActivity with LiveRoomTest.openRoom
 * and adding each fragment directly over its content view. host() commits the fragment at once,
 * marks it visible and runs the looper so it can load. rows() lays the RecyclerView out at a fixed
 * size so its rows exist and their texts can be read.
 */
package com.fenbenex.live;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.activity.MainActivity;
import com.fenbenex.live.fragment.KitBoxFragment;
import com.fenbenex.live.fragment.NoteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A room's notes (NoteFragment) and kit boxes (KitBoxFragment), hosted in the room as its pager
 * would host them (the room builds three tabs, so neither is reached there).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomNotesTest {

    private final AppDriver app = new AppDriver();

    private <T extends Fragment> T host(MainActivity room, T fragment) {
        // commitNow attaches the fragment synchronously, so its view exists when this returns.
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Marks the fragment visible as a pager would on selecting its tab; run(200) then gives it
        // time to load.
        fragment.setUserVisibleHint(true);
        app.run(200);
        return fragment;
    }

    private static List<String> rows(RecyclerView list) {
        // A RecyclerView creates and binds rows only during layout, so without measuring and
        // laying it out at 480x1600 there would be no row views to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return AppDriver.texts(list);
    }

    @Test
    public void notesShowTheHostsAnswers() {
        MainActivity room = LiveRoomTest.openRoom(app, "1001");
        NoteFragment notes = host(room, NoteFragment.newInstance("1001", false));
        RecyclerView list = notes.getView().findViewById(R.id.recycler);
        // Waits for both notes before reading, since rows() only sees what the adapter holds.
        app.await(() -> list.getAdapter().getItemCount() == 2, 5000);
        List<String> texts = rows(list);
        assertTrue(texts.toString(), texts.contains("红利策略继续持有。"));
        assertTrue(texts.contains("股票代码: 600519"));
    }

    @Test
    public void kitBoxesAskALoggedOutUserToLogInAndListTheUsersBoxes() {
        MainActivity room = LiveRoomTest.openRoom(app, "1001");
        KitBoxFragment out = host(room, KitBoxFragment.newInstance("1001"));
        // Logged out, the unlogged layout is shown and the logged-in one is gone.
        assertEquals(View.VISIBLE, out.getView().findViewById(R.id.layout_unlogin).getVisibility());
        assertEquals(View.GONE, out.getView().findViewById(R.id.layout_login).getVisibility());
        out.getView().findViewById(R.id.button_login).performClick();
        Intent login = shadowOf(room).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen must be started with page 1.
        assertEquals(1, login.getIntExtra("page", -1));

        // After signing in, the room is opened anew and a new fragment added, because the first
        // was built for a logged-out user.
        LiveRoomTest.signIn();
        MainActivity again = LiveRoomTest.openRoom(app, "1001");
        KitBoxFragment boxes = host(again, KitBoxFragment.newInstance("1001"));
        RecyclerView list = boxes.getView().findViewById(R.id.recycler);
        app.await(() -> list.getAdapter().getItemCount() == 2, 5000);
        assertTrue(rows(list).contains("老周的中线金股池"));
        assertEquals(View.VISIBLE, boxes.getView().findViewById(R.id.layout_login).getVisibility());
    }
}
