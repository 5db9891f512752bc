/*
 * Checks the toast shown for the gaf.mobile.ACTION_SMS_SENT broadcast: a fixed sent text normally,
 * or the text of the errorCode extra when one is given.
 */
package gaf.mobile.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.valleno.newsagency.AppTest;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SmsSentReceiverTest extends AppTest {

    private static String toastFor(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to the app, and idling the main looper runs the receiver
        // before the latest toast is read.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sentBroadcastToastsSmsSent() {
        assertEquals("短信已发送", toastFor(new Intent("gaf.mobile.ACTION_SMS_SENT")));
    }

    @Test
    public void errorCodeExtraIsToastedInstead() {
        Intent failed = new Intent("gaf.mobile.ACTION_SMS_SENT").putExtra("errorCode", "发送失败");
        assertEquals("发送失败", toastFor(failed));
    }
}
