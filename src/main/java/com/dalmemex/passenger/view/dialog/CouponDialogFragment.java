/*
 * Lets the user enter a promo code for a ride, checks it with the server and computes the
 * discounted fare. Arguments from newInstance supply the ride id, total fare and payment type;
 * tapping apply checks the input locally, then sends a request whose success reply sets the status
 * text, the lock state of the input and the discounted fare. Tapping done hands the result fields
 * to the host through OnCompleteListener and dismisses the sheet; the pending request is disposed
 * when the fragment is destroyed.
 */
package com.dalmemex.passenger.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.model.PromoCodeModel;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.KeyboardUtil;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ToastHelper;
import com.dalmemex.passenger.utils.ValidationUtils;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.Objects;

public class CouponDialogFragment extends BaseBottomSheetFragment {

    @BindView(R.id.llPromoCode)
    LinearLayout llPromoCode;
    @BindView(R.id.etPromoCode)
    EditText etPromoCode;
    @BindView(R.id.btnApplyPromoCode)
    Button btnApplyPromoCode;
    @BindView(R.id.tvPromCodeStatus)
    TextView tvPromCodeStatus;
    @BindView(R.id.btn_done)
    Button btnDone;


    /**
     * Holds the in-flight validation request so onDestroy can dispose it.
     */
    Disposable disposablePromoCode;

    private String rideId;
    private double totalFare;
    private int paymentType;
    /**
     * Starts equal to totalFare, so pressing done without an accepted code reports the fare
     * unchanged.
     */
    double discountedFare;
    /**
     * Set true only when the server accepts a code; a rejected reply resets it to false.
     */
    boolean finalStatus;
    /**
     * Stays null unless a code is accepted, and that null is what the listener receives.
     */
    String promoCode = null;

    private OnCompleteListener mListener;

    public CouponDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host context must implement OnCompleteListener; otherwise attaching fails with a
            // message naming the context.
            mListener = (OnCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCompleteListener");
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CouponDialogFragment.
     */
    public static CouponDialogFragment newInstance(String rideId, double totalFare, int paymentType) {
        // Values go through the arguments bundle so they survive the fragment being recreated;
        // onCreate reads them back under the same keys.
        Bundle args = new Bundle();
        args.putString("ride_id", rideId);
        args.putDouble("total_fare", totalFare);
        args.putInt("payment_type", paymentType);
        CouponDialogFragment fragment = new CouponDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep defaults: both fares 0 and paymentType 0, which
        // validatePromoCode treats as no payment method.
        if (getArguments() != null) {
            rideId = getArguments().getString("ride_id");
            totalFare = getArguments().getDouble("total_fare");
            paymentType = getArguments().getInt("payment_type");
            discountedFare = totalFare;

            LogHelper.printDebugLog("rideId : " + rideId);
            LogHelper.printDebugLog("totalFare : " + totalFare);
            LogHelper.printDebugLog("paymentType : " + paymentType);
        }

    }

    @Override
    protected void doTask() {

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_coupon_dialog;
    }

    @Override
    protected void initializeUi() {

    }

    @Override
    protected void setEventListeners() {

    }


    private void validatePromoCode(String promoCode) {

        // The keyboard is hidden before any check; requireNonNull fails fast if the fragment is
        // detached.
        KeyboardUtil.hideKeyboard(Objects.requireNonNull(getActivity()));

        // An empty code shows the invalid message, relabels btnDone as cancel and skips the
        // network call.
        if (ValidationUtils.isEmpty(promoCode)) {
            printPromoCodeStatus(false, getString(R.string.promo_code_invalid));
            btnDone.setText(getString(R.string.cancel));
            return;
        }

        // 0 means no payment method has been selected
        if (paymentType == 0) {
            ToastHelper.show(getString(R.string.please_select_payment_method));
            btnDone.setText(getString(R.string.cancel));
            return;
        }

        // Payment type is sent as its decimal string, e.g. 2 becomes "2".
        callValidatePromoService(promoCode, String.valueOf(paymentType));

    }


    private void callValidatePromoService(String promoCode, String paymentMethod) {

        LogHelper.printInfoLog("promoCode : " + promoCode);
        LogHelper.printInfoLog("paymentMethod : " + paymentMethod);
        LogHelper.printInfoLog("rideId : " + rideId);

        // Each callback below hides the loading dialog again before handling the reply.
        showLoadingDialog();

        disposablePromoCode = new RestHelper(new RestResponseHandler() {

            @Override
            public void onSuccess(Object result) {
                hideLoadingDialog();
                LogHelper.printInfoLog("onSuccess");
                handlePromoCodeResults(result);
            }

            @Override
            public void onError(int code, String errorMessage, boolean logoutRequired) {
                hideLoadingDialog();
                LogHelper.printInfoLog("onError");
                // On error the status text and button states are left as they were; only a toast
                // shows the message.
                ToastHelper.show(errorMessage);
            }
        }, getContext()).validatePromoCodeRequest(promoCode, paymentMethod, rideId);
    }

    private void handlePromoCodeResults(Object object) {

        // The success result is cast to PromoCodeModel; its nested data carries status, message
        // and promo details.
        PromoCodeModel promoCodeModel = (PromoCodeModel) object;

        // Status text and lock state are updated for accepted and rejected codes alike, before the
        // fare is touched.
        printPromoCodeStatus(promoCodeModel.getData().isStatus(), promoCodeModel.getData().getMsg());

        if (promoCodeModel.getData().isStatus()) {

            PromoCodeModel.PromoDetails promoDetails = promoCodeModel.getData().getData();

            String discount = promoDetails.getDiscount();
            BigDecimal discountAmount = new BigDecimal(discount);
            BigDecimal oldPrice = new BigDecimal(totalFare);
            BigDecimal newPrice = oldPrice;
            BigDecimal hundred = new BigDecimal(100);

            int type = promoDetails.getType();

            // Type 1 subtracts a flat amount: fare 250 with discount 30 gives 220. A type other
            // than 1 or 2 leaves the price unchanged.
            if (type == 1) {

                newPrice = oldPrice.subtract(discountAmount);

            } else if (type == 2) {

                // compareTo ignores scale, so "0" and "0.00" both skip the arithmetic and keep the
                // old price.
                if (discountAmount.compareTo(new BigDecimal(0)) != 0) {

                    // Type 2 is a percentage: fare 250 with discount 10 gives 2500, divided by 100
                    // at scale 2 is 25.00, so the new price is 225.00. Half-down rounding turns an
                    // exact third-decimal 5 downward, e.g. 0.125 to 0.12.
                    newPrice = oldPrice.subtract(oldPrice.multiply(discountAmount).divide(hundred, 2, BigDecimal.ROUND_HALF_DOWN).setScale(2, BigDecimal.ROUND_HALF_DOWN));

                } else {
                    newPrice = oldPrice;
                }
            }

            LogHelper.printWarningLog("Discount Type : " + type);
            LogHelper.printWarningLog("Old Price : " + oldPrice);
            LogHelper.printWarningLog("Discount : " + discountAmount);
            LogHelper.printWarningLog("newFare Price : " + newPrice);

            // Converted to double for the listener; the original totalFare is still reported
            // alongside it.
            discountedFare = newPrice.doubleValue();
            finalStatus = true;
            btnDone.setText(R.string.Done);
            // Read now, after printPromoCodeStatus has disabled the field, so the stored code
            // matches the one the server accepted.
            promoCode = etPromoCode.getText().toString();

        } else {
            finalStatus = false;
            btnDone.setText(R.string.cancel);
        }
    }

    private void printPromoCodeStatus(boolean status, String message) {

        changeTextWithAnimation(tvPromCodeStatus, message);

        tvPromCodeStatus.setVisibility(View.VISIBLE);

        if (status) {
            // An accepted code makes the sheet non-cancelable and disables the input and apply
            // button, so leaving goes through btnDone.
            setCancelable(false);
            etPromoCode.setEnabled(false);
            btnApplyPromoCode.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getContext()), R.drawable.bg_rounded_grey));
            btnApplyPromoCode.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.colorDivider));
            btnApplyPromoCode.setEnabled(false);
            tvPromCodeStatus.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.colorGreen));
        } else {
            // A rejected code restores the editable, enabled state so another code can be tried.
            setCancelable(true);
            etPromoCode.setEnabled(true);
            btnApplyPromoCode.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getContext()), R.drawable.bg_rounded_primary));
            btnApplyPromoCode.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.colorWhite));
            btnApplyPromoCode.setEnabled(true);
            tvPromCodeStatus.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.colorRose));
        }

        tvPromCodeStatus.requestFocus();
    }

    @OnClick(R.id.btnApplyPromoCode)
    public void onClickApplyPromoCode() {
        LogHelper.printDebugLog("onClickApplyPromoCode : ");
        validatePromoCode(etPromoCode.getText().toString());
    }

    @OnClick(R.id.btn_done)
    public void onClickDone() {
        LogHelper.printDebugLog("onClickDone : ");
        LogHelper.printInfoLog("discountedFare : " + discountedFare);
        LogHelper.printInfoLog("promoCode : " + promoCode);
        LogHelper.printInfoLog("finalStatus : " + finalStatus);
        // totalFare is sent as a string, e.g. 250.0 becomes "250.0"; without an accepted code this
        // reports false, the original fare and a null code.
        mListener.onCompleteCoupon(finalStatus, String.valueOf(totalFare), discountedFare, promoCode);
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy has disposed the progress dialog; disposing the request stops
        // a late reply from reaching the handlers.
        disposeApiCall(disposablePromoCode);
    }

    /**
     * Implemented by the host context, which onAttach checks.
     */
    public interface OnCompleteListener {
        void onCompleteCoupon(boolean status, String totalFare, double discountedFare, String promoCode);
    }
}
