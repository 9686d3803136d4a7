/*
 * Lets the user move the start and end of the reservation held by MyCarV1_1Manager, and see the
 * new price and car availability before applying the change. Layout callbacks in viewListener edit
 * the model's start and end calendars and refresh the model with update(true). When a time
 * actually changed, they send a preview request through callBackend. The answer arrives on the
 * event bus in onChangeTime, which sets the new price, the availability and the other
 * reservations. The apply button sends the change request, whose answer reaches onAppliedExtend;
 * each request shows the progress dialog and its handler dismisses it.
 */
package com.tallemex.instacar.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.base.NoInternetConnectionActivity;
import com.tallemex.instacar.managers.MyCarV1_1Manager;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.models.MyCarChangeTimeModel;
import com.tallemex.instacar.pojos.Car;
import com.tallemex.instacar.pojos.CarTemplate;
import com.tallemex.instacar.pojos.Reservation;
import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionChangeTimeMessage;
import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionChangeTimePreviewMessage;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.utils.Formatter;
import com.tallemex.instacar.utils.TimeUtils;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.MyCarChangeTimeLayout;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;

public class MyCarChangeTimeActivity extends NoInternetConnectionActivity<MyCarChangeTimeLayout, MyCarChangeTimeLayout.ViewListener, MyCarChangeTimeModel> {

    // Logging tag
    @SuppressWarnings("unused")
    private final String TAG = getClass().getName();

    /**
     * Receives the layout's user actions. Every path changes one of the model's calendars and
     * refreshes the model; picker edits send a preview only when the time really changed, while
     * the add buttons always send one.
     */
    private MyCarChangeTimeLayout.ViewListener viewListener = new MyCarChangeTimeLayout.ViewListener() {

        @Override
        public void add30Min() {
            // MINUTE_IN_MILLIS is a long, so the product is one: 30 * 60000 = 1,800,000 ms is added.
            // This only moves the end later, so the start >= end check is not needed here.
            getModel().getEndCalendar().setTimeInMillis(getModel().getEndCalendar().getTimeInMillis() + 30 * DateUtils.MINUTE_IN_MILLIS);
            getModel().update(true);
            callBackend();
        }

        @Override
        public void add60Min() {
            getModel().getEndCalendar().setTimeInMillis(getModel().getEndCalendar().getTimeInMillis() + 60 * DateUtils.MINUTE_IN_MILLIS);
            getModel().update(true);
            callBackend();
        }

        @Override
        public void add90Min() {
            // 90 * 60000 = 5,400,000 ms, so an end at 18:00 becomes 19:30.
            getModel().getEndCalendar().setTimeInMillis(getModel().getEndCalendar().getTimeInMillis() + 90 * DateUtils.MINUTE_IN_MILLIS);
            getModel().update(true);
            callBackend();
        }

        @Override
        public void applyButtonClick() {
            // The dialog stays up until onAppliedExtend receives the change result.
            getLayout().showReserveProgressDialog();
            // The change request carries the reservation's id, while previews in callBackend carry
            // the car's id; both send the model's start and end in milliseconds.
            new RestClient(getMyActivity()).MY_CAR_CHANGE_CALL(MyCarV1_1Manager.getInstance().getReservation().getReservation().getId(), getModel().getStartCalendar().getTimeInMillis(), getModel().getEndCalendar().getTimeInMillis());
        }

        @Override
        public void onStartDateClicked() {
            ViewUtils.hideKeyboard(getMyActivity());
            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Saved before any field is set, so a rejected date can be restored in one
                    // step and an unchanged one detected.
                    long oldTime = getModel().getStartCalendar().getTimeInMillis();
                    // Only the date fields change and the start's hour and minute are kept. With
                    // start 10:00 on the 3rd and end 12:00 on the 4th, picking the 5th puts the
                    // start after the end, so the old start comes back and no request is sent.
                    getModel().getStartCalendar().set(Calendar.YEAR, year);
                    getModel().getStartCalendar().set(Calendar.MONTH, monthOfYear);
                    getModel().getStartCalendar().set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    // A start at or after the end is rejected as an end at or before the start is:
                    // the old start is restored, a dialog is shown and no preview request follows.
                    if (getModel().getStartCalendar().getTimeInMillis() >= getModel().getEndCalendar().getTimeInMillis()) {
                        getModel().getStartCalendar().setTimeInMillis(oldTime);
                        getLayout().showEndInPastDialog();
                    }

                    // The model is refreshed in every case, also after a rejection.
                    getModel().update(true);
                    // A rejected edit restores oldTime, and picking the same date leaves it as it
                    // was; in both cases no preview is requested.
                    if (getModel().getStartCalendar().getTimeInMillis() != oldTime) {
                        callBackend();
                    }
                }
            };
            getLayout().showDatePickerDialog(getModel().getStartCalendar(), dateSetListener);
        }

        @Override
        public void onStartTimeClicked() {
            ViewUtils.hideKeyboard(getMyActivity());
            TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // The picked minute goes through TimeUtils.getQuarterMinutes before it is
                    // stored; the date part of the start is kept.
                    minute = TimeUtils.getQuarterMinutes(minute);
                    // Read after the minute is converted but before any field is set, so it still
                    // holds the full previous start.
                    long oldTime = getModel().getStartCalendar().getTimeInMillis();

                    getModel().getStartCalendar().set(Calendar.HOUR_OF_DAY, hourOfDay);
                    getModel().getStartCalendar().set(Calendar.MINUTE, minute);

                    // The same rule as for the start date.
                    if (getModel().getStartCalendar().getTimeInMillis() >= getModel().getEndCalendar().getTimeInMillis()) {
                        getModel().getStartCalendar().setTimeInMillis(oldTime);
                        getLayout().showEndInPastDialog();
                    }

                    getModel().update(true);
                    // A time that maps back to the current start, or one that was rejected, sends
                    // no request.
                    if (getModel().getStartCalendar().getTimeInMillis() != oldTime) {
                        callBackend();
                    }
                }
            };
            getLayout().showTimePickerDialog(getModel().getStartCalendar(), timeSetListener);
        }

        @Override
        public void onEndDateClicked() {
            ViewUtils.hideKeyboard(getMyActivity());
            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    long oldTime = getModel().getEndCalendar().getTimeInMillis();
                    // The end keeps its hour and minute; only year, month and day take the picked
                    // values.
                    getModel().getEndCalendar().set(Calendar.YEAR, year);
                    getModel().getEndCalendar().set(Calendar.MONTH, monthOfYear);
                    getModel().getEndCalendar().set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    // Equal start and end are rejected as well. With start 10:00 and end 12:00 on
                    // the same day, picking an earlier day for the end puts it before the start,
                    // so the old end comes back and the dialog is shown.
                    if (getModel().getStartCalendar().getTimeInMillis() >= getModel().getEndCalendar().getTimeInMillis()) {
                        getModel().getEndCalendar().setTimeInMillis(oldTime);
                        getLayout().showEndInPastDialog();
                    }

                    getModel().update(true);
                    if (getModel().getEndCalendar().getTimeInMillis() != oldTime) {
                        callBackend();
                    }
                }
            };
            getLayout().showDatePickerDialog(getModel().getEndCalendar(), dateSetListener);
        }

        @Override
        public void onEndTimeClicked() {
            ViewUtils.hideKeyboard(getMyActivity());
            TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // The minute goes through getQuarterMinutes, as for the start.
                    minute = TimeUtils.getQuarterMinutes(minute);
                    long oldTime = getModel().getEndCalendar().getTimeInMillis();
                    getModel().getEndCalendar().set(Calendar.HOUR_OF_DAY, hourOfDay);
                    getModel().getEndCalendar().set(Calendar.MINUTE, minute);

                    if (getModel().getStartCalendar().getTimeInMillis() >= getModel().getEndCalendar().getTimeInMillis()) {
                        getModel().getEndCalendar().setTimeInMillis(oldTime);
                        getLayout().showEndInPastDialog();
                    }

                    getModel().update(true);
                    if (getModel().getEndCalendar().getTimeInMillis() != oldTime) {
                        callBackend();
                    }
                }
            };
            getLayout().showTimePickerDialog(getModel().getEndCalendar(), timeSetListener);
        }

    };

    @Override
    public void initLayout() {
        super.initLayout();

        // Inflated without a parent and bound to viewListener, which receives the layout's
        // callbacks.
        setLayout((MyCarChangeTimeLayout) View.inflate(getMyActivity(), R.layout.activity_my_car_change_time, null), viewListener);
    }

    @Override
    public void initModel() {
        super.initModel();
        // Clears the insurance selection held by the shared SearchManager before this screen's
        // model is built.
        SearchManager.getInstance().setSelectedInsurancesIndices(null);
        setModel(new MyCarChangeTimeModel());

        // The screen reads the reservation held by MyCarV1_1Manager, so that reservation has to be
        // set before the screen opens.
        getModel().setInitialStart(MyCarV1_1Manager.getInstance().getReservation().getReservation().getStartTime());
        getModel().setInitialEnd(MyCarV1_1Manager.getInstance().getReservation().getReservation().getEndTime());
        getModel().setStartCalendar(Calendar.getInstance());
        getModel().getStartCalendar().set(Calendar.MINUTE, TimeUtils.getQuarterMinutes(getModel().getStartCalendar().get(Calendar.MINUTE)));
        getModel().getStartCalendar().setTimeInMillis(getModel().getInitialStart());
        getModel().setEndCalendar(Calendar.getInstance());
        getModel().getEndCalendar().set(Calendar.MINUTE, TimeUtils.getQuarterMinutes(getModel().getEndCalendar().get(Calendar.MINUTE)));

        getModel().getEndCalendar().setTimeInMillis(getModel().getInitialEnd());

        // Old and new price start equal, so before any preview the two match.
        getModel().setOldTotalPrice(MyCarV1_1Manager.getInstance().getReservation().getReservation().getPrice());

        getModel().setNewTotalPrice(MyCarV1_1Manager.getInstance().getReservation().getReservation().getPrice());

        // The car counts as available until a preview says otherwise.
        getModel().setCarAvailable(true);

        // The current time in seconds goes through the same backend conversion as the reservation
        // times, so the two can be compared.
        long currentTime = Formatter.formatTimeFromBackend(getMyActivity(), System.currentTimeMillis() / 1000);
        // The start can be changed only while the reservation has not begun; from its start time
        // on, the flag is false.
        getModel().setCanChangeStart(!(currentTime >= MyCarV1_1Manager.getInstance().getReservation().getReservation().getStartTime()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is built before the layout, and the layout is set as content last.
        initModel();
        initLayout();
        setContentView(getLayout());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean loginRequired() {
        return true;
    }

    @Override
    public void onInternetConnectionChange(boolean isInternetAvailable) {
        super.onInternetConnectionChange(isInternetAvailable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_car_change_time, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = false;

        final int id = item.getItemId();

        // Both the home button and the cancel action leave without applying; any other item goes
        // to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
            consume = true;
        } else if (id == R.id.menu_my_car_change_time_cancel_action) {
            onBackPressed();
            consume = true;
        } else {
            consume = super.onOptionsItemSelected(item);
        }

        return consume;
    }

    @Subscribe
    public void onChangeTime(MyCarActionChangeTimePreviewMessage message) {
        // On failure only the progress dialog is dismissed; price and availability stay as they
        // were.
        if (message.isSuccess()) {

            // The new price is the total of the first car template, negated when the start lies
            // after the end.
            if (message.getResponse().getCarTemplates() != null && message.getResponse().getCarTemplates().size() > 0) {
                if (getModel().getStartCalendar().getTimeInMillis() > getModel().getEndCalendar().getTimeInMillis())
                    getModel().setNewTotalPrice(-(float) message.getResponse().getCarTemplates().get(0).getTotalPrice());
                else
                    getModel().setNewTotalPrice((float) message.getResponse().getCarTemplates().get(0).getTotalPrice());
            }

            if (message.getResponse().getCars() != null && message.getResponse().getCars().size() > 0) {
                // Availability first comes from the first car's flag and is replaced below when
                // that car has a reservation list.
                getModel().setCarAvailable(message.getResponse().getCars().get(0).isAvailable());

                //Remove this reservation from the list of reservation
                if (message.getResponse().getCars().get(0).getReservations() != null) {
                    ArrayList<Reservation> reservations = new ArrayList<>();
                    for (Reservation reservation : message.getResponse().getCars().get(0).getReservations()) {
                        // The reservation being changed is left out, so its own booked time does
                        // not count as a clash with the new times.
                        if (reservation.getId() != MyCarV1_1Manager.getInstance().getReservation().getReservation().getId()) {
                            // The preview's times come as the server sends them (seconds); the
                            // model's are in milliseconds.
                            reservation.setStartTime(Formatter.formatTimeFromBackend(getMyActivity(), reservation.getStartTime()));
                            reservation.setEndTime(Formatter.formatTimeFromBackend(getMyActivity(), reservation.getEndTime()));
                            reservations.add(reservation);
                        }
                    }
                    // The filtered list is written back into the car, so
                    // SearchManager.isCarAvailable checks only the other reservations.
                    message.getResponse().getCars().get(0).setReservations(reservations);

                    // Availability is recomputed from the filtered list, using the start from the
                    // model and the end from the response, both in milliseconds.
                    getModel().setCarAvailable(SearchManager.isCarAvailable(message.getResponse().getCars().get(0), getModel().getStartCalendar().getTimeInMillis(), Formatter.formatTimeFromBackend(getMyActivity(), message.getResponse().getEnd())));
                    // The model keeps the same filtered list, with its times in milliseconds.
                    getModel().setReservations(reservations);
                }
            }

            // Runs even when the response has no templates or cars, so the model is refreshed
            // after every successful preview.
            getModel().update(true);
        }
        // Dismissed on success and failure alike, closing the dialog that callBackend opened.
        getLayout().dismissReserveProgressDialog();
    }

    /**
     * Shows the progress dialog and asks for a preview of price and availability for the model's
     * current start and end; the answer arrives in onChangeTime.
     */
    private void callBackend() {
        getLayout().showReserveProgressDialog();
        new RestClient(getMyActivity()).MY_CAR_CHANGE_TIME_PREVIEW_CALL(MyCarV1_1Manager.getInstance().getReservation().getCar().getId(), getModel().getStartCalendar().getTimeInMillis(), getModel().getEndCalendar().getTimeInMillis());
    }

    @Subscribe
    public void onAppliedExtend(MyCarActionChangeTimeMessage message) {
        // On failure the screen stays open with the edited times still in the model.
        getLayout().dismissReserveProgressDialog();
        if (message.isSuccess()) {
            onBackPressed();
        }
    }

}
