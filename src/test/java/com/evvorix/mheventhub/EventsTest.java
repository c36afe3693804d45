/*
 * Checks the public event screens against the stub server. LandingPage shows the first upcoming
 * event in its header and the rest in a grid, and ViewEvent shows an event's dates, times and
 * participants. A date search from the menu opens EventList for that day. Each screen is followed
 * to the next through the intent it started, and each test waits until lists have loaded before
 * reading them.
 */
package com.evvorix.mheventhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EventsTest extends AppTestBase {

    private LandingPage openLandingPage() {
        LandingPage page = Robolectric.buildActivity(LandingPage.class).setup().get();
        // A non-null adapter on the grid marks the event list as loaded.
        waitUntil(() -> ((GridView) page.findViewById(R.id.eventList)).getAdapter() != null);
        return page;
    }

    private static String shown(int fromToday) {
        // Gives the day without padding, a short US month name and a four-digit year, so the fifth
        // of a month starts with "5", not "05".
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("d MMM, yyyy", Locale.US));
    }

    @Test
    public void landingPageShowsUpcomingEventsAndOpensTheLastOne() {
        LandingPage page = openLandingPage();
        GridView grid = page.findViewById(R.id.eventList);
        // The header holds the first upcoming event, and the grid holds only the rest.
        assertEquals("Annual Drama Night", text(page, R.id.eventTitle));
        assertEquals(Arrays.asList("Tech Fest", "Debate Contest", "Music Workshop"), titles(grid));

        grid.performItemClick(null, 2, 0);
        ViewEvent event = next(page, ViewEvent.class);
        assertEquals("Music Workshop", event.getIntent().getStringExtra("EVENT_NAME"));
        // eventLocation is expected to show the room id as given, not a room name.
        assertEquals("R3", text(event, R.id.eventLocation));
    }

    @Test
    public void viewEventShowsOneDateOrARangeAndTheParticipants() {
        LandingPage page = openLandingPage();
        // Tapping the header opens its event, which spans a single day.
        page.findViewById(R.id.containerLayout).performClick();
        ViewEvent oneDay = next(page, ViewEvent.class);
        assertEquals(shown(1), text(oneDay, R.id.eventDates));
        assertEquals("300", text(oneDay, R.id.eventParticipants));
        assertEquals("18:00 - 21:00", text(oneDay, R.id.eventTiming));

        ((GridView) page.findViewById(R.id.eventList)).performItemClick(null, 0, 0);
        ViewEvent range = next(page, ViewEvent.class);
        // A multi-day event shows its first and last day joined by "to".
        assertEquals(shown(2) + " to " + shown(4), text(range, R.id.eventDates));
        assertEquals("Not Available", text(range, R.id.eventParticipants));
    }

    private EventList searchDate(LandingPage page, int fromToday) {
        shadowOf(page).clickMenuItem(R.id.search);
        waitUntil(() -> page.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) page.getFragmentManager().findFragmentByTag("Datepickerdialog");
        LocalDate date = LocalDate.now().plusDays(fromToday);
        picker.onDayOfMonthSelected(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // notifyOnDateListener calls the date listener directly, so no OK tap is needed.
        picker.notifyOnDateListener();
        // peek leaves the intent queued, so next can still consume it afterward.
        Intent intent = shadowOf(page).peekNextStartedActivity();
        assertEquals(day(fromToday), intent.getStringExtra("DATE"));
        EventList list = next(page, EventList.class);
        // The hidden progress bar marks the end of loading, whether or not any events were found.
        waitUntil(() -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void searchedDateListsItsEventsAndOpensThem() {
        LandingPage page = openLandingPage();
        EventList list = searchDate(page, 2);
        // As on the landing page, the day's first event fills the header and the rest go in the
        // grid.
        assertEquals("Tech Fest", text(list, R.id.eventTitle));
        GridView grid = list.findViewById(R.id.eventList);
        assertEquals(Arrays.asList("Debate Contest"), titles(grid));

        grid.performItemClick(null, 0, 0);
        assertEquals("40", text(next(list, ViewEvent.class), R.id.eventParticipants));
        list.findViewById(R.id.eventTitle).performClick();
        assertEquals("Not Available", text(next(list, ViewEvent.class), R.id.eventParticipants));
    }

    @Test
    public void onlyADateWithoutEventsShowsTheEmptyView() {
        LandingPage page = openLandingPage();
        EventList list = searchDate(page, 6);
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.containerLayout).getVisibility());
        // No adapter is set when the day has no events.
        assertNull(((GridView) list.findViewById(R.id.eventList)).getAdapter());

        // The same page is searched again, and next consumes this second started activity.
        EventList oneEvent = searchDate(page, 1);
        assertEquals("Annual Drama Night", text(oneEvent, R.id.eventTitle));
        assertEquals(View.VISIBLE, oneEvent.findViewById(R.id.containerLayout).getVisibility());
        // A single event fills the header, leaving the grid empty, and the empty view stays
        // hidden.
        assertEquals(View.GONE, oneEvent.findViewById(R.id.emptyView).getVisibility());
    }
}
