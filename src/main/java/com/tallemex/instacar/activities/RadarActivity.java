/*
 * Lets a logged-in user place, view and delete a circular radar zone on a Google map. The activity
 * needs non-zero latitude and longitude extras; with them it builds the layout and map, then asks
 * the backend for an existing radar. REST calls go out through RestClient, and their results come
 * back as EventBus messages handled by the @Subscribe methods. Those handlers dismiss the progress
 * dialog and either load the returned radar into the model or leave the screen. While the model's
 * expiresAt is 0, panning the map moves the zone's center, and every redraw clears the map before
 * adding one marker and one circle.
 */
package com.tallemex.instacar.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.base.NoInternetConnectionActivity;
import com.tallemex.instacar.models.RadarModel;
import com.tallemex.instacar.pojos.eventbus.radar.RadarDeleteMessage;
import com.tallemex.instacar.pojos.eventbus.radar.RadarGetMessage;
import com.tallemex.instacar.pojos.eventbus.radar.RadarPutMessage;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.RadarLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;

public class RadarActivity extends NoInternetConnectionActivity<RadarLayout, RadarLayout.ViewListener, RadarModel> implements OnMapReadyCallback {


    /**
     * Intent extra keys read by getCoordinates for the starting center.
     */
    public static final String KEY_LAT = "KEY_LAT";
    public static final String KEY_LNG = "KEY_LNG";
    private final String TAG = getClass().getName();
    /**
     * Null until onMapReady; drawCircle does nothing while it is null.
     */
    private GoogleMap mMap;
    private SupportMapFragment mapFragment;
    private RadarLayout.ViewListener viewListener = new RadarLayout.ViewListener() {

        // Stores the new radius, calls the model's update(true) and redraws the circle at the
        // current center.
        @Override
        public void onRadarChange(int radius) {
            getModel().setRadius(radius);
            getModel().update(true);
            drawCircle(new LatLng(getModel().getLat(), getModel().getLng()), getModel().getRadius());
        }

        // position indexes the list set in initModel, so 0 picks 1800000 ms (30 minutes) and 11
        // picks 36000000 ms (10 hours).
        @Override
        public void onDurationChange(int position) {
            getModel().setSelectedDuration(getModel().getDurationTimes().get(position));
        }

        // Latitude and longitude are narrowed to float for the call; the answer arrives as a
        // RadarPutMessage in onRadarCreated.
        @Override
        public void onCreateClicked() {
            getLayout().showPutProgressDialog();
            new RestClient(getMyActivity()).RADAR_PUT_CALL((float) getModel().getLat(), (float) getModel().getLng(), getModel().getSelectedDuration(), getModel().getRadius());
        }

        // The answer arrives as a RadarDeleteMessage in onRadarDelete.
        @Override
        public void onDeleteRadarClicked() {
            getLayout().showDeleteProgressDialog();
            new RestClient(getMyActivity()).RADAR_DELETE_CALL();
        }
    };

    @Override
    public void initLayout() {
        super.initLayout();
        setLayout((RadarLayout) View.inflate(getMyActivity(), R.layout.activity_radar, null), viewListener);
        // Puts the map fragment into this layout's container; onMapReady fires later, once the map
        // is available.
        initMap();

    }

    @Override
    public void initModel() {
        super.initModel();
        setModel(new RadarModel());
        // The radius starts at 300 metres, the unit drawCircle draws in, with a minimum of 100 and
        // a maximum of 500 stored alongside it.
        getModel().setRadius(300);
        getModel().setMaxRadius(500);
        getModel().setMinRadius(100);
        // Durations are milliseconds in steps of 1800000 (30 minutes): 0.5, 1, 1.5, 2, 3, 4, 5, 6,
        // 7, 8, 9 and 10 hours. A long operand in each product keeps the multiplication in long.
        getModel().setDurationTimes(new ArrayList<>(Arrays.asList(1800000L, 1800000 * 2L, 1800000 * 3L, 1800000L * 4, 1800000L * 6, 1800000L * 8, 1800000L * 10, 1800000L * 12, 1800000L * 14, 1800000 * 16L, 1800000L * 18, 1800000L * 20)));
    }

    /**
     * Copies the extras into the model and reports whether both are non-zero. A missing extra
     * reads as 0, so a point exactly on the equator or the prime meridian also counts as absent.
     * Without extras it returns false and leaves the model untouched.
     */
    private boolean getCoordinates() {
        boolean hasCoordinates = false;
        if (getIntent().getExtras() != null) {
            double lat = getIntent().getExtras().getDouble(KEY_LAT, 0);
            getModel().setLat(lat);
            double lng = getIntent().getExtras().getDouble(KEY_LNG, 0);
            getModel().setLng(lng);
            Log.i(TAG, "getCoordinates: " + lat + " " + lng);
            hasCoordinates = lat != 0 && lng != 0;
        }
        return hasCoordinates;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel();
        // Without coordinates, no layout is set and no backend call is made.
        if (getCoordinates()) {
            initLayout();
            setContentView(getLayout());
            callBackend();
        }
    }

    /**
     * The answer arrives as a RadarGetMessage in onRadarGet.
     */
    private void callBackend() {
        getLayout().showGetProgressDialog();
        new RestClient(getMyActivity()).RADAR_GET_CALL();
    }

    private void initMap() {
        try {
            mapFragment = (SupportMapFragment) getMyActivity().getSupportFragmentManager()
                    .findFragmentById(R.id.activity_radar_fragment_maps_map);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // When no fragment is already in the container, a new one is placed there;
            // commitAllowingStateLoss lets the commit go through even after state has been saved.
            if (mapFragment == null) {
                mapFragment = SupportMapFragment.newInstance();
                fragmentManager.beginTransaction().replace(
                        R.id.activity_radar_fragment_maps_map, mapFragment).commitAllowingStateLoss();
            }
            // onMapReady is called on this activity once the map is ready.
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
            // A failure is only logged, which leaves mMap null, so no circle is ever drawn.
            e.printStackTrace();
        }
    }

    @Override
    public boolean loginRequired() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setAllGesturesEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // setMyLocationEnabled needs one of the two location permissions, so it is turned on only
        // when either is held; nothing is requested here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        // Centres at zoom 15 on the model's point, which comes from the intent or, if the GET
        // answer arrived first, from the loaded radar.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(getModel().getLat(), getModel().getLng())).zoom(15).build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        drawCircle(new LatLng(getModel().getLat(), getModel().getLng()), getModel().getRadius());

        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // An expiresAt of 0 means no radar is loaded, so the zone's center follows the
                // map's center as the user pans; a loaded radar stays fixed.
                if (0 == getModel().getExpiresAt()) {
                    getModel().setLat(mMap.getCameraPosition().target.latitude);
                    getModel().setLng(mMap.getCameraPosition().target.longitude);
                    drawCircle(new LatLng(getModel().getLat(), getModel().getLng()), getModel().getRadius());
                }
            }
        });
    }

    public void drawCircle(LatLng latLng, int radiusInMeters) {
        if (mMap != null) {
            // Example: 0xFF112233 becomes 0x40112233, a fill at about a quarter opacity with the
            // same hue.
            int myColor = getMyActivity().getResources().getColor(R.color.colorPrimary);
            // Keep the RGB part and use an alpha of 0x40
            myColor = 0xffffff & myColor | 0x40000000;
            // Clearing first leaves exactly one marker and one circle on the map after each
            // redraw.
            mMap.clear();
            mMap.addMarker(new MarkerOptions().position(latLng)
                    .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(ViewUtils.getBitmapFromVectorDrawable(getMyActivity(),
                            R.drawable.ic_circle_black_12dp))));
            // The circle's radius is in metres, taken straight from radiusInMeters.
            mMap.addCircle(new CircleOptions()
                    .center(latLng)

                    .radius(radiusInMeters)
                    .strokeWidth(getMyActivity().getResources().getDimension(R.dimen.allowed_zone_stroke_width))
                    .strokeColor(getMyActivity().getResources().getColor(R.color.black))
                    .fillColor(myColor));
        }
    }

    @Subscribe
    public void onRadarCreated(RadarPutMessage message) {
        // The dialog is dismissed on every result; only success leaves the screen, while a failure
        // keeps it open for another try.
        getLayout().dismissProgressDialog();


        if (message.isSuccess()) {
            onBackPressed();
        }
    }

    @Subscribe
    public void onRadarGet(RadarGetMessage message) {
        getLayout().dismissProgressDialog();


        // A radar counts as existing only if the call succeeded and both of its coordinates are
        // non-zero.
        if (message.isSuccess() && message.getRadar().getLat() != 0 && message.getRadar().getLng() != 0) {
            getModel().setExpiresAt(message.getRadar().getExpiryTime());
            getModel().setLat(message.getRadar().getLat());
            getModel().setLng(message.getRadar().getLng());
            getModel().setRadius(message.getRadar().getRadius());
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(getModel().getLat(), getModel().getLng())).zoom(15).build();
            // The map may not be ready yet; in that case onMapReady later centres on these same
            // model values.
            if (mMap != null)
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            drawCircle(new LatLng(getModel().getLat(), getModel().getLng()), getModel().getRadius());
        } else {
            // Marks that there is no active radar, which lets onCameraIdle move the center.
            getModel().setExpiresAt(0);

        }
        // Runs in both branches, after the model's fields have been set.
        getModel().update(true);


    }

    @Subscribe
    public void onRadarDelete(RadarDeleteMessage message) {
        // As with creation, the dialog always closes, and only a successful delete leaves the
        // screen.
        getLayout().dismissProgressDialog();


        if (message.isSuccess()) {
            onBackPressed();
        }
    }


}
