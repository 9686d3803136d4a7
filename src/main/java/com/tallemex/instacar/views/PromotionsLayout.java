/*
 * Shows a referral promotion screen: the user's promo code, two explanation texts filled with the
 * model's referee and referrer amounts, and share buttons. Taps on the code and on the Facebook,
 * Twitter and SMS buttons are forwarded to the ViewListener, which decides what sharing means.
 * setModel subscribes the layout to the model, so every change re-runs updateView and rereads all
 * three values. A single progress dialog is managed through the show and dismiss pair.
 */
package com.tallemex.instacar.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.models.PromotionsModel;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;

public class PromotionsLayout extends NoInternetRelativeLayout<PromotionsModel> implements OnChangeListener<PromotionsModel> {


  private final String TAG = PromotionsLayout.class.getName();

  private TextView promoCodeTextView;
  private TextView howItWorks1TextView;
  private TextView howItWorks2TextView;
  private FloatingActionButton facebookFAB;
  private FloatingActionButton twitterFAB;
  private FloatingActionButton smsFAB;
  private ProgressDialog progressDialog;


  //------------------
  //-Inheritance------
  //------------------

  @Override
  public void initLayout() {
    super.initLayout();

    howItWorks1TextView = (TextView) findViewById(R.id.activity_promotions_how_it_works1_textview);
    howItWorks2TextView = (TextView) findViewById(R.id.activity_promotions_how_it_works2_textview);
    promoCodeTextView = (TextView) findViewById(R.id.activity_promotions_promo_code_textview);
    // The layout only reports the tap, and any copying or sharing of the code happens in the
    // listener.
    promoCodeTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getViewListener().onPromoCodeClicked();
      }
    });

    facebookFAB = (FloatingActionButton) findViewById(R.id.activity_promotions_facebook_fab);
    facebookFAB.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getViewListener().onFacebookClicked();
      }
    });

    twitterFAB = (FloatingActionButton) findViewById(R.id.activity_promotions_twitter_fab);
    twitterFAB.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getViewListener().onTwitterClicked();
      }
    });

    smsFAB = (FloatingActionButton) findViewById(R.id.activity_promotions_sms_fab);
    smsFAB.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getViewListener().onSmsClicked();
      }
    });
  }

  @Override
  public void initToolbar() {
    super.initToolbar();
    displayBackButtonToolbar();
    setToolbarTitle(R.string.activity_title_promotions);
  }

  @Override
  public void updateView() {
    super.updateView();
    // Uses views assigned in initLayout, so initLayout must have run before the first updateView
    // triggered by setModel.
    promoCodeTextView.setText(getModel().getPromoCode());
    // The amount is turned into text with String.valueOf and passed as the format argument of the
    // string resource. For example, an int amount of 10 fills the placeholder with "10".
    howItWorks1TextView.setText(getContext().getResources().getString(R.string.promotions_how_it_works_1, String.valueOf(getModel().getRefereeAmount())));
    howItWorks2TextView.setText(getContext().getResources().getString(R.string.promotions_how_it_works_2, String.valueOf(getModel().getReferrerAmount())));
  }

  //------------------
  //-Public Methods---
  //------------------

  public void showProgressDialog() {
    // Dismissing first means repeated calls leave only one dialog open.
    dismissProgressDialog();
    progressDialog = ViewUtils.showProgressDialog(getContext(), "Loading", "Please wait...");
  }

  public void dismissProgressDialog() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      // Clearing the reference makes a second dismiss call a no-op and lets showProgressDialog
      // start fresh.
      progressDialog = null;
    }
  }

  //------------------
  //-Listeners--------
  //------------------

  @Override
  public void onChange() {
    // Every model change rewrites the promo code and both amount texts.
    updateView();
  }

  //------------------
  //-Sub Classes------
  //------------------

  public interface ViewListener extends BaseViewListener {

    void onPromoCodeClicked();

    void onFacebookClicked();

    void onTwitterClicked();

    void onGenericClicked();

    void onSmsClicked();

    void onEmailClicked();

  }

  //------------------
  //-Accessors--------
  //------------------

  @Override
  public ViewListener getViewListener() {
    // The cast requires the listener that was set to implement this nested interface; otherwise
    // the first tap fails with a ClassCastException.
    return (ViewListener) super.getViewListener();
  }

  @Override
  public void setModel(PromotionsModel model) {
    // The model is stored before registering, so getModel returns the new one. updateView then
    // fills the texts immediately instead of waiting for the first change.
    super.setModel(model);
    getModel().addListener(this);
    updateView();
  }

  //------------------
  //-Constructors-----
  //------------------

  public PromotionsLayout(Context context) {
    super(context);
  }

  public PromotionsLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PromotionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

}
