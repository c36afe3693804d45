/*
 * Shows the society user's start screen with a styled action bar. The add button opens CheckRooms,
 * where a booking begins, and the options menu's mybooking item opens MyBooking. This screen
 * enables no up button, so only the two actions lead away from it.
 */
package com.evvorix.mheventhub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvorix.mheventhub.utils.Typefaces;

/*
* The society user's home: add a booking, or see my bookings
* */
public class Home extends AppCompatActivity {

    private TextView actionBarTitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#C2185B")));
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.custom_home_actionbar_layout, null);
        actionBarTitleTextView = (TextView) v.findViewById(R.id.actionBarTitle);
        actionBarTitleTextView.setTypeface(Typefaces.get(this, "HelveticaNeueCE-Medium"));
        actionBarTitleTextView.setText("MH EventHub");
        getSupportActionBar().setCustomView(v);

        // Opens CheckRooms, not AddBooking; AddBooking reads its slot extras from an intent, and
        // this one carries none.
        findViewById(R.id.addEventButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home.this, CheckRooms.class));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu inflated from R.menu.home.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than mybooking go to the superclass, which returns false for items it
        // doesn't handle.
        if (item.getItemId() == R.id.mybooking) {
            startActivity(new Intent(Home.this, MyBooking.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
