/*
 * Drives the screen for changing the times of an existing car booking: the start and end date and
 * time fields, quick-extend buttons for 30, 60 and 90 minutes, an availability bar and a price
 * breakdown. Every user action is forwarded to the nested ViewListener, which changes the
 * MyCarChangeTimeModel. The model then calls onChange, and updateView redraws every field from the
 * model. onFinishInflate runs initLayout, so the widgets exist before setModel triggers the first
 * updateView. Pickers, the progress ring and the end-in-past alert are shown on the host's request
 * through the public show methods.
 */
package com.tallemex.instacar.views;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.models.MyCarChangeTimeModel;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.Formatter;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.custom.AvailabilityBar;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;

import java.util.Calendar;

public class MyCarChangeTimeLayout extends NoInternetRelativeLayout<MyCarChangeTimeModel> implements OnChangeListener<MyCarChangeTimeModel> {

    private final String TAG = this.getClass().getName();

    private TextView priceTotalTextView;
    private TextView priceTimeTextView;
    private TextView priceTaxTextView;
    private TextView priceFeesTextView;
    private Button add30MinButton;
    private Button add60MinButton;
    private Button add90MinButton;
    private Button applyButton;
    private Button applyUnavailableButton;
    /**
     * Holds the current progress ring so it can be dismissed later; it is kept after dismissal and
     * replaced by the next show call.
     */
    private ProgressDialog ringProgressDialog;
    private EditText startDateEditText;
    private EditText startTimeEditText;
    private EditText endDateEditText;
    private EditText endTimeEditText;
    private AvailabilityBar availabilityBar;
    private LinearLayout startLinearLayout;
    private LinearLayout startUnavailableLinearLayout;
    private EditText startDateUnavailableEditText;
    private EditText startTimeUnavailableEditText;

    public MyCarChangeTimeLayout(Context context) {
        super(context);
    }

    public MyCarChangeTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCarChangeTimeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Widgets are bound right after inflation, so they exist before setModel calls updateView.
        initLayout();
    }

    @Override
    public void initLayout() {
        super.initLayout();
        priceTotalTextView = (TextView) findViewById(R.id.activity_my_car_change_time_price_total_textview);
        priceTimeTextView = (TextView) findViewById(R.id.activity_my_car_change_time_price_time_textview);
        priceTaxTextView = (TextView) findViewById(R.id.activity_my_car_change_time_price_tax_textview);
        priceFeesTextView = (TextView) findViewById(R.id.activity_my_car_change_time_price_fees_textview);

        // Add buttons
        add30MinButton = (Button) findViewById(R.id.activity_my_car_change_time_30_min_button);
        // The extend buttons only notify the listener; the new end time and price arrive through
        // the model and onChange.
        add30MinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().add30Min();
            }
        });
        add60MinButton = (Button) findViewById(R.id.activity_my_car_change_time_60_min_button);
        add60MinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().add60Min();
            }
        });
        add90MinButton = (Button) findViewById(R.id.activity_my_car_change_time_90_min_button);
        add90MinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().add90Min();
            }
        });
        applyButton = (Button) findViewById(R.id.activity_my_car_change_time_apply_button);
        applyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().applyButtonClick();
            }
        });
        // Shown in place of the apply button when applying is not possible; no click listener is
        // attached to it.
        applyUnavailableButton = (Button) findViewById(R.id.activity_my_car_change_time_apply_unavailable_button);

        // Start date & time
        startDateEditText = (EditText) findViewById(R.id.activity_my_car_change_time_start_date_edittext);
        // Both focus and click open the date picker: in touch mode the first tap on an EditText
        // only gives it focus without a click, and later taps on the already focused field only
        // fire the click.
        startDateEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getViewListener().onStartDateClicked();
                }
            }
        });
        startDateEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onStartDateClicked();
            }
        });
        // TYPE_NULL keeps the soft keyboard from appearing, so the value can only be changed
        // through the picker.
        startDateEditText.setInputType(InputType.TYPE_NULL);
        startTimeEditText = (EditText) findViewById(R.id.activity_my_car_change_time_start_time_edittext);
        startTimeEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getViewListener().onStartTimeClicked();
                }
            }
        });
        startTimeEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onStartTimeClicked();
            }
        });
        startTimeEditText.setInputType(InputType.TYPE_NULL);

        // End date & time
        endDateEditText = (EditText) findViewById(R.id.activity_my_car_change_time_end_date_edittext);
        endDateEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getViewListener().onEndDateClicked();
                }
            }
        });
        endDateEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onEndDateClicked();
            }
        });
        endDateEditText.setInputType(InputType.TYPE_NULL);
        endTimeEditText = (EditText) findViewById(R.id.activity_my_car_change_time_end_time_edittext);
        endTimeEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getViewListener().onEndTimeClicked();
                }
            }
        });
        endTimeEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onEndTimeClicked();
            }
        });
        endTimeEditText.setInputType(InputType.TYPE_NULL);

        // Draws existing reservations against the chosen and initial times; rebuilt on each
        // updateView.
        availabilityBar = (AvailabilityBar) findViewById(R.id.activity_my_car_change_time_availabilitybar);

        // Start date view shown when the start can be changed
        startLinearLayout = (LinearLayout) findViewById(R.id.activity_my_car_change_time_start_layout);
        // Start date view shown when the start can't be changed
        startUnavailableLinearLayout = (LinearLayout) findViewById(R.id.activity_my_car_change_time_unavailable_start_layout);
        startDateUnavailableEditText = (EditText) findViewById(R.id.activity_my_car_change_time_start_date_unavailable_edittext);
        startTimeUnavailableEditText = (EditText) findViewById(R.id.activity_my_car_change_time_start_time_unavailable_edittext);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        displayBackButtonToolbar();
        setToolbarTitle(R.string.activity_title_my_car_change_time);
    }

    @Override
    public void updateView() {
        super.updateView();

        // Exactly one of the two start blocks is visible: the editable fields when the start may
        // change, otherwise a read-only copy.
        if (getModel().isCanChangeStart()) {
            startLinearLayout.setVisibility(VISIBLE);
            startUnavailableLinearLayout.setVisibility(GONE);
        } else {
            startLinearLayout.setVisibility(GONE);
            startUnavailableLinearLayout.setVisibility(VISIBLE);
        }

        startDateEditText.setText(Formatter.formatDate(getContext(), getModel().getStartCalendar()));
        startTimeEditText.setText(Formatter.formatCurrentTime(getContext(), getModel().getStartCalendar()));

        // The read-only start fields are filled from the same calendar, so whichever block is
        // visible shows the current start.
        startDateUnavailableEditText.setText(Formatter.formatDate(getContext(), getModel().getStartCalendar()));
        startTimeUnavailableEditText.setText(Formatter.formatCurrentTime(getContext(), getModel().getStartCalendar()));

        endDateEditText.setText(Formatter.formatDate(getContext(), getModel().getEndCalendar()));
        endTimeEditText.setText(Formatter.formatCurrentTime(getContext(), getModel().getEndCalendar()));

        // Shows only the price difference, new total minus old, not the full booking price; a
        // shorter booking gives a negative amount.
        priceTimeTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), getModel().getNewTotalPrice() - getModel().getOldTotalPrice()));
        priceTaxTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), getTaxPrice()));

        updateFeesAndTotalPrice();

        // Get order price
        double total = getTotalPrice();

        // If no price, no need to apply (change access to view and click)
        if (getModel().isCarAvailable()) {
            // Only a total of exactly zero hides the apply button: with a new total of 45 and an
            // old total of 30, the total is 15 and apply is shown; with 20 and 30 it is -10 and
            // apply is still shown.
            if (total == 0) {
                applyButton.setVisibility(View.GONE);
                applyUnavailableButton.setVisibility(View.VISIBLE);
            } else {
                applyButton.setVisibility(View.VISIBLE);
                applyUnavailableButton.setVisibility(View.GONE);
            }
        } else {
            // An unavailable car always shows the disabled-state button, whatever the price.
            applyButton.setVisibility(View.GONE);
            applyUnavailableButton.setVisibility(View.VISIBLE);
        }

        // Passes the reservation list, availability, the current start and end in epoch
        // milliseconds and the initial start and end so the bar can show the old and new ranges
        // together.
        availabilityBar.build(getModel().getReservations(), getModel().isCarAvailable(), getModel().getStartCalendar().getTimeInMillis(), getModel().getEndCalendar().getTimeInMillis(), getModel().getInitialStart(), getModel().getInitialEnd());
    }

    /**
     * Tax is always 0 here, so it adds nothing to the total.
     */
    private double getTaxPrice() {
        return 0;
    }

    public double getFeesPrice() {
        return 0;
    }

    /**
     * Rewrites the fees line and the total; updateView calls it after the time and tax lines so
     * all four price fields match.
     */
    public void updateFeesAndTotalPrice() {
        priceFeesTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), getFeesPrice()));
        double total = getTotalPrice();

        priceTotalTextView.setText(Formatter.formatCurrencyTwoDigits(getContext(), total));
    }

    /**
     * With tax and fees both 0, the total equals the new price minus the old price.
     */
    private double getTotalPrice() {
        return getModel().getNewTotalPrice() - getModel().getOldTotalPrice()
                + getTaxPrice() + getFeesPrice();
    }

    /**
     * Any earlier ring is dismissed first so only one is on screen at a time.
     */
    public void showReserveProgressDialog() {
        if (ringProgressDialog != null) {
            ringProgressDialog.dismiss();
        }

        ringProgressDialog = ViewUtils.showProgressDialog(getContext(), getResources().getString(R.string.progress_title_loading), getResources().getString(R.string.progress_message_please_wait));
    }

    /**
     * Safe to call before any ring was shown, since the null check skips dismissal.
     */
    public void dismissReserveProgressDialog() {
        if (ringProgressDialog != null) {
            ringProgressDialog.dismiss();
        }
    }

    public void showEndInPastDialog() {
        // Informational alert only; the OK button does nothing beyond closing the dialog.
        AlertDialog.Builder dialog = ViewUtils.getAlertDialogBuilder(getContext());
        dialog.setMessage("End is in the past. Please choose another time.");
        dialog.setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.create().show();
    }

    public void showDatePickerDialog(Calendar calendar, DatePickerDialog.OnDateSetListener dateSetListener) {
        // Opens on the calendar's year, month and day; Calendar.MONTH and DatePickerDialog both
        // count months from 0, so no offset is needed.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    public void showTimePickerDialog(Calendar calendar, TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        // Opens on the calendar's hour and minute in 24-hour mode; the caller's listener decides
        // how the chosen time is applied.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), onTimeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    @Override
    public ViewListener getViewListener() {
        return (ViewListener) super.getViewListener();
    }

    @Override
    public void setModel(MyCarChangeTimeModel model) {
        super.setModel(model);
        // Registers for model changes before the first draw, so later changes trigger onChange and
        // a redraw.
        getModel().addListener(this);

        updateView();
    }

    /**
     * Callbacks the host activity implements; getViewListener casts to this type, so the host must
     * implement it or the first tap throws ClassCastException.
     */
    public interface ViewListener extends BaseViewListener {

        void applyButtonClick();

        void add30Min();

        void add60Min();

        void add90Min();

        void onStartDateClicked();

        void onEndDateClicked();

        void onStartTimeClicked();

        void onEndTimeClicked();

    }

    @Override
    public void onChange() {
        // Any model change redraws every field, the price lines and the availability bar.
        updateView();
    }

}
