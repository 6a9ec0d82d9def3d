/*
 * Fills MyRideFragment's three view fields from a root view by id, with a type check on each, and
 * sets them back to null on unbind.
 */
package com.dalmemex.passenger.view.mytrip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class MyRideFragment_ViewBinding implements Unbinder {
  private MyRideFragment target;

  /**
   * findRequiredViewAsType fails when a view is missing or of another type. The quoted field name
   * identifies the failing field in that error.
   */
  public MyRideFragment_ViewBinding(MyRideFragment target, View source) {
    this.target = target;

    target.rvMyRides = Utils.findRequiredViewAsType(source, R.id.rvMyRides, "field 'rvMyRides'", RecyclerView.class);
    target.rlEmptyView = Utils.findRequiredViewAsType(source, R.id.rlEmptyView, "field 'rlEmptyView'", RelativeLayout.class);
    target.ivProcessing = Utils.findRequiredViewAsType(source, R.id.ivProcessing, "field 'ivProcessing'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyRideFragment target = this.target;
    // Unbinding works only once, because target is cleared on the first call and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyRides = null;
    target.rlEmptyView = null;
    target.ivProcessing = null;
  }
}
