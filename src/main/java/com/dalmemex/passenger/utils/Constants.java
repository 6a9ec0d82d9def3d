/*
 * Holds the app's shared constant values as static fields: preference file names, notification
 * channel IDs, names and descriptions, intent and extra keys, integer codes, and string codes for
 * cab types, trip types and trip tabs. All fields except DEVICE_TOKEN are final, so DEVICE_TOKEN
 * is the one value here that code can reassign at run time, and every reader in the process sees
 * the latest assignment.
 */
package com.dalmemex.passenger.utils;

public class Constants {

    /**
     * Starts empty and, being non-final, keeps whatever value was last written to it for the life
     * of the process.
     */
    public static String DEVICE_TOKEN = "";
    public static final String DEVICE_TYPE_ANDROID = "1";
    public static final String WEBSITE_URL = "http://app.example";
    public static final String TERMS_URL = "";
    public static final String PRIVACY_POLICY_URL = "";
    /**
     * The two place-picker codes hold different values, so code that compares against them can
     * tell the two cases apart.
     */
    public static final int PLACE_PICKER_TO = 321;
    public static final int PLACE_PICKER_FROM = 123;
    public static final int CAMERA_REQUEST = 201;
    public static final int GALLERY_REQUEST = 202;
    public static final String APP_PREFERENCE_NAME = "e_yana_preference";
    public static final String LANGUAGE_PREFERENCE_NAME = "e_yana_language_pref";
    public static final String KEY_CAB_BASE_URL = "cab_base_url";
    public static final String LANGUAGE_AR = "ar";
    public static final String LANGUAGE_EN = "en";
    public static final String NO_LANGUAGE = "";


    //Apps Notification
    public static final String N_CHANNEL_ID_COMMON = "e_yana_common";
    public static final String N_CHANNEL_NAME_COMMON = "E-Yana Notifications";
    public static final String N_CHANNEL_DESC_COMMON = "E-Yana General Notifications";

    public static final String N_CHANNEL_ID_CHAT = "e_yana_chat";
    public static final String N_CHANNEL_NAME_CHAT = "E-Yana Chat";
    public static final String N_CHANNEL_DESC_CHAT = "E-Yana Chat Notifications";
    public static final int NOTIFICATION_ID_CHAT = 1889;

    /**
     * Unlike the two channel IDs above, this ID and its name and description use a different
     * prefix, so they do not match the naming pattern of the others.
     */
    public static final String N_CHANNEL_ID_TRIP_STATUS = "mitaxi_ride_status";
    public static final String N_CHANNEL_NAME_RIDE_STATUS = "MiTaxi Ride Status";
    public static final String N_CHANNEL_DESC_RIDE_STATUS = "Notification For MiTaxi Ride Status Tracking";

    public static final String SCREEN_DENSITY = "screen_density";


    // Strings
    public static final String CAB_TYPE_MINI = "0";
    public static final String CAB_TYPE_SUV = "1";
    public static final String CAB_TYPE_HATCH_BACK = "3";
    public static final String CAB_TYPE_SEDAN = "2";
    public static final String CAB_TYPE_AUTO = "4";
    public static final String TRIP_TYPE = "trip_type";
    /**
     * Trip types are the strings "1" to "4". Code that holds them as numbers must convert them
     * before comparing.
     */
    public static final String TRIP_TYPE_NOW = "1";
    public static final String TRIP_TYPE_FUTURE = "2";
    public static final String TRIP_TYPE_OUT_STATION = "3";
    public static final String TRIP_TYPE_RENTALS = "4";
    public static final String OUT_STATION = "outstation";
    public static final String RENTALS = "rental";
    public static final String LOCATION_SETTINGS = "location_settings";

    public static final String DAILY_RIDES = "";
    public static final String LIST_OUT_STATION_CABS = "outstation_cabs";
    public static final String APP_FOLDER = "E-Yana";
    public static final String FOLDER_PROFILE = "/Profile/";

    public static final int LOCATION_SETTINGS_TYPE_GPS = 1001;
    public static final int LOCATION_SETTINGS_TYPE_PERMISSION = 1002;

    public static final String MESSAGE = "MESSAGE";
    public static final String NOTIFICATION_ACTION = "action_notification";

    // MyTrip Tabs
    public static final String MY_TRIP_ACTIVE = "active";
    public static final String MY_TRIP_FUTURE = "future";
    public static final String MY_TRIP_HISTORY = "history";


    // Transport types
    public static final int TRANSPORT_TYPE_CAR = 0;
    public static final int TRANSPORT_TYPE_AUTO = 1;
    public static final int TRANSPORT_TYPE_SCOOTER = 2;

    public static final int DASHBOARD = 0;
    public static final int ESTIMATE = 1;

    public static final String FAV_PREFERENCE_NAME = "e_yana_fav_pref";
    public static final int PASSENGER_CHAT_ID_TEMP = 13;

    /**
     * DRIVER_SEARCH and DRIVER_SEARCH_WAIT both equal 2, so a comparison on the value alone cannot
     * tell them apart.
     */
    public static final int DRIVER_SEARCH = 2;
    public static final int DRIVER_SEARCH_ACCEPTED = 1;
    public static final int DRIVER_SEARCH_WAIT = 2;
    public static final int DRIVER_SEARCH_COMPLETED = 3;

    public static final int RESOLVE_HINT = 101;
    /**
     * These are the platform's broadcast action strings for location provider changes and
     * connectivity changes, for use when building IntentFilters.
     */
    public static final String INTENT_FILTER_GPS_CHANGE = "android.location.PROVIDERS_CHANGED";
    public static final String INTENT_FILTER_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    public static final String APP_SP_NAME = "e_yana";

    public static final String PLACE_PICKER_PLACE_TYPE = "place_type";
    public static final String PLACE_PICKER_HINT_EXTRA = "hint";
    public static final String PLACE_PICKER_EXTRA_RIDE_ID = "ride_id";
    public static final String PLACE_PICKER_COUNTRY = "in";
    public static final String TAG_ADDRESS_REQUEST = "address";
    public static final int PLACE_PICKER_LOCATION_BIAS_RADIUS = 50000;

}
