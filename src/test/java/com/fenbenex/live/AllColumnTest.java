/*
 * Robolectric tests of the column directory. open() launches it and waits for its six columns,
 * while item() and row() look up a column by name in the adapter. The tests check the letter
 * headers, the side bar's jump, opening a column, and following and unfollowing when signed in or
 * out. Follow state is checked on a fresh launch, so it must survive a reload and not only live in
 * the tapped row.
 */
package com.fenbenex.live;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenex.live.activity.AllColumnActivity;
import com.fenbenex.live.activity.NewColumnActivity;
import com.fenbenex.live.bean.AllColumn;
import com.fenbenex.live.views.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All columns by initial letter (AllColumnActivity): the letter bar, follow and unfollow, open one. */
@RunWith(RobolectricTestRunner.class)
public class AllColumnTest {

    private final AppDriver app = new AppDriver();

    private AllColumnActivity open() {
        AllColumnActivity page = app.launch(AllColumnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllColumnActivity.class));
        ListView list = page.findViewById(R.id.list);
        // The list is filled from a network reply, so the adapter count is polled until all six
        // columns are in.
        app.await(() -> list.getAdapter().getCount() == 6, 5000);
        return page;
    }

    /**
     * Returns the adapter's data for the first column with this name, or null if none matches.
     */
    private static AllColumn item(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AllColumn column = (AllColumn) list.getAdapter().getItem(i);
            if (name.equals(column.name)) {
                return column;
            }
        }
        return null;
    }

    /**
     * Builds a new row view for the named column from the adapter, so its follow button can be
     * clicked even when the row is not on screen.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((AllColumn) list.getAdapter().getItem(i)).name)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    @Test
    public void lettersGroupTheColumnsAndTheBarJumpsToALetter() {
        AllColumnActivity page = open();
        ListView list = page.findViewById(R.id.list);
        // Position 0 also starts the first letter group, so its row shows the header B with its
        // first column.
        assertTrue(AppDriver.texts(list.getAdapter().getView(0, null, list)).contains("B"));
        assertTrue(AppDriver.texts(list.getAdapter().getView(0, null, list)).contains("波段擒牛"));

        // one row high, so that the jump shows
        list.getLayoutParams().height = 60;
        list.requestLayout();
        app.run(100);
        SideBar bar = page.findViewById(R.id.sidebar);
        // The bar is split evenly among 27 entries, and 16.5/27 of its height is the middle of
        // entry 16 counting from zero, which the assertion expects to be Q.
        float y = bar.getHeight() * 16.5f / 27;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        app.run(100);
        assertEquals("Q", ((TextView) page.findViewById(R.id.dialog)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.dialog).getVisibility());
        // With the list one row high, the first visible position is where the jump landed: the
        // first column under Q.
        assertEquals("趋势投资课堂", ((AllColumn) list.getAdapter().getItem(list.getFirstVisiblePosition())).name);
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.dialog).getVisibility());

        // A null view is enough because the click goes by position, and the started Intent carries
        // that column's category.
        list.performItemClick(null, list.getFirstVisiblePosition(), 0);
        Intent column = shadowOf(page).getNextStartedActivity();
        assertEquals(NewColumnActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("6101", column.getStringExtra("category"));
    }

    @Test
    public void followAndUnfollowAreKept() {
        AppDriver.signIn();
        AllColumnActivity page = open();
        ListView list = page.findViewById(R.id.list);
        assertFalse(item(list, "陈晓看盘").is_follow);
        row(list, "陈晓看盘").findViewById(R.id.img_follow).performClick();
        // Waits until no dialog is showing, which also passes if none appeared.
        app.await(() -> app.dialog() == null || !app.dialog().isShowing(), 5000);
        app.run(300);

        AllColumnActivity again = open();
        ListView list2 = again.findViewById(R.id.list);
        assertTrue(item(list2, "陈晓看盘").is_follow);
        row(list2, "陈晓看盘").findViewById(R.id.img_follow).performClick();
        // Unfollow gets a fixed half second instead, and is then checked on a third fresh launch.
        app.run(500);
        AllColumnActivity third = open();
        assertFalse(item(third.findViewById(R.id.list), "陈晓看盘").is_follow);
    }

    @Test
    public void loggedOutFollowAsksForALogin() {
        AllColumnActivity page = open();
        ListView list = page.findViewById(R.id.list);
        row(list, "陈晓看盘").findViewById(R.id.img_follow).performClick();
        app.run(200);
        assertNotNull(app.dialog());
        assertFalse(item(list, "陈晓看盘").is_follow);
    }
}
