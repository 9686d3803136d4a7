/*
 * The view lists the model's cars through a CarsAdapter and registers itself as the model's
 * listener, so each change refills the list and recounts the header. onFinishInflate must run
 * before setModel, because updateView uses the views and the adapter it creates. Row taps go out
 * as positions to the ViewListener held by the base class.
 */
package com.tallemex.instacar.views.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.models.fragments.MultipleCarsFragmentModel;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.views.adapters.CarsAdapter;
import com.tallemex.instacar.views.custom.TabbedFragRootLayout;

/**
 * The cars at one location, in the model's order, under a header that drags the panel.
 */
public class MultipleCarsFragmentLayout extends TabbedFragRootLayout<MultipleCarsFragmentModel> implements OnChangeListener<MultipleCarsFragmentModel> {

    private TextView headerTextView;
    private ListView carsListView;
    private CarsAdapter carsAdapter;

    public MultipleCarsFragmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerTextView = (TextView) findViewById(R.id.fragment_multiple_cars_header_textview);
        carsListView = (ListView) findViewById(R.id.fragment_multiple_cars_listview);
        carsAdapter = new CarsAdapter(getContext());
        carsListView.setAdapter(carsAdapter);
        carsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is sent. It indexes the list from getAvailableCars, which is
                // the list updateView gave the adapter.
                getViewListener().onCarClicked(position);
            }
        });
    }

    private void updateView() {
        carsAdapter.setCurrentItems(getModel().getAvailableCars());
        carsAdapter.notifyDataSetChanged();
        // The count is read after the new items are set, so three cars fill the header string with
        // 3.
        headerTextView.setText(getResources().getString(R.string.multiple_cars_header, carsAdapter.getCount()));
    }

    public View getDraggableView() {
        return headerTextView;
    }

    @Override
    public ViewListener getViewListener() {
        // The listener set on this view must implement this ViewListener, or this cast throws
        // ClassCastException.
        return (ViewListener) super.getViewListener();
    }

    @Override
    public void setModel(MultipleCarsFragmentModel model) {
        super.setModel(model);
        // Registration comes before the first fill, which is done here directly, and every later
        // model change reaches onChange.
        getModel().addListener(this);
        updateView();
    }

    @Override
    public void onChange() {
        updateView();
    }

    public interface ViewListener extends BaseViewListener {
        void onCarClicked(int position);
    }
}
