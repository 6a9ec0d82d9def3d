/*
 * These Robolectric tests drive the passenger app through the inherited host and check it against
 * the test server's REST answers and its log. Each test signs in, books rides with rest, and moves
 * them on with driver status values. Some tests also hand a ride's logged push message to
 * FCMHandler, then act on the screens the host has open. completedRide calls home before the last
 * status and push, so the push reaches an app already at home. The expected amounts, names and
 * addresses come from the server's own answers rather than fixed values.
 */
package com.dalmemex.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalmemex.passenger.base.notification.FCMHandler;
import com.dalmemex.passenger.view.activity.InvoiceActivity;
import com.dalmemex.passenger.view.activity.RideStatusActivity;
import com.dalmemex.passenger.view.activity.TripDetailActivity;
import com.dalmemex.passenger.view.activity.TripListActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * J18 after the ride (invoice, paying online, rating the driver) and J19 my rides. Rides are booked
 * through the server's REST API and moved on by the driver's control URLs; their push messages
 * reach FCMHandler as the push service delivers them.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterRideTest extends AppTest {

    /**
     * The one passenger number every test signs in with.
     */
    static final String MOBILE = "9876543210";

    @Test
    public void cashRideShowsTheBillAndRatesTheDriver() throws Exception {
        // Payment type "1": the invoice for it must not offer to pay online, as checked below.
        String ride = completedRide("1");
        InvoiceActivity invoice = screen(InvoiceActivity.class);
        // The expected bill is whatever the server computed for this ride, so its total and every
        // key and value line must be on the screen.
        JsonObject bill = data(rest("GET", "payment-details/" + ride, null)).getAsJsonObject();
        assertShows("₹ " + bill.get("total_amount").getAsString());
        for (JsonElement line : bill.getAsJsonArray("billing_details")) {
            assertShows(line.getAsJsonObject().get("key").getAsString());
            assertShows(line.getAsJsonObject().get("value").getAsString());
        }
        assertFalse(host.screenText().contains(string(R.string.pay_online)));

        click(R.id.btnRateDriver);
        // The rating dialog is a DialogFragment found by its tag; waitFor keeps stepping the
        // looper for up to 15 seconds while it opens.
        assertTrue(host.waitFor(() -> invoice.getSupportFragmentManager().findFragmentByTag("rating_dialog") != null, 15000));
        View rating = ((DialogFragment) invoice.getSupportFragmentManager().findFragmentByTag("rating_dialog")).requireView();
        // The dialog's source address must match the one the server reports for this ride.
        JsonObject status = data(rest("GET", "statuses?ride_id=" + ride, null)).getAsJsonObject();
        assertEquals(status.get("source_address").getAsString(), text(rating, R.id.tvSource));
        // Done with no stars only shows a toast and sends no rating to the server.
        rating.findViewById(R.id.btnDone).performClick();
        host.step();
        assertEquals(string(R.string.please_rate_your_ride), ShadowToast.getTextOfLatestToast());
        assertFalse(logged("POST /driver-ratings"));

        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        rating.findViewById(R.id.btnDone).performClick();
        host.step();
        // After a rating is sent the app goes back to the home screen, and screen waits for it
        // there.
        screen(MainActivity.class);
        // The server logs each rating as a line starting with the ride and driver and holding the
        // stars given.
        assertTrue(server.log().stream().anyMatch(line -> line.startsWith("Ride " + ride + ": driver ") && line.contains(" rated 4 ")));
    }

    @Test
    public void onlinePaymentLeftUnpaidShowsPaymentFailed() throws Exception {
        // Payment type "2" makes the invoice show the pay-online button.
        String ride = completedRide("2");
        screen(InvoiceActivity.class);
        assertShows(string(R.string.pay_online));
        click(R.id.btnPayOnline);
        // Checkout gets no answer here, so its unpaid result stands: an order is created but never
        // confirmed.
        assertShows(string(R.string.payment_failed));
        assertTrue(logged("Order order_1 for ride " + ride));
        assertFalse(logged("POST /razor-pay-order-confirmations"));
    }

    @Test
    public void paidOnlineConfirmsThePaymentThenRates() throws Exception {
        completedRide("2");
        InvoiceActivity invoice = screen(InvoiceActivity.class);
        assertShows(string(R.string.pay_online));
        invoice.findViewById(R.id.btnPayOnline).performClick();
        // The payment is captured and reported by hand, in place of Checkout's unpaid answer.
        payAtCheckout(invoice, "pay_test_1");
        assertShows(string(R.string.payment_successful));
        assertTrue(logged("Payment pay_test_1 confirms order_1"));
        // Accepting the success dialog leads on to the rating dialog, which asks the server for
        // the ride's status.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.waitFor(() -> invoice.getSupportFragmentManager().findFragmentByTag("rating_dialog") != null, 15000));
        assertTrue(logged("GET /statuses -> 200 Ride completed"));
    }

    // ---- J19: my rides ----

    @Test
    public void myRidesListPastAndOngoingRidesAndOpenThem() throws Exception {
        signIn();
        // The past ride runs all the way to status 6, while the ongoing one only gets "-4", so
        // each tab holds exactly one ride.
        String past = bookRide("1");
        driver(past, "-4", "1", "2", "5", "6");
        String ongoing = bookRide("1");
        driver(ongoing, "-4");
        home();
        myRides();

        RecyclerView list = tripList(0);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        // The row is checked against the first item of the first history page.
        JsonObject trip = data(rest("GET", "trips?type=history&page=1", null)).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("₹ " + trip.get("total_fare").getAsString(), text(row, R.id.tvTripFare));
        // Past rows hide the cancel button; ongoing rows, further down, show it.
        assertEquals(View.GONE, row.findViewById(R.id.btnCancelRide).getVisibility());
        row.performClick();
        host.step();
        screen(TripDetailActivity.class);
        assertShows(trip.get("driver_name").getAsString());
        JsonObject bill = data(rest("GET", "payment-details/" + past, null)).getAsJsonObject();
        for (JsonElement line : bill.getAsJsonArray("billing_details")) assertShows(line.getAsJsonObject().get("key").getAsString());
        while (!(host.current() instanceof TripListActivity)) host.back();

        // Tab 1 holds the ongoing rides.
        list = tripList(1);
        row = row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnCancelRide).getVisibility());
        row.performClick();
        host.step();
        // Tapping an ongoing ride opens its status screen with the ride's id as the "ride_id"
        // extra.
        assertEquals(ongoing, screen(RideStatusActivity.class).getIntent().getStringExtra("ride_id"));
    }

    @Test
    public void currentRideCardOpensTheOngoingRides() throws Exception {
        signIn();
        String ride = bookRide("2");
        driver(ride, "-4", "1", "2");
        home();
        assertShows(string(R.string.on_ride));
        click(R.id.cardCurrentRide);
        // The current-ride card opens my rides straight on page 1, the ongoing rides.
        assertEquals(1, ((ViewPager) screen(TripListActivity.class).findViewById(R.id.viewPager)).getCurrentItem());
        // After statuses -4, 1 and 2 the row reads as started.
        assertEquals(string(R.string.started), text(row(tripList(1), 0), R.id.tvTripStatus));
    }

    @Test
    public void cancelFromTheListAsksThenReloads() throws Exception {
        signIn();
        String ride = bookRide("1");
        driver(ride, "-4");
        home();
        click(R.id.cardCurrentRide);
        // Cancel only asks first; no DELETE may reach the server until the passenger confirms.
        row(tripList(1), 0).findViewById(R.id.btnCancelRide).performClick();
        host.step();
        assertShows(string(R.string.ride_cancel_title));
        assertFalse(logged("DELETE /ride-statuses/"));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages. With its only ongoing ride cancelled, the tab must reload and show its empty
        // view.
        Fragment tab = screen(TripListActivity.class).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        assertTrue(host.waitFor(() -> tab.requireView().findViewById(R.id.rlEmptyView).getVisibility() == View.VISIBLE, 15000));
        assertTrue(logged("DELETE /ride-statuses/" + ride + " -> 200"));
    }

    @Test
    public void pastRidesLoadPageByPage() throws Exception {
        RecyclerView list = twelvePastRides();
        // Twelve rides give a first page of 10 rows plus a footer row, so 11 items.
        assertEquals("10 rows and the loading footer", 11, list.getAdapter().getItemCount());
        // Scrolling to the footer at position 10 loads the second page: 10 + 2 = 12 rows, with no
        // footer left.
        list.scrollToPosition(10);
        assertTrue(host.waitFor(() -> list.getAdapter().getItemCount() == 12, 15000));
        // Letting time run on checks that no further page is requested and added.
        host.run(500);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aPageThatFailedToLoadLoadsOnTheNextScroll() throws Exception {
        RecyclerView list = twelvePastRides();
        // With the server down, the second page fails to load; after reconnecting, scrolling away
        // and back to the footer must request it again.
        server.stop();
        list.scrollToPosition(10);
        host.run(2000);
        reconnect();
        list.scrollToPosition(0);
        host.step();
        list.scrollToPosition(10);
        assertTrue(host.waitFor(() -> list.getAdapter().getItemCount() == 12, 15000));
    }

    @Test
    public void pastRidesLoadFromTheFirstPageWhenTheirTabComesBack() throws Exception {
        signIn();
        // Twelve cancelled rides fill two pages of past rides, and one ongoing ride makes the
        // current-ride card appear on the home screen.
        for (int i = 0; i < 12; i++) rest("DELETE", "ride-statuses/" + bookRide("1"), null);
        driver(bookRide("1"), "-4");
        home();
        click(R.id.cardCurrentRide);
        RecyclerView list = tripList(0);
        host.run(500);
        list.scrollToPosition(10);
        assertTrue(host.waitFor(() -> list.getAdapter().getItemCount() == 12, 15000));
        // The passenger moves over to the upcoming rides, and the pager lets the past rides' view go.
        ((ViewPager) host.current().findViewById(R.id.viewPager)).setCurrentItem(2, false);
        host.step();
        // Back on tab 0 the rebuilt view must start again from the first page, with 11 items
        // rather than the 12 loaded before.
        RecyclerView again = tripList(0);
        // The result is not asserted here; the assertEquals below reports the count that was
        // reached.
        host.waitFor(() -> again.getAdapter().getItemCount() == 11, 15000);
        assertEquals("10 rows and the loading footer", 11, again.getAdapter().getItemCount());
    }

    // ---- The passenger's and the driver's sides ----

    /**
     * Android runs a service's start before a bind asked for after it; AppHost binds first, so a
     * started service that a bind is about to create gets its start right after its creation.
     */

    private void home() {
        // Starts the app from its launcher and grants the permission prompt the first screen
        // shows.
        host.launch();
        host.answerPermissions(true);
        screen(MainActivity.class);
    }

    /** The drawer's my-rides item. */
    /** Twelve cancelled rides, and my rides open on their tab with the first page loaded. */
    private RecyclerView twelvePastRides() throws Exception {
        // Every ride is cancelled right after booking, so all twelve land among the past rides.
        signIn();
        for (int i = 0; i < 12; i++) rest("DELETE", "ride-statuses/" + bookRide("1"), null);
        home();
        myRides();
        RecyclerView list = tripList(0);
        host.run(500);
        return list;
    }

    private void myRides() {
        ((NavigationView) screen(MainActivity.class).findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_future, 0);
        host.step();
    }

    /** The rows of a tab of my rides, once they have loaded. */
    private RecyclerView tripList(int tab) {
        // Selecting the tab makes the pager create that page, so its fragment can then be found by
        // the switcher tag.
        TripListActivity trips = screen(TripListActivity.class);
        ((TabLayout) trips.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        host.step();
        Fragment page = trips.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
        RecyclerView list = page.requireView().findViewById(R.id.rvMyRides);
        assertTrue("rides of tab " + tab, host.waitFor(() -> list.getAdapter().getItemCount() > 0, 15000));
        return list;
    }

    private View row(RecyclerView list, int position) {
        // A view holder exists only once the list has laid the row out, so the host steps until it
        // has.
        assertTrue(host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 15000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Signs in, opens the app at home, books a ride with this payment type and drives it to completed. */
    private String completedRide(String paymentType) throws IOException {
        signIn();
        home();
        String ride = bookRide(paymentType);
        // The ride runs through every status to completed, and its push then carries the app on to
        // the invoice.
        driver(ride, "-4", "1", "2", "5", "6");
        push(ride);
        return ride;
    }

    /** Signs in through the server and keeps the session as the OTP screen does; GPS on, at MG Road. */
    protected void signIn() {
        signIn(MOBILE);
        // The location matches the source that bookRide sends.
        at(12.9756, 77.6067);
    }

    /** Books a ride now, as the home screen does, from MG Road to Koramangala. */
    protected String bookRide(String paymentType) throws IOException {
        // The estimate's ride_request_id serves as the ride's id in every later request and log
        // check.
        String id = data(rest("GET", "estimate-calculations?source_lat=12.9756&source_lng=77.6067&dest_lat=12.9352"
                + "&dest_lng=77.6245&vehicle_type_id=1&booking_type=1", null)).getAsJsonObject().get("ride_request_id").getAsString();
        rest("POST", "ride-requests", "ride_request_id=" + id + "&payment_type=" + paymentType);
        return id;
    }

    /** The driver's app moves the ride through these statuses. */
    protected void driver(String ride, String... statuses) throws IOException {
        // Each status is posted in the order given, and each post must answer 200.
        for (String status : statuses) rest("POST", "control/rides/" + ride + "/status?value=" + status, null);
    }

    /** The ride's latest push message, delivered as the push service does. */
    protected void push(String ride) {
        // Every log line is scanned and the last match wins, so message ends up as the ride's
        // latest push.
        Map<String, String> message = null;
        for (String line : server.log()) {
            int json = line.indexOf(": {");
            if (line.startsWith("PUSH to ") && line.contains("\"ride_id\":\"" + ride + "\"")) {
                // The JSON starts one character after the index of ": {"; for example, "PUSH to x:
                // {...}" is parsed from its "{". That index is only used on lines that matched.
                message = new Gson().fromJson(line.substring(json + 2), new TypeToken<Map<String, String>>() { }.getType());
            }
        }
        assertNotNull("push for ride " + ride, message);
        // Each push gets a freshly created FCMHandler, and host.step then lets the app act on it.
        Robolectric.buildService(FCMHandler.class).create().get().onMessageReceived(new RemoteMessage(message));
        host.step();
    }

    protected String rest(String method, String path, String form) throws IOException {
        String body = http(method, path, form);
        // The status of the last call is read from the inherited field, and the failure message
        // carries the method, the path and the body.
        assertEquals(method + " " + path + ": " + body, 200, status);
        return body;
    }

    protected static JsonElement data(String body) {
        // Every answer wraps its payload in a top-level "data" member.
        return JsonParser.parseString(body).getAsJsonObject().get("data");
    }

    protected boolean logged(String text) {
        return server.log().stream().anyMatch(line -> line.contains(text));
    }

    protected void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        host.step();
    }

    /**
     * The payment gateway's part, only in this test: Checkout's pending "unpaid" answer is taken
     * back and the passenger's payment is captured and reported instead.
     */
    private void payAtCheckout(InvoiceActivity invoice, String paymentId) throws Exception {
        // Tells the server to accept this payment before the app reports it.
        server.acceptPayment(paymentId);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The main queue is walked as its private linked list: the queue's head message, then each
        // message's next.
        Field head = MessageQueue.class.getDeclaredField("mMessages"), next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
                // A queued callback from the payment library is Checkout's pending answer. It is
                // removed before it runs, and success is reported in its place.
                if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith("com.razorpay.")) {
                    m.getTarget().removeCallbacks(m.getCallback());
                    invoice.onPaymentSuccess(paymentId);
                    host.step();
                    return;
                }
            }
            // While no task is due, the loop sleeps in real time; otherwise it runs one task, so
            // Checkout's opening steps get posted. After 15 real seconds the test fails.
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        fail("Checkout was not opened");
    }
}
