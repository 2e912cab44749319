/*
 * Drives the unlock-record screen for signed-in user 10001 across three pager pages: paid columns,
 * tools with their expiry, and single articles. Each page's rows are awaited by their text, then
 * tapped where needed, and the started intent is checked. The VIP row at the top is checked for
 * the member's level and expiry, and then tapped to open the plans.
 */
package com.fenbenex.live;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.GoldVipActivity;
import com.fenbenex.live.activity.MyUnlockRecordActivity;
import com.fenbenex.live.activity.SSWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My unlock records (MyUnlockRecordActivity with FuFeiZhuanLanFragment, ToolFragment, DanPianUnlockFragment). */
@RunWith(RobolectricTestRunner.class)
public class UnlockRecordTest {

    private final AppDriver app = new AppDriver();

    private boolean shows(MyUnlockRecordActivity a, String text) {
        // True when any text anywhere in the window equals the given text exactly.
        return AppDriver.texts(a.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void unlockedColumnsToolsAndArticlesOpenAndTheVipRowLeadsToThePlans() {
        AppDriver.signIn();
        MyUnlockRecordActivity unlocks = app.launch(MyUnlockRecordActivity.class, null);
        TextView vipRight = unlocks.findViewById(R.id.text_vip_right);
        // The right-hand label of the VIP row changes to the renew text only once the membership
        // reply has arrived, so it serves as the wait for the name and expiry checked below.
        app.await(() -> "续费会员>".equals(vipRight.getText().toString()), 5000);
        assertEquals("金牌会员", ((TextView) unlocks.findViewById(R.id.text_vip_top)).getText().toString());
        assertEquals("有效期至2099-12-31", ((TextView) unlocks.findViewById(R.id.text_vip_bottom)).getText().toString());

        app.await(() -> shows(unlocks, "波段擒牛"), 5000);
        app.tap("波段擒牛");
        Intent column = shadowOf(unlocks).getNextStartedActivity();
        assertEquals(SSWebActivity.class.getName(), column.getComponent().getClassName());
        // Columns open in the web screen on an author page; only the start of the address is
        // checked.
        assertTrue(column.getStringExtra("url").startsWith("https://appgateway.sample-broker.example/Account/GetAuthorView"));

        ViewPager pager = unlocks.findViewById(R.id.viewpager);
        // Pages are switched with setCurrentItem instead of swipes, and each page's text is
        // awaited after the switch.
        pager.setCurrentItem(1);
        app.await(() -> shows(unlocks, "会员快讯"), 5000);
        assertTrue(shows(unlocks, "有效期至: 2099-10-01"));

        pager.setCurrentItem(2);
        app.await(() -> shows(unlocks, "老周复盘：权重护盘，题材退潮"), 5000);
        app.tap("老周复盘：权重护盘，题材退潮");
        Intent article = shadowOf(unlocks).getNextStartedActivity();
        assertEquals(CostNewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article's id is passed on unchanged, with its comma-separated fields.
        assertEquals("CL,20240610,00000308", article.getStringExtra("news_id"));

        // Tapped last, after every list tap, so the intent it starts is the next one taken from
        // the queue.
        vipRight.performClick();
        assertEquals(GoldVipActivity.class.getName(), shadowOf(unlocks).getNextStartedActivity().getComponent().getClassName());
    }
}
