/*
 * Looks up the three TextViews of a referral row by id and assigns them to the holder's fields.
 * unbind clears those fields and the target, so a second call throws IllegalStateException.
 */
package com.dalmemex.passenger.view.referral;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class ReferralAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReferralAdapter.ViewHolder target;

  public ReferralAdapter$ViewHolder_ViewBinding(ReferralAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required and fails with the field name if the row layout lacks that id.
    target.tvNameHint = Utils.findRequiredViewAsType(source, R.id.tvNameHint, "field 'tvNameHint'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvCouponCode = Utils.findRequiredViewAsType(source, R.id.tvCouponCode, "field 'tvCouponCode'", TextView.class);
  }

  @Override
  public void unbind() {
    ReferralAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameHint = null;
    target.tvName = null;
    target.tvCouponCode = null;
  }
}
