/*
 * Shared base for bottom-sheet dialogs: it inflates the layout each subclass names, binds views
 * with ButterKnife, then calls initializeUi, setEventListeners and doTask in that order once the
 * view exists. A progress dialog helper is created on attach and disposed on destroy, while views
 * are unbound in onDestroyView, so subclasses may touch bound views only between onViewCreated and
 * onDestroyView. It also shares helpers for fading text, disposing RxJava calls and fade
 * transitions on activity navigation.
 */
package com.dalmemex.passenger.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.utils.Navigator;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.reactivex.disposables.Disposable;

/**
 * <h1>BaseBottomSheetFragment</h1>
 * <p>
 * Base class for all BottomSheetFragment including all common functionalities share in all activity.
 */

public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Set in onViewCreated and used in onDestroyView; unbinding nulls the subclass's bound fields.
     */
    private Unbinder unbinder;

    /**
     * Lives from onAttach to onDestroy, longer than the fragment's view.
     */
    private ProgressDialogHelper progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // create() runs right away so show and hide work as soon as the fragment is attached.
        progressDialog = new ProgressDialogHelper(getActivity());
        progressDialog.create();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the style and theme to take
        // effect.
        setStyle(BottomSheetDialogFragment.STYLE_NO_TITLE, R.style.bottom_sheet_theme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the view to its container itself.
        return inflater.inflate(getFragmentLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first so the abstract hooks below can use the bound view fields.
        injectViews(view);
        initializeUi();
        setEventListeners();
        doTask();
    }

    /**
     * Initialize the content views
     */
    protected abstract void initializeUi();

    /**
     * Set any event listeners for widgets in xml like button,textview etc.
     */
    protected abstract void setEventListeners();

    /**
     * Do any logic operation here like api calling.
     */
    protected abstract void doTask();

    /**
     * method to get fragment layout
     */
    protected abstract int getFragmentLayout();

    /**
     * Show progress dialog
     */
    public void showLoadingDialog() {
        progressDialog.show();
    }

    /**
     * Hide progress dialog
     */
    public void hideLoadingDialog() {
        progressDialog.hide();
    }

    /**
     * Get instance of progress dialog
     */
    public ProgressDialogHelper getProgressDialog() {
        return progressDialog;
    }

    @Override
    public void onDestroyView() {
        // Unbinds before the superclass tears down the view; this relies on onViewCreated having
        // run, since unbinder is otherwise null.
        destroyViews();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposed here, not in onDestroyView, to match its creation in onAttach.
        progressDialog.dispose();
    }

    private void injectViews(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    private void destroyViews() {
        unbinder.unbind();
    }

    /**
     * Get Navigator from {@link ApplicationContext}
     */
    public Navigator getNavigator() {
        return ApplicationContext.getInstance().getNavigator();
    }


    /**
     * Change Text of TextView with fade in and fade out Animation
     */
    protected void changeTextWithAnimation(final TextView textView, final String text) {

        // Alpha goes 1 to 0 over 200 ms, then the single REVERSE repeat plays 0 to 1, about 400 ms
        // in all.
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(200);
        fadeOut.setDuration(200);
        fadeOut.setRepeatCount(1);
        fadeOut.setRepeatMode(Animation.REVERSE);

        // setting listener for the "fade out"
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
                // The text is swapped at the repeat, while the view is fully transparent, so the
                // change is hidden between fade out and fade in.
                textView.setText(text);
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        textView.startAnimation(fadeOut);
    }

    public void disposeApiCall(Disposable disposable) {
        // Null check lets callers pass a field that was never assigned because no request started.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void finishActivity(Activity activity) {
        activity.finish();
        // overridePendingTransition called right after finish sets the exit animation for that
        // finish.
        animateBackNavigation(activity);
    }

    public void animateActivityNavigation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void animateBackNavigation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
