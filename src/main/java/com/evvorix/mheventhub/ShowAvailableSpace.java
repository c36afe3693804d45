/*
 * Shows when one room is already booked, on a week-view calendar. The launching intent supplies
 * ROOM_NAME for the title and ROOM_ID, which is posted to the room-allocation endpoint. The JSON
 * rows that come back are grouped by bookingId. Each row becomes one calendar event per day from
 * its startDate to its endDate, each running from startTime to endTime. The WeekView starts with a
 * month listener that returns nothing. After a successful response that listener is replaced by
 * one that reads the shared events list. Both the continue button and the up arrow just close the
 * screen.
 */
package com.evvorix.mheventhub;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvorix.mheventhub.utils.AppConstants;
import com.evvorix.mheventhub.utils.Typefaces;
import com.evvorix.mheventhub.utils.Utils;
import com.evvorix.mheventhub.utils.VolleySingleton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowAvailableSpace extends AppCompatActivity {
    private TextView actionBarTitleTextView;
    private WeekView mWeekView;
    private ProgressBar progressBar;
    private Button continueBooking;
    /**
     * Stays null until a successful response builds it. It is then read by the month listener
     * installed in getRoomAllocation.
     */
    private List<WeekViewEvent> events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_available_space);
        // The spinner is shown while the request runs and hidden on success, on error, or when
        // there is no network.
        progressBar = (ProgressBar) findViewById(R.id.progressBarCircularIndeterminate);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#C95555")));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setIcon(
                new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.custom_home_actionbar_layout, null);
        actionBarTitleTextView = (TextView) v.findViewById(R.id.actionBarTitle);
        actionBarTitleTextView.setTypeface(Typefaces.get(this, "HelveticaNeueCE-Medium"));
        // The launching intent must carry extras, and a room name X gives the title
        // "X-Allocation".
        actionBarTitleTextView.setText(getIntent().getExtras().getString("ROOM_NAME") + "-Allocation");
        getSupportActionBar().setCustomView(v);
        mWeekView = (WeekView) findViewById(R.id.weekView);
        continueBooking = (Button) findViewById(R.id.continueBooking);
        // This placeholder gives WeekView an empty month until the data arrives and a new listener
        // replaces it.
        mWeekView.setMonthChangeListener(mMonthChangeListener);
        getRoomAllocation();
        continueBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is handed back to the calling screen, so this works like the back
                // button.
                finish();
            }
        });
    }

    MonthLoader.MonthChangeListener mMonthChangeListener = new MonthLoader.MonthChangeListener() {
        @Override
        public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {
            return new LinkedList<WeekViewEvent>();
        }
    };

    /**
     * Posts the room id, turns the reply into WeekViewEvents, and then points the calendar at
     * them.
     */
    private void getRoomAllocation() {
        progressBar.setVisibility(View.VISIBLE);
        RequestQueue queue = VolleySingleton.getInstance(ShowAvailableSpace.this).getRequestQueue();
        String url = AppConstants.SERVER_URL + AppConstants.SUB_URL_GET_ROOM_ALLOCATION;
        StringRequest requestObject = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            printMarker();
                            JSONObject responseObject = new JSONObject(response);
                            // Only errorCode "0" counts as success. A missing or non-zero code
                            // takes the else branch and shows the "no allocation" toast.
                            if (responseObject.has("errorCode") && responseObject.getString("errorCode").equals("0")) {
                                printMarker();
                                JSONArray bookingArray = responseObject.getJSONArray("responseObject");
                                // Rows that share a bookingId string go into one list, kept in
                                // response order.
                                HashMap<String, List<JSONObject>> map = new HashMap<>();
                                for (int i = 0; i < bookingArray.length(); i++) {
                                    if (map.containsKey(bookingArray.getJSONObject(i).getString("bookingId"))) {
                                        map.get(bookingArray.getJSONObject(i).getString("bookingId")).add(bookingArray.getJSONObject(i));
                                    } else {
                                        map.put(bookingArray.getJSONObject(i).getString("bookingId"), new LinkedList<JSONObject>());
                                        map.get(bookingArray.getJSONObject(i).getString("bookingId")).add(bookingArray.getJSONObject(i));
                                    }
                                }
                                printMarker();
                                // HashMap key order is unspecified, so the events list does not
                                // follow the response order.
                                Set<String> values = map.keySet();
                                events = new LinkedList<>();
                                int counter;
                                for (String s : values) {
                                    printMarker();
                                    for (JSONObject o : map.get(s)) {
                                        // The day offset restarts at zero for each row, so each
                                        // row's events start on that row's own start date.
                                        counter = 0;
                                        // The date and time fields are joined with a space before
                                        // parsing, so each must match this pattern exactly.
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
                                        Calendar startCal = Calendar.getInstance();
                                        try {
                                            startCal.setTime(sdf.parse(o.getString("startDate") + " " + o.getString("startTime")));
                                            Calendar endCal = Calendar.getInstance();
                                            // The end uses startDate with endTime, so every day's
                                            // event spans startTime to endTime on its own day.
                                            endCal.setTime(sdf.parse(o.getString("startDate") + " " + o.getString("endTime")));
                                            Calendar endDate = Calendar.getInstance();
                                            endDate.setTime(sdf.parse(o.getString("endDate") + " " + o.getString("endTime")));
                                            // Example: start at 10:00 on some day, with an end
                                            // date two days later at 12:00. That is 50 hours,
                                            // which truncates to k = 2, so j runs 0, 1 and 2 and
                                            // gives three 10:00–12:00 events. If the end is
                                            // earlier than the start by a day or more, k is
                                            // negative and the row adds nothing.
                                            int k = daysBetween(startCal.getTimeInMillis(), endDate.getTimeInMillis());
                                            // Every day event made from this row shares one color.
                                            int color = getRandomColor();
                                            // one event per day of a multi-day booking, shifted by the running day counter
                                            for (int j = 0; j <= k; j++) {
                                                // Each event gets its own Calendar copies; shifting
                                                // startCal itself would move every later day as
                                                // well.
                                                Calendar startDateCal = (Calendar) startCal.clone();
                                                Calendar endDateCal = (Calendar) endCal.clone();
                                                startDateCal.add(Calendar.DAY_OF_MONTH, counter);
                                                endDateCal.add(Calendar.DAY_OF_MONTH, counter);
                                                // The event id is bookingId read as an int, so all
                                                // day events of a booking share that id.
                                                WeekViewEvent w = new WeekViewEvent(o.getInt("bookingId"), o.getString("eventName"), startDateCal, endDateCal);
                                                w.setColor(color);
                                                events.add(w);
                                                counter++;
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // This local listener shadows the field and reads the events field
                                // each time the view asks for a month.
                                MonthLoader.MonthChangeListener mMonthChangeListener = new MonthLoader.MonthChangeListener() {
                                    @Override
                                    public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {
                                        printMarker();
                                        // only the events of the month the view asks for (1-based)
                                        List<WeekViewEvent> monthEvents = new LinkedList<WeekViewEvent>();
                                        for (WeekViewEvent event : events) {
                                            // Calendar.MONTH counts from zero, so one is added.
                                            // Events are matched by their start time only.
                                            if (event.getStartTime().get(Calendar.YEAR) == newYear && event.getStartTime().get(Calendar.MONTH) + 1 == newMonth) {
                                                monthEvents.add(event);
                                            }
                                        }
                                        return monthEvents;

                                    }
                                };
                                // Once the listener is set, WeekView asks for months through it.
                                // The view is then scrolled to 09:00 today and shows two days at a
                                // time.
                                mWeekView.setMonthChangeListener(mMonthChangeListener);
                                mWeekView.goToHour(9.0);
                                Calendar c = Calendar.getInstance();
                                c.setTimeInMillis(System.currentTimeMillis());
                                mWeekView.goToDate(c);
                                mWeekView.setNumberOfVisibleDays(2);
                            } else {
                                Utils.showToast(ShowAvailableSpace.this, "No allocation yet made for this space! Go ahead and book.");
                            }
                        } catch (JSONException e) {
                            Utils.showToast(ShowAvailableSpace.this, "Error fetching data, please try again later");
                            e.printStackTrace();
                        }
                        // This sits after the try, so the spinner is cleared on success, on the
                        // no-allocation reply and on a JSON failure.
                        if (progressBar != null && progressBar.isShown()) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressBar != null && progressBar.isShown()) {
                            progressBar.setVisibility(View.GONE);
                        }
                        Utils.showToast(ShowAvailableSpace.this, "Error fetching data, please try again later");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("roomId", getIntent().getExtras().getString("ROOM_ID"));
                return params;
            }
        };
        // A 25 s first timeout with Volley's default retry count. Volley adds the current timeout
        // times the multiplier on each retry, so with the default of 1 the retry waits 50 s.
        requestObject.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Without a network the request is never queued. With one, caching is turned off so every
        // visit fetches fresh data.
        if (Utils.isNetworkAvailable(this)) {
            requestObject.setShouldCache(false);
            queue.add(requestObject);
        } else {
            if (progressBar != null && progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
            Utils.showToast(ShowAvailableSpace.this, "Please connect to internet");
        }
    }

    /**
     * Writes a fixed line to standard output and has no effect on the result.
     */
    private void printMarker() {
        System.out.println("abc");
    }

    /**
     * Counts whole 24-hour periods, truncated toward zero. For example, a gap of 47 hours gives 1,
     * and any gap under 24 hours gives 0.
     */
    private int daysBetween(long t1, long t2) {
        long diff = t2 - t1;
        long oneD = (long) 1000 * 60 * 60 * 24;
        return (int) (diff / oneD);
    }

    /**
     * Every color is fully opaque, and each RGB channel is picked uniformly from 0 to 255 by a new
     * Random.
     */
    private int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
