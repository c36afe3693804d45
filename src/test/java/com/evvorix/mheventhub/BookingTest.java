/*
 * Tests a society user's booking path against the stub server. CheckRooms is reached from Home, a
 * bookable room is picked from the autocomplete list, and dates and times are set through the
 * picker dialogs. A free slot then leads to AddBooking with the slot in its intent. AddBooking is
 * also started directly with a prepared slot, to check that each invalid field blocks the request
 * and that a sent booking shows up in the admin's pending list. Steps wait on the main looper
 * because room lists, availability checks and submissions all answer asynchronously.
 */
package com.evvorix.mheventhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.evvorix.mheventhub.utils.AppConstants;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends AppTestBase {

    /** A society user's way to CheckRooms: Home's add button; the room list has arrived. */
    static CheckRooms openCheckRooms() {
        logIn("2", "Society");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.addEventButton).performClick();
        CheckRooms rooms = next(home, CheckRooms.class);
        // The room field's adapter becoming non-null is taken as the sign that the room list has
        // loaded.
        waitUntil(() -> ((AutoCompleteTextView) rooms.findViewById(R.id.eventRoom)).getAdapter() != null);
        return rooms;
    }

    static void pickRoom(CheckRooms rooms, int position) {
        AutoCompleteTextView room = rooms.findViewById(R.id.eventRoom);
        // The dropdown is shown and the looper idled so its list exists before a row is selected.
        room.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        room.setListSelection(position);
        // performCompletion puts the selected row into the field and fires the item-click
        // listener, as tapping the row would.
        room.performCompletion();
    }

    /** Taps the field, then the picker's OK, as a user does. */
    private static DialogFragment picker(CheckRooms rooms, int field, String tag) {
        rooms.findViewById(field).performClick();
        // The pickers are framework DialogFragments added under these tags, so they are found
        // through getFragmentManager, not the support manager.
        waitUntil(() -> rooms.getFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) rooms.getFragmentManager().findFragmentByTag(tag);
    }

    private static void pickDate(CheckRooms rooms, int field, int fromToday) {
        DatePickerDialog dialog = (DatePickerDialog) picker(rooms, field, "Datepickerdialog");
        LocalDate date = LocalDate.now().plusDays(fromToday);
        // The picker's months are zero-based, so a date in March is passed as 2.
        dialog.onDayOfMonthSelected(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        // Waiting until the dialog is removed stops the next picker's lookup from finding this one
        // under the same tag.
        waitUntil(() -> rooms.getFragmentManager().findFragmentByTag("Datepickerdialog") == null);
    }

    private static void pickTime(CheckRooms rooms, int field, int hour) {
        DialogFragment dialog = picker(rooms, field, "Timepickerdialog");
        ((RadialPickerLayout) dialog.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker)).setTime(new Timepoint(hour, 0));
        dialog.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        waitUntil(() -> rooms.getFragmentManager().findFragmentByTag("Timepickerdialog") == null);
    }

    private static void pickSlot(CheckRooms rooms, int fromToday) {
        // Start and end fall on the same day, from 10:00 to 11:00, so each slot is one hour on one
        // date.
        pickDate(rooms, R.id.pickStartDate, fromToday);
        pickDate(rooms, R.id.pickEndDate, fromToday);
        pickTime(rooms, R.id.pickStartTime, 10);
        pickTime(rooms, R.id.pickEndTime, 11);
        // Continue checks the slot with the server, and the verdict arrives later as a toast.
        rooms.findViewById(R.id.continueBooking).performClick();
    }

    @Test
    public void freeSlotOfThePickedRoomOpensAddBookingAndATakenOneSaysSo() {
        CheckRooms rooms = openCheckRooms();
        // Tapped before any room is picked, which is refused at once. This toast also means the
        // latest toast text is never null while the later waits call startsWith.
        rooms.findViewById(R.id.continueBooking).performClick();
        assertEquals("Please select a location first!", ShadowToast.getTextOfLatestToast());

        // the answer lists a room that isn't bookable first; the dropdown holds the bookable ones
        pickRoom(rooms, 1);
        assertEquals("Seminar Hall", text(rooms, R.id.eventRoom));
        // A slot three days ahead is expected to be taken, and one five days ahead to be free.
        pickSlot(rooms, 3);
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Your booking slot is not available"));

        pickSlot(rooms, 5);
        // The previous toast said the slot was not available, so this wait only ends on a new
        // toast.
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Your booking slot is available"));
        AddBooking booking = next(rooms, AddBooking.class);
        Intent slot = booking.getIntent();
        // The extras carry the picked row's room id and capacity, the day() date, and the times as
        // HH:mm.
        assertEquals("R2", slot.getStringExtra("ROOM_ID"));
        assertEquals("120", slot.getStringExtra("MAX_CAP"));
        assertEquals(day(5), slot.getStringExtra("S_DATE"));
        assertEquals("10:00", slot.getStringExtra("S_TIME"));
        assertEquals("11:00", slot.getStringExtra("E_TIME"));
        assertEquals("Seminar Hall", text(booking, R.id.eventLocation));
    }

    @Test
    public void aRoomPickedFromTheNarrowedListIsTheOneChecked() {
        CheckRooms rooms = openCheckRooms();
        AutoCompleteTextView room = rooms.findViewById(R.id.eventRoom);
        room.setText("Con");
        // Typing filters the adapter asynchronously, so the test waits until one room is left
        // before picking position 0.
        waitUntil(() -> room.getAdapter().getCount() == 1);
        pickRoom(rooms, 0);
        rooms.findViewById(R.id.checkAvailability).performClick();
        // Position 0 of the narrowed list must map to that room's own id, not to the first room of
        // the full list.
        assertEquals("R3", shadowOf(rooms).getNextStartedActivity().getStringExtra("ROOM_ID"));
    }

    private static AddBooking addBooking() {
        // Sets up room R3 with a capacity of 30 and a one-hour slot six days ahead. The
        // participant limit and the admin's later view depend on these values.
        Intent slot = new Intent().putExtra("LOCATION", "Conference Room").putExtra("START_DATE", "x").putExtra("END_DATE", "x")
                .putExtra("START_TIME", "x").putExtra("END_TIME", "x").putExtra("ROOM_ID", "R3").putExtra("MAX_CAP", "30")
                .putExtra("S_DATE", day(6)).putExtra("E_DATE", day(6)).putExtra("S_TIME", "09:00").putExtra("E_TIME", "10:00");
        AddBooking booking = Robolectric.buildActivity(AddBooking.class, slot.setClass(RuntimeEnvironment.getApplication(), AddBooking.class)).setup().get();
        // fields and values pair by index, so the two arrays must keep the same length and order.
        // Every value is valid, so a later refusal comes only from the one field that was changed.
        int[] fields = {R.id.nameOfEvent, R.id.eventDescription, R.id.eventType, R.id.eventNature, R.id.eventOrganisername,
                R.id.eventOrganiserEmailId, R.id.eventOrganiserContactNumber, R.id.eventParticipants, R.id.faculty, R.id.department_society};
        String[] values = {"Quiz Night", "A general quiz", "Cultural", "Open", "Quiz Club", "quiz@campus.edu", "9820012345", "25", "Arts", "Drama Society"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) booking.findViewById(fields[i])).setText(values[i]);
        }
        return booking;
    }

    private static void refused(AddBooking booking, int field, String value, String message) {
        // The field's valid text is kept and restored afterward, so each refusal tests a single
        // bad field.
        String before = text(booking, field);
        ((EditText) booking.findViewById(field)).setText(value);
        booking.findViewById(R.id.requestBooking).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A refused request must leave the activity open.
        assertFalse(booking.isFinishing());
        ((EditText) booking.findViewById(field)).setText(before);
    }

    @Test
    public void bookingIsRefusedWhileAFieldIsBlankOrInvalid() {
        logIn("2", "Society");
        AddBooking booking = addBooking();
        // A lone space is expected to count as blank.
        refused(booking, R.id.faculty, " ", AppConstants.MESSAGES.NO_FIELD_BLANK_MESSAGE);
        refused(booking, R.id.eventOrganiserEmailId, "quiz.campus.edu", AppConstants.MESSAGES.ENTER_VALID_EMAIL);
        refused(booking, R.id.eventOrganiserContactNumber, "98200", AppConstants.MESSAGES.ENTER_VALID_PHONE_NUMBER);
        // 31 is one above the slot's MAX_CAP of 30, the number the message quotes.
        refused(booking, R.id.eventParticipants, "31", "This room holds at most 30 participants");
    }

    @Test
    public void addedBookingIsPendingForTheAdmin() {
        logIn("2", "Society");
        AddBooking booking = addBooking();
        ((CheckBox) booking.findViewById(R.id.micCheck)).setChecked(true);
        ((CheckBox) booking.findViewById(R.id.projectorCheck)).setChecked(true);
        booking.findViewById(R.id.requestBooking).performClick();
        // The activity finishing is the sign that the request was accepted.
        waitUntil(booking::isFinishing);

        // Switches the shared login to the admin. A fresh AdminHome then loads the pending list
        // from the stub.
        logIn("1", "Admin");
        AdminHome home = Robolectric.buildActivity(AdminHome.class).setup().get();
        GridView pending = AdminReviewTest.tab(home, 0);
        assertTrue(titles(pending).contains("Quiz Night"));
        // The booking is opened by its own index, since other pending bookings may come before it.
        pending.performItemClick(null, titles(pending).indexOf("Quiz Night"), 0);
        ViewAdminEvent event = next(home, ViewAdminEvent.class);
        assertEquals("Quiz Club", text(event, R.id.eventOrganisername));
        assertTrue(((CheckBox) event.findViewById(R.id.micCheck)).isChecked());
        assertTrue(((CheckBox) event.findViewById(R.id.projectorCheck)).isChecked());
        // The camera was left unticked, so only the two options chosen should come back set.
        assertFalse(((CheckBox) event.findViewById(R.id.cameraCheck)).isChecked());
    }
}
