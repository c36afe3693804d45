/*
 * Sets up the admin's tabbed screen of booking requests. After styling the action bar, it hands a
 * ViewPager an adapter that makes one fragment per position: PendingEvents at 0, ConfirmedEvents
 * at 1 and RejectedEvents at 2. The tab titles come from TITLES by the same position.
 */
package com.evvorix.mheventhub;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvorix.mheventhub.fragment.ConfirmedEvents;
import com.evvorix.mheventhub.fragment.PendingEvents;
import com.evvorix.mheventhub.fragment.RejectedEvents;
import com.evvorix.mheventhub.utils.Typefaces;

/*
* The admin's home: booking requests in three tabs, Pending first.
* ConfirmedEvents and RejectedEvents fetch in setUserVisibleHint(true), which the pager
* calls on its first page before that page is attached.
* */
public class AdminHome extends AppCompatActivity {

    /**
     * Its length sets the page count and each index is a page title, so its order must match the
     * positions handled in getItem.
     */
    private static final String[] TITLES = {"Pending", "Confirmed", "Rejected"};
    private TextView actionBarTitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_home);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#C2185B")));
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.custom_home_actionbar_layout, null);
        actionBarTitleTextView = (TextView) v.findViewById(R.id.actionBarTitle);
        actionBarTitleTextView.setTypeface(Typefaces.get(this, "HelveticaNeueCE-Medium"));
        actionBarTitleTextView.setText("Booking Requests");
        getSupportActionBar().setCustomView(v);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // FragmentPagerAdapter calls getItem only when it holds no fragment for a position, so
        // each call here builds a new fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new PendingEvents();
                } else if (position == 1) {
                    return new ConfirmedEvents();
                }
                // Any position other than 0 or 1 falls through to here; with three titles, that is
                // only position 2.
                return new RejectedEvents();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }
}
