/*
 * Opens the landscape chart screen the way the stock page does, with the stock's data string and a
 * tab index. It checks the live quote and the book on tab 0 and the day K-line on tab 2. The
 * K-line test reads the view's private mList by reflection and watches it grow as older pages
 * load.
 */
package com.fenbenex.live;

import android.content.Intent;
import android.widget.TextView;

import com.fenbenex.live.activity.StockDetailHorizontalActivity;
import com.fenbenex.live.stock.newk.bean.KLineData;
import com.fenbenex.live.stock.newk.views.KLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The full-screen charts, opened as the stock page's full-screen button opens them: the live quote
 * across the top, the book, and the day K-line that pages back through history.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailHorizontalTest {

    private final AppDriver app = new AppDriver();

    private StockDetailHorizontalActivity open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailHorizontalActivity.class);
        intent.putExtra("data", "2300750,0,宁德时代");
        // Tab 0 shows the quote and the book; tab 2 shows the day K-line.
        intent.putExtra("tab", tab);
        return app.launch(StockDetailHorizontalActivity.class, intent);
    }

    @Test
    public void liveQuoteAndBook() {
        StockDetailHorizontalActivity a = open(0);
        TextView price = a.findViewById(R.id.text_cur_price);
        // Waits until the price text is a number with exactly two decimals.
        app.await(() -> price.getText().toString().matches("\\d+\\.\\d{2}"), 10000);
        double last = Double.parseDouble(price.getText().toString());
        assertTrue(last > 185 && last < 200);
        // The book must show at least ten two-decimal prices, counting both sides.
        app.await(() -> AppDriver.texts(a.findViewById(R.id.stock_quote)).stream().filter(t -> t.matches("\\d+\\.\\d{2}")).count() >= 10, 5000);
        String volume = ((TextView) a.findViewById(R.id.text_volumn)).getText().toString();
        // The volume text captured above must change within 8 s, which takes a later quote update.
        app.await(() -> !volume.equals(((TextView) a.findViewById(R.id.text_volumn)).getText().toString()), 8000);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void dayKLinePagesBackWithoutRepeatingABar() {
        StockDetailHorizontalActivity a = open(2);
        KLineView day = a.findViewById(R.id.dayk_container).findViewById(R.id.kline);
        // The reference is the view's own list, so its size follows later loads without reading
        // the field again.
        List<KLineData> bars = (List<KLineData>) StockDetailTest.field(day, "mList");
        app.await(() -> bars.size() == 180, 8000);
        // the move-left button walks back until the oldest bar shows, which asks for the page before
        for (int i = 0; i < 60 && bars.size() == 180; i++) {
            // Each click shifts the window left; the loop stops as soon as the list grows, or
            // after 60 clicks.
            day.findViewById(R.id.img_move_left).performClick();
            app.run(50);
        }
        app.await(() -> bars.size() > 300, 8000);
        // Dates must fall strictly from index 0 onward, so the older page sits after the newest
        // bars with no repeated date.
        for (int i = 1; i < bars.size(); i++) {
            assertTrue("bar " + i, bars.get(i).getDate() < bars.get(i - 1).getDate());
        }
        // 359 is the 180 first bars plus 179 older ones.
        assertEquals(359, bars.size());
    }
}
