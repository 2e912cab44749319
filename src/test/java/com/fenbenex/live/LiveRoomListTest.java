/*
 * Opens the room list with its default three rooms and types into R.id.edit_search, giving the
 * filter 200 ms of main-looper time before reading the adapter. With one match left, it clicks the
 * row's column button and then its content, checking each started intent. A search by room number
 * then finds a host whose column button is GONE. A search with no match empties the list and shows
 * R.id.text_empty.
 */
package com.fenbenex.live;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenbenex.live.activity.LiveRoomListActivity;
import com.fenbenex.live.activity.MainActivity;
import com.fenbenex.live.activity.NewColumnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room list (LiveRoomListActivity): filter the rooms, open a room or its host's column. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomListTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void filterThenOpenARoomOrItsColumn() {
        LiveRoomListActivity rooms = app.launch(LiveRoomListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveRoomListActivity.class));
        ListView list = rooms.findViewById(R.id.list);
        app.await(() -> list.getAdapter().getCount() == 3, 5000);

        ((EditText) rooms.findViewById(R.id.edit_search)).setText("陈");
        app.run(200);
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row for position 0, so its buttons can be
        // clicked without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(AppDriver.texts(row).contains("房间号:1002"));

        row.findViewById(R.id.img_go_daoshi).performClick();
        Intent column = shadowOf(rooms).getNextStartedActivity();
        assertEquals(NewColumnActivity.class.getName(), column.getComponent().getClassName());
        // The column intent carries this host's category, 15; the room intent carries only the
        // room number, as cast_room_num.
        assertEquals("15", column.getStringExtra("category"));
        row.findViewById(R.id.linear_content).performClick();
        Intent room = shadowOf(rooms).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1002", room.getStringExtra("cast_room_num"));

        // a host without a column has no column button; a search that finds nothing says so
        ((EditText) rooms.findViewById(R.id.edit_search)).setText("1003");
        // Matching "1003" shows that the filter checks room numbers as well as names.
        app.run(200);
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.img_go_daoshi).getVisibility());
        ((EditText) rooms.findViewById(R.id.edit_search)).setText("没有这个人");
        app.run(200);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, rooms.findViewById(R.id.text_empty).getVisibility());
    }
}
