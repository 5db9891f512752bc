/*
 * Checks the two column list screens: the plain news list and the one with a banner above its
 * rows. Each test starts a screen with the extras built by column, waits in rows until the list's
 * adapter is set by the background load, then reads row views built from that adapter and checks
 * the intents their clicks start. The banner test also lets the main looper run for simulated time
 * to see the banner turn a page.
 */
package com.drarivel.newsagency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.valleno.newsagency.AppTest;
import com.valleno.newsagency.R;
import gaf.mobile.ui.widgest.ImageSlideView;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NewsListTest extends AppTest {

    /**
     * Only the column id differs between calls; the column name and remark are fixed, so the name
     * asserted on opened news is the one set here.
     */
    private static Intent column(Class<?> screen, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("columnId", id)
                .putExtra("columnName", "农安要闻").putExtra("remark", "01");
    }

    /**
     * Waits until the adapter is set, because the rows arrive asynchronously and getAdapter is
     * null before that.
     */
    private static ListView rows(View list) {
        waitFor("the news rows", () -> ((ListView) list).getAdapter() != null);
        return (ListView) list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void newsListShowsTheColumnsNewsAndOpensARow() {
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, column(NewsListActivity.class, "11"))
                .setup().get();
        ListView list = rows(activity.findViewById(R.id.list_new));
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("[农安县召开冬季农业生产工作会议]", text(row, R.id.news_title));
        // summaries over 30 characters keep 29 and an ellipsis
        assertEquals("会议总结了今年的农业生产情况，部署了冬季农田水利建设和明年...", text(row, R.id.news_content));
        assertEquals("2026-12-01 08:30:00", text(row, R.id.news_time));
        assertEquals("新线路本月起开通。", text(list.getAdapter().getView(1, null, list), R.id.news_content));

        list.performItemClick(row, 0, 0);
        Intent news = nextStarted();
        assertEquals(NewsDisplayActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("101", news.getStringExtra("ids"));
        assertEquals("xml101", news.getStringExtra("xmlids"));
        assertEquals("农安要闻", news.getStringExtra("columnName"));
        // The opened news receives the whole summary, 36 characters, not the 29 characters plus
        // ellipsis that the row displays.
        assertEquals(36, news.getStringExtra("contents").length());

        // keys other than back, such as the volume, keep their default handling
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Back is handled by the screen itself: it starts the main screen and finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerListTurnsItsBannerAndOpensBannerAndRows() {
        NewsSlideActivity activity = Robolectric.buildActivity(NewsSlideActivity.class, column(NewsSlideActivity.class, "21"))
                .setup().visible().get();
        ListView list = rows(activity.findViewById(R.id.list_new_slide));
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("212", nextStarted().getStringExtra("ids"));
        // Column 21 shows up on the server as behaviour 0021 with operate type 001.
        waitFor("the column's behaviour", () -> server.behaviours().stream()
                .anyMatch(b -> b[0].equals("001") && b[1].equals("0021")));

        ImageSlideView banner = activity.findViewById(R.id.banner_list_news_slide);
        waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE);
        ViewPager pages = banner.findViewById(R.id.viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        // Ten simulated seconds on the main looper are enough for the banner to move from page 0
        // to page 1 of its two pages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, pages.getCurrentItem());

        // The pager's children include pages kept beside the current one and need not be in item
        // order, so the shown page is found by its title text.
        View shown = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if ("黄龙府".equals(text(pages.getChildAt(i), R.id.ItemText))) {
                shown = pages.getChildAt(i);
            }
        }
        shown.performClick();
        Intent page = nextStarted();
        assertEquals(WailianActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/pages/banner2.html", page.getStringExtra("url"));
    }
}
