/*
 * Robolectric tests for the paid-order screens. Each test signs in through AppDriver.signIn, then
 * opens one screen directly with a hand-built intent or clicks through from GoldVipActivity.
 * Totals are checked as "￥" strings against the balance that ecardBalance reads, with the expected
 * value computed as price minus min(balance, price). Later screens are picked up with follow or
 * awaitNext, and app.current is set back to the confirm screen before further clicks. WeChat
 * replies are simulated by weChatAnswers, and RxBus string events are recorded only while a reply
 * is delivered.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenex.live.activity.BidaAnalysisIndexActivity;
import com.fenbenex.live.activity.EcardActivity;
import com.fenbenex.live.activity.GoldVipActivity;
import com.fenbenex.live.activity.MyOrderActivity;
import com.fenbenex.live.activity.NewColumnActivity;
import com.fenbenex.live.activity.OrderConfirmActivity;
import com.fenbenex.live.activity.TermActivity;
import com.fenbenex.live.activity.VipPaymentActivity;
import com.fenbenex.live.activity.WXPayActivity;
import com.fenbenex.live.bean.Order;
import com.fenbenex.live.utils.RxBus;
import com.fenbenex.live.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a VIP plan: GoldVipActivity → OrderConfirmActivity (EcardActivity, TermActivity) → VipPaymentActivity → WeChat, and My orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    /**
     * A new driver for each test instance.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Opens My orders and scans every list position for the order id. Null items are skipped, and
     * an AssertionError naming the id is thrown when the order is absent. The first match is
     * returned.
     */
    private Order orderInMyOrders(String orderId) {
        MyOrderActivity orders = app.launch(MyOrderActivity.class, null);
        ListView list = orders.findViewById(R.id.list);
        // The list must hold more than one item before it is scanned.
        app.await(() -> list.getAdapter() != null && list.getCount() > 1, 5000);
        for (int i = 0; i < list.getCount(); i++) {
            Order order = (Order) list.getItemAtPosition(i);
            if (order != null && order.order_id.equals(orderId)) {
                return order;
            }
        }
        throw new AssertionError("order " + orderId + " not in My orders");
    }

    @Test
    public void vipPlanIsOrderedWithOrWithoutTheECardAndShowsUnpaidInMyOrders() {
        AppDriver.signIn();
        GoldVipActivity vip = app.launch(GoldVipActivity.class, null);
        LinearLayout plans = vip.findViewById(R.id.linear_container);
        // Exactly three plan rows must be built before a plan can be tapped.
        app.await(() -> plans.getChildCount() == 3, 5000);
        assertTrue(AppDriver.texts(plans).contains("季度会员"));
        app.tap("季度会员");
        vip.findViewById(R.id.button_open).performClick();
        OrderConfirmActivity confirm = (OrderConfirmActivity) app.follow();

        // the e-card balance is deducted by default
        int card = Math.min(ecardBalance(), 399);
        TextView actual = confirm.findViewById(R.id.text_actual_price);
        // The price is filled in after the screen loads, so the test polls for the expected
        // string.
        app.await(() -> ("￥" + (399 - card)).equals(actual.getText().toString()), 5000);
        assertEquals("￥" + card, ((TextView) confirm.findViewById(R.id.text_dikou_price)).getText().toString());

        confirm.findViewById(R.id.text_term).performClick();
        Activity term = app.follow();
        assertTrue(term instanceof TermActivity);
        // The terms screen is opened with status 1.
        assertEquals(1, term.getIntent().getIntExtra("status", 0));

        // follow moved the driver to the terms screen, so it is pointed back at the confirm
        // screen.
        app.current = confirm;
        confirm.findViewById(R.id.linear_ecard).performClick();
        EcardActivity ecard = (EcardActivity) app.follow();
        ecard.findViewById(R.id.text_not_use_ecard).performClick();
        app.run(100);
        // Declining the e-card restores the full price, with no deduction left.
        assertEquals("￥399", actual.getText().toString());

        app.current = confirm;
        confirm.findViewById(R.id.text_pay).performClick();
        // awaitNext waits up to 5000 ms because the payment screen opens only after the order
        // request returns.
        Activity pay = app.awaitNext(5000);
        assertTrue(pay instanceof VipPaymentActivity);
        // need_pay is a double extra, compared within 0.001.
        assertEquals(399, pay.getIntent().getDoubleExtra("need_pay", 0), 0.001);
        String orderId = pay.getIntent().getStringExtra("order_id");

        // The new order must already appear in My orders as unpaid, with the undiscounted amount.
        Order order = orderInMyOrders(orderId);
        assertEquals("待支付", order.order_status_name);
        assertEquals(399, order.need_pay, 0.001);
    }

    /** The e-card balance of user 10001 as the stand-in now holds it. */
    static int ecardBalance() {
        try {
            okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url("https://vip-api.example/api/user/zbs/pay_account?source=3&sessionid=9f3c2a61d0b84e7a").build()).execute();
            return com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("card_amount").getAsInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** OrderConfirmActivity as a chapter's page opens it: the chapter alone or its whole series. */
    private OrderConfirmActivity chapterOrder() {
        // product_price 12.0 is the chapter option; the jpke JSON's price 99.0 supplies the series
        // option.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
        intent.putExtra("product_type", "5");
        intent.putExtra("product_name", "第二讲：上下影线说明了什么");
        intent.putExtra("product_price", 12.0);
        intent.putExtra("product_id", "CH100102");
        intent.putExtra("category", "6101");
        intent.putExtra("course_id", "C1001");
        intent.putExtra("jpke", "{\"sub_product_id\":\"P1001\",\"sub_product_name\":\"K线入门十讲（全集）\",\"price\":99.0}");
        return app.launch(OrderConfirmActivity.class, intent);
    }

    @Test
    public void choosingAPriceOptionChangesTheTotalAndThatOptionIsOrdered() {
        AppDriver.signIn();
        OrderConfirmActivity confirm = chapterOrder();
        LinearLayout options = confirm.findViewById(R.id.container);
        // Two options: the chapter at 12 and the series at 99.
        assertEquals(2, options.getChildCount());
        TextView actual = confirm.findViewById(R.id.text_actual_price);
        // The balance is read once here, and every expected total in this test is computed from
        // it.
        int card = ecardBalance();
        app.await(() -> actual.getText().length() > 0, 5000);
        // For example, a balance of 5 shows ￥7; any balance of 12 or more shows ￥0.
        assertEquals("￥" + (12 - Math.min(card, 12)), actual.getText().toString());

        // Option 1 is the series, so the heading changes and the deduction is recomputed against
        // 99.
        options.getChildAt(1).performClick();
        assertEquals("订阅系列", ((TextView) confirm.findViewById(R.id.text_title1)).getText().toString());
        assertEquals("￥" + (99 - Math.min(card, 99)), actual.getText().toString());

        confirm.findViewById(R.id.linear_ecard).performClick();
        ((EcardActivity) app.follow()).findViewById(R.id.text_not_use_ecard).performClick();
        app.run(100);
        assertEquals("￥99", actual.getText().toString());
        app.current = confirm;
        confirm.findViewById(R.id.text_pay).performClick();
        Activity pay = app.awaitNext(5000);
        assertEquals(99, pay.getIntent().getDoubleExtra("need_pay", 0), 0.001);
        // The order is filed under the series name, which shows that the chosen option, not the
        // chapter, was ordered.
        assertEquals("K线入门十讲（全集）", orderInMyOrders(pay.getIntent().getStringExtra("order_id")).product_name);
    }

    @Test
    public void usingTheECardAsksFirstAndAnOrderItCoversIsPaidAtOnce() {
        AppDriver.signIn();
        int card = ecardBalance();
        OrderConfirmActivity confirm = chapterOrder();
        TextView actual = confirm.findViewById(R.id.text_actual_price);
        app.await(() -> actual.getText().length() > 0, 5000);
        // The test relies on the balance covering the 12 chapter price in full, which is what
        // makes the total ￥0.
        assertTrue(card >= 12);
        assertEquals("￥0", actual.getText().toString());
        confirm.findViewById(R.id.text_pay).performClick();
        // With the e-card in use, paying first shows a confirmation dialog instead of opening a
        // payment screen.
        assertEquals("您已选择使用电子卡抵扣", ((TextView) app.dialog().findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) app.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.await(() -> "支付成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000);
        // A second balance read checks that exactly 12 was deducted.
        assertEquals(card - 12, ecardBalance());
        // The confirm screen closes some time after the toast, so the test waits up to 7000 ms.
        app.await(confirm::isFinishing, 7000);
    }

    @Test
    public void vipPageOpensItsColumnsAndPagesAndAMemberSeesRenew() {
        AppDriver.signIn();
        GoldVipActivity vip = app.launch(GoldVipActivity.class, null);
        TextView open = vip.findViewById(R.id.button_open);
        // A signed-in member's open button shows the renew label once membership is loaded.
        app.await(() -> "续费会员".equals(open.getText().toString()), 5000);
        app.tap("风口研报");
        // Each getNextStartedActivity consumes one intent, so each assertion sees what the tap
        // just before it started.
        Intent column = shadowOf(vip).getNextStartedActivity();
        assertEquals(NewColumnActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("5329", column.getStringExtra("category"));
        app.tap("会员收益");
        assertEquals("http://wap.app.example/hb/APP/SSVIP/profit.html", shadowOf(vip).getNextStartedActivity().getStringExtra("url"));
        app.tap("大数据回溯");
        assertEquals(BidaAnalysisIndexActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    /** What the WeChat app does after a payment: it opens the app's WXPayEntryActivity with the pay response. */
    private Activity weChatAnswers(int errCode) {
        // Packs a PayResp with the given error code into a bundle and sends it with the SDK's
        // MMessageActV2 to WXPayEntryActivity. Robolectric records the resulting start on the
        // application, and that intent is then launched through the driver.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.fenbenex.live";
        args.targetClassName = "com.fenbenex.live.wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // MMessageActV2.send starts the activity through the application context, so the intent is
        // taken from the application's shadow, not an activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return app.launch(WXPayEntryActivity.class, intent);
    }

    @Test
    public void unpaidOrderFromMyOrdersGoesToWeChatAndStaysUnpaidWhenWeChatCancels() {
        AppDriver.signIn();
        MyOrderActivity orders = app.launch(MyOrderActivity.class, null);
        ListView list = orders.findViewById(R.id.list);
        app.await(() -> list.getAdapter() != null && list.getCount() > 1, 5000);
        // Holds the matching position; if the id appears more than once, the last match is used.
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            Order order = (Order) list.getItemAtPosition(i);
            if (order != null && "202512010002".equals(order.order_id)) {
                row = i;
            }
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        VipPaymentActivity pay = (VipPaymentActivity) app.follow();
        // The pay button's label includes the order's amount of 399.
        assertEquals("微信支付399元", ((TextView) pay.findViewById(R.id.text_pay)).getText().toString());

        pay.findViewById(R.id.text_pay).performClick();
        Activity wx = app.awaitNext(5000);
        assertTrue(wx instanceof WXPayActivity);
        // The prepay id in pay_params is "wx" followed by the order id, so order 202512010002
        // gives wx202512010002.
        assertTrue(wx.getIntent().getStringExtra("pay_params").contains("\"prepay_id\":\"wx202512010002\""));
        app.run(200);
        // WXPayActivity hands off to WeChat and finishes itself within the 200 ms run.
        assertTrue(wx.isFinishing());

        List<String> events = new ArrayList<>();
        // Subscribing just before the reply and unsubscribing just after limits events to what
        // this one reply posts, so index 0 is its first event.
        Subscription s = RxBus.getInstance().toObservable(String.class).subscribe(events::add);
        Activity entry = weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        s.unsubscribe();
        assertTrue(entry.isFinishing());
        assertEquals("wx_pay_cancel", events.get(0));
        // A cancel must leave the payment screen open and the order unpaid.
        assertFalse(pay.isFinishing());
        assertEquals("待支付", orderInMyOrders("202512010002").order_status_name);
    }

    @Test
    public void weChatPaySuccessClosesThePaymentScreenAndTellsTheOrder() {
        AppDriver.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipPaymentActivity.class);
        intent.putExtra("order_id", "202512010002");
        // A double literal, so the screen's getDoubleExtra finds the amount.
        intent.putExtra("need_pay", 399d);
        VipPaymentActivity pay = app.launch(VipPaymentActivity.class, intent);
        List<String> events = new ArrayList<>();
        Subscription s = RxBus.getInstance().toObservable(String.class).subscribe(events::add);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        s.unsubscribe();
        // A successful reply posts both events and closes the open payment screen.
        assertTrue(events.contains("wx_pay_success"));
        assertTrue(events.contains("pay_success"));
        assertTrue(pay.isFinishing());
    }

    /** A column with no prices (category 15): the page shows no option, and 立即支付 orders nothing. */
    @Test
    public void aColumnWithNoPriceOptionsOpensAndOrdersNothing() {
        AppDriver.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
        // No price extras are given, and category 15 has no options.
        intent.putExtra("product_type", "2");
        intent.putExtra("product_name", "陈晓看盘");
        intent.putExtra("category", "15");
        OrderConfirmActivity confirm = app.launch(OrderConfirmActivity.class, intent);
        // Runs 2000 ms so that any option request can finish before the count is checked.
        app.run(2000);
        assertEquals(0, ((LinearLayout) confirm.findViewById(R.id.container)).getChildCount());
        confirm.findViewById(R.id.text_pay).performClick();
        // A dialog may or may not appear; if one does, it is confirmed so that a possible order
        // path is still exercised.
        if (app.dialog() != null) {
            ((androidx.appcompat.app.AlertDialog) app.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        app.run(500);
        // No activity was started, and the confirm screen stays open.
        assertEquals(null, app.follow());
        assertFalse(confirm.isFinishing());
    }
}
