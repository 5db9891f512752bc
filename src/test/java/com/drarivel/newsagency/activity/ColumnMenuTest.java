/*
 * Drives the main screen's column grid by tapping cells and checking the intent each tap starts,
 * the analytics event and server behaviour it records, and the toast shown when nothing starts.
 * Each test gets a freshly opened main screen and its grid before it runs, and tap turns a
 * position into a click on that grid.
 */
package com.drarivel.newsagency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import com.valleno.newsagency.AppTest;
import com.valleno.newsagency.R;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.xinhua.analytics.analytics.AnalyticsAgent;
import org.xinhua.analytics.analytics.BeHaviorInfo;

public class ColumnMenuTest extends AppTest {

    private MainFragmentActivity main;
    private GridView menu;

    @Before
    public void openMenu() {
        main = openMainScreen();
        menu = main.findViewById(R.id.gridview_menu);
    }

    /**
     * Builds the cell's view from the adapter and clicks it with the position as both position and
     * id, then returns the intent the click started, or null when none started, as the toast test
     * relies on.
     */
    private Intent tap(int position) {
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        return nextStarted();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aLoneColumnOpensTheScreenOfItsTypeAndSeveralColumnsOpenTabs() {
        Intent list = tap(0);
        assertOpens(NewsListActivity.class, list);
        assertEquals("11", list.getStringExtra("columnId"));
        assertOpens(NewsSlideActivity.class, tap(1));
        Intent pictures = tap(2);
        assertOpens(PictureListActivity.class, pictures);
        assertEquals("true", pictures.getStringExtra("islone"));
        assertOpens(VideoListActivity.class, tap(3));
        Intent link = tap(5);
        assertOpens(WailianActivity.class, link);
        assertEquals(server.url() + "/pages/gov.html", link.getStringExtra("url"));

        // Position 7 holds a column with several children, so it opens the tab screen with its
        // grid position and closes the main screen.
        Intent tabs = tap(7);
        assertOpens(SecondColumnTabActivity.class, tabs);
        assertEquals(7, tabs.getIntExtra("position", -1));
        assertTrue(main.isFinishing());
        // ids under 1000 are reported shifted by 9000
        BeHaviorInfo event = AnalyticsAgent.getEvents().get(AnalyticsAgent.getEvents().size() - 1);
        assertEquals("001", event.getOperateType());
        assertEquals("9008", event.getOperateObjID());
        // The taps are also sent to the test server; waiting for both ids checks that delivery,
        // not just the local agent list.
        waitFor("the taps' behaviours", () -> received("9001") && received("9008"));
    }

    private static boolean received(String id) {
        return server.behaviours().stream().anyMatch(b -> b[0].equals("001") && b[1].equals(id));
    }

    @Test
    public void xinhuaColumnOpensTheOpenPlatformWithASignedLink() throws Exception {
        Intent intent = tap(4);
        assertOpens(WailianActivity.class, intent);
        assertEquals("新华发布", intent.getStringExtra("title"));
        Uri link = Uri.parse(intent.getStringExtra("url"));
        assertEquals("d0055", link.getQueryParameter("paramId"));
        assertTrue(link.getQueryParameter("randomNum").matches("rnd\\d{6}"));
        // Rebuilds the signature expected in myEncrypt: the four strings are sorted in descending
        // order, so for instance the rnd value comes before d0055 because r sorts after d, then
        // joined, hashed with SHA-1 and written as lowercase hex.
        List<String> values = Arrays.asList(link.getQueryParameter("paramId"), link.getQueryParameter("timeStamp"),
                link.getQueryParameter("randomNum"), "YOUR_PARAM_KEY_NONGAN");
        values.sort(Collections.reverseOrder());
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(String.join("", values).getBytes("UTF-8"));
        assertEquals(Hex.toHexString(sha1), link.getQueryParameter("myEncrypt"));
    }

    @Test
    public void linkColumnWithoutAddressOnlyToasts() {
        // Position 6 is a link column with no address: no screen starts and only the toast
        // appears.
        assertNull(tap(6));
        assertEquals("当前栏目没有设置链接!", ShadowToast.getTextOfLatestToast());
    }
}
