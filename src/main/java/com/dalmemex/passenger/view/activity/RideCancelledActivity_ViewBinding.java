/*
 * Connects RideCancelledActivity's three view fields, wires the dashboard button to
 * onBackToDashboard, and undoes both on unbind. The button is looked up once and serves as both
 * the field value and the view that gets the click listener.
 */
package com.dalmemex.passenger.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class RideCancelledActivity_ViewBinding implements Unbinder {
  private RideCancelledActivity target;

  /**
   * Kept apart from the target's field so unbind can still detach the listener after that field is
   * nulled.
   */
  private View viewBtnBackToDashboard;

  @UiThread
  public RideCancelledActivity_ViewBinding(RideCancelledActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RideCancelledActivity_ViewBinding(final RideCancelledActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the error for a missing id shows
    // what each of them needs.
    view = Utils.findRequiredView(source, R.id.btnBackToDashboard, "field 'btnBackToDashboard' and method 'onBackToDashboard'");
    target.btnBackToDashboard = Utils.castView(view, R.id.btnBackToDashboard, "field 'btnBackToDashboard'", Button.class);
    viewBtnBackToDashboard = view;
    // DebouncingOnClickListener drops a click that arrives right after one it has just handled, so
    // a double tap calls onBackToDashboard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackToDashboard();
      }
    });
    target.tvTripStatus = Utils.findRequiredViewAsType(source, R.id.tvTripStatus, "field 'tvTripStatus'", TextView.class);
    target.ivCancelled = Utils.findRequiredViewAsType(source, R.id.ivCancelled, "field 'ivCancelled'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RideCancelledActivity target = this.target;
    // A second unbind throws here, before it touches the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackToDashboard = null;
    target.tvTripStatus = null;
    target.ivCancelled = null;

    // Removing the listener drops its reference to the activity, so the button no longer keeps it
    // alive.
    viewBtnBackToDashboard.setOnClickListener(null);
    viewBtnBackToDashboard = null;
  }
}
