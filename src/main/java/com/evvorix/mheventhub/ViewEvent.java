/*
 * Shows one event as a read-only form, with every value taken from the launching Intent's extras.
 * onCreate styles the action bar, binds the views and calls initUI, which loads the poster,
 * formats the date range, fills each field and blocks typing. The only action is the Up arrow,
 * which closes the screen.
 */
package com.evvorix.mheventhub;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evvorix.mheventhub.utils.Typefaces;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ViewEvent extends AppCompatActivity {

    private TextView actionBarTitleTextView;
    private EditText eventDates;
    private EditText eventTiming;
    private EditText eventLocation;
    private EditText eventOrganisername;
    private EditText eventOrganiserContact;
    private EditText eventOrganiserEmail;
    private EditText eventParticipants;
    private EditText eventType;
    private EditText society;
    private EditText eventNature;
    private EditText eventDescription;
    private ImageView eventPoster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_event);

        // These calls need the theme to supply an action bar, since getSupportActionBar is used
        // without a null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#C2185B")));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.custom_home_actionbar_layout, null);

        actionBarTitleTextView = (TextView) mCustomView.findViewById(R.id.actionBarTitle);
        actionBarTitleTextView.setTypeface(Typefaces.get(this, "HelveticaNeueCE-Medium"));
        // The title comes from the EVENT_NAME extra; getExtras is used unchecked here and in
        // initUI, so the Intent must carry a bundle.
        actionBarTitleTextView.setText(getIntent().getExtras().getString("EVENT_NAME"));

        getSupportActionBar().setCustomView(mCustomView);

        eventDates = (EditText) findViewById(R.id.eventDates);
        eventTiming = (EditText) findViewById(R.id.eventTiming);
        eventLocation = (EditText) findViewById(R.id.eventLocation);
        eventOrganisername = (EditText) findViewById(R.id.eventOrganisername);
        eventOrganiserEmail = (EditText) findViewById(R.id.eventOrganiserEmailId);
        eventOrganiserContact = (EditText) findViewById(R.id.eventOrganiserContactNumber);
        eventDescription = (EditText) findViewById(R.id.eventDescription);
        eventParticipants = (EditText) findViewById(R.id.eventParticipants);
        eventType = (EditText) findViewById(R.id.eventType);
        society = (EditText) findViewById(R.id.department_society);
        eventNature = (EditText) findViewById(R.id.eventNature);
        eventPoster = (ImageView) findViewById(R.id.eventImage);
        eventDescription = (EditText) findViewById(R.id.eventDescription);

        // initUI must run after the lookups above because it fills those views.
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

        // Dates arrive as two-digit day/month/year strings and are shown as day without a leading
        // zero, short month name and four-digit year.
        SimpleDateFormat serverDateFormat = new SimpleDateFormat("dd/MM/yy", Locale.US);
        try {
            Date date1 = serverDateFormat.parse(getIntent().getExtras().getString("EVENT_FROM_DATE"));
            Date date2 = serverDateFormat.parse(getIntent().getExtras().getString("EVENT_END_DATE"));
            // Both values parse to midnight of their day, so equal instants mean a one-day event
            // and the date is shown once. Otherwise the two dates are joined with " to ".
            if(date1.equals(date2)) {
                SimpleDateFormat sdf = new SimpleDateFormat("d MMM, yyyy", Locale.US);
                eventDates.setText(sdf.format(date1));
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("d MMM, yyyy", Locale.US);
                eventDates.setText(sdf.format(date1) + " to " + sdf.format(date2));
            }
        } catch (ParseException e) {
            // On a parse failure only the stack trace is logged, and the dates field keeps
            // whatever text the layout gave it.
            e.printStackTrace();
        }

        eventOrganisername.setText(getIntent().getExtras().getString("EVENT_ORGANISER_NAME"));
        eventOrganiserEmail.setText(getIntent().getExtras().getString("EVENT_ORGANISER_EMAIL_ID"));
        eventOrganiserContact.setText(getIntent().getExtras().getString("EVENT_ORGANISER_CONTACT_NO"));
        society.setText(getIntent().getExtras().getString("EVENT_DEPARTMENT_SOCIETY"));
        eventNature.setText(getIntent().getExtras().getString("EVENT_NATURE"));
        eventLocation.setText(getIntent().getExtras().getString("ROOM"));
        eventTiming.setText(getIntent().getExtras().getString("EVENT_TIMING"));

        // Exactly "0" shows "Not Available" and any other value is shown as it is. The MAX_CAP key
        // must be present because equals is called on its value.
        if(!getIntent().getExtras().getString("MAX_CAP").equals("0")) {
            eventParticipants.setText(getIntent().getExtras().getString("MAX_CAP"));
        } else {
            eventParticipants.setText("Not Available");
        }

        // Removing the key listener stops keyboard input while the fields stay enabled, so they
        // keep their normal look rather than a disabled one.
        eventType.setKeyListener(null);
        eventDates.setKeyListener(null);
        eventOrganiserContact.setKeyListener(null);
        eventOrganiserEmail.setKeyListener(null);
        eventLocation.setKeyListener(null);
        eventNature.setKeyListener(null);
        society.setKeyListener(null);
        eventDescription.setKeyListener(null);
        eventParticipants.setKeyListener(null);
        eventTiming.setKeyListener(null);
        eventOrganisername.setKeyListener(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The Up arrow only closes this screen and returns to whatever launched it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
