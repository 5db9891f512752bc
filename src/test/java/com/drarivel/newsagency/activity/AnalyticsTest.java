/*
 * Opens a news detail screen under Robolectric and checks what it hands to the analytics agent: a
 * session entry when it resumes and when it pauses, and operate-type events when the page is shown
 * and then shared.
 */
package com.drarivel.newsagency.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.valleno.newsagency.AppTest;
import com.valleno.newsagency.R;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xinhua.analytics.analytics.AnalyticsAgent;
import org.xinhua.analytics.analytics.BeHaviorInfo;

public class AnalyticsTest extends AppTest {

    @Test
    public void screensReportTheirSessionsAndEventsToTheAnalyticsSdk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDisplayActivity.class)
                .putExtra("ids", "102").putExtra("xmlids", "xml102").putExtra("newsTitle", "县城新增三条公交线路");
        // Both lists are read once and checked again later, so the assertions depend on them
        // showing entries added after this point.
        List<String> sessions = AnalyticsAgent.getSessions();
        List<BeHaviorInfo> events = AnalyticsAgent.getEvents();
        // Events from earlier tests stay in the list, so the new ones are found from this index:
        // before is the first event of this screen and before + 1 the second.
        int before = events.size();
        ActivityController<NewsDisplayActivity> detail = Robolectric.buildActivity(NewsDisplayActivity.class, intent).setup();
        assertEquals("resume:" + NewsDisplayActivity.class.getName(), sessions.get(sessions.size() - 1));
        // viewing and sharing the news are events on its file name
        detail.get().findViewById(R.id.imageButton_fenxiang).performClick();
        assertEquals("004", events.get(before).getOperateType());
        assertEquals("008", events.get(before + 1).getOperateType());
        assertEquals("xml102", events.get(before + 1).getOperateObjID());
        detail.pause();
        assertEquals("pause:" + NewsDisplayActivity.class.getName(), sessions.get(sessions.size() - 1));
    }
}
