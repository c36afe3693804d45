/*
 * Drives the admin's AdminHome against the stub server through Robolectric. tab switches the pager
 * and waits for that page's grid, and open taps a booking and checks which review actions its menu
 * offers. The tests approve a pending booking, read bookings from the other lists, and leave while
 * lists are still loading. Tab positions 0, 1 and 2 hold the pending, confirmed and rejected
 * lists, as the tests' assertions on their contents show.
 */
package com.evvorix.mheventhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evvorix.mheventhub.utils.VolleySingleton;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AdminReviewTest extends AppTestBase {

    /** The grid of the tab at position, once its list has arrived. */
    static GridView tab(AdminHome home, int position) {
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(position);
        // The page's fragment and its view may not exist until the pager has switched, so grid is
        // looked up again on every poll. A non-null adapter marks the list as arrived.
        waitUntil(() -> grid(home, position) != null && grid(home, position).getAdapter() != null);
        return grid(home, position);
    }

    private static GridView grid(AdminHome home, int position) {
        // FragmentPagerAdapter's tag for the page at position
        Fragment page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        // Returns null while the fragment isn't added or its view isn't created yet, which tab's
        // wait treats as not ready.
        return page == null || page.getView() == null ? null : (GridView) page.getView().findViewById(R.id.eventList);
    }

    /** Taps the booking in the grid and answers which of approve, reject the menu shows. */
    private static ViewAdminEvent open(AdminHome home, GridView grid, int position, boolean approve, boolean reject) {
        // A null view is enough here, because performItemClick passes the position on to the
        // grid's item-click listener, which is expected to start ViewAdminEvent.
        grid.performItemClick(null, position, 0);
        ViewAdminEvent event = next(home, ViewAdminEvent.class);
        // The menu is built by hand and onCreateOptionsMenu is called directly, so item visibility
        // can be read without any toolbar.
        Menu menu = new MenuBuilder(event);
        event.onCreateOptionsMenu(menu);
        assertEquals(approve, menu.findItem(R.id.approveEvent).isVisible());
        assertEquals(reject, menu.findItem(R.id.rejectEvent).isVisible());
        return event;
    }

    @Test
    public void approvedBookingMovesFromPendingToConfirmed() {
        logIn("1", "Admin");
        ActivityController<AdminHome> controller = Robolectric.buildActivity(AdminHome.class).setup();
        AdminHome home = controller.get();
        GridView pending = tab(home, 0);
        assertEquals(Arrays.asList("Poetry Reading"), titles(pending));

        // Pending bookings offer both approve and reject.
        ViewAdminEvent event = open(home, pending, 0, true, true);
        shadowOf(event).clickMenuItem(R.id.approveEvent);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming approve in the dialog is expected to end ViewAdminEvent once the update
        // answer arrives.
        waitUntil(event::isFinishing);
        assertEquals("Event updated successfully!", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the home is expected to reload its lists. The pending grid held
        // from before must then empty, and the confirmed tab must gain the booking.
        controller.pause().resume();
        waitUntil(() -> titles(pending).isEmpty());
        assertTrue(titles(tab(home, 1)).contains("Poetry Reading"));
    }

    @Test
    public void eachListOpensItsBookingsWithTheirOwnActions() {
        logIn("1", "Admin");
        AdminHome home = Robolectric.buildActivity(AdminHome.class).setup().get();
        // Confirmed bookings offer only reject, and rejected ones offer neither action.
        ViewAdminEvent confirmed = open(home, tab(home, 1), 0, false, true);
        assertEquals("300", text(confirmed, R.id.eventParticipants));
        assertTrue(((CheckBox) confirmed.findViewById(R.id.micCheck)).isChecked());
        assertFalse(((CheckBox) confirmed.findViewById(R.id.projectorCheck)).isChecked());

        ViewAdminEvent rejected = open(home, tab(home, 2), 0, false, false);
        assertEquals("Film Screening", text(rejected, R.id.eventName));
        // The rejected booking's participant field is expected to read Not Available rather than a
        // number.
        assertEquals("Not Available", text(rejected, R.id.eventParticipants));
    }

    @Test
    public void listsThatArriveAfterTheAdminLeftDoNoHarm() {
        logIn("1", "Admin");
        Set<String> answered = new HashSet<>();
        // The queue is the shared singleton, so this listener sees the lists' requests. A set
        // keeps each URL once, so repeated requests for one list count once.
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue()
                .addRequestFinishedListener(request -> answered.add(request.getUrl()));
        ActivityController<AdminHome> controller = Robolectric.buildActivity(AdminHome.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.viewpager);
        // turning the pages makes each list ask again; the admin leaves before any answer comes
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        pager.setCurrentItem(1);
        // Requests that finished before this point are dropped, so only answers still outstanding
        // when the admin leaves are counted.
        answered.clear();
        controller.pause().stop().destroy();
        // Passes once three distinct URLs have answered after destroy. An exception while those
        // answers reach the destroyed activity would surface from waitUntil's looper idling and
        // fail the test.
        waitUntil(() -> answered.size() == 3);
    }
}
