/*
 * Runs the old splash, WelcomeActivity, through to the main screen with the AsyncTask executor
 * replaced. Each background task first records whether the deviceResolution header was already in
 * MyApplication.httpHeaders, then runs on a new thread. Afterwards the welcome picture must be
 * cached and shown, the welcome version must be 1 and eight first-level columns must be loaded.
 */
package com.valleno.newsagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.drarivel.newsagency.activity.MainFragmentActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class WelcomeTest extends AppTest {

    @Test
    public void oldSplashShowsTheWelcomePictureThenOpensTheMainScreen() {
        // each background step notes whether the resolution header was there when it was handed on
        List<Boolean> resolutionPut = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(work -> {
            resolutionPut.add(MyApplication.httpHeaders.containsKey("deviceResolution"));
            // A real thread runs each task, so its work goes on while follow's wait idles the main
            // looper.
            new Thread(work).start();
        });
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        follow(MainFragmentActivity.class);

        assertTrue(new File(MyApplication.cache, "welcome_NONGAN.jpg").isFile());
        ImageView picture = welcome.findViewById(R.id.imageView1);
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertEquals("1", MyApplication.welcomeVersion);
        assertEquals(8, MyApplication.first_columns.length);
        // Only the tasks that were handed to the executor are checked; one that saw no header
        // fails the test.
        assertFalse("work began before the resolution header was put", resolutionPut.contains(false));
    }
}
