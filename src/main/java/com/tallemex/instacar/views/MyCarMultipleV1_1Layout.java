/*
 * Shows a list of the user's car reservations, switching between the list and an empty-state text
 * depending on the list last passed to updateReservations. initLayout looks up both views,
 * attaches one adapter and forwards row taps to the ViewListener by position. setModel subscribes
 * this layout to the model, so model changes re-run updateView. The list content itself changes
 * only when a caller invokes updateReservations, and a single blocking progress dialog is shown
 * and hidden through the paired reserve-dialog methods.
 */
package com.tallemex.instacar.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.models.MyCarMultipleV1_1Model;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.rest.responses.HttpResponseBodyMyCarReservationV1_1;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.adapters.MyCarMultipleV1_1ReservationsAdapter;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;

import java.util.ArrayList;

public class MyCarMultipleV1_1Layout extends NoInternetRelativeLayout<MyCarMultipleV1_1Model> implements OnChangeListener<MyCarMultipleV1_1Model> {


  private final String TAG = getClass().getName();

  private ListView reservationsListView;
  private MyCarMultipleV1_1ReservationsAdapter reservationsAdapter;
  private TextView emptyTextView;
  private ProgressDialog ringProgressDialog;


  //------------------
  //-Inheritance------
  //------------------

  @Override
  public void initLayout() {
    super.initLayout();

    reservationsListView = (ListView) findViewById(R.id.activity_my_car_multiple_v1_1_reservations_list_listview);
    // The starting state is the list hidden and the empty text shown, which stays until
    // updateReservations receives at least one entry.
    reservationsListView.setVisibility(GONE);
    reservationsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the row position is passed, so the listener has to resolve it against the same list
        // it last gave to updateReservations.
        getViewListener().onReservationClicked(position);
      }
    });

    // The adapter is created once here, and updateReservations replaces its items instead of
    // building a new adapter.
    reservationsAdapter = new MyCarMultipleV1_1ReservationsAdapter(getContext());
    reservationsListView.setAdapter(reservationsAdapter);

    emptyTextView = (TextView) findViewById(R.id.activity_my_car_multiple_v1_1_reservations_empty_textview);
    emptyTextView.setVisibility(VISIBLE);
  }

  //------------------
  //-Public Methods---
  //------------------

  public void updateReservations(ArrayList<HttpResponseBodyMyCarReservationV1_1> reservations) {
    // Items go to the adapter before the null/size check, so a null list reaches the adapter
    // unchanged. Three reservations show the list; zero or null show the empty text.
    reservationsAdapter.setCurrentItems(reservations);
    reservationsAdapter.notifyDataSetChanged();

    if (reservations != null && reservations.size() > 0) {
      reservationsListView.setVisibility(VISIBLE);
      emptyTextView.setVisibility(GONE);
    } else {
      reservationsListView.setVisibility(GONE);
      emptyTextView.setVisibility(VISIBLE);
    }
  }

  @Override
  public void initToolbar() {
    super.initToolbar();
    displayBackButtonToolbar();
    setToolbarTitle(R.string.activity_title_my_car_multiple);
  }

  public void showReserveProgressDialog() {
    // Dismissing the previous dialog first means calling this twice still leaves only one progress
    // dialog on screen.
    if (ringProgressDialog != null) {
      ringProgressDialog.dismiss();
    }
    ringProgressDialog = ViewUtils.showProgressDialog(getContext(), "Loading", "Please wait");
  }

  public void dismissReserveProgressDialog() {
    // The reference is kept after dismissal, so a later show or dismiss call dismisses the same
    // dialog again.
    if (ringProgressDialog != null) {
      ringProgressDialog.dismiss();
    }
  }

  @Override
  public void updateView() {
    super.updateView();
  }

  //------------------
  //-Listeners--------
  //------------------

  @Override
  public void onChange() {
    // updateView here only runs the parent refresh, so model changes do not repopulate the list.
    updateView();
  }

  //------------------
  //-Sub Classes------
  //------------------

  public interface ViewListener extends BaseViewListener {

    void onReservationClicked(int reservationIndex);

  }

  //------------------
  //-Accessors--------
  //------------------

  @Override
  public ViewListener getViewListener() {
    // The cast requires the listener that was set to implement this nested interface; otherwise
    // the first row tap fails with a ClassCastException.
    return (ViewListener) super.getViewListener();
  }

  @Override
  public void setModel(MyCarMultipleV1_1Model model) {
    // The parent stores the model first, so getModel on the next line returns the new model before
    // the listener is registered and the view is refreshed.
    super.setModel(model);
    getModel().addListener(this);
    updateView();
  }

  //------------------
  //-Constructors-----
  //------------------

  public MyCarMultipleV1_1Layout(Context context) {
    super(context);
  }

  public MyCarMultipleV1_1Layout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyCarMultipleV1_1Layout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

}
