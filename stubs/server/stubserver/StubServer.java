package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.io.*;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoWSD;
import stubserver.Model.*;

/**
 * Stand-in for the taxi service's server: the app's RestApiClient calls, the reverse geocoder behind
 * google_place_url and the /track and /chat web sockets, on 127.0.0.1 at the port of the app's
 * base_url (src/main/res/values/strings.xml). Answers come from the files in stubs/data and the
 * passengers, sessions, OTPs and rides it keeps in memory. It plays the drivers' side too, as a
 * driver app would: GET or POST /control/rides/{id}/status?value=N, .../move?lat=&lng=[&bearing=],
 * .../chat?msg=[&event=], and /control/rides/{id} to look. OTP SMSs and push messages go to its log.
 * Run from the repository root: main, or start() in a test.
 */
public class StubServer {
    static final Path DATA = Paths.get("stubs", "data");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Ride status codes, as AppDataManager reads them, and what each tells the passenger. */
    static final Map<String, String> TITLES = new LinkedHashMap<>();
    static final List<String> CURRENT = Arrays.asList("-4", "1", "2", "3", "4"), ENDED = Arrays.asList("5", "6", "8"),
            CANCELLED = Arrays.asList("7", "-6", "-7"), OVER = Arrays.asList("6", "8", "7", "-6", "-7");

    static {
        String[] t = {"-1", "Ride booked", "-4", "Driver accepted your ride", "-6", "Ride cancelled", "-7", "No driver found",
                "1", "Driver has arrived", "2", "Ride started", "3", "Ride paused", "4", "Ride resumed", "5", "Ride ended",
                "6", "Ride completed", "7", "Ride cancelled by the driver", "8", "Ride completed"};
        for (int i = 0; i < t.length; i += 2) TITLES.put(t[i], t[i + 1]);
    }

    final String base, cabImages;
    final Settings settings;
    final List<Place> places;
    final List<Cab> cabs;
    final List<Driver> drivers;
    final List<OutFare> outFares;
    final List<RentalFare> rentals;
    final List<Coupon> coupons;
    final JsonArray countries;
    final Map<String, Passenger> passengers = new LinkedHashMap<>(), sessions = new HashMap<>();
    final Map<String, String> otps = new HashMap<>(), newMobiles = new HashMap<>();
    final Map<String, Ride> rides = new LinkedHashMap<>(), orders = new HashMap<>();
    final Map<String, List<Object>> notes = new HashMap<>();
    final Map<String, byte[]> pictures = new HashMap<>();
    final Set<String> payments = new HashSet<>();
    final List<RideSocket> sockets = new CopyOnWriteArrayList<>();
    private final List<String> lines = new ArrayList<>();
    private final Random random = new Random();
    private final NanoWSD http;
    private int lastId = 1000, noteCount;

    private StubServer(URI baseUrl) throws IOException {
        base = baseUrl.toString();
        cabImages = base + "images/cabs/";
        settings = read("settings.json", Settings.class);
        places = list("places.json", Place[].class);
        cabs = list("cabs.json", Cab[].class);
        drivers = list("drivers.json", Driver[].class);
        outFares = list("outstation.json", OutFare[].class);
        rentals = list("rentals.json", RentalFare[].class);
        coupons = list("coupons.json", Coupon[].class);
        countries = read("countries.json", JsonArray.class);
        for (Passenger p : list("passengers.json", Passenger[].class)) add(p);
        http = new NanoWSD("127.0.0.1", baseUrl.getPort()) {
            @Override
            public Response serve(IHTTPSession s) {
                if (isWebsocketRequested(s)) {
                    try {
                        socketRide(s);
                    } catch (Fail f) {
                        return json(m("_status", f.code, "message", f.getMessage()));
                    }
                }
                return super.serve(s);
            }

            @Override
            protected WebSocket openWebSocket(IHTTPSession s) {
                return new RideSocket(StubServer.this, s, socketRide(s));
            }

            @Override
            protected Response serveHttp(IHTTPSession s) {
                return StubServer.this.serveHttp(s);
            }
        };
    }

    /** Starts a server in this JVM; the working directory must be the repository root. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer(baseUrl());
        server.http.start(0, true);
        server.log("Stub server listening on " + server.base);
        return server;
    }

    public void stop() {
        http.stop();
        // A connection accepted while stopping joins the open ones only after they were closed;
        // closing again ends it, so no kept-alive connection of the app outlives this server.
        http.stop();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(baseUrl());
        server.http.start(0, false);
        server.log("Stub server listening on " + server.base + " (stop with Ctrl-C)");
    }

    /** All logged so far: requests, "SMS to MOBILE: OTP is your OTP ...", "PUSH to TOKEN: {json}", chat, payments. */
    public synchronized List<String> log() {
        return new ArrayList<>(lines);
    }

    /**
     * For tests only: stands for the payment gateway having captured a payment with this id (the id
     * a test makes the Razorpay stand-in report). Nothing else pays, so without it every
     * razor-pay-order-confirmations call is refused.
     */
    public synchronized void acceptPayment(String paymentId) {
        payments.add(paymentId);
    }

    /** The version the server calls current (settings.json current_version); older apps must update. */
    public synchronized void setCurrentVersion(int version) {
        settings.current_version = version;
    }

    synchronized void log(String line) {
        lines.add(line);
        System.out.println("[stub] " + line);
    }

    static URI baseUrl() throws IOException {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"base_url\"\\s*>\\s*([^<\\s]+)").matcher(xml);
        if (!m.find()) throw new IOException("base_url not found in src/main/res/values/strings.xml");
        return URI.create(m.group(1));
    }

    static <T> T read(String file, Class<T> type) throws IOException {
        try (Reader in = Files.newBufferedReader(DATA.resolve(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, type);
        }
    }

    static <T> List<T> list(String file, Class<T[]> type) throws IOException {
        return new ArrayList<>(Arrays.asList(read(file, type)));
    }

    // ---- HTTP ----

    private synchronized Response serveHttp(IHTTPSession s) {
        Response response;
        Object message = "";
        try {
            Req q = Req.of(s);
            if ("GET".equals(q.method) && "images".equals(q.path[0])) {
                response = image(q);
            } else {
                Map<String, Object> body = route(q);
                response = json(body);
                message = body.get("message");
            }
        } catch (Fail f) {
            response = json(m("_status", f.code, "message", message = f.getMessage()));
        } catch (NumberFormatException e) {
            response = json(m("_status", 422, "message", message = "Not a number: " + e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace(System.out);
            response = json(m("_status", 500, "message", message = String.valueOf(e)));
        }
        log(s.getMethod() + " " + s.getUri() + " -> " + response.getStatus().getRequestStatus() + " " + message);
        return response;
    }

    private Map<String, Object> route(Req q) throws IOException {
        String[] p = q.path;
        String r = q.method + " " + p[0] + (p.length > 1 ? "/" : "");
        switch (r) {
            case "GET apps": {
                boolean upToDate = q.num("version") >= settings.current_version;
                return ok(upToDate ? "This version is up to date" : "A new version is available", m("uptodate_version", upToDate));
            }
            case "POST otps": {
                String mobile = mobile(q);
                Passenger me = byMobile(mobile);
                if (me == null) throw fail(422, "This number is not registered yet. Please sign up.");
                sms(mobile, "to sign in");
                return ok("OTP sent to " + mobile, m("username", me.name));
            }
            case "POST users":
                return register(q);
            case "POST sessions":
                return signIn(q);
            case "GET country-lists":
                return ok(countries.size() + " countries", countries);
            // The reverse geocoder here answers from the fixed places in places.json. It gives at
            // most one result, the nearest place within geocode_radius_km, and that result carries
            // only formatted_address. A latlng that is not two comma-separated parts gives
            // ZERO_RESULTS, and one that has a part that is not a number gives a 422. It never
            // checks an API key. Google's Geocoding API differs on each point: it refuses a
            // request without a valid key, answers INVALID_REQUEST to a malformed latlng, and
            // returns several results from its own map data, each with address components,
            // geometry and a place id.
            case "GET geocode/": {
                String[] at = q.need("latlng").split(",");
                Place pl = at.length == 2 ? nearestPlace(Double.parseDouble(at[0].trim()), Double.parseDouble(at[1].trim())) : null;
                return m("_status", 200, "status", pl == null ? "ZERO_RESULTS" : "OK", "results", pl == null
                        ? Collections.emptyList() : Collections.singletonList(m("formatted_address", pl.name + ", " + pl.address)));
            }
            case "GET control/":
            case "POST control/":
                return control(q);
            default:
        }
        Passenger me = q.me = sessions.get(q.token);
        if (me == null) throw fail(401, "Please sign in again");
        switch (r) {
            case "GET near-by-listings":
                return nearBy(q);
            case "GET estimate-calculations":
                return estimate(q);
            case "POST coupons":
                return coupon(q);
            case "POST ride-requests":
                return book(q);
            case "GET ride-requests/":
                return search(ride(q, p[1], true));
            case "DELETE ride-statuses/": {
                Ride ride = ride(q, p[1], true);
                if (!Arrays.asList("-1", "-4", "1").contains(ride.status)) throw fail(422, "Ride " + ride.id + " can no longer be cancelled");
                setStatus(ride, "-6");
                return ok("Your ride has been cancelled", null);
            }
            case "GET statuses": {
                Ride ride = ride(q, q.need("ride_id"), true);
                return ok(TITLES.get(ride.status), snapshot(ride));
            }
            case "GET outstation-cabs":
                return outstation(q);
            case "GET vehicles":
                return rentalPackages(q);
            case "GET trips":
                return trips(q);
            case "GET payment-details/":
                return invoice(ride(q, p[1], true));
            case "POST driver-ratings":
                return rate(q);
            case "POST razor-pay-orders":
                return order(q);
            case "POST razor-pay-order-confirmations":
                return confirmPayment(q);
            case "POST pay-later-for-rides": {
                Ride ride = ride(q, q.need("rideId"), true);
                if (!"2".equals(ride.paymentType) || ride.paid || !ENDED.contains(ride.status)) throw fail(422, "Ride " + ride.id + " has no online payment due");
                ride.payLater = true;
                return ok(money(fare(ride)) + " of ride " + ride.id + " added to your outstanding balance", null);
            }
            case "GET users/":
                if (!p[1].equals(me.id)) throw fail(403, "This is not your profile");
                return ok("Profile", profile(me, q.token));
            case "POST users/":
                if ("passenger-profile-update".equals(p[1])) return updateProfile(q);
                break;
            case "POST phone-numbers": {
                String mobile = mobile(q);
                if (byMobile(mobile) != null) throw fail(422, mobile + " is already registered");
                newMobiles.put(me.id, mobile);
                sms(mobile, "to confirm your new number");
                return ok("OTP sent to " + mobile, m("username", me.name));
            }
            case "DELETE phone-numbers/": {
                String mobile = mobile(q);
                if (!p[1].equals(me.mobile)) throw fail(422, p[1] + " is not your number");
                if (!mobile.equals(newMobiles.get(me.id)) || !q.need("otp").equals(otps.get(mobile))) throw fail(422, "The OTP is incorrect");
                otps.remove(mobile);
                newMobiles.remove(me.id);
                me.mobile = mobile;
                log("Passenger " + me.id + " changed the mobile number to " + mobile);
                return ok("Your mobile number is now " + mobile, null);
            }
            case "GET notifications": {
                List<Object> items = new ArrayList<>(notes.getOrDefault(me.id, Collections.emptyList()));
                Collections.reverse(items);
                return ok(items.size() + " notifications", m("items", items));
            }
            case "GET referrals":
                return ok("Your referral code", m("referral_code", me.referralCode, "referral_status", "1"));
            case "GET promo-codes": {
                List<Coupon> valid = coupons.stream().filter(this::valid).collect(Collectors.toList());
                return ok(valid.size() + " promo codes", valid);
            }
            case "DELETE sessions/":
                if (sessions.get(p[1]) != me) throw fail(403, "This is not your session");
                sessions.remove(p[1]);
                log("Passenger " + me.id + " signed out");
                return ok("Signed out", null);
            case "POST api/":
                if (!"api/web/passenger/device-tokens".equals(String.join("/", p))) break;
                me.deviceToken = q.need("device_token");
                return ok("Device token saved", null);
            default:
        }
        throw fail(404, "No such endpoint: " + q.method + " /" + String.join("/", p));
    }

    // ---- Passengers ----

    private void add(Passenger p) {
        String letters = p.name.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT);
        p.referralCode = letters.substring(0, Math.min(5, letters.length())) + p.id;
        passengers.put(p.id, p);
    }

    private Passenger byMobile(String mobile) {
        return passengers.values().stream().filter(p -> p.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private static String mobile(Req q) {
        String mobile = q.need("mobile").replaceAll("[\\s-]", "");
        if (!mobile.matches("\\+?\\d{6,15}")) throw fail(422, "Enter a valid mobile number");
        return mobile;
    }

    private static String email(String email) {
        if (email == null || email.trim().isEmpty()) return null;
        if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(422, "Enter a valid e-mail address");
        return email.trim();
    }

    private void sms(String mobile, String purpose) {
        String otp = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        otps.put(mobile, otp);
        log("SMS to " + mobile + ": " + otp + " is your OTP " + purpose);
    }

    private Map<String, Object> register(Req q) {
        Passenger p = new Passenger();
        p.name = q.need("name");
        p.mobile = mobile(q);
        p.email = email(q.arg("email"));
        if (byMobile(p.mobile) != null) throw fail(422, "This number is already registered. Please sign in.");
        p.id = String.valueOf(passengers.size() + 1);
        add(p);
        log("Passenger " + p.id + " registered: " + p.name + ", " + p.mobile);
        return ok("Welcome, " + p.name + "!", m("username", p.name));
    }

    private Map<String, Object> signIn(Req q) {
        Passenger p = byMobile(mobile(q));
        if (p == null) throw fail(422, "This number is not registered yet. Please sign up.");
        if (!q.need("otp").equals(otps.remove(p.mobile))) throw fail(422, "The OTP is incorrect; ask for a new one");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, p);
        if (q.arg("device_token") != null) p.deviceToken = q.arg("device_token");
        log("Passenger " + p.id + " signed in");
        return ok("Signed in", profile(p, token));
    }

    private Map<String, Object> profile(Passenger p, String token) {
        return m("id", p.id, "name", p.name, "mobile", p.mobile, "email", p.email, "picture", p.picture, "access_token", token,
                "referral_code", p.referralCode, "rating", 5, "units", settings.units);
    }

    private Map<String, Object> updateProfile(Req q) throws IOException {
        Passenger me = q.me;
        String name = q.arg("name"), email = q.arg("email"), file = find(q.files, "picture");
        if (name == null && email == null && file == null) throw fail(422, "Nothing to update");
        if (name != null && name.trim().isEmpty()) throw fail(422, "Enter your name");
        if (name != null) me.name = name.trim();
        if (email != null) me.email = email(email);
        if (file != null) {
            String picture = "passenger-" + me.id + "-" + (pictures.size() + 1) + ".jpg";
            pictures.put(picture, Files.readAllBytes(Paths.get(file)));
            me.picture = base + "images/users/" + picture;
        }
        log("Passenger " + me.id + " updated the profile");
        return ok("Profile updated", profile(me, q.token));
    }

    // ---- Places, cabs and drivers ----

    private Place nearestPlace(double lat, double lng) {
        return places.stream().filter(p -> Model.km(lat, lng, p.lat, p.lng) <= settings.geocode_radius_km)
                .min(Comparator.comparingDouble(p -> Model.km(lat, lng, p.lat, p.lng))).orElse(null);
    }

    private String address(double lat, double lng) {
        Place p = nearestPlace(lat, lng);
        return p != null ? p.name + ", " + p.address : Model.f("%.5f, %.5f", lat, lng);
    }

    private void served(double lat, double lng) {
        if (Model.km(lat, lng, settings.city_lat, settings.city_lng) > settings.served_radius_km) throw fail(404, "Sorry, we don't serve this area yet");
    }

    private Cab cab(String id) {
        return cabs.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
    }

    /** The free drivers of a cab type within radius km, nearest first. */
    private List<Driver> freeDrivers(Cab cab, double lat, double lng, double radius) {
        return drivers.stream().filter(d -> d.ride == null && d.cab_id.equals(cab.id) && Model.km(lat, lng, d.lat, d.lng) <= radius)
                .sorted(Comparator.comparingDouble(d -> Model.km(lat, lng, d.lat, d.lng))).collect(Collectors.toList());
    }

    private static Map<String, Object> category(String id, String name, String logo, int transport, int electric, String surcharge,
                                                boolean active, boolean fares, boolean outstation) {
        return m("id", id, "name", name, "logo", logo, "transport_type", transport, "electric", electric, "surcharge", surcharge,
                "is_active", active, "with_fare_settings", fares, "out_station_enabled", outstation);
    }

    private Map<String, Object> nearBy(Req q) {
        double lat = q.num("latitude"), lng = q.num("longitude");
        served(lat, lng);
        List<Object> categories = new ArrayList<>(), near = new ArrayList<>();
        for (Cab c : cabs) {
            String surcharge = c.surge > 1 ? Model.f("Fares are %.1fx the usual due to high demand", c.surge) : "";
            categories.add(category(c.id, c.name, c.logo, c.transport_type, c.electric, surcharge, c.active, c.per_km > 0, c.out_station_enabled));
        }
        if (!outFares.isEmpty()) categories.add(category("outstation", "Outstation", "outstation.png", 0, 0, "", true, true, false));
        if (!rentals.isEmpty()) categories.add(category("rental", "Rental", "rental.png", 0, 0, "", true, true, false));
        Cab chosen = cab(q.arg("vehicle_type"));
        if (chosen == null || !chosen.active) chosen = cabs.stream().filter(c -> c.active).findFirst().orElse(null);
        if (chosen != null) {
            for (Driver d : freeDrivers(chosen, lat, lng, settings.driver_search_radius_km)) {
                near.add(m("current_latitude", s(d.lat), "current_longitude", s(d.lng), "bearing", s(d.bearing)));
            }
        }
        return ok(near.size() + " drivers near you", m("categories", categories, "drivers", near, "categories_image_path", cabImages));
    }

    private Map<String, Object> outstation(Req q) {
        served(q.num("source_lat"), q.num("source_lng"));
        List<Object> data = new ArrayList<>();
        for (OutFare o : outFares) {
            Cab c = cab(s(o.vehicle_type_id));
            if (c != null && c.active && c.out_station_enabled) data.add(m("id", o.vehicle_type_id, "name", c.name, "short_name", o.short_name,
                    "logo", c.logo, "active", o.active, "has_fare_settings", true, "outstationFare", Collections.singletonList(o)));
        }
        Map<String, Object> body = ok(data.size() + " outstation cabs", data);
        body.put("common_data", m("cab_type_image_path", cabImages));
        return body;
    }

    private Map<String, Object> rentalPackages(Req q) {
        served(q.num("source_lat"), q.num("source_lng"));
        List<Object> data = new ArrayList<>();
        for (Cab c : cabs) {
            List<RentalFare> fares = rentals.stream().filter(r -> c.active && s(r.vehicle_type_id).equals(c.id)).collect(Collectors.toList());
            if (!fares.isEmpty()) data.add(m("id", Integer.parseInt(c.id), "name", c.name, "logo", c.logo, "rentalFare", fares));
        }
        return ok(data.size() + " cab types with rental packages", data);
    }

    // ---- Rides ----

    private Map<String, Double> bill(Ride r) {
        return Model.bill(r, settings.tax_percent);
    }

    /** The whole-number fare of a ride; 0 once cancelled. */
    private long fare(Ride r) {
        return CANCELLED.contains(r.status) ? 0 : Math.round(Model.sum(bill(r)));
    }

    private String money(double amount) {
        return money(amount, amount != Math.rint(amount));
    }

    private String money(double amount, boolean cents) {
        return (amount < 0 ? "- " : "") + settings.units.get("unit_money") + " " + Model.f(cents ? "%.2f" : "%.0f", Math.abs(amount));
    }

    private Ride ride(Req q, String id, boolean booked) {
        Ride r = rides.get(id);
        if (r == null || r.passenger != q.me || (booked && r.status == null)) throw fail(404, "No such ride: " + id);
        return r;
    }

    private Map<String, Object> estimate(Req q) {
        Ride r = new Ride();
        r.passenger = q.me;
        r.sLat = q.num("source_lat");
        r.sLng = q.num("source_lng");
        served(r.sLat, r.sLng);
        r.bookingType = q.need("booking_type");
        r.cab = cab(q.arg("vehicle_type_id"));
        if (r.cab == null || !r.cab.active) throw fail(422, "Choose a cab type");
        if ("4".equals(r.bookingType)) {
            r.pack = rentals.stream().filter(p -> s(p.id).equals(q.arg("package_id")) && s(p.vehicle_type_id).equals(r.cab.id))
                    .findFirst().orElseThrow(() -> fail(422, "Choose a rental package"));
            r.dLat = r.sLat;
            r.dLng = r.sLng;
            r.dAddr = "";
            r.estKm = r.pack.passenger_rental_distance;
            r.estMin = r.pack.passenger_rental_hours * 60;
        } else if (Arrays.asList("1", "2", "3").contains(r.bookingType)) {
            r.dLat = q.num("dest_lat");
            r.dLng = q.num("dest_lng");
            r.dAddr = address(r.dLat, r.dLng);
            r.estKm = Model.km(r.sLat, r.sLng, r.dLat, r.dLng);
            if ("3".equals(r.bookingType)) {
                r.out = outFares.stream().filter(o -> s(o.vehicle_type_id).equals(r.cab.id)).findFirst().orElse(null);
                if (r.out == null || !r.cab.out_station_enabled) throw fail(422, r.cab.name + " does not go outstation");
                if (r.out.active != 1) throw fail(422, r.cab.name + " is not available for outstation trips now");
                r.tripType = "1".equals(q.arg("trip_type")) ? "1" : "2";
                if ("2".equals(r.tripType)) r.estKm *= 2;
            }
            r.estMin = r.estKm / settings.avg_speed_kmph * 60;
        } else {
            throw fail(422, "Unknown booking type " + r.bookingType);
        }
        r.sAddr = address(r.sLat, r.sLng);
        r.id = s(++lastId);
        rides.put(r.id, r);
        double owed = rides.values().stream().filter(x -> x.passenger == q.me && x.payLater && !x.paid).mapToDouble(this::fare).sum();
        return ok("Fare estimated", m("ride_request_id", r.id, "source_name", r.sAddr, "destination_name", r.dAddr,
                "estimate_time", Math.round(r.estMin) + " " + settings.units.get("unit_time"),
                "estimate_distance", Model.f("%.1f %s", r.estKm, settings.units.get("unit_distance")),
                "fareWithTax", Math.round(Model.sum(bill(r)) * 100) / 100.0, "auto_discount", "0",
                "outstanding_balance", owed == 0 ? "0" : Model.f("%.2f", -owed),
                "future_trip_notification_time", s(settings.future_trip_notification_time), "wait_time", settings.wait_time));
    }

    private boolean valid(Coupon c) {
        LocalDate today = LocalDate.now();
        return !today.isBefore(LocalDate.parse(c.date_start)) && !today.isAfter(LocalDate.parse(c.date_end));
    }

    private Map<String, Object> coupon(Req q) {
        Ride r = ride(q, q.need("ride_request_id"), false);
        String code = q.need("code"), online = "2".equals(q.arg("payment_method")) ? "online" : null;
        Coupon c = coupons.stream().filter(x -> x.code.equalsIgnoreCase(code)).findFirst().orElse(null);
        r.coupon = null;
        double fare = Model.sum(bill(r));
        String why = null;
        if (c == null) why = code + " is not a valid promo code";
        else if (!valid(c)) why = code + " has expired";
        else if ((online != null ? c.card_payment : c.cash_payment) != 1) why = code + " is not valid for " + (online != null ? online : "cash") + " payment";
        else if (fare < Model.num(c.min_ride_amount)) why = code + " needs a fare of at least " + money(Model.num(c.min_ride_amount));
        if (why != null) return ok(why, m("status", false, "msg", why));
        r.coupon = c;
        String msg = c.code + " applied: " + money(fare - Model.sum(bill(r))) + " off";
        return ok(msg, m("status", true, "msg", msg, "data", m("type", c.discount_type, "id", c.id, "discount", c.discount)));
    }

    private Map<String, Object> book(Req q) {
        Ride r = ride(q, q.need("ride_request_id"), false);
        if (r.status != null) throw fail(422, "Ride " + r.id + " is already booked");
        r.paymentType = q.arg("payment_type");
        if (!"1".equals(r.paymentType) && !"2".equals(r.paymentType)) throw fail(422, "Choose a payment method");
        LocalDateTime at = LocalDateTime.now();
        if (!"1".equals(r.bookingType)) {
            try {
                at = LocalDateTime.parse(q.need("ride_date_time"), TIME);
            } catch (DateTimeParseException e) {
                throw fail(422, "Choose a pickup date and time");
            }
            if (at.isBefore(LocalDateTime.now().minusMinutes(1))) throw fail(422, "The pickup time has already passed");
        }
        r.dateTime = at.format(TIME);
        setStatus(r, "-1");
        return ok("Ride " + r.id + " booked for " + r.dateTime, m("id", r.id, "booking_type", r.bookingType, "ride_status", r.status,
                "source_address", r.sAddr, "source_lat", s(r.sLat), "source_lng", s(r.sLng), "destination_address", r.dAddr,
                "dest_lat", s(r.dLat), "dest_lng", s(r.dLng), "ride_date_time", r.dateTime, "wait_time", settings.wait_time));
    }

    /** A ride now still waiting gets the nearest free driver of its type, or none: 1 accepted, 2 searching, 3 none. */
    private Map<String, Object> search(Ride r) {
        if ("-1".equals(r.status) && "1".equals(r.bookingType)) {
            List<Driver> free = freeDrivers(r.cab, r.sLat, r.sLng, settings.driver_search_radius_km);
            if (!free.isEmpty()) (r.driver = free.get(0)).ride = r;
            setStatus(r, free.isEmpty() ? "-7" : "-4");
        }
        return ok(TITLES.get(r.status), m("ride_status", CURRENT.contains(r.status) ? 1 : "-1".equals(r.status) ? 2 : 3));
    }

    /** Applies a status, notes it for the passenger and writes the push message the app would get. */
    private void setStatus(Ride r, String code) {
        r.status = code;
        if ("2".equals(code)) r.startTime = LocalDateTime.now().format(TIME);
        if (ENDED.contains(code) && r.endTime == null) r.endTime = LocalDateTime.now().format(TIME);
        if (OVER.contains(code) && r.driver != null) r.driver.ride = null;
        String title = TITLES.get(code);
        note(r.passenger, title, "Ride " + r.id + ": " + title
                + (r.driver == null ? "" : " (" + r.driver.name() + ", " + r.driver.vehicle_model + " " + r.driver.registration_number + ")"));
        String device = r.passenger.deviceToken == null ? "-" : r.passenger.deviceToken;
        log("PUSH to " + device + ": " + GSON.toJson(m("title", title, "message", code, "ride_id", r.id)));
    }

    private void note(Passenger p, String title, String message) {
        notes.computeIfAbsent(p.id, k -> new ArrayList<>()).add(m("id", s(++noteCount), "title", title, "message", message,
                "created_at", LocalDateTime.now().format(TIME)));
    }

    /** The ride as BootModel reads it, with its driver and vehicle once one is assigned. */
    private Map<String, Object> snapshot(Ride r) {
        Driver d = r.driver;
        Object driver = d == null ? null : m("id", d.id, "first_name", d.first_name, "last_name", d.last_name, "mobile", d.mobile,
                "rating", Model.f("%.1f", d.rating), "picture", base + "images/drivers/driver.png", "current_lat", s(d.lat),
                "current_lng", s(d.lng), "bearing", s(d.bearing), "transport_type", r.cab.transport_type,
                "vehicle", m("id", d.id, "registration_number", d.registration_number, "vehicle_type", r.cab.name,
                        "vehicle_model", d.vehicle_model, "picture", cabImages + r.cab.logo));
        return m("id", r.id, "booking_type", r.bookingType, "ride_status", r.status, "ride_status_string", TITLES.get(r.status),
                "source_address", r.sAddr, "source_lat", s(r.sLat), "source_lng", s(r.sLng), "destination_address", r.dAddr,
                "dest_lat", s(r.dLat), "dest_lng", s(r.dLng), "payment_type", r.paymentType, "total_distance", Model.f("%.1f", r.chargedKm()),
                "total_fare", s(fare(r)), "total_time", s(Math.round(r.estMin)), "base_fare", Model.f("%.2f", bill(r).values().iterator().next()),
                "transport_type", r.cab.transport_type, "driver", driver);
    }

    private Map<String, Object> trips(Req q) {
        String type = q.need("type");
        if (!Arrays.asList("history", "active", "future").contains(type)) throw fail(422, "Unknown trip type " + type);
        int page = q.arg("page") == null ? 1 : Math.max(1, (int) q.num("page")), per = settings.page_size;
        List<Object> all = new ArrayList<>();
        List<Ride> newestFirst = new ArrayList<>(rides.values());
        Collections.reverse(newestFirst);
        for (Ride r : newestFirst) {
            String kind = OVER.contains(r.status) ? "history" : !"-1".equals(r.status) ? "active" : "1".equals(r.bookingType) ? "" : "future";
            if (r.passenger != q.me || r.status == null || !kind.equals(type)) continue;
            all.add(m("id", r.id, "reference_number", "RIDE" + r.id, "ride_date_time", r.dateTime, "start_time", r.startTime,
                    "end_time", r.endTime, "driver_name", r.driver == null ? null : r.driver.name(), "picture", r.driver == null ? null : "driver.png",
                    "source_address", r.sAddr, "destination_address", r.dAddr, "rating", r.rating == null ? "" : s(r.rating),
                    "total_fare", s(fare(r)), "distance", Model.f("%.1f", r.chargedKm()), "payment_type", r.paymentType,
                    "is_electric", s(r.cab.electric), "booking_type", r.bookingType, "vehicle_logo", r.cab.logo,
                    "ride_status", r.status, "vehicle_type", r.cab.name));
        }
        int n = all.size();
        Map<String, Object> body = ok(n + " " + type + " rides", m("items", all.subList(Math.min(n, (page - 1) * per), Math.min(n, page * per)),
                "_meta", m("totalCount", n, "pageCount", (n + per - 1) / per, "currentPage", page, "perPage", per)));
        body.put("common_data", m("driver_base_image_url", base + "images/drivers/", "vehicle_base_image_url", cabImages));
        return body;
    }

    private Map<String, Object> invoice(Ride r) {
        List<Object> lines = new ArrayList<>();
        if (!CANCELLED.contains(r.status)) bill(r).forEach((k, v) -> lines.add(m("key", k, "value", money(v, true))));
        String comments = !"5".equals(r.status) ? null : "1".equals(r.paymentType)
                ? "Please pay " + money(fare(r)) + " in cash to " + r.driver.first_name + "."
                : "Your driver will complete the ride; then pay " + money(fare(r)) + " online.";
        return ok("Invoice of ride " + r.id, m("reference_id", "RIDE" + r.id, "total_amount", s(fare(r)),
                "payment_type", r.paymentType, "billing_details", lines, "comments", comments));
    }

    private Map<String, Object> rate(Req q) {
        Ride r = ride(q, q.need("ride_requests_id"), true);
        if (!ENDED.contains(r.status)) throw fail(422, "You can rate the driver once the ride has ended");
        if (r.rating != null) throw fail(422, "You have already rated this ride");
        int stars = (int) Math.round(q.num("rating"));
        if (stars < 1 || stars > 5) throw fail(422, "Give the driver 1 to 5 stars");
        Driver d = r.driver;
        r.rating = stars;
        d.rating = Math.round((d.rating * d.votes + stars) * 10 / ++d.votes) / 10.0;
        log("Ride " + r.id + ": driver " + d.id + " rated " + stars + " " + Objects.toString(q.arg("comment"), ""));
        return ok("Thank you for rating " + d.first_name, null);
    }

    /** An order for the latest ride of this passenger that waits for an online payment of this amount. */
    private Map<String, Object> order(Req q) {
        double amount = q.num("amount");
        Ride r = null;
        for (Ride x : rides.values()) if (x.passenger == q.me && "2".equals(x.paymentType) && ENDED.contains(x.status) && !x.paid) r = x;
        if (r == null) throw fail(422, "No ride is waiting for an online payment");
        if (Math.round(amount) != fare(r)) throw fail(422, "The fare of ride " + r.id + " is " + money(fare(r)));
        String id = "order_" + (orders.size() + 1);
        orders.put(id, r);
        log("Order " + id + " for ride " + r.id + ": " + money(fare(r)));
        return ok("Order created", m("order_id", id, "merchant_name", settings.merchant_name, "description", "Fare of ride " + r.id,
                "currency", settings.currency, "amount", s(fare(r) * 100), "user_contact", q.me.mobile, "user_email", q.me.email));
    }

    private Map<String, Object> confirmPayment(Req q) {
        String orderId = q.need("razorpay_order_id"), paymentId = q.need("razorpay_payment_id");
        Ride r = orders.get(orderId);
        if (r == null || r.passenger != q.me) throw fail(404, "No such order: " + orderId);
        if (r.paid) throw fail(422, "Ride " + r.id + " is already paid");
        if (!payments.remove(paymentId)) throw fail(422, "No payment " + paymentId + " was received for " + orderId);
        r.paid = true;
        String message = money(fare(r)) + " received for ride " + r.id + ". Thank you!";
        note(r.passenger, "Payment received", message);
        log("Payment " + paymentId + " confirms " + orderId);
        return ok(message, null);
    }

    // ---- The drivers' side ----

    private Map<String, Object> control(Req q) {
        String[] p = q.path;
        Ride r = p.length >= 3 && "rides".equals(p[1]) ? rides.get(p[2]) : null;
        if (r == null || r.status == null) throw fail(404, "No booked ride " + (p.length >= 3 ? p[2] : ""));
        String action = p.length > 3 ? p[3] : "";
        Driver d = r.driver;
        if ("status".equals(action)) {
            String code = q.need("value");
            if (!TITLES.containsKey(code) || "-1".equals(code) || "-6".equals(code)) throw fail(422, "A driver can't set status " + code);
            if (OVER.contains(r.status)) throw fail(422, "Ride " + r.id + " is over: " + TITLES.get(r.status));
            if ("-4".equals(code) && d == null) {
                List<Driver> free = freeDrivers(r.cab, r.sLat, r.sLng, Double.MAX_VALUE);
                if (free.isEmpty()) throw fail(422, "No " + r.cab.name + " driver is free");
                (d = r.driver = free.get(0)).ride = r;
            }
            if (d == null && !"-7".equals(code)) throw fail(422, "Ride " + r.id + " has no driver yet");
            setStatus(r, code);
        } else if (!action.isEmpty() && d == null) {
            throw fail(422, "Ride " + r.id + " has no driver yet");
        } else if ("move".equals(action)) {
            double lat = q.num("lat"), lng = q.num("lng");
            if ("2".equals(r.status) || "4".equals(r.status)) r.travelledKm += Model.km(d.lat, d.lng, lat, lng);
            d.bearing = q.arg("bearing") != null ? q.num("bearing") : Model.bearing(d.lat, d.lng, lat, lng);
            d.lat = lat;
            d.lng = lng;
            broadcast(r, false, position(d), null);
        } else if ("chat".equals(action)) {
            String frame = GSON.toJson(m("msg", q.need("msg"), "event", q.arg("event") == null ? 1 : (int) q.num("event"),
                    "userID", Integer.parseInt(d.id)));
            log("CHAT ride " + r.id + " from driver: " + frame);
            broadcast(r, true, frame, null);
        } else if (!action.isEmpty()) {
            throw fail(404, "No such control: " + action);
        }
        return ok(TITLES.get(r.status), snapshot(r));
    }

    String position(Driver d) {
        return GSON.toJson(m("lat", d.lat, "lng", d.lng, "bearing", d.bearing));
    }

    void broadcast(Ride r, boolean chat, String frame, RideSocket except) {
        for (RideSocket s : sockets) if (s.ride == r && s.chat == chat && s != except) s.sendQuietly(frame);
    }

    /** The ride a /track or /chat socket asks for: ?token=SESSION&user-type=2&ride-id=ID. */
    private synchronized Ride socketRide(IHTTPSession s) {
        Map<String, String> query = new HashMap<>();
        s.getParameters().forEach((k, v) -> query.put(k, v.isEmpty() ? "" : v.get(0)));
        if (!"/track".equals(s.getUri()) && !"/chat".equals(s.getUri())) throw fail(404, "No such socket: " + s.getUri());
        Passenger p = sessions.get(query.get("token"));
        if (p == null) throw fail(401, "Please sign in again");
        Ride r = rides.get(query.get("ride-id"));
        if (r == null || r.passenger != p || r.status == null || !"2".equals(query.get("user-type"))) throw fail(404, "No such ride: " + query.get("ride-id"));
        return r;
    }

    private Response image(Req q) throws IOException {
        byte[] bytes = null;
        if (q.path.length == 3 && "users".equals(q.path[1])) {
            bytes = pictures.get(q.path[2]);
        } else if (q.path.length == 3 && !q.path[1].contains("..") && !q.path[2].contains("..")) {
            Path file = DATA.resolve("images").resolve(q.path[1]).resolve(q.path[2]);
            if (Files.isRegularFile(file)) bytes = Files.readAllBytes(file);
        }
        if (bytes == null) throw fail(404, "No such image");
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, q.path[2].endsWith(".png") ? "image/png" : "image/jpeg",
                new ByteArrayInputStream(bytes), bytes.length);
    }

    // ---- Plumbing ----

    static String s(Object value) {
        return String.valueOf(value);
    }

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static Map<String, Object> ok(String message, Object data) {
        return m("_status", 200, "message", message, "data", data);
    }

    static Response json(Map<String, Object> body) {
        int code = (Integer) body.get("_status");
        Response.IStatus status = new Response.IStatus() {
            @Override
            public String getDescription() {
                return code + (code == 200 ? " OK" : " Error");
            }

            @Override
            public int getRequestStatus() {
                return code;
            }
        };
        return NanoHTTPD.newFixedLengthResponse(status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    static Fail fail(int code, String message) {
        return new Fail(code, message);
    }

    /** An error answer: the HTTP status and {"_status": code, "message": text}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static void decode(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                if (!pair.isEmpty()) into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A map's value by name; bracketed keys such as PassengerSessionForm[otp] are found by their last part. */
    static String find(Map<String, String> map, String name) {
        if (map.containsKey(name)) return map.get(name);
        for (Map.Entry<String, String> e : map.entrySet()) if (e.getKey().endsWith("[" + name + "]")) return e.getValue();
        return null;
    }

    /** One request: its method, path segments, form and query values, uploaded files and caller. */
    static final class Req {
        final String method, token;
        final String[] path;
        final Map<String, String> form = new HashMap<>(), files = new HashMap<>();
        Passenger me;

        Req(String method, String uri, String token) {
            this.method = method;
            this.token = token;
            this.path = uri.replaceAll("^/+|/+$", "").split("/");
        }

        static Req of(IHTTPSession s) throws IOException, NanoHTTPD.ResponseException {
            String auth = s.getHeaders().getOrDefault("authorization", "");
            Req q = new Req(s.getMethod().name(), s.getUri(), auth.startsWith("Bearer ") ? auth.substring(7).trim() : null);
            if (s.getHeaders().getOrDefault("content-type", "").startsWith("multipart/")) {
                s.parseBody(q.files);
            } else {
                byte[] body = new byte[Integer.parseInt(s.getHeaders().getOrDefault("content-length", "0"))];
                new DataInputStream(s.getInputStream()).readFully(body);
                decode(new String(body, StandardCharsets.UTF_8), q.form);
            }
            s.getParameters().forEach((k, v) -> q.form.putIfAbsent(k, v.isEmpty() ? "" : v.get(0)));
            return q;
        }

        String arg(String name) {
            return find(form, name);
        }

        String need(String name) {
            String value = arg(name);
            if (value == null || value.trim().isEmpty()) throw fail(422, name.replace('_', ' ') + " is required");
            return value.trim();
        }

        double num(String name) {
            try {
                return Double.parseDouble(need(name));
            } catch (NumberFormatException e) {
                throw fail(422, name.replace('_', ' ') + " must be a number");
            }
        }
    }
}
