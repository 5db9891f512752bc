/*
 * Checks that the web page activities load the address they are given into their web view.
 * WailianActivity takes it from the url extra, with a title shown in the header, or from the
 * intent data when opened by a VIEW intent. WailianActivity2 takes it from the url extra, and the
 * back button finishes the page.
 */
package com.drarivel.newsagency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;
import com.valleno.newsagency.AppTest;
import com.valleno.newsagency.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WailianTest extends AppTest {

    /**
     * Reads the last URL the web view's Robolectric shadow recorded, which is the address the
     * activity asked it to load.
     */
    private static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView_wailian)).getLastLoadedUrl();
    }

    @Test
    public void webPagesLoadTheirAddressUnderTheirTitle() {
        String url = server.url() + "/pages/gov.html";
        Intent extra = new Intent(RuntimeEnvironment.getApplication(), WailianActivity.class)
                .putExtra("url", url).putExtra("title", "政务公开");
        WailianActivity page = Robolectric.buildActivity(WailianActivity.class, extra).setup().get();
        assertEquals(url, loaded(page));
        assertEquals("政务公开", ((TextView) page.findViewById(R.id.header_text_left)).getText());
        page.findViewById(R.id.imageButton_back).performClick();
        assertTrue(page.isFinishing());

        String ad = server.url() + "/ad/landing.html";
        // setClass names the activity explicitly while the ACTION_VIEW data still carries the
        // address, so this checks the data path rather than the url extra.
        Intent data = new Intent(Intent.ACTION_VIEW, Uri.parse(ad)).setClass(RuntimeEnvironment.getApplication(),
                WailianActivity.class);
        assertEquals(ad, loaded(Robolectric.buildActivity(WailianActivity.class, data).setup().get()));

        Intent tab = new Intent(RuntimeEnvironment.getApplication(), WailianActivity2.class).putExtra("url", url);
        assertEquals(url, loaded(Robolectric.buildActivity(WailianActivity2.class, tab).setup().get()));
    }
}
