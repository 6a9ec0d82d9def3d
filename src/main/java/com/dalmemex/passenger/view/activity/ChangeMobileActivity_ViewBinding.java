/*
 * Connects ChangeMobileActivity to its layout: it looks up the number field and the submit button
 * under a root view, writes the field into the activity and routes button taps to
 * onClickSubmitMobile. unbind undoes both and may run only once.
 */
package com.dalmemex.passenger.view.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class ChangeMobileActivity_ViewBinding implements Unbinder {
  private ChangeMobileActivity target;

  private View viewBtnSubmitMobile;

  @UiThread
  public ChangeMobileActivity_ViewBinding(ChangeMobileActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeMobileActivity_ViewBinding(final ChangeMobileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or of another type, so such a layout
    // fails at bind time.
    target.etNewMobile = Utils.findRequiredViewAsType(source, R.id.etNewMobile, "field 'etNewMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmitMobile, "method 'onClickSubmitMobile'");
    viewBtnSubmitMobile = view;
    // The debouncing listener drops a tap that follows another before the main thread has run
    // again, so a double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmitMobile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNewMobile = null;

    viewBtnSubmitMobile.setOnClickListener(null);
    viewBtnSubmitMobile = null;
  }
}
