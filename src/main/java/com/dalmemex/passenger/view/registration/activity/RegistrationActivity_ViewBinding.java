/*
 * Connects RegistrationActivity to its layout. It finds the expandable message layout, the message
 * text view and the back button, stores them in the activity's fields and sends back-button clicks
 * to onClickBack. unbind clears those fields and the click listener.
 */
package com.dalmemex.passenger.view.registration.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.custom.ExpandableLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  private View fabBackView;

  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    // With only the activity given, lookups start from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RegistrationActivity_ViewBinding(final RegistrationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts the view. A missing view or a wrong type fails
    // with the quoted field name in the error.
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout, "field 'expandableLayout'", ExpandableLayout.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fab_back_reg, "field 'fabBack' and method 'onClickBack'");
    target.fabBack = Utils.castView(view, R.id.fab_back_reg, "field 'fabBack'", FloatingActionButton.class);
    // The back button is kept here as well so that unbind can remove its listener after the
    // activity field is set to null.
    fabBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationActivity target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableLayout = null;
    target.tvMsg = null;
    target.fabBack = null;

    fabBackView.setOnClickListener(null);
    fabBackView = null;
  }
}
