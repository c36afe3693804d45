/*
 * Gives each Robolectric test a freshly started stub server and a logged-out shared Preferences.
 * It adds helpers to log in, pump the main looper until a condition holds, and format dates as the
 * app puts them in intents. Other helpers read grid titles and text views, and follow an activity
 * to the one it started.
 */
package com.evvorix.mheventhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evvorix.mheventhub.stub.StubServer;
import com.evvorix.mheventhub.utils.Preferences;

import android.widget.GridView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test gets a fresh stub server (stubs/) on the port the app's server setting names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer stub;

    @Before
    public void startStub() throws Exception {
        // Integer.getInteger reads the stub.port system property.
        stub = new StubServer(Integer.getInteger("stub.port"));
        stub.start();
        // The Preferences instance can still hold an earlier test's logIn values, so the flag is
        // cleared before each test.
        Preferences.getInstance().isLoggedIn = false;
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    protected static void logIn(String userId, String userType) {
        Preferences preferences = Preferences.getInstance();
        preferences.userId = userId;
        preferences.userType = userType;
        preferences.isLoggedIn = true;
        // Saving through the application context lets screens that load preferences see this user,
        // not only the in-memory instance.
        preferences.savePreferences(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, where Volley hands its answers, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Sets a 15-second deadline. Each pass idles the looper, checks the condition, then sleeps
        // 20 ms so Volley's worker threads can finish and post their answers.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after idling, so one that is already met returns after a
            // single pass without sleeping.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static String day(int fromToday) {
        // Gives a two-digit day and month and a four-digit year separated by slashes. Tests
        // compare it with the S_DATE and DATE extras.
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    /** The event names a grid of event_list_layout_tile shows, in order. */
    protected static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with no recycled view builds a fresh tile from the adapter, so titles come
            // from the data even when the grid has laid out no children.
            titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.eventTitle)).getText().toString());
        }
        return titles;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the activity that {@code from} started, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // started activity. If nothing was started it returns null, and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the captured intent.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
