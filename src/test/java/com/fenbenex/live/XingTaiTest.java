/*
 * Exercises pattern picking for user 10001, who is signed in before each test. A chart screen for
 * one stock enables analysis once its K-line has loaded, and the analysis lists similar windows
 * and saves the shape under a typed name. The saved shape is then looked up by that name on the
 * index page or in the My shapes list, and reopened. The second test also deletes its shape with a
 * long press, then opens a fresh list to confirm that the server no longer returns it. Each test
 * uses its own stock and name, so their lookups do not depend on each other.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.fenbenex.live.activity.MyXTListActivity;
import com.fenbenex.live.activity.XingTaiAnalysisActivity;
import com.fenbenex.live.activity.XingTaiHelpActivity;
import com.fenbenex.live.activity.XingTaiXuanGuActivity;
import com.fenbenex.live.activity.XingTaiXuanGuIndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Pattern picking for the signed-in user 10001: pick a stock's K-line range, analyse it for similar
 * shapes, save it; the saved shape shows on the index page and in My shapes, opens again, and is
 * deleted there.
 */
@RunWith(RobolectricTestRunner.class)
public class XingTaiTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void signIn() {
        AppDriver.signIn();
    }

    /** The chart screen as the stock search opens it for pattern picking. */
    private XingTaiXuanGuActivity pick(String code, String name, int market) {
        // The extras mirror what the stock search passes: code, name and market, with markets 2
        // and 1 as these tests use them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XingTaiXuanGuActivity.class)
                .putExtra("stock_code", code).putExtra("stock_name", name).putExtra("market_type", market);
        return app.launch(XingTaiXuanGuActivity.class, intent);
    }

    @Test
    public void analyseARangeAndSaveTheShape() {
        XingTaiXuanGuActivity chart = pick("300750", "宁德时代", 2);
        // The analyse button stays disabled until the chart has data, so its enabled state is the
        // load signal.
        app.await(() -> chart.findViewById(R.id.btn_analysis).isEnabled(), 8000);
        // The price line must read as a price with two decimals, a space, and text ending in a
        // percent sign, for example 12.34 1.2%.
        assertTrue(AppDriver.texts(chart.findViewById(R.id.text_price)).get(0).matches("\\d+\\.\\d{2} .*%"));
        chart.findViewById(R.id.btn_analysis).performClick();
        Activity analysis = app.awaitNext(3000);
        assertTrue(analysis instanceof XingTaiAnalysisActivity);
        // the other stocks' closest windows, most similar first
        LinearLayout rows = analysis.findViewById(R.id.container);
        // At least five rows must arrive, which covers the first two compared below.
        app.await(() -> rows.getChildCount() >= 5, 10000);
        // A row's similarity is its first text ending in a percent sign, so 87% gives 87. A row
        // without one makes get() throw, and a decimal value makes parseInt throw, either way
        // failing the test.
        int first = Integer.parseInt(AppDriver.texts(rows.getChildAt(0)).stream().filter(t -> t.endsWith("%")).findFirst().get().replace("%", ""));
        int second = Integer.parseInt(AppDriver.texts(rows.getChildAt(1)).stream().filter(t -> t.endsWith("%")).findFirst().get().replace("%", ""));
        assertTrue(first >= second);

        analysis.findViewById(R.id.text_save).performClick();
        // Save asks for a name in a dialog; button2 confirms it, and the dialog going away marks
        // the save as done.
        Dialog name = app.dialog();
        ((EditText) name.findViewById(R.id.edit)).setText("宁德突破");
        name.findViewById(R.id.button2).performClick();
        app.await(() -> app.dialog() == null, 5000);

        // the index page lists it; tapping it opens its analysis again
        XingTaiXuanGuIndexActivity index = app.launch(XingTaiXuanGuIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), XingTaiXuanGuIndexActivity.class));
        LinearLayout saved = index.findViewById(R.id.list_container);
        app.await(() -> AppDriver.texts(saved).contains("宁德突破"), 5000);
        // Taps the top row, which the code check below expects to be the shape just saved.
        saved.getChildAt(0).findViewById(R.id.content).performClick();
        Activity again = app.awaitNext(3000);
        assertEquals("300750", again.getIntent().getStringExtra("stock_code"));
        index.findViewById(R.id.img_question).performClick();
        // The help screen is started by the index page, so current is pointed back at the index
        // before waiting.
        app.current = index;
        assertTrue(app.awaitNext(3000) instanceof XingTaiHelpActivity);
    }

    @Test
    public void mySavedShapesOpenAndDelete() {
        XingTaiXuanGuActivity chart = pick("600000", "浦发银行", 1);
        app.await(() -> chart.findViewById(R.id.btn_analysis).isEnabled(), 8000);
        chart.findViewById(R.id.btn_analysis).performClick();
        XingTaiAnalysisActivity analysis = (XingTaiAnalysisActivity) app.awaitNext(3000);
        // Gives the analysis screen time to load before Save is tapped.
        app.run(300);
        analysis.findViewById(R.id.text_save).performClick();
        ((EditText) app.dialog().findViewById(R.id.edit)).setText("浦发底部");
        app.dialog().findViewById(R.id.button2).performClick();
        app.await(() -> app.dialog() == null, 5000);

        MyXTListActivity mine = app.launch(MyXTListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyXTListActivity.class));
        ListView list = mine.findViewById(R.id.list);
        app.await(() -> list.getAdapter() != null && AppDriver.texts(list).contains("浦发底部"), 5000);
        // Each row holds four texts, so the text's index divided by 4 gives its row; for example,
        // index 9 gives row 2.
        int row = AppDriver.texts(list).indexOf("浦发底部") / 4;
        list.performItemClick(list.getChildAt(row), row, row);
        assertEquals("600000", app.awaitNext(3000).getIntent().getStringExtra("stock_code"));

        // The long-press listener is called directly, with the same row used as view, position and
        // id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        app.run(100);
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // First the shown list must drop the row; the fresh screen below then checks the server.
        app.await(() -> !AppDriver.texts(list).contains("浦发底部"), 5000);
        // gone on the server too: a fresh list has it no more
        MyXTListActivity fresh = app.launch(MyXTListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyXTListActivity.class));
        // A newly opened screen loads from the server; once refreshing stops, its list holds the
        // server's reply.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = fresh.findViewById(R.id.refresh);
        app.run(200);
        app.await(() -> !refresh.isRefreshing(), 5000);
        assertTrue(!AppDriver.texts(fresh.findViewById(R.id.list)).contains("浦发底部"));
    }
}
