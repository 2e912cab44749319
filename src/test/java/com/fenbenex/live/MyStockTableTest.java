package com.fenbenex.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.fenbenex.live.activity.NewStockActivity;
import com.fenbenex.live.bean.UserFavStock;
import com.fenbenex.live.bean.UserInfo;
import com.fenbenex.live.database.livedatabase.MyStockTable;
import com.fenbenex.live.database.livedatabase.MyStockTable_Table;
import com.fenbenex.live.fragment.MyStockFragment;
import com.fenbenex.live.utils.SharedPreferencesUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watchlist table (MyStockTable) as the app uses it: the stock screen adds and removes a stock
 * on the server, then in the table, and reads the table for its add/remove button; the watchlist
 * tab counts the table's rows to know when to fetch the list again, and deletes a row with the
 * server's favourite. User 10001 is signed in with the stand-in's open session.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStockTableTest {

    private final AppDriver app = new AppDriver();

    /** What LoginFragment does with a login reply. */
    @Before
    public void signIn() {
        UserInfo user = new UserInfo();
        user.setUser_id("10001");
        user.setSessionid("9f3c2a61d0b84e7a");
        SharedPreferencesUtils.setUserinfo(RuntimeEnvironment.getApplication(), user);
        LiveApplication.getInstance().setLogin(true);
        LiveApplication.getInstance().setUserInfo(user);
    }


    private static MyStockTable row(String code, int market) {
        return SQLite.select().from(MyStockTable.class).where(MyStockTable_Table.code.eq(code))
                .and(MyStockTable_Table.market.eq(market)).querySingle();
    }

    /** The stock screen with the extras that MyStockFragment and DataFragment give it. */
    private NewStockActivity openStock(String name, String code, String mk) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStockActivity.class)
                .putExtra("name", name).putExtra("code", code).putExtra("mk", mk);
        return app.launch(NewStockActivity.class, intent);
    }

    /** The row of the watchlist showing this code, -1 if none. */
    private static int position(ListView list, String code) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (code.equals(((UserFavStock) list.getAdapter().getItem(i)).getCode())) {
                return i;
            }
        }
        return -1;
    }

    private static int icon(Activity stock) {
        ImageView button = stock.findViewById(R.id.img_add_delete);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private void confirm() {
        app.run(100);
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void addOnStockScreen(String name, String code, String mk) {
        openStock(name, code, mk).findViewById(R.id.img_add_delete).performClick();
        app.await(() -> row(code, Integer.parseInt(mk)) != null, 5000);
    }

    /** The watchlist tab, in a plain activity (the app's own host, StockIndexFragment, is started by nothing). */
    private ActivityController<FragmentActivity> openWatchlist(MyStockFragment fragment) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void stockScreenAddsThenRemovesTheRowAfterTheServerAccepts() {
        NewStockActivity stock = openStock("浦发银行", "600000", "1");
        assertEquals(R.drawable.icon_add_data, icon(stock));

        stock.findViewById(R.id.img_add_delete).performClick();
        app.await(() -> row("600000", 1) != null, 5000);
        assertEquals("浦发银行", row("600000", 1).getStock_name());
        assertEquals(R.drawable.icon_delete_data, icon(stock));
        // a new screen of the same stock finds the row (isMyStock) and offers removal
        assertEquals(R.drawable.icon_delete_data, icon(openStock("浦发银行", "600000", "1")));

        stock.findViewById(R.id.img_add_delete).performClick();
        confirm();
        app.await(() -> icon(stock) == R.drawable.icon_add_data, 5000);
        assertNull(row("600000", 1));
    }

    @Test
    public void watchlistFetchesAgainWhenTheRowCountChangedWhileAway() {
        MyStockFragment watchlist = MyStockFragment.newInstance();
        ActivityController<FragmentActivity> host = openWatchlist(watchlist);
        app.run(1000);
        ListView list = watchlist.getView().findViewById(R.id.lv_listview_mystock);
        assertEquals(-1, position(list, "300750"));

        host.pause();
        addOnStockScreen("宁德时代", "300750", "2");
        host.resume();
        app.await(() -> position(list, "300750") >= 0, 5000);
        assertEquals("宁德时代", ((UserFavStock) list.getAdapter().getItem(position(list, "300750"))).getName());

        // leave the server as it was
        openStock("宁德时代", "300750", "2").findViewById(R.id.img_add_delete).performClick();
        confirm();
        app.await(() -> row("300750", 2) == null, 5000);
    }

    @Test
    public void longPressDeleteRemovesTheRowAfterTheServerAccepts() {
        addOnStockScreen("贵州茅台", "600519", "1");
        MyStockFragment watchlist = MyStockFragment.newInstance();
        openWatchlist(watchlist);
        ListView list = watchlist.getView().findViewById(R.id.lv_listview_mystock);
        app.await(() -> position(list, "600519") >= 0, 5000);

        list.getOnItemLongClickListener().onItemLongClick(list, null, position(list, "600519"), 0);
        confirm();
        app.await(() -> row("600519", 1) == null, 5000);
        assertEquals(-1, position(list, "600519"));
    }
}
