/*
 * Shows search results on a map and lets the user pick a car from it. Car data is read from the
 * SearchManager singleton: setUpClusterer rebuilds the cluster items from it and then reclusters,
 * both when the map becomes ready and when a SearchMessage arrives. Marker clicks open one of two
 * panels that share one slide-up container, the multi-car list or the reserve panel. The selected
 * car id lives in both SearchManager and the model, and manageSelection applies it only once the
 * map exists. Moving the search point (place search, own location) writes the new coordinates into
 * SearchManager and then calls callBackend.
 */
package com.tallemex.instacar.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.QrReadActivity;
import com.tallemex.instacar.activities.RadarActivity;
import com.tallemex.instacar.exceptions.UserNotLoggedInException;
import com.tallemex.instacar.managers.AllowedZonesManager;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.models.fragments.SearchFragmentModel;
import com.tallemex.instacar.pojos.AllowedZone;
import com.tallemex.instacar.pojos.Car;
import com.tallemex.instacar.pojos.ClusterItemCustom;
import com.tallemex.instacar.pojos.ClusterItemCustomRenderer;
import com.tallemex.instacar.pojos.enums.MarkerType;
import com.tallemex.instacar.pojos.eventbus.AllowedZonesMessage;
import com.tallemex.instacar.pojos.eventbus.ClientParamsMessage;
import com.tallemex.instacar.pojos.eventbus.GotLogo;
import com.tallemex.instacar.pojos.eventbus.MakeNewReservationMessage;
import com.tallemex.instacar.pojos.eventbus.MultipleCarClickedMessage;
import com.tallemex.instacar.pojos.eventbus.OpenCarInSearchMessage;
import com.tallemex.instacar.pojos.eventbus.SearchMessage;
import com.tallemex.instacar.pojos.interfaces.RootFragment;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.utils.PermissionUtils;
import com.tallemex.instacar.utils.UserPreferences;
import com.tallemex.instacar.utils.Utils;
import com.tallemex.instacar.views.fragments.SearchFragmentLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchFragment extends RootFragment<SearchFragmentLayout, SearchFragmentLayout.ViewListener, SearchFragmentModel> implements OnMapReadyCallback {
    public static final String KEY_VALUE = "KEY_VALUE";

    private final String TAG = getClass().getName();

    private SupportMapFragment mapFragment;
    private GoogleMap mMap;
    /**
     * True once the zone polygons are drawn on the current map; onDestroyView and onMapReady (for
     * a different map) reset it so the next map gets them again.
     */
    private boolean displayedAllowedZones;

    /**
     * Both panels share R.id.fragment_maps_slideup_fragment_container; initLayout creates new
     * instances for each view, and the click handlers show one and hide the other.
     */
    private ReserveFragment reserveFragment;
    private MultipleCarsFragment multipleCarsFragment;

    /**
     * The two request codes route results to onRequestPermissionsResult and onActivityResult
     * respectively.
     */
    private static final int MY_LOCATION_REQUEST_CODE = 101;
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 102;
    /**
     * Built lazily by setUpClusterer for the current mMap; nulled when the view or the map changes
     * so a stale map is never reused.
     */
    private ClusterManager<ClusterItemCustom> clusterManager;

    /**
     * Draws the items and maps each item to its marker; getMarker returns null for an item
     * currently drawn as part of a cluster.
     */
    private ClusterItemCustomRenderer renderer;

    /**
     * The item whose marker has the highlighted icon, so manageMarkerIcon can restore it; cleared
     * whenever the items are rebuilt because the old items are gone from the map.
     */
    private ClusterItemCustom lastClickedClusterItem;

    /**
     * Mirrors the items added to clusterManager, because manageSelection must search them for the
     * item holding the selected car; always cleared together with clearItems.
     */
    private ArrayList<ClusterItemCustom> clusterItemsList = new ArrayList<>();

    /**
     * Installed on the layout in initLayout, and also the target of the cluster manager's item
     * clicks, so taps on the layout and on the map share one routing.
     */
    private SearchFragmentLayout.ViewListener viewListener = new SearchFragmentLayout.ViewListener() {
        @Override
        public boolean onMarkerClick(ClusterItemCustom clusterItemCustom) {
            // The highlight changes before routing, so even an item that ends in the unknown
            // branch gets the selected icon.
            manageMarkerIcon(clusterItemCustom);
            boolean clickConsumed = false;
            // A location item with several cars opens the list, e.g. a location with 3 cars; a
            // location item holding one car falls through to the car branch below.
            if (MarkerType.LOCATION.equals(clusterItemCustom.getMarkerType()) && clusterItemCustom.getCars().size() > 1) {
                //location
                onShowLocationClicked((ArrayList<Car>) clusterItemCustom.getCars());
                clickConsumed = true;
            } else {
                if (MarkerType.CAR.equals(clusterItemCustom.getMarkerType()) || clusterItemCustom.getCars().size() == 1) {
                    //car
                    EventBus.getDefault().post(new OpenCarInSearchMessage(clusterItemCustom.getCar().getId()));
                    // Returning true consumes the marker click, so the map skips its default
                    // handling of it.
                    clickConsumed = true;
                } else {
                    //unknown
                    Log.i(TAG, "onMarkerClick: unknown");
                    // Here the click is not consumed, so the map's default marker behaviour still
                    // runs.
                    Toast.makeText(getMyFragmentActivity(), "Location unknown :(", Toast.LENGTH_LONG).show();
                }
            }
            return clickConsumed;
        }

        @Override
        public void onSearchLocationClick() {
            findPlace();
        }

        @Override
        public void onMyLocationClicked() {
            // Either location permission is enough; without one the button does nothing and no
            // permission is requested from here.
            if (ActivityCompat.checkSelfPermission(getMyFragmentActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getMyFragmentActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationManager locationManager = (LocationManager) getMyFragmentActivity().getSystemService(Context.LOCATION_SERVICE);

                    Criteria criteria = new Criteria();
                    // An enabled provider when there is one (a disabled one gives no fix); with
                    // none, any provider, whose fix is then null and the camera stays.
                    String provider = locationManager.getBestProvider(criteria, locationManager.getBestProvider(criteria, true) != null);
                    Location location = locationManager.getLastKnownLocation(provider);

                    if (location != null) {
                        LatLng userLocation = new LatLng(location.getLatitude(), location.getLongitude());
                        // Camera, SearchManager coordinates and the new search move together;
                        // callBackend reads the latitude and longitude stored just before it.
                        moveMapToLocation(userLocation);
                        SearchManager.getInstance().setLatitude(location.getLatitude());
                        SearchManager.getInstance().setLongitude(location.getLongitude());
                        callBackend();
                    }

                    // The shown location name is cleared even when no fix was found.
                    getModel().setLocationName("", true);
                }
        }

        @Override
        public void onQRClicked() {
            Utils.openActivity(getMyFragmentActivity(),new QrReadActivity());
        }

        @Override
        public void onReserveClick() {
            EventBus.getDefault().post(new MakeNewReservationMessage());
        }

        @Override
        public void onRadarClick() {
            // The radar opens at the current camera target, so it needs a ready map with a
            // position.
            if (mMap != null && (mMap.getCameraPosition() != null) && (mMap.getCameraPosition().target != null)) {
                try {
                    // If this throws UserNotLoggedInException, the radar activity is not started
                    // and the trace is only printed.
                    Utils.checkUserNotLoggedIn(getMyFragmentActivity());
                    Intent intent = new Intent(getMyFragmentActivity(), RadarActivity.class);
                    intent.putExtra(RadarActivity.KEY_LAT, mMap.getCameraPosition().target.latitude);
                    intent.putExtra(RadarActivity.KEY_LNG, mMap.getCameraPosition().target.longitude);
                    getMyFragmentActivity().startActivity(intent);
                } catch (UserNotLoggedInException e) {
                    e.printStackTrace();                }
            }
        }
    };
    /**
     * Set by a denied permission result and consumed in onResume, which shows the dialog and then
     * resets the flag, so each denial shows it once.
     */
    private boolean mLocationPermissionDenied=false;

    /**
     * The model is created in the constructor because onCreate already uses getModel() through
     * manageSelection, before any view exists.
     */
    public SearchFragment() {
        initModel();
    }

    @Subscribe
    public void onMultipleCarClickedEvent(MultipleCarClickedMessage event) {
        onShowCarClicked(event.getCar());
    }

    /**
     * Opens the list for one location. inputList must not be empty: the location id of its first
     * car picks the camera target.
     */
    private void onShowLocationClicked(ArrayList<Car> inputList) {
        Log.i(TAG, "onMarkerClick: location");
        // A panel already in the container is only shown; otherwise it is added.
        // commitAllowingStateLoss lets these run even after the activity state has been saved.
        if (isInSlideUp(multipleCarsFragment)) {
            getMyFragmentActivity().getSupportFragmentManager().beginTransaction().show(multipleCarsFragment).commitAllowingStateLoss();
        } else {
            getMyFragmentActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_maps_slideup_fragment_container, multipleCarsFragment).commitAllowingStateLoss();
        }

        if (reserveFragment != null) {
            if (isInSlideUp(reserveFragment)) {
                getMyFragmentActivity().getSupportFragmentManager().beginTransaction().hide(reserveFragment).commitAllowingStateLoss();
            }
        }

        if (reserveFragment != null) {
            // Clearing the reserve panel's and SearchManager's selection keeps a previously chosen
            // car from being re-applied by a later manageSelection; 0 means no selection.
            reserveFragment.manageUnselection();
        }
        SearchManager.getInstance().setSelectedCarId(0);

        multipleCarsFragment.loadCars(inputList);

        getLayout().showSlideUpLayoutBig();
        getLayout().hideReserveButton();
        // All cars in the list share one location, so the first car's location id is enough to
        // centre the map.
        moveMapToLocation(new LatLng(SearchManager.getInstance().getLocationById(inputList.get(0).getLocationId()).getLat(), SearchManager.getInstance().getLocationById(inputList.get(0).getLocationId()).getLng()));

    }

    /** Whether the panel fragment was put in the slide-up container, its transaction done or still queued (a removed fragment loses its id). */
    private boolean isInSlideUp(Fragment fragment) {
        return fragment.getId() == R.id.fragment_maps_slideup_fragment_container;
    }

    /**
     * The reverse of onShowLocationClicked: shows the reserve panel and hides the list. The model
     * id must be set before moveMapToSelectedCarLocation, because that method copies the model id
     * into SearchManager.
     */
    private void onShowCarClicked(Car inputCar) {
        if (isInSlideUp(reserveFragment)) {
            getMyFragmentActivity().getSupportFragmentManager().beginTransaction().show(reserveFragment).commitAllowingStateLoss();
        } else {
            getMyFragmentActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_maps_slideup_fragment_container, reserveFragment).commitAllowingStateLoss();
        }

        if (multipleCarsFragment != null) {

            if (isInSlideUp(multipleCarsFragment)) {
                getMyFragmentActivity().getSupportFragmentManager().beginTransaction().hide(multipleCarsFragment).commitAllowingStateLoss();
            }
        }

        if (multipleCarsFragment != null) {
            multipleCarsFragment.manageUnselection();
        }


        getModel().setSelectedCarId(inputCar.getId());
        reserveFragment.loadCar(getModel().getSelectedCarId());
        getLayout().showSlideUpLayout();
        moveMapToSelectedCarLocation();
    }

    /**
     * Restores the normal icon of the previous item and gives the selected icon to the new one;
     * passing null, as a map click does, just clears the highlight.
     */
    private void manageMarkerIcon(ClusterItemCustom inputClicked) {
        // An item drawn inside a cluster has no marker of its own.
        if (lastClickedClusterItem != null && renderer.getMarker(lastClickedClusterItem) != null) {
            renderer.getMarker(lastClickedClusterItem).setIcon(ClusterItemCustomRenderer.getIconForMarker(getMyFragmentActivity(), lastClickedClusterItem, false));
        }
        if (inputClicked != null && renderer.getMarker(inputClicked) != null) {
            renderer.getMarker(inputClicked).setIcon(ClusterItemCustomRenderer.getIconForMarker(getMyFragmentActivity(), inputClicked, true));
        }
        // The item is remembered even without a marker of its own, so its icon can be reset after
        // a later click.
        lastClickedClusterItem = inputClicked;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creation issues the first search only when SearchManager has neither a start nor an end
        // value; otherwise no call is made here.
        if(SearchManager.getInstance().getStart()!=0 || SearchManager.getInstance().getEnd()!=0){

        } else {
            callBackend();
        }


        // Registered in onCreate and unregistered in onDestroy; the receiver swaps the map
        // fragment when a "maps_error_event" broadcast arrives.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(googleMapErrorMessageReceiver, new IntentFilter("maps_error_event"));
        // No map exists yet, so this normally just marks the selection as pending; onMapReady
        // applies it later.
        manageSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This instance outlives its activity (NavigationDrawer keeps it), so the next view starts
        // with a new map, clusters and zones.
        mMap = null;
        clusterManager = null;
        displayedAllowedZones = false;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(googleMapErrorMessageReceiver);
        super.onDestroy();
    }

    /**
     * Opens the full-screen place search, biased to a box 0.2 degrees each way around the model
     * location. For example, a centre of (40.4, -3.7) gives the bounds (40.2, -3.9) to (40.6,
     * -3.5). The current name is prefilled through the "initial_query" extra. If Play services are
     * missing or need repair, the exceptions are caught and nothing opens. The chosen place comes
     * back in onActivityResult.
     */
    public void findPlace() {

        AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(2)
                .build();
        double delta = 0.2;
        try {

            PlaceAutocomplete.IntentBuilder builder = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN);
            if (getModel().getLocationLatLng() != null) {
                builder.setBoundsBias(new LatLngBounds(
                        new LatLng(getModel().getLocationLatLng().latitude - delta, getModel().getLocationLatLng().longitude - delta), new LatLng(getModel().getLocationLatLng().latitude + delta, getModel().getLocationLatLng().longitude + delta)));
            }


            Intent intent = builder.build(getMyFragmentActivity());
            intent.putExtra("initial_query", getModel().getLocationName());
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException e) {
        } catch (GooglePlayServicesNotAvailableException e) {
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onDestroyView drops mMap, so a resumed view may need to request the map again.
        setUpMapIfNeeded();

        // The denial dialog is shown here, from the resume, and not inside the permission
        // callback.
        if (mLocationPermissionDenied) {
            // Permission was not granted, display error dialog.
            PermissionUtils.PermissionDeniedDialog
                    .newInstance(false).show(getMyFragmentActivity().getSupportFragmentManager(), "dialog");
            mLocationPermissionDenied = false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean consumeOnBackPressed() {
        boolean backEventConsumed = false;
        if (getLayout().isSlideUpFullScreen()) {
            getLayout().collapseSlideUpLayout();
            backEventConsumed = true;
        } else if (getLayout().isSlideUpVisible()) {
            getLayout().hideSlideUpViewLayout();
            SearchManager.getInstance().setSelectedCarId(0);
            getModel().setSelectedCarId(0);
            backEventConsumed = true;
        } else {
            backEventConsumed = super.consumeOnBackPressed();
        }
        return backEventConsumed;
    }

    @Override
    public void callBackend() {
        if(getMyFragmentActivity()!=null){

            if(SearchManager.getInstance().isCalledBackend()){
                RestClient restClient = new RestClient(getMyFragmentActivity());
                restClient.SEARCH_CALL(SearchManager.getInstance().getLatitude(),SearchManager.getInstance().getLongitude(),SearchManager.getInstance().getStart(),SearchManager.getInstance().getEnd());            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The map is not ready at this point, so manageSelection usually only marks the work as
        // pending until onMapReady runs it again.
        initLayout(inflater, container);
        manageSelection();
        return getLayout();
    }

    @Override
    public void initLayout(LayoutInflater inflater, ViewGroup container) {
        // The view listener is wired in here, before the map and panels that route events back
        // through it are set up.
        setLayout((SearchFragmentLayout) inflater.inflate(R.layout.fragment_search, container, false), viewListener);

        // initMap only starts the async map request; both panels then go through replace into the
        // same container, so the later replace holds it.
        initMap();
        initReserveFragment();
        initMultipleCarsFragment();
    }


    @Override
    public void initModel() {
        setModel(new SearchFragmentModel());
    }

    private void initMultipleCarsFragment() {
        multipleCarsFragment = new MultipleCarsFragment();
        getMyFragmentActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_maps_slideup_fragment_container, multipleCarsFragment).commitAllowingStateLoss();
        multipleCarsFragment.manageSelection();

    }

    private void initReserveFragment() {
        reserveFragment = new ReserveFragment();
        getMyFragmentActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_maps_slideup_fragment_container, reserveFragment).commitAllowingStateLoss();
        reserveFragment.manageSelection();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager by reflection, so the
            // next attach of this reused instance builds a new child manager. If the field is
            // missing or inaccessible, detach fails with a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    private void initMap() {
        try {
            // An existing map fragment in the child manager is reused; a new one is created only
            // when none is found. getMapAsync then delivers the map to onMapReady.
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_maps_map);
            FragmentManager fm = getChildFragmentManager();

            if (mapFragment == null) {
                mapFragment = SupportMapFragment.newInstance();
                fm.beginTransaction().replace(R.id.fragment_maps_map, mapFragment).commitAllowingStateLoss();
            }
            mapFragment.getMapAsync(this);

        } catch (Exception e) {
            // Any failure here is only printed, which leaves mMap null until a later
            // setUpMapIfNeeded.
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onSearchMessage(SearchMessage event) {
        // onReceivedSearch also subscribes to SearchMessage, so a successful search rebuilds the
        // markers twice and a failed one rebuilds them once.
        if (event.isSuccess()) {
            setUpClusterer();
        }

    }


    @Subscribe
    public void onParamsMessage(GotLogo event) {
        // On a first start the map was placed before the params gave the default position.
        if (event.isSuccess() && mMap != null) {
            moveMapToLocation(new LatLng(SearchManager.getInstance().getLatitude(), SearchManager.getInstance().getLongitude()));
        }
    }

    @Subscribe
    public void onClientParamsMessage(ClientParamsMessage event) {
        // The QR and radar actions follow the client params.
        getModel().update(true);
    }

    @Subscribe
    public void onAllowedZonesMessage(AllowedZonesMessage event) {
        // Whether zones are drawn again is decided inside showAllowedZones.
        if (event.isSuccess()) {
            showAllowedZones();
        }

    }
    @Override
    public void manageSelection(){
        super.manageSelection();
        // The flag is reset first and set again only in the else branch, so it ends true only when
        // the selection could not be applied.
        getModel().setPendingManageSelection(false);
        Log.i(TAG, "manageSelection notif1: "+ SearchManager.getInstance().getSelectedCarId());
        if(getMyFragmentActivity()!=null && mMap!=null){
            Log.i(TAG, "manageSelection notif2: "+ SearchManager.getInstance().getSelectedCarId());
            if(getModel() != null){
                getModel().setSelectedCarId(SearchManager.getInstance().getSelectedCarId());
                if(getModel().getSelectedCarId() !=0){
                    Log.i(TAG, "manageSelection notif: displaying car");
                    if (isInSlideUp(reserveFragment)) {
                        getMyFragmentActivity().getSupportFragmentManager().beginTransaction().show(reserveFragment).commitAllowingStateLoss();
                    } else {
                        getMyFragmentActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_maps_slideup_fragment_container, reserveFragment).commitAllowingStateLoss();
                    }

                    if (multipleCarsFragment != null) {

                        if (isInSlideUp(multipleCarsFragment)) {
                            getMyFragmentActivity().getSupportFragmentManager().beginTransaction().hide(multipleCarsFragment).commitAllowingStateLoss();
                        }
                    }

                    if (multipleCarsFragment != null) {
                        multipleCarsFragment.manageUnselection();
                    }


                    reserveFragment.loadCar(getModel().getSelectedCarId());
                    getLayout().showSlideUpLayout();
                    moveMapToSelectedCarLocation();
                    ClusterItemCustom clusterItemCustomSelected=null;
                    boolean carSelected=false;
                    // The inner break stops at the matching car; carSelected then stops the outer
                    // loop at that item.
                    for (ClusterItemCustom clusterItemCustom : clusterItemsList) {
                        for (Car car : clusterItemCustom.getCars()) {
                            if(car.getId()==getModel().getSelectedCarId()){
                                carSelected=true;
                                break;
                            }
                        }
                        if(carSelected){
                            clusterItemCustomSelected=clusterItemCustom;
                            break;
                        }
                    }
                    // No item is found when the car is missing from the current markers, e.g.
                    // before search results arrive; the panel still opens, just without a
                    // highlight.
                    if(clusterItemCustomSelected!=null){
                        manageMarkerIcon(clusterItemCustomSelected);
                    }
                }

            }
        } else {
            getModel().setPendingManageSelection(true);
        }

    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: " + requestCode);
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(getMyFragmentActivity(), data);
                Log.i(TAG, "Place: " + place.getName());
                moveMapToLocation(place.getLatLng());
                getModel().setLocationLatLng(place.getLatLng());
                getModel().setLocationName(place.getName().toString(), true);
                SearchManager.getInstance().setLatitude(place.getLatLng().latitude);
                SearchManager.getInstance().setLongitude(place.getLatLng().longitude);
                callBackend();

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(getMyFragmentActivity(), data);
                Log.i(TAG, status.getStatusMessage());
            }
        }
        getLayout().dismissReserveProgressDialog();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // A new map (the fragment is replaced after a maps error) gets its own clusters and zones.
        if (googleMap != mMap) {
            clusterManager = null;
            displayedAllowedZones = false;
        }
        mMap = googleMap;

        // The start position comes from UserPreferences; onParamsMessage recentres later if the
        // params arrive after this.
        final LatLng defaultLocation = new LatLng(UserPreferences.getDefaultLatitude(getMyFragmentActivity()), UserPreferences.getDefaultLongitude(getMyFragmentActivity()));
        setUpClusterer();
        showAllowedZones();
        mMap.getUiSettings().setMapToolbarEnabled(true);
        mMap.getUiSettings().setAllGesturesEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(true);

        // moveCamera jumps straight there and bypasses changeCamera, so the model location is set
        // by hand on the next line.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, UserPreferences.getDefaultZoom(getMyFragmentActivity())));
        getModel().setLocationLatLng(defaultLocation);


        if (ContextCompat.checkSelfPermission(getMyFragmentActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        } else {
            // The request uses MY_LOCATION_REQUEST_CODE, the code checked in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(getMyFragmentActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_LOCATION_REQUEST_CODE);
        }
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map clears the selection in the model and SearchManager, closes
                // the panel and removes the marker highlight.
                getModel().setSelectedCarId(0);
                SearchManager.getInstance().setSelectedCarId(0);
                getLayout().hideSlideUpViewLayout();
                manageMarkerIcon(null);
            }
        });
        // The old highlighted item belonged to the previous map, so it is dropped before a pending
        // selection is applied.
        lastClickedClusterItem = null;
        manageSelection();

    }

    /**
     * Fixed locations are added first and free-floating cars second; together they cover each car
     * exactly once.
     */
    private void updateMarkersOnMap() {

        updateMarkersOnMapFixedLocations();
        updateMarkersOnMapFreeFloating();
    }


    /**
     * Each car without a location id (null or 0) gets its own item at the position
     * SearchManager.getCarLocation returns for it.
     */
    private void updateMarkersOnMapFreeFloating() {
        Log.i(TAG, "updateMarkersOnMapFixedLocations: update markers");
        ClusterItemCustom clusterItem;
        if(SearchManager.getInstance().getCars()!=null){
            for (Car car : SearchManager.getInstance().getCars()) {
                if (car.getLocationId() == null || car.getLocationId() == 0) {

                    clusterItem = new ClusterItemCustom(SearchManager.getInstance().getCarLocation(car).getLat(),SearchManager.getInstance().getCarLocation(car).getLng(),MarkerType.LOCATION,car);
                    clusterManager.addItem(clusterItem);
                    clusterItemsList.add(clusterItem);
                }
            }
        }
    }

    /**
     * Makes one item per distinct location id that carries all cars of that location; the HashSet
     * skips repeats. For example, cars A (location 5), B (5), C (8) and D (none) give items for 5
     * (A, B) and 8 (C), and D is left to the free-floating pass.
     */
    private void updateMarkersOnMapFixedLocations() {
        ClusterItemCustom clusterItem;
        HashSet<Long> addedLocations = new HashSet<>();
        if(SearchManager.getInstance().getCars()!=null){
            for (Car car : SearchManager.getInstance().getCars()) {
                com.tallemex.instacar.pojos.Location location = SearchManager.getInstance().getCarLocation(car);
                Log.i(TAG, "updateMarkersOnMapFixedLocations: new marker: " + location.getLat()+" "+location.getLng());
                if (car.getLocationId() != null && car.getLocationId() != 0 && addedLocations.contains(car.getLocationId()) == false) {

                    clusterItem = new ClusterItemCustom(MarkerType.LOCATION,SearchManager.getInstance().getCarsFromLocation(car.getLocationId()), SearchManager.getInstance().getLocationById(car.getLocationId()));
                    clusterManager.addItem(clusterItem);
                    clusterItemsList.add(clusterItem);
                    addedLocations.add(car.getLocationId());
                }
            }
        }
    }

    /**
     * Does nothing without a map. The manager, renderer and listeners are created once per map.
     * Every call clears the items, the mirror list and the highlight, rebuilds them from
     * SearchManager and reclusters.
     */
    private void setUpClusterer() {
        if (mMap != null) {
            if (clusterManager == null) {
                clusterManager = new ClusterManager<>(getMyFragmentActivity(), mMap);
                clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<ClusterItemCustom>() {
                    @Override
                    public boolean onClusterItemClick(ClusterItemCustom clusterItemCustom) {
                        return viewListener.onMarkerClick(clusterItemCustom);
                    }
                });
                renderer = new ClusterItemCustomRenderer(getMyFragmentActivity(), mMap, clusterManager);

                clusterManager.setRenderer(renderer);

                clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ClusterItemCustom>() {
                    @Override
                    public boolean onClusterClick(Cluster<ClusterItemCustom> cluster) {
                        // A cluster tap zooms two levels in on it, e.g. from 12 to 14; returning
                        // true consumes the tap.
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(cluster.getPosition()).zoom(mMap.getCameraPosition().zoom + 2).build();
                        changeCamera(cluster.getPosition(), CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        return true;
                    }
                });
            }

            clusterManager.clearItems();
            clusterItemsList.clear();
            lastClickedClusterItem = null;
            // The manager is set as the camera listener so it reclusters on zoom changes, and as
            // the marker listener so it forwards taps to the item and cluster listeners above.
            mMap.setOnCameraChangeListener(clusterManager);
            mMap.setOnMarkerClickListener(clusterManager);

            updateMarkersOnMap();
            clusterManager.cluster();
        }
    }


    public void setMyLocationButtonEnabled(View view) {
        if (mMap != null) {
            if (ContextCompat.checkSelfPermission(getMyFragmentActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
            }
            else
            {
                // Without fine-location permission this defers to requestLocationPermission, which
                // acts only when a rationale should be shown.
                requestLocationPermission(MY_LOCATION_REQUEST_CODE);
            }
        }
    }

    /**
     * Shows the rationale dialog for the fine location permission when a rationale needs to be
     * displayed.
     */
    public void requestLocationPermission(int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getMyFragmentActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {

            PermissionUtils.RationaleDialog.newInstance(requestCode, false).show(getMyFragmentActivity().getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_LOCATION_REQUEST_CODE) {
            Log.e(TAG, "onRequestPermissionsResult");
            if (PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // This second check only logs; the layer is enabled either way.
                if (ActivityCompat.checkSelfPermission(getMyFragmentActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "onRequestPermissionsResult: permission not granted");
                }
                Log.e(TAG, "onRequestPermissionsResult: button enabled");
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
            } else {
                // Permission was not granted, display error dialog on resume.
                mLocationPermissionDenied = true;
            }
        }
    }

    @Subscribe
    public void onReceivedSearch(SearchMessage event) {
        Log.i(TAG, "onReceivedSearch: " + event.isSuccess());
        setUpClusterer();
        getModel().update(true);
    }

    /**
     * Moves the camera to the point using the larger of the default and current zooms, so it never
     * zooms out. With a default of 14, a current zoom of 16 stays 16 and a current zoom of 11
     * becomes 14. mMap must not be null.
     */
    public void moveMapToLocation(LatLng position) {
        float zoom = UserPreferences.getDefaultZoom(getMyFragmentActivity());
        if (zoom < mMap.getCameraPosition().zoom) {
            zoom = mMap.getCameraPosition().zoom;
        }

        CameraPosition cameraPosition = new CameraPosition.Builder().target(position).zoom(zoom).build();
        changeCamera(position, CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Copies the model's selected id into SearchManager, then centres on that car; with no known
     * location the camera stays where it is.
     */
    public void moveMapToSelectedCarLocation() {
        SearchManager.getInstance().setSelectedCarId(getModel().getSelectedCarId());
        if (SearchManager.getInstance().getSelectedCarLocation() != null) {
            LatLng latLng = new LatLng(SearchManager.getInstance().getSelectedCarLocation().getLat(), SearchManager.getInstance().getSelectedCarLocation().getLng());
            moveMapToLocation(latLng);
        }

    }

    /**
     * Every animated move goes through here, so the model location follows the camera target;
     * findPlace uses it as the centre of its bias box.
     */
    private void changeCamera(LatLng target, CameraUpdate update, GoogleMap.CancelableCallback callback) {
        mMap.animateCamera(update, callback);
        getModel().setLocationLatLng(target);
    }

    private void showAllowedZones() {
        PolygonOptions rectOptions = new PolygonOptions().clickable(false);
        // Drawn once per map. An empty zone list leaves the flag unset, so a later
        // AllowedZonesMessage can still draw them.
        if (!displayedAllowedZones && mMap != null && AllowedZonesManager.getAllowedZonesManager().getAllowedZones().size() > 0) {
            displayedAllowedZones = true;
            Log.i(TAG, "showAllowedZones: " + AllowedZonesManager.getAllowedZonesManager().getAllowedZones().size());
            for (AllowedZone allowedZone : AllowedZonesManager.getAllowedZonesManager().getAllowedZones()) {
                for (List<LatLng> polygon : AllowedZonesManager.getAllowedZonesManager().getPolygon(allowedZone)) {

                    mMap.addPolygon(new PolygonOptions().addAll(polygon).fillColor(Color.parseColor(allowedZone.getColor())).strokeWidth(getMyFragmentActivity().getResources().getDimension(R.dimen.allowed_zone_stroke_width)).strokeColor(Color.BLACK));
                }
            }
        }
    }

    /**
     * Only requests a map when none is held; onMapReady stores it.
     */
    private void setUpMapIfNeeded() {
        if (mMap == null) {
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * On a maps error, a map fragment that is present is replaced by a new SupportMapFragment. A
     * Handler then runs initMap 100 ms later, which looks the map up by id and requests its map.
     * onMapReady then sees a different GoogleMap and resets the clusters and zones.
     */
    private BroadcastReceiver googleMapErrorMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("receiver", "Got google maps error");
            Fragment mapFragment = getChildFragmentManager().findFragmentById(R.id.fragment_maps_map);
            if (mapFragment != null) {
                getChildFragmentManager().beginTransaction().replace(R.id.fragment_maps_map, SupportMapFragment.newInstance()).commit();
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
    @Subscribe
    public void onQrRead(OpenCarInSearchMessage message) {
        // An id of -1 is ignored and leaves the current selection unchanged.
        if(message.getCarId()!=-1){
            SearchManager.getInstance().setSelectedCarId(message.getCarId());
            // While the list is shown, MainActivity shows this map and onHiddenChanged selects.
            if (!isHidden()) {
                manageSelection();
            }
        }

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
           manageSelection();
        }
    }
}
