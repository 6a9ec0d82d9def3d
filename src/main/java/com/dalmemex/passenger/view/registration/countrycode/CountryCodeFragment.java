/*
 * Shows country entries, passed in through arguments, as a list in a bottom sheet. When an entry
 * is tapped, it reports that entry's calling code to the parent fragment and closes. onCreate
 * casts the parent to ICountryCode. initializeUi fills the list only when the arguments hold a
 * non-empty list.
 */
package com.dalmemex.passenger.view.registration.countrycode;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.custom.BottomSheetListView;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.view.dialog.BaseBottomSheetFragment;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeFragment extends BaseBottomSheetFragment {

    Disposable disposable;
    @BindView(R.id.lv_country_code)
    BottomSheetListView lvMobileCode;

    ArrayList<CountryCodeModel.Data> arrayCountry = new ArrayList<>();
    private ICountryCode iMobileCode;

    public CountryCodeFragment() {
    }

    public static CountryCodeFragment newInstance(List<CountryCodeModel.Data> list) {

        Bundle args = new Bundle();
        // The list is copied into a new ArrayList because the bundle stores an ArrayList of
        // Parcelables. Each entry is parceled as CountryCodeModel.Data.
        args.putParcelableArrayList("array_country", new ArrayList<>(list));
        CountryCodeFragment fragment = new CountryCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {
            // Only the parent fragment is used, not the activity. A parent that does not implement
            // ICountryCode makes this throw.
            iMobileCode = (ICountryCode) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(" must implement interfaces");
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_country_code;
    }

    @Override
    protected void initializeUi() {
        if (getArguments() != null) {
            // This replaces the empty default list. If the list is missing or empty, no adapter is
            // set and the sheet shows nothing.
            arrayCountry = getArguments().getParcelableArrayList("array_country");
            if (arrayCountry != null && !arrayCountry.isEmpty())
                showCountryCode();
        }
    }

    @Override
    protected void setEventListeners() {

    }

    @Override
    protected void doTask() {
    }

    private void showCountryCode() {

        CountryCodeAdapter adapter = new CountryCodeAdapter(arrayCountry, getActivity());
        lvMobileCode.setAdapter(adapter);
        lvMobileCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The tapped position indexes arrayCountry directly, which matches the adapter's
                // rows because the adapter was built from the same list.
                int code = arrayCountry.get(pos).getCode();
                LogHelper.printDebugLog("Selected Code : " + String.valueOf(code));

                // The code is delivered before the dialog is dismissed.
                sendData(code);
                getDialog().dismiss();
            }
        });
    }

    private void sendData(int code) {
        iMobileCode.onCountryCodeSelected(code);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeApiCall(disposable);
    }
}
