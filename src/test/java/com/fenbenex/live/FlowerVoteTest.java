/*
 * Flower and tip flows. FlowerActivity for room 1002 turns a count into a confirmation dialog that
 * states the coin cost. After the confirmation, the server's answer appears in a dialog, and the
 * room's live feed shows the gift at the top. VoteActivity takes a chosen amount and, after
 * confirmation, starts PayActivity with it. Every confirmation taps the positive button of the
 * front AlertDialog.
 */
package com.fenbenex.live;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.activity.FlowerActivity;
import com.fenbenex.live.activity.MainActivity;
import com.fenbenex.live.activity.PayActivity;
import com.fenbenex.live.activity.VoteActivity;
import com.fenbenex.live.fragment.LiveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flowers for a room (FlowerActivity) and a tip (VoteActivity, on to PayActivity). */
@RunWith(RobolectricTestRunner.class)
public class FlowerVoteTest {

    private final AppDriver app = new AppDriver();

    private FlowerActivity flowers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowerActivity.class);
        intent.putExtra("cast_room_num", "1002");
        return app.launch(FlowerActivity.class, intent);
    }

    private void confirm() {
        AlertDialog dialog = (AlertDialog) app.dialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void flowersCostTwoCoinsEachAndShowInTheRoom() {
        GiftTest.signInGiftUser();
        FlowerActivity page = flowers();
        // The send button stays disabled until a count is entered.
        assertFalse(page.findViewById(R.id.button_vote).isEnabled());
        ((EditText) page.findViewById(R.id.edit_vote)).setText(" 3");
        page.findViewById(R.id.button_vote).performClick();
        assertTrue(AppDriver.texts(app.front()).toString(), AppDriver.texts(app.front()).contains("确定送出3朵鲜花吗？将消耗6金币"));
        confirm();
        // The dialog that follows must carry the success text.
        app.await(() -> app.dialog() != null && AppDriver.texts(app.front()).contains("投票成功"), 5000);

        MainActivity room = LiveRoomTest.openRoom(app, "1002");
        RecyclerView feed = LiveRoomTest.page(room, LiveFragment.class).getView().findViewById(R.id.recycler);
        app.await(() -> feed.getAdapter().getItemCount() > 0, 5000);
        // The newest gift is expected at adapter position 0 of the room's feed.
        List<String> top = AppDriver.texts(feed.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(top.toString(), top.contains("直播迷赠送了该直播室3朵鲜花"));
    }

    @Test
    public void tooFewCoinsShowsTheServersMessage() {
        GiftTest.signInGiftUser();
        FlowerActivity page = flowers();
        ((EditText) page.findViewById(R.id.edit_vote)).setText("500");
        page.findViewById(R.id.button_vote).performClick();
        confirm();
        app.await(() -> app.dialog() != null && AppDriver.texts(app.front()).contains("余额不足，请先充值"), 5000);
    }

    @Test
    public void aTipGoesToPaymentWithItsAmount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteActivity.class);
        intent.putExtra("cast_room_num", "1001");
        VoteActivity page = app.launch(VoteActivity.class, intent);
        // The price shows 20 before any choice is made; radio_50 then sets the tip to 50.
        assertEquals("20", ((TextView) page.findViewById(R.id.text_price)).getText().toString());
        page.findViewById(R.id.radio_50).performClick();
        page.findViewById(R.id.button_send).performClick();
        confirm();
        app.run(100);
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent must carry pay type 1, the price 50 and the room number from the tip
        // screen.
        assertEquals(1, pay.getIntExtra("pay_type", 0));
        assertEquals(50, pay.getIntExtra("pay_price", 0));
        assertEquals("1001", pay.getStringExtra("cast_room_num"));
    }
}
