/*
 * Collects an event's details for an already chosen room slot, checks them and posts them as a
 * booking request. onCreate styles the action bar, shows the slot from the intent extras and wires
 * the request button. A click checks the form in a fixed order and only then calls addBooking,
 * which posts through the shared Volley queue. The form fields and equipment boxes are read again
 * when Volley asks for the request body, and a reply with errorCode 0 closes the screen.
 */
package com.evvorix.mheventhub;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvorix.mheventhub.utils.AppConstants;
import com.evvorix.mheventhub.utils.Preferences;
import com.evvorix.mheventhub.utils.Typefaces;
import com.evvorix.mheventhub.utils.Utils;
import com.evvorix.mheventhub.utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
* Takes the event's details for the slot CheckRooms found free and sends the booking request.
* {@see AddBooking#onCreate(Bundle)} gets LOCATION, START_DATE, END_DATE, START_TIME, END_TIME (shown)
* and ROOM_ID, MAX_CAP, S_DATE, E_DATE, S_TIME, E_TIME (sent)
* */
public class AddBooking extends AppCompatActivity {

    private TextView actionBarTitleTextView;
    private EditText nameOfEvent, eventDescription, eventType, eventNature, eventOrganisername,
            eventOrganiserEmailId, eventOrganiserContactNumber, eventParticipants, faculty, department_society;
    /**
     * Box order sets the order of names in the equipment parameter built in getParams.
     */
    private CheckBox[] equipment;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_booking);

        // The up button enabled here is handled in onOptionsItemSelected, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#C2185B")));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; setCustomView below attaches it to the action bar.
        View v = inflater.inflate(R.layout.custom_home_actionbar_layout, null);
        actionBarTitleTextView = (TextView) v.findViewById(R.id.actionBarTitle);
        actionBarTitleTextView.setTypeface(Typefaces.get(this, "HelveticaNeueCE-Medium"));
        actionBarTitleTextView.setText("Add Booking");
        getSupportActionBar().setCustomView(v);

        // getIntent().getExtras() is used with no null check. The dates and times are joined with
        // " - ", so START_DATE "A" and END_DATE "B" show as "A - B".
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.eventLocation)).setText(extras.getString("LOCATION"));
        ((TextView) findViewById(R.id.eventDates)).setText(extras.getString("START_DATE") + " - " + extras.getString("END_DATE"));
        ((TextView) findViewById(R.id.eventTiming)).setText(extras.getString("START_TIME") + " - " + extras.getString("END_TIME"));

        progressBar = (ProgressBar) findViewById(R.id.progressBarCircularIndeterminate);
        nameOfEvent = (EditText) findViewById(R.id.nameOfEvent);
        eventDescription = (EditText) findViewById(R.id.eventDescription);
        eventType = (EditText) findViewById(R.id.eventType);
        eventNature = (EditText) findViewById(R.id.eventNature);
        eventOrganisername = (EditText) findViewById(R.id.eventOrganisername);
        eventOrganiserEmailId = (EditText) findViewById(R.id.eventOrganiserEmailId);
        eventOrganiserContactNumber = (EditText) findViewById(R.id.eventOrganiserContactNumber);
        eventParticipants = (EditText) findViewById(R.id.eventParticipants);
        faculty = (EditText) findViewById(R.id.faculty);
        department_society = (EditText) findViewById(R.id.department_society);
        equipment = new CheckBox[]{(CheckBox) findViewById(R.id.micCheck), (CheckBox) findViewById(R.id.laptopCheck),
                (CheckBox) findViewById(R.id.cameraCheck), (CheckBox) findViewById(R.id.projectorCheck),
                (CheckBox) findViewById(R.id.speakerCheck)};

        findViewById(R.id.requestBooking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in form order after trimming, so text of only spaces counts
                // as blank; the first blank one shows the toast and ends the click.
                EditText[] fields = {nameOfEvent, eventDescription, eventType, eventNature, eventOrganisername,
                        eventOrganiserEmailId, eventOrganiserContactNumber, eventParticipants, faculty, department_society};
                for (EditText field : fields) {
                    if (text(field).equals("")) {
                        Utils.showToast(AddBooking.this, AppConstants.MESSAGES.NO_FIELD_BLANK_MESSAGE);
                        return;
                    }
                }
                String maxCap = getIntent().getExtras().getString("MAX_CAP");
                // Only the first failing check shows a toast: email pattern, then phone, then
                // capacity. addBooking runs only when all three pass.
                if (!Patterns.EMAIL_ADDRESS.matcher(text(eventOrganiserEmailId)).matches()) {
                    Utils.showToast(AddBooking.this, AppConstants.MESSAGES.ENTER_VALID_EMAIL);
                } else if (!text(eventOrganiserContactNumber).matches("[0-9]{10}")) {
                    Utils.showToast(AddBooking.this, AppConstants.MESSAGES.ENTER_VALID_PHONE_NUMBER);
                } else if (Integer.parseInt(text(eventParticipants)) > Integer.parseInt(maxCap)) {
                    Utils.showToast(AddBooking.this, "This room holds at most " + maxCap + " participants");
                } else {
                    addBooking();
                }
            }
        });
    }

    /**
     * All field values are trimmed, both for the checks and for the posted parameters.
     */
    private String text(EditText field) {
        return field.getText().toString().trim();
    }

    private void addBooking() {
        // Every exit path below, whether success, server error, parse failure or no network, hides
        // this bar again.
        progressBar.setVisibility(View.VISIBLE);
        RequestQueue queue = VolleySingleton.getInstance(this).getRequestQueue();
        // getParams reads userId from the Preferences instance, so it is loaded here before the
        // request is queued.
        Preferences.getInstance().loadPreferences(this);
        StringRequest requestObject = new StringRequest(Request.Method.POST, AppConstants.SERVER_URL + AppConstants.SUB_URL_ADDBOOKING,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // Success needs errorCode present and equal to 0. Otherwise
                            // errorMessage is shown, and if that key is missing the JSONException
                            // branch shows the generic error instead.
                            if (responseObject.has("errorCode") && responseObject.getInt("errorCode") == 0) {
                                Utils.showToast(AddBooking.this, "Your booking request has been sent!");
                                // Closing the screen after a sent request keeps a second tap from
                                // posting the same booking again.
                                finish();
                            } else {
                                Utils.showToast(AddBooking.this, responseObject.getString("errorMessage"));
                            }
                        } catch (JSONException e) {
                            Utils.showToast(AddBooking.this, AppConstants.MESSAGES.ERROR_FETCHING_DATA_MESSAGE);
                            e.printStackTrace();
                        }
                        if (progressBar != null && progressBar.isShown())
                            progressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showToast(AddBooking.this, AppConstants.MESSAGES.ERROR_FETCHING_DATA_MESSAGE);
                if (progressBar != null && progressBar.isShown())
                    progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so the fields and boxes
                // are read as they are at send time, not at the click.
                Bundle extras = getIntent().getExtras();
                StringBuilder equipmentText = new StringBuilder();
                for (CheckBox box : equipment) {
                    if (box.isChecked()) {
                        // The separator goes only before the second and later names: boxes "A" and
                        // "C" checked give "A, C", and none checked give an empty string.
                        equipmentText.append(equipmentText.length() > 0 ? ", " : "").append(box.getText());
                    }
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("eventName", text(nameOfEvent));
                params.put("description", text(eventDescription));
                params.put("eventType", text(eventType));
                params.put("natureOfEvent", text(eventNature));
                params.put("organizerName", text(eventOrganisername));
                params.put("organizerEmail", text(eventOrganiserEmailId));
                params.put("organizerContact", text(eventOrganiserContactNumber));
                params.put("noOfParticipants", text(eventParticipants));
                params.put("facultyId", text(faculty));
                params.put("societyId", text(department_society));
                params.put("equipment", equipmentText.toString());
                // The slot is sent from the keys ROOM_ID, S_DATE, E_DATE, S_TIME and E_TIME, which
                // are separate from the keys shown at the top of the screen.
                params.put("roomId", extras.getString("ROOM_ID"));
                params.put("fromDate", extras.getString("S_DATE"));
                params.put("toDate", extras.getString("E_DATE"));
                params.put("fromTime", extras.getString("S_TIME"));
                params.put("toTime", extras.getString("E_TIME"));
                params.put("bookedBy", Preferences.getInstance().userId);
                return params;
            }
        };
        // A 25 second timeout with zero retries, so a POST that times out is reported through
        // onErrorResponse rather than sent again.
        requestObject.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With no network nothing is queued: the progress bar is hidden and the user is asked to
        // enable internet.
        if (Utils.isNetworkAvailable(this)) {
            queue.add(requestObject);
        } else {
            if (progressBar != null && progressBar.isShown())
                progressBar.setVisibility(View.GONE);
            Utils.showToast(this, AppConstants.MESSAGES.ENABLE_INTERNET_SETTING_MESSAGE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
