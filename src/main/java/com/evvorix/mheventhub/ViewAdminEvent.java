/*
 * Shows one booking request as a read-only form, filled entirely from the launching Intent's
 * extras, and lets an admin approve or reject it. onCreate binds the views and sets the capacity
 * and equipment checkboxes, then initUI loads the poster, formats the dates, fills the remaining
 * fields and disables every one. onCreateOptionsMenu picks which action items are visible from the
 * SOURCE extra. onOptionsItemSelected asks for confirmation in a dialog, and updateBookingStatus
 * posts the chosen status to the server and closes the screen when the server reports success.
 */
package com.evvorix.mheventhub;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evvorix.mheventhub.utils.AppConstants;
import com.evvorix.mheventhub.utils.Preferences;
import com.evvorix.mheventhub.utils.Typefaces;
import com.evvorix.mheventhub.utils.Utils;
import com.evvorix.mheventhub.utils.VolleySingleton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewAdminEvent extends AppCompatActivity {

    private TextView actionBarTitleTextView;
    private EditText eventName;
    private AutoCompleteTextView eventType;
    private EditText eventDates;
    private EditText eventTiming;
    private EditText eventLocation;
    private EditText eventOrganisername;
    private EditText eventOrganiserContact;
    private EditText eventOrganiserEmail;
    private EditText eventParticipants;
    private EditText eventDescription;
    private AutoCompleteTextView faculty;
    private AutoCompleteTextView department_society;
    private AutoCompleteTextView eventNature;
    private ImageView eventPoster;
    /**
     * Visible only while a status update is in progress; each outcome of updateBookingStatus hides
     * it again.
     */
    private ProgressBar progressBar;
    private CheckBox checkMic;
    private CheckBox checkProjector;
    private CheckBox checkSpeaker;
    private CheckBox checkCamera;
    private CheckBox checklaptop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_admin_event);

        // These calls need the theme to supply an action bar, since getSupportActionBar is used
        // without a null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#C2185B")));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The title text view lives in this inflated layout and appears only once setCustomView
        // below attaches it.
        View mCustomView = mInflater.inflate(R.layout.custom_home_actionbar_layout, null);

        actionBarTitleTextView = (TextView) mCustomView.findViewById(R.id.actionBarTitle);
        actionBarTitleTextView.setTypeface(Typefaces.get(this, "HelveticaNeueCE-Medium"));
        // getExtras is used unchecked here and below, so the launching Intent must carry a bundle
        // with these keys.
        actionBarTitleTextView.setText(getIntent().getExtras().getString("EVENT_NAME"));

        getSupportActionBar().setCustomView(mCustomView);

        progressBar = (ProgressBar) findViewById(R.id.progressBarCircularIndeterminate);
        eventDates = (EditText) findViewById(R.id.eventDates);
        eventTiming = (EditText) findViewById(R.id.eventTiming);
        eventLocation = (EditText) findViewById(R.id.eventLocation);
        eventOrganisername = (EditText) findViewById(R.id.eventOrganisername);
        eventOrganiserEmail = (EditText) findViewById(R.id.eventOrganiserEmailId);
        eventOrganiserContact = (EditText) findViewById(R.id.eventOrganiserContactNumber);
        eventDescription = (EditText) findViewById(R.id.eventDescription);
        eventParticipants = (EditText) findViewById(R.id.eventParticipants);
        eventName = (EditText) findViewById(R.id.eventName);
        eventType = (AutoCompleteTextView) findViewById(R.id.eventType);
        faculty = (AutoCompleteTextView) findViewById(R.id.faculty);
        department_society = (AutoCompleteTextView) findViewById(R.id.department_society);
        eventNature = (AutoCompleteTextView) findViewById(R.id.eventNature);
        eventPoster = (ImageView) findViewById(R.id.eventImage);
        eventDescription = (EditText) findViewById(R.id.eventDescription);
        checkSpeaker = (CheckBox) findViewById(R.id.speakerCheck);
        checkCamera = (CheckBox) findViewById(R.id.cameraCheck);
        checkProjector = (CheckBox) findViewById(R.id.projectorCheck);
        checklaptop = (CheckBox) findViewById(R.id.laptopCheck);
        checkMic = (CheckBox) findViewById(R.id.micCheck);

        // MAX_CAP is a string: exactly "0" shows "Not Available", and any other value, such as
        // "120", is shown as it is. The key must be present because equals is called on its value.
        if(!getIntent().getExtras().getString("MAX_CAP").equals("0")) {
            eventParticipants.setText(getIntent().getExtras().getString("MAX_CAP"));
        } else {
            eventParticipants.setText("Not Available");
        }


        // Each check is a case-sensitive substring test on EVENT_EQUIPMENT, so a value such as
        // "Mic,Projector" ticks only the mic and projector boxes; order and separators do not
        // matter.
        if(getIntent().getExtras().getString("EVENT_EQUIPMENT").contains("Mic") ) {
            checkMic.setChecked(true);
        }

        if(getIntent().getExtras().getString("EVENT_EQUIPMENT").contains("Laptop")) {
            checklaptop.setChecked(true);
        }
        if( getIntent().getExtras().getString("EVENT_EQUIPMENT").contains("Camera")) {
            checkCamera.setChecked(true);
        }

        if(getIntent().getExtras().getString("EVENT_EQUIPMENT").contains("Projector")) {
            checkProjector.setChecked(true);
        }

        if(getIntent().getExtras().getString("EVENT_EQUIPMENT").contains("Speaker")) {
            checkSpeaker.setChecked(true);
        }



        // initUI must run after every lookup above, because it writes to those views and disables
        // them.
        initUI();
    }

    private void initUI() {

        // Glide first shows a thumbnail at 30% of the target size, then cross-fades to the full
        // image, caching it on disk with the ALL strategy.
        Glide.with(this)
                .load(getIntent().getExtras().getString("EVENT_IMAGE"))
                .thumbnail(0.3f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(eventPoster);

        eventDescription.setText(getIntent().getExtras().getString("EVENT_DESCRIPTION"));
        eventType.setText(getIntent().getExtras().getString("EVENT_TYPE"));

        // The server sends two-digit day/month/year strings; SimpleDateFormat resolves a two-digit
        // year into a century near the current date.
        SimpleDateFormat serverDateFormat = new SimpleDateFormat("dd/MM/yy", Locale.US);
        try {
            Date date1 = serverDateFormat.parse(getIntent().getExtras().getString("EVENT_FROM_DATE"));
            Date date2 = serverDateFormat.parse(getIntent().getExtras().getString("EVENT_END_DATE"));
            // Both values parse to midnight of their day, so equal instants mean a one-day event
            // and the date is shown once. Otherwise the two dates are joined with " to ". A day
            // field of 05 prints as "5", followed by the short month name and a four-digit year.
            if(date1.equals(date2)) {
                SimpleDateFormat sdf = new SimpleDateFormat("d MMM, yyyy", Locale.US);
                eventDates.setText(sdf.format(date1));
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("d MMM, yyyy", Locale.US);
                eventDates.setText(sdf.format(date1) + " to " + sdf.format(date2));
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // If either date fails to parse, the raw strings are shown joined with " - " instead.
            eventDates.setText(getIntent().getExtras().getString("EVENT_FROM_DATE") + " - " + getIntent().getExtras().getString("EVENT_END_DATE"));
        }

        eventOrganisername.setText(getIntent().getExtras().getString("EVENT_ORGANISER_NAME"));
        eventOrganiserEmail.setText(getIntent().getExtras().getString("EVENT_ORGANISER_EMAIL_ID"));
        eventOrganiserContact.setText(getIntent().getExtras().getString("EVENT_ORGANISER_CONTACT_NO"));
        department_society.setText(getIntent().getExtras().getString("EVENT_DEPARTMENT_SOCIETY"));
        eventNature.setText(getIntent().getExtras().getString("EVENT_NATURE"));
        eventLocation.setText(getIntent().getExtras().getString("ROOM"));
        eventTiming.setText(getIntent().getExtras().getString("EVENT_TIMING"));
        eventName.setText(getIntent().getExtras().getString("EVENT_NAME"));
        faculty.setText(getIntent().getExtras().getString("FACULTY_ID"));
        department_society.setText(getIntent().getExtras().getString("EVENT_DEPARTMENT_SOCIETY"));

        // Disabling every field and checkbox makes the screen view-only, so the admin can act only
        // through the menu.
        eventDates.setEnabled(false);
        eventTiming.setEnabled(false);
        eventLocation.setEnabled(false);
        eventOrganiserContact.setEnabled(false);
        eventOrganiserEmail.setEnabled(false);
        faculty.setEnabled(false);
        eventName.setEnabled(false);
        eventNature.setEnabled(false);
        department_society.setEnabled(false);
        eventDescription.setEnabled(false);
        eventParticipants.setEnabled(false);
        eventType.setEnabled(false);
        eventOrganisername.setEnabled(false);
        checkCamera.setEnabled(false);
        checkSpeaker.setEnabled(false);
        checkProjector.setEnabled(false);
        checkMic.setEnabled(false);
        checklaptop.setEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // getItem(0) and getItem(1) address the first two items of the inflated menu by position,
        // so reordering that menu resource changes which action each branch hides or shows.
        getMenuInflater().inflate(R.menu.view_admin_event, menu);


        // CONFIRMED_REQUESTS shows only the second item, REJECTED_REQUESTS hides both, and
        // PENDING_REQUESTS shows both. Any other SOURCE keeps the visibility declared in the menu
        // resource, and a missing SOURCE value makes equals throw.
        if(getIntent().getExtras().getString("SOURCE").equals("CONFIRMED_REQUESTS")) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(true);
        } else if(getIntent().getExtras().getString("SOURCE").equals("REJECTED_REQUESTS")) {
            menu.getItem(1).setVisible(false);
            menu.getItem(0).setVisible(false);
        } else if(getIntent().getExtras().getString("SOURCE").equals("PENDING_REQUESTS")) {
            menu.getItem(1).setVisible(true);
            menu.getItem(0).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The Up arrow only closes this screen and returns to whatever launched it.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if( id == R.id.approveEvent) {


            AlertDialog.Builder builder = new AlertDialog.Builder(this,  R.style.AppCompatAlertDialogStyle);
            builder.setTitle("Approve!");
            builder.setMessage("Are you sure you want to approve this booking request ?");
            // The dialog cannot be cancelled, so only Yes or No dismisses it. Yes sends the update
            // and No just closes the dialog.
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    updateBookingStatus("Approved");

                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();


            return true;
        } else if( id == R.id.rejectEvent) {

            // Uses the same confirmation flow as approval, but Yes sends "Rejected".
            AlertDialog.Builder builder = new AlertDialog.Builder(this,  R.style.AppCompatAlertDialogStyle);
            builder.setTitle("Reject!");
            builder.setMessage("Are you sure you want to reject this booking request ?");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    updateBookingStatus("Rejected");
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a POST through the shared Volley queue with bookingId and the given status, and Volley
     * runs both listeners on the main thread. The request counts as successful only when the JSON
     * body holds an errorCode of 0.
     */
    private void updateBookingStatus(final String requestStatus) {
        // The bar is shown before the network check, so the offline branch below has to hide it
        // again.
        progressBar.setVisibility(View.VISIBLE);
        RequestQueue queue = VolleySingleton.getInstance(this).getRequestQueue();
        StringRequest requestObject = new StringRequest(Request.Method.POST, AppConstants.SERVER_URL + AppConstants.SUB_URL_UPDATE_ADMIN_BOOKING_STATUS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject responseObject = new JSONObject(response);
                    // A body without errorCode, or with any non-zero value, counts as failure and
                    // the screen stays open.
                    if (responseObject.has("errorCode") && responseObject.getInt("errorCode") == 0) {

                        // Closes the screen only after a successful update.
                        finish();
                        Utils.showToast(ViewAdminEvent.this, "Event updated successfully!");
                    } else {
                        Utils.showToast(ViewAdminEvent.this, "Error updating event! Please try after sometime.");
                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed is only logged, with no toast; the progress bar
                    // is still hidden below.
                    e.printStackTrace();
                }
                // Runs after every response, whether it parsed or not.
                if (progressBar != null && progressBar.isShown())
                    progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for network failures and HTTP error responses.
                Utils.showToast(ViewAdminEvent.this, "Error fetching data, please try again later");
                if (progressBar != null && progressBar.isShown())
                    progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                Preferences.getInstance().loadPreferences(ViewAdminEvent.this);
                params.put("bookingId", getIntent().getExtras().getString("BOOKING_ID"));
                params.put("status", requestStatus);
                return params;
            }
        };
        // When offline the request is never queued, so no listener will run to hide the progress
        // bar.
        if (Utils.isNetworkAvailable(this))
            queue.add(requestObject);
        else {
            //hide progress bar if it is visible
            if (progressBar != null && progressBar.isShown())
                progressBar.setVisibility(View.GONE);

            Utils.showToast(this, "Please connect to internet");
        }
    }
}
