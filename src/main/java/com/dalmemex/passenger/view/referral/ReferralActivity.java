/*
 * Shows the user's promo codes in a list and their referral code on a card with a share button.
 * onCreate binds the adapter to an empty list and then starts two independent requests, each of
 * which shows the loading dialog and hides it in both callbacks. The promo request swaps in the
 * returned list, updates the count and shows or hides the empty view. The referral request stores
 * the code that sharing later uses and shows the card only when the status is "1". Both request
 * handles are kept so onDestroy can dispose them.
 */
package com.dalmemex.passenger.view.referral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ToastHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ReferralActivity extends BaseActivity {


    @BindView(R.id.tvLabelTip)
    TextView tvLabelTip;
    @BindView(R.id.rvCoupons)
    RecyclerView rvCoupons;
    @BindView(R.id.rlEmptyView)
    RelativeLayout rlEmptyView;
    @BindView(R.id.tvCouponCode)
    TextView tvCouponCode;
    @BindView(R.id.cardCouponCode)
    CardView cardCouponCode;
    @BindView(R.id.btnShareCoupon)
    Button btnShareCoupon;
    @BindView(R.id.tvTotalPromoCode)
    TextView tvTotalPromoCode;

    /**
     * Stays null until the referral request succeeds, and the share click checks for that.
     */
    private String referralCode;
    Disposable disposableReferralCode, disposablePromoCodes;
    /**
     * The list that both the adapter and toggleEmptyView read, replaced as a whole by a successful
     * promo response.
     */
    ArrayList<PromoCodes.Data> listCoupons;
    LinearLayoutManager linearLayoutManager;
    ReferralAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);
        setContext(this);
        setUpToolbar(R.id.toolbar);
        hideAppTitle();
        listCoupons = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter starts with the same empty list, so it shows no rows until a response
        // arrives.
        adapter = new ReferralAdapter(listCoupons);
        rvCoupons.setLayoutManager(linearLayoutManager);
        rvCoupons.setAdapter(adapter);
        // Both requests start together, and their callbacks may run in either order.
        getPromoCodes();
        getReferralCoupon();
    }

    @OnClick(R.id.fab_back)
    public void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btnShareCoupon)
    public void onClickShareCoupon() {
        // Before the referral response arrives, or after it fails, this shows a toast instead of
        // sharing.
        if (referralCode != null)
            shareReferralCode(referralCode, 1);
        else ToastHelper.show(getString(R.string.can_not_share_referral_code_now));


    }

    @OnClick(R.id.tvLabelTip)
    public void onClickTip() {

    }

    @Override
    protected int getFragmentContainer() {
        return 0;
    }


    private void getPromoCodes() {
        showLoadingDialog();
        disposablePromoCodes = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object responseBody) {
                hideLoadingDialog();
                // The cast relies on getPromoCode delivering a PromoCodes body; any other type
                // throws ClassCastException.
                PromoCodes promoCodes = (PromoCodes) responseBody;
                List<PromoCodes.Data> list = promoCodes.getData();
                // listCoupons is replaced by the response list rather than filled, so the adapter
                // gets the new reference and toggleEmptyView counts the same list. A response
                // without a data array counts as an empty list.
                listCoupons = list == null ? new ArrayList<>() : (ArrayList<PromoCodes.Data>) list;
                adapter.setList(listCoupons);
                // setList does not notify, so this call makes the RecyclerView rebind every row.
                adapter.notifyDataSetChanged();
                toggleEmptyView();


            }

            @Override
            public void onError(int status, String message, boolean isApiError) {
                hideLoadingDialog();
                // On failure the list is left as it was, which is still empty at first, so the
                // count shows 0 and the empty view appears.
                toggleEmptyView();
                LogHelper.printInfoLog("onError");


            }
        }, getContext()).getPromoCode();
    }

    /**
     * The count text and the empty view follow the list size: with 3 codes the text reads "3" and
     * the empty view is GONE, and with none it reads "0" and is VISIBLE.
     */
    private void toggleEmptyView() {
        tvTotalPromoCode.setText(String.valueOf(listCoupons.size()));
        if (listCoupons.isEmpty()) {
            rlEmptyView.setVisibility(View.VISIBLE);
        } else rlEmptyView.setVisibility(View.GONE);

    }

    private void toggleReferralCode(String referralStatus) {
        // Only the exact status "1" shows the card, and a null status would throw here.
        if (referralStatus.equals("1")) {
            tvCouponCode.setText(referralCode);
            cardCouponCode.setVisibility(View.VISIBLE);
        } else {
            cardCouponCode.setVisibility(View.GONE);
        }
    }

    private void getReferralCoupon() {
        showLoadingDialog();
        disposableReferralCode = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object responseBody) {
                hideLoadingDialog();
                ReferralCode code = (ReferralCode) responseBody;
                // Assumes the response has a non-null data object.
                referralCode = code.getData().getReferralCode();
                String referralStatus = code.getData().getReferralStatus();
                LogHelper.printInfoLog("referralCode : " + referralCode);
                LogHelper.printInfoLog("referralStatus : " + referralStatus);
                toggleReferralCode(referralStatus);

            }

            @Override
            public void onError(int status, String message, boolean isApiError) {
                hideLoadingDialog();
                LogHelper.printInfoLog("onError");
                // Passing "0" hides the card when the request fails.
                toggleReferralCode("0");


            }
        }, getContext()).getReferralCode();
    }

    private void shareReferralCode(String code, int reqCode) {
        String appName = getString(R.string.app_name);
        // The message joins the app name from resources, the code and a store link, and the
        // chooser title comes from share_referral_code.
        String shareBody = ("Haven't tried " + appName + " yet?  \n\nJoin with my code "
                + code + " and appreciate the most reasonable taxi rides!\n\nDownload: https://play.google.com/store/apps/details?id=com.dalmemex.passenger");
        String shareSub = "Ride with " + appName;
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivityForResult(Intent.createChooser(sharingIntent, getResources().getText(R.string.share_referral_code)), 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both handles were set in onCreate, so each is passed here whether or not its request has
        // finished.
        disposeApiCall(disposableReferralCode);
        disposeApiCall(disposablePromoCodes);
    }
}
