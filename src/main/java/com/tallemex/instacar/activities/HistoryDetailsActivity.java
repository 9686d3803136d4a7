/*
 * Shows the trip chosen on the history list. The trip is taken from HistoryManager's current
 * selection as soon as the layout is set, so a selection must exist before this activity starts.
 * onCreate follows the same model, layout and content-view order as the history list, then starts
 * the trips request. The layout gets a listener that implements no callbacks.
 */
package com.tallemex.instacar.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.base.NoInternetConnectionActivity;
import com.tallemex.instacar.managers.HistoryManager;
import com.tallemex.instacar.models.HistoryDetailsModel;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.views.HistoryDetailsLayout;

public class HistoryDetailsActivity extends NoInternetConnectionActivity<HistoryDetailsLayout, HistoryDetailsLayout.ViewListener, HistoryDetailsModel> {

    private final String TAG = getClass().getName();

    /**
     * The listener's interface requires no methods here, so this instance only satisfies
     * setLayout.
     */
    private HistoryDetailsLayout.ViewListener viewListener = new HistoryDetailsLayout.ViewListener() {
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initModel();
        initLayout();
        setContentView(getLayout());
        callBackend();
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setLayout((HistoryDetailsLayout) View.inflate(getMyActivity(), R.layout.activity_history_details, null), viewListener);
        // Must follow setLayout, since getLayout is null before it; the selected trip is loaded
        // once, when the screen is created.
        getLayout().loadTrip(HistoryManager.getInstance().getSelectedTrip());
    }

    @Override
    public void initModel() {
        super.initModel();
        setModel(new HistoryDetailsModel());
    }

    @Override
    public boolean loginRequired() {
        // Marks this screen as needing a logged-in user.
        return true;
    }

    public void callBackend() {
        // Unlike the history list, no progress dialog is shown for this request.
        new RestClient(getMyActivity()).MY_TRIPS_CALL();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        int id = item.getItemId();
        // The Up arrow behaves like Back; other items go to the base class.
        if (id == android.R.id.home) {
            onBackPressed();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
