/*
 * Drives the coin and coupon pages for a signed-in user: top-up by Alipay and by WeChat, the
 * account page with its balances, its bill and coupon lists, the coupon rules, and the coupon hub
 * list. Neither top-up completes here, so each top-up test checks how it ends: Alipay shows 支付失败
 * and closes, and WeChat asks for WeChat to be installed and starts nothing. The account test
 * signs in through PersonalCentreTest.signInWithOldApiSession and walks from page to page with
 * follow(), resetting the driver's current page when it goes back. Both coupon lists must show a
 * valid coupon and leave out an expired one.
 */
package com.fenbenex.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenbenex.live.activity.AliPayActivity;
import com.fenbenex.live.activity.CoinRechargeActivity;
import com.fenbenex.live.activity.CouponActivity;
import com.fenbenex.live.activity.CouponRuleActivity;
import com.fenbenex.live.activity.MyCoinActivity;
import com.fenbenex.live.activity.MyCouponActivity;
import com.fenbenex.live.activity.MyRechargeRecordActivity;
import com.fenbenex.live.bean.Coupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coins and coupons: CoinRechargeActivity, MyCoinActivity, MyRechargeRecordActivity, CouponActivity, MyCouponActivity, CouponRuleActivity. */
@RunWith(RobolectricTestRunner.class)
public class CoinsCouponsTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void coinTopUpByAlipayEndsUnpaidWithTheCodesOwnMessage() {
        AppDriver.signIn();
        CoinRechargeActivity recharge = app.launch(CoinRechargeActivity.class, null);
        // The button stays disabled until an amount is typed; entering 100 enables it.
        assertFalse(recharge.findViewById(R.id.button_recharge).isEnabled());
        ((EditText) recharge.findViewById(R.id.edittext_coin)).setText("100");
        assertTrue(recharge.findViewById(R.id.button_recharge).isEnabled());
        recharge.findViewById(R.id.radio_alipay).performClick();
        ((RadioButton) recharge.findViewById(R.id.radio_alipay)).setChecked(true);
        recharge.findViewById(R.id.button_recharge).performClick();

        // Phone-state and storage permissions are granted before follow() brings up the Alipay
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity alipay = app.follow();
        assertTrue(alipay instanceof AliPayActivity);
        // The amount typed on the recharge page reaches the Alipay page as the string extra
        // "coin".
        assertEquals("100", alipay.getIntent().getStringExtra("coin"));
        app.await(alipay::isFinishing, 5000);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coinTopUpByWeChatAsksToInstallWeChat() {
        AppDriver.signIn();
        CoinRechargeActivity recharge = app.launch(CoinRechargeActivity.class, null);
        ((EditText) recharge.findViewById(R.id.edittext_coin)).setText("50");
        recharge.findViewById(R.id.radio_wxpay).performClick();
        ((RadioButton) recharge.findViewById(R.id.radio_wxpay)).setChecked(true);
        recharge.findViewById(R.id.button_recharge).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // With WeChat missing, nothing is started after the toast.
        assertTrue(shadowOf(recharge).getNextStartedActivity() == null);
    }

    @Test
    public void myAccountShowsBalancesAndOpensTheConsumptionRecordAndMyCoupons() {
        PersonalCentreTest.signInWithOldApiSession();
        MyCoinActivity coin = app.launch(MyCoinActivity.class, null);
        TextView balance = coin.findViewById(R.id.text_coin);
        app.await(() -> balance.getText().length() > 0, 5000);
        // The frozen amount must be exactly 20, while the balance only has to be a non-negative
        // number.
        assertEquals("20", ((TextView) coin.findViewById(R.id.text_frozen_gold)).getText().toString());
        assertTrue(Integer.parseInt(balance.getText().toString()) >= 0);

        coin.findViewById(R.id.text_recharge_record).performClick();
        MyRechargeRecordActivity record = (MyRechargeRecordActivity) app.follow();
        ListView bills = record.findViewById(R.id.list);
        app.await(() -> bills.getAdapter().getCount() >= 2, 5000);
        // The row view is built from the adapter for the last bill, which must carry order number
        // 880001.
        List<String> row = AppDriver.texts(bills.getAdapter().getView(bills.getAdapter().getCount() - 1, null, bills));
        assertTrue(row.toString(), row.contains("订单号:880001"));

        // Sets the account page back as the driver's current page before its coupon link is
        // tapped, since follow() left the bill page current.
        app.current = coin;
        coin.findViewById(R.id.text_coupon).performClick();
        MyCouponActivity mine = (MyCouponActivity) app.follow();
        ListView coupons = mine.findViewById(R.id.list);
        app.await(() -> coupons.getAdapter().getCount() > 0, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < coupons.getAdapter().getCount(); i++) {
            // The names come from the Coupon items behind the list, not from the rows' text.
            names.add(((Coupon) coupons.getAdapter().getItem(i)).getCoupon_name());
        }
        assertTrue(names.contains("宝箱满100减20"));
        // The expired coupon must not be listed, and the failure message names that reason if it
        // is.
        assertFalse("expired", names.contains("新人专享10元"));

        mine.findViewById(R.id.frame_coupon_rule).performClick();
        Activity rules = app.follow();
        assertTrue(rules instanceof CouponRuleActivity);
        // Any text that contains the one-coupon-per-order rule counts, so the wording around it
        // may change.
        assertTrue(AppDriver.texts(rules.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("每笔订单限用一张优惠券")));
    }

    @Test
    public void couponsOfTheHubAreTheValidOnes() {
        AppDriver.signIn();
        // The hub list is checked through the whole window's texts once the adapter has rows.
        CouponActivity coupons = app.launch(CouponActivity.class, new Intent());
        ListView list = coupons.findViewById(R.id.list);
        app.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
        List<String> shown = AppDriver.texts(coupons.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("宝箱满100减20"));
        assertFalse(shown.contains("新人专享10元"));
    }
}
