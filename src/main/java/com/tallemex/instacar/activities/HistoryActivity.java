/*
 * Lists the signed-in user's past trips. onCreate builds the model and layout, sets the content
 * view, then starts the trips request over REST and shows a progress dialog. The reply arrives as
 * a MyTripsMessage on EventBus, which updates the model and closes the dialog. Tapping a trip
 * stores its id in the HistoryManager singleton before opening HistoryDetailsActivity, which reads
 * the selected trip back from there.
 */
package com.tallemex.instacar.activities;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.base.NoInternetConnectionActivity;
import com.tallemex.instacar.managers.HistoryManager;
import com.tallemex.instacar.models.HistoryModel;
import com.tallemex.instacar.pojos.eventbus.MyTripsMessage;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.utils.Utils;
import com.tallemex.instacar.views.HistoryLayout;

import org.greenrobot.eventbus.Subscribe;

public class HistoryActivity extends NoInternetConnectionActivity<HistoryLayout, HistoryLayout.ViewListener, HistoryModel> {

    private final String TAG = getClass().getName();

    private BroadcastReceiver receivedMyTrips;

    private HistoryLayout.ViewListener viewListener = new HistoryLayout.ViewListener() {

        @Override
        public void onCarClick(int position) {
            // The tapped position is used as an index into HistoryManager's trip list, and that
            // trip's id becomes the selection for the details screen.
            HistoryManager.getInstance().setSelectedTripId(HistoryManager.getInstance().getTrips().get(position).getId());
            Utils.openActivity(getMyActivity(), new HistoryDetailsActivity());
        }

        @Override
        public void onSearchCarsClick() {
            // Searching for cars simply returns to the previous screen.
            onBackPressed();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initModel();
        // initLayout must run before setContentView, which passes in the layout it creates.
        initLayout();
        setContentView(getLayout());

        // Runs last, after the layout exists, because it shows the layout's progress dialog.
        callBackend();
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setLayout((HistoryLayout) View.inflate(getMyActivity(), R.layout.activity_history, null), viewListener);
    }

    @Override
    public void initModel() {
        super.initModel();
        setModel(new HistoryModel());
    }

    @Override
    public boolean loginRequired() {
        // Marks this screen as needing a logged-in user.
        return true;
    }

    public void callBackend() {
        new RestClient(getMyActivity()).MY_TRIPS_CALL();
        getLayout().showProgressDialog();
    }

    @Subscribe
    public void onMyTrips(MyTripsMessage message) {
        // Only the message's arrival is used; its content is not read. The model is updated and
        // the dialog opened in callBackend is dismissed.
        getModel().update(true);
        getLayout().dismissProgressDialog();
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
