/*
 * Shows the fare breakdown for one ride and leads the passenger through online payment and driver
 * rating. getData reads ride_id and ride_status from each intent and calls getInvoice. Its
 * response fills the total and the billing list, and the ride status and payment type decide
 * whether the pay-online panel, the rate button or a waiting note is shown. Payment runs as a
 * chain: callRazorPayPaymentApi fetches order details, payUsingRazorPay opens Razorpay Checkout,
 * the PaymentResultListener callbacks report back, and callRazorPaySuccessHandler confirms with
 * the server using the shared razorPayOrderId. A confirmed payment leads through showDialog to
 * openRatingDialog, which fetches ride data before showing RatingDialogFragment.
 */
package com.dalmemex.passenger.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.notification.NotificationUtil;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.base.view.dialog.DialogCallback;
import com.dalmemex.passenger.base.view.dialog.DialogHelper;
import com.dalmemex.passenger.base.view.dialog.DialogParams;
import com.dalmemex.passenger.base.view.dialog.DialogType;
import com.dalmemex.passenger.model.BaseModel;
import com.dalmemex.passenger.model.BootModel;
import com.dalmemex.passenger.model.InvoiceModel;
import com.dalmemex.passenger.model.OnlinePaymentModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ToastHelper;
import com.dalmemex.passenger.view.adapter.InvoiceAdapter;
import com.dalmemex.passenger.view.dialog.RatingDialogFragment;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import io.reactivex.disposables.Disposable;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnDismissListener so a dialog that reports its dismissal here closes this screen.
 * Implements PaymentResultListener so Checkout results arrive in onPaymentSuccess and
 * onPaymentError.
 */
public class InvoiceActivity extends BaseActivity implements DialogInterface.OnDismissListener, PaymentResultListener {

    @BindView(R.id.txt_total_amount)
    TextView txt_total_amount;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.btnRateDriver)
    Button btnRateDriver;
    @BindView(R.id.btnPayOnline)
    Button btnPayOnline;
    @BindView(R.id.llOnline)
    LinearLayout llOnline;
    @BindView(R.id.llMain)
    LinearLayout llMain;
    @BindView(R.id.tvWaitingToComplete)
    TextView tvWaitingToComplete;
    /**
     * Holds the last invoice response, which onClickPayOnline reads for the amount, so paying
     * online depends on getInvoice having succeeded.
     */
    private InvoiceModel model;
    /**
     * Set once the comments dialog is shown and never cleared in this class, so a later invoice
     * reload through onNewIntent does not show the message again.
     */
    private boolean isMsgDialogShowing;
    /**
     * Taken from the latest intent that had extras; the status branches in getInvoice,
     * openRatingDialog and getRideStatus all read these.
     */
    private String rideId, rideStatus;
    /**
     * Each of these holds only the newest request of its kind: a repeat call replaces the
     * reference, and onDestroy disposes whatever is held at that point.
     */
    Disposable disposableRideStatus;
    Disposable disposableInvoice;
    Disposable disposablePayLater;
    Disposable disposableRazorPayPaymentDetails;
    Disposable disposableRazorPaySuccessHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);

        LogHelper.printDebugLog("InvoiceActivity -  onCreate");
        setContext(this);
        setUpToolbar(R.id.toolbar);
        setToolbarTitle(getResources().getString(R.string.trip_invoice));
        hideAppTitle();
        setUpHomeUpBackNavigation(R.drawable.vc_back_arrow);
        getData(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.printInfoLog("onNewIntent");
        // Reloads the invoice from the new intent on the same activity instance, so the screen can
        // show another ride or a newer status.
        getData(intent);
    }

    private void getData(Intent intent) {
        // When there are no extras, rideId and rideStatus keep whatever an earlier intent set, and
        // no request is made.
        if (intent.getExtras() != null) {
            rideId = intent.getStringExtra("ride_id");
            rideStatus = intent.getStringExtra("ride_status");
            // ride_id must be a decimal integer string here, since parseInt throws otherwise; for
            // "42", the value 42 is passed to clearNotifications.
            if (rideId != null)
                NotificationUtil.clearNotifications(ApplicationContext.getAppContext(), Integer.parseInt(rideId));
            getInvoice(rideId);
        } else {
            LogHelper.printInfoLog("onNewIntent Null");
            ToastHelper.show(getResources().getString(R.string.ride_details_not_found));
        }
        LogHelper.printDebugLog("InvoiceActivity -  getData - rideId " + rideId);
        LogHelper.printDebugLog("InvoiceActivity -  getData - rideStatus " + rideStatus);
    }


    public void getInvoice(String rideId) {
        LogHelper.printInfoLog("getInvoice");
        LogHelper.printInfoLog("rideId : " + rideId);
        // The loading dialog stays up until onSuccess or onError hides it.
        showLoadingDialog();
        disposableInvoice = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                LogHelper.printInfoLog("onSuccess");
                hideLoadingDialog();

                model = (InvoiceModel) response;

                // total_amount must parse as a whole number: "250" shows as UNIT_CURRENCY, a space
                // and 250, while "250.50" would make parseInt throw.
                int totalAmt = Integer.parseInt(model.getData().getTotal_amount());
                String txtTotalAmount = AppDataManager.UNIT_CURRENCY + " " + totalAmt;

                txt_total_amount.setText(txtTotalAmount);
                List<InvoiceModel.Billing> list = model.getData().getBilling_details();
                for (int i = 0; i < list.size(); i++) {
                    InvoiceModel.Billing billing = list.get(i);
                    // Matching ignores case, so "cancellation fee" is dropped too; for example,
                    // rows Base, Cancellation Fee and Tax leave Base and Tax for the adapter.
                    if (billing.getKey().equalsIgnoreCase("Cancellation Fee")) {
                        // The next row moves into this index, so it is checked next.
                        list.remove(i--);
                        LogHelper.printDebugLog("Cancellation Fee Removed");
                    }
                }

                listView.setAdapter(new InvoiceAdapter(getContext(), list));

                // Any other status leaves the rate button, online panel and waiting note at their
                // layout defaults and only reveals llMain.
                if (AppDataManager.isTripCompleted(rideStatus)) {
                    tvWaitingToComplete.setVisibility(View.GONE);
                    // Payment type "1" offers rating straight away, while "2" shows the pay-online
                    // panel instead; any other value changes neither view.
                    if (model.getData().getPayment_type().equalsIgnoreCase("1")) {
                        llOnline.setVisibility(View.GONE);
                        btnRateDriver.setVisibility(View.VISIBLE);
                    } else if (model.getData().getPayment_type().equalsIgnoreCase("2")) {
                        llOnline.setVisibility(View.VISIBLE);
                        btnRateDriver.setVisibility(View.GONE);
                    }
                } else if (AppDataManager.isTripEnd(rideStatus)) {
                    btnRateDriver.setVisibility(View.GONE);
                    llOnline.setVisibility(View.GONE);
                    tvWaitingToComplete.setVisibility(View.VISIBLE);
                    String message = model.getData().getComments();
                    LogHelper.printInfoLog("Message : " + message);
                    if (message != null && !isMsgDialogShowing) {
                        showMessageDialog(message);
                    }
                }
                llMain.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isFailedInBackendValidation) {
                hideLoadingDialog();
                LogHelper.printErrorLog("onError");
                llMain.setVisibility(View.INVISIBLE);
                ToastHelper.show(getResources().getString(R.string.error_on_getting_invoice));
            }
        }, getContext()).getInvoice(rideId);

    }

    private void showMessageDialog(String message) {

        // Not cancelable, so only OK closes it; both button callbacks only log.
        DialogParams dialogParams = new DialogParams.Builder().
                cancelable(false).
                dgType(DialogType.DG_POS_ONLY).
                dialogId(108).
                title(null).
                message(message).
                positive(getString(R.string.ok)).
                build();
        DialogHelper dialogHelper = new DialogHelper(InvoiceActivity.this, dialogParams, new DialogCallback() {
            @Override
            public void onButtonPositive(int dialogID) {
                LogHelper.printInfoLog("onButtonPositive : Dialog Id : " + dialogID);

            }

            @Override
            public void onButtonNegative(int dialogID) {

                LogHelper.printInfoLog("onButtonNegative : Dialog Id : " + dialogID);

            }
        });
        dialogHelper.showDialog();
        isMsgDialogShowing = true;
    }

    @OnClick(R.id.btnRateDriver)
    public void onClickRateDriver() {

        openRatingDialog();

    }

    @OnClick(R.id.btnPayOnline)
    public void onClickPayOnline() {
        // Sends the invoice's total string unchanged to the order request.
        String totalAmtPayableOnline = model.getData().getTotal_amount();
        LogHelper.printInfoLog("TotalAmountPayableOnline: " + totalAmtPayableOnline);
        callRazorPayPaymentApi(totalAmtPayableOnline);

    }


    private void callPayLaterApi(String rideID) {
        showLoadingDialog();
        disposablePayLater = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                BaseModel model = (BaseModel) response;
                if (model.get_status() == HttpURLConnection.HTTP_OK) {
                    llOnline.setVisibility(View.GONE);
                    openRatingDialog();
                } else ToastHelper.show(model.getMessage());

            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isFailedInBackendValidation) {
                hideLoadingDialog();
                ToastHelper.show(getResources().getString(R.string.error_try_again_later));
            }
        }, getContext()).callPayLaterApi(rideID);
    }

    /**
     * Entry point for rating, reached from the rate button and from a confirmed payment; without a
     * ride id it shows an error and stops.
     */
    private void openRatingDialog() {
        if (rideId == null) {
            ToastHelper.show(getResources().getString(R.string.error_on_rating));
            return;
        }
        getRideStatus();
    }

    /**
     * Fetches current ride data for rideId and passes it with the id to RatingDialogFragment. If
     * the fetch fails, the passenger gets an error toast and is sent to the location screen
     * instead.
     */
    private void getRideStatus() {

        showLoadingDialog();
        disposableRideStatus = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                BootModel model = (BootModel) response;
                RatingDialogFragment.newInstance(rideId, model.getData()).show(getSupportFragmentManager(), "rating_dialog");
            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isFailedInBackendValidation) {

                LogHelper.printInfoLog("Call Boot Api : handleError");
                hideLoadingDialog();
                ToastHelper.show(getResources().getString(R.string.error_on_rating));
                getNavigator().navigateToLocation(InvoiceActivity.this);
            }
        }, getContext()).getRideStatus(rideId);

    }

    /**
     * Leaves the invoice for the location screen whenever a dialog reports its dismissal to this
     * activity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        LogHelper.printInfoLog("onDismiss");
        finish();
        getNavigator().navigateToLocation(InvoiceActivity.this);

    }

    /**
     * Back never returns to the previous screen: it navigates to the location screen and closes
     * this one.
     */
    @Override
    public void onBackPressed() {
        LogHelper.printInfoLog("onBackPressed");
        getNavigator().navigateToLocation(InvoiceActivity.this);
        finish();
    }

    @Override
    protected int getFragmentContainer() {
        return 0;
    }

    /**
     * Hands each stored request to disposeApiCall, since every response handler above touches this
     * activity's views or dialogs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposeApiCall(disposableRideStatus);
        disposeApiCall(disposableInvoice);
        disposeApiCall(disposablePayLater);
        disposeApiCall(disposableRazorPayPaymentDetails);
        disposeApiCall(disposableRazorPaySuccessHandler);

    }

    /**
     * Order id of the payment in progress. It is set when Checkout opens, cleared on any order,
     * payment or confirmation error, and required by callRazorPaySuccessHandler.
     */
    String razorPayOrderId;

    /**
     * Asks the server to create a payment order for the given amount. On success the returned data
     * opens Checkout; on error the server's status message appears in a failure dialog.
     */
    private void callRazorPayPaymentApi(String totalAmtPayableOnline) {
        showLoadingDialog();
        disposableRazorPayPaymentDetails = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                LogHelper.printInfoLog("callRazorPayPaymentApi - onSuccess");
                OnlinePaymentModel model = (OnlinePaymentModel) response;
                payUsingRazorPay(model.getData());
            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isFailedInBackendValidation) {
                hideLoadingDialog();
                LogHelper.printInfoLog("callRazorPayPaymentApi - onError: ");
                LogHelper.printInfoLog("statusCode: " + statusCode);
                LogHelper.printInfoLog("statusMessage: " + statusMessage);
                razorPayOrderId = null;
                showDialog(statusMessage, false);
            }
        }, this).getRazorPayRecharges(totalAmtPayableOnline);
    }

    /**
     * Builds the Checkout options from the server's order data: name, description, order id,
     * currency and amount, plus the user's contact and email as prefill and a theme colour. The
     * loading dialog shown here stays up while Checkout is open and is hidden by onPaymentSuccess,
     * onPaymentError or the catch block.
     */
    private void payUsingRazorPay(OnlinePaymentModel.Data data) {
        razorPayOrderId = data.getOrderId();
        showLoadingDialog();

        final Checkout checkout = new Checkout();
        // Set your logo here
        checkout.setImage(R.drawable.img_logo);

        // JSONObject.put declares JSONException and opening Checkout can also fail; any exception
        // lands here and shows a failure dialog instead of leaving the loader up.
        try {

            JSONObject options = new JSONObject();
            options.put("name", data.getMerchantName());
            options.put("description", data.getDescription());
            options.put("order_id", data.getOrderId());
            options.put("currency", data.getCurrency());
            options.put("amount", data.getAmount());

            JSONObject prefill = new JSONObject();
            prefill.put("contact", data.getUserContact());
            prefill.put("email", data.getUserEmail());

            options.put("prefill", prefill);

            JSONObject theme = new JSONObject();
            theme.put("color", "#283579");
            options.put("theme", theme);

            checkout.open(this, options);
        } catch (Exception e) {
            LogHelper.printInfoLog("Error in starting Razorpay Checkout: ");
            e.printStackTrace();
            hideLoadingDialog();
            showDialog(getString(R.string.payment_failed), false);

        }
    }

    /**
     * Checkout reports the payment id here; the payment is still confirmed with the server before
     * any success is shown.
     */
    @Override
    public void onPaymentSuccess(String razorPayPaymentID) {
        hideLoadingDialog();
        LogHelper.printInfoLog("onPaymentSuccess - razorPayPaymentID " + razorPayPaymentID);
        callRazorPaySuccessHandler(razorPayPaymentID);

    }

    /**
     * Clears the stored order id, so confirming again needs a new order from Pay online.
     */
    @Override
    public void onPaymentError(int code, String description) {
        hideLoadingDialog();
        LogHelper.printInfoLog("onPaymentError s : " + description);
        LogHelper.printInfoLog("onPaymentError i : " + code);
        razorPayOrderId = null;
        showDialog(getString(R.string.payment_failed), false);
    }

    /**
     * Confirms the payment by sending the stored order id with Checkout's payment id; the server's
     * message then appears in a success dialog whose OK leads to rating.
     */
    private void callRazorPaySuccessHandler(String razorPayPaymentID) {
        // Without an order id, for example after an earlier error cleared it, nothing is sent and
        // a retry toast appears.
        if (razorPayOrderId == null) {
            ToastHelper.show(getString(R.string.error_try_again_later));
            return;
        }
        showLoadingDialog();
        disposableRazorPaySuccessHandler = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                LogHelper.printInfoLog("callRazorPaySuccessHandler - onSuccess");
                BaseModel baseModel = (BaseModel) response;
                showDialog(baseModel.getMessage(), true);

            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isFailedInBackendValidation) {
                hideLoadingDialog();
                LogHelper.printInfoLog("callRazorPaySuccessHandler - onError: ");
                LogHelper.printInfoLog("statusCode: " + statusCode);
                LogHelper.printInfoLog("statusMessage: " + statusMessage);
                razorPayOrderId = null;
                showDialog(statusMessage, false);
            }
        }, this).getRazorPayOrderConfirmation(razorPayOrderId, razorPayPaymentID);
    }

    /**
     * Shows one cancelable, OK-only dialog for both outcomes; isSuccess picks the title and
     * decides whether OK opens the rating flow.
     */
    private void showDialog(String message, boolean isSuccess) {
        String title;
        String pos_msg;
        if (isSuccess) {
            title = getString(R.string.payment_successful);
        } else {
            title = getString(R.string.payment_failed);
        }

        pos_msg = getString(R.string.ok);

        DialogParams dialogParams = new DialogParams.Builder().
                cancelable(true).
                dgType(DialogType.DG_POS_ONLY).
                dialogId(109).
                title(title).
                message(message).
                positive(pos_msg).
                build();
        DialogHelper dialogHelper = new DialogHelper(this, dialogParams, new DialogCallback() {
            @Override
            public void onButtonPositive(int dialogID) {
                LogHelper.printInfoLog("onButtonPositive : Dialog Id : " + dialogID);

                if (isSuccess)
                    openRatingDialog();

            }

            @Override
            public void onButtonNegative(int dialogID) {

                LogHelper.printInfoLog("onButtonNegative : Dialog Id : " + dialogID);

            }
        });
        dialogHelper.showDialog();
    }
}
