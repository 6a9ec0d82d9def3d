/*
 * Bottom sheet that lets the user choose between cash, code 1, and online, code 2. The starting
 * code arrives as a fragment argument from newInstance and is read in onCreate. initializeUi
 * checks the matching radio button, and the group listener keeps the code and its label in step
 * with later taps. Done sends both values to the host activity, which must implement
 * OnCompleteListener, and then dismisses. Dismissal is also passed on to the activity when it
 * listens for it.
 */
package com.dalmemex.passenger.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.utils.LogHelper;

/**
 * ********************************************************************
 *
 * @Purpose: Select Payment Type from bottom sheet dialog class
 */

@SuppressWarnings("ALL")
public class PaymentTypeDialog extends BaseBottomSheetFragment {

    @BindView(R.id.rgPaymentMethod)
    RadioGroup rgPaymentMethod;

    @BindView(R.id.rbCash)
    RadioButton rbCash;

    @BindView(R.id.rbOnline)
    RadioButton rbOnline;

    @BindView(R.id.btn_done)
    Button btnDone;

    /**
     * Any code other than 1 or 2 leaves both buttons unchecked and paymentChosen null until the
     * user taps one.
     */
    private int paymentType; //1-cash 2-online

    /**
     * Localized label sent next to the code, taken from the cash or online string.
     */
    private String paymentChosen;

    private OnCompleteListener mListener;

    public interface OnCompleteListener {
        void onCompletePaymentType(final int paymentType, String paymentChosen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here with a clear message, not
            // later on Done.
            mListener = (OnCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCompleteListener");
        }
    }

    /**
     * The code goes into the argument Bundle so it is restored when the system recreates the
     * fragment.
     */
    public static PaymentTypeDialog newInstance(int paymentType) {
        Bundle bundle = new Bundle();
        bundle.putInt("payment_type", paymentType);
        PaymentTypeDialog fragment = new PaymentTypeDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments paymentType stays 0.
        if (bundle != null) {
            paymentType = bundle.getInt("payment_type");
            LogHelper.printDebugLog("paymentType : " + paymentType);
        }
    }

    /**
     * initialize Ui
     */
    @Override
    protected void initializeUi() {
        switch (paymentType) {
            case 1:
                rbCash.setChecked(true);
                paymentChosen = getString(R.string.cash);
                break;
            case 2:
                rbOnline.setChecked(true);
                paymentChosen = getString(R.string.online);
                break;
        }
    }

    /**
     * Do tasks
     */
    @Override
    protected void doTask() {
        rgPaymentMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves the earlier code and label unchanged.
                if (checkedId == R.id.rbCash) {
                    paymentType = 1;
                    paymentChosen = getString(R.string.cash);
                } else if (checkedId == R.id.rbOnline) {
                    paymentType = 2;
                    paymentChosen = getString(R.string.online);
                }
            }
        });
    }

    @Override
    protected void setEventListeners() {

    }

    /**
     * Method to get fragment layout
     *
     * @return int value of layout
     */
    @Override
    protected int getFragmentLayout() {
        return R.layout.payment_type_dialog;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogHelper.printInfoLog("PaymentTypeDialog Dismissed");
        FragmentActivity activity = getActivity();
        // Lets the host activity react to this sheet closing in any way, not only through Done.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @OnClick(R.id.btn_done)
    public void onClickDone() {
        LogHelper.printDebugLog("Selected Payment Type : " + paymentType);
        // mListener is set in onAttach, so Done relies on the fragment being attached to a host
        // that implements the interface.
        mListener.onCompletePaymentType(paymentType, paymentChosen);
        dismiss();
    }
}
