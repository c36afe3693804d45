/*
 * Lists pending event requests from the server as a grid of poster tiles, and opens ViewAdminEvent
 * with a tapped tile's details. Each onResume calls fetchEvents, which posts to the pending-events
 * URL. On errorCode 0 it installs a new PendingListAdapter, whose constructor stores the array in
 * the fragment's pendingEvents field. The grid draws from that field and the click handler reads
 * it too, so both follow the latest successful response. Because the fetch waits for onResume, the
 * grid and spinner already exist when it starts.
 */
package com.evvorix.mheventhub.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evvorix.mheventhub.R;
import com.evvorix.mheventhub.ViewAdminEvent;
import com.evvorix.mheventhub.utils.AppConstants;
import com.evvorix.mheventhub.utils.Preferences;
import com.evvorix.mheventhub.utils.Utils;
import com.evvorix.mheventhub.utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingEvents extends Fragment {
    /**
     * Taken from the attaching activity in onAttach and used for the queue, preferences, toasts,
     * inflater and Glide.
     */
    private Context context;
    private ProgressBar progressBar;
    private GridView eventList;
    private PendingListAdapter mAdapter;
    /**
     * Assigned only inside the PendingListAdapter constructor; null until the first successful
     * reply, then indexed by grid position in getView and the click handler.
     */
    private JSONArray pendingEvents;

    @Deprecated
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Uses the legacy Activity overload so the activity doubles as the Context for all later
        // calls.
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_layout, container, false);
        eventList = rootView.findViewById(R.id.eventList);
        // An empty or missing adapter makes the grid show emptyView, including the time before the
        // first reply.
        eventList.setEmptyView(rootView.findViewById(R.id.emptyView));
        progressBar = rootView.findViewById(R.id.progressBarCircularIndeterminate);
        // Builds the detail intent from the tapped element; position is a direct index into
        // pendingEvents, matching how getView draws tiles.
        eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(getActivity(), ViewAdminEvent.class);
                try {
                    // A missing key makes getString throw, which skips startActivity entirely, so
                    // each event needs every key read here.
                    intent.putExtra("EVENT_IMAGE", pendingEvents.getJSONObject(position).getString("eventPosterURL"));
                    intent.putExtra("EVENT_DESCRIPTION", pendingEvents.getJSONObject(position).getString("description"));
                    intent.putExtra("EVENT_TYPE", pendingEvents.getJSONObject(position).getString("eventType"));
                    // roomId is passed as both EVENT_ROOM and ROOM, and requestId as both EVENT_ID
                    // and BOOKING_ID.
                    intent.putExtra("EVENT_ROOM", pendingEvents.getJSONObject(position).getString("roomId"));
                    intent.putExtra("EVENT_NAME", pendingEvents.getJSONObject(position).getString("eventName"));
                    intent.putExtra("EVENT_FROM_DATE", pendingEvents.getJSONObject(position).getString("fromDate"));
                    intent.putExtra("EVENT_END_DATE", pendingEvents.getJSONObject(position).getString("toDate"));
                    intent.putExtra("EVENT_ORGANISER_EMAIL_ID", pendingEvents.getJSONObject(position).getString("organizerEmail"));
                    intent.putExtra("EVENT_ORGANISER_CONTACT_NO", pendingEvents.getJSONObject(position).getString("organizerContact"));
                    intent.putExtra("EVENT_NATURE", pendingEvents.getJSONObject(position).getString("natureOfEvent"));
                    intent.putExtra("EVENT_STATUS", pendingEvents.getJSONObject(position).getString("status"));
                    intent.putExtra("EVENT_EQUIPMENT", pendingEvents.getJSONObject(position).getString("equipment"));
                    intent.putExtra("EVENT_ID", pendingEvents.getJSONObject(position).getString("requestId"));
                    intent.putExtra("POSTED_BY_NAME", pendingEvents.getJSONObject(position).getString("bookedBy"));
                    intent.putExtra("EVENT_ORGANISER_NAME", pendingEvents.getJSONObject(position).getString("organizerName"));
                    intent.putExtra("EVENT_DEPARTMENT_SOCIETY", pendingEvents.getJSONObject(position).getString("societyId"));
                    intent.putExtra("ROOM", pendingEvents.getJSONObject(position).getString("roomId"));
                    intent.putExtra("BOOKING_ID", pendingEvents.getJSONObject(position).getString("requestId"));
                    intent.putExtra("FACULTY_ID", pendingEvents.getJSONObject(position).getString("facultyId"));
                    // Combines the two times with " - ", so "09:30" and "11:00" become "09:30 -
                    // 11:00".
                    intent.putExtra("EVENT_TIMING", pendingEvents.getJSONObject(position).getString("fromTime") + " - " + pendingEvents.getJSONObject(position).getString("toTime"));
                    // Both an absent key and a JSON null make isNull true, and MAX_CAP is then
                    // sent as "0".
                    if (pendingEvents.getJSONObject(position).isNull("noOfParticipants"))
                        intent.putExtra("MAX_CAP", "0");
                    else
                        intent.putExtra("MAX_CAP", pendingEvents.getJSONObject(position).getString("noOfParticipants"));
                    // PENDING_REQUESTS here and CONFIRMED_REQUESTS in ConfirmedEvents mark which
                    // grid opened ViewAdminEvent.
                    intent.putExtra("SOURCE", "PENDING_REQUESTS");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On bad data the tap does nothing visible beyond the logged trace.
                    return;
                }
                startActivity(intent);
            }
        });
        // No fetch here; onResume starts it, which also covers returning from ViewAdminEvent.
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the detail screen reloads the list and
        // replaces the adapter.
        fetchEvents();
    }

    /*Load pending events*/
    private void fetchEvents() {
        // Shows the spinner for the request's duration; each exit path below hides it again.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        RequestQueue queue = VolleySingleton.getInstance(context).getRequestQueue();
        Preferences.getInstance().loadPreferences(context);
        String URL = AppConstants.SERVER_URL + AppConstants.SUB_URL_PENDING_EVENTS;
        // Volley runs both listeners on the main thread, so they can update views directly.
        StringRequest requestObject = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // No errorCode key means nothing changes; 0 installs the new list, and
                            // any other code shows errorMessage as a toast.
                            if (responseObject.has("errorCode")) {
                                if (responseObject.getInt("errorCode") == 0) {
                                    JSONArray eventArray = responseObject.getJSONArray("responseObject");
                                    // The new adapter's constructor overwrites pendingEvents, so
                                    // the grid and the click handler switch to the new array at
                                    // once.
                                    mAdapter = new PendingListAdapter(context, eventArray);
                                    eventList.setAdapter(mAdapter);
                                } else {
                                    Utils.showToast(context, responseObject.getString("errorMessage"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.showToast(context, "Error fetching data, please try again later");
                        }
                        // Hides the spinner after success or a parse error, but only if isShown
                        // reports it and its ancestors visible.
                        if (progressBar != null && progressBar.isShown())
                            progressBar.setVisibility(View.GONE);
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, whether network, timeout or HTTP status, gets the same
                // generic toast.
                Utils.showToast(context, "Error fetching data, please try again later");
                if (progressBar != null && progressBar.isShown())
                    progressBar.setVisibility(View.GONE);
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Preferences.getInstance().loadPreferences(context);
                // Sends an empty form body.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        // Without a reported connection nothing is queued, so the spinner is hidden here because
        // no callback would run to do it.
        if (Utils.isNetworkAvailable(context)) {
            queue.add(requestObject);
        } else {
            if (progressBar != null && progressBar.isShown())
                progressBar.setVisibility(View.GONE);
            Utils.showToast(context, "Please connect to internet");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility changes trigger no reload here; loading depends only on onResume.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Serves one tile per element of pendingEvents; getItem and getItemId return fixed values, so
     * positions are used as array indices directly.
     */
    private class PendingListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public PendingListAdapter(Context con, JSONArray events) {
            pendingEvents = events;
            inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Reads the field the constructor assigned, so the count tracks the current array.
            return pendingEvents.length();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int pos, View view, ViewGroup arg2) {
            Holder h;
            // A new tile is inflated only when no recycled view is passed in; recycled views hand
            // back their Holder through getTag.
            if (view == null) {
                view = inflater.inflate(R.layout.event_list_layout_tile, null);
                h = new Holder();
                h.eventLocationDate = (TextView) view.findViewById(R.id.eventDateLocation);
                h.eventTitle = (TextView) view.findViewById(R.id.eventTitle);
                h.imageContainer = (ImageView) view.findViewById(R.id.imageContainer);
                view.setTag(h);
            } else {
                h = (Holder) view.getTag();
            }
            try {
                // Fetches the poster resized to 600 by 400 and center-cropped, with disk caching
                // of source and result; binding into a reused ImageView cancels its earlier load.
                Glide.with(context).load(pendingEvents.getJSONObject(pos).getString("eventPosterURL"))
                        .override(600, 400)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(h.imageContainer);
                h.eventTitle.setText(pendingEvents.getJSONObject(pos).getString("eventName"));
                // The second text shows fromDate, a line break, then roomId, with a space on each
                // side of the break.
                h.eventLocationDate.setText(pendingEvents.getJSONObject(pos).getString("fromDate") + " \n " + pendingEvents.getJSONObject(pos).getString("roomId"));
            } catch (JSONException e) {
                // A missing key stops the remaining setters, so those views keep their earlier
                // text.
                e.printStackTrace();
            }
            return view;
        }

    }

    /**
     * Holds one tile's three child views so recycled tiles skip repeated lookups.
     */
    private class Holder {
        private TextView eventLocationDate, eventTitle;
        private ImageView imageContainer;

    }

}
