/*
 * Connects InvoiceActivity's annotated fields and click handlers to views found under a root view,
 * and undoes this in unbind. The one-argument constructor uses the activity's window decor view as
 * the root, and each required lookup fails if its id is missing. The two buttons get debounced
 * listeners that call onClickRateDriver and onClickPayOnline. Their views are kept so unbind can
 * detach those listeners.
 */
package com.dalmemex.passenger.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class InvoiceActivity_ViewBinding implements Unbinder {
  private InvoiceActivity target;

  /**
   * Kept only so unbind can remove this button's click listener; the field below does the same for
   * the other button.
   */
  private View view7f0a008b;

  private View view7f0a0088;

  public InvoiceActivity_ViewBinding(InvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceActivity_ViewBinding(final InvoiceActivity target, View source) {
    this.target = target;

    View view;
    target.txt_total_amount = Utils.findRequiredViewAsType(source, R.id.txt_total_amount, "field 'txt_total_amount'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btnRateDriver, "field 'btnRateDriver' and method 'onClickRateDriver'");
    target.btnRateDriver = Utils.castView(view, R.id.btnRateDriver, "field 'btnRateDriver'", Button.class);
    view7f0a008b = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // does not start two rating or payment requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRateDriver();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPayOnline, "field 'btnPayOnline' and method 'onClickPayOnline'");
    target.btnPayOnline = Utils.castView(view, R.id.btnPayOnline, "field 'btnPayOnline'", Button.class);
    view7f0a0088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPayOnline();
      }
    });
    target.llOnline = Utils.findRequiredViewAsType(source, R.id.llOnline, "field 'llOnline'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.tvWaitingToComplete = Utils.findRequiredViewAsType(source, R.id.tvWaitingToComplete, "field 'tvWaitingToComplete'", TextView.class);
  }

  @Override
  public void unbind() {
    InvoiceActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once bindings are cleared.
    target.txt_total_amount = null;
    target.listView = null;
    target.btnRateDriver = null;
    target.btnPayOnline = null;
    target.llOnline = null;
    target.llMain = null;
    target.tvWaitingToComplete = null;

    view7f0a008b.setOnClickListener(null);
    view7f0a008b = null;
    view7f0a0088.setOnClickListener(null);
    view7f0a0088 = null;
  }
}
