/*
 * Exercises the right menu of the main screen and the screens behind it, mostly by clicking views
 * and checking the intents they start. The favourites tests first store news for this device
 * through MyApplication.serverProxy with the imei header, so the list holds those plus anything
 * earlier tests left, and they read the count back instead of assuming it. The update test changes
 * the static MyApplication.appVersion to move from the newer-version dialog to the up-to-date
 * toast.
 */
package com.drarivel.newsagency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.valleno.newsagency.AboutActivity;
import com.drarivel.newsagency.bean.CollectModel;
import com.valleno.newsagency.AppTest;
import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.xinhua.analytics.analytics.AnalyticsAgent;
import org.xinhua.analytics.analytics.BeHaviorInfo;

/** The right menu and the screens it opens: favourites, settings, about and the update check. */
public class UserMenuTest extends AppTest {

    /**
     * Clicks one menu entry and returns the class name of the screen it started.
     */
    private static String opened(MainFragmentActivity main, int entry) {
        main.findViewById(entry).performClick();
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void rightMenuOpensItsScreensAndShowsTheVersion() {
        MainFragmentActivity main = openMainScreen();
        assertEquals("1.0", ((TextView) main.findViewById(R.id.editText_version)).getText());
        // The login entry also finishes the main screen; the entries after it are still clicked on
        // that same finishing activity.
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.imageView_login));
        assertTrue(main.isFinishing());
        assertEquals(FavoritesActivity.class.getName(), opened(main, R.id.imageView_soucang));
        assertEquals(SettingActivity.class.getName(), opened(main, R.id.imageView_set));
        main.findViewById(R.id.imageView_yidong).performClick();
        Intent mobile = nextStarted();
        assertEquals(WailianActivity.class.getName(), mobile.getComponent().getClassName());
        assertEquals("移动专区", mobile.getStringExtra("title"));
    }

    @Test
    public void updateCheckOffersTheDownloadOfANewerVersionAndToastsTheSameOne() {
        MainFragmentActivity main = openMainScreen();
        main.findViewById(R.id.imageView_shengji).performClick();
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The server reports version 2.0 while the app runs as 1.0, so a dialog offers the
        // download; its positive button opens the download address with ACTION_VIEW.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "/XIMS.admin/fileDownLoad?groupId=1", download.getDataString());

        // With the app at 2.0 the server's version is no longer newer, so the same click only
        // shows the up-to-date toast.
        MyApplication.appVersion = "2.0";
        main.findViewById(R.id.imageView_shengji).performClick();
        waitFor("the up-to-date toast", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsOpenAboutWithTheEditionsPicture() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置", ((TextView) settings.findViewById(R.id.header_text_left)).getText());
        settings.findViewById(R.id.textView_about).performClick();
        Intent about = nextStarted();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        ImageView picture = page.findViewById(R.id.imageView_about);
        // Checks the drawable's source resource id rather than the bitmap, which is how
        // Robolectric tells which picture was set.
        assertEquals(R.drawable.about_nongan, shadowOf(picture.getDrawable()).getCreatedFromResId());
        page.findViewById(R.id.imageButton_back).performClick();
        assertTrue(page.isFinishing());

        // Back in settings does not just close: it starts the main screen and finishes.
        settings.findViewById(R.id.imageButton_back).performClick();
        assertEquals(MainFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void favouritesListThisDevicesNewsOpenThemAndDeleteAndReload() {
        String imei = MyApplication.httpHeaders.get("imei");
        MyApplication.serverProxy.collect(imei, "1", "01", "102");
        MyApplication.serverProxy.collect(imei, "1", "01", "811");
        // The count includes favourites earlier tests stored for this device, and 811, collected
        // last, is expected in the last row.
        int kept = MyApplication.serverProxy.getCollect(imei, "1").length;

        FavoritesActivity favourites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.list_favorites);
        waitFor("the favourites", () -> list.getAdapter() != null);
        assertEquals(kept, list.getAdapter().getCount());
        View row = list.getAdapter().getView(kept - 1, null, list);
        assertEquals("[综合：全县安全生产检查]", ((TextView) row.findViewById(R.id.collect_title)).getText());

        row.findViewById(R.id.list_image_collect).performClick();
        Intent news = nextStarted();
        assertEquals(NewsDisplayActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("811", news.getStringExtra("ids"));

        // Deleting removes the favourite on the server, reloads the list and records an event on
        // the news's file id, xml811.
        row.findViewById(R.id.imageButton_delete).performClick();
        waitFor("the list without it", () -> list.getAdapter().getCount() == kept - 1);
        assertEquals(kept - 1, MyApplication.serverProxy.getCollect(imei, "1").length);
        List<BeHaviorInfo> events = AnalyticsAgent.getEvents();
        assertEquals("xml811", events.get(events.size() - 1).getOperateObjID());

        favourites.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void twoQuickDeletesRemoveTheTappedRowsAndReloadsChangeTheListOnlyWhenShown() {
        String imei = MyApplication.httpHeaders.get("imei");
        MyApplication.serverProxy.collect(imei, "1", "01", "101");
        // a picture news without text
        MyApplication.serverProxy.collect(imei, "1", "01", "822");
        MyApplication.serverProxy.collect(imei, "1", "01", "103");
        CollectModel[] saved = MyApplication.serverProxy.getCollect(imei, "1");
        int kept = saved.length;

        FavoritesActivity favourites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.list_favorites);
        waitFor("the favourites", () -> list.getAdapter() != null);
        assertEquals(kept, list.getAdapter().getCount());

        // the background work waits here until the test runs it
        List<Runnable> work = new ArrayList<>();
        // From here AsyncTask work is collected in work instead of running, so the test decides
        // the order: each delete and each reload runs only when taken out of the list.
        ShadowPausedAsyncTask.overrideExecutor(work::add);
        // Rows kept - 3 and kept - 2 are 101 and 822, the first two of the three stored above.
        list.getAdapter().getView(kept - 3, null, list).findViewById(R.id.imageButton_delete).performClick();
        list.getAdapter().getView(kept - 2, null, list).findViewById(R.id.imageButton_delete).performClick();
        // Runs the first delete; idling the main looper lets its result queue a reload, so work
        // then holds the second delete at index 0 and that reload at index 1.
        work.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the reload ahead of the second delete; until the main looper hands its result over,
        // the list still shows all kept rows, then it shows kept - 1.
        work.remove(1).run();
        assertEquals("the rows shown until the reload is handed over", kept, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(kept - 1, list.getAdapter().getCount());
        // The second delete runs after the list has changed, then its own reload; the checks below
        // show it removed 822, the tapped row, not the row now at its old index.
        work.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        work.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();

        List<Long> left = new ArrayList<>();
        for (CollectModel favourite : MyApplication.serverProxy.getCollect(imei, "1")) {
            left.add(favourite.getId());
        }
        // Server and list both end with kept - 2 entries, and neither tapped favourite is left.
        assertEquals(kept - 2, left.size());
        assertFalse(left.contains(saved[kept - 3].getId()));
        assertFalse(left.contains(saved[kept - 2].getId()));
        assertEquals(kept - 2, list.getAdapter().getCount());
    }
}
