/*
 * Runs the slide splash from start to the main screen. It stores the welcome pictures and the ad
 * in MyApplication.cache and shows them as four pager pages with a row of dots. It sets up the
 * analytics agent and reports the start, saves the shown picture on request, and opens the ad's
 * landing page on a tap. Then it opens the main screen with the columns and the welcome version
 * loaded. The second test lets the slide show turn by itself until it reaches the ad page.
 */
package com.valleno.newsagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import com.drarivel.newsagency.activity.MainFragmentActivity;
import com.drarivel.newsagency.activity.WailianActivity;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.xinhua.analytics.analytics.AnalyticsAgent;

public class SplashTest extends AppTest {

    @Test
    public void splashShowsTheWelcomePicturesAndTheAdThenOpensTheMainScreen() {
        SlideActivity slide = Robolectric.buildActivity(SlideActivity.class).setup().visible().get();
        ViewPager pager = slide.findViewById(R.id.viewpager);
        // The pictures load in the background; the wait idles the main looper until that work has
        // given the pager its adapter.
        waitFor("the splash pages", () -> pager.getAdapter() != null);

        // the analytics SDK is set up for the edition and told the app opened
        assertEquals("d0055", AnalyticsAgent.getSetup().get("appID"));
        assertEquals("valleno", AnalyticsAgent.getSetup().get("appStoreID"));
        assertEquals(true, AnalyticsAgent.getSetup().get("started"));
        assertTrue(AnalyticsAgent.getEvents().stream()
                .anyMatch(e -> e.getOperateType().equals("024") && e.getOperateObjID().equals("d0055")));

        for (int i = 0; i < 3; i++) {
            // Three welcome pictures plus the ad make up the four pages counted below.
            assertTrue(new File(MyApplication.cache, "NONGAN" + i + ".jpg").isFile());
        }
        assertTrue(new File(MyApplication.cache, "ad.png").isFile());
        assertEquals(4, pager.getAdapter().getCount());
        // the disabled dot marks the page shown
        ViewGroup dots = slide.findViewById(R.id.ll);
        // Dot 0 is disabled while page 0 shows; turning to page 1 enables it again and disables
        // dot 1.
        assertFalse(dots.getChildAt(0).isEnabled());
        pager.setCurrentItem(1);
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());

        slide.findViewById(R.id.imageView_savePhoto).performClick();
        assertEquals("已保存到手机相册！", ShadowToast.getTextOfLatestToast());

        // the ad is the last page, the only one that answers a tap
        pager.setCurrentItem(3, false);
        boolean tapped = false;
        // Which pager child holds the ad page is not fixed, so every child is clicked and the
        // results are ORed; performClick returns true only for a view with a click listener.
        for (int i = 0; i < pager.getChildCount(); i++) {
            tapped |= pager.getChildAt(i).performClick();
        }
        assertTrue(tapped);
        Intent ad = nextStarted();
        assertEquals(WailianActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(server.url() + "/ad/landing.html", ad.getDataString());

        follow(MainFragmentActivity.class);
        assertEquals(8, MyApplication.first_columns.length);
        assertEquals(5, MyApplication.second_columns.get(7).size());
        // The slide splash leaves welcome version 3, while the old splash in WelcomeTest leaves 1.
        assertEquals("3", MyApplication.welcomeVersion);
    }

    @Test
    public void theSlideShowTurnsToTheAdPageWhereSaveKeepsTheAdsPicture() {
        SlideActivity slide = Robolectric.buildActivity(SlideActivity.class).setup().visible().get();
        ViewPager pager = slide.findViewById(R.id.viewpager);
        // Nothing turns the pager here, so the wait passes only once the slide show has reached
        // index 3, the ad page, by itself.
        waitFor("the ad page", () -> pager.getAdapter() != null && pager.getCurrentItem() == 3);
        // Reset so the check sees the toast from this tap, not one shown while the pages loaded.
        ShadowToast.reset();
        slide.findViewById(R.id.imageView_savePhoto).performClick();
        assertEquals("已保存到手机相册！", ShadowToast.getTextOfLatestToast());
    }
}
