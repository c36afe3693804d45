/*
 * Drives the availability flow: it opens CheckRooms, picks the room at index 1, taps the
 * availability button and expects ShowAvailableSpace for room R2. Once the spinner is gone, it
 * reads the WeekView's month listener and checks that a three-day booking shows as one 9-17 event
 * on each day, and that the month three months ahead is empty.
 */
package com.evvorix.mheventhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class RoomAllocationTest extends AppTestBase {

    @Test
    public void eachBookedDayShowsInItsMonthOnItsOwnDate() {
        CheckRooms rooms = BookingTest.openCheckRooms();
        BookingTest.pickRoom(rooms, 1);
        rooms.findViewById(R.id.checkAvailability).performClick();
        ShowAvailableSpace space = next(rooms, ShowAvailableSpace.class);
        assertEquals("R2", space.getIntent().getStringExtra("ROOM_ID"));
        waitUntil(() -> space.findViewById(R.id.progressBarCircularIndeterminate).getVisibility() == View.GONE);
        MonthLoader.MonthChangeListener months = ((WeekView) space.findViewById(R.id.weekView)).getMonthChangeListener();

        // Tech Fest takes the Seminar Hall from day 2 to day 4, answered as one row a day
        List<String> shown = new ArrayList<>();
        for (int d = 2; d <= 4; d++) {
            LocalDate date = LocalDate.now().plusDays(d);
            for (WeekViewEvent event : months.onMonthChange(date.getYear(), date.getMonthValue())) {
                Calendar start = event.getStartTime();
                // onMonthChange returns the whole month, so only events starting on the asked date
                // are kept. Calendar.MONTH counts from 0, so a March date reads 2 and needs the +1
                // to match getMonthValue 3.
                if (start.get(Calendar.DAY_OF_MONTH) == date.getDayOfMonth() && start.get(Calendar.MONTH) + 1 == date.getMonthValue()) {
                    shown.add(event.getName() + " " + start.get(Calendar.HOUR_OF_DAY) + "-" + event.getEndTime().get(Calendar.HOUR_OF_DAY));
                }
            }
        }
        assertEquals(List.of("Tech Fest 9-17", "Tech Fest 9-17", "Tech Fest 9-17"), shown);

        LocalDate later = LocalDate.now().plusMonths(3);
        assertTrue(months.onMonthChange(later.getYear(), later.getMonthValue()).isEmpty());
    }
}
