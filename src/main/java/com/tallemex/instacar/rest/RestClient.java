/*
 * Wraps a Retrofit-generated RestAPI service in one method per endpoint, which the app calls to
 * start asynchronous requests. Each request method, directly or through an overload, first runs
 * the optional offline check in showNoInternetConnectionDialog. It then builds or adjusts the
 * request body and adds a "Bearer " header from UserPreferences where the endpoint needs one.
 * Finally it enqueues the call with its own callback class, built from the Context and sometimes
 * the sent data. The Retrofit instance and the service are static: the first RestClient builds
 * them and every later instance reuses them, keeping only its own Context. No method returns a
 * result; responses reach the app through the callbacks, which run on the main thread.
 */
package com.tallemex.instacar.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.tallemex.instacar.pojos.AllowedZone;
import com.tallemex.instacar.pojos.Profile;
import com.tallemex.instacar.pojos.Radar;
import com.tallemex.instacar.rest.callbacks.HttpCallbackAllowedZones;
import com.tallemex.instacar.rest.callbacks.HttpCallbackClientParams;
import com.tallemex.instacar.rest.callbacks.HttpCallbackForgotPassword;
import com.tallemex.instacar.rest.callbacks.HttpCallbackMyCarMultipleV1_1;
import com.tallemex.instacar.rest.callbacks.HttpCallbackMyCarV1_1;
import com.tallemex.instacar.rest.callbacks.HttpCallbackMyTrips;
import com.tallemex.instacar.rest.callbacks.HttpCallbackParams;
import com.tallemex.instacar.rest.callbacks.HttpCallbackReferrals;
import com.tallemex.instacar.rest.callbacks.HttpCallbackReserve;
import com.tallemex.instacar.rest.callbacks.HttpCallbackSearch;
import com.tallemex.instacar.rest.callbacks.createaccount.HttpCallbackCreateAccountFacebook;
import com.tallemex.instacar.rest.callbacks.createaccount.HttpCallbackCreateAccountNormal;
import com.tallemex.instacar.rest.callbacks.login.HttpCallbackLoginFacebook;
import com.tallemex.instacar.rest.callbacks.login.HttpCallbackLoginNormal;
import com.tallemex.instacar.rest.callbacks.mycaractions.HttpCallbackMyCarActionsCancel;
import com.tallemex.instacar.rest.callbacks.mycaractions.HttpCallbackMyCarActionsChangeTime;
import com.tallemex.instacar.rest.callbacks.mycaractions.HttpCallbackMyCarActionsChangeTimePreview;
import com.tallemex.instacar.rest.callbacks.mycaractions.HttpCallbackMyCarActionsDamagesGet;
import com.tallemex.instacar.rest.callbacks.mycaractions.HttpCallbackMyCarActionsDamagesPost;
import com.tallemex.instacar.rest.callbacks.mycaractions.HttpCallbackMyCarActionsEndReservation;
import com.tallemex.instacar.rest.callbacks.mycaractions.HttpCallbackMyCarActionsLock;
import com.tallemex.instacar.rest.callbacks.mycaractions.HttpCallbackMyCarActionsStartReservation;
import com.tallemex.instacar.rest.callbacks.mycaractions.HttpCallbackMyCarActionsUnlock;
import com.tallemex.instacar.rest.callbacks.paymentmethod.HttpCallbackPaymentMethodCreate;
import com.tallemex.instacar.rest.callbacks.paymentmethod.HttpCallbackPaymentMethodDelete;
import com.tallemex.instacar.rest.callbacks.paymentmethod.HttpCallbackPaymentMethodGetAll;
import com.tallemex.instacar.rest.callbacks.paymentmethod.HttpCallbackPaymentMethodGetOne;
import com.tallemex.instacar.rest.callbacks.paymentmethod.HttpCallbackPaymentMethodMakeDefault;
import com.tallemex.instacar.rest.callbacks.profile.HttpCallbackProfileGet;
import com.tallemex.instacar.rest.callbacks.profile.HttpCallbackProfileUpdate;
import com.tallemex.instacar.rest.callbacks.radar.HttpCallbackRadarDelete;
import com.tallemex.instacar.rest.callbacks.radar.HttpCallbackRadarGet;
import com.tallemex.instacar.rest.callbacks.radar.HttpCallbackRadarPut;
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
import com.tallemex.instacar.utils.Formatter;
import com.tallemex.instacar.utils.NetworkUtils;
import com.tallemex.instacar.utils.UserPreferences;
import com.tallemex.instacar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no per-request state, so one instance can start any number of calls, and several instances
 * share the same underlying service.
 */
public class RestClient {

    /**
     * The log tag is the fully qualified class name, used by the search, reserve and
     * profile-update logging below.
     */
    private final String TAG = RestClient.class.getName();

    /**
     * Retrofit rejects a base URL that does not end in "/". Endpoint paths are resolved relative
     * to it, so an endpoint path that starts with "/" would drop the version segment. The system
     * property instacar.api.url replaces it; it is read when the shared Retrofit is built.
     */
    private static String baseUrl() { return System.getProperty("instacar.api.url", "https://api.carshare.example/client_app/api/v1.1/"); }

    /**
     * Null until the first constructor runs; from then on it is shared by every RestClient in the
     * process.
     */
    public static Retrofit retrofit = null;
    private static RestAPI apiService;
    /**
     * Each callback receives this Context. It is also used to read the token, convert times and
     * run the offline check.
     */
    private Context context;

    /**
     * Retrofit is built only while the static field is still null. Later instances just store
     * their Context, so changing the instacar.api.url property after the first construction has no
     * effect.
     */
    public RestClient(Context context) {
        this.context = context;
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks on the main thread, as Retrofit does by itself on a device (it
                    // tells one by the VM's name, which a JVM host does not share).
                    .callbackExecutor(new Executor() {
                        // The Handler is created once per executor and bound to the main Looper.
                        // Every response callback is therefore queued behind work already posted
                        // to the UI thread.
                        private final Handler main = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            // Posting rather than running directly means callbacks can update
                            // views, but they never run on the network thread.
                            main.post(command);
                        }
                    })
                    .build();
            // The service is created in the same guarded block as retrofit, so both are set
            // together on first construction.
            apiService = retrofit.create(RestAPI.class);
        }
    }

    /**
     * Returns the service shared by all instances. Calling it directly skips the offline check and
     * the callback wiring that the methods below add.
     */
    public RestAPI getApiService() {
        return apiService;
    }
    /**
     * Builds the login body and delegates. The show flags are forwarded unchanged, so leaving them
     * out still means the offline check runs.
     */
    public void LOGIN_CALL(String auth, String password, boolean... show) {
        LOGIN_CALL(new HttpRequestBodyLoginNormal(auth, password), show);
    }
    public void LOGIN_CALL(HttpRequestBodyLoginNormal body, boolean... show) {

        showNoInternetConnectionDialog(show);

        // Login sends no Authorization header, because there is no backend token yet at this
        // point.
        Call<HttpResponseBodyLoginNormal> call = getApiService().LOGIN_CALL(body);
        // The request body is handed to the callback as well, so it can read what was sent when
        // the response arrives.
        call.enqueue(new HttpCallbackLoginNormal(context, body));
    }
    public void FORGOT_PASSWORD_CALL(String auth, boolean... show) {
        FORGOT_PASSWORD_CALL(new HttpRequestBodyForgotPassword(auth), show);
    }
    public void FORGOT_PASSWORD_CALL(HttpRequestBodyForgotPassword body, boolean... show) {

        showNoInternetConnectionDialog(show);

        Call<HttpResponseBodyForgotPassword> call = getApiService().FORGOT_PASSWORD_CALL(body);
        call.enqueue(new HttpCallbackForgotPassword(context, body));

    }
    public void OAUTH_LOGIN_CALL(String providerUserId, String oauthToken, String providerName, String email, boolean... show) {
        // The fifth constructor argument is fixed here, so callers of this overload cannot choose
        // it; use the body overload to send another value.
        OAUTH_LOGIN_CALL(new HttpRequestBodyLoginFacebook(providerUserId, oauthToken, providerName, email, "http://localhost:5000"), show);
    }
    public void OAUTH_LOGIN_CALL(HttpRequestBodyLoginFacebook body, boolean... show) {

        showNoInternetConnectionDialog(show);

        // Like the plain login, this request carries no Authorization header.
        Call<HttpResponseBodyLoginFacebook> call = getApiService().OAUTH_LOGIN_CALL(body);
        call.enqueue(new HttpCallbackLoginFacebook(context, body));

    }
    public void CREATE_ACCOUNT_CALL(String client_info, String username, String password, boolean... show) {
        CREATE_ACCOUNT_CALL(new HttpRequestBodyCreateAccountNormal(client_info, username, password), show);
    }
    public void CREATE_ACCOUNT_CALL(HttpRequestBodyCreateAccountNormal body, boolean... show) {

        showNoInternetConnectionDialog(show);

        // Account creation is unauthenticated, and the callback also receives the body that was
        // sent.
        Call<HttpResponseBodyCreateAccountNormal> call = getApiService().CREATE_ACCOUNT_CALL(body);
        call.enqueue(new HttpCallbackCreateAccountNormal(context, body));

    }
    public void CREATE_ACCOUNT_FACEBOOK_CALL(String client_info, String oauth_provider_user_id, String oauth_token, String oath_provider_name, String email, boolean... show) {
        CREATE_ACCOUNT_FACEBOOK_CALL(new HttpRequestBodyCreateAccountFacebook(client_info, oauth_provider_user_id, oauth_token, oath_provider_name, email), show);
    }
    public void CREATE_ACCOUNT_FACEBOOK_CALL(HttpRequestBodyCreateAccountFacebook body, boolean... show) {

        showNoInternetConnectionDialog(show);

        Call<HttpResponseBodyCreateAccountFacebook> call = getApiService().CREATE_ACCOUNT_FACEBOOK_CALL(body);
        call.enqueue(new HttpCallbackCreateAccountFacebook(context, body));

    }
    /**
     * Searches with no coordinates and no time window, and without a token. The callback is built
     * from the Context alone.
     */
    public void SEARCH_CALL(boolean... show) {

        Log.d(TAG, "SEARCH_CALL() called with: show = [" + show + "]");

        showNoInternetConnectionDialog(show);

        Call<HttpResponseBodySearch> call = getApiService().SEARCH_CALL();
        call.enqueue(new HttpCallbackSearch(context));

    }
    public void SEARCH_CALL(double lat, double lng, boolean... show) {

        Log.d(TAG, "SEARCH_CALL() called with: latitude = [" + lat + "], longitude = [" + lng + "], show = [" + show + "]");

        showNoInternetConnectionDialog(show);

        Call<HttpResponseBodySearch> call = getApiService().SEARCH_CALL(lat, lng);
        // The callback receives the same coordinates that were sent, so it knows which location
        // the results belong to.
        call.enqueue(new HttpCallbackSearch(context, lat, lng));

    }
    public void SEARCH_CALL(double lat, double lng, long start, long end, boolean... show) {

        Log.d(TAG, "SEARCH_CALL() called with: latitude = [" + lat + "], longitude = [" + lng + "], start = [" + start + "], end = [" + end + "], show = [" + show + "]");

        // A zero in either bound drops the time window entirely. For example, start = 0 and end =
        // 5000 becomes a plain location search, and that delegate runs the offline check, so it
        // still happens only once per call.
        if(start == 0 || end == 0) {
            SEARCH_CALL(lat, lng, show);
        } else {
            showNoInternetConnectionDialog(show);

            // Both bounds are overwritten before use, so the request and the callback see the
            // backend form rather than the caller's values.
            start = Formatter.formatTimeForBackend(context, start);
            end = Formatter.formatTimeForBackend(context, end);

            Call<HttpResponseBodySearch> call = getApiService().SEARCH_CALL(lat, lng, start, end);
            call.enqueue(new HttpCallbackSearch(context, lat, lng, start, end));

        }

    }
    public void RESERVE_CALL(long cid, long startTimestamp, long endTimestamp, double price, double deposit, double insurancePrice, int[] insurancePackageIndex, boolean... show) {
        RESERVE_CALL(new HttpRequestBodyReserve(cid, startTimestamp, endTimestamp, price, deposit, insurancePrice, insurancePackageIndex), show);
    }
    /**
     * Converts the body's start and end timestamps in place. Passing the same body object to a
     * second call converts them a second time.
     */
    public void RESERVE_CALL(HttpRequestBodyReserve body, boolean... show) {

        showNoInternetConnectionDialog(show);

        body.setStartTimeStamp(Formatter.formatTimeForBackend(context, body.getStartTimeStamp()));
        body.setEndTimeStamp(Formatter.formatTimeForBackend(context, body.getEndTimeStamp()));

        // Logs the whole body as JSON after the conversion, so the log shows exactly the
        // timestamps that are sent.
        Log.i(TAG, "RESERVE_CALL: body: " + new Gson().toJson(body, HttpRequestBodyReserve.class));

        // The token is read from preferences on every call. If it is null, Java string
        // concatenation yields "Bearer null" and the request is still sent.
        Call<HttpResponseBodyReserve> call = getApiService().RESERVE_CALL("Bearer " + UserPreferences.getBackendToken(context), body);
        call.enqueue(new HttpCallbackReserve(context, body));

    }
    public void PARAMS_CALL(boolean... show) {

        showNoInternetConnectionDialog(show);

        // Parameters are fetched without a token, so this call can run before login.
        Call<HttpResponseBodyParams> call = getApiService().PARAMS_CALL();
        call.enqueue(new HttpCallbackParams(context));

    }
    public void MY_TRIPS_CALL(boolean... show) {

        showNoInternetConnectionDialog(show);

        String token = "Bearer " + UserPreferences.getBackendToken(context);
        // The token is built just before the call is created, so a token stored a moment earlier
        // is already used.
        Call<HttpResponseBodyMyTrips> call = getApiService().MY_TRIPS_CALL(token);
        call.enqueue(new HttpCallbackMyTrips(context));

    }
    public void ALLOWED_ZONES_CALL(boolean... show) {

        showNoInternetConnectionDialog(show);

        // This endpoint returns a bare list rather than a wrapper body, and needs no token.
        Call<ArrayList<AllowedZone>> call = getApiService().ALLOWED_ZONES_CALL();
        call.enqueue(new HttpCallbackAllowedZones(context));

    }
    public void MY_CAR_START_RESERVATION_CALL(long reservationId, boolean... show) {

        showNoInternetConnectionDialog(show);

        String token = "Bearer " + UserPreferences.getBackendToken(context);
        // An empty body object is sent because the RestAPI method takes one; the reservation is
        // named only by its id.
        Call<HttpResponseBodyEmpty> call = getApiService().MY_CAR_START_RESERVATION_CALL(token, reservationId, new HttpRequestBodyEmpty());
        // The start, end, lock and unlock callbacks receive the reservation id. The cancel,
        // change-time and damage callbacks below get only the Context.
        call.enqueue(new HttpCallbackMyCarActionsStartReservation(context, reservationId));

    }
    public void MY_CAR_END_RESERVATION_CALL(long reservationId, boolean... show) {

        showNoInternetConnectionDialog(show);

        String token = "Bearer " + UserPreferences.getBackendToken(context);
        Call<HttpResponseBodyEmpty> call = getApiService().MY_CAR_END_RESERVATION_CALL(token, reservationId, new HttpRequestBodyEmpty());
        call.enqueue(new HttpCallbackMyCarActionsEndReservation(context, reservationId));

    }
    public void MY_CAR_LOCK_CALL(long reservationId, boolean... show) {

        showNoInternetConnectionDialog(show);

        String token = "Bearer " + UserPreferences.getBackendToken(context);
        Call<HttpResponseBodyEmpty> call = getApiService().MY_CAR_LOCK_CALL(token, reservationId, new HttpRequestBodyEmpty());
        call.enqueue(new HttpCallbackMyCarActionsLock(context, reservationId));

    }
    public void MY_CAR_UNLOCK_CALL(long reservationId, boolean... show) {

        showNoInternetConnectionDialog(show);

        String token = "Bearer " + UserPreferences.getBackendToken(context);
        Call<HttpResponseBodyEmpty> call = getApiService().MY_CAR_UNLOCK_CALL(token, reservationId, new HttpRequestBodyEmpty());
        call.enqueue(new HttpCallbackMyCarActionsUnlock(context, reservationId));

    }
    public void MY_CAR_CANCEL_CALL(long reservationId, boolean... show) {

        showNoInternetConnectionDialog(show);

        String token = "Bearer " + UserPreferences.getBackendToken(context);
        Call<HttpResponseBodyEmpty> call = getApiService().MY_CAR_CANCEL_CALL(token, reservationId, new HttpRequestBodyEmpty());
        // Unlike the start, end, lock and unlock actions, this callback is not told which
        // reservation was cancelled.
        call.enqueue(new HttpCallbackMyCarActionsCancel(context));

    }
    public void MY_CAR_CHANGE_CALL(long reservationId, long start, long end, boolean... show) {
        // Wraps the raw start and end values, which the body overload below then converts.
        MY_CAR_CHANGE_CALL(reservationId, new HttpRequestBodyMyCarActionsChangeTime(start, end), show);
    }
    /**
     * Converts newStart and newEnd in place, so reusing one body object converts its times again
     * on the next call.
     */
    public void MY_CAR_CHANGE_CALL(long reservationId, HttpRequestBodyMyCarActionsChangeTime body, boolean... show) {

        showNoInternetConnectionDialog(show);

        body.setNewStart(Formatter.formatTimeForBackend(context, body.getNewStart()));
        body.setNewEnd(Formatter.formatTimeForBackend(context, body.getNewEnd()));

        String token = "Bearer " + UserPreferences.getBackendToken(context);
        Call<HttpResponseBodyEmpty> call = getApiService().MY_CAR_CHANGE_CALL(token, reservationId, body);
        call.enqueue(new HttpCallbackMyCarActionsChangeTime(context));

    }
    /**
     * Only the local copies are converted here, and the reply is parsed as a search response
     * rather than an empty body.
     */
    public void MY_CAR_CHANGE_TIME_PREVIEW_CALL(long cid, long start, long end, boolean... show) {

        showNoInternetConnectionDialog(show);

        start = Formatter.formatTimeForBackend(context, start);
        end = Formatter.formatTimeForBackend(context, end);

        String token = "Bearer " + UserPreferences.getBackendToken(context);
        // The car is addressed by cid, not by reservation id, together with the proposed window.
        Call<HttpResponseBodySearch> call = getApiService().MY_CAR_CHANGE_TIME_PREVIEW_CALL(token, cid, start, end);
        call.enqueue(new HttpCallbackMyCarActionsChangeTimePreview(context));

    }
    public void MY_CAR_DAMAGES_GET_CALL(long reservationId, boolean... show) {

        showNoInternetConnectionDialog(show);

        String token = "Bearer " + UserPreferences.getBackendToken(context);

        // Damages are fetched per reservation, and the callback is built without the reservation
        // id.
        Call<HttpResponseBodyMyCarActionsDamagesGet> call = getApiService().MY_CAR_DAMAGES_GET_CALL(token, reservationId);
        call.enqueue(new HttpCallbackMyCarActionsDamagesGet(context));

    }
    public void MY_CAR_DAMAGES_POST_CALL(long reservationId, String description, ArrayList<String> photos, boolean... show) {
        // Packs the description and photo list into one body. The list object is passed on as it
        // is.
        MY_CAR_DAMAGES_POST_CALL(reservationId, new HttpRequestBodyMyCarActionsDamagesPost(description, photos), show);
    }
    public void MY_CAR_DAMAGES_POST_CALL(long reservationId, HttpRequestBodyMyCarActionsDamagesPost body, boolean... show) {

        showNoInternetConnectionDialog(show);

        String token = "Bearer " + UserPreferences.getBackendToken(context);

        Call<HttpResponseBodyEmpty> call = getApiService().MY_CAR_DAMAGES_POST_CALL(token, reservationId, body);
        call.enqueue(new HttpCallbackMyCarActionsDamagesPost(context));

    }
    public void GET_PROFILE_CALL(boolean... show) {

        showNoInternetConnectionDialog(show);

        String token = "Bearer " + UserPreferences.getBackendToken(context);

        // The profile is read with the stored token only; no user id is sent.
        Call<HttpResponseBodyProfileGet> call = getApiService().GET_PROFILE_CALL(token);
        call.enqueue(new HttpCallbackProfileGet(context));

    }
    public void UPDATE_PROFILE_CALL(Profile profile, boolean... show) {
        // Wraps the profile in an update body, which the overload below then rescales before
        // sending.
        UPDATE_PROFILE_CALL(new HttpRequestBodyProfileUpdate(profile), show);
    }
    public void UPDATE_PROFILE_CALL(HttpRequestBodyProfileUpdate body, boolean... show) {

        showNoInternetConnectionDialog(show);

        String token = "Bearer " + UserPreferences.getBackendToken(context);

        // The license dates and the birthday are each divided by 1000 in place; for example,
        // 86400000 becomes 86400. Sending the same body object again divides these fields once
        // more.
        body.setLicenseStart(body.getLicenseStart() / 1000);
        body.setLicenseEnd(body.getLicenseEnd() / 1000);
        body.setBirthday(body.getBirthday() / 1000);

        Call<HttpResponseBodyEmpty> call = getApiService().UPDATE_PROFILE_CALL(token, body);
        call.enqueue(new HttpCallbackProfileUpdate(context));

        // This log line runs after enqueue, but it prints the body already rescaled, which is the
        // form that was sent.
        Log.i(TAG, "UPDATE_PROFILE_CALL: " + new Gson().toJson(body));

    }
    public void MAKE_CARD_DEFAULT_CALL(int index, boolean... show) {

        showNoInternetConnectionDialog(show);

        String token = "Bearer " + UserPreferences.getBackendToken(context);

        // Cards are addressed by an int index, not by an id. The same holds for deleting and
        // fetching one card below.
        Call<HttpResponseBodyEmpty> call = getApiService().MAKE_CARD_DEFAULT_CALL(token, index);
        call.enqueue(new HttpCallbackPaymentMethodMakeDefault(context));

    }
    public void CREATE_CARD_CALL(HttpRequestBodyPaymentMethodCreate body, boolean... show) {

        showNoInternetConnectionDialog(show);

        String token = "Bearer " + UserPreferences.getBackendToken(context);

        // The card body is sent as the caller built it; nothing in it is converted here.
        Call<HttpResponseBodyEmpty> call = getApiService().CREATE_CARD_CALL(token, body);
        call.enqueue(new HttpCallbackPaymentMethodCreate(context));

    }
    public void DELETE_CARD_CALL(int index, boolean... show) {

        showNoInternetConnectionDialog(show);

        String token = "Bearer " + UserPreferences.getBackendToken(context);

        Call<HttpResponseBodyEmpty> call = getApiService().DELETE_CARD_CALL(token, index);
        call.enqueue(new HttpCallbackPaymentMethodDelete(context));

    }
    public void GET_ALL_CARDS_CALL(boolean... show) {

        showNoInternetConnectionDialog(show);

        String token = "Bearer " + UserPreferences.getBackendToken(context);

        Call<HttpResponseBodyPaymentMethodGetAll> call = getApiService().GET_ALL_CARDS_CALL(token);
        call.enqueue(new HttpCallbackPaymentMethodGetAll(context));

    }
    public void GET_ONE_CARD_CALL(int index, boolean... show) {

        showNoInternetConnectionDialog(show);

        final String token = "Bearer " + UserPreferences.getBackendToken(context);

        // Even this single-card fetch is typed as an empty response body, so nothing is parsed
        // into an object here.
        Call<HttpResponseBodyEmpty> call = getApiService().GET_ONE_CARD_CALL(token, index);
        call.enqueue(new HttpCallbackPaymentMethodGetOne(context));

    }
    public void MY_CAR_MULTIPLE_V1_1_CALL(boolean... show) {

        showNoInternetConnectionDialog(show);

        final String token = "Bearer " + UserPreferences.getBackendToken(context);

        // Fetches every current reservation as a bare list, using the same token scheme as the
        // single fetch below.
        Call<ArrayList<HttpResponseBodyMyCarReservationV1_1>> call = getApiService().MY_CAR_MULTIPLE_V1_1_CALL(token);
        call.enqueue(new HttpCallbackMyCarMultipleV1_1(context));

    }
    public void MY_CAR_V1_1_CALL(long reservationId, boolean... show) {

        showNoInternetConnectionDialog(show);

        final String token = "Bearer " + UserPreferences.getBackendToken(context);

        // Fetches one reservation by id, and its callback receives only the Context.
        Call<HttpResponseBodyMyCarReservationV1_1> call = getApiService().MY_CAR_V1_1_CALL(token, reservationId);
        call.enqueue(new HttpCallbackMyCarV1_1(context));

    }
    public void CLIENT_PARAMS_CALL(boolean... show) {

        showNoInternetConnectionDialog(show);

        Call<HttpResponseBodyClientParams> call = getApiService().CLIENT_PARAMS_CALL();
        // Client parameters are requested without a token, like the general parameters call.
        call.enqueue(new HttpCallbackClientParams(context));

    }
    public void RADAR_PUT_CALL(final float latitude, final float longitude, final long duration, final int distance, boolean... show) {
        // The raw values go into a new Radar, whose duration the body overload then divides by
        // 1000.
        RADAR_PUT_CALL(new Radar(latitude, longitude, duration, distance), show);
    }
    public void RADAR_PUT_CALL(final Radar body, boolean... show) {

        showNoInternetConnectionDialog(show);

        final String token = "Bearer " + UserPreferences.getBackendToken(context);

        // Duration is divided by 1000 in place; for example, 3600000 becomes 3600. Reusing the
        // same Radar object divides it again.
        body.setDuration(body.getDuration() / 1000);

        Call<HttpResponseBodyEmpty> call = getApiService().RADAR_PUT_CALL(token, body);
        call.enqueue(new HttpCallbackRadarPut(context));

    }
    public void RADAR_GET_CALL(boolean... show) {

        showNoInternetConnectionDialog(show);

        final String token = "Bearer " + UserPreferences.getBackendToken(context);

        // The same Radar type serves both as the PUT body and as the GET response.
        Call<Radar> call = getApiService().RADAR_GET_CALL(token);
        call.enqueue(new HttpCallbackRadarGet(context));

    }
    public void RADAR_DELETE_CALL(boolean... show) {

        showNoInternetConnectionDialog(show);

        final String token = "Bearer " + UserPreferences.getBackendToken(context);

        // Delete needs only the token; no radar id is sent.
        Call<HttpResponseBodyEmpty> call = getApiService().RADAR_DELETE_CALL(token);
        call.enqueue(new HttpCallbackRadarDelete(context));

    }
    public void REFERRALS_GET_CALL(boolean... show) {

        showNoInternetConnectionDialog(show);

        final String token = "Bearer " + UserPreferences.getBackendToken(context);

        // Referrals are fetched for the token's account, and the callback gets only the Context.
        Call<HttpResponseBodyReferrals> call = getApiService().REFERRALS_GET_CALL(token);
        call.enqueue(new HttpCallbackReferrals(context));

    }


    // HELPERS

    // Shows the dialog only when not suppressed by the caller (no flag or first flag true) and offline
    private void showNoInternetConnectionDialog(final boolean... show) {

        // Only the first flag is read and any others are ignored. For example, (false, true) skips
        // the check, while no flags or (true) runs it. The check only shows a dialog: every caller
        // enqueues its request afterwards whether or not the device is online.
        if((show.length == 0 || show[0] == true)) {
            // Connectivity is tested only when the flag allows it, so a suppressed call does no
            // network lookup here.
            if(!NetworkUtils.isOnline(context)) {
                ViewUtils.showNoInternetConnectionDialog(context);
            }
        }

    }




}
