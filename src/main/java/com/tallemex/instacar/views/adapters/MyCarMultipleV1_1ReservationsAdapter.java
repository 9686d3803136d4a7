/*
 * Fills a list with one row per car reservation, built from version 1.1 reservation response
 * bodies. Each row shows the car image, car name and reservation start and end time. Unlike the
 * trip history list, each item carries its own CarTemplate, so no manager lookup is needed. The
 * list starts empty and is supplied through setCurrentItems. Rows are inflated once and their
 * child views are cached in a ViewHolder tag for reuse.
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
import com.tallemex.instacar.pojos.CarTemplate;
import com.tallemex.instacar.rest.responses.HttpResponseBodyMyCarReservationV1_1;
import com.tallemex.instacar.utils.Formatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyCarMultipleV1_1ReservationsAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Starts empty, so getCount is zero until setCurrentItems supplies data; a null list passed
     * there also gives zero rows.
     */
    private ArrayList<HttpResponseBodyMyCarReservationV1_1> currentItems;
    private Context context;

    public MyCarMultipleV1_1ReservationsAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        this.currentItems = new ArrayList<HttpResponseBodyMyCarReservationV1_1>();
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
        // The position doubles as the id, so ids change whenever items are reordered or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflate and cache the child views only for a new row; recycled rows already hold their
        // ViewHolder as the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.row_my_car_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.carImageImageView = (AppCompatImageView) convertView.findViewById(R.id.row_my_car_layout_image_imageview);
            viewHolder.carNameTextView = (TextView) convertView.findViewById(R.id.row_my_car_layout_name_textview);
            viewHolder.fromDateTextView = (TextView) convertView.findViewById(R.id.row_my_car_layout_from_time_textview);
            viewHolder.toDateTextView = (TextView) convertView.findViewById(R.id.row_my_car_layout_to_time_textview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The template comes straight from the response item, with no separate lookup.
        CarTemplate carTemplate = currentItems.get(position).getCarTemplate();
        if (carTemplate.getImages() != null && carTemplate.getImages().size() > 0) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(carTemplate.getImages().get(0).getUrl(), viewHolder.carImageImageView);
        } else {
            // With no images the white background is set, overwriting any picture a recycled row
            // still shows.
            viewHolder.carImageImageView.setImageResource(R.drawable.white_bg);
        }
        viewHolder.carNameTextView.setText(Formatter.formatCarName(currentItems.get(position).getCarTemplate().getMake(), currentItems.get(position).getCarTemplate().getModel()));
        // Both times are read from the item's nested reservation and formatted by Formatter with
        // the current context.
        viewHolder.fromDateTextView.setText(Formatter.formatDateTime(getContext(), currentItems.get(position).getReservation().getStartTime()));
        viewHolder.toDateTextView.setText(Formatter.formatDateTime(getContext(), currentItems.get(position).getReservation().getEndTime()));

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
    public void setCurrentItems(ArrayList<HttpResponseBodyMyCarReservationV1_1> currentItems) {
        // Replaces the reference without notifying; call notifyDataSetChanged afterwards to
        // redraw.
        this.currentItems = currentItems;
    }

    /**
     * Caches the child views found in getView for reuse when a row view is recycled.
     */
    private static class ViewHolder {
        AppCompatImageView carImageImageView;
        TextView carNameTextView;
        TextView timeTextView;
        TextView fromDateTextView;
        TextView toDateTextView;
    }
}
