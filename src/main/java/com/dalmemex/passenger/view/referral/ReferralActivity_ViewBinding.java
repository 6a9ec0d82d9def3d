/*
 * Wires ReferralActivity's fields to views found by id under a root view and routes clicks to its
 * handlers. Three clickable views, the tip label, the share button and the back button, each get a
 * DebouncingOnClickListener that calls onClickTip, onClickShareCoupon or onClickBack. The other
 * views are only looked up by type and assigned. References to the clickable views are kept so
 * unbind can detach their listeners. unbind nulls every bound field and clears the target, so it
 * works once and throws if called again.
 */
package com.dalmemex.passenger.view.referral;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class ReferralActivity_ViewBinding implements Unbinder {
  private ReferralActivity target;

  /**
   * These view references exist only so unbind can remove the click listeners later.
   */
  private View tvLabelTipView;

  private View btnShareCouponView;

  private View fabBackView;

  public ReferralActivity_ViewBinding(ReferralActivity target) {
    // With no root given, the window's decor view is used, so setContentView must already have run
    // for these ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  public ReferralActivity_ViewBinding(final ReferralActivity target, View source) {
    this.target = target;

    View view;
    // The description string becomes part of the error message when the required view is missing.
    view = Utils.findRequiredView(source, R.id.tvLabelTip, "field 'tvLabelTip' and method 'onClickTip'");
    target.tvLabelTip = Utils.castView(view, R.id.tvLabelTip, "field 'tvLabelTip'", TextView.class);
    tvLabelTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTip();
      }
    });
    target.rvCoupons = Utils.findRequiredViewAsType(source, R.id.rvCoupons, "field 'rvCoupons'", RecyclerView.class);
    target.rlEmptyView = Utils.findRequiredViewAsType(source, R.id.rlEmptyView, "field 'rlEmptyView'", RelativeLayout.class);
    target.tvCouponCode = Utils.findRequiredViewAsType(source, R.id.tvCouponCode, "field 'tvCouponCode'", TextView.class);
    target.cardCouponCode = Utils.findRequiredViewAsType(source, R.id.cardCouponCode, "field 'cardCouponCode'", CardView.class);
    view = Utils.findRequiredView(source, R.id.btnShareCoupon, "field 'btnShareCoupon' and method 'onClickShareCoupon'");
    target.btnShareCoupon = Utils.castView(view, R.id.btnShareCoupon, "field 'btnShareCoupon'", Button.class);
    btnShareCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareCoupon();
      }
    });
    target.tvTotalPromoCode = Utils.findRequiredViewAsType(source, R.id.tvTotalPromoCode, "field 'tvTotalPromoCode'", TextView.class);
    // fab_back has a click handler but no field, so only the view reference is kept for it.
    view = Utils.findRequiredView(source, R.id.fab_back, "method 'onClickBack'");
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
    ReferralActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the null check above.
    this.target = null;

    target.tvLabelTip = null;
    target.rvCoupons = null;
    target.rlEmptyView = null;
    target.tvCouponCode = null;
    target.cardCouponCode = null;
    target.btnShareCoupon = null;
    target.tvTotalPromoCode = null;

    tvLabelTipView.setOnClickListener(null);
    tvLabelTipView = null;
    btnShareCouponView.setOnClickListener(null);
    btnShareCouponView = null;
    fabBackView.setOnClickListener(null);
    fabBackView = null;
  }
}
