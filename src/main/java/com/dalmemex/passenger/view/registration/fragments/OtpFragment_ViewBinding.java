/*
 * Binds OtpFragment's annotated views and click handlers. The constructor looks up the code field,
 * the greeting, the description and the resend button and casts each to its declared type. It
 * attaches debounced listeners that call onClickResendOtp and OnClickNext. unbind nulls the four
 * fields, detaches both listeners and throws if it runs a second time.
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

public class OtpFragment_ViewBinding implements Unbinder {
  private OtpFragment target;

  private View btnResendOtpView;

  /**
   * Held only for unbind, since the Next button has a click handler but no field on the fragment.
   */
  private View btnNextView;

  @UiThread
  public OtpFragment_ViewBinding(final OtpFragment target, View source) {
    this.target = target;

    View view;
    target.etPinEntry = Utils.findRequiredViewAsType(source, R.id.etPinEntry, "field 'etPinEntry'", EditText.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvOtpDescription = Utils.findRequiredViewAsType(source, R.id.tvOtpDescription, "field 'tvOtpDescription'", TextView.class);
    // The resend button is both a field and a click target, so one lookup serves the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.btnResendOtp, "field 'btnResendOtp' and method 'onClickResendOtp'");
    target.btnResendOtp = Utils.castView(view, R.id.btnResendOtp, "field 'btnResendOtp'", Button.class);
    btnResendOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResendOtp();
      }
    });
    // The lookup throws if the layout has no btnNext, since the click binding is required.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'OnClickNext'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtpFragment target = this.target;
    // A repeat call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPinEntry = null;
    target.tvUserName = null;
    target.tvOtpDescription = null;
    target.btnResendOtp = null;

    // The listeners are detached so the views no longer reach the fragment after unbinding.
    btnResendOtpView.setOnClickListener(null);
    btnResendOtpView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
