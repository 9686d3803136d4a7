package com.tallemex.instacar.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.base.NoInternetConnectionActivity;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.models.MainModel;
import com.tallemex.instacar.pojos.NavigationDrawer;
import com.tallemex.instacar.pojos.eventbus.ClientParamsMessage;
import com.tallemex.instacar.pojos.eventbus.GotLogo;
import com.tallemex.instacar.pojos.eventbus.OpenCarInSearchMessage;
import com.tallemex.instacar.pojos.eventbus.SearchMessage;
import com.tallemex.instacar.pojos.interfaces.RootFragment;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.utils.Constants;
import com.tallemex.instacar.utils.TimeUtils;
import com.tallemex.instacar.utils.UserPreferences;
import com.tallemex.instacar.utils.Utils;
import com.tallemex.instacar.views.MainLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Calendar;
import java.util.Map;

/**
 * Start screen: the drawer, the search window bar and the map or list of cars. It fetches the
 * params (which start the first search), the client params and the allowed zones.
 */
public class MainActivity extends NoInternetConnectionActivity<MainLayout, MainLayout.ViewListener, MainModel> {

    // Car of a tapped radar notification (MyFirebaseMessagingService), opened once the search holds it.
    private long notifiedCarId;

    private MainLayout.ViewListener viewListener = new MainLayout.ViewListener() {
        @Override
        public void loadMapsFragment() {
            openSearchMapView();
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onStartDateClicked() {
            pickSearchTime(true);
        }

        @Override
        public void onEndDateClicked() {
            pickSearchTime(false);
        }

        @Override
        public boolean onNavigationDrawerItemClick(final int itemId) {
            // Opened once the drawer has had time to start closing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.openActivity(getMyActivity(), NavigationDrawer.navigationDrawerItemsActivitiesMap.get(itemId));
                }
            }, Constants.NAVDRAWER_LAUNCH_DELAY);
            return false;
        }

        @Override
        public boolean openSearchListView() {
            return showRootFragment(R.id.navigation_drawer_menu_list_view);
        }

        @Override
        public boolean openSearchMapView() {
            return showRootFragment(R.id.navigation_drawer_menu_map_view);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The drawer's fragments are the ones NavigationDrawer holds: no copies are restored.
        super.onCreate(null);
        initModel();
        initLayout();
        setContentView(getLayout());
        getViewListener().loadMapsFragment();
        getLayout().selectNavigationDrawerMapsItem();
        // The window can be changed once a search has given one.
        getLayout().enableTimePickers(false);
        notifiedCarId = getIntent().getLongExtra("KEY_NOTIFICATION_RADAR_CAR_AVAILABLE", 0);
        callBackend();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        notifiedCarId = intent.getLongExtra("KEY_NOTIFICATION_RADAR_CAR_AVAILABLE", 0);
        openNotifiedCar();
    }

    private void openNotifiedCar() {
        OpenCarInSearchMessage message = new OpenCarInSearchMessage(notifiedCarId);
        if (notifiedCarId != 0 && message.getCarId() != -1) {
            notifiedCarId = 0;
            EventBus.getDefault().post(message);
        }
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setLayout((MainLayout) View.inflate(getMyActivity(), R.layout.activity_main, null), viewListener);
    }

    @Override
    public void initModel() {
        super.initModel();
        setModel(new MainModel());
        getModel().setLogoUrl(UserPreferences.getLogo(getMyActivity()));
        getModel().setLogoBackgroundUrl(UserPreferences.getLogoBackground(getMyActivity()));
    }

    @Override
    public boolean loginRequired() {
        return false;
    }

    private void callBackend() {
        RestClient restClient = new RestClient(getMyActivity());
        restClient.PARAMS_CALL();
        restClient.CLIENT_PARAMS_CALL();
        restClient.ALLOWED_ZONES_CALL();
    }

    /**
     * Shows the drawer's fragment for the item and hides the other one; hidden fragments keep
     * their views, because the car panels live inside the map fragment's view. The map fragment
     * syncs its selection when shown (onHiddenChanged).
     */
    private boolean showRootFragment(int itemId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Map.Entry<Integer, RootFragment> entry : NavigationDrawer.navigationDrawerItemsMap.entrySet()) {
            RootFragment fragment = entry.getValue();
            if (entry.getKey() == itemId) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.activity_main_content_framelayout, fragment);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        return true;
    }

    /**
     * Date then time picker for one end of the search window, then a search with the new window.
     * A start at or after the end moves the end too, keeping the window's length; an end at or
     * before the start is ignored.
     */
    private void pickSearchTime(final boolean isStart) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(isStart ? SearchManager.getInstance().getStart() : SearchManager.getInstance().getEnd());
        new DatePickerDialog(getMyActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                new TimePickerDialog(getMyActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, TimeUtils.getQuarterMinutes(minute));
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        long start = SearchManager.getInstance().getStart();
                        long end = SearchManager.getInstance().getEnd();
                        long picked = calendar.getTimeInMillis();
                        if (isStart) {
                            if (end <= picked) {
                                end = picked + end - start;
                            }
                            start = picked;
                        } else if (picked > start) {
                            end = picked;
                        } else {
                            return;
                        }
                        getLayout().enableTimePickers(false);
                        new RestClient(getMyActivity()).SEARCH_CALL(SearchManager.getInstance().getLatitude(),
                                SearchManager.getInstance().getLongitude(), start, end);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Subscribe
    public void onSearch(SearchMessage message) {
        getModel().update(true);
        getLayout().enableTimePickers(true);
        openNotifiedCar();
    }

    @Subscribe
    public void onClientParams(ClientParamsMessage message) {
        // The date bar and the promotions item follow the client params.
        getModel().update(true);
    }

    @Subscribe
    public void onLogo(GotLogo message) {
        getModel().setLogoUrl(UserPreferences.getLogo(getMyActivity()));
        getModel().setLogoBackgroundUrl(UserPreferences.getLogoBackground(getMyActivity()), true);
    }

    @Subscribe
    public void onOpenCar(OpenCarInSearchMessage message) {
        // A car picked in the list, by QR code or elsewhere is shown on the map.
        viewListener.openSearchMapView();
        getLayout().selectNavigationDrawerMapsItem();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getLayout().getNavigationToggle().syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return getLayout().getNavigationToggle().onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            getLayout().closeDrawer();
            return;
        }
        for (RootFragment fragment : NavigationDrawer.navigationDrawerItemsMap.values()) {
            if (fragment.isVisible() && fragment.consumeOnBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The map asks for the location permission through this activity.
        NavigationDrawer.navigationDrawerItemsMap.get(R.id.navigation_drawer_menu_map_view)
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
