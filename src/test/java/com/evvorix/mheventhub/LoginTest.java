/*
 * Tests the Login screen against the stub server. A society login reached from the landing page's
 * menu saves the user to preferences and opens Home. A wrong password shows the refusal and stays
 * on the screen, and blank or malformed fields are caught before anything is started.
 */
package com.evvorix.mheventhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.evvorix.mheventhub.utils.AppConstants;
import com.evvorix.mheventhub.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    private Login submit(String email, String password) {
        // This overload starts Login on its own, without coming from the landing page.
        return submit(Robolectric.buildActivity(Login.class).setup().get(), email, password);
    }

    private Login submit(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginUser).performClick();
        return login;
    }

    @Test
    public void societyUserLandsOnHomeWithPreferencesSaved() {
        LandingPage page = Robolectric.buildActivity(LandingPage.class).setup().get();
        shadowOf(page).clickMenuItem(R.id.login);
        Login login = submit(next(page, Login.class), "society@campus.edu", "society123");
        waitUntil(login::isFinishing);
        // next asserts that Login started Home.
        next(login, Home.class);
        Preferences.getInstance().isLoggedIn = false;
        // Clearing the flag and reloading proves the values were written to storage, not only kept
        // in memory.
        Preferences.getInstance().loadPreferences(RuntimeEnvironment.getApplication());
        assertTrue(Preferences.getInstance().isLoggedIn);
        assertEquals("2", Preferences.getInstance().userId);
        assertEquals("Society", Preferences.getInstance().userType);
        assertEquals("Drama Society", Preferences.getInstance().department);
    }

    @Test
    public void refusedLoginSaysSoAndStays() {
        Login login = submit("society@campus.edu", "wrong");
        // The refusal comes back from the server, so the test waits for the toast.
        waitUntil(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // startStub cleared the flag, so it staying false shows the refused login set nothing.
        assertFalse(Preferences.getInstance().isLoggedIn);
    }

    @Test
    public void blankOrInvalidFieldsPostNothing() {
        Login login = submit("society@campus.edu", "");
        // Validation is checked without waiting, so the toast must be there right after the click.
        assertEquals(AppConstants.MESSAGES.NO_FIELD_BLANK_MESSAGE, ShadowToast.getTextOfLatestToast());
        login = submit("not-an-email", "society123");
        assertEquals(AppConstants.MESSAGES.ENTER_VALID_EMAIL, ShadowToast.getTextOfLatestToast());
        // Anything already posted is run before checking that the activity stayed open and started
        // nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
