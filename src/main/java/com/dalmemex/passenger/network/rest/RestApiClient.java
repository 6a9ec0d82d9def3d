/*
 * Declares the HTTP endpoints as a Retrofit interface, each method turning its arguments into a
 * request and the response into a typed model. Relative paths are resolved against the base URL of
 * the Retrofit instance that builds this interface, while the two @Url methods take complete URLs.
 * Most calls return an RxJava Observable, which sends the request when subscribed; getVechileType
 * and timecalculation return a Call that the caller must execute or enqueue.
 */
package com.dalmemex.passenger.network.rest;

import com.dalmemex.passenger.model.AppUpdateModel;
import com.dalmemex.passenger.model.BaseModel;
import com.dalmemex.passenger.model.BootModel;
import com.dalmemex.passenger.model.CabTypeModel;
import com.dalmemex.passenger.model.FareEstimationModel;
import com.dalmemex.passenger.model.GooglePlaceAddressModel;
import com.dalmemex.passenger.model.InvoiceModel;
import com.dalmemex.passenger.model.LoginModel;
import com.dalmemex.passenger.model.NearByCabsAndDriversModel;
import com.dalmemex.passenger.model.NearDriverModel;
import com.dalmemex.passenger.model.NotificationModel;
import com.dalmemex.passenger.model.OnlinePaymentModel;
import com.dalmemex.passenger.model.PromoCodeModel;
import com.dalmemex.passenger.model.RequestModel;
import com.dalmemex.passenger.model.SearchDriverModel;
import com.dalmemex.passenger.model.SignInModel;
import com.dalmemex.passenger.model.TabPojo;
import com.dalmemex.passenger.model.TripDurationModel;
import com.dalmemex.passenger.model.TripListModel;
import com.dalmemex.passenger.view.outstation.OutStationCabs;
import com.dalmemex.passenger.view.referral.PromoCodes;
import com.dalmemex.passenger.view.referral.ReferralCode;
import com.dalmemex.passenger.view.registration.countrycode.CountryCodeModel;
import com.dalmemex.passenger.view.rental.RentalPackages;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RestApiClient {
    /**
     * Both values go into the query string, giving a request such as
     * apps?deviceType=<type>&version=<version>.
     */
    @GET("apps")
    Observable<AppUpdateModel> callCheckAppUpdateApi(@Query("deviceType") String deviceType, @Query("version") String version);

    @FormUrlEncoded
    @POST("otps")
    Observable<SignInModel> generateOtp(@Field("mobile") String phoneNumber);

    /**
     * Each map entry becomes one form field; the LoginModel result has the shape
     * AppDataManager.saveLoginData takes.
     */
    @FormUrlEncoded
    @POST("sessions")
    Observable<LoginModel> verifyUserOTP(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("users")
    Observable<BaseModel> registerUser(@FieldMap HashMap<String, String> params);

    @GET("notifications")
    Observable<NotificationModel> getNotifications();

    /**
     * The two nearby lookups take the same three query values but hit different paths and return
     * different models.
     */
    @GET("near-by-drivers")
    Observable<NearDriverModel> getDriverList(@Query("latitude") String source_lat, @Query("longitude") String source_lng,
                                              @Query("vehicle_type") String vehicle_type);

    @GET("near-by-listings")
    Observable<NearByCabsAndDriversModel> getNearByCabsAndDrivers(@Query("latitude") String source_lat,
                                                                  @Query("longitude") String source_lng,
                                                                  @Query("vehicle_type") String vehicle_type);

    @FormUrlEncoded
    @POST("ride-requests")
    Observable<RequestModel> makeTripRequest(@Field("ride_request_id") String ride_request_id,
                                             @Field("ride_date_time") String ride_date_time,
                                             @Field("payment_type") String payment_type);

    /**
     * Sends HTTP DELETE with the ride id in the path, so an id of 42 requests ride-statuses/42.
     */
    @DELETE("ride-statuses/{ride_id}")
    Observable<BaseModel> cancelTrip(@Path("ride_id") String rideId);

    @GET("ride-requests/{id}")
    Observable<SearchDriverModel> searchDriver(@Path("id") String requestId);

    @GET("outstation-cabs")
    Observable<OutStationCabs> getOutStationCabs(@Query("source_lat") String source_lat,
                                                 @Query("source_lng") String source_lng);

    @GET("vehicles")
    Observable<RentalPackages> getRentalPackages(@Query("source_lat") String source_lat,
                                                 @Query("source_lng") String source_lng);

    @GET("country-lists")
    Observable<CountryCodeModel> callCountryCode();

    @DELETE("sessions/{id}")
    Observable<BaseModel> logout(@Path("id") String id);

    @GET("users/{id}")
    Observable<LoginModel> callMyProfile(@Path("id") String id);

    @GET("statuses")
    Observable<BootModel> getRideStatus(@Query("ride_id") String ride_id);

    /**
     * active-trips and trips both parse into TripListModel, so the same Items and Meta fields
     * apply to each.
     */
    @GET("active-trips")
    Observable<TripListModel> callFutureTrp();

    @GET("trips")
    Observable<TripListModel> callTripHistory();

    /**
     * Same path as callTripHistory plus type and page queries; page 2 yields
     * trips?type=<type>&page=2.
     */
    @GET("trips")
    Observable<TripListModel> callTrips(@Query("type") String type, @Query("page") int page);

    @GET("payment-details/{ride_id}")
    Observable<InvoiceModel> callInvoice(@Path("ride_id") String rideId);

    @GET("cab-types")
    Observable<CabTypeModel> getCabTypes();

    /**
     * Returns a Retrofit Call instead of an Observable, so nothing is sent until execute or
     * enqueue is called on it.
     */
    @GET("get-vehicle-type")
    Call<TabPojo> getVechileType();

    //    full urls
    @GET
    Observable<GooglePlaceAddressModel> getPlaceAddress(@Url String url);

    @GET
    Call<TripDurationModel> timecalculation(@Url String url);

    /**
     * Form keys are the literal bracketed names such as DriverRating[rating], with the brackets
     * percent-encoded in the body.
     */
    @FormUrlEncoded
    @POST("driver-ratings")
    Observable<BaseModel> callRating(@Field("DriverRating[ride_requests_id]") String ride_request_id,
                                     @Field("DriverRating[rating]") String rating,
                                     @Field("DriverRating[comment]") String comment);

    @POST("api/web/passenger/device-tokens")
    @FormUrlEncoded
    Observable<BaseModel> updateFcmToken(@Field("device_token") String token);


    @FormUrlEncoded
    @POST("phone-numbers")
    Observable<SignInModel> changeMobile( @Field("mobile") String phoneNumber);

    @HTTP(method = "DELETE", path = "phone-numbers/{old_mob}", hasBody = true)
    @FormUrlEncoded
    Observable<BaseModel> submitOtpMobile( @Path("old_mob") String oldPhoneNumber,
                                          @Field("mobile") String phoneNumber, @Field("otp") String otp);

    @FormUrlEncoded
    @POST("pay-later-for-rides")
    Observable<BaseModel> callPayLaterApi(@Field("rideId") String rideId);

    @FormUrlEncoded
    @POST("coupons")
    Observable<PromoCodeModel> callValidatePromoApi(@Field("code") String code, @Field("payment_method") String payment_method, @Field("ride_request_id") String ride_request_id);

    /**
     * The email, name and image updates share one endpoint; each sends only its own field and gets
     * back a LoginModel.
     */
    @FormUrlEncoded
    @POST("users/passenger-profile-update")
    Observable<LoginModel> callUserEmailUpdateApi(@Field("Passenger[email]") String email);

    @FormUrlEncoded
    @POST("users/passenger-profile-update")
    Observable<LoginModel> callUserNameUpdateApi(@Field("Passenger[name]") String name);

    @Multipart
    @POST("users/passenger-profile-update")
    Observable<LoginModel> callProfileImageUpdateApi(@Part MultipartBody.Part part);

    /**
     * Every map entry becomes a query parameter, so the caller decides which estimate inputs are
     * sent.
     */
    @GET("estimate-calculations")
    Observable<FareEstimationModel> getEstimated(@QueryMap HashMap<String, String> params);

    //    Promo code
    @GET("promo-codes")
    Observable<PromoCodes> getPromoCode();

    //    Referral code
    @GET("referrals")
    Observable<ReferralCode> getReferralCode();

    //    generate razorpay order
    @FormUrlEncoded
    @POST("razor-pay-orders")
    Observable<OnlinePaymentModel> getRazorPayRecharges(@Field("RazorPayOrderForm[amount]") String amount);

    //    razorpay order confirmation
    @FormUrlEncoded
    @POST("razor-pay-order-confirmations")
    Observable<BaseModel> getRazorPayOrderConfirmation(@Field("RazorPayOrderSuccessHandlerForm[razorpay_order_id]") String razorpay_order_id,
                                                       @Field("RazorPayOrderSuccessHandlerForm[razorpay_payment_id]") String razorpay_payment_id);
}
