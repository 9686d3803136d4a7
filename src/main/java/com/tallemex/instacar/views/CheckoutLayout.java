/*
 * A checkout screen view that shows the selected car's make and model, rental start and end,
 * pickup address and a price breakdown of time price, summed taxes, summed chosen insurance fees
 * and the total. All of these values come from the SearchManager singleton, not from the bound
 * CheckoutModel. The model only triggers redraws: setModel registers the layout as its listener,
 * and each onChange calls updateView again. The reserve row and the terms link are passed on to
 * the ViewListener, and the caller then drives the progress and confirmation dialog methods.
 */
package com.tallemex.instacar.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.models.CheckoutModel;
import com.tallemex.instacar.pojos.Insurance;
import com.tallemex.instacar.pojos.Tax;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.Formatter;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.adapters.InsurancesAdapter;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;
import com.tallemex.instacar.views.custom.TextViewLinkHandler;

import java.util.ArrayList;

/**
 * Views are looked up in initLayout, which onFinishInflate calls, so updateView and the price
 * methods need the layout to be inflated first.
 */
public class CheckoutLayout extends NoInternetRelativeLayout<CheckoutModel> implements OnChangeListener<CheckoutModel> {

    private final String TAG = getClass().getName();

    private TextView makeAndModelTextView;
    private TextView startTextView;
    private TextView endTextView;
    private TextView addressTextView;
    private TextView priceTimeTextView;
    private TextView priceTaxTextView;
    private TextView priceFeesTextView;
    private TextView priceTotalTextView;

    private TextView reserveForTextView;
    private RelativeLayout reserveForRelativeLayout;
    private TextView reserveAgreementTextView;

    private InsurancesAdapter insurancesAdapter;

    private ProgressDialog ringProgressDialog;
    private ListView insurancesListView;

    public CheckoutLayout(Context context) {
        super(context);
    }

    public CheckoutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckoutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children exist, so every findViewById below finds the views declared
        // in the checkout layout.
        initLayout();
    }

    @Override
    public void initLayout() {
        super.initLayout();

        insurancesListView = (ListView) findViewById(R.id.activity_checkout_insurances_listview);
        // The adapter starts empty; updateView fills it with the selected template's insurances on
        // every redraw.
        insurancesAdapter = new InsurancesAdapter(getContext());
        insurancesListView.setAdapter(insurancesAdapter);

        makeAndModelTextView = (TextView) findViewById(R.id.activity_checkout_make_and_model_textview);
        startTextView = (TextView) findViewById(R.id.activity_checkout_start_textview);
        endTextView = (TextView) findViewById(R.id.activity_checkout_end_textview);
        addressTextView = (TextView) findViewById(R.id.activity_checkout_address_textview);

        priceTotalTextView = (TextView) findViewById(R.id.activity_checkout_price_total_textview);
        priceTimeTextView = (TextView) findViewById(R.id.activity_checkout_price_time_textview);
        priceTaxTextView = (TextView) findViewById(R.id.activity_checkout_price_tax_textview);
        priceFeesTextView = (TextView) findViewById(R.id.activity_checkout_price_fees_textview);

        reserveForTextView = (TextView) findViewById(R.id.activity_checkout_reserve_for_textview);

        reserveForRelativeLayout = (RelativeLayout) findViewById(R.id.activity_checkout_reserve_for_relativelayout);
        reserveForRelativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onReserveClick();
            }
        });

        reserveAgreementTextView = (TextView) findViewById(R.id.activity_checkout_reserve_agreement_textview);
        reserveAgreementTextView.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                // Links in the agreement text carry a page key rather than a web address, and any
                // key other than "terms_of_use" is ignored.
                if (url.equals("terms_of_use")) {
                    getViewListener().openTermsAndConditions();
                }
            }
        });

    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        displayBackButtonToolbar();
        setToolbarTitle(R.string.activity_title_checkout);
    }

    @Override
    public void updateView() {
        super.updateView();

        // The cast requires the template's insurance list to be an ArrayList at runtime.
        // notifyDataSetChanged is needed so the ListView redraws the replaced rows.
        insurancesAdapter.setCurrentItems((ArrayList<Insurance>) SearchManager.getInstance().getSelectedCarTemplate().getInsurances());
        insurancesAdapter.notifyDataSetChanged();

        makeAndModelTextView.setText(Formatter.formatCarName(SearchManager.getInstance().getSelectedCarTemplate().getMake(), SearchManager.getInstance().getSelectedCarTemplate().getModel()));
        startTextView.setText(Formatter.formatDateTime(getContext(), SearchManager.getInstance().getStart()));
        endTextView.setText(Formatter.formatDateTime(getContext(), SearchManager.getInstance().getEnd()));

        String address = SearchManager.getInstance().getSelectedCarLocation().getAddress();
        // A null or empty address shows the not-available string instead of a blank line.
        if (address == null || address.equals("")) {
            addressTextView.setText(getContext().getResources().getString(R.string.not_available_text));
        } else {
            addressTextView.setText(SearchManager.getInstance().getSelectedCarLocation().getAddress());
        }

        priceTimeTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), SearchManager.getInstance().getSelectedCarTemplate().getTotalPrice()));
        priceTaxTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), getTaxPrice()));

        // Fees and total are split into their own method so they can be refreshed without
        // rebuilding the rest of the screen.
        updateFeesAndTotalPrice();
    }

    /**
     * Sums the value of every tax on the selected template, returning 0 for a null or empty list.
     * For example, taxes of 8.5 and 1.5 give 10.0.
     */
    private double getTaxPrice() {
        ArrayList<Tax> currentTaxes = (ArrayList<Tax>) SearchManager.getInstance().getSelectedCarTemplate().getTaxes();

        double taxPrice = 0;
        if (currentTaxes != null && currentTaxes.size() > 0) {
            for (Tax currentTax : currentTaxes) {
                taxPrice += currentTax.getValue();
            }
        }

        return taxPrice;
    }

    /**
     * Fees are the prices of insurances whose list position appears in the selected indices. For
     * example, prices [12, 20, 5] with indices [0, 2] give 17. The loop walks the insurance
     * positions, so an index past the end adds nothing, and a repeated index is counted once. A
     * null or empty selection returns 0 without reading the insurance list.
     */
    public double getFeesPrice() {
        ArrayList<Integer> selectedInsurancesIndices = SearchManager.getInstance().getSelectedInsurancesIndices();

        double feesPrice = 0;

        if (selectedInsurancesIndices != null && selectedInsurancesIndices.size() > 0) {
            ArrayList<Insurance> currentInsurances = (ArrayList<Insurance>) SearchManager.getInstance().getSelectedCarTemplate().getInsurances();

            for (int i = 0; i < currentInsurances.size(); i++) {
                if (SearchManager.getInstance().getSelectedInsurancesIndices().contains(i)) {
                    feesPrice += currentInsurances.get(i).getPrice();
                }
            }
        } return feesPrice;
    }

    /**
     * Public so a change in insurance selection can refresh only these three labels. Taxes and
     * fees are recomputed on each call rather than cached.
     */
    public void updateFeesAndTotalPrice() {
        priceFeesTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), getFeesPrice()));

        // With a time price of 100, taxes of 10 and fees of 17, the total is 127. The same
        // formatted total feeds both the total label and the reserve button text.
        double totalPrice = SearchManager.getInstance().getSelectedCarTemplate().getTotalPrice() + getTaxPrice() + getFeesPrice();
        priceTotalTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), totalPrice));

        // The reserve_for string is formatted with the total and then parsed as HTML, so markup in
        // that resource is rendered as styling.
        reserveForTextView.setText(
                Html.fromHtml(
                        getContext().getString(R.string.reserve_for, Formatter.formatCurrencyTwoDigits(getContext(), totalPrice))
                )
        );

    }

    public void showReserveProgressDialog() {
        // Dismisses any dialog still showing before opening a new one, so repeated calls don't
        // stack dialogs on screen.
        if (ringProgressDialog != null) {
            ringProgressDialog.dismiss();
        }

        ringProgressDialog = ViewUtils.showProgressDialog(
                getContext(),
                getResources().getString(R.string.progress_reserving),
                getResources().getString(R.string.progress_reserving_wait)
        );
    }

    public void dismissReserveProgressDialog() {
        if (ringProgressDialog != null) {
            ringProgressDialog.dismiss();
        }
    }

    public void showReserveConfirmedDialog() {
        AlertDialog.Builder alertDialog = ViewUtils.getAlertDialogBuilder(getContext());

        alertDialog.setMessage(R.string.dialog_reserve_confirmed_message);
        alertDialog.setTitle(getContext().getString(R.string.dialog_reserve_confirmed_title));
        // Both the OK button and cancelling (back key or touching outside) report success. The
        // listener hears it however the dialog is closed.
        alertDialog.setPositiveButton(getContext().getResources().getString(R.string.ok_button_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getViewListener().onResevationSuccess();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getViewListener().onResevationSuccess();
            }
        });
        alertDialog.create().show();
    }

    /**
     * These are the callbacks this screen needs from its controller on top of the base listener.
     */
    public interface ViewListener extends BaseViewListener {
        void onReserveClick();

        void onResevationSuccess();

        void openTermsAndConditions();
    }

    @Override
    public ViewListener getViewListener() {
        // The listener stored in the base class must implement this interface, or the first click
        // or redraw throws ClassCastException.
        return (ViewListener) super.getViewListener();
    }

    @Override
    public void setModel(CheckoutModel model) {
        // Registers for change events and redraws at once, so the screen shows current data
        // without waiting for the first change.
        super.setModel(model);
        getModel().addListener(this);
        updateView();
    }

    @Override
    public void onChange() {
        updateView();
    }
}
