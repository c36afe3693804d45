/*
 * Static helpers for a short toast, a connectivity check and three date formatters. Each formatter
 * call builds a new SimpleDateFormat pinned to US English.
 */
package com.evvorix.mheventhub.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that case is checked
        // before isConnected.
        return info != null && info.isConnected();
    }

    public static String getDateOfMonth(Date date) throws ParseException {
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is ever
        // shared. The day has no zero padding, so the fifth gives "5".
        return new SimpleDateFormat("d", Locale.US).format(date);
    }

    public static String getMonthName(Date date) throws ParseException {
        return new SimpleDateFormat("MMM", Locale.US).format(date);
    }

    public static String getCurrentYear(Date date) throws ParseException {
        return new SimpleDateFormat("yyyy", Locale.US).format(date);
    }
}
