/*
 * Supplies the shared lifecycle for the registration screens. On attach it requires the host
 * activity to implement IFragmentLoadListener and builds a progress dialog. On view creation it
 * inflates the subclass layout, may notify the host, binds views with ButterKnife and then runs
 * the subclass hooks initializeUi, setEventListeners and doTask in that order. The binding is
 * released in onDestroyView and the dialog is disposed in onDestroy. Subclasses override
 * passParameters to fill request maps and call disposeApiCall to cancel pending requests.
 */
package com.dalmemex.passenger.view.registration.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.view.dialog.ProgressDialogHelper;
import com.dalmemex.passenger.view.registration.IFragmentLoadListener;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {
    private ProgressDialogHelper progressDialog;
    protected IFragmentLoadListener callback = null;
    private boolean hasLoadCallback = true;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast is the contract check: a host that does not implement IFragmentLoadListener
            // fails here with a ClassCastException whose message is the host class name followed
            // by a string resource.
            callback = (IFragmentLoadListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass().getName() + getString(R.string.implement_fragment));
        }
        // The dialog is built on attach, so showLoadingDialog and hideLoadingDialog work from then
        // until onDestroy; calling them earlier would find the field still null.
        progressDialog = new ProgressDialogHelper(getActivity());
        progressDialog.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getFragmentLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host is told about this fragment before views are bound, unless a subclass called
        // removeLoadCallback before this point.
        if (hasLoadCallback)
            callback.onFragmentLoaded(this);
        // Binding must come before initializeUi and the other hooks, since they read fields
        // annotated with BindView that stay null until bind runs.
        injectViews(view);
        initializeUi();
        setEventListeners();
        doTask();
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound fields before the superclass drops the view; it needs
        // injectViews to have run, or unbinder is still null.
        destroyViews();
        super.onDestroyView();
    }

    private void injectViews(final View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    private void destroyViews() {
        unbinder.unbind();
    }

    protected void removeLoadCallback() {
        hasLoadCallback = false;
    }

    /**
     * Fragment Life cycle method Defined in child
     */
    protected abstract int getFragmentLayout();

    protected abstract void initializeUi();

    protected abstract void setEventListeners();

    protected abstract void doTask();

    /**
     * Pass Parameters to Api
     */
    public HashMap<String, String> passParameters() {
        // The no-argument form starts with an empty map and hands it to the overridable
        // one-argument form; the base form returns the map unchanged, so subclasses add their keys
        // and then call super.
        return passParameters(new HashMap<>());
    }

    public HashMap<String, String> passParameters(final HashMap<String, String> hashMap) {
        return hashMap;
    }

    /**
     * Progress
     */
    public void showLoadingDialog() {
        progressDialog.show();
    }

    public void hideLoadingDialog() {
        progressDialog.hide();
    }

    public ProgressDialogHelper getProgressDialog() {
        return progressDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposal sits in onDestroy, after the view is gone, pairing with creation in onAttach.
        progressDialog.dispose();
    }

    public void logUserForFabric() {
        AppDataManager.getLoginData();
    }

    public void disposeApiCall(Disposable disposable) {
        // Null is accepted so callers can pass a handle for a request that was never started.
        if (disposable != null) {
            disposable.dispose();
        }
    }


}
