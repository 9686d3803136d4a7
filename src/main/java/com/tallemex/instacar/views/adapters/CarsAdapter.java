/*
 * Builds one list row per car in the search results from three sources: the Car itself, its
 * CarTemplate and Location looked up through SearchManager, and client flags from
 * ClientParamsManager. The car list is read from SearchManager when the adapter is built and can
 * be replaced through setCurrentItems. getView reuses rows through a ViewHolder and sets each text
 * and image on every call. It uses the not-available text when a source is missing, so a recycled
 * row does not keep another car's text.
 */
package com.tallemex.instacar.views.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.pojos.Car;
import com.tallemex.instacar.pojos.CarTemplate;
import com.tallemex.instacar.pojos.Location;
import com.tallemex.instacar.pojos.enums.FuelType;
import com.tallemex.instacar.utils.Formatter;
import com.tallemex.instacar.utils.Utils;
import com.tallemex.instacar.views.custom.AvailabilityBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter used to populate a list with the cars from {@link SearchManager}.
 */
public class CarsAdapter extends BaseAdapter {

    /**
     * Holds the current selection of {@link Car}s.
     */
    private List<Car> currentItems;

    private Context context;
    private LayoutInflater layoutInflater;

    public CarsAdapter(Context context) {

        layoutInflater = LayoutInflater.from(context);
        // The list is taken from SearchManager once; a newer search result reaches the adapter
        // only through setCurrentItems.
        currentItems = SearchManager.getInstance().getCars();
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than failing.
        return currentItems != null ? currentItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return currentItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A new row is inflated and its children looked up once; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.row_car_layout, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.carImageImageView = (AppCompatImageView) convertView.findViewById(R.id.layout_reserve_car_image_imageview);
            viewHolder.carNameTextView = (TextView) convertView.findViewById(R.id.layout_reserve_car_name_textview);
            viewHolder.carMakeModelTextView = (TextView) convertView.findViewById(R.id.layout_reserve_car_make_and_model_textview);
            viewHolder.priceHourlyTextView = (TextView) convertView.findViewById(R.id.fragment_reserve_hourly_price_textview);
            viewHolder.priceDailyTextView = (TextView) convertView.findViewById(R.id.fragment_reserve_daily_price_textview);
            viewHolder.distanceTextView = (TextView) convertView.findViewById(R.id.fragment_reserve_distance_km_textview);
            viewHolder.distanceTimeTextView = (TextView) convertView.findViewById(R.id.fragment_reserve_distance_time_textview);
            viewHolder.fuelLevelTextView = (TextView) convertView.findViewById(R.id.fragment_reserve_fuel_level_textview);
            viewHolder.fuelLevelImageView = (AppCompatImageView) convertView.findViewById(R.id.car_layout_fuel_level_imageview);
            viewHolder.rangeTextView = (TextView) convertView.findViewById(R.id.fragment_reserve_range_textview);
            viewHolder.availabilityBar = (AvailabilityBar) convertView.findViewById(R.id.fragment_reserve_availabilitybar);
            viewHolder.pricesLinearLayout = (LinearLayout) convertView.findViewById(R.id.fragment_reserve_prices_linearlayout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Template fields are the make and model, the prices, the photo and the fuel icon. Without
        // a template they fall back to the not-available text, a blank background and no fuel
        // icon.
        if (getCarTemplate(position) != null) {
            viewHolder.carMakeModelTextView.setText(Formatter.formatCarName(
                    getCarTemplate(position).getMake(),
                    getCarTemplate(position).getModel())
            );
            viewHolder.priceHourlyTextView.setText(
                    getContext().getResources().getString(
                            R.string.price_per_hour,
                            Formatter.formatCurrency(getContext(), getCarTemplate(position).getHourlyPrice())
                    )
            );

            viewHolder.priceDailyTextView.setText(
                    getContext().getResources().getString(
                            R.string.price_per_day,
                            Formatter.formatCurrency(getContext(), getCarTemplate(position).getDailyPrice())
                    )
            );

            // Only the first image is shown, and the image loader fills the view asynchronously;
            // with no images the blank background is set so a recycled row drops its old photo.
            if (getCarTemplate(position).getImages() != null &&
                    getCarTemplate(position).getImages().size() > 0) {
                ImageLoader.getInstance().displayImage(
                        getCarTemplate(position).getImages().get(0).getUrl(), viewHolder.carImageImageView);
            } else {
                viewHolder.carImageImageView.setImageResource(R.drawable.white_bg);
            }

            // Electric cars get a charging icon, and every other fuel type gets a gas-station
            // icon.
            if (getCarTemplate(position).getFuelType() == FuelType.ELECTRIC) {
                viewHolder.fuelLevelImageView.setImageResource(R.drawable.ic_ev_station_black_24dp);
            } else {
                viewHolder.fuelLevelImageView.setImageResource(R.drawable.ic_local_gas_station_black_24dp);
            }

        } else {
            viewHolder.carMakeModelTextView.setText(getContext().getResources().getString(
                    R.string.not_available_text));
            viewHolder.priceHourlyTextView.setText(
                    getContext().getResources().getString(
                            R.string.not_available_text)
            );

            viewHolder.priceDailyTextView.setText(
                    getContext().getResources().getString(
                            R.string.not_available_text)
            );

            viewHolder.carImageImageView.setImageResource(R.drawable.white_bg);
            viewHolder.fuelLevelImageView.setImageDrawable(null);
        }

        if (getCar(position) != null) {
            viewHolder.carNameTextView.setText(getCar(position).getName());

            // The bar is drawn from the car's reservations and availability over the start and end
            // of the current search.
            viewHolder.availabilityBar.build(getCar(position).getReservations(),
                    getCar(position).isAvailable(),
                    SearchManager.getInstance().getStart(),
                    SearchManager.getInstance().getEnd());

            // A fuel level of 0 is treated as unknown and shown as not available, the same rule
            // the range uses below.
            if (getCar(position).getFuelLevel() != 0)
                viewHolder.fuelLevelTextView.setText(getContext().getResources().getString(
                        R.string.fuel_level, getCar(position).getFuelLevel()));
            else
                viewHolder.fuelLevelTextView.setText(getContext().getResources().getString(
                        R.string.not_available_text));

        } else {
            viewHolder.carNameTextView.setText(getContext().getResources().getString(
                    R.string.not_available_text));
            viewHolder.fuelLevelTextView.setText(getContext().getResources().getString(
                    R.string.not_available_text));
        }

        // One distance value feeds both the distance text and the walking-time estimate from
        // Utils.distanceToWalkTime.
        if (getLocation(position) != null) {
            float distanceKm = getLocation(position).getDistance();

            viewHolder.distanceTextView.setText(
                    Formatter.formatDistance(getContext(), distanceKm, true));

            viewHolder.distanceTimeTextView.setText(getContext().getResources().getString(
                    R.string.distance_time,
                    Utils.distanceToWalkTime(distanceKm)));
        } else {
            viewHolder.distanceTextView.setText(getContext().getResources().getString(
                    R.string.not_available_text));
            viewHolder.distanceTimeTextView.setText(getContext().getResources().getString(
                    R.string.not_available_text));
        }

        // Range needs both sources: the template's full range scaled by the fuel percentage. For
        // example, a range of 400 at fuel level 50 gives 400 * 50 / 100 = 200, which is formatted
        // as a distance.
        if (getCar(position) != null && getCarTemplate(position) != null) {
            if (getCar(position).getFuelLevel() != 0)
                viewHolder.rangeTextView.setText(
                        getContext().getResources().getString(R.string.aproximate_distance,
                                Formatter.formatDistance(getContext(),
                                        ((float) getCarTemplate(position).getRange() *
                                                (float) getCar(position).getFuelLevel()) / 100f,
                                        true)));
            else
                viewHolder.rangeTextView.setText(
                        getContext().getResources().getString(R.string.not_available_text));
        } else {
            viewHolder.rangeTextView.setText(
                    getContext().getResources().getString(R.string.not_available_text));
        }

        // INVISIBLE keeps the prices' space in the row, whereas hiding the availability bar with
        // GONE frees its space.
        if (ClientParamsManager.getInstance().getClientParams().isShowPrices()) {
            viewHolder.pricesLinearLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pricesLinearLayout.setVisibility(View.INVISIBLE);
        }

        if (ClientParamsManager.getInstance().getClientParams().isAllowReservations()) {
            viewHolder.availabilityBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.availabilityBar.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Each call asks SearchManager again, so getView looks up the same template several times for
     * one row.
     */
    private CarTemplate getCarTemplate(int position) {
        return SearchManager.getInstance().getCarTemplate(currentItems.get(position));
    }

    private Car getCar(int position) {
        return currentItems.get(position);
    }

    private Location getLocation(int position) {
        return SearchManager.getInstance().getCarLocation(currentItems.get(position));
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list without notifying; the caller has to call notifyDataSetChanged for the
     * rows to change.
     */
    public void setCurrentItems(ArrayList<Car> currentCars) {
        this.currentItems = currentCars;
    }

    /**
     * Caches the child views of one row so that a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        AppCompatImageView carImageImageView;
        TextView carNameTextView;
        TextView carMakeModelTextView;
        TextView priceHourlyTextView;
        TextView priceDailyTextView;
        TextView distanceTextView;
        TextView distanceTimeTextView;
        TextView fuelLevelTextView;
        AppCompatImageView fuelLevelImageView;
        TextView rangeTextView;
        LinearLayout pricesLinearLayout;
        AvailabilityBar availabilityBar;
    }
}
