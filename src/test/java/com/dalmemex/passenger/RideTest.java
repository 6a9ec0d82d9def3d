/*
 * Plays through a booked ride: the ride screen and car tracking, cancelling by either side, push
 * messages with their notifications, and chat with the driver. The driver's side is driven by
 * control(), which calls the server's control URLs for a ride. push() takes the latest "PUSH to"
 * line from the server log and deliver() hands its JSON data to a fresh FCMHandler on a worker
 * thread. toRide() chains home(), book() and push(), then waits for the ride screen with the
 * driver's name, and most tests start from it.
 */
package com.dalmemex.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalmemex.passenger.base.notification.FCMHandler;
import com.dalmemex.passenger.base.notification.NotificationUtil;
import com.dalmemex.passenger.model.BootModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.view.activity.InvoiceActivity;
import com.dalmemex.passenger.view.activity.LocationActivity;
import com.dalmemex.passenger.view.activity.NotificationActivity;
import com.dalmemex.passenger.view.activity.RideCancelledActivity;
import com.dalmemex.passenger.view.activity.RideStatusActivity;
import com.dalmemex.passenger.view.chat.ChatActivity;
import com.dalmemex.passenger.view.chat.ChatService;
import com.dalmemex.passenger.view.chat.ui.models.ChatMessage;
import com.dalmemex.passenger.view.registration.activity.RegistrationActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoWSD;

/**
 * J14 the current ride, J15 the cancelled screen, J16 push messages and J17 the chat, with the
 * driver's side played through the stub server's control URLs and pushes delivered as the push
 * service does.
 */
@RunWith(RobolectricTestRunner.class)
public class RideTest extends AppTest {

    static final String MOBILE = "9876543210";

    @Test
    public void currentRideShowsTheDriverAndFollowsTheCar() throws Exception {
        String id = toRide();
        RideStatusActivity ride = screen(RideStatusActivity.class);
        for (String shown : new String[]{"Driver accepted your ride", "Ravi Kumar", "4.7", "Maruti Swift", "KA 01 AB 1234", "Mini"}) {
            assertShows(shown);
        }
        // The tracking connection is asynchronous, so the banner is polled until it reads
        // connected.
        assertTrue(host.waitFor(() -> string(R.string.connected_to_server).equals(text(R.id.tvConnectionStatus)), 15000));
        // The pickup and car markers are private fields of the ride screen and are read by
        // reflection; positions are compared within 1e-4 degrees.
        Marker pickup = ReflectionHelpers.getField(ride, "markerSource"), car = ReflectionHelpers.getField(ride, "markerCar");
        assertEquals(string(R.string.pick_up), pickup.getTitle());
        assertNear(12.9755, 77.6067, pickup.getPosition());
        assertNear(12.9741, 77.6045, car.getPosition());

        control(id, "move?lat=12.9702&lng=77.6101");
        // The move reaches the car marker through the tracking socket, so this wait allows up to
        // 30 s.
        assertTrue(host.waitFor(() -> near(12.9702, 77.6101, car.getPosition()), 30000));

        click(R.id.btn_call_driver);
        assertEquals("tel:9800000101", last(Intent.ACTION_DIAL).getDataString());
        click(R.id.fab_sos);
        assertEquals(string(R.string.sos_not_available), ShadowToast.getTextOfLatestToast());
        click(R.id.fab_share_location);
        assertTrue(host.waitFor(() -> last(Intent.ACTION_CHOOSER) != null, 15000));
        // The chooser wraps the share intent in EXTRA_INTENT. The shared link carries the pickup
        // coordinates 12.9755,77.6067, not the car's moved position.
        String shared = last(Intent.ACTION_CHOOSER).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Hi, My Ride Location is") && shared.contains("http://maps.google.com?q=12.9755,77.6067"));

        // The driver's side drops the tracking socket: the banner says so.
        for (Object socket : (List<?>) ReflectionHelpers.getField(server, "sockets")) {
            ((NanoWSD.WebSocket) socket).close(NanoWSD.WebSocketFrame.CloseCode.GoingAway, "", false);
        }
        // The banner must both read disconnected and be shown, meaning the view and all its
        // ancestors are visible.
        assertTrue(host.waitFor(() -> string(R.string.disconnected_from_server).equals(text(R.id.tvConnectionStatus))
                && host.current().findViewById(R.id.tvConnectionStatus).isShown(), 15000));

        // Two status changes are made, but push() delivers only the latest push line, and that one
        // must open the invoice for this ride.
        control(id, "status?value=2");
        control(id, "status?value=5");
        push();
        InvoiceActivity invoice = screen(InvoiceActivity.class);
        assertEquals(id, invoice.getIntent().getStringExtra("ride_id"));
    }

    @Test
    public void cancelAsksFirstThenCancelsAndOpensTheLocationScreen() throws Exception {
        String id = toRide();
        click(R.id.btn_cancel_trip);
        assertShows(string(R.string.ride_cancel_msg));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.step();
        screen(RideStatusActivity.class);
        click(R.id.btn_cancel_trip);
        // Cleared just before confirming, so the wait below sees only screens opened by the cancel
        // itself.
        host.opened.clear();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitFor(() -> host.opened.contains(LocationActivity.class), 15000));
        // Exactly one successful DELETE for this ride, so a single cancel is sent.
        assertEquals(1, server.log().stream().filter(line -> line.startsWith("DELETE /ride-statuses/" + id + " -> 200")).count());
    }

    @Test
    public void driverCancellingOpensTheCancelledScreenThenTheLocationScreen() throws Exception {
        String id = toRide();
        control(id, "status?value=7");
        push();
        RideCancelledActivity cancelled = screen(RideCancelledActivity.class);
        assertShows(string(R.string.your_trip_got_cancelled));
        android.widget.ImageView image = cancelled.findViewById(R.id.ivCancelled);
        // The cancelled image loads asynchronously, so its drawable is polled.
        assertTrue(host.waitFor(() -> image.getDrawable() != null, 15000));
        host.opened.clear();
        click(R.id.btnBackToDashboard);
        assertTrue(host.waitFor(() -> host.opened.contains(LocationActivity.class), 15000));
    }

    @Test
    public void generalPushRaisesTheInboxBadgeAndItsNotificationOpensTheInbox() throws Exception {
        home();
        // The app's push token must be the one saved on the server, and the booking's push must go
        // to that same token.
        String device = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(server.log().contains("POST /api/web/passenger/device-tokens -> 200 Device token saved"));
        book();
        assertTrue(server.log().stream().anyMatch(line -> line.startsWith("PUSH to " + device + ": ")));

        Map<String, String> data = new HashMap<>();
        data.put("title", "Weekend offer");
        data.put("message", "20% off rides to the airport");
        deliver(data);
        assertTrue(host.waitFor(() -> "1".equals(text(R.id.tv_count)) && host.current().findViewById(R.id.tv_count).isShown(), 15000));
        // No EventBus log at WARN level or above while the push is handled.
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.type >= Log.WARN));
        Notification inbox = notifications().stream().filter(n -> "Weekend offer".equals(n.extras.getString(Notification.EXTRA_TITLE)))
                .findFirst().orElse(null);
        assertNotNull(inbox);
        // Sending the notification's content intent and stepping the looper must start the inbox.
        inbox.contentIntent.send();
        host.step();
        screen(NotificationActivity.class);
    }

    /** Each ride status opens its screen, and its notification the screen the passenger needs next. */
    @Test
    public void rideStatusPushesOpenTheirScreensAndNotifications() throws Exception {
        signIn();
        // Each row holds a status, the screen its delivery starts, and the last screen in its
        // notification's back stack. For example, "5" starts RideStatusActivity while its
        // notification leads to InvoiceActivity.
        String[][] cases = {{"-4", "RideStatusActivity", "RideStatusActivity"}, {"1", "RideStatusActivity", "RideStatusActivity"},
                {"5", "RideStatusActivity", "InvoiceActivity"}, {"6", "InvoiceActivity", "InvoiceActivity"},
                {"7", "RideCancelledActivity", "RideCancelledActivity"}, {"-7", "RideCancelledActivity", "RideCancelledActivity"}};
        // Ids start at 2001 and go up by one for each message, so notification(id) finds the
        // notification for that message's ride.
        int id = 2000;
        for (String[] c : cases) {
            deliver(ride(++id, c[0]));
            Intent opened = shadowOf(host.app).getNextStartedActivity();
            // The regex strips everything up to the last dot, leaving the bare class name.
            assertEquals(c[0], c[1], opened.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            assertEquals(String.valueOf(id), opened.getStringExtra("ride_id"));
            Intent[] stack = shadowOf(notification(id).contentIntent).getSavedIntents();
            assertEquals(c[0], c[2], stack[stack.length - 1].getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        // A rejection, and a ride message without a status, open and post nothing.
        deliver(ride(++id, "-5"));
        Map<String, String> noStatus = ride(++id, null);
        noStatus.remove("message");
        deliver(noStatus);
        assertNull(shadowOf(host.app).getNextStartedActivity());
        assertNull(notification(id));
        assertNull(notification(id - 1));

        // Signed out: nothing opens, and the notification leads to registration.
        AppDataManager.clearLoginData();
        deliver(ride(++id, "-4"));
        assertNull(shadowOf(host.app).getNextStartedActivity());
        Intent[] stack = shadowOf(notification(id).contentIntent).getSavedIntents();
        assertEquals(RegistrationActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());
    }

    @Test
    public void chatWithTheDriverBothWaysThenANotificationWhenNotOnScreen() throws Exception {
        // The driver's user id is 13, the passenger's 1.
        for (Object driver : (List<?>) ReflectionHelpers.getField(server, "drivers")) {
            // The driver's id is changed on the server before booking, so the ride carries user id
            // 13 for the driver.
            if ("101".equals(ReflectionHelpers.getField(driver, "id"))) ReflectionHelpers.setField(driver, "id", "13");
        }
        String id = toRide();
        click(R.id.fab_chat);
        ChatActivity chat = screen(ChatActivity.class);
        assertEquals("Ravi Kumar", chat.getSupportActionBar().getTitle());
        assertTrue(host.waitFor(() -> string(R.string.connected).equals(text(R.id.tvMessage)), 15000));
        type(R.id.etChatInput, "I am at the gate");
        click(R.id.btnChatSend);
        String passenger = "CHAT ride " + id + " from passenger: ";
        // Sent messages reach the server as JSON with event 1 and the passenger's userID 1; typing
        // also sends an event 2 "Typing..." message.
        assertTrue(host.waitFor(() -> server.log().contains(passenger + "{\"msg\":\"I am at the gate\",\"event\":1,\"userID\":1}"), 15000));
        assertTrue(server.log().contains(passenger + "{\"msg\":\"Typing...\",\"event\":2,\"userID\":1}"));

        // Events 2 and 3 from the driver change the action bar subtitle; a message with no event
        // is shown in the list.
        control(id, "chat?event=2&msg=Typing...");
        assertTrue(host.waitFor(() -> "Typing...".equals(chat.getSupportActionBar().getSubtitle()), 15000));
        control(id, "chat?event=3&msg=Driving");
        assertTrue(host.waitFor(() -> "Driving".equals(chat.getSupportActionBar().getSubtitle()), 15000));
        control(id, "chat?msg=Coming%20to%20the%20gate");
        assertShows("Coming to the gate");

        shadowOf(chat).clickMenuItem(R.id.action_translate);
        control(id, "chat?msg=Two%20minutes");
        assertShows("Two minutes");
        ChatMessage last = (ChatMessage) ((ListView) chat.findViewById(R.id.lvChatMessages)).getAdapter().getItem(2);
        assertTrue(last.isTranslated());

        host.back();
        screen(RideStatusActivity.class);
        control(id, "chat?msg=I%20am%20here");
        // Away from the chat, a driver message must post notification 1889, whose first action is
        // VIEW and reopens the chat showing that message.
        assertTrue(host.waitFor(() -> notification(1889) != null, 15000));
        Notification.Action view = notification(1889).actions[0];
        assertEquals("VIEW", view.title);
        view.actionIntent.send();
        host.step();
        screen(ChatActivity.class);
        assertShows("I am here");
    }

    @Test
    public void chatBackFromTheBackgroundStillShowsTheDriversMessages() throws Exception {
        String id = toRide();
        click(R.id.fab_chat);
        screen(ChatActivity.class);
        assertTrue(host.waitFor(() -> string(R.string.connected).equals(text(R.id.tvMessage)), 15000));
        // Leaving and coming back must not lose the chat connection: a message sent afterwards
        // still appears.
        host.leave();
        host.step();
        host.comeBack();
        control(id, "chat?msg=Back%20again");
        assertShows("Back again");
    }

    @Test
    public void chatMessageIsNotifiedWhenTheDriversPictureFailsToLoad() throws Exception {
        // The picture URL points to an image the server does not have, so the notification must be
        // posted even when the picture fails to load.
        BootModel.Driver driver = new Gson().fromJson("{\"first_name\":\"Ravi\",\"picture\":\""
                + string(R.string.base_url) + "images/drivers/none.png\"}", BootModel.Driver.class);
        NotificationUtil.messageStyleNotification(host.app, "I am here", driver);
        assertTrue(host.waitFor(() -> notification(1889) != null, 15000));
    }

    /** The track server unreachable: the service tries again after a pause, not at once in a loop. */
    @Test
    public void anUnreachableTrackServerIsTriedAgainAfterAPause() throws Exception {
        toRide();
        RideStatusActivity ride = screen(RideStatusActivity.class);
        // With the server stopped, the banner turns to disconnected. Reporting the network as
        // connected then starts reconnect attempts, which are counted through the "Track WebSocket
        // : onError" log lines.
        server.stop();
        assertTrue(host.waitFor(() -> string(R.string.disconnected_from_server).equals(text(R.id.tvConnectionStatus)), 15000));
        ride.onNetworkConnectionChanged(true);
        assertTrue(host.waitFor(() -> trackErrors() > 0, 15000));
        long before = trackErrors();
        Thread.sleep(1000);
        // No new error within a second shows there is a pause before the next try; the wait after
        // it shows the retries go on.
        assertEquals(before, trackErrors());
        assertTrue(host.waitFor(() -> trackErrors() > before, 15000));
    }

    /** A chat service destroyed while its connection fails opens no new socket. */
    @Test
    public void aDestroyedChatServiceOpensNoNewSocket() throws Exception {
        signIn();
        server.stop();
        Intent start = new Intent(host.app, ChatService.class)
                .putExtra("driver_model", new Gson().fromJson("{\"rideId\":\"1\"}", BootModel.Driver.class));
        // The service is built directly and started with a driver that has only a ride id, while
        // the server is down, so its connection attempt fails.
        ChatService chat = Robolectric.buildService(ChatService.class, start).create().get();
        chat.onStartCommand(start, 0, 1);
        chat.onDestroy();
        // The socket field is captured just after destroy. The sleep and run let the failed
        // attempt come back, and the field must still be the same object afterwards.
        Object socket = ReflectionHelpers.getField(chat, "mWebSocketClient");
        Thread.sleep(500);
        host.run(5000);
        assertTrue(socket == ReflectionHelpers.getField(chat, "mWebSocketClient"));
    }

    // ---- helpers ----

    long trackErrors() {
        // Counts the track socket's error log lines under the Passenger tag.
        return ShadowLog.getLogsForTag("Passenger").stream().filter(log -> log.msg.startsWith("Track WebSocket : onError")).count();
    }

    Map<String, String> ride(int id, String status) {
        Map<String, String> data = new HashMap<>();
        // A null status turns the title into "Ride null" and leaves a null message, which the
        // no-status case then removes.
        data.put("title", "Ride " + status);
        data.put("message", status);
        data.put("ride_id", String.valueOf(id));
        return data;
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    Notification notification(int id) {
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    Intent last(String action) {
        Intent found = null;
        // Keeps the latest matching intent the app sent outside, or null if there is none.
        for (Intent intent : host.outside) if (action.equals(intent.getAction())) found = intent;
        return found;
    }

    String text(int id) {
        View view = host.current().findViewById(id);
        // Null when the view is missing or is not a TextView.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    static boolean near(double lat, double lng, LatLng at) {
        // A looser 1e-4 degrees than HomeTest's check, enough for a marker that moves by
        // animation.
        return Math.abs(at.latitude - lat) < 1e-4 && Math.abs(at.longitude - lng) < 1e-4;
    }

    static void assertNear(double lat, double lng, LatLng at) {
        assertTrue(lat + "," + lng + " != " + at, near(lat, lng, at));
    }

    /** Signed in (the session saved as the app saves it), at MG Road, with location allowed. */
    void signIn() {
        signIn(MOBILE);
        // The same point as HomeTest's MG Road, so booking and ride checks start at the pickup.
        at(12.9755, 77.6067);
    }

    void home() throws Exception {
        signIn();
        host.launch();
        host.answerPermissions(true);
        screen(MainActivity.class);
    }

    /** A Mini from MG Road to Forum Mall booked now and searched, so the nearest driver accepts it. */
    String book() throws Exception {
        // The estimate answer gives the ride request id. Confirming it with payment type 1 and
        // then fetching it is what the javadoc calls searched, after which a push is logged for
        // the accepted ride.
        JsonObject estimate = new Gson().fromJson(http("GET", "estimate-calculations?booking_type=1&vehicle_type_id=1"
                + "&source_lat=12.9755&source_lng=77.6067&dest_lat=12.9346&dest_lng=77.6113", null), JsonObject.class);
        String id = estimate.getAsJsonObject("data").get("ride_request_id").getAsString();
        http("POST", "ride-requests", "ride_request_id=" + id + "&payment_type=1");
        http("GET", "ride-requests/" + id, null);
        return id;
    }

    /** On the home screen with a ride accepted, whose push opens the ride's screen. */
    String toRide() throws Exception {
        home();
        String id = book();
        push();
        screen(RideStatusActivity.class);
        assertShows("Ravi Kumar"); // the ride status has loaded, with the driver
        return id;
    }

    void control(String rideId, String action) throws Exception {
        http("GET", "control/rides/" + rideId + "/" + action, null);
    }

    /** Delivers the server's latest push message. */
    void push() throws Exception {
        String line = null;
        // The whole log is scanned and the last "PUSH to" line is kept; the message JSON starts at
        // its first '{'.
        for (String l : server.log()) if (l.startsWith("PUSH to ")) line = l;
        assertNotNull(line);
        deliver(new Gson().fromJson(line.substring(line.indexOf('{')), new TypeToken<Map<String, String>>() {
        }.getType()));
        host.step();
    }

    /** As the push service delivers a message: to a created FCMHandler, on a worker thread. */
    void deliver(Map<String, String> data) throws Exception {
        // A new handler for each message, and join() makes sure handling has finished before the
        // test goes on.
        FCMHandler handler = Robolectric.buildService(FCMHandler.class).create().get();
        Thread worker = new Thread(() -> handler.onMessageReceived(new RemoteMessage(data)));
        worker.start();
        worker.join();
    }
}
