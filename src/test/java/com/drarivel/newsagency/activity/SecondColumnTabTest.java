/*
 * Opens the tab screen for column 8 and checks that it builds one tab per child column, each
 * starting the screen that matches the child's type, and that switching tabs records analytics
 * events. open first opens the main screen, then starts the tab screen with the column id, name
 * and grid position the main screen would pass. The title buttons and the back key each return to
 * the main screen and finish the tab screen.
 */
package com.drarivel.newsagency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;
import com.valleno.newsagency.AppTest;
import com.valleno.newsagency.R;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;
import org.xinhua.analytics.analytics.AnalyticsAgent;
import org.xinhua.analytics.analytics.BeHaviorInfo;

public class SecondColumnTabTest extends AppTest {

    private SecondColumnTabActivity open() {
        openMainScreen();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondColumnTabActivity.class)
                .putExtra("columnId", "8").putExtra("columnName", "综合").putExtra("position", 7);
        return Robolectric.buildActivity(SecondColumnTabActivity.class, intent).setup().get();
    }

    @Test
    public void oneTabPerChildColumnByItsTypeAndTabChangesRecordBehaviour() {
        SecondColumnTabActivity tabs = open();
        assertEquals("综合", ((TextView) tabs.findViewById(R.id.header_text_top)).getText());
        // Robolectric's TabHost keeps the tab specs instead of starting the tabs' activities
        ShadowTabHost host = shadowOf(tabs.getTabHost());
        // Expected screens in tab order tab0 to tab4; the child column ids follow the same order,
        // 81 to 85.
        Class<?>[] screens = { NewsSlideActivity.class, NewsListActivity.class, PictureListActivity.class,
                VideoListActivity.class, WailianActivity2.class };
        // Each tab switch reports its child column as a four-digit id, for example tab 2 has
        // column 83 and reports 0083.
        String[] ids = { "0081", "0082", "0083", "0084", "0085" };
        List<BeHaviorInfo> events = AnalyticsAgent.getEvents();
        for (int i = 0; i < screens.length; i++) {
            TabHost.TabSpec spec = host.getSpecByTag("tab" + i);
            Intent content = shadowOf(spec).getContentAsIntent();
            assertEquals(screens[i].getName(), content.getComponent().getClassName());
            assertEquals(String.valueOf(81 + i), content.getStringExtra("columnId"));
            tabs.getTabHost().setCurrentTab(i);
            // Tab 0 is already current, so setting it again changes nothing and leaves no event to
            // check; only tabs 1 to 4 are compared.
            if (i > 0) {
                assertEquals("001", events.get(events.size() - 1).getOperateType());
                assertEquals(ids[i], events.get(events.size() - 1).getOperateObjID());
            }
        }
        assertEquals("乡镇动态", ((TextView) shadowOf(host.getSpecByTag("tab1")).getIndicatorAsView()
                .findViewById(R.id.title)).getText());
        // Tab children get islone false, so a picture tab opens without its own title bar, and a
        // link tab gets its address in url.
        assertEquals("false", shadowOf(host.getSpecByTag("tab2")).getContentAsIntent().getStringExtra("islone"));
        assertEquals(server.url() + "/pages/county.html",
                shadowOf(host.getSpecByTag("tab4")).getContentAsIntent().getStringExtra("url"));
    }

    @Test
    public void titleButtonsAndBackReturnToTheMainScreen() {
        int[] buttons = { R.id.imageButton_left_top, R.id.imageButton_right_top };
        for (int button : buttons) {
            // A fresh screen per button, because each click finishes the screen it was pressed on.
            SecondColumnTabActivity tabs = open();
            tabs.findViewById(button).performClick();
            assertEquals(MainFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(tabs.isFinishing());
        }
        SecondColumnTabActivity tabs = open();
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(tabs.isFinishing());
    }
}
