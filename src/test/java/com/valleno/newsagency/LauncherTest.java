package com.valleno.newsagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.drarivel.newsagency.activity.MainFragmentActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends AppTest {

    @Test
    public void launcherStartsThroughTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valleno.newsagency");
        assertEquals(SlideActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SlideActivity.class, launch).setup();
        MainFragmentActivity main = follow(MainFragmentActivity.class);
        assertEquals(8, MyApplication.first_columns.length);
    }
}
