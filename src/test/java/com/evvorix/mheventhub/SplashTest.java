/*
 * Checks where Splash sends the user, and when: each case builds a set-up Splash, moves the main
 * looper three seconds ahead and reads the activity it started.
 */
package com.evvorix.mheventhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashTest extends AppTestBase {

    private void assertSplashOpens(Class<?> expected) {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(expected.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensTheScreenOfWhoeverIsLoggedIn() {
        assertSplashOpens(LandingPage.class);
        // With no one logged in, the first call expects LandingPage; logIn then sets the role,
        // with Admin leading to AdminHome and Society to Home.
        logIn("1", "Admin");
        assertSplashOpens(AdminHome.class);
        logIn("2", "Society");
        assertSplashOpens(Home.class);
    }

    @Test
    public void opensTheNextScreenOnceAndOnlyWhileItIsShown() {
        // The splash is paused before the three seconds pass, so it must start nothing during that
        // time.
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LandingPage.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so null here shows that the
        // resumed splash started only one screen.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
