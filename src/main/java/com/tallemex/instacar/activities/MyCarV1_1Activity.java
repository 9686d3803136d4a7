/*
 * Shows one reservation's car on a map and lets the user lock, unlock, start and end it. The
 * reservation id comes from the launching intent, and callBackend sends a REST request with it.
 * The reply arrives as a MyCarV1_1Message event; its handler reads the reservation from the
 * MyCarV1_1Manager singleton, fills the details fragment and draws the car marker. The map is
 * fetched asynchronously, so the marker is drawn by whichever of map-ready and data-arrival comes
 * second. Lock and unlock go over Bluetooth when the car has a Bluetooth address and over REST
 * otherwise, and REST action results come back as events that open result dialogs.
 */
package com.tallemex.instacar.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tallemex.instacar.ApplicationInstacar;
import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.base.NoInternetConnectionActivity;
import com.tallemex.instacar.fragments.MyCarDetailsFragment;
import com.tallemex.instacar.managers.MyCarBluetoothManager;
import com.tallemex.instacar.managers.MyCarV1_1Manager;
import com.tallemex.instacar.models.MyCarV1_1Model;
import com.tallemex.instacar.pojos.Car;
import com.tallemex.instacar.pojos.enums.status.LockStatus;
import com.tallemex.instacar.pojos.enums.status.MyCarStatus;
import com.tallemex.instacar.pojos.eventbus.MyCarV1_1Message;
import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionCancelMessage;
import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionChangeTimeMessage;
import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionEndReservationMessage;
import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionLockMessage;
import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionStartReservationMessage;
import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionUnlockMessage;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.utils.PermissionUtils;
import com.tallemex.instacar.utils.UserPreferences;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.MyCarV1_1Layout;

import org.greenrobot.eventbus.Subscribe;

/**
 * The three type arguments are the layout view, its listener and the model; getLayout, getModel
 * and getMyActivity used throughout are inherited.
 */
public class MyCarV1_1Activity extends NoInternetConnectionActivity<MyCarV1_1Layout, MyCarV1_1Layout.ViewListener, MyCarV1_1Model> implements OnMapReadyCallback {

    /**
     * Intent extra key whose value is read with getLong, so a missing key yields 0.
     */
    public static final String RESERVATION_ID_KEY = "RESERVATION_ID_KEY";

    private final String TAG = this.getClass().getName();

    private SupportMapFragment mapFragment;
    private GoogleMap myMap;

    /**
     * Request id taken from the intent and sent on every refresh. It differs from the model's
     * reservation id, which is set only from a successful response and is what the action buttons
     * send.
     */
    private long reservationId;

    // permission
    private static final int MY_LOCATION_REQUEST_CODE = 101;
    /**
     * Set in onRequestPermissionsResult and consumed in onResume, so the denial dialog appears
     * once per denial.
     */
    private boolean locationPermissionDenied = false;
    private MyCarDetailsFragment myCarDetailsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras there is no reservation to load, so the activity finishes and skips all
        // setup, including the receiver registration that onDestroy undoes.
        if (getIntent().getExtras() == null) {
            finish();
        } else {
            reservationId = getIntent().getExtras().getLong(RESERVATION_ID_KEY);
            // Order matters: callBackend shows a progress dialog through getLayout, so the layout
            // must exist first, and initMap looks up the map container, so it runs after
            // setContentView.
            initModel();
            initLayout();
            setContentView(getLayout());
            callBackend();

            // Paired with the unregister in onDestroy; it listens only for local
            // "maps_error_event" broadcasts.
            LocalBroadcastManager.getInstance(getMyActivity()).registerReceiver(googleMapErrorMessageReceiver,
                    new IntentFilter("maps_error_event"));
            initMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If onMapReady has not yet stored a map, the map is requested again each time the screen
        // resumes.
        setUpMapIfNeeded();

        if (locationPermissionDenied) {
            // Show permission denied dialog.
            PermissionUtils.PermissionDeniedDialog
                    .newInstance(false).show(getSupportFragmentManager(), "dialog");
            // Cleared right after showing so the dialog does not reappear on the next resume.
            locationPermissionDenied = false;
        }
    }

    private void setUpMapIfNeeded() {
        if (myMap == null)
            mapFragment.getMapAsync(this);
    }


    @Override
    public boolean loginRequired() {
        return true;
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before super.onDestroy, and the shared Bluetooth manager
        // singleton is closed after it.
        LocalBroadcastManager.getInstance(getMyActivity()).unregisterReceiver(googleMapErrorMessageReceiver);
        super.onDestroy();
        MyCarBluetoothManager.getInstance().close();
    }

    // Recreates the map fragment when Google Maps reports an error
    private BroadcastReceiver googleMapErrorMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("receiver", "Got google maps error");

            // Acts only when a map fragment is already in the container, replacing it with a fresh
            // instance.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_my_car_map);

            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_my_car_map, SupportMapFragment.newInstance()).commit();

                // commit() runs the transaction later, so initMap is deferred 100 ms to let
                // findFragmentById see the new fragment; if it is still absent then, initMap adds
                // another one.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initMap();
                    }
                }, 100);
            }
        }
    };

    private void initMyCarDetailsFragment() {
        myCarDetailsFragment = new MyCarDetailsFragment();
        // commitAllowingStateLoss lets this run even after state is saved; manageSelection is
        // called right away, before the transaction has necessarily executed.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_my_car_slideup_fragment_container, myCarDetailsFragment).commitAllowingStateLoss();
        myCarDetailsFragment.manageSelection();
    }

    private void initMap() {
        try {
            // Reuses a map fragment already in the container, for example one from the layout or
            // one restored by the fragment manager, and creates one only when none is found. Any
            // exception is printed and swallowed, leaving the screen without a map.
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_my_car_map);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (mapFragment == null) {
                mapFragment = SupportMapFragment.newInstance();
                fragmentManager.beginTransaction().replace(R.id.fragment_my_car_map, mapFragment).commitAllowingStateLoss();
            }

            mapFragment.getMapAsync(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Passing viewListener connects the layout's buttons to the handlers below; the inflated
        // view becomes the content view in onCreate.
        setLayout((MyCarV1_1Layout) View.inflate(getMyActivity(), R.layout.activity_my_car_v1_1, null), viewListener);
        // The details fragment is created here, so myCarDetailsFragment exists before any
        // reservation event can call loadData on it.
        initMyCarDetailsFragment();
    }

    @Override
    public void initModel() {
        super.initModel();
        // A new model starts with no reservation loaded; its id stays 0 until the first successful
        // response.
        setModel(new MyCarV1_1Model());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_car, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean status = true;

        int id = item.getItemId();

        if (id == R.id.menu_my_car_refresh_action) {
            // Refresh repeats the request with the intent's reservation id and shows the progress
            // dialog again.
            callBackend();

        } else if (id == android.R.id.home) {
            onBackPressed();

        } else {
            status = super.onOptionsItemSelected(item);

        }

        return status;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stored before updateCarLocation because showMyCarMarkerOnMap does nothing while myMap is
        // null.
        myMap = googleMap;

        updateCarLocation();

        myMap.getUiSettings().setMapToolbarEnabled(true);
        myMap.getUiSettings().setAllGesturesEnabled(true);
        myMap.getUiSettings().setMyLocationButtonEnabled(true);
        myMap.getUiSettings().setZoomControlsEnabled(true);

        // enabling my location button
        if (ContextCompat.checkSelfPermission(getMyActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            myMap.setMyLocationEnabled(true);
        } else {
            // Permission to access the location is missing.
            ActivityCompat.requestPermissions(getMyActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_LOCATION_REQUEST_CODE);
        }
    }

    /**
     * The reservation's own location wins over the car's coordinates; with no reservation loaded
     * on this screen (the manager may hold an earlier screen's or an invalid one), nothing is drawn.
     */
    private void updateCarLocation() {

        LatLng location;

        // The model id is non-zero only after a successful response whose status is not
        // NO_RESERVATION. For example, a reservation with no location of its own falls back to the
        // car's lat/lng.
        if (getModel().getReservationId() != 0) {
            if (MyCarV1_1Manager.getInstance().getReservation().getLocation() != null) {
                location = new LatLng(MyCarV1_1Manager.getInstance().getReservation().getLocation().getLat(), MyCarV1_1Manager.getInstance().getReservation().getLocation().getLng());
                showMyCarMarkerOnMap(location);
            } else {
                location = new LatLng(MyCarV1_1Manager.getInstance().getReservation().getCar().getLat(), MyCarV1_1Manager.getInstance().getReservation().getCar().getLng());
                showMyCarMarkerOnMap(location);
            }
        }
    }

    private void showMyCarMarkerOnMap(LatLng latLng) {
        Log.i(TAG, "updateMarkersOnMapFixedLocations: update markers");
        // The reservation may arrive before the map; onMapReady draws the marker then.
        if (myMap == null) return;
        // Clearing first keeps exactly one marker; the camera then jumps to it at the user's
        // default zoom from preferences.
        myMap.clear();
        myMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(ViewUtils.getBitmapFromVectorDrawable(getMyActivity(), R.drawable.icc_place_one_small))));
        myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, UserPreferences.getDefaultZoom(getMyActivity())));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are left to the superclass. Empty results mean the
        // request was cancelled (onMapReady can ask twice), not denied.
        if (requestCode != MY_LOCATION_REQUEST_CODE || grantResults.length == 0) {
            return;
        }

        Log.e(TAG, "onRequestPermissionsResult");

        // PermissionUtils looks up the fine-location entry in the paired permissions and
        // grantResults arrays.
        if (PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Enable the my location layer if the permission has been granted.
            if (ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "onRequestPermissionsResult: permission not granted");
            }
            Log.e(TAG, "onRequestPermissionsResult: button enabled");
            // Turns on both the location layer and its button, the same as onMapReady does when
            // permission was already held.
            myMap.setMyLocationEnabled(true);
            myMap.getUiSettings().setMyLocationButtonEnabled(true);
        } else {
            // Display the missing permission error dialog when the fragments resume.
            locationPermissionDenied = true;
        }
    }

    /**
     * The Show callbacks only open the matching dialog in the layout; the others send the action.
     */
    private MyCarV1_1Layout.ViewListener viewListener = new MyCarV1_1Layout.ViewListener() {

        @Override
        public void onShowLockClicked() {
            getLayout().showLockDialog();
        }

        @Override
        public void onLockClicked() {

            // REST is the fallback when no reservation is held, the car is missing, or its
            // Bluetooth address is null or empty.
            if(MyCarV1_1Manager.getInstance().getReservation() != null) {

                Car car = MyCarV1_1Manager.getInstance().getReservation().getCar();

                // Lock over Bluetooth when the car has a Bluetooth address
                if(car != null && car.getBtAddress() != null && !car.getBtAddress().equals("")) {
                    MyCarBluetoothManager.getInstance().onBtLockClicked(getMyActivity(), car.getBtAddress());
                    return;
                }
            }

            // Sends the model's id, which is 0 when no reservation has loaded.
            new RestClient(getMyActivity()).MY_CAR_LOCK_CALL(getModel().getReservationId());
        }

        @Override
        public void onShowUnlockClicked() {
            getLayout().showUnlockDialog();
        }

        @Override
        public void onUnlockClicked() {

            if(MyCarV1_1Manager.getInstance().getReservation() != null){

                Car car = MyCarV1_1Manager.getInstance().getReservation().getCar();

                // Unlock over Bluetooth when the car has a Bluetooth address
                if(car != null && car.getBtAddress() != null && !car.getBtAddress().equals("")){
                    MyCarBluetoothManager.getInstance().onBtUnlockClicked(getMyActivity(), car.getBtAddress());
                    return;
                }
            }

            new RestClient(getMyActivity()).MY_CAR_UNLOCK_CALL(getModel().getReservationId());
        }

        @Override
        public void onShowStartReservationClicked() {
            getLayout().showStartReservationDialog();
        }

        @Override
        public void onStartReservationClicked() {
            // Starting and ending always go over REST; their results arrive in onStartReservation
            // and onEndReservation.
            new RestClient(getMyActivity()).MY_CAR_START_RESERVATION_CALL(getModel().getReservationId());
        }

        @Override
        public void onShowEndReservationClicked() {
            getLayout().showEndReservationDialog();
        }

        @Override
        public void onEndReservationClicked() {
            new RestClient(getMyActivity()).MY_CAR_END_RESERVATION_CALL(getModel().getReservationId());
        }

        @Override
        public void onCancelSuccess() {
            // Both cancel and end success close the screen through onBackPressed.
            onBackPressed();
        }

        @Override
        public void onReservationEndSuccess() {
            onBackPressed();
        }
    };

    @Subscribe
    public void onMyCarReceivedEvent(MyCarV1_1Message message) {

        // The progress dialog from callBackend is dismissed on every outcome, success or not.
        getLayout().dismissReserveProgressDialog();

        if(message != null && message.isSuccess()){

            Log.i(TAG, "received my car intent");

            MyCarStatus myCarStatus = MyCarV1_1Manager.getInstance().getReservation().getMyCarStatus();

            if (myCarStatus != null) {

                Log.i(TAG, "received my car status: " + myCarStatus.getValue());

                // NO_RESERVATION shows the invalid dialog and returns before the reset below, so
                // the model id keeps its previous value.
                if (myCarStatus == MyCarStatus.NO_RESERVATION) {
                    getLayout().showReservationInvalidDialog();
                } else {
                    // The id comes from the response, not the intent; it is set before
                    // updateCarLocation because that method checks it.
                    getModel().setReservationId(MyCarV1_1Manager.getInstance().getReservation().getReservation().getId(), true);
                    myCarDetailsFragment.loadData(MyCarV1_1Manager.getInstance().getReservation());
                    Log.i(TAG, "received my car transmission: " + MyCarV1_1Manager.getInstance().getReservation().getCarTemplate().getTransmission().getValue());
                    Log.i(TAG, "received my car transmission: " + MyCarV1_1Manager.getInstance().getReservation().getCarTemplate().getTransmission().toString());
                    updateCarLocation();
                }

                return;

            }
        }

        // A null message, a failure or a null status all reset the model id to 0, so actions send
        // 0 and updateCarLocation draws nothing.
        getModel().setReservationId(0, true);
    }

    @Subscribe
    public void onMyCarExtend(MyCarActionChangeTimeMessage message) {
        if(message.isSuccess()){
            // A successful time change reloads the reservation so the new times are shown.
            callBackend();
        }
    }

    @Subscribe
    public void onCancelAction(MyCarActionCancelMessage message) {
        if(message.isSuccess()){
            getLayout().showCanceledSuccessDialog();
        }
    }

    @Subscribe
    public void onStartReservation(MyCarActionStartReservationMessage message) {
        if(message.isSuccess())
            getLayout().showReservationStartedDialog();
    }

    @Subscribe
    public void onEndReservation(MyCarActionEndReservationMessage message) {
        if(message.isSuccess()){
            getLayout().showReservationEndedDialog();
        }
    }

    // Lock and unlock over REST: the outcome is shown to the user.
    @Subscribe
    public void onLockAction(MyCarActionLockMessage message) {
        // A failed message maps to FAILED_LOCK, so the dialog reports failure as well as success.
        getLayout().showLockChangeDialog(message.isSuccess() ? LockStatus.LOCKED : LockStatus.FAILED_LOCK);
    }

    @Subscribe
    public void onUnlockAction(MyCarActionUnlockMessage message) {
        getLayout().showLockChangeDialog(message.isSuccess() ? LockStatus.UNLOCKED : LockStatus.FAILED_UNLOCK);
    }

    /**
     * Called from onCreate, the refresh menu item and a successful extension; the request is built
     * with the application context, and the dialog is dismissed in onMyCarReceivedEvent.
     */
    public void callBackend(){
        (new RestClient(ApplicationInstacar.getContext())).MY_CAR_V1_1_CALL(reservationId);
        getLayout().showReserveProgressDialog();
    }
}
