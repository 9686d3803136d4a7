/*
 * The adapter feeds a ListView of insurance rows from the list given to setCurrentItems, which
 * does not redraw by itself, so notifyDataSetChanged must follow. Which rows are checked is kept
 * in SearchManager as row positions, not in the views or the Insurance objects. Each tap posts
 * UpdateFeesPricesCheckoutMessage on the default EventBus, where a subscriber recomputes the
 * prices.
 */
package com.tallemex.instacar.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.pojos.Insurance;
import com.tallemex.instacar.pojos.eventbus.UpdateFeesPricesCheckoutMessage;
import com.tallemex.instacar.utils.Formatter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The insurances of the selected car template. A row's check box adds or removes its position in
 * SearchManager's selected insurances and asks the checkout to redraw its fees and total.
 */
public class InsurancesAdapter extends BaseAdapter {

    private ArrayList<Insurance> currentItems;
    private Context context;

    public InsurancesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // With no list set the adapter reports zero rows, so the ListView does not ask getView or
        // getItem for any position before setCurrentItems.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so every view inside is rebound below, including the checked
            // state and the listener, and a reused row keeps nothing from its earlier position.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_insurance_layout, parent, false);
        }
        Insurance insurance = currentItems.get(position);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.row_insurance_checkbox);
        checkBox.setText(insurance.getName());
        // The selection is keyed by position, so it stays right only while the list keeps its
        // order.
        checkBox.setChecked(SearchManager.getInstance().getSelectedInsurancesIndices().contains(position));
        // A click listener fires only on a user tap. A check-change listener would also fire on
        // the setChecked call above while a row is being bound.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the new state here, because a CheckBox toggles before it
                // calls its click listener.
                if (((CheckBox) v).isChecked()) {
                    SearchManager.getInstance().addIndexInInsurances(position);
                } else {
                    SearchManager.getInstance().removeIndexInInsurances(position);
                }
                EventBus.getDefault().post(new UpdateFeesPricesCheckoutMessage());
            }
        });
        ((TextView) convertView.findViewById(R.id.row_insurance_price_textview)).setText(
                Formatter.formatCurrencyTwoDigits(context, insurance.getPrice()));
        ((TextView) convertView.findViewById(R.id.row_insurance_description_textview)).setText(insurance.getDescription());
        return convertView;
    }

    public void setCurrentItems(ArrayList<Insurance> currentItems) {
        this.currentItems = currentItems;
    }
}
