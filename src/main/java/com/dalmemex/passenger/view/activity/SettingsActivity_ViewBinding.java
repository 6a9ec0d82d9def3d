/*
 * Binds SettingsActivity's two radio buttons, routes clicks on btnApply to onApply, and undoes
 * both in unbind. btnApply has no field on the activity, so the view kept in viewBtnApply is the
 * only handle for removing its listener.
 */
package com.dalmemex.passenger.view.activity;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View viewBtnApply;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.rbEnglish = Utils.findRequiredViewAsType(source, R.id.rbEnglish, "field 'rbEnglish'", RadioButton.class);
    target.rbArabic = Utils.findRequiredViewAsType(source, R.id.rbArabic, "field 'rbArabic'", RadioButton.class);
    // The description names only the method because this id backs a listener, not a field; a
    // missing id fails with that text.
    view = Utils.findRequiredView(source, R.id.btnApply, "method 'onApply'");
    viewBtnApply = view;
    // The debouncing listener drops a repeated tap that arrives right after one it has just
    // handled, so a double tap applies the choice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbEnglish = null;
    target.rbArabic = null;

    viewBtnApply.setOnClickListener(null);
    viewBtnApply = null;
  }
}
