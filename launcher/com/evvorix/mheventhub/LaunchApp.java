/*
 * Brings the app up under Robolectric against a local stub server and reports where Splash leads.
 * Splash is built, the paused main looper is moved on three seconds, and the intent Splash started
 * is replayed to build the next screen. The test then polls that screen's eventList grid for an
 * adapter and prints the titles it holds.
 */
package com.evvorix.mheventhub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.evvorix.mheventhub.stub.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does, with Robolectric as its host: the stub server from stubs/,
 * then Splash; prints the screen Splash opened and what it shows. Run by the README's start
 * command (mvn test -Dtest=LaunchApp), not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        StubServer stub = new StubServer(Integer.getInteger("stub.port"));
        stub.start();
        try {
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            // Robolectric's main looper is paused, so work Splash posted with a delay of up to
            // three seconds runs only once the clock is moved on here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent intent = shadowOf(splash).getNextStartedActivity();
            // The started intent names its target only as a class name string, so the class is
            // loaded by name and cast unchecked, which is why the method suppresses that warning.
            Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
            System.out.println("Splash opened " + screenClass.getSimpleName());
            GridView grid = screen.findViewById(R.id.eventList);
            // Each pass runs whatever is queued on the main looper, such as a response handler
            // that sets the adapter, then sleeps 50 ms. The loop ends when the adapter appears,
            // when the grid is absent, or after 15000 ms.
            for (long end = System.currentTimeMillis() + 15000; grid != null && grid.getAdapter() == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            if (grid != null && grid.getAdapter() != null) {
                System.out.println("Upcoming events:");
                System.out.println("  " + ((TextView) screen.findViewById(R.id.eventTitle)).getText());
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    // Passing a null convertView makes the adapter inflate a fresh tile for each
                    // position, so every row is read from its own view.
                    System.out.println("  " + ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.eventTitle)).getText());
                }
            }
        } finally {
            stub.stop();
        }
    }
}
