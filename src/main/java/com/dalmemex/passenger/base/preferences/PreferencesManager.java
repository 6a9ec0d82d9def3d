/*
 * Stores and reads the app's settings in one private SharedPreferences file, named by
 * Constants.APP_PREFERENCE_NAME and opened through the application context. Values are read and
 * written by type: string, int, boolean and string set. Every setter writes through one shared
 * Editor and calls apply, so the write goes to disk in the background. Getters fall back to
 * per-key defaults chosen by private switch methods. getInstance lazily creates one shared
 * instance, but the public constructor still allows others.
 */
package com.dalmemex.passenger.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.LogHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreferencesManager {

    /**
     * Each key string is used exactly as written. The default switches match on KEY_LANGUAGE,
     * KEY_NOTIFICATION_ENABLED and KEY_LOCATION_ENABLED, so changing one of these values changes
     * its default and leaves values already saved under the old string unread.
     */
    public static final String KEY_NOTIFICATION_COUNT = "notification_count ";
    public static final String KEY_NOTIFICATION_ENABLED = "notification_enabled ";
    public static final String KEY_SETTINGS_TRANSLATION = "is_translation";
    public static final String KEY_SESSION_TOKEN = "session_token";
    public static final String KEY_USER_MODEL = "user_model";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_CAB_BASE_URL = "cab_base_url";
    public static final String KEY_MAIL = "key_mail_id";
    public static final String KEY_MOBILE = "mobile_number";
    public static final String KEY_ACCESS_TOKEN = "access_token_";
    public static final String KEY_RECENT_PLACES = "recent_places";
    public static final String KEY_CURRENT_DRIVER_SEARCH = "driver_search";
    public static final String KEY_LOCATION_ENABLED = "location_enabled";
    public static final String KEY_IMAGE = "user_image";
    public static final String CURRENCY = "CURRENCY";
    public static final String UNIT_TIME = "UNIT_TIME";
    public static final String UNIT_DISTANCE = "UNIT_DISTANCE";

    private static PreferencesManager mInstance;
    private SharedPreferences preferences;
    /**
     * One editor is reused for every write, and each setter applies at once, so no batching across
     * calls is needed.
     */
    private SharedPreferences.Editor editor;

    /**
     * Needs ApplicationContext.getAppContext() to return a context already, because the
     * preferences file is opened here.
     */
    public PreferencesManager() {
        preferences = ApplicationContext.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static PreferencesManager getInstance() {
        if (mInstance != null) {
            return mInstance;
        } else {
            mInstance = new PreferencesManager();
            return mInstance;
        }
    }

    public String getString(String key) {
        try {
            // A key stored under another type makes getString throw ClassCastException, which is
            // caught and turned into "". An unset KEY_LANGUAGE reads as Constants.LANGUAGE_EN, and
            // every other unset key reads as "".
            return preferences.getString(key, getDefaultStringValue(key));
        } catch (ClassCastException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    private String getDefaultStringValue(String key) {
        switch (key) {
            case KEY_LANGUAGE:
                return Constants.LANGUAGE_EN;
            default:
                return "";
        }
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key) {
        // An int key that was never written reads as 0.
        return preferences.getInt(key, getDefaultIntValue(key));
    }

    private int getDefaultIntValue(String key) {
        switch (key) {
            default:
                return 0;
        }

    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, getDefaultBooleanValue(key));
    }

    /**
     * Only the two enabled flags default to true when never written, so notifications and location
     * count as on until turned off.
     */
    private boolean getDefaultBooleanValue(String key) {
        switch (key) {
            case KEY_NOTIFICATION_ENABLED:
                return true;
            case KEY_LOCATION_ENABLED:
                return true;
            default:
                return false;
        }

    }

    public void incrementNotificationCount() {
        // Reads the count, adds one and writes it back. For example, 4 becomes 5, and the log then
        // reads 5, because apply updates the in-memory values at once.
        setInt (KEY_NOTIFICATION_COUNT, getInt(KEY_NOTIFICATION_COUNT) + 1);
        LogHelper.printInfoLog ("Notification Count : " + getInt(KEY_NOTIFICATION_COUNT));
    }

    public void setList(String key, List<String> list) {
        // Copying into a HashSet drops order and duplicates: ["a","b","a"] is stored as {"a","b"}.
        HashSet<String> set = new HashSet<>();
        set.addAll(list);
        editor.putStringSet(key, set);
        editor.apply();
    }

    public Set<String> getList(String key) {
        // Returns null, not an empty set, when the key was never written.
        return preferences.getStringSet (key, null);
    }

    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }

    public void clear() {
        // Removes every key in this preferences file, including the session and access tokens and
        // the saved language.
        editor.clear();
        editor.apply();
    }
}
