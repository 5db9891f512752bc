/*
 * Checks what the manifest and application start set up before any screen runs. The application is
 * a MyApplication, and the launcher entry opens SlideActivity. A repeating alarm every fifteen
 * minutes targets AlarmReceiver. The shared proxy uses the application's header map, which holds a
 * 64-character token.
 */
package com.valleno.newsagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import com.drarivel.newsagency.broadcast.AlarmReceiver;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class LauncherTest extends AppTest {

    @Test
    public void applicationStartsFromTheManifestWithTheLauncherAndThePushAlarm() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.valleno.newsagency");
        assertEquals(SlideActivity.class.getName(), launch.getComponent().getClassName());

        // No activity has run here, so the alarm must have been scheduled while the application
        // started.
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // the proxy signs with the headers it shares with the app
        assertEquals(MyApplication.httpHeaders, MyApplication.serverProxy.getHttpHeaders());
        assertEquals(64, MyApplication.httpHeaders.get("token").length());
    }
}
