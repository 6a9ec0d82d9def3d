/*
 * Fragment that only gives BaseFragment the fragment_estimate layout; its three hook overrides are
 * empty, adding no listeners, UI setup or task.
 */
package com.dalmemex.passenger.view.estimation;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.view.registration.fragments.BaseFragment;

public class EstimateFragment extends BaseFragment {

    @Override
    protected void setEventListeners() {

    }

    @Override
    protected void initializeUi() {

    }

    @Override
    protected void doTask() {

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_estimate;
    }
}
