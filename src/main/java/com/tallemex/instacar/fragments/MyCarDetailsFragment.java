/*
 * Fragment that shows the user's current car reservation and the actions on it. Lock, unlock and
 * cancel each take two steps through viewListener. The first click shows a confirmation dialog on
 * the layout, and the confirming click sends the matching RestClient call with the model's
 * reservation id. Damages and change-time open their own activities. loadData fills the model from
 * a reservation response, and MyCarSlideEventMessage events update the model's slide state.
 */
package com.tallemex.instacar.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.DamagesHistoryActivity;
import com.tallemex.instacar.activities.MyCarChangeTimeActivity;
import com.tallemex.instacar.models.fragments.MyCarDetailsFragmentModel;
import com.tallemex.instacar.pojos.enums.MyCarSlideEventEnum;
import com.tallemex.instacar.pojos.eventbus.MyCarSlideEventMessage;
import com.tallemex.instacar.pojos.interfaces.RootFragment;
import com.tallemex.instacar.pojos.interfaces.TabbedFragment;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.rest.responses.HttpResponseBodyMyCarReservationV1_1;
import com.tallemex.instacar.utils.Utils;
import com.tallemex.instacar.views.fragments.MyCarDetailsFragmentLayout;

import org.greenrobot.eventbus.Subscribe;

public class MyCarDetailsFragment extends RootFragment<MyCarDetailsFragmentLayout,
        MyCarDetailsFragmentLayout.ViewListener, MyCarDetailsFragmentModel>
        implements TabbedFragment {

    private final String TAG = getClass().getName();

    private MyCarDetailsFragmentLayout.ViewListener viewListener = new MyCarDetailsFragmentLayout.ViewListener() {
        @Override
        public void onShowLockClicked() {
            getLayout().showLockDialog();
        }

        @Override
        public void onLockClicked() {
            // A new RestClient is built for each call. The reservation id is read from the model,
            // so it reflects the most recent loadData.
            RestClient restClient = new RestClient(getMyFragmentActivity());
            restClient.MY_CAR_LOCK_CALL(getModel().getReservationId());
        }

        @Override
        public void onShowUnlockClicked() {
            getLayout().showUnlockDialog();
        }

        @Override
        public void onUnlockClicked() {
            RestClient restClient = new RestClient(getMyFragmentActivity());
            restClient.MY_CAR_UNLOCK_CALL(getModel().getReservationId());
        }

        @Override
        public void onDamagesClicked() {
            Utils.openActivity(getMyFragmentActivity(), new DamagesHistoryActivity());
        }

        @Override
        public void onChangeClicked() {
            Utils.openActivity(getMyFragmentActivity(), new MyCarChangeTimeActivity());
        }

        @Override
        public void onShowCancelClicked() {
            getLayout().showCancelDialog();
        }

        @Override
        public void onCancelClicked() {
            RestClient restClient = new RestClient(getMyFragmentActivity());
            restClient.MY_CAR_CANCEL_CALL(getModel().getReservationId());
        }
    };




    @Override
    public void initLayout(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated without attaching to the container, since onCreateView returns the view itself.
        setLayout((MyCarDetailsFragmentLayout) layoutInflater.inflate(R.layout.fragment_my_car_details,
                viewGroup, false), viewListener);
    }

    @Override
    public void initModel() {
        setModel(new MyCarDetailsFragmentModel());
        // Gives the model a slide state before any slide message arrives.
        getModel().setMyCarSlideEvent(MyCarSlideEventEnum.COLLAPSED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is created here, before onCreateView, so later listener callbacks and loadData
        // find it in place.
        initModel();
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

    }

    @Override
    public boolean consumeOnBackPressed() {
        return super.consumeOnBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initLayout(inflater, container);
        return getLayout();
    }

    /**
     * Needs the model from onCreate. update(true) is called only after the whole response has been
     * copied in.
     */
    public void loadData(HttpResponseBodyMyCarReservationV1_1 responseBody) {
        getModel().loadHttpResponseIntoModel(responseBody);
        getModel().update(true);
    }

    @Subscribe
    public void onMyCarSlideChange(MyCarSlideEventMessage message) {
        Log.i(TAG, "onMyCarSlideChange: " + message.getSlideEvent());
        // Uses the two-argument setter here, unlike the one-argument call in initModel that sets
        // the starting state.
        getModel().setMyCarSlideEvent(message.getSlideEvent(), true);
    }

}
