/*
 * Checks that the questions screen splits questions by answer state. After an old-API sign-in, the
 * first tab shows an answered question with its reply label and not the unanswered one. Switching
 * the view pager to page 1 shows the unanswered question.
 */
package com.fenbenex.live;

import androidx.viewpager.widget.ViewPager;

import com.fenbenex.live.activity.MyNoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My questions to hosts: MyNoteActivity with its answered and unanswered MyNoteFragment tabs. */
@RunWith(RobolectricTestRunner.class)
public class MyNoteTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void answeredAndUnansweredQuestionsShowInTheirTabs() {
        PersonalCentreTest.signInWithOldApiSession();
        MyNoteActivity notes = app.launch(MyNoteActivity.class, null);
        app.await(() -> AppDriver.texts(notes.getWindow().getDecorView()).contains("基本面没有变化，回调到均线附近可以继续持有，注意仓位。"), 5000);
        // Read once after the wait, so both assertions look at the same snapshot of the first tab.
        List<String> answered = AppDriver.texts(notes.getWindow().getDecorView());
        assertTrue(answered.contains("老周回复:"));
        assertFalse(answered.contains("科创板的半导体板块后面怎么看？"));

        ((ViewPager) notes.findViewById(R.id.viewpager)).setCurrentItem(1);
        app.await(() -> AppDriver.texts(notes.getWindow().getDecorView()).contains("科创板的半导体板块后面怎么看？"), 5000);
    }
}
