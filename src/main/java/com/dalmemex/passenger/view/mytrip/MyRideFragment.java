/*
 * Shows a paged list of trips of one ride type and lets the user cancel a trip after confirming in
 * a dialog. newInstance stores the ride type in the arguments, and onCreate reads it back.
 * onViewCreated builds the adapter and a scroll listener, then fetches page one through
 * getMyRides(true) while a spinning indicator shows. The listener asks for later pages through
 * getMyRides(false). handleMyRides takes the page count and current page from the response meta
 * and passes the items to loadFirstPage or loadNextPage. A successful cancel clears the list and
 * reloads it from page one. onDestroyView unbinds the views and disposes both pending requests.
 */
package com.dalmemex.passenger.view.mytrip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.dialog.DialogCallback;
import com.dalmemex.passenger.base.view.dialog.DialogHelper;
import com.dalmemex.passenger.base.view.dialog.DialogParams;
import com.dalmemex.passenger.base.view.dialog.DialogType;
import com.dalmemex.passenger.model.TripListModel;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.AnimationUtils;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.PaginationScrollListener;
import com.dalmemex.passenger.utils.ToastHelper;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MyRideFragment extends Fragment implements TripAdapter.CancelMyRide {

  @BindView(R.id.rvMyRides)
  RecyclerView rvMyRides;

  @BindView(R.id.rlEmptyView)
  RelativeLayout rlEmptyView;

  @BindView(R.id.ivProcessing)
  ImageView ivProcessing;

  /**
   * Read from the "ride_type" argument. It stays null when no arguments were set, and then
   * getMyRides sends no request.
   */
  private String rideType;
  private Unbinder unbinder;

  LinearLayoutManager linearLayoutManager;
  TripAdapter adapter;
  private boolean isLoading = false;
  private boolean isLastPage = false;
  /**
   * Page count from the latest response meta. It is 0 until the first response arrives.
   */
  private int TOTAL_PAGES = 0;
  private static final int PAGE_START = 1;
  /**
   * Page number starting at 1. It is raised before a next-page request and then replaced by the
   * server's current page in handleMyRides.
   */
  private int currentPage = PAGE_START;

  /**
   * Held so onDestroyView can dispose a request that is still running. Each new request overwrites
   * the handle of the previous one.
   */
  Disposable disposableCancelRide;
  Disposable disposableMyRides;

  public static MyRideFragment newInstance(String rideType) {
    Bundle args = new Bundle();
    // Uses the same key that onCreate reads.
    args.putString("ride_type", rideType);
    MyRideFragment fragment = new MyRideFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // A missing key gives an empty string rather than null.
      rideType = getArguments().getString("ride_type", "");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_my_ride, container, false);
    ButterKnife.setDebug(true);
    // The Unbinder is kept so that onDestroyView can clear the bound view fields.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The fragment is passed in as the CancelMyRide callback, so cancel taps on a row reach
    // onSelectedRideForCancel.
    adapter = new TripAdapter(getActivity(), this, rideType);

    linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    rvMyRides.setLayoutManager(linearLayoutManager);

    rvMyRides.setItemAnimator(new DefaultItemAnimator());

    rvMyRides.setAdapter(adapter);

    // The listener sets isLoading and advances currentPage before requesting. isLoading is cleared
    // when a later page arrives, in loadNextPage, or when its request fails.
    rvMyRides.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
      @Override
      protected void loadMoreItems() {
        LogHelper.printDebugLog("loadMoreItems : ");
        isLoading = true;
        currentPage += 1;
        getMyRides(false);
      }

      @Override
      public int getTotalPageCount() {
        LogHelper.printDebugLog("getTotalPageCount : ");
        return TOTAL_PAGES;
      }

      @Override
      public boolean isLastPage() {
        LogHelper.printDebugLog("isLastPage : ");
        return isLastPage;
      }

      @Override
      public boolean isLoading() {
        LogHelper.printDebugLog("isLoading : ");
        return isLoading;
      }
    });

    // A recreated view loads from the first page again.
    currentPage = PAGE_START;
    isLastPage = false;
    isLoading = false;
    getMyRides(true);
  }

  /**
   * With firstTime true, the spinning indicator is shown and the result goes through
   * loadFirstPage. With false, the call is a scroll-triggered request whose result is appended
   * through loadNextPage. Both ask for currentPage of rideType.
   */
  public void getMyRides(boolean firstTime) {
    LogHelper.printInfoLog("getMyRides");
    LogHelper.printInfoLog("currentPage : " + currentPage);
    if(firstTime) {
      ivProcessing.setVisibility(View.VISIBLE);
      ivProcessing.startAnimation(AnimationUtils.getRotateAnimation());
    }
    if (rideType != null) {
      disposableMyRides = new RestHelper(new RestResponseHandler() {
        @Override
        public void onSuccess(Object response) {
          handleMyRides(response, firstTime);
        }

        @Override
        public void onError(int statusCode, String errorMsg, boolean isInternetError) {
          // Only the first load shows the indicator, so only that failure hides it. The list and
          // the empty view are left untouched.
          if(firstTime) hideLoading();
          else {
            // The same page is asked for again on the next scroll.
            isLoading = false;
            // For example, a scroll that moved currentPage from 2 to 3 is undone back to 2 when
            // that request fails.
            currentPage -= 1;
          }

          LogHelper.printErrorLog("handleError");
        }

      }, getContext()).getTrips(rideType, currentPage);
    }
  }

  private void handleMyRides(Object response, boolean firstTime) {
    LogHelper.printInfoLog("handleResults");
    // The cast assumes that the REST layer delivers a TripListModel for getTrips.
    TripListModel responseModel = (TripListModel) response;
    String driver_base_image_url = responseModel.getCommon_data().getDriver_base_image_url();
    String vehicle_base_image_url = responseModel.getCommon_data().getVehicle_base_image_url();
    TripListModel.Meta meta = responseModel.getData().get_meta();
    // The server's meta overrides the local counters. For page 2 of 5, currentPage becomes 2 and
    // TOTAL_PAGES 5, so the next scroll asks for page 3.
    TOTAL_PAGES = meta.getPageCount();
    currentPage = meta.getCurrentPage();
    // The base URLs are set before items are added, so new rows can build their image addresses.
    adapter.setImageBaseUrls(driver_base_image_url, vehicle_base_image_url);
    List<TripListModel.Items> items = responseModel.getData().getItems();
    if(firstTime) {
      hideLoading();
      // An empty first page shows the empty view in place of the list.
      if(responseModel.getData().getItems().size() != 0) {
        loadFirstPage(items);
        rlEmptyView.setVisibility(View.GONE);
        rvMyRides.setVisibility(View.VISIBLE);
      } else {
        rvMyRides.setVisibility(View.GONE);
        rlEmptyView.setVisibility(View.VISIBLE);
      }
    } else {
      loadNextPage(items);
    }
  }

  @Override
  public void onSelectedRideForCancel(String tripId) {
    LogHelper.printInfoLog("onSelectedRideForCancel - Trip Id : " + tripId);
    if (tripId != null) {
      showCancelConfirmDialog(tripId);
    }
  }

  /**
   * Only reached from the dialog's positive button, after the user confirms.
   */
  private void cancelMyRide(String tripId) {
    disposableCancelRide = new RestHelper(new RestResponseHandler() {
      @Override
      public void onSuccess(Object response) {
        // Clearing first stops the reloaded first page from being appended after the old rows.
        adapter.clear();
        // Reload the list from the first page
        currentPage = PAGE_START;
        isLastPage = false;
        getMyRides(true);
      }

      @Override
      public void onError(int statusCode, String errorMsg, boolean isInternetError) {
        LogHelper.printErrorLog("handleError");
        ToastHelper.show(errorMsg);
      }

    }, getContext()).cancelTripRequest(tripId);
  }

  /**
   * The views are unbound here. Both requests are disposed too, since their handlers use those
   * views and the adapter.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    if (disposableCancelRide != null) disposableCancelRide.dispose();
    if (disposableMyRides != null) disposableMyRides.dispose();
  }

  private void loadFirstPage(List<TripListModel.Items> results) {
    LogHelper.printDebugLog("loadFirstPage: ");
    adapter.addAll(results);
    // While pages remain, a loading footer is shown. Page 1 of 3 adds a footer, while page 1 of 1
    // marks the last page so the scroll listener stops asking.
    if (currentPage < TOTAL_PAGES) {
      adapter.addLoadingFooter();
    } else {
      isLastPage = true;
    }
  }

  private void loadNextPage(List<TripListModel.Items> results) {
    LogHelper.printDebugLog("loadNextPage: " + currentPage);
    // The footer is removed before appending and added back afterwards, so it stays below the last
    // row.
    adapter.removeLoadingFooter();
    isLoading = false;
    adapter.addAll(results);
    // Page 3 of 3 sets isLastPage and adds no footer; any other page adds the footer again.
    if (currentPage != TOTAL_PAGES) {
      adapter.addLoadingFooter();
    } else {
      isLastPage = true;
    }
  }

  private void showCancelConfirmDialog(String tripId) {
    String message = getString(R.string.ride_cancel_msg);
    // Trips of the future type get a different confirmation message.
    if (rideType != null && rideType.equalsIgnoreCase(Constants.MY_TRIP_FUTURE)) {
      message = getString(R.string.ride_cancel_msg_2);
    }
    // Dialog id 104 is passed back to both button callbacks, which log it.
    DialogParams dialogParams = new DialogParams.Builder()
        .cancelable(true)
        .dgType(DialogType.DG_POS_NEG)
        .dialogId(104)
        .title(getString(R.string.ride_cancel_title))
        .message(message)
        .positive(getString(R.string.yes))
        .negative(getString(R.string.no))
        .build();
    DialogHelper dialogHelper = new DialogHelper(getActivity(), dialogParams, new DialogCallback() {
      @Override
      public void onButtonPositive(int dialogId) {
        LogHelper.printInfoLog("onButtonPositive : Dialog Id : " + dialogId);
        cancelMyRide(tripId);
      }

      @Override
      public void onButtonNegative(int dialogId) {
        LogHelper.printInfoLog("onButtonNegative : Dialog Id : " + dialogId);
      }
    });
    dialogHelper.showDialog();
  }

  /**
   * Stops the rotation before hiding the indicator, undoing both steps that getMyRides started.
   */
  private void hideLoading() {
    ivProcessing.clearAnimation();
    ivProcessing.setVisibility(View.GONE);
  }

}
