/*
 * Wires the update dialog's views into AppUpdateDialogFragment: the constructor finds the update
 * button and message text in the given root view, stores them on the fragment and routes button
 * clicks to onClickUpdate, and unbind clears those references and the listener.
 */
package com.dalmemex.passenger.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class AppUpdateDialogFragment_ViewBinding implements Unbinder {
  private AppUpdateDialogFragment target;

  private View btnUpdateView;

  public AppUpdateDialogFragment_ViewBinding(AppUpdateDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'onClickUpdate'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    // Kept separately so unbind can detach the listener after the fragment's field has been
    // nulled.
    btnUpdateView = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so a burst of taps
    // calls onClickUpdate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickUpdate();
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    AppUpdateDialogFragment target = this.target;
    // A second unbind fails fast; target is nulled first so the check trips on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUpdate = null;
    target.tvMessage = null;

    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
