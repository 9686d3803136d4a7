/*
 * Shows the details of one car that can be reserved, taken from a ReserveFragmentModel, and shows
 * the dialogs around a reservation. Once inflated, it looks up its child views a single time.
 * setModel subscribes this layout to the model and redraws it, and every later onChange redraws it
 * again through updateView. updateView fills each field from the model's car template, car and
 * location, and puts the not-available text wherever the source is missing. Search start and end
 * times come from SearchManager, and visibility flags come from ClientParamsManager. Dialog
 * buttons report the user's choice through ViewListener, and the single progress dialog is kept in
 * a field so a later call can dismiss it.
 */
package com.tallemex.instacar.views.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.models.fragments.ReserveFragmentModel;
import com.tallemex.instacar.pojos.enums.AccountStatus;
import com.tallemex.instacar.pojos.enums.FuelType;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.Formatter;
import com.tallemex.instacar.utils.Utils;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.custom.AvailabilityBar;
import com.tallemex.instacar.views.custom.TabbedFragRootLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ReserveFragmentLayout extends TabbedFragRootLayout<ReserveFragmentModel> implements OnChangeListener<ReserveFragmentModel>
{
  private final String TAG = getClass().getName();
  private TextView carMakeAndModelTextView;
  private TextView carNameTextView;
  private AppCompatImageView carImageView;
  private TextView priceHourlyTextView;
  private TextView priceDailyTextView;
  private TextView licensePlateTextView;
  private TextView distanceTextView;
  private TextView distanceTimeTextView;
  private TextView transmissionTextView;
  private TextView fuelTypeTextView;
  private TextView fuelLevelTextView;
  private AppCompatImageView fuelLevelImageView;
  private TextView rangeTextView;
  private TextView carAddressTextView;

  private AvailabilityBar availabilityBar;
  private RelativeLayout fuelLevelRelativeLayout;
  private LinearLayout pricesLinearLayout;
  /**
   * Holds the most recently shown progress dialog so that another method can dismiss it. It is
   * null until showReserveProgressDialog first runs.
   */
  private ProgressDialog ringProgressDialog;

  public ReserveFragmentLayout(Context context)
  {
    super(context);
  }

  public ReserveFragmentLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ReserveFragmentLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Child views exist only once inflation has finished, so the lookups happen here. setModel must
   * come after this, because updateView uses every field that initLayout sets.
   */
  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    initLayout();
  }

  private void initLayout()
  {
    carMakeAndModelTextView = (TextView) findViewById(R.id.layout_reserve_car_make_and_model_textview);
    carNameTextView = (TextView) findViewById(R.id.layout_reserve_car_name_textview);
    carImageView = (AppCompatImageView) findViewById(R.id.layout_reserve_car_image_imageview);
    priceHourlyTextView = (TextView) findViewById(R.id.fragment_reserve_hourly_price_textview);
    priceDailyTextView = (TextView) findViewById(R.id.fragment_reserve_daily_price_textview);
    licensePlateTextView = (TextView) findViewById(R.id.car_details_license_textview);
    distanceTextView = (TextView) findViewById(R.id.fragment_reserve_distance_km_textview);
    distanceTimeTextView = (TextView) findViewById(R.id.fragment_reserve_distance_time_textview);
    transmissionTextView = (TextView) findViewById(R.id.car_details_transmission_textview);
    fuelTypeTextView = (TextView) findViewById(R.id.car_details_fuel_type_textview);
    fuelLevelTextView = (TextView) findViewById(R.id.fragment_reserve_fuel_level_textview);
    fuelLevelImageView = (AppCompatImageView) findViewById(R.id.car_layout_fuel_level_imageview);
    rangeTextView = (TextView) findViewById(R.id.fragment_reserve_range_textview);
    carAddressTextView = (TextView) findViewById(R.id.car_details_address_textview);
    availabilityBar = (AvailabilityBar) findViewById(R.id.fragment_reserve_availabilitybar);
    fuelLevelRelativeLayout = (RelativeLayout) findViewById(R.id.car_details_fuel_level_relativelayout);
    // The fuel-level block starts out GONE, and nothing in this class makes it visible again.
    fuelLevelRelativeLayout.setVisibility(View.GONE);
    pricesLinearLayout = (LinearLayout) findViewById(R.id.fragment_reserve_prices_linearlayout);
  }

  /**
   * Redraws everything in independent sections: template, car, location, range and client flags. A
   * section whose source is null shows the not-available text. Order matters, because a later
   * section can overwrite a view that an earlier one set, as with the address.
   */
  private void updateView()
  {
    /** info about car model */
    if (getModel().getCarTemplate() != null)
    {
      carMakeAndModelTextView.setText(Formatter.formatCarName(getModel().getCarTemplate().getMake(), getModel()
          .getCarTemplate().getModel()));
      // The name comes from the car, not from the template, so it needs its own null check even
      // inside the template branch.
      carNameTextView.setText(getModel().getCar() != null ? getModel().getCar().getName()
          : getResources().getString(R.string.not_available_text));
      priceHourlyTextView.setText(getContext().getResources().getString(R.string.price_per_hour, Formatter.formatCurrency(
          getContext(), getModel().getCarTemplate().getHourlyPrice())));
      priceDailyTextView.setText(getContext().getResources().getString(R.string.price_per_day, Formatter.formatCurrency(
          getContext(), getModel().getCarTemplate().getDailyPrice())));
      fuelTypeTextView.setText(getModel().getCarTemplate().getFuelType().toString());
      transmissionTextView.setText(getModel().getCarTemplate().getTransmission().toString());
      // Only the first template image is loaded. With a null or empty list, the white background
      // replaces any image left over from an earlier model.
      if (getModel().getCarTemplate().getImages() != null && getModel().getCarTemplate().getImages().size() > 0)
      {
        ImageLoader.getInstance().displayImage(getModel().getCarTemplate().getImages().get(0).getUrl(), carImageView);
      }
      else
      {
        carImageView.setImageResource(R.drawable.white_bg);
      }

      /** set appropriate icon */
      if (getModel().getCarTemplate().getFuelType() == FuelType.ELECTRIC)
      {
        fuelLevelImageView.setImageResource(R.drawable.ic_ev_station_black_24dp);
      }
      else
      {
        fuelLevelImageView.setImageResource(R.drawable.ic_local_gas_station_black_24dp);
      }
    }
    else
    {
      carMakeAndModelTextView.setText(getResources().getString(R.string.not_available_text));
      carNameTextView.setText(getResources().getString(R.string.not_available_text));
      priceHourlyTextView.setText(getResources().getString(R.string.not_available_text));
      priceDailyTextView.setText(getResources().getString(R.string.not_available_text));
      fuelTypeTextView.setText(getResources().getString(R.string.not_available_text));
      rangeTextView.setText(getResources().getString(R.string.not_available_text));
      transmissionTextView.setText(getResources().getString(R.string.not_available_text));
      carImageView.setImageResource(R.drawable.white_bg);
    }
    /** info about car specifications */
    if (getModel().getCar() != null)
    {
      /** initialize availability bar */
      availabilityBar.build(getModel().getCar().getReservations(), getModel().getCar().isAvailable(), SearchManager
          .getInstance().getStart(), SearchManager.getInstance().getEnd());
      licensePlateTextView.setText(getModel().getCar().getLicense());
      // A fuel level of exactly 0 is treated as unknown, so an empty tank shows the same
      // not-available text as a missing value.
      if (getModel().getCar().getFuelLevel() != 0)
      {
        fuelLevelTextView.setText(getContext().getResources().getString(R.string.fuel_level, getModel().getCar()
            .getFuelLevel()));
      }
      else
      {
        fuelLevelTextView.setText(getResources().getString(R.string.not_available_text));
      }
      // When the model also has a location, the location block below overwrites this address with
      // the location's address.
      carAddressTextView.setText(getModel().getCar().getAddress());
    }
    else
    {
      licensePlateTextView.setText(getResources().getString(R.string.not_available_text));
      fuelLevelTextView.setText(getResources().getString(R.string.not_available_text));
    }

    /** info about user location and distance to car */
    if (getModel().getLocation() != null)
    {
      // The same distance feeds both the distance text and the estimated walking time from
      // Utils.distanceToWalkTime.
      float distanceKm = getModel().getLocation().getDistance();
      distanceTextView.setText(Formatter.formatDistance(getContext(), distanceKm, true));
      distanceTimeTextView.setText(getContext().getResources().getString(R.string.distance_time,
          Utils.distanceToWalkTime(distanceKm)));
      carAddressTextView.setText(getModel().getLocation().getAddress());
    }
    else
    {
      distanceTextView.setText(getResources().getString(R.string.not_available_text));
      distanceTimeTextView.setText(getResources().getString(R.string.not_available_text));
    }

    /** range */
    if (getModel().getCar() != null && getModel().getCarTemplate() != null)
    {
      // The 100.0F divisor makes the division floating point. For example, fuel level 33 and range
      // 250 give 33 * 250 / 100.0F = 82.5, which is then passed to formatDistance. A fuel level of
      // 0 skips this and shows not available.
      if (getModel().getCar().getFuelLevel() != 0)
      {
        /** range is calculated by fuel level percentage and the car's range */
        rangeTextView.setText(getContext().getResources().getString(
            R.string.aproximate_distance,
            Formatter.formatDistance(getContext(),
                getModel().getCar().getFuelLevel() * getModel().getCarTemplate().getRange() / 100.0F, true)));
      }
      else
      {
        rangeTextView.setText(getResources().getString(R.string.not_available_text));
      }
    }
    else
    {
      rangeTextView.setText(getResources().getString(R.string.not_available_text));
    }

    /** show/hide prices, based on client params show_prices */
    if (ClientParamsManager.getInstance().getClientParams().isShowPrices())
    {
      pricesLinearLayout.setVisibility(View.VISIBLE);
    }
    else
    {
      // INVISIBLE keeps the space the prices take up, while the availability bar below uses GONE
      // and collapses its space.
      pricesLinearLayout.setVisibility(View.INVISIBLE);
    }

    /** show/hide reservations, based on client params allow_reservations */
    if (ClientParamsManager.getInstance().getClientParams().isAllowReservations())
    {
      availabilityBar.setVisibility(View.VISIBLE);
    }
    else
    {
      availabilityBar.setVisibility(View.GONE);
    }
  }

  /**
   * Both the price label and the button caption use the model's total price formatted to two
   * decimal places. The button caption fills that value into the reserve_button_text template.
   */
  private void updateDialogLayout(TextView priceTextView, Button okButton)
  {
    priceTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), getModel().getTotalPrice()));
    okButton.setText(String.format(getContext().getString(R.string.reserve_button_text),
        Formatter.formatCurrencyTwoDigits(getContext(), getModel().getTotalPrice())));
  }

  /**
   * Shows a dialog that profile is not completed yet
   */
  public void showProfileIncompleteDialog(AccountStatus accountStatus)
  {
    // A null status shows nothing.
    if (accountStatus != null)
    {
      AlertDialog.Builder alertDialog = ViewUtils.getAlertDialogBuilder(getContext());
      alertDialog.setMessage(accountStatus.getErrorDialogBody());
      alertDialog.setTitle(accountStatus.getErrorDialogTitle());
      alertDialog.setPositiveButton(getContext().getResources().getString(R.string.dialog_profile_not_ok_button),
          new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
              // Only the positive button notifies the listener. AlertDialog closes itself when
              // either button is pressed.
              getViewListener().onProfileNotCompleted();
            }
          });
      alertDialog.setNegativeButton(getContext().getResources().getString(R.string.cancel_button_text),
          new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
              dialog.dismiss();
            }
          });
      alertDialog.create().show();
    }
  }

  public void showConfirmReservationDialog()
  {
    AlertDialog.Builder alertDialog = ViewUtils.getAlertDialogBuilder(getContext());
    alertDialog.setMessage("Are you sure you want to reserve this car?");
    alertDialog.setPositiveButton(getContext().getResources().getString(R.string.ok_button_text),
        new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            getViewListener().onReserveClick();
          }
        });
    // The empty listener means Cancel only closes the dialog, and onReserveClick is never sent.
    alertDialog.setNegativeButton(getContext().getResources().getString(R.string.cancel_button_text),
        new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
          }
        });
    alertDialog.create().show();
  }

  public void showReserveErrorDialog(String errorMessage)
  {
    AlertDialog.Builder alertDialog = ViewUtils.getAlertDialogBuilder(getContext());
    alertDialog.setMessage(errorMessage);
    alertDialog.setTitle(getContext().getString(R.string.dialog_reserve_error_title));
    alertDialog.setPositiveButton(getContext().getResources().getString(R.string.ok_button_text),
        new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            dialog.dismiss();
          }
        });
    alertDialog.create().show();
  }

  public void showReserveProgressDialog()
  {
    // Any earlier dialog is dismissed before the field is replaced, so it is not left on screen
    // with no reference to it.
    if (ringProgressDialog != null)
    {
      ringProgressDialog.dismiss();
    }
    ringProgressDialog = ViewUtils.showProgressDialog(getContext(), getResources().getString(R.string.progress_reserving),
        getResources().getString(R.string.progress_reserving_wait));
  }

  public void dismissReserveProgressDialog()
  {
    // The field is not cleared here, so the next showReserveProgressDialog call will dismiss this
    // same dialog again before creating a new one.
    if (ringProgressDialog != null)
    {
      ringProgressDialog.dismiss();
    }
  }

  public void showReserveConfirmedDialog()
  {
    AlertDialog.Builder alertDialog = ViewUtils.getAlertDialogBuilder(getContext());
    alertDialog.setMessage(R.string.dialog_reserve_confirmed_message);
    alertDialog.setTitle(getContext().getString(R.string.dialog_reserve_confirmed_title));
    alertDialog.setPositiveButton(getContext().getResources().getString(R.string.ok_button_text),
        new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            // The listener is told to open the car screen before the dialog is dismissed.
            getViewListener().openMyCar();
            dialog.dismiss();
          }
        });
    alertDialog.create().show();
  }

  @Override
  public ViewListener getViewListener()
  {
    // Whatever listener was set on the base layout must implement this class's ViewListener, or
    // this cast throws on first use.
    return (ViewListener) super.getViewListener();
  }

  @Override
  public void setModel(ReserveFragmentModel model)
  {
    // The order is store, subscribe, then redraw right away, so the view shows the model's data
    // without waiting for its first change.
    super.setModel(model);
    getModel().addListener(this);
    updateView();
  }

  @Override
  public void onChange()
  {
    updateView();
  }

  /**
   * Callbacks this layout sends to its owner from dialog buttons.
   */
  public interface ViewListener extends BaseViewListener
  {
    public void onProfileNotCompleted();

    public void onShowReserveDialogClick();

    public void onReserveClick();

    public void openMyCar();
  }

}
