/*
 * Connects CouponDialogFragment's five view fields to the views in its layout and sends clicks on
 * the apply and done buttons to onClickApplyPromoCode and onClickDone; unbind reverses all of it.
 * ButterKnife.bind in the base class produces this binding in onViewCreated and onDestroyView
 * unbinds it, so the fields are non-null only between those calls.
 */
package com.dalmemex.passenger.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class CouponDialogFragment_ViewBinding implements Unbinder {
  private CouponDialogFragment target;

  private View btnApplyPromoCodeView;

  private View btnDoneView;

  public CouponDialogFragment_ViewBinding(CouponDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, naming the
    // field in the error.
    target.llPromoCode = Utils.findRequiredViewAsType(source, R.id.llPromoCode, "field 'llPromoCode'", LinearLayout.class);
    target.etPromoCode = Utils.findRequiredViewAsType(source, R.id.etPromoCode, "field 'etPromoCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnApplyPromoCode, "field 'btnApplyPromoCode' and method 'onClickApplyPromoCode'");
    target.btnApplyPromoCode = Utils.castView(view, R.id.btnApplyPromoCode, "field 'btnApplyPromoCode'", Button.class);
    // Click views are kept in their own fields so unbind can remove listeners after the fragment's
    // fields are cleared.
    btnApplyPromoCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickApplyPromoCode();
      }
    });
    target.tvPromCodeStatus = Utils.findRequiredViewAsType(source, R.id.tvPromCodeStatus, "field 'tvPromCodeStatus'", TextView.class);
    // The layout id btn_done maps to the field btnDone.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onClickDone'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
    btnDoneView = view;
    // Debounced so taps in quick succession do not call onClickDone, and thus dismiss, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDone();
      }
    });
  }

  @Override
  public void unbind() {
    CouponDialogFragment target = this.target;
    // Unbinding twice throws; nulling target first makes that check hold for every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPromoCode = null;
    target.etPromoCode = null;
    target.btnApplyPromoCode = null;
    target.tvPromCodeStatus = null;
    target.btnDone = null;

    // Listeners are removed so the views hold no reference back to the fragment.
    btnApplyPromoCodeView.setOnClickListener(null);
    btnApplyPromoCodeView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
