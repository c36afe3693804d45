/*
 * Lets the user pick a bookable room, a date range and a time range, then asks the server whether
 * that slot is free. On creation it loads the room list over a Volley POST, which fills both the
 * drop-down and roomArray. Choosing a room looks up roomId and maxCap by name. The pickers fill
 * the visible fields and the server-format strings sDate, eDate, sTime and eTime, and the end
 * pickers need their start values first. On a free slot, continueBooking sends every value on to
 * AddBooking, while checkAvailability opens ShowAvailableSpace for the chosen room.
 */
package com.evvorix.mheventhub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import com.evvorix.mheventhub.utils.Typefaces;
import com.evvorix.mheventhub.utils.Utils;
import com.evvorix.mheventhub.utils.VolleySingleton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckRooms extends AppCompatActivity {

	private Button checkAvailability, continueBooking;
	private AutoCompleteTextView eventRoom;
	private EditText pickStartDate, pickEndDate, pickStartTime, pickEndTime;
	/**
	 * Each tap on a date field makes a new dialog and stores it here, so these always refer to the
	 * most recently opened start or end picker.
	 */
	private DatePickerDialog dpd, epd;
	/**
	 * startDate is the lower bound and the base for the upper bound of the end-date picker;
	 * endDate is only stored. Both stay null until a date is picked.
	 */
	private Calendar startDate, endDate;
	/**
	 * Only its hour and minute matter; the end-time picker reads them as its minimum.
	 */
	private Date startTime;
	private TextView actionBarTitleTextView;
	private ProgressBar progressBar;
	/**
	 * Holds only rooms whose isBookable is "T", in the same order as the drop-down names; stays
	 * null until the room list loads successfully.
	 */
	private JSONArray roomArray;
	/**
	 * An empty roomId means no room is selected yet. sDate and eDate use dd/MM/yyyy and sTime and
	 * eTime use HH:mm, and these are the values posted to the server; maxCap is passed through as
	 * the server's string.
	 */
	private String roomId, sDate, eDate, sTime, eTime, maxCap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_rooms);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#C2185B")));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setElevation(0);
		getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));


		// The custom title view is inflated with no parent because it is handed to the action bar
		// as its custom view just below.
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.custom_home_actionbar_layout, null);

		actionBarTitleTextView = (TextView) v.findViewById(R.id.actionBarTitle);
		actionBarTitleTextView.setTypeface(Typefaces.get(CheckRooms.this, "HelveticaNeueCE-Medium"));
		actionBarTitleTextView.setText("Add Booking");

		// assign the view to the actionbar
		this.getSupportActionBar().setCustomView(v);

		// Starting from an empty string lets the button handlers test equals("") before any room
		// is chosen, without a null check.
		roomId = "";
		checkAvailability = (Button) findViewById(R.id.checkAvailability);
		eventRoom = (AutoCompleteTextView) findViewById(R.id.eventRoom);
		continueBooking = (Button)findViewById(R.id.continueBooking);
		progressBar = (ProgressBar)findViewById(R.id.progressBarCircularIndeterminate);
		pickStartDate = (EditText) findViewById(R.id.pickStartDate);
		pickEndDate = (EditText) findViewById(R.id.pickEndDate);
		pickStartTime = (EditText) findViewById(R.id.pickStartTime);
		pickEndTime = (EditText) findViewById(R.id.pickEndTime);


		// Touching the field opens the list and removes its key listener, so the text can only
		// come from a list choice. Returning false lets normal touch handling continue.
		eventRoom.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				eventRoom.showDropDown();
				eventRoom.setKeyListener(null);
				return false;
			}
		});

		// Finds the picked name in roomArray and copies its roomId and maxCap. The loop does not
		// stop on a match, so if two rooms share a name the last one wins. If no name matches, the
		// previous roomId is kept.
		eventRoom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					for (int i = 0; i < roomArray.length(); i++) {
						if (roomArray.getJSONObject(i).getString("roomName").equals(parent.getItemAtPosition(position))) {
							roomId = roomArray.getJSONObject(i).getString("roomId");
							maxCap = roomArray.getJSONObject(i).getString("maxCapacity");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// Both the text and roomId are checked, because the text could be filled while no list
		// item has been matched to an id.
		checkAvailability.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!eventRoom.getText().toString().equals("") && !roomId.equals("")) {
					Intent intent = new Intent(CheckRooms.this, ShowAvailableSpace.class);
					intent.putExtra("ROOM_ID", roomId);
					intent.putExtra("ROOM_NAME", eventRoom.getText().toString());
					startActivity(intent);
				}else
				{
					Utils.showToast(CheckRooms.this, "Please select a location first!");
				}
			}
		});

		// Called after every view is bound, because the response handler writes to eventRoom and
		// progressBar.
		getRoomList();

		pickStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar now = Calendar.getInstance();

				// The listener argument is null here; the real listener is attached after show().
				dpd = DatePickerDialog.newInstance(
						null,
						now.get(Calendar.YEAR),
						now.get(Calendar.MONTH),
						now.get(Calendar.DAY_OF_MONTH)
				);
				dpd.show(getFragmentManager(), "Datepickerdialog");
				// The start date may run from tomorrow to one week from today. For example, on the
				// 10th of a month the pickable days are the 11th to the 17th.
				Calendar c1 = Calendar.getInstance();
				c1.add(Calendar.DATE, 1);
				dpd.setMinDate(c1);
				Calendar c = Calendar.getInstance();
				c.add(Calendar.WEEK_OF_YEAR, 1);
				dpd.setMaxDate(c);
				dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

						Calendar cal = Calendar.getInstance();
						// set() changes only the date fields and keeps the current time of day;
						// only the date is used when formatting.
						cal.set(year, monthOfYear, dayOfMonth);
						startDate = cal;

						// sDate holds the server format, while the visible text is built from the
						// day, month name and year that Utils returns for the same date.
						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
						sDate = sdf.format(cal.getTime());

						Date date = new Date(cal.getTimeInMillis());

						try {
							pickStartDate.setText(Utils.getDateOfMonth(date) + " " + Utils.getMonthName(date) + ", " + Utils.getCurrentYear(date));
							pickStartDate.setHint("Start Date");
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});


		pickEndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty start field means no start date was set, so startDate would be null and
				// the clone below would fail; this check prevents that.
				if (pickStartDate.getText().toString().equals("")) {
					Utils.showToast(CheckRooms.this, "Please choose start Date");
				} else {
					Calendar now = Calendar.getInstance();

					epd = DatePickerDialog.newInstance(
							null,
							now.get(Calendar.YEAR),
							now.get(Calendar.MONTH),
							now.get(Calendar.DAY_OF_MONTH)
					);
					epd.show(getFragmentManager(), "Datepickerdialog");
					// The minimum set here is replaced by setMinDate(startDate) further down, so
					// the range in effect is from the start date to one week after it. A start on
					// the 11th allows the 11th to the 18th.
					epd.setMinDate(Calendar.getInstance());
					Calendar c = (Calendar) startDate.clone();
					c.add(Calendar.WEEK_OF_YEAR, 1);
					epd.setMaxDate(c);
					epd.setMinDate(startDate);
					epd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

							Calendar cal = Calendar.getInstance();
							cal.set(year, monthOfYear, dayOfMonth);
							endDate = cal;

							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
							eDate = sdf.format(cal.getTime());

							Date date = new Date(cal.getTimeInMillis());

							try {
								pickEndDate.setText(Utils.getDateOfMonth(date) + " " + Utils.getMonthName(date) + ", " + Utils.getCurrentYear(date));
								pickEndDate.setHint("End Date");
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		});

		pickStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar now = Calendar.getInstance();

				TimePickerDialog tpd = TimePickerDialog.newInstance(
						null,
						now.get(Calendar.HOUR_OF_DAY),
						now.get(Calendar.MINUTE),
						now.get(Calendar.SECOND),
						false
				);
				// Timepoint(9) and Timepoint(17) limit the start time to between 9:00 and 17:00.
				tpd.setMinTime(new Timepoint(9));
				tpd.setMaxTime(new Timepoint(17));
				tpd.show(getFragmentManager(), "Timepickerdialog");

				tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
						DateFormat df = new SimpleDateFormat("h:mm a");

						// This old Date constructor counts the year from 1900, so year 0 is 1900;
						// only the hour and minute are used. A pick of 14:30 gives sTime "14:30"
						// and the display text "2:30 PM".
						Date date = new Date(0, 0, 0, hourOfDay, minute);
						startTime = date;
						DateFormat df2 = new SimpleDateFormat("HH:mm");
						sTime = df2.format(date);
						pickStartTime.setText(df.format(date));
					}
				});
			}
		});

		pickEndTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The filled start field shows that startTime is set, which the minimum-time call
				// below reads.
				if (pickStartTime.getText().toString().equals("")) {
					Utils.showToast(CheckRooms.this, "Please choose start Time");
				} else {
					Calendar now = Calendar.getInstance();

					TimePickerDialog tpd = TimePickerDialog.newInstance(
							null,
							now.get(Calendar.HOUR_OF_DAY),
							now.get(Calendar.MINUTE),
							now.get(Calendar.SECOND),
							false
					);
					tpd.setMaxTime(new Timepoint(17));
					// The end time's floor is the start time itself, so an end equal to the start
					// can be picked; the ceiling stays at 17:00.
					tpd.setMinTime(startTime.getHours(), startTime.getMinutes(), 0);
					tpd.show(getFragmentManager(), "Timepickerdialog");

					tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
							DateFormat df = new SimpleDateFormat("h:mm a");
							Date date = new Date(0, 0, 0, hourOfDay, minute);

							DateFormat df2 = new SimpleDateFormat("HH:mm");
							eTime = df2.format(date);
							pickEndTime.setText(df.format(date));
						}
					});
				}
			}
		});

		// The inner if's else shows the missing date/time message, and the outer else shows the
		// location message when no room is selected.
		continueBooking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!eventRoom.getText().toString().equals("") && !roomId.equals(""))
					if (pickStartDate.getText().toString().equals("") || pickEndDate.getText().toString().equals("") || pickStartTime.getText().toString().equals("") || pickEndTime.getText().toString().equals("")) {
						Utils.showToast(CheckRooms.this, "Please start and end date/time first!");
					} else {
						checkIfSlotAvailable();
					}
				else {
					Utils.showToast(CheckRooms.this, "Please select a location first!");
				}
			}
		});
	}

	/**
	 * Returns the difference in milliseconds, which is positive when date1 is later. For example,
	 * 10:30 minus 10:00 gives 1800000.
	 */
	public static long compareTo(Date date1, Date date2) {
		return date1.getTime() - date2.getTime();
	}

	/**
	 * The up arrow closes this screen and returns to the previous one; any other item goes to the
	 * default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Posts the chosen room and the server-format dates and times. Every outcome hides the
	 * progress bar: a free slot, a taken slot, bad JSON, a network error, or no connection.
	 */
	private void checkIfSlotAvailable() {
		progressBar.setVisibility(View.VISIBLE);
		RequestQueue queue = VolleySingleton.getInstance(this).getRequestQueue();
		String url = AppConstants.SERVER_URL + AppConstants.SUB_URL_CHECK_IF_SLOT_AVAILABLE;

		StringRequest requestObject = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject responseObject = new JSONObject(response);
							// Checking has() first means a reply without errorCode is treated as
							// not available instead of throwing.
							if(responseObject.has("errorCode") && responseObject.getString("errorCode").equals("0"))
							{
								Utils.showToast(CheckRooms.this, "Your booking slot is available. Complete your booking!");
								// AddBooking receives both the display strings and the
								// server-format values, so it can show one and post the other.
								Intent intent = new Intent(CheckRooms.this, AddBooking.class);
								intent.putExtra("LOCATION", eventRoom.getText().toString());
								intent.putExtra("START_DATE", pickStartDate.getText().toString());
								intent.putExtra("END_DATE", pickEndDate.getText().toString());
								intent.putExtra("START_TIME", pickStartTime.getText().toString());
								intent.putExtra("END_TIME", pickEndTime.getText().toString());
								intent.putExtra("ROOM_ID", roomId);
								intent.putExtra("MAX_CAP", maxCap);
								intent.putExtra("S_DATE", sDate);
								intent.putExtra("E_DATE", eDate);
								intent.putExtra("S_TIME", sTime);
								intent.putExtra("E_TIME", eTime);
								startActivity(intent);
							}else
							{
								Utils.showToast(CheckRooms.this, "Your booking slot is not available. Please choose another date/time slot!");
							}

							if (progressBar != null && progressBar.isShown()) {
								progressBar.setVisibility(View.GONE);
							}

						} catch (JSONException e) {
							if (progressBar != null && progressBar.isShown()) {
								progressBar.setVisibility(View.GONE);
							}
							Utils.showToast(CheckRooms.this, "Error fetching data, please try again later");
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (progressBar != null && progressBar.isShown()) {
					progressBar.setVisibility(View.GONE);
				}
				Utils.showToast(CheckRooms.this, "Error fetching data, please try again later");
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("fromDate", sDate);
				params.put("toDate", eDate);
				params.put("fromTime", sTime);
				params.put("toTime", eTime);
				params.put("roomId", roomId);
				return params;
			}
		};
		// Each attempt waits up to 25 seconds, using Volley's default retry count and backoff
		// multiplier.
		requestObject.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The request is built before connectivity is checked; when offline it is never queued,
		// and the spinner shown at the start is hidden.
		if (Utils.isNetworkAvailable(CheckRooms.this)) {
			queue.add(requestObject);
		} else {
			if (progressBar != null && progressBar.isShown()) {
				progressBar.setVisibility(View.GONE);
			}
			Utils.showToast(CheckRooms.this, "Please connect to internet");
		}
	}

	/**
	 * Fetches all rooms with an empty POST body and fills the room drop-down from the reply.
	 */
	private void getRoomList() {
		progressBar.setVisibility(View.VISIBLE);
		RequestQueue queue = VolleySingleton.getInstance(this).getRequestQueue();
		String url = AppConstants.SERVER_URL + AppConstants.SUB_URL_GET_ALL_ROOMS;

		StringRequest requestObject = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject responseObject = new JSONObject(response);
							// On a non-zero code the server's errorMessage is shown. If that key
							// is missing, getString throws and the catch shows the generic
							// message.
							if(responseObject.has("errorCode") && responseObject.getString("errorCode").equals("0"))
							{
								JSONArray rooms = responseObject.getJSONArray("responseObject");
								roomArray = new JSONArray();
								List<String> listOfRooms = new ArrayList<String>();

								for (int i = 0; i < rooms.length(); i++) {
									// Only rooms marked "T" are added, and they go into roomArray
									// and listOfRooms at the same time, so the names and the
									// objects stay in the same order.
									if(rooms.getJSONObject(i).getString("isBookable").equals("T")) {
										roomArray.put(rooms.getJSONObject(i));
										listOfRooms.add(rooms.getJSONObject(i).getString("roomName"));
									}
								}
								ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
										(CheckRooms.this, R.layout.simple_list_item_1, listOfRooms);

								spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

								// The drop-down has no items until this adapter is set, so a room
								// can only be picked after a successful load.
								eventRoom.setAdapter(spinnerArrayAdapter);
							}else
							{
								Utils.showToast(CheckRooms.this, responseObject.getString("errorMessage"));
							}

							if (progressBar != null && progressBar.isShown()) {
								progressBar.setVisibility(View.GONE);
							}

						} catch (JSONException e) {
							if (progressBar != null && progressBar.isShown()) {
								progressBar.setVisibility(View.GONE);
							}
							Utils.showToast(CheckRooms.this, "Error fetching data, please try again later");
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (progressBar != null && progressBar.isShown()) {
					progressBar.setVisibility(View.GONE);
				}
				Utils.showToast(CheckRooms.this, "Error fetching data, please try again later");
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}
		};
		requestObject.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		if (Utils.isNetworkAvailable(CheckRooms.this)) {
			queue.add(requestObject);
		} else {
			if (progressBar != null && progressBar.isShown()) {
				progressBar.setVisibility(View.GONE);
			}
			Utils.showToast(CheckRooms.this, "Please connect to internet");
		}
	}
}
