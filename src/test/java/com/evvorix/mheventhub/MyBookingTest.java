/*
 * Opens the bookings screen from a society user's Home menu and checks that the grid lists that
 * user's four bookings in order. It then opens the last booking in ViewEvent.
 */
package com.evvorix.mheventhub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyBookingTest extends AppTestBase {

    @Test
    public void societyUserSeesOnlyOwnBookingsAndOpensThem() {
        logIn("2", "Society");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.mybooking);
        MyBooking bookings = next(home, MyBooking.class);
        GridView grid = bookings.findViewById(R.id.eventList);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(Arrays.asList("Alumni Meet", "Annual Drama Night", "Poetry Reading", "Film Screening"), titles(grid));

        grid.performItemClick(null, 3, 0);
        ViewEvent event = next(bookings, ViewEvent.class);
        assertEquals("Film Screening", event.getIntent().getStringExtra("EVENT_NAME"));
        // This booking's participant field is expected to read Not Available.
        assertEquals("Not Available", text(event, R.id.eventParticipants));
    }
}
