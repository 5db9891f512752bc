/*
 * Follows push messages from each trigger the app has: the repeating alarm, the boot broadcast,
 * the pull receiver and a direct service start. Each path leads to the ContentActivity that shows
 * a message. assertShows builds that activity from the intent the app produced and checks sender,
 * date and text. notified waits until the service has posted notification 0 with the expected text
 * and returns the intent it opens. The time kept under begintime in MyApplication.httpHeaders
 * decides which messages the next pull returns, so tests set or remove it to choose between the
 * first and the later message.
 */
package com.drarivel.newsagency.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import com.drarivel.newsagency.push.PullMessageReceiver;
import com.drarivel.newsagency.push.PushMessageService;
import com.valleno.newsagency.AppTest;
import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class PushTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static final String SNOW = "明日起全县普降大雪，请注意出行安全。";

    private static void assertShows(Intent message, String sender, String date, String text) {
        assertEquals(ContentActivity.class.getName(), message.getComponent().getClassName());
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, message).setup().get();
        assertEquals(sender, ((TextView) content.findViewById(R.id.content_number)).getText().toString());
        assertEquals(date, ((TextView) content.findViewById(R.id.content_date)).getText().toString());
        assertEquals(text, ((TextView) content.findViewById(R.id.content_text)).getText());
    }

    /** The intent that the notification showing the text opens, once the service posted it. */
    private Intent notified(String text) {
        // The wait matches the text as well as id 0, because an earlier message can still sit
        // under the same id, as in the test that pulls twice.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> shadowOf(manager).getNotification(0) != null
                && text.equals(shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TEXT)));
        // The shadow of the content PendingIntent keeps the intent it wraps, which is what a tap
        // on the notification would start.
        return shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
    }

    @Test
    public void alarmOpensTheFirstMessageAndKeepsTheNewestTimeForTheNextPull() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the alarm the application scheduled at start by sending its PendingIntent
        // directly, without waiting out the interval.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        assertShows(awaitStarted(), "农安发布", "2026-12-01 08:00:00", SNOW);
        // After the pull, begintime holds the later message's time in compact form, even though
        // the first message is the one opened.
        assertEquals("20261202090000", MyApplication.httpHeaders.get("begintime"));

        // a restart reads the time back, and the next pull finds nothing newer
        MyApplication.httpHeaders.remove("begintime");
        ((MyApplication) app).onCreate();
        assertEquals("20261202090000", MyApplication.httpHeaders.get("begintime"));
        // With the restored time sent, the server has nothing newer, so the pull gives an empty
        // array rather than null.
        assertEquals(0, MyApplication.serverProxy.getPush().length);
    }

    @Test
    public void bootStartsTheServiceWhoseNotificationOpensTheMessage() {
        // Broadcast as the system sends after boot; the receiver is expected to start
        // LauchService, which the wait then finds.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor("the service", () -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LauchService.class.getName(), start.getComponent().getClassName());
        // Robolectric records a started service without running it, so the service is built from
        // the recorded intent and given one start command.
        Robolectric.buildService(LauchService.class, start).create().startCommand(0, 1);
        assertShows(notified(SNOW), "农安发布", "2026-12-01 08:00:00", SNOW);
    }

    @Test
    public void aLaterMessagesNotificationOpensThatMessage() {
        Robolectric.buildService(LauchService.class).create().startCommand(0, 1);
        notified(SNOW);
        // Setting begintime to the first message's time makes the next pull return only the later
        // message.
        MyApplication.httpHeaders.put("begintime", "20261201080000");
        Robolectric.buildService(LauchService.class).create().startCommand(0, 1);
        String clinic = "县医院冬季义诊活动本周六举行。";
        assertShows(notified(clinic), "农安发布", "2026-12-02 09:00:00", clinic);
    }

    @Test
    public void pullReceiverStartsTheServiceThatFetchesOnceItIsDestroyed() {
        app.sendBroadcast(new Intent(app, PullMessageReceiver.class));
        waitFor("the service", () -> shadowOf(app).peekNextStartedService() != null);
        ServiceController<PushMessageService> service =
                Robolectric.buildService(PushMessageService.class, shadowOf(app).getNextStartedService()).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification after create() alone shows the fetch waits until the service is
        // destroyed.
        assertNull(shadowOf(manager).getNotification(0));
        service.destroy();
        Intent message = notified(SNOW);
        // On this path the intent extras carry number 0 and the date in compact form, not the
        // display values ContentActivity shows in the other tests.
        assertEquals("0", message.getStringExtra("number"));
        assertEquals("20261201080000", message.getStringExtra("date"));
    }
}
