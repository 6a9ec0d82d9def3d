/*
 * Finds each bound view in the fragment's inflated layout and stores it on the fragment, and
 * routes clicks on the sign-up button to onClickSignUp. unbind reverses all of this and may run
 * only once.
 */
package com.dalmemex.passenger.view.registration.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

/**
 * Binds SignUpFragment's fields and click handler to views inside source. Every id must exist
 * there or binding throws.
 */
public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  private View btnSignUpView;

  @UiThread
  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    target.tvMobileNumber = Utils.findRequiredViewAsType(source, R.id.tvMobileNumber, "field 'tvMobileNumber'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp' and method 'onClickSignUp'");
    target.btnSignUp = Utils.castView(view, R.id.btnSignUp, "field 'btnSignUp'", Button.class);
    btnSignUpView = view;
    // The debouncing listener ignores further clicks until the first has been handled, so a quick
    // double tap calls onClickSignUp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignUp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMobileNumber = null;
    target.etName = null;
    target.etEmail = null;
    target.btnSignUp = null;

    // The listener holds the target, so it is cleared along with the view reference.
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
  }
}
