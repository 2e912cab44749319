/*
 * Opens MainInputActivity with the extras a live room passes: room "1002", type 1, the emotion
 * flag and an optional reply prefix. It sends text, then reopens the room through LiveRoomTest to
 * read the texts of its chat list. Every test signs in first with LiveRoomTest.signIn.
 */
package com.fenbenex.live;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbenex.live.activity.MainActivity;
import com.fenbenex.live.activity.MainInputActivity;
import com.fenbenex.live.fragment.InteractionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Posting in a live room (MainInputActivity): a message, a reply, emoji; a blank message. */
@RunWith(RobolectricTestRunner.class)
public class MainInputTest {

    private final AppDriver app = new AppDriver();

    /** Opens the input as the room's bar (or a tapped chat message, with its name) does. */
    private MainInputActivity open(boolean emotion, String name) {
        // With "emotion" true the input opens on the emoji panel. A "name" extra prefills the edit
        // text with the reply prefix.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainInputActivity.class);
        intent.putExtra("emotion", emotion);
        intent.putExtra("cast_room_num", "1002");
        intent.putExtra("type", 1);
        if (name != null) {
            intent.putExtra("name", name);
        }
        return app.launch(MainInputActivity.class, intent);
    }

    /**
     * Item 1 of the room pager is the chat. The texts come back in the list's display order.
     */
    private List<String> chatOfRoom() {
        MainActivity room = LiveRoomTest.openRoom(app, "1002");
        ((ViewPager) room.findViewById(R.id.viewpager)).setCurrentItem(1);
        InteractionFragment chat = LiveRoomTest.page(room, InteractionFragment.class);
        RecyclerView list = chat.getView().findViewById(R.id.recycler);
        app.await(() -> list.getAdapter().getItemCount() > 0, 5000);
        return AppDriver.texts(list);
    }

    @Test
    public void aMessageAndAReplyShowInTheRoomsChat() {
        LiveRoomTest.signIn();
        MainInputActivity input = open(false, null);
        ((EditText) input.findViewById(R.id.edittext)).setText("请问量能怎么看？");
        input.findViewById(R.id.button_send).performClick();
        app.await(input::isFinishing, 5000);

        MainInputActivity reply = open(false, "[回复]短线小能手:");
        EditText edit = reply.findViewById(R.id.edittext);
        assertEquals("[回复]短线小能手:", edit.getText().toString());
        edit.append("同问");
        reply.findViewById(R.id.button_send).performClick();
        app.await(reply::isFinishing, 5000);

        List<String> chat = chatOfRoom();
        assertTrue(chat.toString(), chat.contains("[回复]短线小能手:同问"));
        assertTrue(chat.contains("请问量能怎么看？"));
        // The reply, sent second, sits above the first message, so the chat lists newest first.
        // "价值投资者" is text the room already holds.
        assertTrue(chat.indexOf("[回复]短线小能手:同问") < chat.indexOf("请问量能怎么看？"));
        assertTrue(chat.contains("价值投资者"));
    }

    @Test
    public void anEmojiGoesIntoTheText() {
        LiveRoomTest.signIn();
        MainInputActivity input = open(true, null);
        app.await(() -> input.findViewById(R.id.container).isShown(), 3000);
        GridView grid = findGrid(input.findViewById(R.id.container));
        app.await(() -> (grid == null ? findGrid(input.findViewById(R.id.container)) : grid) != null, 3000);
        // The grid may appear only after the container shows, hence the second wait before it is
        // looked up again. A click on item 0 must put text in the edit field and leave the send
        // button visible.
        GridView emoji = findGrid(input.findViewById(R.id.container));
        emoji.performItemClick(emoji.getChildAt(0), 0, 0);
        EditText edit = input.findViewById(R.id.edittext);
        assertTrue(edit.getText().length() > 0);
        assertEquals(android.view.View.VISIBLE, input.findViewById(R.id.button_send).getVisibility());
    }

    /**
     * Depth-first search returning the first GridView that is shown. Hidden grids are passed over,
     * and null comes back when none is shown.
     */
    private static GridView findGrid(android.view.View v) {
        if (v instanceof GridView && v.isShown()) {
            return (GridView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    @Test
    public void aBlankMessageShowsTheServersMessageAndStays() {
        LiveRoomTest.signIn();
        MainInputActivity input = open(false, null);
        ((EditText) input.findViewById(R.id.edittext)).setText("   ");
        input.findViewById(R.id.button_send).performClick();
        app.await(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(!input.isFinishing());
    }
}
