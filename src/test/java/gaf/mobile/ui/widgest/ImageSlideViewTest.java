package gaf.mobile.ui.widgest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.valleno.newsagency.AppTest;
import com.valleno.newsagency.R;
import gaf.mobile.data.ImageCache;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ImageSlideViewTest extends AppTest {

    private ImageSlideView slide;
    private ViewPager pager;
    private LinearLayout dots;
    private String[] urls;

    @Before
    public void showThreeSlides() {
        String images = server.url() + "/images/";
        urls = new String[] {images + "photo1.png", images + "photo2.png", images + "news.png"};
        show(urls, new String[] {"一", "二", "三"});
    }

    private void show(String[] images, String[] titles) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        activity.setContentView(R.layout.activity_news_slide);
        slide = activity.findViewById(R.id.banner_list_news_slide);
        slide.setImageArrayURL(images, titles);
        slide.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        pager = slide.findViewById(gaf.mobile.R.id.viewpager);
        dots = slide.findViewById(gaf.mobile.R.id.dotlist);
    }

    @Test
    public void showsOnePageAndOneDotPerUrlWithTitles() {
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(0, focusedDot());
        // the current page and its neighbour are built
        assertEquals(List.of("一", "二"), shownTitles());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTitles().contains("三"));
        // pages out of reach leave the pager, so coming back builds no second copy
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("一", "二"), shownTitles());
    }

    @Test
    public void picturesComeFromTheirAddressesAndAFailedOneToasts() {
        ImageView first = pager.getChildAt(0).findViewById(gaf.mobile.R.id.ItemImage);
        waitFor("the first picture", () -> first.getDrawable() != null);
        assertTrue(new ImageCache(slide.getContext(), "slide").getImageFile("photo1.png").isFile());

        show(new String[] {server.url() + "/images/missing.png"}, null);
        waitFor("the failure toast", () -> "加载图片数据失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void autoTurnAdvancesWrapsAndMovesTheFocusedDot() {
        slide.setAutoTurn(10_000);
        assertPageAfter(9_999, 0);
        assertPageAfter(1, 1);
        assertPageAfter(10_000, 2);
        assertPageAfter(10_000, 0);

        // a detached view turns no more
        ((ViewGroup) slide.getParent()).removeView(slide);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void clickReportsThePageIndexNotTheCurrentPage() {
        List<Integer> clicked = new ArrayList<>();
        slide.setOnItemClickListener((view, position) -> clicked.add(position));
        pageTitled("二").performClick();
        assertEquals(List.of(1), clicked);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void newArrayReplacesPageCountAndDots() {
        slide.setImageArrayURL(new String[] {urls[0], urls[1]});
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        assertEquals(0, focusedDot());

        slide.setImageArrayURL(null);
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(0, dots.getChildCount());

        // the pages shown are built from the new array, also when it is shorter than the old one
        slide.setImageArrayURL(urls, new String[] {"一", "二", "三"});
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        slide.setImageArrayURL(new String[] {urls[2]}, new String[] {"四"});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("四"), shownTitles());
    }

    private void assertPageAfter(long millis, int page) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        assertEquals(page, pager.getCurrentItem());
        assertEquals(page, focusedDot());
    }

    private int focusedDot() {
        int focused = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            int drawable = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
            if (drawable == gaf.mobile.R.drawable.dot_focused) {
                assertEquals("only one focused dot", -1, focused);
                focused = i;
            } else {
                assertEquals(gaf.mobile.R.drawable.dot_normal, drawable);
            }
        }
        return focused;
    }

    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(gaf.mobile.R.id.ItemText);
            if (title.getVisibility() == View.VISIBLE) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private View pageTitled(String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(gaf.mobile.R.id.ItemText)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no page titled " + title);
    }
}
