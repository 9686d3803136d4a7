/*
 * Shows a list of cars found by a search, as a RootFragment with its own layout, view listener and
 * model. Search state lives in the SearchManager singleton. On create, the fragment may ask
 * RestClient for a search using the stored location and the optional start and end values. A
 * SearchMessage on the EventBus makes the model refresh, and a tap on a row becomes an
 * OpenCarInSearchMessage carrying that car's id.
 */
package com.tallemex.instacar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.models.fragments.SearchListViewFragmentModel;
import com.tallemex.instacar.pojos.eventbus.OpenCarInSearchMessage;
import com.tallemex.instacar.pojos.eventbus.SearchMessage;
import com.tallemex.instacar.pojos.interfaces.RootFragment;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.views.fragments.SearchListViewFragmentLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchListViewFragment extends RootFragment<SearchListViewFragmentLayout, SearchListViewFragmentLayout.ViewListener, SearchListViewFragmentModel> {

    private final String TAG = getClass().getName();

    ///////////////////////////////////////////////////////////////////////////
    // Initialisation
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model is set first because onSearchMessage calls getModel().update without checking
        // for null.
        initModel();
        // A fetch starts here only when start and end are both zero. In that case callBackend
        // always takes its location-only branch.
        if (SearchManager.getInstance().getStart() == 0 && SearchManager.getInstance().getEnd() == 0)
            callBackend();

    }

    @Override
    public void initModel() {
        setModel(new SearchListViewFragmentModel());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void callBackend() {
        // Nothing is sent while the fragment has no activity, or while SearchManager reports that
        // the backend should not be called.
        if (getMyFragmentActivity() != null) {
            if (SearchManager.getInstance().isCalledBackend()) {
                // If either bound is zero, only latitude and longitude are sent. For example,
                // start 0 with end 5 still takes this branch, and only two non-zero bounds are
                // passed on.
                if (SearchManager.getInstance().getStart() == 0
                        || SearchManager.getInstance().getEnd() == 0) {
                    new RestClient(getMyFragmentActivity()).SEARCH_CALL(SearchManager
                            .getInstance().getLatitude(), SearchManager.getInstance()
                            .getLongitude());
                } else {
                    new RestClient(getMyFragmentActivity()).SEARCH_CALL(SearchManager
                            .getInstance().getLatitude(), SearchManager.getInstance()
                            .getLongitude(), SearchManager.getInstance().getStart(),
                            SearchManager.getInstance().getEnd());
                }
            }
        }
    }


    @Override
    public boolean consumeOnBackPressed() {
        return super.consumeOnBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initLayout(inflater, container);
        return getLayout();
    }

    @Override
    public void initLayout(LayoutInflater inflater, ViewGroup container) {
        Log.v(TAG, "28.10.2014    Personal Frag onCreate started");
        // Inflating with attachToRoot false leaves attaching to the framework, which adds the view
        // returned from onCreateView. The listener is handed to the layout together with the view.
        setLayout((SearchListViewFragmentLayout) inflater.inflate(R.layout.fragment_list_view_search, container, false), viewListener);
        Log.v(TAG, "28.10.2014    Personal Frag onCreate finished");
    }

    @Subscribe
    public void onSearchMessage(SearchMessage searchMessage){
        // Called for each SearchMessage posted on a bus this fragment is subscribed to. It only
        // passes true to the model's update and reads no data from the message.
        getModel().update(true);
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    ///////////////////////////////////////////////////////////////////////////
    // View Listener
    ///////////////////////////////////////////////////////////////////////////

    private SearchListViewFragmentLayout.ViewListener viewListener = new SearchListViewFragmentLayout.ViewListener() {
        @Override
        public void onCarClick(int position) {
            // The row position indexes straight into SearchManager's shared car list, so it must
            // match that list's current order and size. Only the car's id travels in the posted
            // message.
            EventBus.getDefault().post(new OpenCarInSearchMessage(SearchManager.getInstance().getCars().get(position).getId()));
        }
    };
    ///////////////////////////////////////////////////////////////////////////
    // Other
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
