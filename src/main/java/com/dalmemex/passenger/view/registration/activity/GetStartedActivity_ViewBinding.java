/*
 * Connects GetStartedActivity to its layout. It finds the start button, stores it in the
 * activity's field and sends its clicks to onClickGetStarted. unbind reverses all of this.
 */
package com.dalmemex.passenger.view.registration.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class GetStartedActivity_ViewBinding implements Unbinder {
  private GetStartedActivity target;

  private View btnGetStartedView;

  public GetStartedActivity_ViewBinding(GetStartedActivity target) {
    // With only the activity given, views are searched from its window's decor view, the root of
    // the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public GetStartedActivity_ViewBinding(final GetStartedActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that quotes this field and method name if the layout
    // has no such view.
    view = Utils.findRequiredView(source, R.id.btnGetStarted, "field 'btnGetStarted' and method 'onClickGetStarted'");
    target.btnGetStarted = Utils.castView(view, R.id.btnGetStarted, "field 'btnGetStarted'", Button.class);
    // The view is also kept here so that unbind can remove its click listener after the activity
    // field is cleared.
    btnGetStartedView = view;
    // DebouncingOnClickListener ignores taps that come in quick succession, so one fast double tap
    // does not run onClickGetStarted twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetStarted();
      }
    });
  }

  @Override
  public void unbind() {
    GetStartedActivity target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGetStarted = null;

    btnGetStartedView.setOnClickListener(null);
    btnGetStartedView = null;
  }
}
