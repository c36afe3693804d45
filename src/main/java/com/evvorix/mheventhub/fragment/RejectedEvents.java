/*
 * Shows the server's rejected event requests as a grid of poster tiles and opens a detail screen
 * for the tapped one. onCreateView wires the grid and its click handler and then calls
 * fetchEvents, and setUserVisibleHint calls fetchEvents again each time the fragment becomes
 * visible. fetchEvents sends a Volley POST, and on success builds a RejectedListAdapter whose
 * constructor stores the returned array in the fragment's rejectedEvents field. That shared field
 * feeds both the adapter's tiles and the click handler's detail extras. The progress bar is shown
 * when a fetch starts and hidden on success, server error, network error or no connection.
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

public class RejectedEvents extends Fragment {

	/**
	 * Set from the host activity in onAttach and used for Volley, preferences, toasts and Glide.
	 */
	private Context context;
	private GridView eventList;
	private RejectedListAdapter mAdapter;
	/**
	 * Only assigned when an adapter is built, so it holds the array behind whatever the grid
	 * currently shows.
	 */
	private JSONArray rejectedEvents;
	private ProgressBar progressBar;

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The Activity is kept as the Context because later calls need one after attachment.
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_layout, container, false);
		eventList = (GridView) view.findViewById(R.id.eventList);
		// While the adapter is unset or its array is empty, the grid shows the emptyView instead.
		eventList.setEmptyView(view.findViewById(R.id.emptyView));
		progressBar = (ProgressBar) view.findViewById(R.id.progressBarCircularIndeterminate);

		// Clicks can only happen on existing tiles, so rejectedEvents is already set and position
		// indexes that same array.
		eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {

				Intent intent = new Intent(getActivity(), ViewAdminEvent.class);
				try {
					// Every extra is read by getString, so any missing key throws a JSONException,
					// and the catch returns before startActivity.
					intent.putExtra("EVENT_IMAGE", rejectedEvents.getJSONObject(position).getString("eventPosterURL"));
					intent.putExtra("EVENT_DESCRIPTION", rejectedEvents.getJSONObject(position).getString("description"));
					intent.putExtra("EVENT_TYPE", rejectedEvents.getJSONObject(position).getString("eventType"));
					intent.putExtra("EVENT_ROOM", rejectedEvents.getJSONObject(position).getString("roomId") );
					intent.putExtra("EVENT_NAME", rejectedEvents.getJSONObject(position).getString("eventName"));
					intent.putExtra("EVENT_FROM_DATE", rejectedEvents.getJSONObject(position).getString("fromDate"));
					intent.putExtra("EVENT_END_DATE", rejectedEvents.getJSONObject(position).getString("toDate")); ;
					intent.putExtra("EVENT_ORGANISER_EMAIL_ID",rejectedEvents.getJSONObject(position).getString("organizerEmail"));
					intent.putExtra("EVENT_ORGANISER_CONTACT_NO",rejectedEvents.getJSONObject(position).getString("organizerContact"));
					intent.putExtra("EVENT_NATURE", rejectedEvents.getJSONObject(position).getString("natureOfEvent"));
					intent.putExtra("EVENT_STATUS", rejectedEvents.getJSONObject(position).getString("status"));
					intent.putExtra("EVENT_EQUIPMENT", rejectedEvents.getJSONObject(position).getString("equipment"));
					intent.putExtra("EVENT_ID", rejectedEvents.getJSONObject(position).getString("requestId"));
					intent.putExtra("POSTED_BY_NAME", rejectedEvents.getJSONObject(position).getString("bookedBy"));
					intent.putExtra("EVENT_ORGANISER_NAME", rejectedEvents.getJSONObject(position).getString("organizerName"));
					intent.putExtra("EVENT_DEPARTMENT_SOCIETY",  rejectedEvents.getJSONObject(position).getString("societyId"));
					// The same roomId and requestId values are also sent under the ROOM and
					// BOOKING_ID keys.
					intent.putExtra("ROOM", rejectedEvents.getJSONObject(position).getString("roomId") );
					intent.putExtra("BOOKING_ID", rejectedEvents.getJSONObject(position).getString("requestId") );
					intent.putExtra("FACULTY_ID", rejectedEvents.getJSONObject(position).getString("facultyId") );
					// Joins the two times with a dash, for example "10:00" and "12:00" give "10:00
					// - 12:00".
					intent.putExtra("EVENT_TIMING",  rejectedEvents.getJSONObject(position).getString("fromTime") + " - " + rejectedEvents.getJSONObject(position).getString("toTime"));
					// A JSON null participant count is sent as the string "0" rather than as the
					// text of a null value.
					if (rejectedEvents.getJSONObject(position).isNull("noOfParticipants"))
						intent.putExtra("MAX_CAP", "0");
					else
						intent.putExtra("MAX_CAP", rejectedEvents.getJSONObject(position).getString("noOfParticipants"));
					// Marks which list launched the detail screen.
					intent.putExtra("SOURCE", "REJECTED_REQUESTS");
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				startActivity(intent);
								
			}
		});

		fetchEvents();

		return view;
	}

	private void fetchEvents() {

		// progressBar is still null if a fetch starts before onCreateView has run.
		if(progressBar!=null)
			progressBar.setVisibility(View.VISIBLE);

		RequestQueue queue = VolleySingleton.getInstance(context).getRequestQueue();
		Preferences.getInstance().loadPreferences(context);
		String url =AppConstants.SERVER_URL + AppConstants.SUB_URL_REJECTED_EVENTS;
		StringRequest requestObject = new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String responseData) {

				try {
					JSONObject responseObject = new JSONObject(responseData);

					// Success needs an errorCode key equal to 0; a missing key or any other code
					// takes the error branch.
					if (responseObject.has("errorCode") && (responseObject .getInt("errorCode") == 0)) {
						
						JSONArray eventArray = responseObject.getJSONArray("responseObject");
						// A new adapter replaces the old one on each successful fetch, which also
						// swaps the shared rejectedEvents array.
						mAdapter = new RejectedListAdapter(context, eventArray);
						eventList.setAdapter(mAdapter);
					} else {
						// If errorMessage is absent, getString throws, and the catch shows the
						// generic message instead.
						Utils.showToast(context, responseObject.getString("errorMessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showToast(context, "Error fetching data, please try again later");
				}
				// Runs after both the success and parse-failure paths, so the spinner stops
				// whatever the response held.
				if(progressBar!=null)
				{
					if(progressBar.isShown())
						progressBar.setVisibility(View.GONE);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				Utils.showToast(context,"Error fetching data, please try again later");

				if(progressBar!=null)
				{
					if(progressBar.isShown())
						progressBar.setVisibility(View.GONE);
				}

			}
		}) {
			@Override
			protected Map<String, String> getParams()throws AuthFailureError {
				Preferences.getInstance().loadPreferences(context);

				Map<String, String> params = new HashMap<String, String>();

				return params;
			}
		};

		// Without a connection the request is never queued, so no callback will run, and the
		// spinner must be hidden here.
		if(Utils.isNetworkAvailable(context))
		queue.add(requestObject);
		else
		{
			if(progressBar!=null)
			{
				if(progressBar.isShown())
					progressBar.setVisibility(View.GONE);
			}
			
			Utils.showToast(context, "Please connect to internet");
		}

	}

	/**
	 * Inner class so it can read and write the fragment's rejectedEvents field directly.
	 */
	private class RejectedListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;

		public RejectedListAdapter(Context context, JSONArray events) {
			rejectedEvents=events;
			inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}


		@Override
		public int getCount() {
			return rejectedEvents.length();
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
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder h;

			// Rows are inflated once and then recycled, with their child views cached in a Holder
			// tag to skip repeated lookups.
			if(convertView==null)
			{
				convertView = inflater.inflate(R.layout.event_list_layout_tile, null);
				h = new Holder();
				h.eventLocationDate = (TextView) convertView.findViewById(R.id.eventDateLocation);
				h.eventTitle = (TextView) convertView.findViewById(R.id.eventTitle);
				h.imageContainer = (ImageView) convertView.findViewById(R.id.imageContainer);
				convertView.setTag(h);
			}
			else
				h = (Holder) convertView.getTag();

			try {
				
				// Glide resizes the poster to 600 by 400 and center-crops it, caching both the
				// source and resized images on disk.
				Glide.with(context).load(rejectedEvents.getJSONObject(position).getString("eventPosterURL")).override(600,400).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(h.imageContainer);
				h.eventTitle.setText(rejectedEvents.getJSONObject(position).getString("eventName"));
				// The subtitle puts the start date on one line and the room id on the next.
				h.eventLocationDate.setText(rejectedEvents.getJSONObject(position).getString("fromDate") + " \n " + rejectedEvents.getJSONObject(position).getString("roomId"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return convertView;
		}

		private class Holder {
			private TextView eventTitle;
			private TextView eventLocationDate;
			private ImageView imageContainer;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the fragment becomes visible the list is fetched again, so it reflects the
		// server's current state.
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			fetchEvents();
		}
	}
}
