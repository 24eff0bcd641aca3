package com.jalmevia.franklinindians.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class for manipulating any data that needs to persist locally
 */
public class SFPreferences {
    //Preference store name
    private final static String KEY_PREFERENCE_STORE_NAME = "com.jalmevia.franklinindians.preferences.";
    //Device token
    private final static String KEY_DEVICE_TOKEN = "DEVICE_TOKEN";
    /**
     * No method in this class reads or writes this key.
     */
    public static final String SENT_TOKEN_TO_SERVER = "SENT_TOKEN_TO_SERVER";
    // NID
    private final static String KEY_NID = "NID";
    // GCM registration id
    public static final String GCM_TOKEN = "GCM_TOKEN";
    // GCM complete message
    public static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";

    /**
     * Sets device token
     *
     * @param context     Context to get the correct preferences store
     * @param deviceToken Device token
     */
    public static void setDeviceToken(Context context, String deviceToken) {
        // Every accessor opens the same named store in MODE_PRIVATE (private to the app). Renaming the
        // store would leave previously saved values unreachable.
        SharedPreferences sp = context.getSharedPreferences(KEY_PREFERENCE_STORE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putString(KEY_DEVICE_TOKEN, deviceToken);
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the new value.
        spEdit.apply();
    }

    /**
     * Gets device token
     *
     * @param context Context to get the correct preferences store
     * @return Device token
     */
    public static String getDeviceToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_PREFERENCE_STORE_NAME, Context.MODE_PRIVATE);
        // Returns null until a token has been saved.
        return sp.getString(KEY_DEVICE_TOKEN, null);
    }


    public static void setNID(Context context, String NID) {
        SharedPreferences sp = context.getSharedPreferences(KEY_PREFERENCE_STORE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putString(KEY_NID, NID);
        spEdit.apply();
    }

    public static String getNID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_PREFERENCE_STORE_NAME, Context.MODE_PRIVATE);
        // Returns null until an NID has been saved.
        return sp.getString(KEY_NID, null);
    }
}
