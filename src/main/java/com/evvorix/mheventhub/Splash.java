/*
 * Shows the splash layout with an animated logo, then after a three-second delay opens a screen
 * chosen from the stored login state. onResume schedules that routing on a Handler and onPause
 * cancels it, so the jump happens only while the splash stays in front.
 */
package com.evvorix.mheventhub;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.evvorix.mheventhub.utils.Preferences;

public class Splash extends AppCompatActivity {

    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Inflates the animator resource, points it at the logo view and starts it; onCreate does
        // not wait for it to finish.
        Animator anim = AnimatorInflater.loadAnimator(Splash.this,
                R.animator.flipvertical);
        anim.setTarget(findViewById(R.id.mhLogo));
        anim.start();
    }

    @Override
    protected void onResume() {

        runnable = new Runnable() {
            @Override
            public void run() {

                // Preferences must be loaded before isLoggedIn and userType are read below.
                Preferences.getInstance().loadPreferences(Splash.this);

                if(!Preferences.getInstance().isLoggedIn) {
                    Intent intent = new Intent(Splash.this, LandingPage.class);
                    startActivity(intent);
                    // finish removes the splash so Back from the next screen does not return here.
                    finish();
                } else {
                    if(Preferences.getInstance().userType.equals("Admin")) {
                        Intent intent = new Intent(Splash.this, AdminHome.class);
                        startActivity(intent);
                        finish();
                    } else if(Preferences.getInstance().userType.equals("Society")) {
                        Intent intent = new Intent(Splash.this, Home.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };

        handler = new Handler();
        // 3 * 1000 gives 3000 ms; a Handler built with no arguments posts to the looper of the
        // thread creating it, here the main thread.
        handler.postDelayed(runnable, 3 * 1000); //delay of 3 sec
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cancels the pending routing, so pausing before 3000 ms opens nothing; the next onResume
        // posts a fresh runnable.
        handler.removeCallbacks(runnable);
        super.onPause();
    }
}
