/*
 * Robolectric tests for kit boxes and investment notes: the user's lists, a box's detail and
 * countdown, the note contracts, buying a note and paying. Most tests first sign in with the
 * old-API session, then drive screens through one AppDriver. After following into another screen,
 * they set app.current back to the screen they return to. account() reads a balance straight from
 * the account endpoint, so coin changes are checked against the server rather than the app's
 * display. Activity results are handed between screens by hand with receiveResult, and each test
 * waits on the text or toast the next step depends on.
 */
package com.fenbenex.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenbenex.live.activity.AliPayActivity;
import com.fenbenex.live.activity.KitBoxContentActivity;
import com.fenbenex.live.activity.KitBoxDetailActivity;
import com.fenbenex.live.activity.KitBoxPurchaseActivity;
import com.fenbenex.live.activity.LiveTermActivity;
import com.fenbenex.live.activity.MyCouponActivity;
import com.fenbenex.live.activity.MyKitBoxActivity;
import com.fenbenex.live.activity.MyPnoteActivity;
import com.fenbenex.live.activity.PayActivity;
import com.fenbenex.live.bean.Coupon;
import com.fenbenex.live.constants.Code;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Kit boxes and investment notes: MyKitBoxActivity, MyPnoteActivity, KitBoxContentActivity,
 * KitBoxPurchaseActivity with MyCouponActivity and PayActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class KitBoxTest {

    private final AppDriver app = new AppDriver();

    /**
     * Checks whether any text in the activity's whole window equals the given text.
     */
    private boolean shows(Activity a, String text) {
        return AppDriver.texts(a.getWindow().getDecorView()).contains(text);
    }

    /** Taps the "查看详情" of the row showing this name. */
    private void openDetail(Activity a, String name) {
        // Climbs from the view showing the name up to the first ancestor that contains a detail
        // button, which is that row. A missing name fails with a NullPointerException.
        View row = AppDriver.withText(a.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.text_watch_detail) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.text_watch_detail).performClick();
    }

    /** One number as the stand-in now holds it for user 10001 on the older API. */
    static int account(String field) {
        try {
            okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url("http://vip-api2.example:8003/api/crm/account?source=3&sessionid=9f3c2a61d0b84e7a").build()).execute();
            return com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get(field).getAsInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void myNotesAndKitBoxesListAndOpenWhatWasBought() {
        PersonalCentreTest.signInWithOldApiSession();
        MyKitBoxActivity mine = app.launch(MyKitBoxActivity.class, null);
        app.await(() -> shows(mine, "价值成长精选"), 5000);
        // The second list's item must not be on the first tab.
        assertFalse(shows(mine, "短线掘金计划"));
        openDetail(mine, "价值成长精选");
        KitBoxContentActivity note = (KitBoxContentActivity) app.follow();
        // A default of 0 makes a missing extra fail, since a note is expected to carry pk_type 1.
        assertEquals(1, note.getIntent().getIntExtra("pk_type", 0));
        // The note's head and its entries come in two replies.
        app.await(() -> shows(note, "新增一只医药股，回调到20日均线附近分批建仓。")
                && shows(note, "精选三到五只价值成长股，给出买点、仓位与止损。"), 5000);
        // The entries' header text must also be shown.
        assertTrue(shows(note, "笔记内容"));

        // The last follow moved the driver to the note, so it is pointed back at the list before
        // that list's pager is used.
        app.current = mine;
        ((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(1);
        app.await(() -> shows(mine, "短线指标宝箱"), 5000);
        openDetail(mine, "短线指标宝箱");
        KitBoxContentActivity box = (KitBoxContentActivity) app.follow();
        // The default is reversed to 1 here, so a missing extra fails for a box, which expects
        // pk_type 0.
        assertEquals(0, box.getIntent().getIntExtra("pk_type", 1));
        app.await(() -> shows(box, "指标二：MACD零轴上方金叉。") && shows(box, "老周的直播室"), 5000);
    }

    @Test
    public void aKitBoxDetailShowsItsReplyAndCountsDownToItsEnd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitBoxDetailActivity.class);
        // A box, not a note: its id goes as a long and "is_pnote" is false.
        intent.putExtra("kit_box_id", 401L);
        intent.putExtra("is_pnote", false);
        KitBoxDetailActivity box = app.launch(KitBoxDetailActivity.class, intent);
        app.await(() -> shows(box, "短线指标宝箱"), 5000);
        assertTrue(shows(box, "59") && shows(box, "99") && shows(box, "100") && shows(box, "订阅后可看全部内容。"));
        TextView countDown = box.findViewById(R.id.text_count_down);
        // Waits for the countdown to tick into its seconds form.
        app.await(() -> countDown.getText().toString().endsWith("秒"), 3000);
        // The text must not be the variant that counts down to the start, so the box is counting
        // down to its end.
        assertFalse(countDown.getText().toString().startsWith("距离活动开始"));
    }

    @Test
    public void notesInServiceAndEndedAreApartAndTheContractOpens() {
        PersonalCentreTest.signInWithOldApiSession();
        MyPnoteActivity notes = app.launch(MyPnoteActivity.class, null);
        app.await(() -> shows(notes, "价值成长精选"), 5000);
        ((ViewPager) notes.findViewById(R.id.viewpager)).setCurrentItem(1);
        app.await(() -> shows(notes, "短线掘金计划"), 5000);
        // The ended tab shows each note's order number.
        assertTrue(shows(notes, "订单号: 770002"));

        View row = AppDriver.withText(notes.getWindow().getDecorView(), "短线掘金计划");
        while (row.findViewById(R.id.text_watch_contract) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.text_watch_contract).performClick();
        // The contract link is opened after the click has had time to run, so the test waits
        // before taking the intent.
        app.await(() -> shadowOf(notes).peekNextStartedActivity() != null, 5000);
        Intent contract = shadowOf(notes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contract.getAction());
        // The contract opens as a plain VIEW intent on the note's contract address, carrying its
        // contract number.
        assertEquals("https://h5.live.example/contract/?no=HT20250801002", contract.getDataString());
    }

    private KitBoxPurchaseActivity purchase() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitBoxPurchaseActivity.class);
        // The price goes as an int and the id as a long.
        intent.putExtra("price", 120);
        intent.putExtra("kit_box_id", 303L);
        intent.putExtra("kit_box_name", "波段操作笔记");
        intent.putExtra("kit_box_time", "服务期: 2个月");
        return app.launch(KitBoxPurchaseActivity.class, intent);
    }

    @Test
    public void aNoteIsBoughtWithCoinsAndACouponAfterThePasswordCheck() {
        PersonalCentreTest.signInWithOldApiSession();
        int coins = account("GoldCount");
        // The purchase costs 120 less the 5 coupon, so at least 115 coins must be there.
        assertTrue(coins >= 115);
        KitBoxPurchaseActivity buy = purchase();
        TextView actual = buy.findViewById(R.id.text_actual_pay);
        app.await(() -> actual.getText().length() > 0, 5000);
        assertEquals("0元", actual.getText().toString());

        // pick the 5 yuan coupon: it comes back to the purchase
        buy.findViewById(R.id.linear_coupon).performClick();
        MyCouponActivity pick = (MyCouponActivity) app.follow();
        ListView list = pick.findViewById(R.id.list);
        app.await(() -> list.getAdapter().getCount() > 0, 5000);
        // Finds the row of coupon 7002, keeping the last match. If it is missing, row stays −1 and
        // getView fails.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Coupon) list.getAdapter().getItem(i)).getCoupon_user_id() == 7002) {
                row = i;
            }
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        pick.findViewById(R.id.text_confirm).performClick();
        // Robolectric does not pass results between activities on its own. This gives the purchase
        // the picker's result intent, with 1000 as the result code.
        shadowOf(buy).receiveResult(shadowOf(buy).getNextStartedActivityForResult().intent, 1000, shadowOf(pick).getResultIntent());
        assertEquals("-5元", ((TextView) buy.findViewById(R.id.text_coupon)).getText().toString());
        assertEquals("已使用", ((TextView) buy.findViewById(R.id.text_coupon_status)).getText().toString());

        // the statement, then a wrong password gets the server's answer
        app.current = buy;
        buy.findViewById(R.id.text_term1).performClick();
        // The statement opens as LiveTermActivity. The driver is then pointed back at the purchase
        // for the password steps.
        assertTrue(app.follow() instanceof LiveTermActivity);
        app.current = buy;
        ((CheckBox) buy.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) buy.findViewById(R.id.edittext_password)).setText("wrong");
        // The agreement box is checked first, so the wrong password reaches the server and comes
        // back with its answer.
        buy.findViewById(R.id.button_pay).performClick();
        app.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);

        ((EditText) buy.findViewById(R.id.edittext_password)).setText("abc12345");
        buy.findViewById(R.id.button_pay).performClick();
        PayActivity pay = (PayActivity) app.awaitNext(5000);
        // The coupon picked earlier travels on to PayActivity as "coupon_id".
        assertEquals(7002, pay.getIntent().getIntExtra("coupon_id", 0));
        app.await(() -> "实际支付: 0元".equals(((TextView) pay.findViewById(R.id.text_pay)).getText().toString()), 5000);
        pay.findViewById(R.id.button_pay).performClick();
        app.await(pay::isFinishing, 5000);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PayActivity.PAY_SUCCESS, shadowOf(pay).getResultCode());
        // The server balance drops by 120 − 5 = 115.
        assertEquals(coins - 115, account("GoldCount"));

        // the purchase hears of it and opens what was bought
        shadowOf(buy).receiveResult(new Intent(buy, PayActivity.class), PayActivity.PAY_SUCCESS, null);
        KitBoxContentActivity content = (KitBoxContentActivity) app.follow();
        app.await(() -> shows(content, "第一期：关注券商板块的突破信号。"), 5000);
    }

    @Test
    public void aRewardTheCoinsDoNotCoverGoesToAlipayAndEndsUnpaid() {
        PersonalCentreTest.signInWithOldApiSession();
        int coins = account("GoldCount");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra("pay_type", 1);
        intent.putExtra("cast_room_num", "1001");
        // Asks for 50 more than the user holds, so the coins fall exactly 50 short.
        intent.putExtra("pay_price", coins + 50);
        PayActivity pay = app.launch(PayActivity.class, intent);
        TextView text = pay.findViewById(R.id.text_pay);
        app.await(() -> "实际支付: 50元".equals(text.getText().toString()), 5000);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pay.findViewById(R.id.button_pay).performClick();
        Activity alipay = app.awaitNext(5000);
        assertTrue(alipay instanceof AliPayActivity);
        // The Alipay order is for the 50 shortfall only.
        assertTrue(alipay.getIntent().getStringExtra("pay_params").contains("total_amount=50"));
        app.await(alipay::isFinishing, 5000);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed Alipay payment leaves the coin balance unchanged.
        assertEquals(coins, account("GoldCount"));

        // by WeChat: not installed here, the code says so
        app.current = pay;
        pay.findViewById(R.id.linear_wxpay).performClick();
        pay.findViewById(R.id.button_pay).performClick();
        // The WeChat path ends in this toast here, and no screen opens.
        app.await(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()), 5000);

        // unpaid, the payment screen stays; Alipay's answer for a paid order closes it as paid
        assertFalse(pay.isFinishing());
        // Alipay's success code delivered to the payment screen closes it as paid.
        shadowOf(pay).receiveResult(alipay.getIntent(), Code.Result.RESULT_ALIPAY_SUCCESS, null);
        assertTrue(pay.isFinishing());
        assertEquals(PayActivity.PAY_SUCCESS, shadowOf(pay).getResultCode());
    }
}
