/*
 * Lists the signed-in user's bookings as tiles and opens ViewEvent for the one tapped. onResume
 * calls fetchMyBookings each time the screen shows, which posts the stored userId and, on
 * errorCode 0, swaps in the returned array and a new adapter. myBookings is shared by the adapter,
 * which draws tile i from element i, and by the click listener, which copies element i's fields
 * into the ViewEvent intent.
 */
package com.evvorix.mheventhub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* The logged in user's own bookings, whatever their status
* */
public class MyBooking extends AppCompatActivity {

    private TextView actionBarTitleTextView;
    private GridView eventList;
    private ProgressBar progressBar;
    /**
     * Null until the first successful response. The adapter is set only after this is assigned, so
     * getCount never sees null, and there are no tiles to tap before then.
     */
    private JSONArray myBookings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_booking);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#C2185B")));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.custom_home_actionbar_layout, null);
        actionBarTitleTextView = (TextView) v.findViewById(R.id.actionBarTitle);
        actionBarTitleTextView.setTypeface(Typefaces.get(this, "HelveticaNeueCE-Medium"));
        actionBarTitleTextView.setText("My Bookings");
        getSupportActionBar().setCustomView(v);

        eventList = (GridView) findViewById(R.id.eventList);
        progressBar = (ProgressBar) findViewById(R.id.progressBarCircularIndeterminate);
        // The empty view shows while the grid has no adapter or the adapter reports zero bookings.
        eventList.setEmptyView(findViewById(R.id.emptyView));
        eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyBooking.this, ViewEvent.class);
                try {
                    // Position indexes myBookings directly, because the adapter maps tile i to
                    // element i.
                    JSONObject booking = myBookings.getJSONObject(position);
                    intent.putExtra("EVENT_IMAGE", booking.getString("eventPosterURL"));
                    intent.putExtra("EVENT_DESCRIPTION", booking.getString("description"));
                    intent.putExtra("EVENT_TYPE", booking.getString("eventType"));
                    intent.putExtra("EVENT_ROOM", booking.getString("roomId"));
                    intent.putExtra("EVENT_NAME", booking.getString("eventName"));
                    intent.putExtra("EVENT_FROM_DATE", booking.getString("fromDate"));
                    intent.putExtra("EVENT_END_DATE", booking.getString("toDate"));
                    intent.putExtra("EVENT_ORGANISER_EMAIL_ID", booking.getString("organizerEmail"));
                    intent.putExtra("EVENT_ORGANISER_CONTACT_NO", booking.getString("organizerContact"));
                    intent.putExtra("EVENT_NATURE", booking.getString("natureOfEvent"));
                    intent.putExtra("EVENT_STATUS", booking.getString("status"));
                    intent.putExtra("EVENT_EQUIPMENT", booking.getString("equipment"));
                    intent.putExtra("EVENT_ID", booking.getString("requestId"));
                    intent.putExtra("POSTED_BY_NAME", booking.getString("bookedBy"));
                    intent.putExtra("EVENT_ORGANISER_NAME", booking.getString("organizerName"));
                    intent.putExtra("EVENT_DEPARTMENT_SOCIETY", booking.getString("societyId"));
                    // roomId is sent twice, under EVENT_ROOM and ROOM.
                    intent.putExtra("ROOM", booking.getString("roomId"));
                    // fromTime "10:00" and toTime "12:00" become "10:00 - 12:00".
                    intent.putExtra("EVENT_TIMING", booking.getString("fromTime") + " - " + booking.getString("toTime"));
                    // isNull is true for a missing key or a JSON null, and both send "0"; a value
                    // such as 40 is passed on as "40".
                    intent.putExtra("MAX_CAP", booking.isNull("noOfParticipants") ? "0" : booking.getString("noOfParticipants"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchMyBookings();
    }

    private void fetchMyBookings() {
        progressBar.setVisibility(View.VISIBLE);
        RequestQueue queue = VolleySingleton.getInstance(this).getRequestQueue();
        // getParams reads userId from the Preferences instance, so it is loaded before the request
        // is queued.
        Preferences.getInstance().loadPreferences(this);
        StringRequest requestObject = new StringRequest(Request.Method.POST, AppConstants.SERVER_URL + AppConstants.SUB_URL_GET_MY_BOOKING,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            if (responseObject.has("errorCode") && responseObject.getInt("errorCode") == 0) {
                                myBookings = responseObject.getJSONArray("responseObject");
                                // A new adapter on each success makes the grid redraw from the new
                                // array; an errorCode other than 0 keeps the previous list and
                                // shows errorMessage.
                                eventList.setAdapter(new MyBookingAdapter());
                            } else {
                                Utils.showToast(MyBooking.this, responseObject.getString("errorMessage"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.showToast(MyBooking.this, AppConstants.MESSAGES.ERROR_FETCHING_DATA_MESSAGE);
                        }
                        if (progressBar != null && progressBar.isShown())
                            progressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showToast(MyBooking.this, AppConstants.MESSAGES.ERROR_FETCHING_DATA_MESSAGE);
                if (progressBar != null && progressBar.isShown())
                    progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", Preferences.getInstance().userId);
                return params;
            }
        };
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

    /**
     * getItem returns null and getItemId returns 0, so code that needs a booking reads myBookings
     * by position, as the click listener does.
     */
    private class MyBookingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return myBookings.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled tiles are reused and only a missing one is inflated; the image and both
            // texts are set again on every call, so old content is replaced.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.event_list_layout_tile, null);
            }
            try {
                JSONObject booking = myBookings.getJSONObject(position);
                // Glide loads the poster at 600 by 400, center-cropped. DiskCacheStrategy.ALL
                // keeps both the source and the resized image in the disk cache for later redraws.
                Glide.with(MyBooking.this).load(booking.getString("eventPosterURL"))
                        .override(600, 400)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) convertView.findViewById(R.id.imageContainer));
                ((TextView) convertView.findViewById(R.id.eventTitle)).setText(booking.getString("eventName"));
                ((TextView) convertView.findViewById(R.id.eventDateLocation)).setText(booking.getString("fromDate") + " \n " + booking.getString("status"));
            } catch (JSONException e) {
                // A missing key stops the updates at that point, so a recycled tile can keep parts
                // of an earlier booking.
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
