/*
 * Backs the map search screen. At inflate time it wires its clickable views so each click is
 * forwarded to ViewListener. On setModel and every model change it shows the location name and
 * shows or hides the QR and radar entries according to client params. It also drives a sliding-up
 * panel. Both show methods pick a panel height according to whether reservations are allowed and
 * then collapse the panel. Only showSlideUpLayout also shows the reserve bar or the unavailable
 * bar for the car selected in SearchManager, and the collapse and hide methods hide both bars.
 */
package com.tallemex.instacar.views.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.models.fragments.SearchFragmentModel;
import com.tallemex.instacar.pojos.ClusterItemCustom;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.custom.TabbedFragRootLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class SearchFragmentLayout extends TabbedFragRootLayout<SearchFragmentModel> implements
    OnChangeListener<SearchFragmentModel>
{
  private final String TAG = getClass().getName();
  private TextView qrTextView;
  private View qrDividerView;
  private TextView radarTextView;
  private View radarDividerView;
  private ProgressDialog ringProgressDialog;
  private ImageButton myLocationImageButton;
  private SlidingUpPanelLayout slidingUpPanelLayout;
  private TextView locationTextView;
  private LinearLayout searchLinearLayout;
  private RelativeLayout reserveRelativeLayout;
  private RelativeLayout unavailableRelativeLayout;
  private RelativeLayout actionButtonsRelativeLayout;
  private RelativeLayout.LayoutParams relativeParams;
  private boolean varsInitialized;

  public SearchFragmentLayout(Context context)
  {
    super(context);
  }

  public SearchFragmentLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public SearchFragmentLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    initLayout();
  }

  /**
   * Each click handler looks up the ViewListener when the click happens, so the listener may be
   * attached after inflation but must be in place before the first click.
   */
  private void initLayout()
  {
    myLocationImageButton = (ImageButton) findViewById(R.id.fragment_search_my_location_imagebutton);
    myLocationImageButton.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        getViewListener().onMyLocationClicked();
      }
    });
    qrTextView = (TextView) findViewById(R.id.fragment_search_qr_textview);
    qrTextView.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        getViewListener().onQRClicked();
      }
    });
    qrDividerView = findViewById(R.id.fragment_search_qr_divider);
    radarTextView = (TextView) findViewById(R.id.fragment_search_radar_textview);
    radarTextView.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        getViewListener().onRadarClick();
      }
    });
    radarDividerView = findViewById(R.id.fragment_search_radar_divider);

    actionButtonsRelativeLayout = (RelativeLayout) findViewById(R.id.fragment_search_action_buttons_container);
    slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.fragment_maps_sliding_layout);
    locationTextView = (TextView) findViewById(R.id.fragment_search_location_name_textview);
    searchLinearLayout = (LinearLayout) findViewById(R.id.fragment_search_search_relativelayout);
    searchLinearLayout.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        getViewListener().onSearchLocationClick();
      }
    });

    reserveRelativeLayout = (RelativeLayout) findViewById(R.id.fragment_search_reserve_relativelayout);
    reserveRelativeLayout.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        getViewListener().onReserveClick();
      }
    });
    // Both the reserve and the unavailable bars start GONE, and only displayReserveButton makes
    // either of them visible.
    reserveRelativeLayout.setVisibility(View.GONE);

    unavailableRelativeLayout = (RelativeLayout) findViewById(R.id.fragment_search_unavailable_relativelayout);
    unavailableRelativeLayout.setVisibility(View.GONE);
  }

  private void updateView()
  {
    // A null or empty name falls back to the placeholder string resource.
    if (getModel().getLocationName() != null && getModel().getLocationName().length() > 0)
    {
      locationTextView.setText(getModel().getLocationName());
    }
    else
    {
      locationTextView.setText(R.string.search_location_placeholder);
    }

    /** show/hide qr code and details, based on client params show_qr */
    if (ClientParamsManager.getInstance().getClientParams().isShowQr())
    {
      qrTextView.setVisibility(View.VISIBLE);
      qrDividerView.setVisibility(View.VISIBLE);
    }
    else
    {
      qrTextView.setVisibility(View.GONE);
      qrDividerView.setVisibility(View.GONE);
    }

    /** show/hide radar and details, based on client params */
    if (ClientParamsManager.getInstance().getClientParams().isShowRadar())
    {
      radarTextView.setVisibility(View.VISIBLE);
      radarDividerView.setVisibility(View.VISIBLE);
    }
    else
    {
      radarTextView.setVisibility(View.GONE);
      radarDividerView.setVisibility(View.GONE);
    }

    // While the panel is not HIDDEN, each model change re-reads the selected car's availability.
    // This also reshows the buttons after collapseSlideUpLayout, because COLLAPSED is not HIDDEN.
    // The several-cars panel has no selected car.
    if (slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN
        && SearchManager.getInstance().getSelectedCar() != null)
    {
      displayReserveButton();
    }
  }

  public void collapseSlideUpLayout()
  {
    // Both bars are hidden here even though a collapsed panel stays partly on screen.
    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    hideReserveButton();
  }

  public void hideSlideUpViewLayout()
  {
    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    hideReserveButton();
  }

  /**
   * The dimension chosen depends on the allowReservations flag. getDimension returns pixels as a
   * float, and the int cast truncates them. Unlike showSlideUpLayout, no reserve bar is shown.
   */
  public void showSlideUpLayoutBig()
  {
    if (ClientParamsManager.getInstance().getClientParams().isAllowReservations())
    {
      slidingUpPanelLayout.setPanelHeight((int) getContext().getResources().getDimension(
          R.dimen.slide_up_view_multiple_cars_height));
    }
    else
    {
      slidingUpPanelLayout.setPanelHeight((int) getContext().getResources().getDimension(
          R.dimen.slide_up_view_multiple_cars_height_hidden_reserve));
    }
    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
  }

  public void showSlideUpLayout()
  {
    if (ClientParamsManager.getInstance().getClientParams().isAllowReservations())
    {
      slidingUpPanelLayout.setPanelHeight((int) getContext().getResources().getDimension(
          R.dimen.slide_up_view_reserve_height));
    }
    else
    {
      slidingUpPanelLayout.setPanelHeight((int) getContext().getResources().getDimension(
          R.dimen.slide_up_view_reserve_height_hidden_reserve));
    }
    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    // SearchManager must already have a selected car here, because displayReserveButton
    // dereferences it without the null check that updateView performs.
    displayReserveButton();
  }

  public boolean isSlideUpFullScreen()
  {
    // Only EXPANDED counts as full screen; COLLAPSED returns false.
    return slidingUpPanelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED);
  }

  public boolean isSlideUpVisible()
  {
    // COLLAPSED and EXPANDED both count as visible; only HIDDEN returns false.
    return !slidingUpPanelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.HIDDEN);
  }

  public void showReserveProgressDialog()
  {
    // Any previous progress dialog is dismissed before the field is replaced, so it is not left on
    // screen.
    if (ringProgressDialog != null)
    {
      ringProgressDialog.dismiss();
    }
    ringProgressDialog = ViewUtils.showProgressDialog(getContext(), "Opening suggestions", "Please wait");
  }

  public void dismissReserveProgressDialog()
  {
    if (ringProgressDialog != null)
    {
      ringProgressDialog.dismiss();
    }
  }

  /**
   * Afterwards exactly one of the two bars is VISIBLE. An available car shows the reserve bar;
   * otherwise the unavailable bar is shown.
   */
  private void displayReserveButton()
  {
    AnimationUtils.loadAnimation(getContext(), R.anim.translate_zero_to_full);
    if (SearchManager.getInstance().getSelectedCar().isAvailable())
    {
      if (reserveRelativeLayout.getVisibility() == View.GONE)
      {
        reserveRelativeLayout.setVisibility(View.VISIBLE);
      }
      unavailableRelativeLayout.setVisibility(View.GONE);
    }
    else
    {
      if (unavailableRelativeLayout.getVisibility() == View.GONE)
      {
        unavailableRelativeLayout.setVisibility(View.VISIBLE);
      }
      reserveRelativeLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Hides both bars. Panel state is left untouched, so callers set it themselves.
   */
  public void hideReserveButton()
  {
    reserveRelativeLayout.setVisibility(View.GONE);
    unavailableRelativeLayout.setVisibility(View.GONE);
  }

  @Override
  public ViewListener getViewListener()
  {
    // The listener attached to the base layout must implement this class's ViewListener, or the
    // cast fails on the first click.
    return (ViewListener) super.getViewListener();
  }

  @Override
  public void setModel(SearchFragmentModel model)
  {
    // The layout is stored, subscribed and redrawn at once. This must happen after inflation,
    // because updateView uses the views that initLayout found.
    super.setModel(model);
    getModel().addListener(this);
    updateView();
  }

  @Override
  public void onChange()
  {
    updateView();
  }

  public interface ViewListener extends BaseViewListener
  {
    public void onMyLocationClicked();

    public boolean onMarkerClick(ClusterItemCustom clusterItem);

    public void onSearchLocationClick();

    public void onReserveClick();

    public void onQRClicked();

    void onRadarClick();
  }

}
