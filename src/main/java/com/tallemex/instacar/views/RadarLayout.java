/*
 * Lets the user pick a radius and a duration for a new radar, or shows the remaining time and
 * radius of a radar that is still active, reading every value from a RadarModel. onFinishInflate
 * binds the child views and routes spinner, seek bar and button events to the ViewListener.
 * setModel then registers this view as the model's change listener, renders it, and sizes the seek
 * bar and duration list from the model. Later model changes rerun only updateView. The three
 * progress dialog methods share one dialog field, so at most one of their dialogs is on screen at
 * a time.
 */
package com.tallemex.instacar.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.models.RadarModel;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.Formatter;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The view for creating, showing and deleting a radar.
 */
public class RadarLayout extends NoInternetRelativeLayout<RadarModel> implements OnChangeListener<RadarModel> {

    private final String TAG = getClass().getName();

    private Button createRadarButton;
    private Button deleteRadarButton;
    private AppCompatSpinner durationSpinner;
    private LinearLayout newRadarLinearLayout;
    private TextView radiusTextView;
    private TextView existingRadiusTextView;
    private TextView expiresInTextView;
    private SeekBar radiusSeekBar;
    private RelativeLayout existingRadarRelativeLayout;
    private ProgressDialog ringProgressDialog;

    public RadarLayout(Context context) {
        super(context);
    }

    public RadarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binding happens here because findViewById finds the children only after the XML has been
     * inflated, and it must happen before setModel, whose updateView touches these fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initLayout();
    }

    @Override
    public void initLayout() {
        super.initLayout();

        durationSpinner = (AppCompatSpinner) findViewById(R.id.activity_radar_duration_spinner);

        durationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // position is the index into the list built from getModel().getDurationTimes() in
                // initialLayout, so the listener maps it back to that list's order.
                getViewListener().onDurationChange(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        radiusTextView = (TextView) findViewById(R.id.activity_radar_radius_textview);
        radiusSeekBar = (SeekBar) findViewById(R.id.activity_radar_radius_seekbar);

        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The seek bar counts from zero, so the minimum radius is added back: with a minimum
            // of 100 and progress 450 the listener gets 550. Reporting only when the touch stops
            // sends one value per drag instead of one per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getViewListener().
                        onRadarChange(getModel().getMinRadius() + seekBar.getProgress());
            }
        });

        createRadarButton = (Button) findViewById(R.id.activity_radar_create_button);
        createRadarButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getViewListener().onCreateClicked();
            }
        });

        newRadarLinearLayout = (LinearLayout) findViewById(R.id.activity_radar_bottom_new_radar_linearlayout);

        existingRadarRelativeLayout =
                (RelativeLayout) findViewById(R.id.activity_radar_bottom_existing_radar_relativelayout);
        expiresInTextView = (TextView) findViewById(R.id.activity_radar_bottom_existing_radar_time_textview);

        deleteRadarButton = (Button) findViewById(R.id.activity_radar_delete_button);
        deleteRadarButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getViewListener().onDeleteRadarClicked();
            }
        });

        existingRadiusTextView = (TextView) findViewById(R.id.activity_radar_existing_radius_textview);
    }

    /**
     * Sets up the controls that depend on the model's ranges and duration list. It runs only from
     * setModel, not from onChange, so a changed minimum, maximum or duration list is not picked up
     * until a model is set again.
     */
    private void initialLayout() {

        // The bar spans the maximum minus the minimum: with a minimum of 100 and a maximum of 1000
        // its progress runs from 0 to 900.
        radiusSeekBar.setMax(getModel().getMaxRadius() - getModel().getMinRadius());

        List<String> durationTimes = new ArrayList<>();

        // Each duration becomes display text, and the spinner positions follow this list's order.
        for (Long time : getModel().getDurationTimes()) {
            durationTimes.add(Formatter.formatTime(time));
        }

        durationSpinner.setAdapter(
                new ArrayAdapter<>(
                        getContext(),
                        R.layout.row_radar_time_layout,
                        durationTimes)
        );

        // The same offset as above: a radius of 300 with a minimum of 100 puts the thumb at 200.
        radiusSeekBar.setProgress(getModel().getRadius() - getModel().getMinRadius());
        radiusSeekBar.refreshDrawableState();

    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        displayBackButtonToolbar();
        setToolbarTitle(R.string.activity_title_radar);
    }

    @Override
    public void updateView() {
        super.updateView();

        // Now is taken in whole seconds and passed through Formatter.formatTimeFromBackend before
        // it is compared with getExpiresAt().
        long currentTime =
                Formatter.formatTimeFromBackend(
                        getContext(), (System.currentTimeMillis() / 1000L));


        Log.i(TAG, "current times: " + getModel().getExpiresAt() + " " + currentTime);

        // An expiry before now means there is no active radar, so the creation controls show; an
        // expiry equal to or after now shows the existing radar panel instead.
        if (getModel().getExpiresAt() < currentTime) {
            newRadarLinearLayout.setVisibility(VISIBLE);
            existingRadarRelativeLayout.setVisibility(GONE);

            radiusTextView.setText(
                    Formatter.formatDistance(getContext(), getModel().getRadius(), false)
            );

        } else {
            newRadarLinearLayout.setVisibility(GONE);
            existingRadarRelativeLayout.setVisibility(VISIBLE);

            // Remaining time of the active radar, from now to its expiry, shown through
            // Formatter.formatTime.
            long expiresIn = Formatter.timeBetweenDates(currentTime, getModel().getExpiresAt());

            expiresInTextView.setText(
                    Formatter.formatTime(expiresIn)
            );

            existingRadiusTextView.setText(
                    Formatter.formatDistance(getContext(), getModel().getRadius(), false)
            );
        }
    }
    /**
     * Shows a loading spinner with information specific for when a new radar is put.
     */
    public void showPutProgressDialog() {
        // Dismissing the previous dialog first keeps only one on screen, since the field is then
        // overwritten with the new dialog.
        if (ringProgressDialog != null) {
            ringProgressDialog.dismiss();
        }
        ringProgressDialog = ViewUtils.showProgressDialog(getContext(),
                getResources().getString(R.string.progress_dialog_radar_put_title),
                getResources().getString(R.string.progress_dialog_radar_put_message));
    }

    /**
     * Shows a loading spinner with information specific for when a radar info is being retrieved.
     */
    public void showGetProgressDialog() {
        if (ringProgressDialog != null) {
            ringProgressDialog.dismiss();
        }
        ringProgressDialog = ViewUtils.showProgressDialog(getContext(),
                getResources().getString(R.string.progress_dialog_radar_get_title),
                getResources().getString(R.string.progress_dialog_radar_get_message));
    }

    /**
     * Shows a loading spinner with information specific for when an existing radar is being deleted.
     */
    public void showDeleteProgressDialog() {
        if (ringProgressDialog != null) {
            ringProgressDialog.dismiss();
        }
        ringProgressDialog = ViewUtils.showProgressDialog(getContext(),
                getResources().getString(R.string.progress_dialog_radar_delete_title),
                getResources().getString(R.string.progress_dialog_radar_delete_message));
    }

    /**
     * Dismisses the loading spinner.
     */
    public void dismissProgressDialog() {
        // The field still holds the dismissed dialog afterwards; the next show method dismisses it
        // again and replaces it.
        if (ringProgressDialog != null) {
            ringProgressDialog.dismiss();
        }
    }

    @Override
    public ViewListener getViewListener() {
        return (ViewListener) super.getViewListener();
    }

    @Override
    public void setModel(RadarModel model) {
        // Registering as a listener makes onChange rerun updateView on each model change.
        // updateView runs before initialLayout, and both rely on the views bound in
        // onFinishInflate.
        super.setModel(model);
        getModel().addListener(this);
        updateView();
        initialLayout();
    }

    @Override
    public void onChange() {
        updateView();
    }

    /**
     * Implemented by the host to receive the user's choices: a radius that already includes the
     * model's minimum, a duration index, and the create and delete clicks.
     */
    public interface ViewListener extends BaseViewListener {
        void onRadarChange(int newRadius);
        void onDurationChange(int selection);
        void onCreateClicked();
        void onDeleteRadarClicked();

    }

}
