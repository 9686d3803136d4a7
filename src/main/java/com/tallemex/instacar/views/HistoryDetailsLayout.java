/*
 * Shows the details of one past trip: car image and names, pickup and drop-off times and
 * addresses, duration, distance, car attributes and a price breakdown. Inflation ends in
 * onFinishInflate, which runs initLayout to bind every view field, so those fields are null until
 * then. loadTrip fills all views from the given Trip plus the car template held by the
 * HistoryManager singleton, and it is the only method here that writes trip data. setModel
 * subscribes the layout to the model, so later model changes arrive through onChange and
 * updateView.
 */
package com.tallemex.instacar.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.HistoryManager;
import com.tallemex.instacar.models.HistoryDetailsModel;
import com.tallemex.instacar.pojos.Car;
import com.tallemex.instacar.pojos.CarTemplate;
import com.tallemex.instacar.pojos.Trip;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.Formatter;
import com.tallemex.instacar.utils.Utils;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HistoryDetailsLayout extends NoInternetRelativeLayout<HistoryDetailsModel> implements OnChangeListener<HistoryDetailsModel> {
    private final String TAG = this.getClass().getName();

    //region Views
    private AppCompatImageView carImageView;
    private TextView carMakeAndModelTextView;
    private TextView carNameTextView;
    private TextView startDateTextView;
    private TextView startAddressTextView;
    private TextView endDateTextView;
    private TextView endAddressTextView;
    private TextView durationTextView;
    private TextView distanceDrivenTextView;
    private TextView fuelRechargedTextView;
    private TextView licensePlateTextView;
    private TextView transmissionTextView;
    private TextView fuelTypeTextView;

    private TextView priceTotalTextView;
    private TextView priceTimeTextView;
    private TextView priceDistanceTextView;
    private TextView priceOptionalsTextView;
    private TextView priceTaxesTextView;
    private TextView priceFeesTextView;
    private TextView priceDiscountTextView;
    //endregion
    //region Constructors

    public HistoryDetailsLayout(Context context) {
        super(context);
    }

    public HistoryDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //endregion
    //region Lifecycle methods
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must follow super.onFinishInflate so the child views exist when findViewById
        // runs. loadTrip dereferences these fields without checks, so it must not run before this
        // point.
        initLayout();
    }

    //endregion

    //region Views init

    @Override
    public void initLayout() {
        super.initLayout();
        carImageView = (AppCompatImageView) findViewById(R.id.activity_history_details_car_image_imageview);
        carMakeAndModelTextView = (TextView) findViewById(R.id.activity_history_details_car_make_and_model_textview);
        carNameTextView = (TextView) findViewById(R.id.activity_history_details_car_name_textview);
        startDateTextView = (TextView) findViewById(R.id.activity_history_details_pickup_time_textview);
        startAddressTextView = (TextView) findViewById(R.id.activity_history_details_pickup_address_textview);
        endDateTextView = (TextView) findViewById(R.id.activity_history_details_dropoff_time_textview);
        endAddressTextView = (TextView) findViewById(R.id.activity_history_details_dropoff_address_textview);
        durationTextView = (TextView) findViewById(R.id.activity_history_details_duration_textview);
        distanceDrivenTextView = (TextView) findViewById(R.id.activity_history_details_distance_textview);
        licensePlateTextView = (TextView) findViewById(R.id.activity_history_details_license_plate_textview);
        transmissionTextView = (TextView) findViewById(R.id.activity_history_details_transmission_textview);
        fuelTypeTextView = (TextView) findViewById(R.id.activity_history_details_fuel_type_textview);
        fuelRechargedTextView = (TextView) findViewById(R.id.activity_history_details_fuel_recharged_textview);

        priceTotalTextView = (TextView) findViewById(R.id.activity_history_details_price_total_textview);
        priceTimeTextView = (TextView) findViewById(R.id.activity_history_details_price_time_textview);
        priceDistanceTextView = (TextView) findViewById(R.id.activity_history_details_price_distance_textview);
        priceOptionalsTextView = (TextView) findViewById(R.id.activity_history_details_price_optionals_textview);
        priceTaxesTextView = (TextView) findViewById(R.id.activity_history_details_price_tax_textview);
        priceFeesTextView = (TextView) findViewById(R.id.activity_history_details_price_fees_textview);
        priceDiscountTextView = (TextView) findViewById(R.id.activity_history_details_price_discount_textview);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        displayBackButtonToolbar();
        // loadTrip later overwrites this fixed title with one built from the trip's id through the
        // trip_title string resource.
        setToolbarTitle("Trip");
    }
    //endregion
    //region  Methods

    public void loadTrip(Trip trip) {
        // A null trip leaves every view as it was. A non-null trip must carry a non-null car, and
        // the manager must hold a non-null selected template, because both are dereferenced
        // without checks.
        if (trip != null) {
            setToolbarTitle(getContext().getResources().getString(R.string.trip_title, trip.getId()));
            Car car = trip.getCar();
            // The template comes from the manager's selected-trip state rather than from the trip
            // argument. Only its first image is loaded, so a list of three images shows image 0. A
            // null or empty image list sets a white background drawable instead.
            CarTemplate carTemplate = HistoryManager.getInstance().getSelectedTripCarTemplate();
            HistoryManager.getInstance().getSelectedTripLocation();

            //Image
            if (carTemplate.getImages() != null && carTemplate.getImages().size() > 0)
                ImageLoader.getInstance().displayImage(carTemplate.getImages().get(0).getUrl(), carImageView);
            else
                carImageView.setImageResource(R.drawable.white_bg);

            carMakeAndModelTextView.setText(Formatter.formatCarName(carTemplate.getMake(), carTemplate.getModel()));
            carNameTextView.setText(trip.getCar().getName());
            startDateTextView.setText(Formatter.formatDateTime(getContext(), trip.getStartDate()));
            startAddressTextView.setText(trip.getAddressStart());
            endDateTextView.setText(Formatter.formatDateTime(getContext(), trip.getEndDate()));
            endAddressTextView.setText(trip.getAddressEnd());
            // Duration is derived from the two trip dates: timeBetweenDates computes the span and
            // formatTime renders it.
            durationTextView.setText(Formatter.formatTime(Formatter.timeBetweenDates(trip.getStartDate(), trip.getEndDate())));
            // Distance is the odometer difference; for example, a start of 12400 and an end of
            // 12450 pass 50 to formatDistance.
            distanceDrivenTextView.setText(Formatter.formatDistance(
                    getContext(),
                    trip.getOdometerEnd() - trip.getOdometerStart(),
                    true));
            licensePlateTextView.setText(car.getLicense());
            // toString is called directly, so the template's transmission and fuel type must be
            // non-null.
            transmissionTextView.setText(carTemplate.getTransmission().toString());
            fuelTypeTextView.setText(carTemplate.getFuelType().toString());
            priceTimeTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), trip.getPrice()));
            priceDistanceTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), trip.getDistancePriceTotal()));
            // Insurance and fees share one line. For example, insurances totalling 5.00 and fees
            // totalling 2.50 show as 7.50, while taxes stay on their own line.
            priceFeesTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), Utils.getInsurancePrice(trip.getInsurances()) + Utils.getFeesPrice(trip.getFees())));
            priceTaxesTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), Utils.getTaxesPrice(trip.getTaxes())));
            // The total comes from Utils.getTripTotalPrice on the whole trip rather than from
            // adding the values shown above.
            priceTotalTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), Utils.getTripTotalPrice(trip)));
            // Optionals and discount always display a formatted zero, whatever the trip holds.
            priceOptionalsTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), 0.0));
            priceDiscountTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), 0.0));
            fuelRechargedTextView.setText(Formatter.formatRechargeValue(getContext(),
                    trip.getRechargedFuelValue(),
                    carTemplate.getFuelType()));
        }
    }

    @Override
    public void updateView() {
        // Only the base-class update runs here. Trip fields change solely through loadTrip, so a
        // model change does not redraw them.
        super.updateView();
    }
    //endregion
    //region Getters and Setters

    public ViewListener getViewListener() {
        // The base listener is cast to this layout's ViewListener, so the listener that was set
        // must implement that interface or a ClassCastException is thrown here.
        return (ViewListener) super.getViewListener();
    }

    public void setModel(HistoryDetailsModel model) {
        // The model is stored first so getModel returns it. The layout then subscribes for
        // onChange callbacks, and updateView runs once for the initial state.
        super.setModel(model);
        getModel().addListener(this);
        updateView();
    }

    //endregion
    //region Callbacks


    public void onChange() {
        updateView();
    }

    //endregion
    //region Interface

    public interface ViewListener extends BaseViewListener {

    }

    //endregion

}
