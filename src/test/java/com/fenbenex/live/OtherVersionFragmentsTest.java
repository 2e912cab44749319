/*
 * Drives three list fragments, each hosted directly in an AllColumnActivity, and checks the rows
 * they load and the screens their taps open. Each test goes through host(), which adds the
 * fragment with commitNow, marks it user-visible and runs the loopers. The test then polls the
 * shared AppDriver until the list has the expected rows, and pops the Intent that the tap recorded
 * on app.current. Data rows are counted as the adapter count minus header and footer views,
 * because the ListView wraps its adapter in a HeaderViewListAdapter.
 */
package com.fenbenex.live;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fenbenex.live.activity.AllColumnActivity;
import com.fenbenex.live.activity.StockAreaItemListActivity;
import com.fenbenex.live.fragment.TiCaiFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other version's fragments that nothing hosts, hosted as a pager would host them: TiCaiFragment
 * (hot topics of column 5337), MemberFragment (the VIP page) and EntryMainFragment (the old home).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionFragmentsTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own driver and its
     * own app.current.
     */
    private final AppDriver app = new AppDriver();

    /**
     * commitNow attaches the fragment and creates its view before returning, so getView() is
     * non-null straight after host(). setUserVisibleHint(true) is the call a pager makes when it
     * shows the page; a fragment that loads only when visible would stay empty without it.
     */
    private <T extends Fragment> T host(T fragment) {
        AllColumnActivity host = app.launch(AllColumnActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllColumnActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        // Runs the main looper for 200 ms so that work posted during creation and the first
        // requests can start before the test polls.
        app.run(200);
        return fragment;
    }

    @Test
    public void hotTopicsShowForASignedInUserAndOpenTheirConcept() {
        AppDriver.signIn();
        TiCaiFragment topics = host(new TiCaiFragment());
        ListView list = topics.getView().findViewById(R.id.list);
        // Polls for up to 5000 ms until exactly five data rows exist; for example, an adapter
        // count of 7 with one header and one footer gives 7 - 1 - 1 = 5.
        app.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 5, 5000);
        assertEquals(View.VISIBLE, topics.getView().findViewById(R.id.refresh).getVisibility());
        // The unwrapped adapter numbers the data rows from 0, so getView(0, ...) is the first data
        // row and never a header.
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(AppDriver.texts(rows.getView(0, null, list)).contains("半导体"));
        assertTrue(AppDriver.texts(rows.getView(0, null, list)).contains("3.21%"));
        // performItemClick uses the list's own numbering, where headers come first, so the header
        // count is the position of the first data row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // getNextStartedActivity removes the Intent it returns, so a later call sees only later
        // starts.
        Intent concept = shadowOf(app.current).getNextStartedActivity();
        assertEquals(StockAreaItemListActivity.class.getName(), concept.getComponent().getClassName());
        assertEquals("BK0917", concept.getStringExtra("code"));
    }

    @Test
    public void aGuestSeesTheWayToLogIn() {
        // No sign-in happens first, so the fragment runs as a guest.
        TiCaiFragment topics = host(new TiCaiFragment());
        assertEquals(View.VISIBLE, topics.getView().findViewById(R.id.linear_unlogin).getVisibility());
        assertTrue(AppDriver.texts(topics.getView()).contains("登录后查看今日热点题材"));
    }

    @Test
    public void theVipPageListsMembersArticlesAndOpensATopicColumn() {
        com.fenbenex.live.fragment.MemberFragment vip = host(new com.fenbenex.live.fragment.MemberFragment());
        ListView list = vip.getView().findViewById(R.id.list);
        app.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1, 5000);
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(AppDriver.texts(rows.getView(0, null, list)).toString(),
                AppDriver.texts(rows.getView(0, null, list)).contains("会员研究：光伏产业链价格触底"));
        // The label is found by its text; the click goes to its parent, which is the view the test
        // expects to carry the tag's click handler.
        View tag = AppDriver.withText(vip.getView(), "盘前必读");
        ((View) tag.getParent()).performClick();
        Intent column = shadowOf(app.current).getNextStartedActivity();
        assertEquals(com.fenbenex.live.activity.NewColumnActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("5335", column.getStringExtra("category"));
    }

    @Test
    public void theOldHomePageShowsItsCarouselRoomsAndBlogsThenTheAllRoomsButton() {
        com.fenbenex.live.fragment.EntryMainFragment home = host(new com.fenbenex.live.fragment.EntryMainFragment());
        ListView list = home.getView().findViewById(R.id.list);
        // Waits up to 8000 ms because the button sits in a list header or footer that is found and
        // shown only after loading. The list is searched with findViewById so that those added
        // views are reached.
        app.await(() -> list.findViewById(R.id.button_all_cast_room) != null
                && list.findViewById(R.id.button_all_cast_room).getVisibility() == View.VISIBLE, 8000);
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Counts rows in the unwrapped adapter, so header and footer rows are excluded: 4 + 3 + 3
        // = 10 data rows.
        assertEquals(4 + 3 + 3, rows.getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.viewpager).getVisibility());
        assertEquals("1", ((android.widget.TextView) list.findViewById(R.id.text_cast_room_count)).getText().toString());
    }
}
