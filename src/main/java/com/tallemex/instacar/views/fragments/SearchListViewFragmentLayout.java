/*
 * Shows search results as a tappable car list inside a tabbed layout. After inflation the ListView
 * is wired so that a tap passes the row position to the host's ViewListener. setModel subscribes
 * this view to its SearchListViewFragmentModel and draws once, and each change notification
 * redraws the same way. The cars themselves come from the SearchManager singleton, not from the
 * model.
 */
package com.tallemex.instacar.views.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.models.fragments.SearchListViewFragmentModel;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.adapters.CarsAdapter;
import com.tallemex.instacar.views.custom.TabbedFragRootLayout;

import java.util.ArrayList;

public class SearchListViewFragmentLayout extends TabbedFragRootLayout<SearchListViewFragmentModel> implements OnChangeListener<SearchListViewFragmentModel> {
    private final String TAG = getClass().getName();

    private ListView carsListView;
    private CarsAdapter carsAdapter;
    private ProgressDialog ringProgressDialog;

    public SearchListViewFragmentLayout(Context context) {
        super(context);
    }

    public SearchListViewFragmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchListViewFragmentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs once the child views exist, so the ListView lookup in initLayout
        // only works from here. setModel must come later, because updateView uses carsListView.
        initLayout();
    }
    private void initLayout() {
        carsListView = (ListView) findViewById(R.id.fragment_list_view_search_cars_list_listview);
        carsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The raw row position is passed on, so it indexes the list the adapter last
                // received from SearchManager.
                getViewListener().onCarClick(position);
            }
        });
    }
    public void showReserveProgressDialog() {
        // Any earlier dialog is dismissed first, so only one stays on screen.
        if (ringProgressDialog != null) {
            ringProgressDialog.dismiss();
        }
        ringProgressDialog = ViewUtils.showProgressDialog(getContext(), "Loading", "Please wait");
    }
    public void dismissReserveProgressDialog() {
        if (ringProgressDialog != null) {
            ringProgressDialog.dismiss();
        }
    }
    private void updateView() {
        // On the first call the adapter is only created and attached. Later calls copy
        // SearchManager's current car list into it and tell the ListView to redraw.
        if (carsAdapter == null) {
            carsAdapter = new CarsAdapter(getContext());
            carsListView.setAdapter(carsAdapter);
        } else {
            carsAdapter.setCurrentItems((ArrayList) SearchManager.getInstance().getCars());
            carsAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public ViewListener getViewListener() {
        // The cast throws ClassCastException unless the listener set on this view implements this
        // ViewListener.
        return (ViewListener) super.getViewListener();
    }
    @Override
    public void setModel(SearchListViewFragmentModel model) {
        super.setModel(model);
        getModel().addListener(this);
        updateView();
    }

    @Override
    public void onChange() {
        updateView();
    }

    public static interface ViewListener extends BaseViewListener {
        public void onCarClick(int position);
    }
}
