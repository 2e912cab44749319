package com.fenbenex.live;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenbenex.live.activity.InvestStockSearchActivity;
import com.fenbenex.live.activity.StockSearchActivity;
import com.fenbenex.live.activity.ZiXuanStockSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The stock search screens, as far as their code goes (none of them sends a search): the
 * investment map search (InvestStockSearchActivity), a tool's stock search (StockSearchActivity,
 * as the diagnosis index opens it) and the watchlist search (ZiXuanStockSearchActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class StockSearchScreensTest {

    private final AppDriver app = new AppDriver();

    /** The field says what goes in and takes input; the clear button empties it; cancel closes the screen. */
    private void typeClearAndCancel(Activity screen) {
        EditText edit = screen.findViewById(R.id.edit_stock_search);
        assertTrue(edit.getHint().length() > 0);
        View delete = screen.findViewById(R.id.img_delete);
        assertEquals(View.GONE, delete.getVisibility());
        edit.setText("茅台");
        if (screen instanceof InvestStockSearchActivity) {
            assertEquals(View.VISIBLE, delete.getVisibility());
        }
        delete.performClick();
        assertEquals("", edit.getText().toString());
        app.tap("取消");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void investmentMapSearchTakesInputAndCancels() {
        InvestStockSearchActivity screen = app.launch(InvestStockSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvestStockSearchActivity.class));
        View remind = screen.findViewById(R.id.text_remind);
        assertEquals(View.VISIBLE, remind.getVisibility());
        typeClearAndCancel(screen);
        // typing put the reminder away
        assertEquals(View.GONE, remind.getVisibility());
    }

    @Test
    public void toolAndWatchlistSearchesOpenAndCancel() {
        typeClearAndCancel(app.launch(StockSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockSearchActivity.class).putExtra("category", 20)));
        typeClearAndCancel(app.launch(ZiXuanStockSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZiXuanStockSearchActivity.class)));
    }
}
