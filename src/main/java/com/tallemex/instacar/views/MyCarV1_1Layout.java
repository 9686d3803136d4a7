/*
 * Renders the current-reservation screen: an empty state when the model has no reservation id,
 * otherwise a sliding-up panel with start/end reservation and lock/unlock controls. Taps on those
 * controls reach the ViewListener only as "show" requests, which a listener can answer by calling
 * one of the confirmation dialog methods; the OK button of that dialog then fires the matching
 * action callback. Panel movement is announced on the default EventBus as MyCarSlideEventMessage,
 * with lastMyCarSlide suppressing repeats. updateView decides which controls appear from the
 * model, the MyCarV1_1Manager reservation and the ClientParamsManager client params, and setModel
 * subscribes the layout so each model change re-runs it.
 */
package com.tallemex.instacar.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.managers.MyCarV1_1Manager;
import com.tallemex.instacar.models.MyCarV1_1Model;
import com.tallemex.instacar.pojos.enums.MyCarSlideEventEnum;
import com.tallemex.instacar.pojos.enums.status.LockStatus;
import com.tallemex.instacar.pojos.eventbus.MyCarSlideEventMessage;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.greenrobot.eventbus.EventBus;

public class MyCarV1_1Layout extends NoInternetRelativeLayout<MyCarV1_1Model> implements OnChangeListener<MyCarV1_1Model> {


  private final String TAG = MyCarV1_1Layout.class.getName();

  private SlidingUpPanelLayout slidingUpPanelLayout;
  private RelativeLayout emptyRelativeLayout;
  private RelativeLayout startReservationRelativeLayout;
  private RelativeLayout endReservationRelativeLayout;
  private LinearLayout lockLinearLayout;
  private LinearLayout unlockLinearLayout;
  private LinearLayout lockUnlockLinearLayout;
  private Button searchCarsButton;
  private ProgressDialog ringProgressDialog;

  /**
   * Holds the last panel state handled by the slide listener, and the posting guards compare
   * against it so a continuous drag does not flood the EventBus.
   */
  private MyCarSlideEventEnum lastMyCarSlide;


  //------------------
  //-Inheritance------
  //------------------

  @Override
  public void initLayout() {
    super.initLayout();

    slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.fragment_my_car_sliding_layout);

    emptyRelativeLayout = (RelativeLayout) findViewById(R.id.fragment_my_car_empty_layout);

    startReservationRelativeLayout = (RelativeLayout) findViewById(R.id.activity_my_car_start_reservation_relativelayout);
    // A tap here does not start anything; it only asks the listener, which can then open
    // showStartReservationDialog.
    startReservationRelativeLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        getViewListener().onShowStartReservationClicked();
      }
    });

    endReservationRelativeLayout = (RelativeLayout) findViewById(R.id.activity_my_car_end_reservation_relativelayout);
    endReservationRelativeLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        getViewListener().onShowEndReservationClicked();
      }
    });

    lockLinearLayout = (LinearLayout) findViewById(R.id.fragment_my_car_details_lock_layout);
    // The lock and unlock areas follow the same pattern: the tap asks for a confirmation, and the
    // real action comes from the dialog's OK button.
    lockLinearLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        getViewListener().onShowLockClicked();
      }
    });

    unlockLinearLayout = (LinearLayout) findViewById(R.id.fragment_my_car_details_unlock_layout);
    unlockLinearLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        getViewListener().onShowUnlockClicked();
      }
    });

    lockUnlockLinearLayout = (LinearLayout) findViewById(R.id.activity_my_car_v1_1_lock_unlock_linearlayout);

    // Seeding COLLAPSED and posting it once gives subscribers a known starting state, and the
    // first onPanelCollapsed after this posts nothing.
    lastMyCarSlide = MyCarSlideEventEnum.COLLAPSED;
    EventBus.getDefault().post(new MyCarSlideEventMessage(MyCarSlideEventEnum.COLLAPSED));

    slidingUpPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
      @Override
      public void onPanelSlide(View panel, float slideOffset) {
        // onPanelSlide runs for each movement step, so SLIDED is posted only on the first step
        // after a collapse. For example, after COLLAPSED the first drag step posts SLIDED and
        // later steps post nothing. Dragging from EXPANDED sets SLIDED without posting.
        if (lastMyCarSlide != MyCarSlideEventEnum.SLIDED && lastMyCarSlide != MyCarSlideEventEnum.EXPANDED) {
          EventBus.getDefault().post(new MyCarSlideEventMessage(MyCarSlideEventEnum.SLIDED));
        }
        lastMyCarSlide = MyCarSlideEventEnum.SLIDED;
      }

      @Override
      public void onPanelCollapsed(View panel) {
        // A collapse is posted whenever the previous state was SLIDED or EXPANDED, so subscribers
        // always learn that the panel has returned down.
        if (lastMyCarSlide != MyCarSlideEventEnum.COLLAPSED) {
          EventBus.getDefault().post(new MyCarSlideEventMessage(MyCarSlideEventEnum.COLLAPSED));
        }
        lastMyCarSlide = MyCarSlideEventEnum.COLLAPSED;
      }

      @Override
      public void onPanelExpanded(View panel) {
        // EXPANDED is posted only when the previous state is neither SLIDED nor EXPANDED, for
        // example straight from COLLAPSED. After a slide no EXPANDED message goes out, and
        // subscribers are left with SLIDED.
        if (lastMyCarSlide != MyCarSlideEventEnum.SLIDED && lastMyCarSlide != MyCarSlideEventEnum.EXPANDED) {
          EventBus.getDefault().post(new MyCarSlideEventMessage(MyCarSlideEventEnum.EXPANDED));
        }
        lastMyCarSlide = MyCarSlideEventEnum.EXPANDED;
      }

      // Anchored and hidden transitions are not tracked, so lastMyCarSlide keeps its previous
      // value through them.
      @Override
      public void onPanelAnchored(View panel) {

      }

      @Override
      public void onPanelHidden(View panel) {

      }
    });

  }

  @Override
  public void initToolbar() {
    super.initToolbar();
    setToolbarTitle(R.string.activity_title_my_car);
    displayBackButtonToolbar();
  }

  @Override
  public void updateView() {
    super.updateView();

    // A reservation id of 0 is treated as having no reservation. In that case only the empty
    // layout is visible and both reservation controls are hidden.
    if (getModel().getReservationId() == 0) {
      emptyRelativeLayout.setVisibility(VISIBLE);
      slidingUpPanelLayout.setVisibility(GONE);
      startReservationRelativeLayout.setVisibility(GONE);
      endReservationRelativeLayout.setVisibility(GONE);

    } else {
      emptyRelativeLayout.setVisibility(GONE);
      slidingUpPanelLayout.setVisibility(VISIBLE);

      // The null chain guards against missing reservation data in the manager. A non-zero unlocked
      // time counts as a started reservation and shows the end control and lock/unlock controls;
      // any other case shows only the start control.
      if (MyCarV1_1Manager.getInstance().getReservation() != null &&
          MyCarV1_1Manager.getInstance().getReservation().getReservation() != null &&
          MyCarV1_1Manager.getInstance().getReservation().getReservation().getUnlockedTime() != 0L) {
        startReservationRelativeLayout.setVisibility(GONE);
        endReservationRelativeLayout.setVisibility(VISIBLE);
        lockUnlockLinearLayout.setVisibility(VISIBLE);
      } else {
        startReservationRelativeLayout.setVisibility(VISIBLE);
        endReservationRelativeLayout.setVisibility(GONE);
        lockUnlockLinearLayout.setVisibility(GONE);
      }

      // This client-param check runs last, so it hides lock/unlock even for a started reservation.
      if(!ClientParamsManager.getInstance().getClientParams().isShowLockUnlock()){
        lockUnlockLinearLayout.setVisibility(GONE);
      }
    }
  }

  //------------------
  //-Public Methods---
  //------------------

  public boolean isSlideUpVisible() {
    // Every state except HIDDEN counts as visible, including COLLAPSED.
    return !slidingUpPanelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.HIDDEN);
  }

  public boolean isSlideUpFullScreen() {
    // Only the fully expanded state counts as full screen, so an anchored or collapsed panel
    // returns false.
    return slidingUpPanelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED);
  }

  public void collapseSlideUpLayout() {
    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
  }

  public void hideSlideUpViewLayout() {
    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
  }

  public void showSlideUpLayout() {
    // The panel height is reset from the dimension resource before collapsing. getDimension
    // returns pixels as a float, and the cast truncates it, so 120.7px becomes 120.
    slidingUpPanelLayout.setPanelHeight((int) getContext().getResources().getDimension(R.dimen.slide_up_view_reserve_height));
    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
  }

  public void showLockDialog() {
    // OK calls onLockClicked; Cancel and back close the dialog with no callback.
    showDialog("Car Action", "Are you sure you want to lock?", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        getViewListener().onLockClicked();
      }
    });

  }

  public void showUnlockDialog() {
    showDialog("Car Action", "Are you sure you want to unlock?", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        getViewListener().onUnlockClicked();
      }
    });
  }

  public void showStartReservationDialog() {
    showDialog("Car Action", "Are you sure you want to start the reservation?", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        getViewListener().onStartReservationClicked();
      }
    });
  }

  public void showEndReservationDialog() {
    showDialog("Car Action", "Are you sure you want to end the reservation?", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        getViewListener().onEndReservationClicked();
      }
    });
  }

  public void showReservationStartedDialog() {
    // The OK listener is empty, so this dialog only informs the user and triggers nothing.
    showDialog("", "Your reservation started. Refresh the page to get the latest information.", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });
  }

  public void showReservationEndedDialog() {
    // OK and cancel (back or an outside tap) both call onReservationEndSuccess, so the listener is
    // told however the user closes the dialog.
    AlertDialog.Builder alertDialog = ViewUtils.getAlertDialogBuilder(getContext());
    alertDialog.setMessage("Your reservation has ended.");
    alertDialog.setPositiveButton(getContext().getResources().getString(R.string.ok_button_text), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        getViewListener().onReservationEndSuccess();
      }
    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        getViewListener().onReservationEndSuccess();
      }
    });

    alertDialog.create().show();
  }

  /**
   * Builds a two-button confirmation in which only the positive button runs the supplied listener.
   * The negative button and back close it silently, and only the message is applied to the
   * builder.
   */
  public void showDialog(String title, String message, DialogInterface.OnClickListener onClickListener) {
    AlertDialog.Builder alertDialog = ViewUtils.getAlertDialogBuilder(getContext());
    alertDialog.setMessage(message);
    alertDialog.setPositiveButton(getContext().getResources().getString(R.string.ok_button_text), onClickListener).setNegativeButton(getContext().getResources().getString(R.string.cancel_button_text), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

      }
    });

    alertDialog.create().show();
  }

  /**
   * Every listener here is empty, so dismissing the dialog has no side effect.
   */
  public void showReservationInvalidDialog() {
    AlertDialog.Builder alertDialog = ViewUtils.getAlertDialogBuilder(getContext());
    alertDialog.setMessage("Reservation is invalid");
    alertDialog.setPositiveButton(getContext().getResources().getString(R.string.ok_button_text), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

      }
    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
      }
    });

    alertDialog.create().show();
  }

  public void showReserveProgressDialog() {
    // Dismissing an existing dialog first keeps at most one progress dialog on screen when this is
    // called repeatedly.
    if (ringProgressDialog != null) {
      ringProgressDialog.dismiss();
    }
    ringProgressDialog = ViewUtils.showProgressDialog(getContext(), "Loading", "Please wait");
  }

  public void dismissReserveProgressDialog() {
    // The reference is not cleared, so a second dismiss call targets the same dialog again.
    if (ringProgressDialog != null) {
      ringProgressDialog.dismiss();
    }
  }

  public void showCanceledSuccessDialog() {

    // This builder is themed directly with MyAlertDialogStyle instead of going through ViewUtils.
    // OK and cancel both call onCancelSuccess, so the listener hears about it either way.
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.MyAlertDialogStyle));
    alertDialog.setMessage("Your reservation was canceled");
    alertDialog.setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        getViewListener().onCancelSuccess();
      }
    });
    alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        getViewListener().onCancelSuccess();
      }
    });
    alertDialog.create().show();
  }


  public void showLockChangeDialog(LockStatus lockStatus) {

    AlertDialog.Builder alertDialog = ViewUtils.getAlertDialogBuilder(getContext());
    // The message is the string resource that lockStatus carries, so each status shows its own
    // text, and a null status throws before the dialog is built.
    alertDialog.setMessage(lockStatus.getResourceId());
    alertDialog.setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

      }
    });
    alertDialog.create().show();
  }


  //------------------
  //-Listeners--------
  //------------------

  @Override
  public void onChange() {
    // Every model change re-runs the full visibility logic in updateView.
    updateView();
  }

  //------------------
  //-Sub Classes------
  //------------------

  public interface ViewListener extends BaseViewListener {


    void onUnlockClicked();

    void onLockClicked();

    /**
     * Called from showReservationEndedDialog on OK or on cancel.
     */
    void onReservationEndSuccess();

    void onEndReservationClicked();

    /**
     * These action callbacks (start, end, lock, unlock) fire only from the OK button of the
     * matching confirmation dialog.
     */
    void onStartReservationClicked();

    /**
     * Called from showCanceledSuccessDialog on OK or on cancel.
     */
    void onCancelSuccess();

    /**
     * The show-prefixed callbacks fire on a direct tap on their control, before any confirmation.
     */
    void onShowStartReservationClicked();

    void onShowEndReservationClicked();

    void onShowLockClicked();

    void onShowUnlockClicked();
  }

  //------------------
  //-Accessors--------
  //------------------

  @Override
  public ViewListener getViewListener() {
    // The cast requires the listener that was set to implement this nested interface; otherwise
    // the first callback fails with a ClassCastException.
    return (ViewListener) super.getViewListener();
  }

  @Override
  public void setModel(MyCarV1_1Model model) {
    // updateView uses views found in initLayout, so initLayout must have run before setModel. The
    // model is stored before the listener is registered so that getModel returns the new one.
    super.setModel(model);
    getModel().addListener(this);
    updateView();
  }

  //------------------
  //-Constructors-----
  //------------------

  public MyCarV1_1Layout(Context context) {
    super(context);
  }

  public MyCarV1_1Layout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyCarV1_1Layout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

}
