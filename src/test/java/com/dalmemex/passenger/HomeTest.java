/*
 * Drives the passenger app under Robolectric through location permission and GPS settings, the
 * home map, the place picker, favourites, cab types and connectivity changes. It checks which
 * screen is current, view text and the test server's request log. Most tests start from home(),
 * which signs in, grants fine location, turns both providers on, sets a last known fix at MG Road,
 * launches, and waits until the map shows two car markers and the server log stops growing.
 * Addresses, markers and cab lists arrive from asynchronous calls, so the helpers poll with
 * host.waitFor instead of asserting at once. RecyclerView rows are found by their text and may
 * need scrolling into view first.
 */
package com.dalmemex.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmemex.passenger.model.NearByCabsAndDriversModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.view.activity.LocationActivity;
import com.dalmemex.passenger.view.activity.LocationSettingsActivity;
import com.dalmemex.passenger.view.placepicker.PlacePickerActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J5 location permission and GPS, J6 home map, J7 place picker, J8 favourites, J9 cab types and
 * nearby drivers, J27 connectivity and GPS changes. The passenger (stubs/data/passengers.json) is
 * signed in by saving the server's session answer, as OtpFragment does; the device is at MG Road.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    /**
     * Fixed points used as the device fix and as camera targets; assertAt compares the camera to
     * them through near(), within 1e-5 degrees on each axis.
     */
    static final LatLng MG_ROAD = new LatLng(12.9755, 77.6067);
    static final LatLng CUBBON_PARK = new LatLng(12.9763, 77.5929);
    static final LatLng LALBAGH = new LatLng(12.9507, 77.5848);

    @Test
    public void theButtonAsksForLocationThenTheFixOpensHome() {
        signIn("9876543210");
        gps(true);
        host.launch();
        // Permission is not granted up front here, so the launch lands on the no-permission
        // settings screen and the settings button has to ask again.
        host.answerPermissions(true);
        screen(LocationSettingsActivity.class);
        assertShows(string(R.string.no_permission_title));
        click(R.id.btnLocationSettings);
        host.answerPermissions(true);
        screen(LocationActivity.class);
        // The location screen moves on to home only after a fix arrives, so this simulated fix is
        // what opens MainActivity.
        locations().simulateLocation(fix(MG_ROAD));
        screen(MainActivity.class);
    }

    @Test
    public void withGpsOffTheSettingsResolutionMustBeAcceptedToGoOn() {
        signIn("9876543210");
        // Permission is granted before launch, so the settings screen shows only the no-GPS state.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps(false);
        host.launch();
        host.answerPermissions(true);
        Activity settings = screen(LocationSettingsActivity.class);
        assertShows(string(R.string.no_gps_title));
        // A declined resolution must leave the very same settings activity current; only the
        // accepted one that follows moves on.
        answerResolution(settings, false);
        assertSame(settings, host.current());
        answerResolution(settings, true);
        screen(LocationActivity.class);
        locations().simulateLocation(fix(MG_ROAD));
        screen(MainActivity.class);
    }

    @Test
    public void movingTheMapSetsPickupThenDropAndTheCardRecentres() {
        MainActivity main = home();
        GoogleMap map = main.mMap;
        assertAt(MG_ROAD, map);
        // The first drag moves the pickup, because the pickup field is the one selected when home
        // opens.
        map.dragCameraTo(CUBBON_PARK);
        assertText(main.tvSourceAddress, "Cubbon Park, Kasturba Road");
        // The recentre card appears once the camera has left the device fix.
        assertEquals(View.VISIBLE, main.cardCurrentLocation.getVisibility());
        // Selects the drop field, so the next drag fills the destination and must leave the pickup
        // text as it was.
        click(R.id.ll_to);
        map.dragCameraTo(LALBAGH);
        assertText(main.tvDestinationAddress, "Lalbagh Botanical Garden");
        assertTrue(main.tvSourceAddress.getText().toString().startsWith("Cubbon Park"));
        click(R.id.cardCurrentLocation);
        // Lets a second of looper time pass so the recentring camera move can finish before its
        // target is checked.
        host.run(1000);
        assertAt(MG_ROAD, map);
        // After recentring, the card becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.cardCurrentLocation.getVisibility());
    }

    @Test
    public void aPlaceFoundInThePickerIsKeptAsRecentAndTheMapMovesThere() {
        MainActivity main = home();
        // The first tap only selects the drop field, as in the map test; the second tap on the
        // already selected field opens the picker.
        click(R.id.ll_to);
        click(R.id.ll_to);
        screen(PlacePickerActivity.class);
        type(R.id.search_src_text, "Cubbon Park");
        // Search results use row part llMain1, while recent rows use llMain.
        clickRow(R.id.listView2, "Cubbon Park", R.id.llMain1);
        assertSame(main, screen(MainActivity.class));
        assertText(main.tvDestinationAddress, "Cubbon Park, Kasturba Road");
        assertAt(CUBBON_PARK, main.mMap);
        click(R.id.ll_to);
        screen(PlacePickerActivity.class);
        // One pick leaves exactly one recent place, and the search then filters the recent
        // matches: "Lalbagh" matches none and "Cubbon" matches the one.
        assertEquals(1, items(R.id.lvRecent));
        type(R.id.search_src_text, "Lalbagh");
        assertEquals(0, items(R.id.listView1));
        type(R.id.search_src_text, "Cubbon");
        assertEquals(1, items(R.id.listView1));
        host.back();
        // Back on the map, opening the picker from the pickup field makes the chosen recent place
        // fill the source address instead of the destination.
        click(R.id.ll_from);
        screen(PlacePickerActivity.class);
        clickRow(R.id.lvRecent, "Cubbon Park", R.id.llMain);
        assertText(main.tvSourceAddress, "Cubbon Park, Kasturba Road");
    }

    @Test
    public void theStarSavesAFavouriteWhoseLabelReplacesItsAddress() {
        MainActivity main = home();
        click(R.id.ivFavSource);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rbOther).performClick();
        // Choosing "Other" requires a typed title, so saving with the name empty must be refused
        // with a toast and leave the sheet open.
        sheet.findViewById(R.id.btnSave).performClick();
        assertEquals(string(R.string.please_enter_title), ShadowToast.getTextOfLatestToast());
        ((TextView) sheet.findViewById(R.id.etFavName)).setText("Office");
        sheet.findViewById(R.id.btnSave).performClick();
        assertText(main.tvSourceAddress, "Office");
        // Moving away from the favourite shows the street address, and moving back to MG Road
        // shows the label again, so the label is tied to the place rather than kept as text.
        main.mMap.dragCameraTo(CUBBON_PARK);
        assertText(main.tvSourceAddress, "Cubbon Park");
        main.mMap.dragCameraTo(MG_ROAD);
        assertText(main.tvSourceAddress, "Office");
        click(R.id.ivFavSource);
        // Starring a place that is already saved shows a message instead of opening a second
        // sheet.
        assertShows(string(R.string.already_favourtie));
    }

    @Test
    public void aFavouriteIsListedAndFilteredInThePickerAndCanBeRemoved() {
        home();
        click(R.id.ivFavSource);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // "Work" needs no typed title, so this single save stores the favourite under the work
        // label with the MG Road address.
        sheet.findViewById(R.id.rbWork).performClick();
        sheet.findViewById(R.id.btnSave).performClick();
        click(R.id.ll_from);
        screen(PlacePickerActivity.class);
        assertEquals(1, items(R.id.lvFavorite));
        // The favourite search matches the address, not the label: "MG Road Metro" finds it and
        // "Kempegowda" does not.
        type(R.id.search_src_text, "Kempegowda");
        assertEquals(0, items(R.id.listViewFav));
        type(R.id.search_src_text, "MG Road Metro");
        assertEquals(1, items(R.id.listViewFav));
        // Clearing the search brings lvFavorite back, so clickRow can find the row by its work
        // label and tap its more button.
        type(R.id.search_src_text, "");
        clickRow(R.id.lvFavorite, string(R.string.work), R.id.ivMore);
        choosePopupItem(string(R.string.remove));
        assertEquals(View.GONE, host.current().findViewById(R.id.cvFav).getVisibility());
        // Removing the last favourite must both hide the favourites card and leave the saved
        // favourite data empty.
        assertTrue(AppDataManager.getSavedFavPlace(host.app).getData().isEmpty());
    }

    @Test
    public void activeCabTypesShowWithLogosAndTheChosenTypesCarsShowOnTheMap() {
        MainActivity main = home();
        List<String> names = new ArrayList<>();
        for (NearByCabsAndDriversModel.Category cab : main.listActiveCabs) names.add(cab.getName());
        // The active types must come in exactly this order, seven of them.
        assertEquals(Arrays.asList("Mini", "Sedan", "Auto", "Bike", "EV Sedan", "Outstation", "Rental"), names);
        assertShows("Mini");
        // The logo is checked through the server log, by the request for the Mini image being
        // answered with 200.
        assertTrue(host.waitFor(() -> server.log().stream().anyMatch(l -> l.startsWith("GET /images/cabs/mini.png -> 200")), 15000));
        assertTrue(main.btnRideNow.isEnabled());
        clickRow(R.id.rvCabType, "Sedan", R.id.llMain);
        // Choosing Sedan must put a car marker near 12.978, 77.596, within near()'s 1e-5 degrees.
        assertTrue(host.waitFor(() -> cars(main.mMap).stream().anyMatch(c -> near(new LatLng(12.978, 77.596), c.getPosition())), 15000));
        assertEquals(View.VISIBLE, main.tvSurchargeMessage.getVisibility());
    }

    @Test
    public void aCabTypeWithNoDriverInReachShowsTheNoDriverPanel() {
        MainActivity main = home();
        // EV Sedan has no driver in reach of MG Road, so no markers are drawn and ride now is
        // disabled.
        clickRow(R.id.rvCabType, "EV Sedan", R.id.llMain);
        assertText(main.tvMsg, string(R.string.no_drivers_found));
        assertTrue(cars(main.mMap).isEmpty());
        assertFalse(main.btnRideNow.isEnabled());
    }

    /** A pickup where fewer cab types run than the chosen row's place: the first type is taken. */
    @Test
    public void aPickupWithFewerCabTypesThanTheChosenRowTakesTheFirstType() {
        // EV Sedan is the fifth of seven types. Setting three cabs inactive on the server leaves 7
        // − 3 = 4 types at the new pickup, so the chosen position no longer exists. The wait
        // expects four types with ride now enabled again, which means the first type was taken.
        MainActivity main = home();
        clickRow(R.id.rvCabType, "EV Sedan", R.id.llMain);
        assertText(main.tvMsg, string(R.string.no_drivers_found));
        for (Object cab : (List<?>) ReflectionHelpers.getField(server, "cabs")) {
            if (Arrays.asList("2", "3", "4").contains(ReflectionHelpers.getField(cab, "id"))) ReflectionHelpers.setField(cab, "active", false);
        }
        main.mMap.dragCameraTo(CUBBON_PARK);
        assertTrue(host.waitFor(() -> main.listActiveCabs.size() == 4 && main.btnRideNow.isEnabled(), 15000));
    }

    @Test
    public void aPickupOutsideTheServedAreaShowsTheNoServicePanel() {
        MainActivity main = home();
        // A pickup far outside the area; the panel appears only after the server answers, hence
        // the wait.
        main.mMap.dragCameraTo(new LatLng(12.2958, 76.6394));
        assertTrue(host.waitFor(() -> main.llNoService.getVisibility() == View.VISIBLE, 15000));
        assertShows(string(R.string.sorry_we_don_t_serve_this_area_yet));
        assertEquals(View.GONE, main.cardBottomView.getVisibility());
        assertFalse(main.btnRideNow.isEnabled());
    }

    @Test
    public void offlineShowsItsPanelOnlineSearchesAgainAndGpsOffAsksToTurnItOn() {
        MainActivity main = home();
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be put back; clearing it and broadcasting
        // CONNECTIVITY_ACTION is what the app sees as going offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertText(main.tvMsg, string(R.string.no_internet_connection));
        assertEquals(View.GONE, main.cardBottomView.getVisibility());
        assertTrue(cars(main.mMap).isEmpty());
        shadowOf(cm).setActiveNetworkInfo(online);
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Coming back online must fetch nearby cars again, which shows as the two markers
        // returning.
        assertTrue(host.waitFor(() -> cars(main.mMap).size() == 2, 15000));
        assertEquals(View.VISIBLE, main.cardBottomView.getVisibility());
        gps(false);
        screen(LocationSettingsActivity.class);
        assertShows(string(R.string.no_gps_title));
        gps(true);
        // Turning GPS back on must lead to a new MainActivity instance, not the one from before
        // GPS was turned off.
        assertNotSame(main, screen(MainActivity.class));
    }

    // ---- helpers ----

    /** Signed in, location granted, GPS on and a fix at MG Road: the app starts on the home map. */
    private MainActivity home() {
        signIn("9876543210");
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps(true);
        // The last known location is set before launch, so a fix is available as soon as the app
        // asks for one.
        locations().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(MG_ROAD));
        host.launch();
        host.answerPermissions(true);
        MainActivity main = screen(MainActivity.class);
        assertText(main.tvSourceAddress, "MG Road Metro Station");
        // Two car markers show that the first cab type's nearby drivers have loaded.
        assertTrue("the cars of the first cab type", host.waitFor(() -> cars(main.mMap).size() == 2, 15000));
        // Waits for the startup requests to settle, so the tests' own actions and log checks start
        // from a quiet state.
        quiet();
        return main;
    }

    /** Steps until the app has sent the server nothing for a second, so its answers are in. */
    private void quiet() {
        // A one-element-per-value array because the lambda can only capture effectively final
        // locals: last[0] is the log size last seen and last[1] is when it last changed.
        long[] last = {0, System.currentTimeMillis()};
        host.waitFor(() -> {
            if (server.log().size() != last[0]) {
                last[0] = server.log().size();
                last[1] = System.currentTimeMillis();
            }
            // For example, if log lines arrive at 0.2 s and 0.5 s and then stop, this turns true
            // at about 1.5 s. The 15 s cap is not asserted, so a server that never goes quiet only
            // ends the wait.
            return System.currentTimeMillis() - last[1] > 1000;
        }, 15000);
    }

    private int items(int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) host.current().findViewById(listId)).getAdapter();
        // A list with no adapter yet counts as zero items.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Taps the view rowPart of the shown row of the list that has a text equal to text. */
    private void clickRow(int listId, String text, int rowPart) {
        RecyclerView list = host.current().findViewById(listId);
        // Waits up to 5 s for the row to be bound. If it is still not among the attached children,
        // the loop scrolls one position at a time, stepping the looper so layout runs, until the
        // row appears or every position has been tried.
        host.waitFor(() -> row(list, text) != null, 5000);
        for (int i = 0; row(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.step();
        }
        assertNotNull("row \"" + text + "\"", row(list, text));
        row(list, text).findViewById(rowPart).performClick();
        // Steps once so the click's handlers and any screen change run before the caller checks
        // them.
        host.step();
    }

    /**
     * Looks only at children attached to the RecyclerView, which is why clickRow scrolls first;
     * the first matching child wins.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text; a partial match
     * does not count.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The passenger taps an item of the popup menu that is open over the screen. */
    private void choosePopupItem(String title) {
        // The popup menu is not in the activity's view tree, so every root view held by the window
        // manager is searched for a ListView whose items are MenuItems, matched by title.
        ShadowWindowManagerImpl windows = Shadow.extract(host.current().getWindowManager());
        for (View window : windows.getViews()) {
            ListView list = find(window, ListView.class);
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                if (title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                    list.performItemClick(list, i, 0);
                    host.step();
                    return;
                }
            }
        }
        // Reached when no open window has an item with this title.
        throw new AssertionError("no popup item " + title);
    }

    /**
     * Depth-first, returning the first view of the type, which can be the starting view itself.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The car markers on the map (the stand-in keeps its overlays). */
    private static List<Marker> cars(GoogleMap map) {
        try {
            // Reads GoogleMap's private overlays list by reflection and keeps only the Marker
            // entries; any reflection failure is rethrown unchecked.
            Field overlays = GoogleMap.class.getDeclaredField("overlays");
            overlays.setAccessible(true);
            List<Marker> cars = new ArrayList<>();
            for (Object o : (List<?>) overlays.get(map)) if (o instanceof Marker) cars.add((Marker) o);
            return cars;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The button's settings check asks for its resolution; the passenger turns GPS on, or not. */
    private void answerResolution(Activity settings, boolean accept) {
        // The request seen before the click is compared with the one after, so an earlier
        // resolution request cannot pass as this one.
        ShadowActivity.IntentSenderRequest before = shadowOf(settings).getLastIntentSenderRequest();
        click(R.id.btnLocationSettings);
        ShadowActivity.IntentSenderRequest resolution = shadowOf(settings).getLastIntentSenderRequest();
        assertTrue("the settings check asks for its resolution", resolution != null && resolution != before);
        // The providers are set to match the answer before the result is delivered, so the
        // activity sees the GPS state the passenger left.
        gps(accept);
        shadowOf(settings).callOnActivityResult(resolution.requestCode, accept ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        host.step();
    }

    private ShadowLocationManager locations() {
        return shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE));
    }

    private void gps(boolean on) {
        // Both providers are switched together, so "GPS off" also means no network location.
        locations().setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private static Location fix(LatLng at) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(at.latitude);
        location.setLongitude(at.longitude);
        // The fix is 5 m accurate and stamped with the current time, so it counts as fresh and
        // precise.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void assertAt(LatLng expected, GoogleMap map) {
        assertTrue("camera at " + expected + ", not " + map.getCameraPosition().target,
                host.waitFor(() -> near(expected, map.getCameraPosition().target), 5000));
    }

    private static boolean near(LatLng a, LatLng b) {
        // 1e-5 degrees is about a metre of latitude.
        return Math.abs(a.latitude - b.latitude) < 1e-5 && Math.abs(a.longitude - b.longitude) < 1e-5;
    }

    private void assertText(TextView view, String text) {
        // Matches by contains, so "Cubbon Park" passes for "Cubbon Park, Kasturba Road"; it waits
        // up to 15 s for the text to arrive.
        assertTrue("shows \"" + text + "\", not \"" + view.getText() + "\"",
                host.waitFor(() -> view.getText().toString().contains(text), 15000));
    }
}
