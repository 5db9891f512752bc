/*
 * Drives the video list and player screens against the test server. The list activity shows a
 * progress dialog while it loads, then fills its grid with three cells whose titles and pictures
 * come from the server. A tap on a cell starts the player with the address resolved for that cell.
 * The second test points the list, through the newsagency.videosite system property, at a page
 * that holds no list and at a missing path, and expects the failure toast both times.
 */
package com.drarivel.newsagency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import com.valleno.newsagency.AppTest;
import com.valleno.newsagency.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VideosTest extends AppTest {

    @Test
    public void videoGridShowsTheSitesVideosAndATapPlaysTheResolvedAddress() {
        // visible() attaches the window so the grid is laid out and has child views to read;
        // without it getChildAt would find nothing.
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().visible().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        GridView grid = list.findViewById(R.id.gridView1);
        // The list loads in the background, so waitFor idles the main looper until the adapter is
        // set and all three cells are laid out.
        waitFor("the videos", () -> grid.getAdapter() != null && grid.getChildCount() == 3);
        assertEquals("冰雪旅游季", ((TextView) grid.getChildAt(2).findViewById(R.id.textView_sub)).getText());
        ImageView picture = grid.getChildAt(0).findViewById(R.id.image_sub);
        // The picture arrives separately from the titles and is awaited on its own; the width
        // check shows a decoded bitmap from the server is in place.
        waitFor("the video's picture", () -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 96);

        View cell = grid.getChildAt(1);
        // Position 1 is the second cell, so the intent must carry that cell's video address; the
        // wait is needed because the start comes after background work.
        grid.performItemClick(cell, 1, 1);
        waitFor("the player", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent play = nextStarted();
        assertEquals(VideoDisplayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.url() + "/media/2.mp4", play.getStringExtra("real_video_url"));
        // The player is built from the very intent the list issued, so it must hand the extra on
        // to its VideoView.
        VideoDisplayActivity player = Robolectric.buildActivity(VideoDisplayActivity.class, play).setup().get();
        VideoView video = player.findViewById(R.id.video);
        assertEquals(server.url() + "/media/2.mp4", shadowOf(video).getVideoURIString());

        // a stream that fails to load takes the spinner away
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // Calls the error listener the player registered, as the media framework would for a
        // stream that fails.
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(spinner.isShowing());
    }

    @Test
    public void aPageThatIsNoVideoListOrAFailedRequestToastsTheFailure() {
        // The property is saved first so the finally block can restore it for later tests in the
        // same JVM.
        String site = System.getProperty("newsagency.videosite");
        try {
            // a video page, not the list page
            System.setProperty("newsagency.videosite", server.url() + "/video/1.html?");
            Robolectric.buildActivity(VideoListActivity.class).setup();
            waitFor("the failure toast", () -> "查询失败!".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the first toast keeps the second wait from passing on the old text.
            ShadowToast.reset();
            System.setProperty("newsagency.videosite", server.url() + "/missing");
            Robolectric.buildActivity(VideoListActivity.class).setup();
            waitFor("the failure toast", () -> "查询失败!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("newsagency.videosite", site);
        }
    }
}
