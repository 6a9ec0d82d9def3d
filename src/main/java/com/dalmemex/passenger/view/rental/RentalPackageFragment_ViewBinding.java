/*
 * Fills the fragment's four view fields from its inflated layout and clears them again on unbind,
 * holding the fragment only between those two calls.
 */
package com.dalmemex.passenger.view.rental;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class RentalPackageFragment_ViewBinding implements Unbinder {
  private RentalPackageFragment target;

  public RentalPackageFragment_ViewBinding(RentalPackageFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted field name goes into that error.
    target.rvRentalPackages = Utils.findRequiredViewAsType(source, R.id.rv_rental_packages, "field 'rvRentalPackages'", RecyclerView.class);
    target.tvNoItems = Utils.findRequiredViewAsType(source, R.id.tvNoItems, "field 'tvNoItems'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.frameRecyclerView = Utils.findRequiredViewAsType(source, R.id.frameRecyclerView, "field 'frameRecyclerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RentalPackageFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRentalPackages = null;
    target.tvNoItems = null;
    target.progressBar = null;
    target.frameRecyclerView = null;
  }
}
