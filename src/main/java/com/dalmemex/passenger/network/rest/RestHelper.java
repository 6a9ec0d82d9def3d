/*
 * Gives each screen one method per server call, with results delivered to the RestResponseHandler
 * passed at construction. All instances share one lazily built Retrofit client, whose OkHttp
 * interceptor adds the language header to each request. It also adds a bearer authorization header
 * when a session token is stored. Each public method passes its arguments to the matching API
 * interface method and hands the resulting Observable to call. The returned Disposable lets the
 * caller cancel the call.
 */
package com.dalmemex.passenger.network.rest;

import android.content.Context;

import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.model.BaseModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.utils.LogHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One method per server call: each subscribes on a background thread and answers the handler on
 * the main thread, onError with the HTTP status (0 without a response) and the server's message.
 */
public class RestHelper {

    /**
     * Static, so every RestHelper shares one client; getClient creates it on first use and never
     * replaces it, so the base_url string is read only once per process.
     */
    private static RestApiClient restApiClient;
    /**
     * Receives the results and errors of every call this instance starts, in whatever order those
     * calls finish.
     */
    private final RestResponseHandler handler;

    public RestHelper(RestResponseHandler handler, Context context) {
        this.handler = handler;
    }

    /**
     * synchronized so that two threads asking for the client at the same moment cannot build two
     * of them.
     */
    private static synchronized RestApiClient getClient() {
        if (restApiClient == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                // The interceptor runs for each request, so the language and token are read at
                // send time; a login or language change takes effect on the next call without
                // rebuilding the client.
                Request.Builder request = chain.request().newBuilder()
                        .header("Accept-Language", AppDataManager.getLanguageHeader());
                String token = AppDataManager.getSessionToken();
                // A null, empty or all-blank token such as "  " adds no Authorization header.
                if (token != null && token.trim().length() != 0)
                    request.header("Authorization", "Bearer " + token);
                return chain.proceed(request.build());
            }).build();
            restApiClient = new Retrofit.Builder()
                    .baseUrl(ApplicationContext.getAppContext().getString(R.string.base_url))
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RestApiClient.class);
        }
        return restApiClient;
    }

    /**
     * Each result reaches handler.onSuccess and each error reaches handleError, both on the main
     * thread. The value is passed on as the API method returns it, so the handler gets the model
     * type that method declares.
     */
    private <T> Disposable call(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(handler::onSuccess, this::handleError);
    }

    private void handleError(Throwable throwable) {
        LogHelper.printErrorLog("RestHelper: " + throwable);
        // An HttpException means the server answered with a non-2xx status; its error body is
        // parsed as BaseModel to get the server's own message.
        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            // Falls back to the HTTP reason phrase, such as "Not Found" for a 404, when the body
            // is missing, is not JSON or has no message.
            String message = exception.message();
            try {
                // A null error body, an unreadable stream or malformed JSON throws here, and the
                // catch swallows it so the error still reaches the handler with the fallback
                // message.
                BaseModel model = new Gson().fromJson(exception.response().errorBody().string(), BaseModel.class);
                if (model != null && model.getMessage() != null) message = model.getMessage();
            } catch (Exception ignored) {
            }
            // false as the third argument: the server was reached.
            handler.onError(exception.code(), message, false);
        } else {
            // No HTTP response. An IOException, such as a lost connection or a timeout, gets the
            // no_internet_connection text and true as the third argument. Any other throwable
            // passes its own message with false.
            handler.onError(0, throwable instanceof IOException ? ApplicationContext.getAppContext()
                    .getString(R.string.no_internet_connection) : throwable.getMessage(), throwable instanceof IOException);
        }
    }

    private static String userId() {
        // Reads the id from the stored login data on each call, so login data must be saved before
        // getMyProfile is used.
        return AppDataManager.getLoginData().getData().getId();
    }

    public Disposable checkAppUpdate(String platform, String version) {
        return call(getClient().callCheckAppUpdateApi(platform, version));
    }

    public Disposable callGenerateOtp(String mobile) {
        return call(getClient().generateOtp(mobile));
    }

    public Disposable submitLoginOtp(HashMap<String, String> params) {
        return call(getClient().verifyUserOTP(params));
    }

    public Disposable registerUser(HashMap<String, String> params) {
        return call(getClient().registerUser(params));
    }

    public Disposable getCountryCode() {
        return call(getClient().callCountryCode());
    }

    public Disposable getNearByCabsAndDrivers(LatLng source, String vehicleType) {
        // Coordinates are sent as strings built with String.valueOf, so 12.5 becomes "12.5".
        return call(getClient().getNearByCabsAndDrivers(String.valueOf(source.latitude), String.valueOf(source.longitude), vehicleType));
    }

    public Disposable getPlaceAddress(String url) {
        return call(getClient().getPlaceAddress(url));
    }

    public Disposable fetchEstimated(HashMap<String, String> params) {
        return call(getClient().getEstimated(params));
    }

    public Disposable makeTripRequest(String rideRequestId, String rideDateTime, String paymentType) {
        return call(getClient().makeTripRequest(rideRequestId, rideDateTime, paymentType));
    }

    public Disposable searchDriverRequest(String rideId) {
        return call(getClient().searchDriver(rideId));
    }

    public Disposable cancelTripRequest(String rideId) {
        return call(getClient().cancelTrip(rideId));
    }

    public Disposable validatePromoCodeRequest(String code, String paymentMethod, String rideRequestId) {
        return call(getClient().callValidatePromoApi(code, paymentMethod, rideRequestId));
    }

    public Disposable getOutStationCabTypes(String lat, String lng) {
        return call(getClient().getOutStationCabs(lat, lng));
    }

    public Disposable getRentalPackages(String lat, String lng) {
        return call(getClient().getRentalPackages(lat, lng));
    }

    public Disposable getRideStatus(String rideId) {
        return call(getClient().getRideStatus(rideId));
    }

    public Disposable getTrips(String type, int page) {
        return call(getClient().callTrips(type, page));
    }

    public Disposable getInvoice(String rideId) {
        return call(getClient().callInvoice(rideId));
    }

    public Disposable callPayLaterApi(String rideId) {
        return call(getClient().callPayLaterApi(rideId));
    }

    public Disposable getRazorPayRecharges(String amount) {
        return call(getClient().getRazorPayRecharges(amount));
    }

    public Disposable getRazorPayOrderConfirmation(String orderId, String paymentId) {
        return call(getClient().getRazorPayOrderConfirmation(orderId, paymentId));
    }

    public Disposable tripRating(String rideId, String rating, String comment) {
        return call(getClient().callRating(rideId, rating, comment));
    }

    public Disposable updateFcmToken(String token) {
        return call(getClient().updateFcmToken(token));
    }

    public Disposable getMyProfile() {
        return call(getClient().callMyProfile(userId()));
    }

    public Disposable userNameUpdateRequest(String name) {
        return call(getClient().callUserNameUpdateApi(name));
    }

    public Disposable userEmailUpdateRequest(String email) {
        return call(getClient().callUserEmailUpdateApi(email));
    }

    public Disposable profileImageUpdateRequest(MultipartBody.Part part) {
        return call(getClient().callProfileImageUpdateApi(part));
    }

    public Disposable changeMobile(String mobile) {
        return call(getClient().changeMobile(mobile));
    }

    public Disposable submitOtpChangeMobile(String oldMobile, String mobile, String otp) {
        return call(getClient().submitOtpMobile(oldMobile, mobile, otp));
    }

    public Disposable getNotifications() {
        return call(getClient().getNotifications());
    }

    public Disposable getPromoCode() {
        return call(getClient().getPromoCode());
    }

    public Disposable getReferralCode() {
        return call(getClient().getReferralCode());
    }

    public Disposable logOut() {
        // Sends the stored session token as an argument, in addition to the Authorization header
        // the interceptor adds when a token is stored.
        return call(getClient().logout(AppDataManager.getSessionToken()));
    }
}
