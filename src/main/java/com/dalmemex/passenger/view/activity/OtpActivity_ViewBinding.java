/*
 * Binds OtpActivity's four annotated view fields to their views by id and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view, so it must run after
 * setContentView.
 */
package com.dalmemex.passenger.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class OtpActivity_ViewBinding implements Unbinder {
  private OtpActivity target;

  @UiThread
  public OtpActivity_ViewBinding(OtpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtpActivity_ViewBinding(OtpActivity target, View view) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field when the id is missing from
    // the layout or the view has another type.
    target.etPinEntry = Utils.findRequiredViewAsType(view, R.id.etPinEntry, "field 'etPinEntry'", EditText.class);
    target.tvUserName = Utils.findRequiredViewAsType(view, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvOtpDescription = Utils.findRequiredViewAsType(view, R.id.tvOtpDescription, "field 'tvOtpDescription'", TextView.class);
    target.btnResendOtp = Utils.findRequiredViewAsType(view, R.id.btnResendOtp, "field 'btnResendOtp'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtpActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPinEntry = null;
    target.tvUserName = null;
    target.tvOtpDescription = null;
    target.btnResendOtp = null;
  }
}
