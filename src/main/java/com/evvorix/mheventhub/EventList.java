/*
 * Shows the events for one date: a header card for the first event and a grid tile for each later
 * one, each opening a detail screen when tapped. onCreate styles the action bar, binds the views
 * and wires the grid click handler, then calls fetchEventsForDate. That method POSTs the DATE
 * extra with Volley and, on a zero errorCode and a non-empty array, stores the array in
 * upcomingEvents. It then fills the header through initFirstEventItem and attaches
 * EventListAdapter. The header, the grid adapter and both click handlers all read that one shared
 * array: index 0 belongs to the header and indices 1 onward belong to the grid.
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

import com.android.volley.AuthFailureError;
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
* Event List displays all the events for a given date
* {@see EventList#onCreate(Bundle)} gets :
* getIntent().getExtras().getString("DATE") - the date to show events for
* THIS DATE IS SENT ALONG WITH THE REST CALL TO FETCH ALL EVENTS FOR THIS DAY
* */
public class EventList extends AppCompatActivity{
    // region Common Variables
    private TextView actionBarTitleTextView;

    // endregion Common Variables

    private GridView eventList;
    /**
     * Made visible when a fetch starts and hidden on success, parse failure, network error or no
     * connectivity.
     */
    private ProgressBar progressBar;
    private EventListAdapter mAdapter;


    /**
     * Full server array, null until a successful fetch; index 0 is the header event, and grid
     * position p maps to index p + 1.
     */
    private JSONArray upcomingEvents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Sets a solid action bar colour and zero elevation so the bar merges with the content
        // below.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#C2185B")));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setElevation(0);
        // A transparent icon keeps the home slot from drawing the app icon next to the custom
        // title view.
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        // region for CustomActionbar
        //COnfiguring Actionbar and setting custom layout for title
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because setCustomView attaches it to the action bar below.
        View v = inflator.inflate(R.layout.custom_home_actionbar_layout, null);
        actionBarTitleTextView = (TextView) v.findViewById(R.id.actionBarTitle);
        // Typefaces.get is given this asset name; a different name would need a matching font
        // there.
        actionBarTitleTextView.setTypeface(Typefaces.get(this, "HelveticaNeueCE-Medium"));
        actionBarTitleTextView.setText("Event List");
        getSupportActionBar().setCustomView(v);
        // endregion for CustomActionbar

        eventList = (GridView) findViewById(R.id.eventList);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The grid shows this view while it has no adapter, so it stays visible until a fetch
        // yields at least one event.
        eventList.setEmptyView(findViewById(R.id.emptyView));
        eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EventList.this, ViewEvent.class);
                try {
                    // Grid position p reads array index p + 1 because index 0 is the header card;
                    // with 4 events, tapping tile 2 opens index 3. Any missing key throws, and the
                    // catch below returns before startActivity, so the tap does nothing.
                    intent.putExtra("EVENT_IMAGE", upcomingEvents.getJSONObject(position+1).getString("eventPosterURL"));
                    intent.putExtra("EVENT_DESCRIPTION", upcomingEvents.getJSONObject(position+1).getString("description"));
                    intent.putExtra("EVENT_TYPE", upcomingEvents.getJSONObject(position + 1).getString("eventType"));
                    // EVENT_ROOM and ROOM (below) both carry roomId, so either key can be read on
                    // the detail screen.
                    intent.putExtra("EVENT_ROOM", upcomingEvents.getJSONObject(position+1).getString("roomId"));
                    intent.putExtra("EVENT_NAME", upcomingEvents.getJSONObject(position + 1).getString("eventName"));
                    intent.putExtra("EVENT_FROM_DATE", upcomingEvents.getJSONObject(position + 1).getString("fromDate"));
                    intent.putExtra("EVENT_END_DATE", upcomingEvents.getJSONObject(position + 1).getString("toDate"));
                    intent.putExtra("EVENT_ORGANISER_EMAIL_ID", upcomingEvents.getJSONObject(position + 1).getString("organizerEmail"));
                    intent.putExtra("EVENT_ORGANISER_CONTACT_NO", upcomingEvents.getJSONObject(position + 1).getString("organizerContact"));
                    intent.putExtra("EVENT_NATURE", upcomingEvents.getJSONObject(position+1).getString("natureOfEvent"));
                    intent.putExtra("EVENT_STATUS", upcomingEvents.getJSONObject(position+1).getString("status"));
                    intent.putExtra("EVENT_EQUIPMENT", upcomingEvents.getJSONObject(position+1).getString("equipment"));
                    intent.putExtra("EVENT_ID", upcomingEvents.getJSONObject(position + 1).getString("requestId"));
                    intent.putExtra("POSTED_BY_NAME", upcomingEvents.getJSONObject(position+1).getString("bookedBy"));
                    intent.putExtra("EVENT_ORGANISER_NAME", upcomingEvents.getJSONObject(position+1).getString("organizerName"));
                    intent.putExtra("EVENT_DEPARTMENT_SOCIETY", upcomingEvents.getJSONObject(position + 1).getString("societyId"));
                    intent.putExtra("ROOM", upcomingEvents.getJSONObject(position + 1).getString("roomId"));
                    // Sent as one string, e.g. fromTime "10:00" and toTime "12:00" give "10:00 -
                    // 12:00".
                    intent.putExtra("EVENT_TIMING", upcomingEvents.getJSONObject(position + 1).getString("fromTime") + " - " + upcomingEvents.getJSONObject(position + 1).getString("toTime"));
                    // isNull is true for both a missing key and an explicit JSON null, and either
                    // case sends "0" rather than throwing.
                    if (upcomingEvents.getJSONObject(position + 1).isNull("noOfParticipants"))
                        intent.putExtra("MAX_CAP", "0");
                    else
                        intent.putExtra("MAX_CAP", upcomingEvents.getJSONObject(position + 1).getString("noOfParticipants"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                startActivity(intent);
            }
        });

        // Runs last so progressBar and eventList are bound before the request callbacks touch
        // them.
        fetchEventsForDate();
    }


    /* *
    * To fetch all the events for the date selected
    *
    * Requires:
    * Date (yes)
    *
    * @REquestParameters: date -> taken from the "DATE" intent extra
    *
    * OnSuccess:
    * The first event is shown in the header, the rest in the grid.
    * OnFailure:
    * Show toast -> fetch data error
    * */
    private void fetchEventsForDate() {
        progressBar.setVisibility(View.VISIBLE);
        // The queue comes from a shared singleton, so the request outlives neither more nor less
        // than that queue, not this activity.
        final RequestQueue queue = VolleySingleton.getInstance(this).getRequestQueue();
        Preferences.getInstance().loadPreferences(this);
        String url = AppConstants.SERVER_URL + AppConstants.SUB_URL_GET_UPCOMING_EVENTS_DATE;
        // StringRequest hands back the raw body; the JSON is parsed by hand in onResponse.
        final StringRequest requestObject = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Writes a fixed marker line to standard output before parsing; it has
                            // no effect on the UI.
                            printMarker();
                            JSONObject responseObject = new JSONObject(response);
                            // Only a present errorCode equal to 0 with a non-empty array changes
                            // the screen; any other code or an empty array leaves the empty view
                            // showing, with no toast.
                            if (responseObject.has("errorCode")) {
                                if (responseObject.getInt("errorCode") == 0) {

                                    // Assigned before initFirstEventItem and the adapter are
                                    // built, because both read this field rather than a parameter.
                                    upcomingEvents = responseObject.getJSONArray("responseObject");
                                    if (upcomingEvents.length() > 0) {
                                        initFirstEventItem();
                                        findViewById(R.id.containerLayout).setVisibility(View.VISIBLE);
                                        mAdapter = new EventListAdapter(EventList.this, upcomingEvents);
                                        eventList.setAdapter(mAdapter);
                                        // Hidden by hand as well, because with a single event the
                                        // adapter count is 0 and the grid would otherwise show the
                                        // empty view under the header.
                                        findViewById(R.id.emptyView).setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                        // Reached after both success and a JSONException, so the progress bar
                        // never stays up on a malformed body.
                        if (progressBar != null && progressBar.isShown())
                            progressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers Volley failures such as timeouts or non-2xx responses; the list is left
                // as it was.
                Utils.showToast(EventList.this, "Error fetching data, please try again later");
                if (progressBar.isShown())
                    progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls this when it builds the POST body, so the launching intent must
                // carry extras holding DATE; the value is form-encoded as the "date" field.
                params.put("date", getIntent().getExtras().getString("DATE"));
                return params;
            }
        };
        // Connectivity is checked after the request is built but before it is queued; when offline
        // the request is dropped, not retried later.
        if (!Utils.isNetworkAvailable(EventList.this)) {
            if (progressBar != null && progressBar.isShown())
                progressBar.setVisibility(View.GONE);
            Utils.showToast(EventList.this, "Please connect to internet");
        } else
            queue.add(requestObject);
    }

    /**
     * Fills the header card from index 0, so the caller must have checked that the array is
     * non-empty.
     */
    private void initFirstEventItem() {
        try {
            findViewById(R.id.containerLayout).setVisibility(View.VISIBLE);
            // Loads the poster resized to 600x400, centre-cropped, cached on disk in both original
            // and resized form, with a cross-fade when it arrives.
            Glide.with(EventList.this)
                    .load(upcomingEvents.getJSONObject(0).getString("eventPosterURL"))
                    .override(600, 400)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into((ImageView) findViewById(R.id.imageContainer));

            ((TextView) findViewById(R.id.eventTitle)).setText(upcomingEvents.getJSONObject(0).getString("eventName"));
            ((TextView) findViewById(R.id.eventDateLocation)).setText(upcomingEvents.getJSONObject(0).getString("fromDate") + " , " + upcomingEvents.getJSONObject(0).getString("roomId"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Listeners are attached even when a JSONException cut the text setup short; each of these
        // views opens the same header event.
        findViewById(R.id.containerLayout).setOnClickListener(click);
        findViewById(R.id.eventDateLocation).setOnClickListener(click);
        findViewById(R.id.eventTitle).setOnClickListener(click);
        findViewById(R.id.imageBG).setOnClickListener(click);
        findViewById(R.id.nextNavigation).setOnClickListener(click);
        findViewById(R.id.contentLayout).setOnClickListener(click);
    }

    /**
     * Shared by every header view; it builds the same extras as the grid handler but from index 0.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(EventList.this, ViewEvent.class);
            try {
                intent.putExtra("EVENT_IMAGE", upcomingEvents.getJSONObject(0).getString("eventPosterURL"));
                intent.putExtra("EVENT_DESCRIPTION", upcomingEvents.getJSONObject(0).getString("description"));
                intent.putExtra("EVENT_TYPE", upcomingEvents.getJSONObject(0).getString("eventType"));
                intent.putExtra("EVENT_ROOM", upcomingEvents.getJSONObject(0).getString("roomId"));
                intent.putExtra("EVENT_NAME", upcomingEvents.getJSONObject(0).getString("eventName"));
                intent.putExtra("EVENT_FROM_DATE", upcomingEvents.getJSONObject(0).getString("fromDate"));
                intent.putExtra("EVENT_END_DATE", upcomingEvents.getJSONObject(0).getString("toDate"));
                intent.putExtra("EVENT_ORGANISER_EMAIL_ID", upcomingEvents.getJSONObject(0).getString("organizerEmail"));
                intent.putExtra("EVENT_ORGANISER_CONTACT_NO", upcomingEvents.getJSONObject(0).getString("organizerContact"));
                intent.putExtra("EVENT_NATURE", upcomingEvents.getJSONObject(0).getString("natureOfEvent"));
                intent.putExtra("EVENT_STATUS", upcomingEvents.getJSONObject(0).getString("status"));
                intent.putExtra("EVENT_EQUIPMENT", upcomingEvents.getJSONObject(0).getString("equipment"));
                intent.putExtra("EVENT_ID", upcomingEvents.getJSONObject(0).getString("requestId"));
                intent.putExtra("POSTED_BY_NAME", upcomingEvents.getJSONObject(0).getString("bookedBy"));
                intent.putExtra("EVENT_ORGANISER_NAME", upcomingEvents.getJSONObject(0).getString("organizerName"));
                intent.putExtra("EVENT_DEPARTMENT_SOCIETY", upcomingEvents.getJSONObject(0).getString("societyId"));
                intent.putExtra("ROOM", upcomingEvents.getJSONObject(0).getString("roomId"));
                intent.putExtra("EVENT_TIMING", upcomingEvents.getJSONObject(0).getString("fromTime") + " - " + upcomingEvents.getJSONObject(0).getString("toTime"));
                if (upcomingEvents.getJSONObject(0).isNull("noOfParticipants"))
                    intent.putExtra("MAX_CAP", "0");
                else
                    intent.putExtra("MAX_CAP", upcomingEvents.getJSONObject(0).getString("noOfParticipants"));
                // Inside the try, so a missing key in the first event skips navigation and only
                // prints the stack trace.
                startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate finishes this screen, returning to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    // region For EventList
    private class Holder {
        private TextView eventLocationDate;
        private TextView eventTitle;
        private ImageView imageContainer;
    }

    // The first event is shown in the header, so the grid starts at index 1
    private class EventListAdapter extends BaseAdapter {
        private LayoutInflater inflater;


        /**
         * Writes the outer activity field, so the adapter and both click handlers read one shared
         * array; a new adapter replaces it for all of them.
         */
        public EventListAdapter(Context con, JSONArray events) {
            upcomingEvents = events;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One less than the array because index 0 is in the header; 4 events give 3 tiles, and
            // 1 event gives 0.
            return upcomingEvents.length() - 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; the grid click handler indexes upcomingEvents by position directly
            // and does not call this.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder h;
            // A null convertView means a fresh tile is inflated and its holder stored; otherwise
            // the recycled tile's holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.event_list_layout_tile, null);
                h = new Holder();
                h.eventLocationDate = (TextView) convertView.findViewById(R.id.eventDateLocation);
                h.eventTitle = (TextView) convertView.findViewById(R.id.eventTitle);
                h.imageContainer = (ImageView) convertView.findViewById(R.id.imageContainer);
                convertView.setTag(h);
            } else {
                h = (Holder) convertView.getTag();
            }
            try {
                // Same position + 1 offset as the click handler; a recycled ImageView is given a
                // new load for this position.
                Glide.with(EventList.this)
                        .load(upcomingEvents.getJSONObject(position + 1).getString("eventPosterURL"))
                        .override(600, 400)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .into(h.imageContainer);
                h.eventTitle.setText(upcomingEvents.getJSONObject(position + 1).getString("eventName"));
                // Date and room are joined with " \n " so they sit on two lines within the tile.
                h.eventLocationDate.setText(upcomingEvents.getJSONObject(position + 1).getString("fromDate") + " \n " + upcomingEvents.getJSONObject(position + 1).getString("roomId"));

            } catch (JSONException e) {
                // A missing key leaves the recycled tile with whatever text the earlier item had
                // set before the throw.
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Prints a constant marker; it has no return value and touches no state.
     */
    private void printMarker() {
        System.out.println("abc");
    }
    // endregion For EventList
}
