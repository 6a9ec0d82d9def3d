/*
 * Binds LoginFragment's annotated views and click handlers. The constructor finds the number
 * field, the Next button and the country-code label in the inflated view and casts each to its
 * declared type. It attaches debounced click listeners that call OnClickNext and
 * OnClickCountryCode. unbind clears those fields and listeners and can run only once.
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

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View btnNextView;

  /**
   * Kept only so unbind can detach its listener, since the country-code row has no field on the
   * fragment.
   */
  private View llCountryCodeView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'OnClickNext'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    btnNextView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap on Next calls OnClickNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNext();
      }
    });
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCountryCode, "method 'OnClickCountryCode'");
    llCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCountryCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second call throws, because the first one cleared target; BaseFragment calls unbind once
    // per view in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
    target.btnNext = null;
    target.tvCountryCode = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
    llCountryCodeView.setOnClickListener(null);
    llCountryCodeView = null;
  }
}
