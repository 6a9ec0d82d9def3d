/*
 * Keeps the passenger's session and settings on the device and turns ride status codes into titles
 * and yes/no checks. Most values go through the PreferencesManager singleton, while favorite
 * places and the language use their own SharedPreferences files opened by name. The constructor
 * copies stored profile and unit values into public static fields that other code reads directly;
 * these stay null (except user_sos_call) until it runs, and saving new login data does not refresh
 * them. Ride statuses are passed as numeric strings, and every status helper calls a method on
 * that string, so a null status throws.
 */
package com.dalmemex.passenger.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.preferences.PreferencesManager;
import com.dalmemex.passenger.model.LoginModel;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.view.placepicker.model.FavPlaceDataModel;
import com.dalmemex.passenger.view.placepicker.model.PlaceData;
import com.google.gson.Gson;
import com.razorpay.Checkout;

public class AppDataManager {

    private static String access_token;
    /**
     * Static copies of stored values, assigned only by the constructor; user_sos_call is the only
     * one with an initial value. user_mobile also serves as the key for the favorite place entry.
     */
    public static String user_mobile, user_image, user_mail, user_name, user_sos_call = "", UNIT_CURRENCY, UNIT_DISTANCE, UNIT_TIME;
    public static Location CURRENT_LOCO;
    public static int MAP_ZOOM_LEVEL_CITY = 10;
    public static float MAP_ZOOM_LEVEL_STREET = 15.5f;

    /**
     * Reloads the static fields from PreferencesManager; running it again after saveLoginData is
     * what brings them up to date, since that method writes only to preferences.
     */
    public AppDataManager() {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();

        access_token = preferencesManager.getString(PreferencesManager.KEY_ACCESS_TOKEN);
        user_mobile = preferencesManager.getString(PreferencesManager.KEY_MOBILE);
        user_image = preferencesManager.getString(PreferencesManager.KEY_IMAGE);
        user_mail = preferencesManager.getString(PreferencesManager.KEY_MAIL);
        user_name = preferencesManager.getString(PreferencesManager.KEY_USER_NAME);
        UNIT_CURRENCY = preferencesManager.getString(PreferencesManager.CURRENCY);
        UNIT_DISTANCE = preferencesManager.getString(PreferencesManager.UNIT_DISTANCE);
        UNIT_TIME = preferencesManager.getString(PreferencesManager.UNIT_TIME);
    }

    /**
     * Rereads the token from preferences on each call rather than using the cached field, so a
     * token stored by setSessionToken counts at once. Returns true only for a non-null token with
     * non-whitespace content, so " " gives false.
     */
    public static boolean isUserLoggedIn() {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        access_token = preferencesManager.getString(PreferencesManager.KEY_ACCESS_TOKEN);
        return access_token != null && access_token.trim().length() != 0;
    }

    /**
     * Requires loginModel.getData() and its getUnits() to be non-null; a null units object throws
     * only after mobile, mail, image and name have already been written.
     */
    public static void saveLoginData(LoginModel loginModel, boolean isNotNewSession) {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        // The access token is written only when isNotNewSession is true; with false the stored
        // token is left as it was.
        if (isNotNewSession)
            AppDataManager.setSessionToken(loginModel.getData().getAccess_token());
        preferencesManager.setString(PreferencesManager.KEY_MOBILE, loginModel.getData().getMobile());
        preferencesManager.setString(PreferencesManager.KEY_MAIL, loginModel.getData().getEmail());
        preferencesManager.setString(PreferencesManager.KEY_IMAGE, loginModel.getData().getPicture());
        preferencesManager.setString(PreferencesManager.KEY_USER_NAME, loginModel.getData().getName());
        preferencesManager.setString(PreferencesManager.CURRENCY, loginModel.getData().getUnits().getUnit_money());
        preferencesManager.setString(PreferencesManager.UNIT_TIME, loginModel.getData().getUnits().getUnit_time());
        preferencesManager.setString(PreferencesManager.UNIT_DISTANCE, loginModel.getData().getUnits().getUnit_distance());
        // The whole model is also kept as JSON so getLoginData can rebuild it later with Gson.
        preferencesManager.setString(PreferencesManager.KEY_USER_MODEL, new Gson().toJson(loginModel));
    }


    /**
     * When nothing is stored, Gson yields null for a null or empty string, so callers get null
     * before the first login.
     */
    public static LoginModel getLoginData() {
        String getData = PreferencesManager.getInstance().getString(PreferencesManager.KEY_USER_MODEL);
        return new Gson().fromJson(getData, LoginModel.class);
    }

    /**
     * Calls clear on the PreferencesManager store and also clears the user data the Razorpay
     * Checkout library keeps for the application context.
     */
    public static void clearLoginData() {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        preferencesManager.clear();
        Checkout.clearUserData(ApplicationContext.getAppContext());
    }

    /**
     * Stores the given serialized place under the current user_mobile key, so each mobile number
     * keeps its own favorite; apply writes to disk asynchronously.
     */
    public static void saveFavPlace(Context context, String place) { //    store favorite place data
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.FAV_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(user_mobile, place);
        editor.apply();
    }

    /**
     * Reads the entry for user_mobile; a missing or blank entry gives null, otherwise Gson parses
     * the text into FavPlaceDataModel.
     */
    public static FavPlaceDataModel getSavedFavPlace(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.FAV_PREFERENCE_NAME, context.MODE_PRIVATE);
        String getData = sharedPreferences.getString(user_mobile, "");
        if (getData.trim().length() == 0) {
            return null;
        } else {
            return new Gson().fromJson(getData, FavPlaceDataModel.class);
        }
    }

    /**
     * Writes an empty string rather than removing the key; getSavedFavPlace treats blank as
     * absent, so it then returns null.
     */
    public static void clearFavData(Context context) { //    clear favorite place data
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.FAV_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(user_mobile, "");
        editor.apply();
    }

    public static void saveRecentPlaces(String recentAddress) {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        preferencesManager.setString(PreferencesManager.KEY_RECENT_PLACES, recentAddress);
    }

    /**
     * A stored blank string returns null directly; a null value skips that check and goes to Gson,
     * which also yields null for null input.
     */
    public static PlaceData getRecentPlaces() {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        String recentPlaces = preferencesManager.getString(PreferencesManager.KEY_RECENT_PLACES);
        if (recentPlaces != null && recentPlaces.trim().length() == 0) {
            return null;
        } else {
            return new Gson().fromJson(recentPlaces, PlaceData.class);
        }
    }

    public static void saveCabBaseUrl(String cabBaseUrl) {//to save cab base url
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        preferencesManager.setString(PreferencesManager.KEY_CAB_BASE_URL, cabBaseUrl);
    }

    public static String getCabBaseUrl() {//to get cab base url
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        return preferencesManager.getString(PreferencesManager.KEY_CAB_BASE_URL);
    }

    /**
     * Maps a status code to its localized title from string resources; -6 and 7 both give the
     * cancelled title, and 6 and 8 both give completed. Any unlisted code, such as "0", returns
     * the empty string held in titles. A null status throws NullPointerException from the switch.
     */
    public static String getStatusTitle(String status) {
        String titles = "";
        switch (status) {
            case "-1":
                return ApplicationContext.getAppContext().getString(R.string.created);

            case "-2":
                return ApplicationContext.getAppContext().getString(R.string.fetched);

            case "-3":
                return ApplicationContext.getAppContext().getString(R.string.pushed);

            case "-4":
                return ApplicationContext.getAppContext().getString(R.string.accepted);

            case "-5":
                return ApplicationContext.getAppContext().getString(R.string.rejected);

            case "-6":
                return ApplicationContext.getAppContext().getString(R.string.cancelled);

            case "-7":
                return ApplicationContext.getAppContext().getString(R.string.driver_not_found);

            case "-8":
                return ApplicationContext.getAppContext().getString(R.string.unattended);

            case "-9":
                return ApplicationContext.getAppContext().getString(R.string.manually_assigned);

            case "1":
                return ApplicationContext.getAppContext().getString(R.string.driver_arrived);

            case "2":
                return ApplicationContext.getAppContext().getString(R.string.started);

            case "3":
                return ApplicationContext.getAppContext().getString(R.string.paused);

            case "4":
                return ApplicationContext.getAppContext().getString(R.string.resume);

            case "5":
                return ApplicationContext.getAppContext().getString(R.string.end);

            case "6":
                return ApplicationContext.getAppContext().getString(R.string.completed);

            case "7":
                return ApplicationContext.getAppContext().getString(R.string.cancelled);

            case "8":
                return ApplicationContext.getAppContext().getString(R.string.completed);

        }
        return titles;
    }

    /**
     * Treats -1, -4, 1, 2, 3 and 4 as ongoing; 5 (end) and every completed, cancelled or rejected
     * code give false, so "5" returns false while "3" returns true.
     */
    public static boolean isCurrentTrip(String rideStatus) {
        return rideStatus.equalsIgnoreCase("-4") ||
                rideStatus.equalsIgnoreCase("1") ||
                rideStatus.equalsIgnoreCase("2") ||
                rideStatus.equalsIgnoreCase("3") ||
                rideStatus.equalsIgnoreCase("4") ||
                rideStatus.equalsIgnoreCase("-1");
    }

    /**
     * Code 2 (started) and every later code return false.
     */
    public static boolean isTripCancelable(String rideStatus) {
        return rideStatus.equalsIgnoreCase("-1") ||                    //-1 Created
                rideStatus.equalsIgnoreCase("-4") ||                  //-4 accepted
                rideStatus.equalsIgnoreCase("1");                     //1  Driver Arrived
    }

    /**
     * Driver not found (-7) is grouped with the two cancelled codes, so it also reads as
     * cancelled.
     */
    public static boolean isTripCancelled(String rideStatus) {
        return rideStatus.equalsIgnoreCase("-6") ||                    //-6 cancelled
                rideStatus.equalsIgnoreCase("7") ||                   //7  cancelled
                rideStatus.equalsIgnoreCase("-7");                    //-7 driver not found
    }

    public static boolean isTripAccepted(String rideStatus) {
        return rideStatus.equalsIgnoreCase("-4");                   //-4 accepted
    }

    public static boolean isTripDriverArrived(String rideStatus) {
        return rideStatus.equalsIgnoreCase("1");               //1  Driver Arrived
    }

    public static boolean isTripStarted(String rideStatus) {
        return rideStatus.equalsIgnoreCase("2");              //2  started
    }

    public static boolean isTripEnd(String rideStatus) {
        return rideStatus.equalsIgnoreCase("5");               //5  End
    }

    public static boolean isTripCompleted(String rideStatus) {
        return rideStatus.equalsIgnoreCase("6") ||              //6  Completed
                rideStatus.equalsIgnoreCase("8");               //8  Completed
    }

    public static boolean isTripRejected(String rideStatus) {
        return rideStatus.equalsIgnoreCase("-5");         //-5 Rejected
    }

    public static void saveLanguage(String languageCode) {
        SharedPreferences sharedPreferences = ApplicationContext.getAppContext()
                .getSharedPreferences(Constants.LANGUAGE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("language", languageCode);
        editor.apply();
    }

    /**
     * Defaults to the empty string when no language has been saved.
     */
    public static String getSavedLanguage() {
        SharedPreferences sharedPreferences = ApplicationContext.getAppContext()
                .getSharedPreferences(Constants.LANGUAGE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("language", "");
    }

    /**
     * Only an exact match with Constants.LANGUAGE_AR gives "ar-SD"; anything else, including the
     * empty string returned when nothing was saved, falls back to "en-US".
     */
    public static String getLanguageHeader() {
        String language = AppDataManager.getSavedLanguage();
        if (language.equals(Constants.LANGUAGE_AR)) {
            return "ar-SD";
        } else {
            return "en-US";
        }
    }

    /**
     * Adds one to the stored count through PreferencesManager rather than setting a value;
     * clearNotificationCount resets it to 0.
     */
    public static void setNotificationCount() {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        preferencesManager.incrementNotificationCount();
    }

    public static int getNotificationCount() {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        return preferencesManager.getInt(PreferencesManager.KEY_NOTIFICATION_COUNT);
    }

    public static void clearNotificationCount() {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        preferencesManager.setInt(PreferencesManager.KEY_NOTIFICATION_COUNT, 0);
    }

    public static void setChatTranslation(boolean isChecked) {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        preferencesManager.setBoolean(PreferencesManager.KEY_SETTINGS_TRANSLATION, isChecked);
    }

    public static boolean isChatTranslation() {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        return preferencesManager.getBoolean(PreferencesManager.KEY_SETTINGS_TRANSLATION);
    }

    /////////////////////////////getter & Setter

    public static void setSessionToken(String sessionToken) {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        preferencesManager.setString(PreferencesManager.KEY_ACCESS_TOKEN, sessionToken);
    }

    /**
     * Reads preferences each time, so it sees tokens saved after the constructor ran, unlike the
     * cached static fields.
     */
    public static String getSessionToken() {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        return preferencesManager.getString(PreferencesManager.KEY_ACCESS_TOKEN);
    }

    /**
     * Updates only the stored number; the static user_mobile, and with it the favorite place key,
     * keeps its old value until the constructor runs again.
     */
    public static void setMobileNumber(String mobileNumber) {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        preferencesManager.setString(PreferencesManager.KEY_MOBILE, mobileNumber);
    }

    public static String getMobileNumber() {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        return preferencesManager.getString(PreferencesManager.KEY_MOBILE);
    }
}
