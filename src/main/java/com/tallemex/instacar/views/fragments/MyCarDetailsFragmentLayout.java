/*
 * Shows the details of the user's current car reservation inside a tabbed fragment and sends user
 * actions to a ViewListener. After inflation, initLayout looks up every child view and connects
 * the action buttons. setModel then registers the layout as a change listener on the model and
 * draws once; each later onChange runs updateView again. updateView switches between a collapsed
 * set and an expanded set of panels using fade animations, fills the texts from the model or with
 * placeholders, and hides the time-related views when client params disallow reservations. Cancel,
 * lock and unlock are confirmed in a dialog before the matching listener callback is raised.
 */
package com.tallemex.instacar.views.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.models.fragments.MyCarDetailsFragmentModel;
import com.tallemex.instacar.pojos.enums.FuelType;
import com.tallemex.instacar.pojos.enums.MyCarSlideEventEnum;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.Formatter;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.custom.TabbedFragRootLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyCarDetailsFragmentLayout extends TabbedFragRootLayout<MyCarDetailsFragmentModel>
        implements OnChangeListener<MyCarDetailsFragmentModel> {
    /**
     * Uses getClass(), so a subclass instance logs under the subclass's fully qualified name.
     */
    private final String TAG = getClass().getName();

    /**
     * Shown in the expanded state, while carActionsLinearLayout is shown in the collapsed state.
     * Each bar holds its own cancel, damages and change views.
     */
    private LinearLayout carActionsBotLinearLayout;
    private LinearLayout carActionsLinearLayout;
    private RelativeLayout bigNameRelativeLayout;
    private RelativeLayout reservationInfoDetailedRelativeLayout;
    private LinearLayout timesLinearLayout;
    private ScrollView carInfoScrollView;
    private TextView bigCarNameTextView;
    private TextView timesSeparatorTextView;
    private TextView startTimeSmallTextView;
    private TextView endTimeSmallTextView;
    private TextView startTimeBigTextView;
    private TextView endTimeBigTextView;

    /**
     * The cancel, damages and change views in the two action bars are separate widgets, but each
     * pair raises the same listener callback.
     */
    private TextView cancelTextView;
    private TextView damagesTextView;
    private TextView changeTextView;

    private TextView cancelBotTextView;
    private TextView damagesBotTextView;
    private TextView changeBotTextView;

    private TextView licensePlateTextView;
    private TextView startsInSmallTextView;
    private TextView startsInTitleSmallTextView;
    private TextView transmissionTextView;
    private TextView fuelTypeTextView;
    private TextView fuelLevelTextView;
    private TextView carNameTextView;
    private AppCompatImageView carImageView;
    private AppCompatImageView fuelLevelImageView;

    private RelativeLayout addressRelativeLayout;

    public MyCarDetailsFragmentLayout(Context context) {
        super(context);
    }

    public MyCarDetailsFragmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCarDetailsFragmentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation has finished. updateView dereferences every field
        // set in initLayout, so it depends on this call having run first.
        initLayout();
    }

    private void initLayout() {
        bigCarNameTextView = (TextView) findViewById(R.id.fragment_my_car_car_name_big_textview);
        bigNameRelativeLayout = (RelativeLayout) findViewById(R.id.fragment_my_car_details_car_name_big_layout);

        reservationInfoDetailedRelativeLayout = (RelativeLayout)
                findViewById(R.id.fragment_my_car_details_reservation_info_detailed_layout);

        carActionsLinearLayout = (LinearLayout) findViewById(R.id.fragment_my_car_details_actions_linearlayout);
        carActionsBotLinearLayout = (LinearLayout) findViewById(R.id.fragment_my_car_details_actions_bot_linearlayout);
        timesLinearLayout = (LinearLayout) findViewById(R.id.fragment_my_car_details_times_layout);

        carInfoScrollView = (ScrollView) findViewById(R.id.fragment_my_car_scrollview);

        timesSeparatorTextView = (TextView) findViewById(R.id.fragment_my_car_time_separator_textview);

        startTimeSmallTextView = (TextView) findViewById(R.id.fragment_my_car_start_small_textview);
        endTimeSmallTextView = (TextView) findViewById(R.id.fragment_my_car_end_small_textview);
        startTimeBigTextView = (TextView) findViewById(R.id.fragment_my_car_start_big_textview);
        endTimeBigTextView = (TextView) findViewById(R.id.fragment_my_car_end_big_textview);

        damagesTextView = (TextView) findViewById(R.id.fragment_my_car_details_damages_textview);
        // The listener is fetched when the click happens rather than when the button is wired, so
        // it can be attached after initLayout has run.
        damagesTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getViewListener().onDamagesClicked();
            }
        });

        damagesBotTextView = (TextView) findViewById(R.id.fragment_my_car_details_damages_bot_textview);
        damagesBotTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getViewListener().onDamagesClicked();
            }
        });

        changeTextView = (TextView) findViewById(R.id.fragment_my_car_details_change_textview);
        changeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getViewListener().onChangeClicked();
            }
        });

        changeBotTextView = (TextView) findViewById(R.id.fragment_my_car_details_change_bot_textview);
        changeBotTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getViewListener().onChangeClicked();
            }
        });

        cancelTextView = (TextView) findViewById(R.id.fragment_my_car_details_cancel_textview);
        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getViewListener().onShowCancelClicked();
            }
        });

        cancelBotTextView = (TextView) findViewById(R.id.fragment_my_car_details_cancel_bot_textview);
        cancelBotTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getViewListener().onShowCancelClicked();
            }
        });

        carImageView = (AppCompatImageView) findViewById(R.id.fragment_my_car_image_imageview);
        carNameTextView = (TextView) findViewById(R.id.fragment_my_car_car_name_textview);
        startsInSmallTextView = (TextView) findViewById(R.id.fragment_my_car_starts_in_small_textview);
        startsInTitleSmallTextView = (TextView) findViewById(R.id.fragment_my_car_starts_in_title_small_textview);

        licensePlateTextView = (TextView) findViewById(R.id.car_details_license_textview);
        transmissionTextView = (TextView) findViewById(R.id.car_details_transmission_textview);
        fuelTypeTextView = (TextView) findViewById(R.id.car_details_fuel_type_textview);
        fuelLevelTextView = (TextView) findViewById(R.id.car_details_fuel_level_textview);
        fuelLevelImageView = (AppCompatImageView) findViewById(R.id.car_details_fuel_level_imageview);

        addressRelativeLayout = (RelativeLayout) findViewById(R.id.car_details_address_relativelayout);

        // Hidden from the start, and nothing in this class makes it visible again.
        addressRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * The varargs flag animates by default. Calling with no argument or with true fades the view
     * in, and only an explicit false skips the animation. Visibility is set before the animation
     * starts so the fade plays on a view that is already shown.
     */
    private void showView(final View view, boolean... animate) {
        view.setVisibility(View.VISIBLE);

        if (animate == null || animate.length == 0 || animate[0] == true) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_none_to_full);
            view.startAnimation(animation);
        }
    }

    /**
     * The flag mirrors showView: only an explicit false hides the view at once. Otherwise the view
     * stays VISIBLE while it fades out and becomes GONE only in onAnimationEnd. Every call in
     * updateView uses the animated default.
     */
    private void hideView(final View view, boolean... animate) {
        if (animate != null && animate.length != 0 && animate[0] == false) {
            view.setVisibility(View.GONE);
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_full_to_none);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(animation);
    }

    private void updateView() {
        // Any slide event other than COLLAPSED, including null, takes the expanded branch. The two
        // branches are exact mirrors, so each panel is always either shown or hidden on every
        // pass.
        if (getModel().getMyCarSlideEvent() == MyCarSlideEventEnum.COLLAPSED) {
            showView(reservationInfoDetailedRelativeLayout);
            showView(carActionsLinearLayout);
            hideView(carActionsBotLinearLayout);
            hideView(bigNameRelativeLayout);
            hideView(timesLinearLayout);
            hideView(carInfoScrollView);
        } else {
            hideView(reservationInfoDetailedRelativeLayout);
            hideView(carActionsLinearLayout);
            showView(carActionsBotLinearLayout);
            showView(bigNameRelativeLayout);
            showView(timesLinearLayout);
            showView(carInfoScrollView);
        }

        // A car id of 0 is the code's marker for no car data. In that case every text field gets a
        // dash or the not-available string instead of model values.
        if (getModel().getCarId() != 0) {
            // The name and times are written to both the small and the big views, so whichever
            // panel the slide state shows holds current data.
            carNameTextView.setText(Formatter.formatCarName(getModel().getMake(), getModel().getModel()));
            bigCarNameTextView.setText(Formatter.formatCarName(getModel().getMake(), getModel().getModel()));

            startTimeSmallTextView.setText(Formatter.formatDateTime(getContext(), getModel().getStart()));
            endTimeSmallTextView.setText(Formatter.formatDateTime(getContext(), getModel().getEnd()));
            startTimeBigTextView.setText(Formatter.formatDateTime(getContext(), getModel().getStart()));
            endTimeBigTextView.setText(Formatter.formatDateTime(getContext(), getModel().getEnd()));

            transmissionTextView.setText(getModel().getTransmission().toString());
            fuelTypeTextView.setText(getModel().getFuelType().toString());

            // Only ELECTRIC gets the charging-station icon. Every other fuel type falls back to
            // the gas-station icon.
            if (getModel().getFuelType() == FuelType.ELECTRIC) {
                fuelLevelImageView.setImageResource(R.drawable.ic_ev_station_black_24dp);
            } else {
                fuelLevelImageView.setImageResource(R.drawable.ic_local_gas_station_black_24dp);
            }

            // Only the first image URL is loaded. A null or empty list shows the white background
            // instead, which also replaces any image left over from an earlier model state.
            if (getModel().getImages() != null && getModel().getImages().size() > 0) {
                ImageLoader.getInstance().displayImage(getModel().getImages().get(0).getUrl(), carImageView);
            } else {
                carImageView.setImageResource(R.drawable.white_bg);
            }

            // The device clock in whole seconds goes through formatTimeFromBackend. The result is
            // then passed to timeBetweenDates together with the model's start and end times.
            long currentTime = Formatter.formatTimeFromBackend(getContext(), System.currentTimeMillis()/1000);

            long startsIn = Formatter.timeBetweenDates(currentTime, getModel().getStart());

            // Logs the raw start, end and current values so the countdown choice below can be
            // checked against them.
            Log.i(TAG, "updateView: start time: " + getModel().getStart());
            Log.i(TAG, "updateView: end time: " + getModel().getEnd());
            Log.i(TAG, "updateView: current time: " + currentTime);

            // Reset on every pass because the expired case hides this view. Without the reset, the
            // countdown would stay hidden after the model later changes to an upcoming
            // reservation.
            startsInSmallTextView.setVisibility(View.VISIBLE);
            // Three cases follow. A positive startsIn shows the time until the start under the
            // starts-in title. Otherwise endsIn is computed, and a value of 0 or more shows the
            // time until the end. For example, an endsIn of exactly 0 still counts as "ends in".
            // Only a negative endsIn shows the expired title and hides the countdown.
            if (startsIn > 0) {
                startsInSmallTextView.setText(Formatter.formatTime(startsIn));
                startsInTitleSmallTextView.setText(R.string.title_starts_in);
            } else {
                long endsIn = Formatter.timeBetweenDates(currentTime, getModel().getEnd());

                if (endsIn >= 0) {
                    startsInSmallTextView.setText(Formatter.formatTime(endsIn));
                    startsInTitleSmallTextView.setText(R.string.title_ends_in);
                } else {
                    startsInTitleSmallTextView.setText(R.string.reservation_expired);
                    startsInSmallTextView.setVisibility(View.GONE);
                }
            }

            licensePlateTextView.setText(getModel().getLicense());

            // The fuel level is turned into a string and passed as the format argument of the
            // fuel_level resource string.
            fuelLevelTextView.setText(getContext().getResources().getString(R.string.fuel_level, String.valueOf(getModel().getFuelLevel())));

            Log.i(TAG, "updateView: fuel level: " + fuelLevelTextView.getText());
        } else {
            // The title is cleared rather than set to a placeholder. The countdown shows a dash
            // but is not made visible here, so it keeps whatever visibility the previous pass
            // left.
            startsInSmallTextView.setText("-");
            startsInTitleSmallTextView.setText("");
            carNameTextView.setText(R.string.not_available_text);
            bigCarNameTextView.setText(R.string.not_available_text);
            startTimeSmallTextView.setText("-");
            endTimeSmallTextView.setText("-");
            startTimeBigTextView.setText("-");
            endTimeBigTextView.setText("-");
            transmissionTextView.setText(R.string.not_available_text);
            fuelTypeTextView.setText(R.string.not_available_text);
            licensePlateTextView.setText(R.string.not_available_text);
            fuelLevelTextView.setText(R.string.not_available_text);

            Log.i(TAG, "updateView: fuel level2: " + fuelLevelTextView.getText());
        }

        // Runs after both the slide and the data branches, so it overrides them. Of the views
        // hidden here, only startsInSmallTextView (reset above) and timesLinearLayout (through
        // showView in the expanded branch) are made visible again by later passes. The rest stay
        // GONE for the life of this view.
        if (!ClientParamsManager.getInstance().getClientParams().isAllowReservations()) {
            startsInSmallTextView.setVisibility(View.GONE);
            startTimeBigTextView.setVisibility(View.GONE);
            startTimeSmallTextView.setVisibility(View.GONE);
            startsInTitleSmallTextView.setVisibility(View.GONE);
            endTimeBigTextView.setVisibility(View.GONE);
            endTimeSmallTextView.setVisibility(View.GONE);
            timesLinearLayout.setVisibility(View.GONE);
            timesSeparatorTextView.setVisibility(View.GONE);
            changeBotTextView.setVisibility(View.GONE);
            changeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the dialog with ViewUtils' shared builder. The positive button runs the supplied
     * listener. The negative button has an empty handler, so it only closes the dialog, which
     * AlertDialog buttons do by default.
     */
    public void showDialog(String title, String msg, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder alert = ViewUtils.getAlertDialogBuilder(getContext());

        alert.setMessage(msg);

        alert.setPositiveButton(getContext().getResources().getString(R.string.ok_button_text), onClickListener)
                .setNegativeButton(getContext().getResources().getString(R.string.cancel_button_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // show it
        alert.create().show();
    }

    /**
     * The cancel buttons raise onShowCancelClicked. onCancelClicked is raised only when the user
     * confirms in this dialog.
     */
    public void showCancelDialog() {
        showDialog("Car Action","Are you sure you want to cancel the reservation?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getViewListener().onCancelClicked();
                    }
                });
    }

    /**
     * Confirming calls onLockClicked. Dismissing or pressing the negative button raises nothing.
     */
    public void showLockDialog() {
        showDialog("Car Action","Are you sure you want to lock?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getViewListener().onLockClicked();
                    }
                });
    }

    /**
     * Confirming calls onUnlockClicked. Dismissing or pressing the negative button raises nothing.
     */
    public void showUnlockDialog() {
        showDialog("Car Action","Are you sure you want to unlock?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getViewListener().onUnlockClicked();
                    }
                });
    }

    /**
     * Narrows the base listener type to ViewListener. A listener of another type makes the cast
     * throw ClassCastException as soon as any callback is fired.
     */
    @Override
    public ViewListener getViewListener() {
        return (ViewListener) super.getViewListener();
    }

    @Override
    public void setModel(MyCarDetailsFragmentModel model) {
        // The base class must store the model first, because getModel() is read on the next lines.
        super.setModel(model);
        // Registers the layout so every model change runs updateView. The immediate updateView
        // call then draws the current state without waiting for a change.
        getModel().addListener(this);
        updateView();
    }

    @Override
    public void onChange() {
        updateView();
    }

    /**
     * In this layout, button clicks raise onShowCancelClicked, onChangeClicked and
     * onDamagesClicked. The confirmation dialogs raise onCancelClicked, onLockClicked and
     * onUnlockClicked.
     */
    public static interface ViewListener extends BaseViewListener {
        void onShowCancelClicked();
        void onShowLockClicked();
        void onShowUnlockClicked();
        void onCancelClicked();
        void onChangeClicked();
        void onDamagesClicked();
        void onLockClicked();
        void onUnlockClicked();
    }
}
