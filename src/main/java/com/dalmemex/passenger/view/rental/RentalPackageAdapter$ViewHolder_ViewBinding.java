/*
 * Fills the fourteen view fields of a RentalPackageAdapter row holder from the row's view and sets
 * them all to null on unbind. The constructor looks up each view by id under the given source and
 * requires it to exist with the expected type. A row layout missing any of these ids therefore
 * fails when the holder is created, not later at bind time. unbind clears target first, so a
 * repeated call is rejected with IllegalStateException.
 */
package com.dalmemex.passenger.view.rental;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class RentalPackageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RentalPackageAdapter.ViewHolder target;

  @UiThread
  public RentalPackageAdapter$ViewHolder_ViewBinding(RentalPackageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class; the quoted field name
    // is the description used in that error.
    target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tv_package_name, "field 'tvPackageName'", TextView.class);
    target.ivVehicleType = Utils.findRequiredViewAsType(source, R.id.ivVehicleType, "field 'ivVehicleType'", ImageView.class);
    target.tvVehicleType = Utils.findRequiredViewAsType(source, R.id.tvVehicleType, "field 'tvVehicleType'", TextView.class);
    target.tvHours = Utils.findRequiredViewAsType(source, R.id.tvHours, "field 'tvHours'", TextView.class);
    target.tvKm = Utils.findRequiredViewAsType(source, R.id.tvKm, "field 'tvKm'", TextView.class);
    target.tvPerKmCharge = Utils.findRequiredViewAsType(source, R.id.tvPerKmCharge, "field 'tvPerKmCharge'", TextView.class);
    target.tvPassengerRentalAmount = Utils.findRequiredViewAsType(source, R.id.tvPassengerRentalAmount, "field 'tvPassengerRentalAmount'", TextView.class);
    target.cbRadio = Utils.findRequiredViewAsType(source, R.id.cbRadio, "field 'cbRadio'", RadioButton.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    // llMain and llMore are the tappable summary area and the expandable details section that the
    // adapter animates.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.llMore, "field 'llMore'", LinearLayout.class);
    target.tvAdditionalFarePerKm = Utils.findRequiredViewAsType(source, R.id.tvAdditionalFarePerKm, "field 'tvAdditionalFarePerKm'", TextView.class);
    target.tvAdditionalFarePerMin = Utils.findRequiredViewAsType(source, R.id.tvAdditionalFarePerMin, "field 'tvAdditionalFarePerMin'", TextView.class);
    target.tvCancellationFee = Utils.findRequiredViewAsType(source, R.id.tvCancellationFee, "field 'tvCancellationFee'", TextView.class);
  }

  @Override
  public void unbind() {
    RentalPackageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means the null check above rejects any later call.
    this.target = null;

    target.tvPackageName = null;
    target.ivVehicleType = null;
    target.tvVehicleType = null;
    target.tvHours = null;
    target.tvKm = null;
    target.tvPerKmCharge = null;
    target.tvPassengerRentalAmount = null;
    target.cbRadio = null;
    target.ivMore = null;
    target.llMain = null;
    target.llMore = null;
    target.tvAdditionalFarePerKm = null;
    target.tvAdditionalFarePerMin = null;
    target.tvCancellationFee = null;
  }
}
