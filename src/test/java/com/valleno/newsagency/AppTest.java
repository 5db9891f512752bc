package com.valleno.newsagency;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.drarivel.newsagency.activity.MainFragmentActivity;
import com.valleno.newsagency.stub.StubServer;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app under Robolectric against the stand-in server, which starts before the app. Native
 * graphics decode the pictures the app shows from files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * Set before each class's tests; every server address the tests build comes from its url().
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    /** Lets the main thread run what the app's background work posted until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // 20-second limit; background threads really run, so the loop sleeps 20 ms between checks
        // instead of spinning.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idle first, so work posted to the main looper has run before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop once the deadline has passed.
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and hands back its intent. */
    protected static Intent awaitStarted() {
        // A one-element array lets the lambda hand the intent out, since lambdas cannot assign
        // locals.
        Intent[] started = new Intent[1];
        waitFor("an activity to start", () -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** Waits for the app to start an activity of the class, and starts it as Android would. */
    protected static <T extends Activity> T follow(Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> {
            Intent next = nextStarted();
            // Intents for other activities are taken off the queue and dropped, so later
            // nextStarted calls do not see them.
            while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
                next = nextStarted();
            }
            started[0] = next;
            return next != null;
        });
        // Robolectric records starts without launching them, so the activity is built from the
        // recorded intent.
        return Robolectric.buildActivity(type, started[0]).setup().visible().get();
    }

    /** The main screen as the old splash opens it, with the menus and columns loaded. */
    protected static MainFragmentActivity openMainScreen() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return follow(MainFragmentActivity.class);
    }
}
