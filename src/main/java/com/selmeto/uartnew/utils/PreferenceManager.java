/*
 * Wraps one app-private SharedPreferences file with typed getters and setters and the key names
 * the app stores. Every setter writes through the single editor made in the constructor and
 * commits at once, which writes synchronously. Getters return a default when a key is absent.
 */
package com.selmeto.uartnew.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    private Context mContext;
    private static final String PREF_NAME = "UART";

    private SharedPreferences preferences;
    /**
     * Shared by every setter; each one commits its own change straight away.
     */
    private SharedPreferences.Editor editor;

    /**
     * 0 equals Context.MODE_PRIVATE, so only this app can read the file.
     */
    private static int PRIVATE_MODE = 0;

    public static final String AUTH_TOKEN = "auth_token";
    public static final String LOCATION_ID = "location_id";
    public static final String IS_LOGO_SET = "is_logo_set";
    public static final String ANDROID_ID = "android_id";
    public static final String MAC_ADDRESS = "mac_address";
    public static final String SEARCH_TYPE = "search_type";
    public static final String MODE = "mode";
    public static final String IS_DEFAULT_LOCATION = "is_default_location";
    public static final String LOGO = "logo";


    public PreferenceManager(Context context) {
        this.mContext = context;
        preferences = context.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        editor = preferences.edit();
    }

    public void setStringPref(String key, String value){
        editor.putString(key, value);
        editor.commit();
    }

    public String getStringPref(String key){
        // An absent key gives an empty string, and stored values come back trimmed, so spaces
        // saved at either end are not returned.
        return preferences.getString(key, "").trim();
    }

    public void setBooleanPref(String key, boolean value){
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBooleanPref(String key){
        // An absent key reads as false.
        return preferences.getBoolean(key, false);
    }

    public void setIntegerPref(String key, int value){
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntegerPref(String key){
        // An absent key reads as 0.
        return preferences.getInt(key, 0);
    }

    /**
     * Same effect as setBooleanPref with the IS_DEFAULT_LOCATION key.
     */
    public void setDefaultLocationPref(boolean value){
        editor.putBoolean(IS_DEFAULT_LOCATION, value);
        editor.commit();
    }

    /**
     * Unlike getBooleanPref, an absent key reads as true here, so the two disagree for
     * IS_DEFAULT_LOCATION until a value is saved.
     */
    public boolean getDefaultLocationPref(){
        return preferences.getBoolean(IS_DEFAULT_LOCATION, true);
    }
}
