package com.evvorix.mheventhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        logIn("1", "Admin");
        assertSplashOpens(AdminHome.class);
        logIn("2", "Society");
        assertSplashOpens(Home.class);
    }
}
