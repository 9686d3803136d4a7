/*
 * Shows the user's trip history as a list fed from the HistoryManager singleton, or an empty-state
 * panel when there are no trips. initLayout runs from onFinishInflate; it binds the list, the
 * empty panel and the search button, and forwards their clicks to the ViewListener. setModel and
 * later onChange callbacks both call updateView, which refreshes the adapter and picks which of
 * the two panels is visible.
 */
package com.tallemex.instacar.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.HistoryManager;
import com.tallemex.instacar.models.HistoryModel;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.adapters.HistoryAdapter;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;

public class HistoryLayout extends NoInternetRelativeLayout<HistoryModel> implements OnChangeListener<HistoryModel> {

    final private String TAG = this.getClass().getName();

    //region Views

    private ListView tripsListView;
    private Button searchCarsButton;
    private RelativeLayout emptyRelativeLayout;
    //endregion
    //region Adapter

    private HistoryAdapter tripsAdapter;
    /**
     * Holds the last dialog shown so it can be dismissed; showProgressDialog replaces it on every
     * call.
     */
    private ProgressDialog ringProgressDialog;
    //endregion

    //region Constructors

    public HistoryLayout(Context context) {
        super(context);
    }

    public HistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //endregion

    //region Lifecycle methods
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initLayout();
    }

    //endregion
    //region  Views init

    @Override
    public void initLayout() {
        super.initLayout();
        tripsListView = (ListView) findViewById(R.id.fragment_my_trips_cars_list_listview);
        tripsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the list position is passed on, so the listener maps it to a trip itself.
                getViewListener().onCarClick(position);
            }
        });
        emptyRelativeLayout = (RelativeLayout) findViewById(R.id.fragment_my_trips_empty_layout);
        searchCarsButton = (Button) findViewById(R.id.layout_no_car_search_cars_button);
        searchCarsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onSearchCarsClick();
            }
        });
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        displayBackButtonToolbar();
        setToolbarTitle(R.string.activity_title_history);
    }

    //endregion
    //region methods
    @Override
    public void updateView() {
        super.updateView();
        // The first call only creates the adapter and attaches it to the list. Later calls hand it
        // the manager's current trips and call notifyDataSetChanged so the rows are rebuilt.
        if (tripsAdapter == null) {
            tripsAdapter = new HistoryAdapter(getContext());
            tripsListView.setAdapter(tripsAdapter);
        } else {
            tripsAdapter.setCurrentItems(HistoryManager.getInstance().getTrips());
            tripsAdapter.notifyDataSetChanged();
        }
        // Visibility follows the manager's list, not the adapter. A null or empty list shows the
        // empty panel and hides the list, while three trips hide the panel and show the list.
        if (HistoryManager.getInstance().getTrips() != null && HistoryManager.getInstance().getTrips().size() > 0) {
            emptyRelativeLayout.setVisibility(GONE);
            tripsListView.setVisibility(VISIBLE);
        } else {
            emptyRelativeLayout.setVisibility(VISIBLE);
            tripsListView.setVisibility(GONE);
        }
    }

    public void showProgressDialog() {
        // Any previous dialog is dismissed before a new one is created, so repeated calls leave
        // one dialog on screen. The texts are fixed English strings.
        if (ringProgressDialog != null)
            ringProgressDialog.dismiss();
        ringProgressDialog = ViewUtils.showProgressDialog(getContext(), "Loading", "Please wait");
    }

    public void dismissProgressDialog() {
        // The reference is kept after dismissing, so a later call dismisses the same dialog again.
        if (ringProgressDialog != null)
            ringProgressDialog.dismiss();
    }

    //endregion
    //region Getters and setters
    public ViewListener getViewListener() {
        return (ViewListener) super.getViewListener();
    }

    public void setModel(HistoryModel model) {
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
        public void onSearchCarsClick();

        public void onCarClick(int position);
    }

    //endregion
}
