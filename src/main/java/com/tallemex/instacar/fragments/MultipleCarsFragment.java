/*
 * Fragment that shows a list of available cars. onCreate creates the model with an empty list, and
 * onCreateView inflates the layout bound to viewListener. loadCars later replaces the list.
 * Tapping a car posts a MultipleCarClickedMessage on the default EventBus carrying the car at the
 * tapped position.
 */
package com.tallemex.instacar.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallemex.instacar.R;
import com.tallemex.instacar.models.fragments.MultipleCarsFragmentModel;
import com.tallemex.instacar.pojos.Car;
import com.tallemex.instacar.pojos.eventbus.MultipleCarClickedMessage;
import com.tallemex.instacar.pojos.interfaces.RootFragment;
import com.tallemex.instacar.views.fragments.MultipleCarsFragmentLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MultipleCarsFragment extends RootFragment<MultipleCarsFragmentLayout,
        MultipleCarsFragmentLayout.ViewListener, MultipleCarsFragmentModel> {

    private final String TAG = getClass().getName();

    /**
     * Reads from the layout, so it works only after onCreateView has set it.
     */
    public View getDraggableView() {
        return getLayout().getDraggableView();
    }


    private MultipleCarsFragmentLayout.ViewListener viewListener = new MultipleCarsFragmentLayout.ViewListener() {
        @Override
        public void onCarClicked(int position) {
            Log.i(TAG, "onCarClicked: " + position);
            // The position picks from the model's car list, so it must follow the same order the layout
            // shows.
            EventBus.getDefault().post(new MultipleCarClickedMessage(true,
                    getModel().getAvailableCars().get(position)));
        }
    };

    @Override
    public void initLayout(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated without attaching to the container, because onCreateView returns the view for
        // the framework to add.
        setLayout((MultipleCarsFragmentLayout) layoutInflater.inflate(R.layout.fragment_multiple_cars,
                viewGroup, false), viewListener);
    }

    @Override
    public void initModel() {
        setModel(new MultipleCarsFragmentModel());
        // Starting with an empty list gives click lookups a list to read before any real cars are
        // loaded.
        loadCars(new ArrayList<Car>());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initLayout(inflater, container);
        return getLayout();
    }

    /**
     * Needs the model created in onCreate. It replaces the model's whole list, and positions from
     * later clicks index into this new list.
     */
    public void loadCars(ArrayList<Car> cars) {
        getModel().setAvailableCars(cars, true);
    }
}
