/*
 * Signs a user in with email and password and sends them to their home screen. The button checks
 * the fields, then loginUser posts them through the shared Volley queue. On errorCode 0 the
 * reply's user object is copied into the Preferences instance and saved, and userType picks
 * AdminHome or Home. Login then finishes so it leaves the back stack.
 */
package com.evvorix.mheventhub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

public class Login extends AppCompatActivity {

    private TextView actionBarTitleTextView;
    private EditText email;
    private EditText password;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#C2185B")));
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.custom_home_actionbar_layout, null);
        actionBarTitleTextView = (TextView) v.findViewById(R.id.actionBarTitle);
        actionBarTitleTextView.setTypeface(Typefaces.get(this, "HelveticaNeueCE-Medium"));
        actionBarTitleTextView.setText("Login");
        getSupportActionBar().setCustomView(v);

        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        progressBar = (ProgressBar) findViewById(R.id.progressBarCircularIndeterminate);

        ((Button) findViewById(R.id.loginUser)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed but the password is not, so a password of only spaces
                // passes this check and is sent as typed.
                if (email.getText().toString().trim().equals("") || password.getText().toString().equals("")) {
                    Utils.showToast(Login.this, AppConstants.MESSAGES.NO_FIELD_BLANK_MESSAGE);
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
                    Utils.showToast(Login.this, AppConstants.MESSAGES.ENTER_VALID_EMAIL);
                } else {
                    loginUser();
                }
            }
        });
    }

    private void loginUser() {
        progressBar.setVisibility(View.VISIBLE);
        RequestQueue queue = VolleySingleton.getInstance(this).getRequestQueue();
        StringRequest requestObject = new StringRequest(Request.Method.POST, AppConstants.SERVER_URL + AppConstants.SUB_URL_LOGINUSER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // Success needs errorCode present and equal to 0. The six user fields
                            // are then read with getString, and a missing one throws
                            // JSONException, so the generic error toast is shown and nothing is
                            // saved or opened.
                            if (responseObject.has("errorCode") && responseObject.getInt("errorCode") == 0) {
                                JSONObject user = responseObject.getJSONObject("responseObject");
                                Preferences preferences = Preferences.getInstance();
                                // The fields are set one by one on the shared instance, so if a
                                // later key is missing, the fields before it already hold the new
                                // values even though savePreferences is not reached.
                                preferences.userId = user.getString("userId");
                                preferences.name = user.getString("name");
                                preferences.email = user.getString("email");
                                preferences.userType = user.getString("userType");
                                preferences.mobile = user.getString("mobile");
                                preferences.department = user.getString("department");
                                // Set before savePreferences so the saved state marks the session
                                // as signed in.
                                preferences.isLoggedIn = true;
                                preferences.savePreferences(Login.this);

                                // Exact, case-sensitive match: only "Admin" opens AdminHome; any
                                // other value, "admin" included, opens Home.
                                Intent intent = new Intent(Login.this, preferences.userType.equals("Admin") ? AdminHome.class : Home.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Utils.showToast(Login.this, responseObject.getString("errorMessage"));
                            }
                        } catch (JSONException e) {
                            Utils.showToast(Login.this, AppConstants.MESSAGES.ERROR_FETCHING_DATA_MESSAGE);
                            e.printStackTrace();
                        }
                        if (progressBar != null && progressBar.isShown())
                            progressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showToast(Login.this, AppConstants.MESSAGES.ERROR_FETCHING_DATA_MESSAGE);
                if (progressBar != null && progressBar.isShown())
                    progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email.getText().toString().trim());
                // Sent exactly as typed, with no trim, the same value the blank check looked at.
                params.put("password", password.getText().toString());
                return params;
            }
        };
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
}
