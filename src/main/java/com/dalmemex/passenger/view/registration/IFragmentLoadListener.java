package com.dalmemex.passenger.view.registration;

import androidx.fragment.app.Fragment;

/**
 * Implemented by the activity that hosts the registration fragments; BaseFragment reports each
 * fragment whose view has been created.
 */
public interface IFragmentLoadListener {

    void onFragmentLoaded(Fragment fragment);
}
