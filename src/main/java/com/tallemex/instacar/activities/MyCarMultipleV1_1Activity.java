/*
 * Fetches the logged-in user's reservations when the screen is created, then opens a single
 * reservation directly or lists several. onCreate sends the request through RestClient and shows a
 * progress dialog. The result arrives on the event bus in receivedMyCarReservations, which reads
 * the list from MyCarMultipleV1_1Manager and passes it to loadReservations. Tapping a listed item,
 * and the single-reservation case, both start MyCarV1_1Activity with that reservation's id.
 */
package com.tallemex.instacar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.base.NoInternetConnectionActivity;
import com.tallemex.instacar.managers.MyCarMultipleV1_1Manager;
import com.tallemex.instacar.models.MyCarMultipleV1_1Model;
import com.tallemex.instacar.pojos.eventbus.MyCarMultipleV1_1Message;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.rest.responses.HttpResponseBodyMyCarReservationV1_1;
import com.tallemex.instacar.views.MyCarMultipleV1_1Layout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class MyCarMultipleV1_1Activity extends NoInternetConnectionActivity<MyCarMultipleV1_1Layout, MyCarMultipleV1_1Layout.ViewListener, MyCarMultipleV1_1Model> {

    // Logging tag
    @SuppressWarnings("unused")
    private final String TAG = getClass().getName();

    private MyCarMultipleV1_1Layout.ViewListener viewListener = new MyCarMultipleV1_1Layout.ViewListener() {

        @Override
        public void onReservationClicked(int position) {
            Intent intent = new Intent(getMyActivity(), MyCarV1_1Activity.class);
            // The position indexes the manager's list, the same list handed to the layout, so each
            // row matches its reservation.
            intent.putExtra(MyCarV1_1Activity.RESERVATION_ID_KEY, MyCarMultipleV1_1Manager.getInstance().getReservations().get(position).getReservation().getId());
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel();
        initLayout();
        setContentView(getLayout());

        // Call the backend
        callBackend();
    }

    @Override
    public void initLayout() {
        super.initLayout();

        setLayout((MyCarMultipleV1_1Layout) View.inflate(getMyActivity(), R.layout.activity_my_car_multiple_v1_1, null), viewListener);
    }

    public void callBackend() {
        // The dialog opened here is dismissed in receivedMyCarReservations whether or not the
        // request succeeds.
        new RestClient(getMyActivity()).MY_CAR_MULTIPLE_V1_1_CALL();
        getLayout().showReserveProgressDialog();
    }

    @Override
    public void initModel() {
        super.initModel();
        setModel(new MyCarMultipleV1_1Model());
    }

    @Override
    public boolean loginRequired() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = false;

        final int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            consume = true;
        } else{
            consume = super.onOptionsItemSelected(item);
        }

        return consume;
    }

    /**
     * With exactly one reservation it opens that one through the click path at position 0 and
     * finishes this screen. With more than one it hands the list to the layout, and with none or
     * null nothing is shown or opened.
     */
    public void loadReservations(ArrayList<HttpResponseBodyMyCarReservationV1_1> httpResponseBodyMyCarReservation) {
        //Must update reservation and click on the one reservation we have
        if (httpResponseBodyMyCarReservation != null && httpResponseBodyMyCarReservation.size() == 1){
            viewListener.onReservationClicked(0);

            //Finish current activity for the back press
            getMyActivity().finish();
        } else if (httpResponseBodyMyCarReservation != null && httpResponseBodyMyCarReservation.size() > 1){

            //More than 1 reservation so show them
            getLayout().updateReservations(httpResponseBodyMyCarReservation);
        }
    }

    @Subscribe
    public void receivedMyCarReservations(MyCarMultipleV1_1Message message){
        // On failure no list is loaded, but the dialog is still closed.
        if (message.isSuccess()){
            loadReservations(MyCarMultipleV1_1Manager.getInstance().getReservations());
        }
        getLayout().dismissReserveProgressDialog();
    }

}
