package com.tallemex.instacar.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.base.NoInternetConnectionActivity;
import com.tallemex.instacar.activities.profile.ProfileActivityNew;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.models.CheckoutModel;
import com.tallemex.instacar.pojos.CarTemplate;
import com.tallemex.instacar.pojos.enums.AccountStatus;
import com.tallemex.instacar.pojos.eventbus.ReserveMessage;
import com.tallemex.instacar.pojos.eventbus.UpdateFeesPricesCheckoutMessage;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.utils.NetworkUtils;
import com.tallemex.instacar.utils.UserPreferences;
import com.tallemex.instacar.utils.Utils;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.CheckoutLayout;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Price breakdown of the car selected in SearchManager for the current search window, with the
 * template's insurances to pick, and the reservation of that car.
 */
public class CheckoutActivity extends NoInternetConnectionActivity<CheckoutLayout, CheckoutLayout.ViewListener, CheckoutModel> {

    /** True while a reservation sent from this screen awaits its answer. */
    private boolean reserving;

    private CheckoutLayout.ViewListener viewListener = new CheckoutLayout.ViewListener() {
        @Override
        public void onReserveClick() {
            // The same checks as the car panel: connection, then account status (login is
            // required to open this screen).
            if (!NetworkUtils.isOnline(getMyActivity())) {
                ViewUtils.showNoInternetConnectionDialog(getMyActivity());
                return;
            }
            AccountStatus accountStatus = UserPreferences.getAccountStatus(getMyActivity());
            if (accountStatus != AccountStatus.OK) {
                ViewUtils.getAlertDialogBuilder(getMyActivity())
                        .setTitle(accountStatus.getErrorDialogTitle())
                        .setMessage(accountStatus.getErrorDialogBody())
                        .setPositiveButton(R.string.dialog_profile_not_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Utils.openActivity(getMyActivity(), new ProfileActivityNew());
                            }
                        })
                        .setNegativeButton(R.string.cancel_button_text, null)
                        .show();
                return;
            }
            // Indices go out in ascending order, as the car panel sends them.
            ArrayList<Integer> selected = new ArrayList<>(SearchManager.getInstance().getSelectedInsurancesIndices());
            Collections.sort(selected);
            int[] indexes = new int[selected.size()];
            for (int i = 0; i < indexes.length; i++) {
                indexes[i] = selected.get(i);
            }
            CarTemplate carTemplate = SearchManager.getInstance().getSelectedCarTemplate();
            reserving = true;
            getLayout().showReserveProgressDialog();
            new RestClient(getMyActivity()).RESERVE_CALL(
                    SearchManager.getInstance().getSelectedCarId(),
                    SearchManager.getInstance().getStart(),
                    SearchManager.getInstance().getEnd(),
                    carTemplate.getTotalPrice(),
                    carTemplate.getDeposit(),
                    Math.round(getLayout().getFeesPrice() * 100) / 100.0,
                    indexes);
        }

        @Override
        public void onResevationSuccess() {
            Utils.openActivity(getMyActivity(), new MyCarMultipleV1_1Activity());
            finish();
        }

        @Override
        public void openTermsAndConditions() {
            Utils.openActivity(getMyActivity(), new TermsAndConditionsActivity());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel();
        initLayout();
        setContentView(getLayout());
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setLayout((CheckoutLayout) View.inflate(getMyActivity(), R.layout.activity_checkout, null), viewListener);
    }

    @Override
    public void initModel() {
        super.initModel();
        // Each checkout starts with no insurance picked.
        SearchManager.getInstance().setSelectedInsurancesIndices(null);
        setModel(new CheckoutModel());
    }

    @Override
    public boolean loginRequired() {
        return true;
    }

    @Subscribe
    public void onReserve(ReserveMessage message) {
        if (!reserving) {
            return;
        }
        reserving = false;
        getLayout().dismissReserveProgressDialog();
        if (message.isSuccess()) {
            getLayout().showReserveConfirmedDialog();
        } else {
            ViewUtils.getAlertDialogBuilder(getMyActivity())
                    .setTitle(R.string.dialog_reserve_error_title)
                    .setMessage(message.getErrorMessage())
                    .setPositiveButton(R.string.ok_button_text, null)
                    .show();
        }
    }

    @Subscribe
    public void onInsurancesChanged(UpdateFeesPricesCheckoutMessage message) {
        getLayout().updateFeesAndTotalPrice();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
