/*
 * Connects the payment sheet's fields to views in the inflated layout and sends clicks on the Done
 * button to onClickDone. The debouncing listener ignores taps that come too fast after one
 * another. unbind reverses the work once: it clears the fields and the click listener, and a
 * second call throws.
 */
package com.dalmemex.passenger.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

@SuppressWarnings("ALL")
public class PaymentTypeDialog_ViewBinding implements Unbinder {
  private PaymentTypeDialog target;

  private View btnDoneView;

  public PaymentTypeDialog_ViewBinding(PaymentTypeDialog target, View source) {
    this.target = target;

    target.rgPaymentMethod = Utils.findRequiredViewAsType(source, R.id.rgPaymentMethod, "field 'rgPaymentMethod'", RadioGroup.class);
    target.rbCash = Utils.findRequiredViewAsType(source, R.id.rbCash, "field 'rbCash'", RadioButton.class);
    target.rbOnline = Utils.findRequiredViewAsType(source, R.id.rbOnline, "field 'rbOnline'", RadioButton.class);
    // Looked up as a plain View first because the same view is kept for the click listener and
    // cast to Button for the field.
    View view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onClickDone'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDone();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentTypeDialog target = this.target;
    // Calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgPaymentMethod = null;
    target.rbCash = null;
    target.rbOnline = null;
    target.btnDone = null;

    // Clearing the listener keeps the button from holding on to the fragment after unbinding.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
