/*
 * Runs the payment screen: a list of saved cards, a form for adding a card, and a per-card dialog
 * for making a card the default or deleting it. initLayout looks up every widget and wires the
 * list clicks, the add button and the adapter. setModel then registers the layout as a model
 * listener and calls updateView, which rebuilds the card list, shows the provider badge and copies
 * the model's form values back into the fields. All user actions go out through ViewListener, and
 * setViewListener hands the same listener to the adapter. initLayout must therefore create the
 * adapter before a listener is set.
 */
package com.tallemex.instacar.views.profile;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.models.profile.ProfilePaymentModel;
import com.tallemex.instacar.pojos.Profile;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.FourDigitCardFormatWatcher;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.adapters.CardsAdapter;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProfilePaymentLayout extends NoInternetRelativeLayout<ProfilePaymentModel>
        implements OnChangeListener<ProfilePaymentModel> {
    private final String TAG = ProfilePaymentLayout.class.getName();

    private LinearLayout containerForList;
    private TextInputLayout creditCardTextInputLayout;
    private EditText creditCardEditText;
    private TextInputLayout cvvTextInputLayout;
    private EditText cvvEditText;
    private TextInputLayout monthExpTextInputLayout;
    private EditText monthExpEditText;
    private TextInputLayout yearExpTextInputLayout;
    private EditText yearExpEditText;
    private ListView cardsListView;
    private TextInputLayout postalCodeTextInputLayout;
    private EditText postalCodeEditText;
    private CardsAdapter cardsAdapter;
    private Button addCardButton;
    /**
     * Holds the dialog from the most recent showDialogEditCard call. Its option handlers dismiss
     * whatever this field holds at the moment they are clicked.
     */
    private AlertDialog dialogItemManage;
    private AppCompatImageView paymentTypeImageView;

    public ProfilePaymentLayout(Context context) {
        super(context);
    }

    public ProfilePaymentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfilePaymentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        containerForList = (LinearLayout) findViewById(R.id.containerList);
        creditCardTextInputLayout = (TextInputLayout) findViewById(R.id.activity_edit_profile_credit_card_textinputlayout);
        creditCardEditText = (EditText) findViewById(R.id.activity_edit_profile_credit_card_edittext);
        creditCardEditText.addTextChangedListener(new FourDigitCardFormatWatcher());
        cvvTextInputLayout = (TextInputLayout) findViewById(R.id.activity_edit_profile_cvv_textinputlayout);
        cvvEditText = (EditText) findViewById(R.id.activity_edit_profile_cvv_edittext);
        monthExpTextInputLayout = (TextInputLayout) findViewById(R.id.activity_edit_profile_expiration_month_textinputlayout);
        monthExpEditText = (EditText) findViewById(R.id.activity_edit_profile_expiration_month_edittext);
        yearExpTextInputLayout = (TextInputLayout) findViewById(R.id.activity_edit_profile_expiration_year_textinputlayout);
        yearExpEditText = (EditText) findViewById(R.id.activity_edit_profile_expiration_year_edittext);
        cardsListView = (ListView) findViewById(R.id.activity_edit_profile_cards_list);
        cardsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is passed as the card index. It matches the card's place in the
                // list that updateView loaded from getModel().getCards().
                getViewListener().editCard(position);
            }
        });
        // The ListView shows the layout's android.R.id.empty view whenever the adapter has no
        // rows.
        cardsListView.setEmptyView(findViewById(android.R.id.empty));
        // One adapter lives for the whole view; updateView refills it rather than creating a new
        // one.
        cardsAdapter = new CardsAdapter(getContext(), R.layout.row_payment_item_new);
        cardsListView.setAdapter(cardsAdapter);
        postalCodeTextInputLayout = (TextInputLayout) findViewById(R.id.activity_edit_profile_postal_code_textinputlayout);
        postalCodeEditText = (EditText) findViewById(R.id.activity_edit_profile_postal_code_edittext);
        paymentTypeImageView = (AppCompatImageView) findViewById(R.id.activity_profile_payment_edit_payment_type_imageview);
        addCardButton = (Button) findViewById(R.id.activity_edit_profile_add_card_button);
        addCardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month and year are parsed before anything is sent. A field that is not a whole
                // number, including an empty one, puts an error on its input layout and returns
                // without calling createCard. Month is checked first, so when both are invalid
                // only the month error appears.
                int monthExpValue;
                try {
                    monthExpValue = Integer.parseInt(monthExpEditText.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    monthExpTextInputLayout.setErrorEnabled(true);
                    monthExpTextInputLayout.setError(getContext().getString(R.string.invalid_number_value));
                    return;
                }
                int yearExpValue;
                try {
                    yearExpValue = Integer.parseInt(yearExpEditText.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    yearExpTextInputLayout.setErrorEnabled(true);
                    yearExpTextInputLayout.setError(getContext().getString(R.string.invalid_number_value));
                    return;
                }

                // Card number, CVV and postal code are passed as raw text; only month and year are
                // converted. Errors set above are not cleared here but by the next updateView.
                getViewListener().createCard(
                        creditCardEditText.getText().toString(),
                        cvvEditText.getText().toString(),
                        monthExpValue,
                        yearExpValue,
                        postalCodeEditText.getText().toString());
                if (creditCardEditText != null){
                    // Hides the soft keyboard using the card field's window token. All the form
                    // fields share that window, so the keyboard closes whichever field was being
                    // typed in.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(creditCardEditText.getWindowToken(), 0);
                }
                // Moves focus onto the list container so no input field stays focused after
                // submitting.
                containerForList.requestFocus();
            }
        });
    }

    /**
     * Inflates the edit-card dialog and ties its two options to the card at index. Each option
     * calls the listener and then dismisses the dialog held in dialogItemManage. That field is
     * assigned below, before show, so it is set by the time either option can be clicked.
     */
    public void showDialogEditCard(final int index) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View deleteCardViewLayout = inflater.inflate(R.layout.dialog_payment_edit, null, false);

        TextView makeDefaultTextView = (TextView) deleteCardViewLayout.findViewById(R.id.dialog_payment_edit_make_default_textview);
        TextView deleteTextView = (TextView) deleteCardViewLayout.findViewById(R.id.dialog_payment_edit_delete_textview);

        makeDefaultTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().makeDefault(index);
                dialogItemManage.dismiss();
            }
        });

        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().deletedCard(index);
                dialogItemManage.dismiss();
            }
        });

        dialogItemManage = ViewUtils.getAlertDialogBuilder(getContext())
                .setView(deleteCardViewLayout)
                .setTitle(R.string.dialog_payment_edit_title).create();
        dialogItemManage.show();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setToolbarTitle(R.string.activity_title_payments_edit);
        displayBackButtonToolbar();
    }

    @Override
    public void updateView() {
        super.updateView();
        // Badge image of the configured payment provider
        String imageUrl = null;
        // With no provider configured, or one outside the four listed cases, imageUrl stays null
        // and the badge view is hidden.
        if (ClientParamsManager.getInstance().getClientParams().getPaymentProvider() != null) {
            switch (ClientParamsManager.getInstance().getClientParams().getPaymentProvider()) {
                case BRAINTREE:
                    imageUrl = "https://s3.amazonaws.com/braintree-badges/braintree-badge-wide-dark.png";
                    break;
                case STRIPE:
                    imageUrl = "https://cdn.example/assets/powered_by_stripe.png";
                    break;
                case AUTHORIZE:
                    imageUrl = "https://cdn.example/assets/powered_by_authorize.png";
                    break;
                case FAC:
                    imageUrl = "https://cdn.example/assets/powered_by_fac_small.png";
                    break;
                default:
                    imageUrl = null;
                    break;
            }
        }

        // Visibility is set in both branches, so a badge hidden by an earlier update reappears
        // once a provider is configured.
        if (imageUrl != null) {
            paymentTypeImageView.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(imageUrl, paymentTypeImageView);
        } else {
            paymentTypeImageView.setVisibility(GONE);
        }

        // The adapter is emptied by both clear calls before the model's cards are added, so
        // repeated updates do not stack duplicate rows. setAdapter then re-attaches the same
        // adapter.
        cardsAdapter.clear();
        cardsAdapter.clearItems();
        cardsAdapter.addCards(getModel().getCards());
        cardsListView.setAdapter(cardsAdapter);
        // Only an empty, non-null list hides the ListView. With zero cards it is GONE; with two
        // cards, or when getCards() returns null, it stays VISIBLE.
        if (getModel().getCards() != null && getModel().getCards().size() == 0) {
            cardsListView.setVisibility(GONE);
        } else {
            cardsListView.setVisibility(VISIBLE);
        }


        // The form fields are overwritten from the model on every update, so typed text that was
        // not saved to the model is replaced. The five error flags are then switched off, which
        // clears any month or year error left by the add button.
        creditCardEditText.setText(getModel().getCreditCard());
        monthExpEditText.setText(getModel().getMonthExp());
        yearExpEditText.setText(getModel().getYearExp());
        cvvEditText.setText(getModel().getCvv());
        postalCodeEditText.setText(getModel().getPostalCode());
        creditCardTextInputLayout.setErrorEnabled(false);
        monthExpTextInputLayout.setErrorEnabled(false);
        yearExpTextInputLayout.setErrorEnabled(false);
        cvvTextInputLayout.setErrorEnabled(false);
        postalCodeTextInputLayout.setErrorEnabled(false);
    }

    @Override
    public ViewListener getViewListener() {
        return (ViewListener) super.getViewListener();
    }

    @Override
    public void setModel(ProfilePaymentModel model) {
        super.setModel(model);
        getModel().addListener(this);
        updateView();
    }

    @Override
    public void onChange() {
        updateView();
    }

    @Override
    public void setViewListener(BaseViewListener viewListener) {
        super.setViewListener(viewListener);
        // The cast requires this class's ViewListener type. cardsAdapter must already exist from
        // initLayout, otherwise this line throws NullPointerException.
        cardsAdapter.setViewListener((ViewListener) viewListener);
    }

    /**
     * Callbacks that this screen and its CardsAdapter send to the controller. The card methods
     * take the index of the card's row in the list.
     */
    public interface ViewListener extends BaseViewListener {
        void createCard(String creditCard, String cvv, int monthExp, int yearExp, String postalCode);

        void deletedCard(int cardIndex);

        void editCard(int cardIndex);

        void makeDefault(int cardIndex);

        Profile saveLocal();

        void sendToBackend(Profile requestedProfile);

        void discardChanges();

        void onEditClicked();

        void saveToModel();

        boolean validateInputs();
    }
}
