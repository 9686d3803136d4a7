/*
 * Fills a list with one row per past trip, showing the car image, car name, start and end
 * date-times and total price. The trips are taken from the HistoryManager singleton when the
 * adapter is built. The car template for each row is looked up through that same manager by the
 * trip car's template id. getView inflates the row layout only when no recycled view is given, and
 * caches the child views in a ViewHolder kept as the view's tag. setCurrentItems can replace the
 * trip list afterwards.
 */
package com.tallemex.instacar.views.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.HistoryManager;
import com.tallemex.instacar.pojos.CarTemplate;
import com.tallemex.instacar.pojos.Trip;
import com.tallemex.instacar.utils.Formatter;
import com.tallemex.instacar.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Trips shown, one row each; starts as the list HistoryManager returns at construction and may
     * be null, which getCount reports as zero rows.
     */
    private List<Trip> currentItems;
    /**
     * Passed to Formatter for date and currency formatting; setContext can swap it without
     * re-creating the adapter.
     */
    private Context context;

    public HistoryAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        this.currentItems = HistoryManager.getInstance().getTrips();
        this.context = context;
    }

    @Override
    public int getCount() {
        return currentItems != null ? currentItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return currentItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow the current order rather than the trip
        // itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row, so the layout is inflated and the
        // lookups are cached in a ViewHolder tag; recycled rows reuse that tag, so findViewById
        // runs once per row view.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.row_trip_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.carImageImageView = (AppCompatImageView) convertView.findViewById(R.id.row_trip_layout_image_imageview);
            viewHolder.carNameTextView = (TextView) convertView.findViewById(R.id.row_trip_layout_name_textview);
            viewHolder.fromDateTextView = (TextView) convertView.findViewById(R.id.row_trip_layout_from_time_textview);
            viewHolder.toDateTextView = (TextView) convertView.findViewById(R.id.row_trip_layout_to_time_textview);
            viewHolder.priceTotalTextView = (TextView) convertView.findViewById(R.id.row_trip_layout_total_price_textview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The template is not carried on the trip; it is resolved through HistoryManager from the
        // trip car's template id.
        CarTemplate carTemplate = HistoryManager.getInstance().getCarTemplate(currentItems.get(position).getCar().getCarTemplateId());
        // Only the first image is loaded; with no images the white background is set explicitly,
        // which also replaces any image left on a recycled row.
        if (carTemplate.getImages() != null && carTemplate.getImages().size() > 0) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(carTemplate.getImages().get(0).getUrl(), viewHolder.carImageImageView);
        } else {
            viewHolder.carImageImageView.setImageResource(R.drawable.white_bg);
        }
        viewHolder.carNameTextView.setText(Formatter.formatCarName(carTemplate.getMake(), carTemplate.getModel()));
        viewHolder.fromDateTextView.setText(Formatter.formatDateTime(getContext(), currentItems.get(position).getStartDate()));
        viewHolder.toDateTextView.setText(Formatter.formatDateTime(getContext(), currentItems.get(position).getEndDate()));

        // The total is computed by Utils from the whole trip and then formatted by Formatter with
        // the current context.
        viewHolder.priceTotalTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), Utils.getTripTotalPrice(currentItems.get(position))));

        return convertView;
    }

    /**
     * Gets the context.
     *
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Sets the context.
     *
     * @param context the new context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Sets the current items.
     *
     * @param currentItems the new current items
     */
    public void setCurrentItems(ArrayList<Trip> currentItems) {
        // Only swaps the list reference; the list redraws only after notifyDataSetChanged is
        // called on the adapter.
        this.currentItems = currentItems;
    }

    /**
     * Holds one row's child views so rebinding a recycled row skips the view lookups.
     */
    private static class ViewHolder {
        AppCompatImageView carImageImageView;
        TextView carNameTextView;
        TextView fromDateTextView;
        TextView toDateTextView;
        TextView priceTotalTextView;
    }
}
