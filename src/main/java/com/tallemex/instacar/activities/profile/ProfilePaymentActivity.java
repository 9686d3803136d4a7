/*
 * Shows the signed-in user's saved payment cards and lets them add, delete, edit or set a default
 * card. onCreate fills the model from the cards cached on the ProfileManager profile, then
 * inflates the layout and hands it viewListener. Actions from the layout become RestClient calls,
 * and their results return as EventBus messages handled by the @Subscribe methods. After a create,
 * delete or default change, the full card list is requested again, and onPaymentMethodGetAllEvent
 * writes that list to the model, the view and the cached profile. A new card is shown as pending
 * until its create result arrives.
 */
package com.tallemex.instacar.activities.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.base.NoInternetConnectionActivity;
import com.tallemex.instacar.managers.ProfileManager;
import com.tallemex.instacar.models.profile.ProfilePaymentModel;
import com.tallemex.instacar.pojos.PaymentItem;
import com.tallemex.instacar.pojos.Profile;
import com.tallemex.instacar.pojos.eventbus.ProfilePostMessage;
import com.tallemex.instacar.pojos.eventbus.paymentmethod.PaymentMethodCreateMessage;
import com.tallemex.instacar.pojos.eventbus.paymentmethod.PaymentMethodDeleteMessage;
import com.tallemex.instacar.pojos.eventbus.paymentmethod.PaymentMethodGetAllMessage;
import com.tallemex.instacar.pojos.eventbus.paymentmethod.PaymentMethodGetOneMessage;
import com.tallemex.instacar.pojos.eventbus.paymentmethod.PaymentMethodMakeDefaultMessage;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.rest.requests.paymentmethod.HttpRequestBodyPaymentMethodCreate;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.profile.ProfilePaymentLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ProfilePaymentActivity extends NoInternetConnectionActivity<ProfilePaymentLayout, ProfilePaymentLayout.ViewListener,
        ProfilePaymentModel> {
    private final String TAG = this.getClass().getName();


    // Overrides ***
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model is created and filled from the cached profile before the layout is inflated
        // and set as content.
        initModel();
        initLayout();
        setContentView(getLayout());
    }

    @Subscribe
    public void onPaymentMethodDefaultEvent(PaymentMethodMakeDefaultMessage event) {
        // The new default is not applied locally; the whole card list is fetched again and handled
        // in onPaymentMethodGetAllEvent.
        new RestClient(getMyActivity()).GET_ALL_CARDS_CALL();
    }

    @Subscribe
    public void onPaymentMethodGetAllEvent(PaymentMethodGetAllMessage event) {
        // A null card list leaves the model, view and cached profile unchanged.
        if (event.getCards() != null) {
            Log.i(TAG, "onEvent: " + new Gson().toJson(event));
            getModel().setCards(event.getCards(), true);
            getLayout().updateView();
            // The same list is stored on the singleton profile, so createModel starts from it the
            // next time this screen opens.
            ProfileManager.getInstance().getProfile().setPaymentVariants(event.getCards());
        }
    }

    @Subscribe
    public void onEvent(PaymentMethodGetOneMessage event) {

    }

    @Subscribe
    public void onPaymentMethodCreate(PaymentMethodCreateMessage event) {
        // On failure this removes the last card, relying on createCard having appended the pending
        // card at the end; the list is fetched again either way.
        if (!event.isSuccess()) {
            // Drop the pending card added optimistically in createCard
            getModel().getCards().remove(getModel().getCards().size() - 1);
        }
        new RestClient(getMyActivity()).GET_ALL_CARDS_CALL();
    }

    @Subscribe
    public void onPaymentMethodDelete(PaymentMethodDeleteMessage event) {
        new RestClient(getMyActivity()).GET_ALL_CARDS_CALL();
    }
    // End of region Overrides ***


    // Inits ***
    @Override
    public void initLayout() {
        super.initLayout();
        setLayout((ProfilePaymentLayout) View.inflate(getMyActivity(), R.layout.activity_profile_payment_edit,
                null), viewListener);
    }

    @Override
    public void initModel() {
        super.initModel();
        setModel(new ProfilePaymentModel());
        createModel();
    }
    // End of region Inits ***


    // Listeners region ***
    private ProfilePaymentLayout.ViewListener viewListener = new ProfilePaymentLayout.ViewListener() {
        @Override
        public Profile saveLocal() {
            // Hands out a copy from ProfileManager, so the cached profile changes only in
            // onProfilePostEvent after the backend accepts the update.
            return ProfileManager.getInstance(getMyActivity()).getCopyOfProfile();
        }

        @Override
        public void sendToBackend(Profile fullProfileInfo) {
            // The copy is kept on the model so onProfilePostEvent can commit exactly what was
            // sent.
            getModel().setCopyOfProfile(fullProfileInfo);
            RestClient restClient = new RestClient(getMyActivity());
            restClient.UPDATE_PROFILE_CALL(fullProfileInfo);
        }

        @Override
        public void onEditClicked() {
            ViewUtils.hideKeyboard(getMyActivity());
            saveToModel();
            // validateInputs always returns true and saveToModel does nothing, so every edit click
            // sends the profile copy.
            if (validateInputs()) {
                Profile profile = saveLocal();
                sendToBackend(profile);
            }
        }

        @Override
        public boolean validateInputs() {
            return  true;
        }

        @Override
        public void saveToModel() {

        }

        @Override
        public void discardChanges() {
            // Finishes with RESULT_CANCELED without sending anything; back presses and the home
            // button also end up here.
            setResult(RESULT_CANCELED);
            getMyActivity().finish();
        }

        @Override
        public void deletedCard(int cardIndex) {
            new RestClient(getMyActivity()).DELETE_CARD_CALL(cardIndex);
        }

        @Override
        public void createCard(String creditCardNumber, String cvv, int expirationMonth, int expirationYear,
                               String postalCode) {

            // With no card list loaded there is nowhere to add the pending card, so the user gets
            // a toast and no request is sent.
            if (getModel().getCards() == null) {
                Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.reserve_dialog_null_template_error),
                        Toast.LENGTH_LONG).show();
                return;
            }

            new RestClient(getMyActivity()).CREATE_CARD_CALL(new HttpRequestBodyPaymentMethodCreate(creditCardNumber,
                    cvv, expirationMonth, expirationYear, postalCode));

            // The form fields are cleared right after the request is queued, before its result is
            // known.
            getModel().setCreditCard("");
            getModel().setCvv("");
            getModel().setMonthExp("");
            getModel().setYearExp("");
            getModel().setPostalCode("", true);

            // Show the new card as pending until the backend confirms it
            ArrayList<PaymentItem> tempCards = getModel().getCards();
            // Keeps the last five characters of the number, so "4111111111111111" is shown as
            // "11111"; a number shorter than five characters throws here, after the create request
            // has already been sent.
            PaymentItem tempCard = new PaymentItem(true, creditCardNumber.substring(creditCardNumber.length() - 5),
                    "N/A");
            tempCard.setIsPending(true);
            // The pending card goes last, which is the position onPaymentMethodCreate removes if
            // the create fails.
            tempCards.add(tempCard);
            getModel().setCards(tempCards, true);
        }

        @Override
        public void makeDefault(int cardIndex) {
            new RestClient(getMyActivity()).MAKE_CARD_DEFAULT_CALL(cardIndex);
        }

        @Override
        public void editCard(int index) {
            getLayout().showDialogEditCard(index);
        }
    };
    // End of region Listeners ***


    // Menu ***
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_screen_payment, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            // The up arrow is routed through onBackPressed, so it cancels the same way a back
            // press does.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }
    // End of region Menu ***


    @Override
    public boolean loginRequired() {
        // Marks this screen as one that needs a logged-in user.
        return true;
    }


    // EventBus ***
    private void createModel() {
        // If the profile has no payment variants, the model keeps no cards, and createCard will
        // then refuse to add one.
        if (ProfileManager.getInstance().getProfile().getPaymentVariants() != null) {
            // The cast requires the stored variants to be an ArrayList; any other List type throws
            // ClassCastException here.
            getModel().setCards((ArrayList<PaymentItem>)ProfileManager.getInstance().getProfile().getPaymentVariants());
            getModel().update(true);
        }
    }

    @Subscribe
    public void onProfilePostEvent(ProfilePostMessage event) {
        // On success the copy saved in sendToBackend becomes the cached profile and the screen
        // closes with RESULT_OK; on failure the error is shown and the screen stays open.
        if (event.isSuccess()) {
            ProfileManager.getInstance().setProfile(getModel().getCopyOfProfile());
            getMyActivity().setResult(RESULT_OK);
            getMyActivity().finish();
        }
        else {
            Toast.makeText(getMyActivity(), event.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }


    // Override Network changes listener
    @Override
    public void onInternetConnectionChange(boolean isInternetAvailable) {
        super.onInternetConnectionChange(isInternetAvailable);
    }

    // End of region Network changes listener


    // Listeners ***
    @Override
    public void onBackPressed() {
        // Back press never saves; it always finishes through discardChanges with RESULT_CANCELED.
        viewListener.discardChanges();
    }
    // End of region Listeners ***
    // End of region EventBus ***

}
