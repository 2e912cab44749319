/*
 * Checks the room-list cache from end to end: it opens LiveRoomListActivity, awaits three rows,
 * then reads AllCastRoomTable directly through DBFlow and the saved signature from the "settings"
 * preferences. Both tests share this sequence through openRoomList, cached and savedEtag, and
 * loadOnce bundles the first pass. The second test replaces the served room list with
 * StandIn.put("rooms", ...). restoreData clears that override after each test, so the next test
 * starts from the default three rooms.
 */
package com.fenbenex.live;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.fenbenex.live.activity.LiveRoomListActivity;
import com.fenbenex.live.database.livedatabase.AllCastRoomTable;
import com.fenbenex.live.database.livedatabase.LiveDatabase;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The live-room list cache (AllCastRoomTable) as LiveRoomListActivity's fragment uses it through
 * LiveRoomListModelImpl: the server's list is shown, saved in the table and its signature kept;
 * the next request sends the signature back, and while the rooms are unchanged the list is read
 * from the table.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomCacheTest {

    private final AppDriver app = new AppDriver();

    @After
    public void restoreData() {
        // Without this reset, the two-room list set by changedRoomsReplaceTheCacheAndTheSignature
        // would be served to whichever test runs after it.
        StandIn.put("rooms", null);
    }


    private ListView openRoomList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomListActivity.class);
        return app.launch(LiveRoomListActivity.class, intent).findViewById(R.id.list);
    }

    /**
     * Reads items straight from the adapter, so rows not yet laid out are included. Each item is
     * cast to AllCastRoomTable, so any other item type makes the test throw.
     */
    private static List<AllCastRoomTable> shown(ListView list) {
        List<AllCastRoomTable> rooms = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rooms.add((AllCastRoomTable) list.getAdapter().getItem(i));
        }
        return rooms;
    }

    private static List<AllCastRoomTable> cached() {
        // Queries the table through the database's writable handle; toListClose closes the cursor
        // after copying the rows, and this runs on every poll inside await.
        return SQLite.select().from(AllCastRoomTable.class)
                .queryResults(FlowManager.getDatabase(LiveDatabase.class).getWritableDatabase()).toListClose();
    }

    /**
     * Compares by room number only, as a set, so row order and the other fields do not affect the
     * assertions.
     */
    private static Set<String> numbers(List<AllCastRoomTable> rooms) {
        Set<String> out = new HashSet<>();
        for (AllCastRoomTable room : rooms) {
            out.add(room.getCast_room_num());
        }
        return out;
    }

    private static String savedEtag() {
        // Null means no signature has been saved under new_etag_live_list yet.
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("new_etag_live_list", null);
    }

    private String loadOnce() {
        ListView list = openRoomList();
        app.await(() -> list.getAdapter().getCount() == 3, 5000);
        // The table is awaited separately from the list, because the save may finish after the
        // rows are shown.
        app.await(() -> cached().size() == 3, 5000);
        return savedEtag();
    }

    @Test
    public void serverListIsShownCachedAndThenReadBackWithTheSavedSignature() {
        ListView list = openRoomList();
        app.await(() -> list.getAdapter().getCount() == 3, 5000);
        Set<String> rooms = new HashSet<>(Arrays.asList("1001", "1002", "1003"));
        assertEquals(rooms, numbers(shown(list)));
        app.await(() -> cached().size() == 3, 5000);
        assertEquals(rooms, numbers(cached()));
        String etag = savedEtag();
        assertNotNull(etag);
        // The application's in-memory signature must equal the stored one, since the next request
        // is expected to send it back.
        assertEquals(etag, LiveApplication.getInstance().getEtagLiveListNew());

        // unchanged rooms: the server answers nothing new and the rows come from the table, which
        // is told apart here by a name that only the table holds
        AllCastRoomTable marked = cached().get(0);
        // The nick name is changed only in the table. If the second open showed the server's rows
        // instead, no shown room would carry this name.
        marked.setNick_name("只在缓存里");
        marked.save();
        ListView again = openRoomList();
        app.await(() -> again.getAdapter().getCount() == 3, 5000);
        assertEquals(rooms, numbers(shown(again)));
        assertTrue(shown(again).stream().anyMatch(room -> "只在缓存里".equals(room.getNick_name())));
        // An unchanged answer must leave the stored signature as it was.
        assertEquals(etag, savedEtag());
    }

    @Test
    public void changedRoomsReplaceTheCacheAndTheSignature() {
        String etag = loadOnce();
        // Two rooms: 1001 is kept and 1004 is new, so 1002 and 1003 must leave the table rather
        // than the new rows being added to it.
        StandIn.put("rooms", "[{\"cast_room_num\":\"1001\",\"cast_room_name\":\"老周的直播室\",\"cast_name_pinyin\":\"laozhou\","
                + "\"nick_name\":\"老周\",\"head_img\":\"https://img.host.example/png/3a7bd5/120x120.png\",\"is_live\":false,"
                + "\"column_category\":12},{\"cast_room_num\":\"1004\",\"cast_room_name\":\"李娜的直播室\",\"cast_name_pinyin\":\"lina\","
                + "\"nick_name\":\"李娜\",\"head_img\":\"https://img.host.example/png/8e44ad/120x120.png\",\"is_live\":true,"
                + "\"column_category\":0}]");

        ListView list = openRoomList();
        app.await(() -> list.getAdapter().getCount() == 2, 5000);
        Set<String> rooms = new HashSet<>(Arrays.asList("1001", "1004"));
        assertEquals(rooms, numbers(shown(list)));
        // The set is awaited first. The size check then rules out duplicate rows, and the
        // signature must differ from the one saved by the first load.
        app.await(() -> numbers(cached()).equals(rooms), 5000);
        assertEquals(2, cached().size());
        assertNotEquals(etag, savedEtag());
        assertEquals(savedEtag(), LiveApplication.getInstance().getEtagLiveListNew());
    }
}
