/*
 * Opens the main screen through the old splash and checks the home list. It has three rows, the
 * first drawn without a time view and the second with its time. The title buttons toggle the left
 * and right menus, and a tap on a row starts NewsDisplayActivity with that story's id, title and
 * content extras.
 */
package com.valleno.newsagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.drarivel.newsagency.activity.MainFragmentActivity;
import com.drarivel.newsagency.activity.NewsDisplayActivity;
import org.junit.Test;

public class MainScreenTest extends AppTest {

    @Test
    public void mainScreenListsTheHomeNewsAndItsTitleButtonsToggleTheMenus() {
        MainFragmentActivity main = openMainScreen();
        ListView home = main.findViewById(R.id.list_new_home1);
        waitFor("the home rows", () -> home.getAdapter() != null);

        assertEquals(3, home.getAdapter().getCount());
        // show type 1 is the picture row, 2 the row with summary and time
        View first = home.getAdapter().getView(0, null, home);
        // The picture row's layout has no time view at all, so the lookup is null rather than an
        // empty text.
        assertNull(first.findViewById(R.id.news_time));
        assertEquals("农安县召开冬季农业生产工作会议", ((TextView) first.findViewById(R.id.news_title2)).getText());
        View second = home.getAdapter().getView(1, null, home);
        assertEquals("2026-12-02 09:45:00", ((TextView) second.findViewById(R.id.news_time)).getText());

        View left = main.findViewById(R.id.main_left);
        View right = main.findViewById(R.id.main_right);
        main.findViewById(R.id.imageButton_left_top).performClick();
        assertEquals(View.VISIBLE, left.getVisibility());
        // Opening the right menu hides the left one, and the next tap on the same button closes it
        // again.
        main.findViewById(R.id.imageButton_right_top).performClick();
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        main.findViewById(R.id.imageButton_right_top).performClick();
        assertEquals(View.GONE, right.getVisibility());

        // The tap uses the row view built above, with position and id 1; the intent is read at
        // once because the start happens during the click.
        home.performItemClick(second, 1, 1);
        Intent news = nextStarted();
        assertEquals(NewsDisplayActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("102", news.getStringExtra("ids"));
        assertEquals("县城新增三条公交线路", news.getStringExtra("newsTitle"));
        assertNotNull(news.getStringExtra("contents"));
    }
}
