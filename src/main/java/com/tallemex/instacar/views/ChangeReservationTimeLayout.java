/*
 * Screen view for changing a reservation's start and end times. It shows four read-only date and
 * time fields filled from a ChangeReservationTimeModel and hands any tap or focus on them to a
 * ViewListener. The host is expected to answer those callbacks by opening the date or time picker
 * dialogs this view offers. Once the model is set, the view registers itself as the model's change
 * listener and redraws on each change; that redraw hides the extra-charges block, so
 * showLayoutForMyCar has to be called again after any update that should show the price and
 * deposit.
 */
package com.tallemex.instacar.views;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.models.ChangeReservationTimeModel;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.Formatter;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;

import java.util.Calendar;

/**
 * Fills its fields from the model in updateView, which runs when the model is set and after every
 * model change. User actions go out only through the ViewListener callbacks.
 */
@SuppressWarnings({"unused", "SameParameterValue"})
public class ChangeReservationTimeLayout extends
        NoInternetRelativeLayout<ChangeReservationTimeModel>
        implements OnChangeListener<ChangeReservationTimeModel> {

    // VAR /////////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("unused")
    private final String TAG = ChangeReservationTimeLayout.class.getName();

    // The four date and time fields display text only; their values are written by updateView from
    // the model's calendars, never typed.
    private EditText startDateEditText;
    private EditText startTimeEditText;
    private EditText endDateEditText;
    private EditText endTimeEditText;
    private LinearLayout extraChargesLinearLayout;
    private RelativeLayout priceRelativeLayout;
    private RelativeLayout depositRelativeLayout;
    private TextView chargeTextView;
    private TextView priceTextView;
    private TextView depositTextView;

    // METHODS /////////////////////////////////////////////////////////////////////////////////////
    public ChangeReservationTimeLayout(Context context) {
        super(context);
    }

    public ChangeReservationTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeReservationTimeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    // LAYOUT METHODS //////////////////////////////////////////////////////////////////////////////

    @Override
    public void initLayout() {
        // The base setup runs first, because the views found below must already be in the
        // hierarchy. If one is missing, findViewById returns null and the listener setup throws.
        super.initLayout();
        startDateEditText = (EditText) findViewById(R.id.layout_date_time_picker_start_date_edittext);
        // Both a focus listener and a click listener are set. The first tap on an unfocused field
        // in touch mode only gives it focus and produces no click, while later taps on the focused
        // field produce clicks, so together they fire the callback on every tap.
        startDateEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getViewListener().onStartDateClicked();
                }
            }
        });
        startDateEditText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                getViewListener().onStartDateClicked();
            }
        });
        // TYPE_NULL stops the soft keyboard from opening and blocks typed input, leaving the
        // picker callback as the only way to change the field.
        startDateEditText.setInputType(InputType.TYPE_NULL);

        startTimeEditText = (EditText) findViewById(R.id.layout_date_time_picker_start_time_edittext);
        startTimeEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getViewListener().onStartTimeClicked();
                }
            }
        });
        startTimeEditText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                getViewListener().onStartTimeClicked();
            }
        });
        startTimeEditText.setInputType(InputType.TYPE_NULL);

        endDateEditText = (EditText) findViewById(R.id.layout_date_time_picker_end_date_edittext);
        endDateEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getViewListener().onEndDateClicked();
                }
            }
        });
        endDateEditText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                getViewListener().onEndDateClicked();
            }
        });
        endDateEditText.setInputType(InputType.TYPE_NULL);

        endTimeEditText = (EditText) findViewById(R.id.layout_date_time_picker_end_time_edittext);
        endTimeEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getViewListener().onEndTimeClicked();
                }
            }
        });
        endTimeEditText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                getViewListener().onEndTimeClicked();
            }
        });
        endTimeEditText.setInputType(InputType.TYPE_NULL);

        extraChargesLinearLayout = (LinearLayout)
                findViewById(R.id.activity_change_reservation_time_extra_charges_linearlayout);
        priceRelativeLayout = (RelativeLayout)
                findViewById(R.id.activity_change_reservation_time_price_relativelayout);
        depositRelativeLayout = (RelativeLayout)
                findViewById(R.id.activity_change_reservation_time_deposit_relativelayout);
        chargeTextView = (TextView)
                findViewById(R.id.activity_change_reservation_time_charge_textview);
        priceTextView = (TextView)
                findViewById(R.id.activity_change_reservation_time_price_textview);
        depositTextView = (TextView)
                findViewById(R.id.activity_change_reservation_time_deposit_textview);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setToolbarTitle(R.string.activity_title_change_search_times);
        displayBackButtonToolbar();
    }

    @Override
    public void updateView() {
        super.updateView();
        // Formats the start and end calendars into the four separate date and time fields on every
        // update.
        startDateEditText.setText(Formatter.formatDate(
                getContext(), getModel().getStartCalendar()));
        startTimeEditText.setText(Formatter.formatCurrentTime(
                getContext(), getModel().getStartCalendar()));
        endDateEditText.setText(Formatter.formatDate(
                getContext(), getModel().getEndCalendar()));
        endTimeEditText.setText(Formatter.formatCurrentTime(
                getContext(), getModel().getEndCalendar()));
        // Resets the screen to the search layout on each redraw, so a model change hides the
        // charges that showLayoutForMyCar had made visible.
        showLayoutForSearch();
    }

    // Seeds the dialog from the given calendar. Calendar.MONTH is zero-based, as DatePickerDialog
    // expects, so it is passed through unchanged. The picked date reaches only onDateSetListener;
    // this view does not change the model.
    public void showDatePickerDialog(
            Calendar calendarPickerInit, DatePickerDialog.OnDateSetListener onDateSetListener) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getContext(),
                onDateSetListener,
                calendarPickerInit.get(Calendar.YEAR),
                calendarPickerInit.get(Calendar.MONTH),
                calendarPickerInit.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show();
    }

    public void showTimePickerDialog(
            Calendar calendarPickerInit, TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        // The final true makes the picker use the 24-hour clock, matching HOUR_OF_DAY used for the
        // initial hour.
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                getContext(),
                onTimeSetListener,
                calendarPickerInit.get(Calendar.HOUR_OF_DAY),
                calendarPickerInit.get(Calendar.MINUTE),
                true
        );
        timePickerDialog.show();
    }

    // Makes all three rows visible first, then lets the deposit check below hide the deposit row
    // again.
    public void showLayoutForMyCar() {
        extraChargesLinearLayout.setVisibility(LinearLayout.VISIBLE);
        priceRelativeLayout.setVisibility(RelativeLayout.VISIBLE);
        depositRelativeLayout.setVisibility(RelativeLayout.VISIBLE);

        // The sign of the price picks the label and the magnitude is displayed. A price of -12.5
        // shows the refund label with 12.5 formatted as currency; a price of 0 counts as an extra
        // charge.
        if (getModel().getPrice() >= 0.) {
            chargeTextView.setText(R.string.change_reservation_extra_charge);
        } else {
            chargeTextView.setText(R.string.change_reservation_refund);
        }
        priceTextView.setText(Formatter.formatCurrency(getContext(), Math.abs(getModel().getPrice())));
        // A deposit of exactly zero hides its row; any other value is shown as its absolute
        // amount.
        if (getModel().getDeposit() != 0.) {
            depositTextView.setText(Formatter.formatCurrency(getContext(), Math.abs(getModel().getDeposit())));
        } else {
            depositRelativeLayout.setVisibility(RelativeLayout.GONE);
        }
    }

    public void showLayoutForSearch() {
        extraChargesLinearLayout.setVisibility(LinearLayout.GONE);
    }

    // LISTENERS ///////////////////////////////////////////////////////////////////////////////////

    public interface ViewListener extends BaseViewListener {
        /**
         * Callbacks the host implements. The four field callbacks fire from both focus gain and
         * clicks, so a host may receive two calls from a single interaction that focuses and then
         * clicks.
         */
        void onDoneClicked();

        void onStartDateClicked();

        void onStartTimeClicked();

        void onEndDateClicked();

        void onEndTimeClicked();
    }

    @Override
    public ViewListener getViewListener() {
        // The cast throws ClassCastException if the listener attached to the base view is not a
        // ViewListener.
        return (ViewListener) super.getViewListener();
    }

    @Override
    public void setModel(ChangeReservationTimeModel model) {
        // initLayout must already have run, because updateView writes to the fields it looks up.
        // Registering before the first update keeps later model changes flowing into onChange.
        super.setModel(model);
        getModel().addListener(this);
        updateView();
    }

    @Override
    public void onChange() {
        // Every model change triggers a full redraw, which also resets to the search layout.
        updateView();
    }

}
