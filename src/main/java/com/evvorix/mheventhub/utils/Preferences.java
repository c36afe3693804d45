/*
 * Keeps the signed-in user's details and app settings as public fields on one shared object,
 * backed by the app's private SharedPreferences file. loadPreferences copies the stored values
 * into the fields, using defaults for missing keys, and savePreferences writes the fields back.
 * Callers should load before reading the fields and save after changing them. Save deletes the
 * stored password key instead of writing userPassword, so the next load returns an empty password.
 */
package com.evvorix.mheventhub.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private static Preferences instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String preferencesName = "com.evvorix.mheventhub";
    private String KEY_USER_NAME = "USER_NAME";
    private String KEY_EMAIL = "EMAIL";
    private String KEY_DEPARTMENT = "DEPARTMENT";
    private String KEY_USER_ID = "USER_ID";
    private String KEY_USER_TYPE = "USER_TYPE";
    private String KEY_USER_MOBILE = "USER_MOBILE";
    private String KEY_USER_PASSWORD = "USER_PASSWORD";
    private String KEY_GCM_REGISTRATION = "GCM_REGISTRATION";
    private String IS_LOGGED_IN = "IS_LOGGED_IN";
    private String RECEIVE_NOTIFICATION = "RECEIVE_NOTIFICATION";
    private String KEY_SYNC_TIME = "SYNC_TIME";

    public String name;
    public String email;
    public String userId;
    public String mobile;
    public String userPassword;
    public String gcmRegistrationId;
    public boolean isLoggedIn;
    public boolean receiveNotification;
    public String department;
    public long lastSync;
    public String userType;

    private Preferences() {

    }

    /**
     * Synchronized so that two threads calling this for the first time still end up with a single
     * instance.
     */
    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    public void loadPreferences(Context context) {
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        email = preferences.getString(KEY_EMAIL, "");
        userId = preferences.getString(KEY_USER_ID, "");
        name = preferences.getString(KEY_USER_NAME, "");
        userType = preferences.getString(KEY_USER_TYPE, "");
        mobile = preferences.getString(KEY_USER_MOBILE, "");
        userPassword = preferences.getString(KEY_USER_PASSWORD, "");
        gcmRegistrationId = preferences.getString(KEY_GCM_REGISTRATION, "");
        department = preferences.getString(KEY_DEPARTMENT, "");
        // The default is the field's current value (false on a fresh instance), so a missing key
        // keeps whatever is already in memory.
        isLoggedIn = preferences.getBoolean(IS_LOGGED_IN, isLoggedIn);
        // Notifications count as on until a value has been saved.
        receiveNotification = preferences.getBoolean(RECEIVE_NOTIFICATION, true);
        // 0 stands for no sync recorded yet.
        lastSync = preferences.getLong(KEY_SYNC_TIME, 0);
    }

    public void savePreferences(Context context) {
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_GCM_REGISTRATION, gcmRegistrationId);
        editor.putString(KEY_USER_ID, userId);
        editor.putString(KEY_USER_MOBILE, mobile);
        editor.putString(KEY_USER_NAME, name);
        editor.putString(KEY_USER_TYPE, userType);
        editor.remove(KEY_USER_PASSWORD);
        editor.putString(KEY_DEPARTMENT, department);
        editor.putBoolean(IS_LOGGED_IN, isLoggedIn);
        editor.putBoolean(RECEIVE_NOTIFICATION, receiveNotification);
        editor.putLong(KEY_SYNC_TIME, lastSync);
        // commit writes synchronously before returning, so a load straight afterwards sees these
        // values.
        editor.commit();
    }

}
