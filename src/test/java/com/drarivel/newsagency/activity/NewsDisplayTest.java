/*
 * Opens the news detail screen with the extras a list row passes and walks its toolbar: the web
 * view loads the detail page for the id, the header shows the column name, collecting stores the
 * id on the server for this device, sharing starts a chooser and back finishes the screen.
 */
package com.drarivel.newsagency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import com.drarivel.newsagency.bean.CollectModel;
import com.valleno.newsagency.AppTest;
import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NewsDisplayTest extends AppTest {

    @Test
    public void detailShowsTheNewsPageAndCollectsSharesAndGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDisplayActivity.class)
                .putExtra("ids", "212").putExtra("columnName", "专题报道").putExtra("xmlids", "xml212")
                .putExtra("newsTitle", "专题：黄龙府文化").putExtra("contents", "千年古城的历史与今天。");
        NewsDisplayActivity detail = Robolectric.buildActivity(NewsDisplayActivity.class, intent).setup().get();
        WebView page = detail.findViewById(R.id.webView_newsDetails);
        assertEquals(server.url() + "/XIMS.Web/action/basic/news/getnewsdetail.action?id=212",
                shadowOf(page).getLastLoadedUrl());
        assertEquals("专题报道", ((TextView) detail.findViewById(R.id.header_text_left)).getText());

        detail.findViewById(R.id.imageButton_souchang).performClick();
        waitFor("the collect toast", () -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the favourites straight from the server proxy with the device's imei header, so
        // the check covers the server side and not only the toast.
        CollectModel[] kept = MyApplication.serverProxy.getCollect(MyApplication.httpHeaders.get("imei"), "1");
        assertTrue(Arrays.stream(kept).anyMatch(c -> c.getCollectId() == 212L));

        detail.findViewById(R.id.imageButton_fenxiang).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, whose subject is the title and whose text ends
        // with the share page link for id 212.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("专题：黄龙府文化", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith(server.url() + "/XIMS.Web/action/basic/news/getSharePage.action?groupId=1&id=212"));

        detail.findViewById(R.id.imageButton_back).performClick();
        assertTrue(detail.isFinishing());
    }
}
