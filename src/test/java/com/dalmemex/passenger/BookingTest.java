package com.dalmemex.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmemex.passenger.utils.DirectionUtils;
import com.dalmemex.passenger.view.activity.LocationActivity;
import com.dalmemex.passenger.view.activity.RideStatusActivity;
import com.dalmemex.passenger.view.activity.TripListActivity;
import com.dalmemex.passenger.view.event.MessageEvent;
import com.dalmemex.passenger.view.outstation.OutStationCabsActivity;
import com.dalmemex.passenger.view.placepicker.PlacePickerActivity;
import com.dalmemex.passenger.view.rental.RentalPackageActivity;
import com.google.android.gms.maps.model.LatLng;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * J10-J13: booking from the home screen (ride now, ride later, outstation, rental), with the
 * fare and coupon rules and the driver search's branches.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppTest {
    static final LatLng MG_ROAD = new LatLng(12.9755, 77.6067), CUBBON_PARK = new LatLng(12.9763, 77.5929);
    static final LatLng KORAMANGALA = new LatLng(12.9346, 77.6113), MYSURU = new LatLng(12.3051, 76.6551);
    private String bookedDay, bookedTime;

    /**
     * Frames come at 60 Hz of app time, as a display gives them: unpaused, Robolectric runs them
     * back to back and the route's looping animation never lets the looper go idle.
     */
    @Before
    public void hostAsAndroid() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** J10: estimate with the route, online payment, a flat coupon, then the nearest driver accepts. */
    @Test
    public void rideNowShowsTheEstimateTakesACouponAndFindsADriver() throws Exception {
        MainActivity home = home();
        dropAt(home, CUBBON_PARK, "Cubbon Park");
        click(R.id.btnRideNow);
        assertShows("₹ 84"); // the Mini's minimum fare of 80 and 5% tax for 1.5 km
        assertShows("1.5 km");
        assertShows("4 min");
        assertTrue(host.waitFor(() -> home.markerDestination != null, 15000)); // the route's pins come with the route
        assertEquals(MG_ROAD.latitude, home.markerSource.getPosition().latitude, 1e-4);
        assertEquals(CUBBON_PARK.longitude, home.markerDestination.getPosition().longitude, 1e-4);
        home.mMap.tapMarker(home.markerSource);
        host.step();
        assertEquals("MG Road Metro Station, Mahatma Gandhi Road, Bengaluru, Karnataka 560001",
                ((TextView) home.findViewById(R.id.tv_subtitle)).getText().toString());
        assertTrue(host.waitFor(() -> DirectionUtils.getInstance().getListLatLng().size() > 1, 15000));
        pay(R.id.rbOnline);
        assertShows(string(R.string.online));
        coupon("ASHA25", "ASHA25 applied: ₹ 25 off");
        tapId(R.id.btn_done);
        assertShows("₹ 59");
        tapId(R.id.btn_confirm_booking);
        assertShows(string(R.string.searching_for_driver));
        host.run(16000); // the search asks the server after 15 s
        screen(RideStatusActivity.class);
        assertShows("Ravi Kumar"); // the nearest free Mini
    }

    /** The fare comes from the distance and the cab's rates; a later ride adds the advance booking fee. */
    @Test
    public void fareFollowsDistanceRatesAndBookingType() throws Exception {
        MainActivity home = home();
        dropAt(home, KORAMANGALA, "Forum Mall Koramangala");
        click(R.id.btnRideNow);
        assertShows("4.6 km");
        assertShows("11 min");
        assertShows("₹ 107"); // (40 + 4.6 km x 11 + 11.4 min x 1) + 5%
        click(R.id.fab_back);
        click(R.id.btnRideLater);
        assertShows("₹ 133"); // plus the Mini's 25 advance booking fee, taxed
    }

    /** Back from the estimate ends the route's looping animation. */
    @Test
    public void backFromTheEstimateStopsTheRouteAnimation() throws Exception {
        MainActivity home = home();
        dropAt(home, CUBBON_PARK, "Cubbon Park");
        click(R.id.btnRideNow);
        assertShows("₹ 84");
        assertTrue(host.waitFor(() -> DirectionUtils.getInstance().getListLatLng().size() > 1, 15000));
        assertTrue(animators() > 0);
        tapId(R.id.fab_back);
        host.run(2000);
        assertEquals(0, animators());
    }

    /** Coupons need a payment method; the server's message tells why a code fails; a percentage comes off the fare. */
    @Test
    public void couponRules() throws Exception {
        MainActivity home = home();
        dropAt(home, CUBBON_PARK, "Cubbon Park");
        click(R.id.btnRideNow);
        assertShows("₹ 84");
        tapId(R.id.ll_apply_coupon);
        assertShows(string(R.string.please_select_payment_method));
        pay(R.id.rbCash);
        coupon("NOPE", "NOPE is not a valid promo code");
        coupon("ONLINE20", "ONLINE20 is not valid for cash payment");
        coupon("SAVE10", "SAVE10 applied: ₹ 8.40 off");
        tapId(R.id.btn_done);
        assertShows("₹ 76");
        assertShows(string(R.string.cash));
    }

    /** No drop opens the drop picker; a drop next to the pickup is refused with the app's message. */
    @Test
    public void rideNowNeedsADropAwayFromThePickup() throws Exception {
        MainActivity home = home();
        click(R.id.btnRideNow);
        screen(PlacePickerActivity.class);
        assertShows(string(R.string.enter_drop_off_location));
        host.back();
        screen(MainActivity.class);
        click(R.id.ll_to);
        home.mMap.dragCameraTo(new LatLng(MG_ROAD.latitude + 0.00003, MG_ROAD.longitude));
        host.run(1000);
        click(R.id.btnRideNow);
        assertEquals(string(R.string.source_destination_same), ShadowToast.getTextOfLatestToast());
        assertTrue(server.log().stream().noneMatch(l -> l.startsWith("GET /estimate-calculations")));
    }

    /** Search branch: it lasts the server's wait time; every Mini near the pickup is taken meanwhile, so none is found; Home goes back. */
    @Test
    public void searchFindingNoDriverShowsItThenGoesHome() throws Exception {
        MainActivity home = home();
        ReflectionHelpers.setField(ReflectionHelpers.getField(server, "settings"), "wait_time", 45);
        dropAt(home, CUBBON_PARK, "Cubbon Park");
        click(R.id.btnRideNow);
        pay(R.id.rbCash);
        for (int i = 0; i < 2; i++) {
            String id = http("GET", "estimate-calculations?booking_type=1&vehicle_type_id=1&source_lat=12.9755&source_lng=77.6067"
                    + "&dest_lat=12.9763&dest_lng=77.5929", null).replaceAll("(?s).*\"ride_request_id\":\"(\\d+)\".*", "$1");
            http("POST", "ride-requests", "ride_request_id=" + id + "&payment_type=1");
            assertTrue(http("GET", "ride-requests/" + id, null).contains("\"ride_status\":1"));
        }
        tapId(R.id.btn_confirm_booking);
        assertShows(string(R.string.searching_for_driver));
        assertEquals(4500, ((ProgressBar) seen(R.id.progressBar, null)).getMax()); // 100 a second
        host.run(16000);
        assertShows(string(R.string.no_drivers_found));
        tap(string(R.string.home));
        assertTrue(host.waitFor(() -> home.btnRideNow.isShown(), 15000));
        assertSame(home, host.current());
    }

    /** Search branch: cancelling cancels the ride on the server and returns to the location screen. */
    @Test
    public void cancelDuringSearchCancelsTheRide() throws Exception {
        MainActivity home = home();
        dropAt(home, CUBBON_PARK, "Cubbon Park");
        click(R.id.btnRideNow);
        pay(R.id.rbCash);
        tapId(R.id.btn_confirm_booking);
        assertShows(string(R.string.searching_for_driver));
        host.opened.clear();
        tapId(R.id.btnCancel);
        assertTrue(host.waitFor(() -> host.opened.contains(LocationActivity.class), 15000));
        assertTrue(home.isDestroyed());
        assertTrue(server.log().contains("DELETE /ride-statuses/1001 -> 200 Your ride has been cancelled"));
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(MessageEvent.class)); // the gone search no longer takes ride messages
    }

    /** J11: the pickup time starts at now plus the server's buffer (45 min here); the confirmation names the date; OK opens upcoming rides. */
    @Test
    public void rideLaterBooksForTheChosenTime() throws Exception {
        MainActivity home = home();
        ReflectionHelpers.setField(ReflectionHelpers.getField(server, "settings"), "future_trip_notification_time", 45);
        dropAt(home, CUBBON_PARK, "Cubbon Park");
        click(R.id.btnRideLater);
        assertShows("₹ 110"); // the minimum fare plus the advance booking fee, taxed
        pay(R.id.rbCash);
        tapId(R.id.btn_confirm_booking); // no date yet: the picker opens
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.MINUTE, 45);
        TimePicker time = (TimePicker) shown(R.id.timePicker1);
        assertEquals(earliest.get(Calendar.HOUR_OF_DAY) * 60 + earliest.get(Calendar.MINUTE), time.getHour() * 60 + time.getMinute(), 1.0);
        String day = tomorrow();
        tapId(R.id.btn_confirm_booking);
        assertShows(string(R.string.booking_confirmed_msg_future) + day);
        tap(string(R.string.ok));
        screen(TripListActivity.class);
        assertShows("Cubbon Park");
    }

    /** J12: outstation cab (from a list scrolled down, its rows recycled), one-way trip and start time give the estimate, which is booked. */
    @Test
    public void outstationTripIsEstimatedAndBooked() throws Exception {
        List<Object> fares = ReflectionHelpers.getField(server, "outFares");
        for (int i = 0; i < 2; i++) fares.addAll(new ArrayList<>(fares)); // 12 rows, a third of them inactive
        MainActivity home = home();
        dropAt(home, MYSURU, "Mysuru Palace");
        tapCab(home, string(R.string.outstation));
        tapId(R.id.ll_cab_type);
        screen(OutStationCabsActivity.class);
        scrollDownTo("Sedan", 8);
        fareDetailsOpen("Sedan");
        assertNull(((ImageView) row(seen(0, "Sedan")).first.findViewById(R.id.ivCabImage)).getColorFilter()); // the logo is not greyed
        tapIn("Sedan", R.id.cbRadio);
        screen(MainActivity.class);
        assertTrue(host.waitFor(() -> "Sedan".equals(((TextView) seen(R.id.tv_cab_type, null)).getText().toString()), 15000));
        tapId(R.id.ll_trip_type);
        tapId(R.id.radio_one_way);
        tapId(R.id.ll_start_time);
        tomorrow();
        tapId(R.id.btn_proceed);
        assertShows("₹ 2678"); // one day of 2400 and the 150 advance fee, taxed: 127 km one way
        pay(R.id.rbCash);
        tapId(R.id.btn_confirm_booking);
        assertShows(string(R.string.booking_confirmed_msg_out_station));
        tap(string(R.string.ok));
        assertTrue(host.waitFor(() -> home.btnRideNow.isShown(), 15000));
        assertTrue(server.log().contains("POST /ride-requests -> 200 Ride 1001 booked for " + bookedDay + " " + bookedTime));
    }

    /** J13: a package from the cab type's tab, pickup time and payment give the estimate, which is booked. */
    @Test
    public void rentalPackageIsEstimatedAndBooked() throws Exception {
        MainActivity home = home();
        tapCab(home, string(R.string.rental));
        tapId(R.id.ll_package);
        screen(RentalPackageActivity.class);
        assertShows("Mini");
        tap("Sedan");
        tapIn("8 hrs 80 km", R.id.cbRadio);
        screen(MainActivity.class);
        tapId(R.id.ll_pick_up_time);
        tomorrow();
        TextView pickUpTime = (TextView) seen(R.id.tv_pick_up_time, null); // the passenger sees the time before paying
        assertTrue(host.waitFor(() -> !string(R.string.pick_up_time).equals(pickUpTime.getText().toString()), 15000));
        tapId(R.id.ll_payment_method);
        tapId(R.id.radio_cash);
        tapId(R.id.btn_proceed);
        assertShows("₹ 2100"); // the Sedan's 8 h package of 2000, taxed
        assertShows(string(R.string.cash));
        tapId(R.id.btn_confirm_booking);
        assertShows(string(R.string.booking_confirmed_msg_rental));
        tap(string(R.string.ok));
        assertTrue(host.waitFor(() -> home.btnRideNow.isShown(), 15000));
        assertTrue(server.log().contains("POST /ride-requests -> 200 Ride 1001 booked for " + bookedDay + " " + bookedTime));
    }

    /** J13: a cab type's package list scrolled down a row at a time recycles its rows; a recycled row's fare details open and its package is chosen. */
    @Test
    public void rentalPackageListScrolledDownStillWorks() throws Exception {
        List<Object> packages = ReflectionHelpers.getField(server, "rentals");
        for (int i = 0; i < 2; i++) packages.addAll(new ArrayList<>(packages)); // 8 packages a cab type
        MainActivity home = home();
        tapCab(home, string(R.string.rental));
        tapId(R.id.ll_package);
        screen(RentalPackageActivity.class);
        tap("Sedan");
        scrollDownTo("8 hrs 80 km", 7);
        fareDetailsOpen("8 hrs 80 km");
        tapIn("8 hrs 80 km", R.id.cbRadio);
        screen(MainActivity.class);
        assertShows("8 hrs 80 km");
    }

    // ---- Helpers ----

    /** Signs in as the server's passenger (as the OTP screen saves it) and opens the home screen at MG Road. */
    private MainActivity home() throws Exception {
        signIn("9876543210");
        at(MG_ROAD.latitude, MG_ROAD.longitude);
        host.launch();
        host.answerPermissions(true);
        MainActivity home = screen(MainActivity.class);
        assertShows("MG Road Metro Station");
        assertTrue(host.waitFor(() -> home.btnRideNow.isEnabled(), 15000));
        return home;
    }

    /** The passenger scrolls the row of cab types to one and taps it. */
    private void tapCab(MainActivity home, String name) {
        for (int i = 0; i < home.listActiveCabs.size(); i++) if (home.listActiveCabs.get(i).getName().equals(name)) home.rvCabType.scrollToPosition(i);
        host.step();
        tap(name);
    }

    /** The animators running on the main thread. */
    private static int animators() throws Exception {
        return ReflectionHelpers.callStaticMethod(Class.forName("android.animation.AnimationHandler"), "getAnimationCount");
    }

    /** The payment row, then a method in its sheet. */
    private void pay(int method) {
        tapId(R.id.ll_payment_method);
        tapId(method);
        tapId(R.id.btn_done);
    }

    /** The coupon row (or its open sheet): a code and the server's answer. */
    private void coupon(String code, String answer) {
        if (seen(R.id.etPromoCode, null) == null) tapId(R.id.ll_apply_coupon);
        type(R.id.etPromoCode, code);
        tapId(R.id.btnApplyPromoCode);
        assertShows(answer);
    }

    /** In the open date and time dialog: tomorrow, at the time it offers; the day as the confirmation writes it. */
    private String tomorrow() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        DatePicker date = (DatePicker) seen(R.id.datePicker1, null);
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) seen(R.id.timePicker1, null);
        bookedDay = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime());
        bookedTime = String.format(Locale.ROOT, "%02d:%02d:00", time.getHour(), time.getMinute());
        tapId(R.id.btnDone);
        return new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(day.getTime());
    }

    /** The passenger scrolls the list around this text down a row at a time: rows scrolled away are recycled for the rows coming in. */
    private void scrollDownTo(String text, int to) {
        assertShows(text);
        RecyclerView list = row(seen(0, text)).second;
        for (int at = 1; at <= to; at++) {
            list.scrollToPosition(at);
            host.run(1000);
        }
    }

    /** A tap on the arrow of the first shown row with this text opens its fare details to their full height. */
    private void fareDetailsOpen(String text) {
        assertShows(text);
        View row = row(seen(0, text)).first;
        tap(row.findViewById(R.id.ivMore));
        View details = row.findViewById(R.id.llMore);
        assertTrue("fare details of " + text, host.waitFor(() -> details.isShown() && details.getHeight() > 0, 5000));
    }

    private static Pair<View, RecyclerView> row(View in) {
        while (!(in.getParent() instanceof RecyclerView)) in = (View) in.getParent();
        return Pair.create(in, (RecyclerView) in.getParent());
    }

    /** The passenger switches to the drop field and moves the map there. */
    private void dropAt(MainActivity home, LatLng drop, String name) {
        click(R.id.ll_to);
        home.mMap.dragCameraTo(drop);
        assertShows(name);
    }

    private View find(View root, int id, String text) {
        if (!root.isShown()) return null;
        if (id != 0 && root.getId() == id) return root;
        if (text != null && root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view the passenger sees, in the top dialog first, then on the screen. */
    private View seen(int id, String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            View v = d.isShowing() && d.getWindow() != null ? find(d.getWindow().getDecorView(), id, text) : null;
            if (v != null) return v;
        }
        return find(host.current().getWindow().getDecorView(), id, text);
    }

    /** A tap on a view, or on the nearest clickable part around it (a row's tappable area). */
    @Override
    protected void tap(View v) {
        View target = null;
        for (View at = v; target == null; at = (View) at.getParent()) target = clickable(at);
        super.tap(target);
    }

    private static View clickable(View v) {
        if (v.isClickable() && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickable(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The view with this id once it shows. */
    private View shown(int id) {
        View v = null;
        for (int i = 0; i < 100 && (v = seen(id, null)) == null; i++) host.step();
        assertNotNull("view " + host.app.getResources().getResourceEntryName(id) + " in\n" + host.screenText(), v);
        return v;
    }

    private void tapId(int id) {
        tap(shown(id));
    }

    private void tap(String text) {
        assertShows(text);
        tap(seen(0, text));
    }

    /** The view with this id in the row (or box) around a text, such as the row's radio button. */
    private void tapIn(String text, int id) {
        assertShows(text);
        View at = seen(0, text);
        while (find(at, id, null) == null) at = (View) at.getParent();
        tap(find(at, id, null));
    }

    @Override
    protected void type(int id, String text) {
        ((TextView) shown(id)).setText(text);
        host.step();
    }
}
