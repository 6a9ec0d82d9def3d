/*
 * Shows one past trip from data its caller supplies. loadDetails reads the trip object and two
 * image base URLs from the intent extras, fills the text views and starts three Glide image loads.
 * For trips that are not cancelled it then requests the invoice, and the reply either fills the
 * billing ListView and shows the bill card or swaps in the status image. The rotating ivProcessing
 * indicator runs from the request until hideLoading is called on success or error, and onDestroy
 * disposes a request still running.
 */
package com.dalmemex.passenger.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.utils.glide.CircleTransform;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.model.InvoiceModel;
import com.dalmemex.passenger.model.TripListModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.AnimationUtils;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.DateUtils;
import com.dalmemex.passenger.utils.ListViewHelper;
import com.dalmemex.passenger.view.adapter.InvoiceAdapter;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The type Trip detail activity.
 * this activity show trip detail
 */
public class TripDetailActivity extends BaseActivity {

    /**
     * The Disposable invoice.
     */
    Disposable disposableInvoice;

    /**
     * The Txt start time.
     */
    @BindView(R.id.txt_start_time)
    TextView txt_start_time ;
    /**
     * The Txt end time.
     */
    @BindView(R.id.txt_end_time)
    TextView txt_end_time ;
    /**
     * The Txt from.
     */
    @BindView(R.id.txt_from)
    TextView txt_from ;
    /**
     * The Txt to.
     */
    @BindView(R.id.txt_to)
    TextView txt_to ;
    /**
     * The List view.
     */
    @BindView(R.id.listView)
    ListView listView ;

    /**
     * The Card bill details.
     */
    @BindView(R.id.card_bill_details)
    LinearLayout cardBillDetails;
    /**
     * The Img driver.
     */
    @BindView(R.id.img_driver)
    ImageView img_driver ;
    /**
     * The Rating bar.
     */
    @BindView(R.id.rating_bar)
    RatingBar rating_bar ;
    /**
     * The Tv driver rating.
     */
    @BindView(R.id.tv_driver_rating)
    TextView tvDriverRating;
    /**
     * The Processing.
     */
    @BindView(R.id.ivProcessing)
    ImageView ivProcessing;
    /**
     * The Txt name.
     */
    @BindView(R.id.txt_name)
    TextView txt_name ;
    /**
     * The Txt type.
     */
    @BindView(R.id.txt_type)
    TextView txt_type ;
    /**
     * The Txt total fare.
     */
    @BindView(R.id.txt_total_fare)
    TextView txt_total_fare ;
    /**
     * The Iv cancelled.
     */
    @BindView(R.id.iv_cancelled)
    ImageView ivCancelled ;
    /**
     * The Iv cab type.
     */
    @BindView(R.id.iv_cab_type)
    ImageView ivCabType ;

    /**
     * The Ll drop off.
     */
    @BindView(R.id.llDestination)
    LinearLayout llDropOff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_detail);
        setContext(this);

        /* Set up the toolbar. */
        setUpToolbar(R.id.toolbar);
        setToolbarTitle(getResources().getString(R.string.trip_details));
        hideAppTitle();
        setUpHomeUpBackNavigation(R.drawable.vc_back_arrow);

        loadDetails();

    }

    /**
     * Load details.
     */
    private void loadDetails() {

        // Precondition: the caller must put a TripListModel.Items under "data_set", because it is
        // dereferenced right away. The two base URL extras are prefixed to the picture and vehicle
        // logo names.
        TripListModel.Items items = (TripListModel.Items) getIntent().getSerializableExtra("data_set");
        String baseUrl = getIntent().getStringExtra("base_url");
        String baseUrlVehicle = getIntent().getStringExtra("base_url_vehicle");

        // INVISIBLE rather than GONE keeps the drop-off row's space in the layout for rental
        // trips.
        if (items.getBooking_type().equals(Constants.TRIP_TYPE_RENTALS)){
            llDropOff.setVisibility(View.INVISIBLE);
        }else {
            llDropOff.setVisibility(View.VISIBLE);
        }

        if (items.getDriver_name() != null) {
            txt_name.setText(items.getDriver_name());
        }else {
            txt_name.setText(R.string.unknown);
        }
        txt_type.setText(items.getVehicle_type());
        // Currency unit and fare joined by a space, for example "$" and "12.50" give "$ 12.50".
        txt_total_fare.setText(String.format( "%s %s", AppDataManager.UNIT_CURRENCY, items.getTotal_fare()));
        tvDriverRating.setText(String.valueOf(items.getRatingDecimal()));
        if (items.getStart_time() != null) {
            txt_start_time.setText(DateUtils.formatDate(items.getStart_time()));
        }else {
            txt_start_time.setText(R.string.not_found);
        }

        if (items.getEnd_time() != null) {
            txt_end_time.setText(DateUtils.formatDate(items.getEnd_time()));
        }else {
            txt_end_time.setText(R.string.not_found);
        }

        if (items.getSource_address() != null){
            txt_from.setText(items.getSource_address());
        }

        if (items.getDestination_address() != null){
            txt_to.setText(items.getDestination_address());
        }

        // The driver photo URL is formed by joining baseUrl and the picture name. The default user
        // image appears while loading and on failure, and CircleTransform crops the photo round.
        Glide.with(getContext())
                .load(baseUrl+items.getPicture())
                .transform(new CircleTransform(getContext()))
                .error(R.drawable.img_user_default)
                .placeholder(R.drawable.img_user_default)
                .into(img_driver);

        Glide.with(getContext())
                .load(baseUrlVehicle + items.getVehicle_logo())
                .error(R.drawable.ic_car_dummy)
                .into(ivCabType);

        // getRideStatusImage yields a drawable resource id. Boxing it as Integer makes Glide load
        // it as a resource, not as a URL.
        Glide.with(getContext())
                .load(Integer.valueOf(getRideStatusImage(items.getRide_status())))
                .into(ivCancelled);

        // Cancelled trips never request an invoice: the bill card is hidden and the status image
        // shown at once.
        if (AppDataManager.isTripCancelled(items.getRide_status())) {
            cardBillDetails.setVisibility(View.GONE);
            ivCancelled.setVisibility(View.VISIBLE);
        } else {
            getInvoice(items.getId());
        }
    }

    /**
     * Gets invoice.
     *
     * @param rideId the ride id
     */
    public void getInvoice(String rideId) {
        // The spinner starts before the request, and hideLoading stops and hides it in both
        // callbacks.
        ivProcessing.startAnimation(AnimationUtils.getRotateAnimation());
        disposableInvoice = (new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoading();
                InvoiceModel invoiceModel = (InvoiceModel) response;
                List<InvoiceModel.Billing> billing = invoiceModel.getData().getBilling_details();
                // An empty billing list is shown the same way as a cancelled trip. A null list is
                // not empty, so it takes the else branch.
                if (billing != null && billing.size() == 0) {
                    cardBillDetails.setVisibility(View.GONE);
                    ivCancelled.setVisibility(View.VISIBLE);
                } else {
                    listView.setAdapter(new InvoiceAdapter(getContext(), billing));
                    // Called after setAdapter so that the adapter's rows are already in place on
                    // the list.
                    ListViewHelper.getListViewSize(listView);
                    cardBillDetails.setVisibility(View.VISIBLE);
                    ivCancelled.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, boolean isLogout) {
                // On error only the spinner is removed; the bill card and the status image keep
                // their layout state.
                hideLoading();
            }
        }, getContext())).getInvoice(rideId);
    }


    /**
     * Hide loading.
     */
    private void hideLoading() {
        ivProcessing.clearAnimation();
        ivProcessing.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        supportFinishAfterTransition();
        // We clean the dispose when onDestroy is called
        disposeApiCall(disposableInvoice);
    }

    @Override
    protected int getFragmentContainer() {
        return 0;
    }
}
