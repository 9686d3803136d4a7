/*
 * Panel for reserving the car selected in search. loadCar copies the selected car, its template
 * and its location from SearchManager into the model, either when the layout is built or when a
 * new search arrives. A reserve tap checks the network, login and account status. It then stores
 * the booking in ReserveCarManager and sends RESERVE_CALL with the chosen insurance indexes. The
 * reserving flag ties the later ReserveMessage to that request, and a back press clears the
 * selection.
 */
package com.tallemex.instacar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.CheckoutActivity;
import com.tallemex.instacar.activities.LoginActivity;
import com.tallemex.instacar.activities.MainActivity;
import com.tallemex.instacar.activities.profile.ProfileActivityNew;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.managers.ReserveCarManager;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.models.fragments.ReserveFragmentModel;
import com.tallemex.instacar.pojos.enums.AccountStatus;
import com.tallemex.instacar.pojos.eventbus.MakeNewReservationMessage;
import com.tallemex.instacar.pojos.eventbus.ReserveMessage;
import com.tallemex.instacar.pojos.eventbus.SearchMessage;
import com.tallemex.instacar.pojos.interfaces.RootFragment;
import com.tallemex.instacar.pojos.interfaces.TabbedFragment;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.utils.NetworkUtils;
import com.tallemex.instacar.utils.UserPreferences;
import com.tallemex.instacar.utils.Utils;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.fragments.ReserveFragmentLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class ReserveFragment extends RootFragment<ReserveFragmentLayout,
        ReserveFragmentLayout.ViewListener, ReserveFragmentModel>
implements TabbedFragment{

    private final String TAG = getClass().getName();

    public static final String KEY_VALUE = "KEY_VALUE";

    private GoogleMap mMap;

    /** True while a reservation sent from this panel awaits its answer. */
    private boolean reserving;

    /**
     * Each path through onReserveClick ends in one of four outcomes: the no-network dialog, the
     * profile dialog, a sent reservation, or the login screen.
     */
    private ReserveFragmentLayout.ViewListener viewListener =
            new ReserveFragmentLayout.ViewListener() {
        @Override
        public void onReserveClick() {
            if (!NetworkUtils.isOnline(getMyFragmentActivity())) {
                ViewUtils.showNoInternetConnectionDialog(getMyFragmentActivity());
                return;
            }

            boolean isUserLoggedIn = UserPreferences.isUserLoggedIn(getMyFragmentActivity());

            if (isUserLoggedIn) {
                Log.i(TAG, "onReserveClick: user is logged in");
                AccountStatus accountStatus = UserPreferences.getAccountStatus(getMyFragmentActivity());
                // Any status other than OK stops the reservation, and the dialog receives that
                // status.
                if (accountStatus != AccountStatus.OK) {
                    getLayout().showProfileIncompleteDialog(accountStatus);
                    Log.i(TAG, "profile incomplete");
                } else {
                    // ReserveCarManager is filled before the REST call. The times come from
                    // SearchManager, and the price and deposit come from the car template.
                    ReserveCarManager.getReserveCarManager().setCarId(getModel().getCarId());
                    ReserveCarManager.getReserveCarManager().setStartTimeStamp(SearchManager.getInstance().getStart());
                    ReserveCarManager.getReserveCarManager().setEndTimeStamp(SearchManager.getInstance().getEnd());
                    ReserveCarManager.getReserveCarManager().setPrice(getModel().getCarTemplate().getTotalPrice());
                    ReserveCarManager.getReserveCarManager().setDeposit(getModel().getCarTemplate().getDeposit());
                    // The insurance price is the model total minus the template total, e.g. 130.50
                    // − 100.00 = 30.50. A raw difference such as 30.499999999 is rounded by
                    // roundTwoDecimals only when it is sent.
                    ReserveCarManager.getReserveCarManager().setInsurancesPrice(getModel().getTotalPrice()-getModel().getCarTemplate().getTotalPrice());

                    // Each selected insurance flag adds its zero-based index, so insurances 1, 3
                    // and 7 give indexes {0, 2, 6}. With none selected, an empty array is sent.
                    ArrayList<Integer> tempArray = new ArrayList<>();
                    if(getModel().isInsurance1())
                        tempArray.add(0);
                    if(getModel().isInsurance2())
                        tempArray.add(1);
                    if(getModel().isInsurance3())
                        tempArray.add(2);
                    if(getModel().isInsurance4())
                        tempArray.add(3);
                    if(getModel().isInsurance5())
                        tempArray.add(4);
                    if(getModel().isInsurance6())
                        tempArray.add(5);
                    if(getModel().isInsurance7())
                        tempArray.add(6);

                    int[] indexes = new int[tempArray.size()];

                    for (int i = 0, len = tempArray.size(); i < len; i++) {
                        indexes[i] = tempArray.get(i);
                    }



                    // Set before the call so that onReserveResult accepts the answer to this
                    // request whenever it comes.
                    reserving = true;
                    getLayout().showReserveProgressDialog();
                    RestClient restClient = new RestClient(getMyFragmentActivity());
                    restClient.RESERVE_CALL(
                            getModel().getCarId(),
                            SearchManager.getInstance().getStart(),
                            SearchManager.getInstance().getEnd(),
                            getModel().getCarTemplate().getTotalPrice(),
                            getModel().getCarTemplate().getDeposit(),
                            roundTwoDecimals(ReserveCarManager.getReserveCarManager().getInsurancesPrice()),
                            indexes);

                    tempArray.clear();
                    Log.i(TAG, "onReserveClick: rest call");
                }
            } else {
                // A logged-out user is sent to login. Nothing is stored or sent, and reserving is
                // left unchanged.
                Intent loginIntent = new Intent(getMyFragmentActivity(), LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getMyFragmentActivity().startActivity(loginIntent);
            }
        }

        @Override
        public void onShowReserveDialogClick() {
            // When isShowPrices is true, CheckoutActivity opens; otherwise this panel shows its
            // own confirmation dialog.
            if (ClientParamsManager.getInstance().getClientParams().isShowPrices()) {
                Utils.openActivity(getMyFragmentActivity(), new CheckoutActivity());
            } else {
                getLayout().showConfirmReservationDialog();
            }
        }

        @Override
        public void onProfileNotCompleted() {
            Intent profileIntent = new Intent(getMyFragmentActivity(), ProfileActivityNew.class);
            getMyFragmentActivity().startActivity(profileIntent);
        }

        // Requires the host activity to be MainActivity; any other host makes the cast throw
        // ClassCastException.
        @Override
        public void openMyCar() {
            ((MainActivity) getMyFragmentActivity()).getViewListener().openSearchMapView();
        }
    };

    /**
     * "#.##" rounds half-even to at most two decimals and drops trailing zeros, e.g. 12.3456 gives
     * "12.35" and 30.50 gives "30.5". It uses no grouping separator, so 1234.5 stays "1234.5".
     */
    double roundTwoDecimals(double value) {
        // Locale-independent symbols so the formatted value can be parsed back as a double
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(twoDForm.format(value));
    }

    public ReserveFragment() {
        // Creating the model in the constructor means it already exists when initLayout calls
        // manageSelection and when search messages arrive.
        initModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMap == null) {
        }
    }

    @Subscribe
    public void onReceivedSearch(SearchMessage event) {
        // Reloads the selected car so the price and location follow the new search; an id of 0
        // (the panel was closed) is ignored by loadCar.
        loadCar(SearchManager.getInstance().getSelectedCarId());
        Log.i(TAG, "onReceivedSearch: loaded car");
    }

    @Override
    public void callBackend() {

    }

    @Override
    public boolean consumeOnBackPressed() {
        // Resetting the selection to 0 makes later loadCar and manageSelection calls skip loading
        // until a car is chosen again.
        SearchManager.getInstance().setSelectedCarId(0L);
        return super.consumeOnBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initLayout(inflater, container);
        return getLayout();
    }

    @Override
    public void initLayout(LayoutInflater inflater, ViewGroup viewGroup) {
        Log.v(TAG, "28.10.2014    Personal Frag " +
                "onCreate started");
        // Inflated without attaching, since onCreateView returns the view. manageSelection runs
        // after setLayout, so the model update from loadCar happens with the layout in place.
        setLayout((ReserveFragmentLayout) inflater.inflate(R.layout.fragment_reserve,
                viewGroup, false), viewListener);
        manageSelection();
        Log.v(TAG, "28.10.2014    Personal Frag " +
                "onCreate finished");
    }

    @Override
    public void initModel() {
        setModel(new ReserveFragmentModel());
    }

    /**
     * The id is stored in SearchManager before the selected car, template and location are read
     * back from it. update(true) then runs once, after all four fields are set.
     */
    public void loadCar(long carId) {
        if (carId != 0) {
            SearchManager.getInstance().setSelectedCarId(carId);
            getModel().setCarId(carId);
            getModel().setCar(SearchManager.getInstance().getSelectedCar());
            getModel().setCarTemplate(SearchManager.getInstance().getSelectedCarTemplate());
            getModel().setLocation(SearchManager.getInstance().getSelectedCarLocation());
            getModel().update(true);
        }
    }


    @Override
    public void manageSelection() {
        super.manageSelection();
        // Checks the model for null before loading, and skips an id of 0, which marks that no car
        // is selected.
        if(SearchManager.getInstance().getSelectedCarId() != 0 && getModel() != null)
            loadCar(SearchManager.getInstance().getSelectedCarId());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Subscribe
    public void onReserveResult(ReserveMessage message) {
        // A ReserveMessage posted while no request from this panel is pending is ignored, so the
        // dialogs appear only for this panel's own reservation.
        if (!reserving) {
            return;
        }
        // Cleared before the dialogs are shown, so a second message for the same request is
        // ignored.
        reserving = false;
        getLayout().dismissReserveProgressDialog();
        if (message.isSuccess()) {
            getLayout().showReserveConfirmedDialog();
        } else {
            getLayout().showReserveErrorDialog(message.getErrorMessage());
        }
    }

    @Subscribe
    public void onReserve(MakeNewReservationMessage message) {
        // A MakeNewReservationMessage takes the same route as the reserve-dialog button, including
        // the choice of CheckoutActivity.
        viewListener.onShowReserveDialogClick();
    }

}
