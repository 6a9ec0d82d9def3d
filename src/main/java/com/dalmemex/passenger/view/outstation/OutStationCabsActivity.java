/*
 * Fetches outstation cab types near a pickup point, lists those that have fare settings, and
 * returns the one picked to the caller. onCreate reads the source_lat and source_lng extras, sets
 * up the RecyclerView with an adapter over listCabs, then starts the request. On success,
 * handleOutStationCabs filters the reply into listCabs and hands it to the adapter. The error path
 * and the empty case both show a dialog whose OK button finishes with RESULT_CANCELED. A radio
 * click in a row comes back through onCabSelected and finishes with RESULT_OK, carrying the cab's
 * id and name.
 */
package com.dalmemex.passenger.view.outstation;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewStub;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.base.view.dialog.DialogCallback;
import com.dalmemex.passenger.base.view.dialog.DialogHelper;
import com.dalmemex.passenger.base.view.dialog.DialogParams;
import com.dalmemex.passenger.base.view.dialog.DialogType;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.LogHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class OutStationCabsActivity extends BaseActivity  implements OutStationCabsAdapter.SelectCabListener {
    @BindView(R.id.rvOutStationCabs)
    RecyclerView rvOutStationCabs;
    /**
     * Both stay null when the launching intent carries no extras, and they are passed to the
     * request as they are.
     */
    private String sourceLat, sourceLng;
    LinearLayoutManager linearLayoutManager;
    OutStationCabsAdapter adapter;
    Disposable disposableOutStationCabs;
    /**
     * The same list object the adapter was built with; only handleOutStationCabs adds to it.
     */
    List<OutStationCabs.Data> listCabs;

    @Override
    protected int getFragmentContainer() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_station_cabs);
        setContext(this);
        setUpToolbar(R.id.toolbar);
        // Placeholder title until the request succeeds, when it switches to the choose-cab text.
        setToolbarTitle(getString(R.string.loading_cabs));
        setUpHomeUpBackNavigation(R.drawable.vc_back_arrow);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sourceLat = bundle.getString("source_lat");
            sourceLng = bundle.getString("source_lng");
        }

        LogHelper.printDebugLog("sourceLat : " + sourceLat);
        LogHelper.printDebugLog("sourceLng : " + sourceLng);

        listCabs = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvOutStationCabs.setLayoutManager(linearLayoutManager);
        rvOutStationCabs.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts on the empty list with no image path, so it shows no rows until
        // setData runs.
        adapter = new OutStationCabsAdapter(this, listCabs, this);
        rvOutStationCabs.setAdapter(adapter);

        // Runs last, so the list and the adapter exist before any reply is handled.
        getCabTypes();
    }

    private void getCabTypes() {
        LogHelper.printInfoLog("getCabTypes");
        showLoadingDialog();
        // Both callbacks hide the loading dialog first; success also retitles the toolbar before
        // the list is filled.
        RestHelper restHelper = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                setToolbarTitle(getString(R.string.choose_cab_type));
                handleOutStationCabs(response);
            }

            @Override
            public void onError(int errorCode, String message, boolean noNet) {
                hideLoadingDialog();
                LogHelper.printErrorLog("handleError");
                showErrorDialog(message);
            }
        }, getContext());
        // The returned Disposable is kept so onDestroy can release the call.
        disposableOutStationCabs = restHelper.getOutStationCabTypes(sourceLat, sourceLng);
    }

    /**
     * Keeps only entries with has_fare_settings true, appending them to listCabs. Example: four
     * cab types of which two have fare settings give a two-row list and the terms stub is
     * inflated. With none, the no-cabs dialog closes the screen.
     */
    private void handleOutStationCabs(Object response) {
        OutStationCabs outStationCabs = (OutStationCabs) response;
        String cabTypeImagePath = outStationCabs.getCommonData().getCabTypeImagePath();
        List<OutStationCabs.Data> listData = outStationCabs.getData();
        LogHelper.printInfoLog( "cabTypeImagePath : " + cabTypeImagePath);
        LogHelper.printInfoLog( "listDataSize : " + listData.size());

        for(int i = 0; i< listData.size() ;i++){
            if(listData.get(i).getHasFareSettings()) {
                listCabs.add(listData.get(i));
            }
        }
        if(!listCabs.isEmpty()) {
            adapter.setData(listCabs, cabTypeImagePath);
            // ViewStub.inflate works once per stub. It is reached at most once here because
            // getCabTypes is called only from onCreate.
            loadOutStationTerms();
        }else{
            showErrorDialog(getString(R.string.no_cabs_available_now));
        }
    }

    /**
     * Dialog 103 is built non-cancelable and has only an OK button. OK ends the screen with
     * RESULT_CANCELED and an empty intent, so the caller gets no cab.
     */
    private void showErrorDialog(String message) {

        DialogParams dialogParams = new DialogParams.Builder()
                .cancelable(false)
                .dgType(DialogType.DG_POS_ONLY)
                .dialogId(103)
                .title(getString(R.string.outstation))
                .message(message)
                .positive(getString(R.string.ok))
                .build();
        DialogHelper dialogHelper = new DialogHelper(this, dialogParams, new DialogCallback() {
            @Override
            public void onButtonPositive(int dialogId) {
                LogHelper.printInfoLog("onButtonPositive : Dialog Id : " + dialogId);
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }

            @Override
            public void onButtonNegative(int dialogId) {
                LogHelper.printInfoLog("onButtonNegative : Dialog Id : " + dialogId);
            }
        });
        dialogHelper.showDialog();
    }

    private void loadOutStationTerms() {
        ViewStub stubLayout = findViewById(R.id.stubOutStationTerms);
        stubLayout.inflate();
    }

    @Override
    public void onCabSelected(int cabId, String cabName) {
        selectCab(cabId, cabName);
    }

    /**
     * vehicle_type_id goes back as a string, so cab id 7 becomes "7"; package_name carries the
     * cab's name.
     */
    private void selectCab(int cabId, String cabName) {
        LogHelper.printDebugLog("SelectedCabId : " + cabId);
        LogHelper.printDebugLog("package Name : " + cabName);

        Intent intent = new Intent();
        intent.putExtra("vehicle_type_id", String.valueOf(cabId));
        intent.putExtra("package_name", cabName);
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * Hands the request's Disposable to disposeApiCall as the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposeApiCall(disposableOutStationCabs);
    }
}
