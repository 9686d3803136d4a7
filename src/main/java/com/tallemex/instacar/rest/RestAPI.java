/*
 * Declares the backend HTTP endpoints as a Retrofit service: signup and login, password recovery,
 * profile, params, allowed zones, referrals, payment cards, radar, search, reservations,
 * per-reservation car actions and trips. Retrofit builds the implementation from the annotations,
 * and each method only prepares a Call; nothing is sent until the caller runs execute or enqueue.
 * Paths resolve against the base URL given when Retrofit is built, @Path and @Query values are
 * written into the URL, and @Body objects are serialized by the converter registered there.
 * Methods taking an auth string send it verbatim as the Authorization header, so the caller
 * supplies any scheme prefix.
 */
package com.tallemex.instacar.rest;

import com.tallemex.instacar.pojos.AllowedZone;
import com.tallemex.instacar.pojos.Radar;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.requests.HttpRequestBodyForgotPassword;
import com.tallemex.instacar.rest.requests.HttpRequestBodyReserve;
import com.tallemex.instacar.rest.requests.createaccount.HttpRequestBodyCreateAccountFacebook;
import com.tallemex.instacar.rest.requests.createaccount.HttpRequestBodyCreateAccountNormal;
import com.tallemex.instacar.rest.requests.login.HttpRequestBodyLoginFacebook;
import com.tallemex.instacar.rest.requests.login.HttpRequestBodyLoginNormal;
import com.tallemex.instacar.rest.requests.mycaractions.HttpRequestBodyMyCarActionsChangeTime;
import com.tallemex.instacar.rest.requests.mycaractions.HttpRequestBodyMyCarActionsDamagesPost;
import com.tallemex.instacar.rest.requests.paymentmethod.HttpRequestBodyPaymentMethodCreate;
import com.tallemex.instacar.rest.requests.profile.HttpRequestBodyProfileUpdate;
import com.tallemex.instacar.rest.responses.HttpResponseBodyClientParams;
import com.tallemex.instacar.rest.responses.HttpResponseBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyForgotPassword;
import com.tallemex.instacar.rest.responses.HttpResponseBodyMyCarActionsDamagesGet;
import com.tallemex.instacar.rest.responses.HttpResponseBodyMyCarReservationV1_1;
import com.tallemex.instacar.rest.responses.HttpResponseBodyMyTrips;
import com.tallemex.instacar.rest.responses.HttpResponseBodyParams;
import com.tallemex.instacar.rest.responses.HttpResponseBodyReferrals;
import com.tallemex.instacar.rest.responses.HttpResponseBodyReserve;
import com.tallemex.instacar.rest.responses.HttpResponseBodySearch;
import com.tallemex.instacar.rest.responses.createaccount.HttpResponseBodyCreateAccountFacebook;
import com.tallemex.instacar.rest.responses.createaccount.HttpResponseBodyCreateAccountNormal;
import com.tallemex.instacar.rest.responses.login.HttpResponseBodyLoginFacebook;
import com.tallemex.instacar.rest.responses.login.HttpResponseBodyLoginNormal;
import com.tallemex.instacar.rest.responses.paymentmethod.HttpResponseBodyPaymentMethodGetAll;
import com.tallemex.instacar.rest.responses.profile.HttpResponseBodyProfileGet;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * A Retrofit Call runs only once; to repeat a request, for example a retry after failure, clone it
 * or call the method again.
 */
public interface RestAPI {

    /**
     * RETROFIT2 API REQUESTS
     */
    /*Login and create account*/

    @POST("signup")
    Call<HttpResponseBodyCreateAccountNormal> CREATE_ACCOUNT_CALL(@Body HttpRequestBodyCreateAccountNormal body);

    /**
     * Posts to the same oauth-login path as OAUTH_LOGIN_CALL; the two differ only in which request
     * class is serialized and which response class the reply is parsed into.
     */
    @POST("oauth-login")
    Call<HttpResponseBodyCreateAccountFacebook> CREATE_ACCOUNT_FACEBOOK_CALL(@Body HttpRequestBodyCreateAccountFacebook body);

    @POST("oauth-login")
    Call<HttpResponseBodyLoginFacebook> OAUTH_LOGIN_CALL(@Body HttpRequestBodyLoginFacebook body);

    @POST("login")
    Call<HttpResponseBodyLoginNormal> LOGIN_CALL(@Body HttpRequestBodyLoginNormal body);

    @POST("forgot-password")
    Call<HttpResponseBodyForgotPassword> FORGOT_PASSWORD_CALL(@Body HttpRequestBodyForgotPassword body);


    /*Profile*/
    @GET("profile")
    Call<HttpResponseBodyProfileGet> GET_PROFILE_CALL(@Header("Authorization") String auth);

    /**
     * Updates the profile with POST on the same path that GET_PROFILE_CALL reads; any reply is
     * parsed into the empty response type.
     */
    @POST("profile")
    Call<HttpResponseBodyEmpty> UPDATE_PROFILE_CALL(@Header("Authorization") String auth, @Body HttpRequestBodyProfileUpdate body);


    /*Params*/
    @GET("params")
    Call<HttpResponseBodyParams> PARAMS_CALL();

    /**
     * Issues the same GET params request as PARAMS_CALL but parses the reply into
     * HttpResponseBodyClientParams instead; neither call sends an Authorization header.
     */
    @GET("params")
    Call<HttpResponseBodyClientParams> CLIENT_PARAMS_CALL();


    /*Allowed zones*/
    @GET("public-allowed-zones")
    Call<ArrayList<AllowedZone>> ALLOWED_ZONES_CALL();


    /*Referrals*/
    @GET("referrals")
    Call<HttpResponseBodyReferrals> REFERRALS_GET_CALL(@Header("Authorization") String auth);


    /*Payments*/
    @GET("payment-methods")
    Call<HttpResponseBodyPaymentMethodGetAll> GET_ALL_CARDS_CALL(@Header("Authorization") String auth);

    /**
     * Retrofit writes the int into the path, so index 2 requests payment-methods/2; the reply is
     * parsed into the empty response type.
     */
    @GET("payment-methods/{index}")
    Call<HttpResponseBodyEmpty> GET_ONE_CARD_CALL(@Header("Authorization") String auth,
                                                  @Path("index") int index);

    /**
     * Adds a card with PUT on the collection path, carrying the card data in the request body.
     */
    @PUT("payment-methods")
    Call<HttpResponseBodyEmpty> CREATE_CARD_CALL(@Header("Authorization") String auth,
                                                 @Body HttpRequestBodyPaymentMethodCreate body);

    /**
     * Uses the same item path as GET_ONE_CARD_CALL and DELETE_CARD_CALL; the HTTP method alone
     * decides whether a card is read, made default or deleted, so swapping annotations changes the
     * server action.
     */
    @POST("payment-methods/{index}")
    Call<HttpResponseBodyEmpty> MAKE_CARD_DEFAULT_CALL(@Header("Authorization") String auth,
                                                       @Path("index") int index);

    @DELETE("payment-methods/{index}")
    Call<HttpResponseBodyEmpty> DELETE_CARD_CALL(@Header("Authorization") String auth,
                                                 @Path("index") int index);


    /*Radar*/
    @GET("radar")
    Call<Radar> RADAR_GET_CALL(@Header("Authorization") String auth);

    /**
     * Sends a Radar, the same class RADAR_GET_CALL returns, so a fetched radar can be edited and
     * written back.
     */
    @PUT("radar")
    Call<HttpResponseBodyEmpty> RADAR_PUT_CALL(@Header("Authorization") String auth, @Body Radar radarBody);

    /**
     * Sends no body, only the Authorization header.
     */
    @DELETE("radar")
    Call<HttpResponseBodyEmpty> RADAR_DELETE_CALL(@Header("Authorization") String auth);


    /*Search*/
    @GET("search")
    Call<HttpResponseBodySearch> SEARCH_CALL();

    /**
     * The three SEARCH_CALL overloads share the search path, and Java picks one by argument count;
     * doubles become query text through their string form, so (19.5, -99.25) requests
     * search?lat=19.5&lng=-99.25.
     */
    @GET("search")
    Call<HttpResponseBodySearch> SEARCH_CALL(@Query("lat") double latitude, @Query("lng") double longitude);

    /**
     * Adds start and end as longs written in decimal; none of the search overloads carries an
     * Authorization header.
     */
    @GET("search")
    Call<HttpResponseBodySearch> SEARCH_CALL(@Query("lat") double latitude,
                                             @Query("lng") double longitude,
                                             @Query("start") long startDate,
                                             @Query("end") long endDate);


    /**
     * Unlike the plain search calls, this sends the Authorization header and puts one car id in
     * the path, so car 42 with start 1000 and end 2000 gives search/42?start=1000&end=2000; the
     * reply uses the same search response class.
     */
    @GET("search/{car-id}")
    Call<HttpResponseBodySearch> MY_CAR_CHANGE_TIME_PREVIEW_CALL(@Header("Authorization") String auth,
                                                                 @Path("car-id") long carId,
                                                                 @Query("start") long startTime,
                                                                 @Query("end") long endTime);


    /*Reserve*/
    @POST("reserve")
    Call<HttpResponseBodyReserve> RESERVE_CALL(@Header("Authorization") String auth, @Body HttpRequestBodyReserve body);


    /*My Car actions*/

    /**
     * gets all reservations
     */
    @GET("my-car")
    Call<ArrayList<HttpResponseBodyMyCarReservationV1_1>> MY_CAR_MULTIPLE_V1_1_CALL(@Header("Authorization") String auth);

    /**
     * gets a single reservation by its id
     */
    @GET("my-car")
    Call<HttpResponseBodyMyCarReservationV1_1> MY_CAR_V1_1_CALL(@Header("Authorization") String auth,
                                                                @Query("reservation_id") long reservationId);


    /**
     * Each reservation action POSTs to my-car-actions/<action>/<reservation-id> with the id in the
     * path; the lock, unlock, start, end and cancel calls pass an HttpRequestBodyEmpty, so each
     * request still carries a serialized body.
     */
    @POST("my-car-actions/lock/{reservation-id}")
    Call<HttpResponseBodyEmpty> MY_CAR_LOCK_CALL(@Header("Authorization") String auth,
                                                 @Path("reservation-id") long reservationId,
                                                 @Body HttpRequestBodyEmpty body);


    @POST("my-car-actions/unlock/{reservation-id}")
    Call<HttpResponseBodyEmpty> MY_CAR_UNLOCK_CALL(@Header("Authorization") String auth,
                                                   @Path("reservation-id") long reservationId,
                                                   @Body HttpRequestBodyEmpty body);


    /**
     * Reservation id 7 gives my-car-actions/start_reservation/7, with the long written in decimal.
     */
    @POST("my-car-actions/start_reservation/{reservation-id}")
    Call<HttpResponseBodyEmpty> MY_CAR_START_RESERVATION_CALL(@Header("Authorization") String auth,
                                                              @Path("reservation-id") long reservationId,
                                                              @Body HttpRequestBodyEmpty body);


    @POST("my-car-actions/end_reservation/{reservation-id}")
    Call<HttpResponseBodyEmpty> MY_CAR_END_RESERVATION_CALL(@Header("Authorization") String auth,
                                                            @Path("reservation-id") long reservationId,
                                                            @Body HttpRequestBodyEmpty body);


    /**
     * Reads damages from the same path MY_CAR_DAMAGES_POST_CALL posts to; no body is sent.
     */
    @GET("my-car-actions/damage/{reservation-id}")
    Call<HttpResponseBodyMyCarActionsDamagesGet> MY_CAR_DAMAGES_GET_CALL(@Header("Authorization") String auth,
                                                                         @Path("reservation-id") long reservationId);


    /**
     * Posts to the damage path with a typed body, unlike the empty bodies of the other actions;
     * the reply is parsed into the empty response type.
     */
    @POST("my-car-actions/damage/{reservation-id}")
    Call<HttpResponseBodyEmpty> MY_CAR_DAMAGES_POST_CALL(@Header("Authorization") String auth,
                                                         @Path("reservation-id") long reservationId,
                                                         @Body HttpRequestBodyMyCarActionsDamagesPost body);


    /**
     * Uses the cancel segment with an empty body, like lock and unlock.
     */
    @POST("my-car-actions/cancel/{reservation-id}")
    Call<HttpResponseBodyEmpty> MY_CAR_CANCEL_CALL(@Header("Authorization") String auth,
                                                   @Path("reservation-id") long reservationId,
                                                   @Body HttpRequestBodyEmpty body);


    /**
     * Named a change call but posts to the extend segment, sending an
     * HttpRequestBodyMyCarActionsChangeTime body instead of an empty one.
     */
    @POST("my-car-actions/extend/{reservation-id}")
    Call<HttpResponseBodyEmpty> MY_CAR_CHANGE_CALL(@Header("Authorization") String auth,
                                                   @Path("reservation-id") long reservationId,
                                                   @Body HttpRequestBodyMyCarActionsChangeTime body);


    /*My trips*/
    @GET("trips")
    Call<HttpResponseBodyMyTrips> MY_TRIPS_CALL(@Header("Authorization") String auth);
}
