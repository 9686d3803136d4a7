/*
 * Binds the main screen: a navigation drawer with a branded header, a toolbar with its drawer
 * toggle, and a top bar showing the search start and end times. Taps on the date blocks and drawer
 * items are passed to the host through the nested ViewListener. Data comes from the SearchManager
 * and ClientParamsManager singletons and from a MainModel. setModel registers this layout as the
 * model's change listener and redraws, and onChange redraws again on each model change, so
 * updateView is the single place that syncs widgets with state.
 */
package com.tallemex.instacar.views;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.models.MainModel;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;
import com.tallemex.instacar.views.custom.SmoothActionBarDrawerToggle;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainLayout extends NoInternetRelativeLayout<MainModel> implements OnChangeListener<MainModel> {

    private final String TAG = MainLayout.class.getName();
    /**
     * Two-line pattern, created in onFinishInflate, so it is null until inflation completes and
     * updateView must not run before then.
     */
    private SimpleDateFormat dateFormat;

    private DrawerLayout drawerLayout;
    private SmoothActionBarDrawerToggle navigationToggle;
    private NavigationView navigationView;
    private LinearLayout datesLinearLayout;
    private TextView startDateTextView;
    private TextView endDateTextView;
    private LinearLayout startDateLinearLayout;
    private LinearLayout endDateLinearLayout;
    private MenuItem promotionsMenuItem;
    private AppCompatImageView logoImageView;
    private AppCompatImageView logoBackgroundImageView;
    private RelativeLayout logoBackgroundRelativeLayout;

    public MainLayout(Context context) {
        super(context);
    }

    public MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Renders the weekday, month and day on the first line and the 12-hour time with AM/PM on
        // the second, using the device locale's names.
        this.dateFormat = new SimpleDateFormat("EEE, MMM dd\nh:mm a", Locale.getDefault());
    }

    @Override
    public int getNoInternetConnectionId() {
        // Gives the superclass the id of this screen's no-internet bar.
        return R.id.activity_main_no_internet_connection_bar;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Each lookup needs these ids in the inflated hierarchy; a missing id yields null, and the
        // setOnClickListener calls below would then throw.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        datesLinearLayout = (LinearLayout) findViewById(R.id.layout_topbar_date_time_picker_dates_linearlayout);
        startDateTextView = (TextView) findViewById(R.id.startDateView);
        startDateLinearLayout = (LinearLayout) findViewById(R.id.startDateLayout);
        startDateLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only forwards the tap; enableTimePickers can disable these blocks so taps stop
                // reaching the listener.
                getViewListener().onStartDateClicked();
            }
        });
        endDateTextView = (TextView) findViewById(R.id.endDateView);
        endDateLinearLayout = (LinearLayout) findViewById(R.id.endDateLayout);
        endDateLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onEndDateClicked();
            }
        });
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        toolbar = (Toolbar) findViewById(R.id.activity_main_toolbar);
        // One try block covers all toolbar and drawer setup, so if a step throws, every field
        // assigned after it stays null and the error is only printed.
        try {
            ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getContext()).getSupportActionBar().setHomeButtonEnabled(true);
            ((AppCompatActivity) getContext()).getSupportActionBar().setTitle("");

            navigationView = (NavigationView) findViewById(R.id.activity_main_navigationview);

            promotionsMenuItem = navigationView.getMenu().findItem(R.id.navigation_drawer_menu_promotions);

            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {
                    // The drawer closes first, so it is already closing when the listener switches
                    // views.
                    drawerLayout.closeDrawers();
                    if (menuItem.getItemId() == R.id.navigation_drawer_menu_map_view) {
                        return getViewListener().openSearchMapView();
                    } else if (menuItem.getItemId() == R.id.navigation_drawer_menu_list_view) {
                        return getViewListener().openSearchListView();
                    } else {
                        getViewListener().onNavigationDrawerItemClick(menuItem.getItemId());
                    }
                    // Other items return false whatever the listener returns, so NavigationView
                    // does not show them as the selected item.
                    return false;
                }
            });

            // The logo views live in the first header view of the drawer, not in this layout, so
            // they must be found through getHeaderView(0).
            logoImageView = (AppCompatImageView) navigationView.getHeaderView(0).findViewById(R.id.drawer_header_layout_logo_imageview);
            logoBackgroundImageView = (AppCompatImageView) navigationView.getHeaderView(0).findViewById(R.id.drawer_header_layout_background_imageview);
            logoBackgroundRelativeLayout = (RelativeLayout) navigationView.getHeaderView(0).findViewById(R.id.drawer_header_layout_background_relative_layout);

            navigationToggle = new SmoothActionBarDrawerToggle((AppCompatActivity) getContext(), drawerLayout, R.string.navigation_drawer_item_map_view, R.string.navigation_drawer_item_map_view);
            // syncState aligns the hamburger icon with the drawer's current open state;
            // registering the toggle as drawer listener lets it animate as the drawer slides.
            navigationToggle.syncState();
            navigationToggle.setDrawerIndicatorEnabled(true);
            drawerLayout.setDrawerListener(navigationToggle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables or disables both date blocks together so the start and end times can only be edited
     * as a pair.
     */
    public void enableTimePickers(boolean enable) {
        startDateLinearLayout.setEnabled(enable);
        endDateLinearLayout.setEnabled(enable);
    }

    @Override
    public void updateView() {
        super.updateView();
        // The search start and end are read as epoch milliseconds and formatted with the two-line
        // pattern; both texts are reset to black on each update.
        startDateTextView.setText(dateFormat.format(new Date(SearchManager.getInstance().getStart())));
        startDateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        endDateTextView.setText(dateFormat.format(new Date(SearchManager.getInstance().getEnd())));
        endDateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

        // Display view/hide depending on if reservations are allowed or not
        if (ClientParamsManager.getInstance().getClientParams().isAllowReservations()) {
            datesLinearLayout.setVisibility(View.VISIBLE);
            ((AppCompatActivity) getContext()).getSupportActionBar().setTitle("");
        } else {
            // Without reservations the dates bar is hidden and the toolbar shows the app name in
            // its place; with it the title is cleared so the bar stands alone.
            datesLinearLayout.setVisibility(View.GONE);
            ((AppCompatActivity) getContext()).getSupportActionBar().setTitle("Instacar");
        }

        // If toolbar setup failed before this item was found, promotionsMenuItem is null here.
        if (ClientParamsManager.getInstance().getClientParams().isShowPromotions()) {
            promotionsMenuItem.setVisible(true);
        } else {
            promotionsMenuItem.setVisible(false);
        }

        // Update logo and background
        ImageLoader.getInstance().displayImage(
                getModel().getLogoUrl(),
                logoImageView);

        // Hidden first on each update so a background shown earlier disappears when the model's
        // background URL becomes null or empty.
        logoBackgroundRelativeLayout.setVisibility(GONE);
        if (getModel().getLogoBackgroundUrl() != null && !getModel().getLogoBackgroundUrl().equals("")) {
            logoBackgroundRelativeLayout.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(
                    getModel().getLogoBackgroundUrl(),
                    logoBackgroundImageView);
        }
    }

    public void selectNavigationDrawerMapsItem() {
        // Marks the map entry as checked in the drawer menu.
        navigationView.setCheckedItem(R.id.navigation_drawer_menu_map_view);
    }

    @Override
    public void onChange() {
        // Any model change redraws the whole screen.
        updateView();
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    @Override
    public ViewListener getViewListener() {
        // The host must pass a MainLayout.ViewListener, or this cast throws ClassCastException on
        // the first tap.
        return (ViewListener) super.getViewListener();
    }

    @Override
    public void setModel(MainModel model) {
        super.setModel(model);
        // Registers for model changes before the first draw, so later changes trigger onChange.
        getModel().addListener(this);

        updateView();
    }

    public SmoothActionBarDrawerToggle getNavigationToggle() {
        return navigationToggle;
    }

    /**
     * Callbacks the host screen implements; the boolean returned by onNavigationDrawerItemClick is
     * not used by the drawer selection handler above, while the two open methods' results are.
     */
    public interface ViewListener extends BaseViewListener {
        public void loadMapsFragment();

        public void onDrawerOpened(View drawerView);
        public void onDrawerClosed(View drawerView);

        public void onStartDateClicked();
        public void onEndDateClicked();

        public boolean onNavigationDrawerItemClick(int itemId);

        public boolean openSearchListView();
        public boolean openSearchMapView();
    }

    public NavigationView getNavigationView() {
        return navigationView;
    }
}
