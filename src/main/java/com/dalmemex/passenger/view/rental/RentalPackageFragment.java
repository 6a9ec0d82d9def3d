/*
 * Shows a vertical list of rental fare packages and hands the one the user taps back to the
 * hosting activity as its result. newInstance packs the fare list and cab model into the argument
 * bundle, onCreate unpacks them, and onViewCreated gives both to the adapter, which reports taps
 * through onPackageSelected with a row position. That position indexes the same list, and the
 * chosen fare's vehicle type id, id and name leave as string extras before the activity finishes
 * with RESULT_OK.
 */
package com.dalmemex.passenger.view.rental;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.utils.LogHelper;

import java.io.Serializable;
import java.util.List;

public class RentalPackageFragment extends Fragment implements RentalPackageAdapter.SelectPackageListener {

    RentalPackageAdapter adapter;

    @BindView(R.id.rv_rental_packages)
    RecyclerView rvRentalPackages;

    @BindView(R.id.tvNoItems)
    TextView tvNoItems;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.frameRecyclerView)
    FrameLayout frameRecyclerView;

    LinearLayoutManager linearLayoutManager;

    List<RentalPackages.RentalFare> listPackages;

    RentalCabsModel rentalCabsModel;

    private Unbinder unbinder;

    /**
     * The cast to Serializable throws ClassCastException unless the caller's list type is
     * serializable, such as ArrayList; the bundle keys used here must match the ones read back in
     * onCreate.
     */
    public static RentalPackageFragment newInstance(List<RentalPackages.RentalFare> listRentalFare, RentalCabsModel rentalCabsModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("list_rental_fare", (Serializable) listRentalFare);
        bundle.putSerializable("rental_cabs_model", rentalCabsModel);
        RentalPackageFragment rentalPackageFragment = new RentalPackageFragment();
        rentalPackageFragment.setArguments(bundle);
        return rentalPackageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, as when the fragment is built with the bare constructor, both fields
        // stay null and the adapter is handed null.
        if(getArguments() != null) {
            listPackages = (List<RentalPackages.RentalFare>) getArguments().getSerializable("list_rental_fare");
            rentalCabsModel = (RentalCabsModel) getArguments().getSerializable("rental_cabs_model");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rental_package, container, false);

        ButterKnife.setDebug(true);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvRentalPackages.setLayoutManager(linearLayoutManager);

        rvRentalPackages.setItemAnimator(new DefaultItemAnimator());
        adapter = new RentalPackageAdapter(getActivity(), listPackages, rentalCabsModel, this);
        rvRentalPackages.setAdapter(adapter);

        LogHelper.printInfoLog("ListPackages Size : " + (listPackages != null ? listPackages.size() : 0));

        // Only a non-null empty list swaps the list frame for the empty-state text; a null list
        // leaves the frame shown.
        if(listPackages != null && listPackages.size() == 0) {
            frameRecyclerView.setVisibility(View.GONE);
            tvNoItems.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views because the fragment can outlive its view; the unbinder then
        // rejects a second call.
        unbinder.unbind();
    }

    @Override
    public void onPackageSelected(int position) {
        selectPackage(position);
    }

    /**
     * Example: a fare at position 2 with vehicle type 5 and id 12 yields the extras "5" and "12"
     * plus its name, since both ids are written as strings.
     */
    private void selectPackage(int position) {

        int vehicleTypeId = listPackages.get(position).getVehicleTypeId();
        int packageId = listPackages.get(position).getId();
        String packageName = listPackages.get(position).getName();

        LogHelper.printDebugLog("vehicle Type Id : " + vehicleTypeId);
        LogHelper.printDebugLog("package Id : " + packageId);
        LogHelper.printDebugLog("package Name : " + packageName);

        Intent intent = new Intent();
        intent.putExtra("vehicle_type_id", String.valueOf(vehicleTypeId));
        intent.putExtra("package_id", String.valueOf(packageId));
        intent.putExtra("package_name", packageName);

        // Once the fragment is detached getActivity returns null, so a late tap sets no result and
        // finishes nothing.
        if(getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

}
