/*
 * Fills the ten view fields of an OutStationCabsAdapter.ViewHolder from one row layout. Each id is
 * looked up under the given source view and cast to the field's type. ButterKnife.bind in the
 * ViewHolder constructor brings this class into use, so every field is set before onBindViewHolder
 * reads it. unbind nulls them all and refuses a second call.
 */
package com.dalmemex.passenger.view.outstation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class OutStationCabsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OutStationCabsAdapter.ViewHolder target;

  /**
   * Each lookup throws and names the missing field when the row layout lacks the id, so a renamed
   * id fails while the row is created and not later while binding data.
   */
  public OutStationCabsAdapter$ViewHolder_ViewBinding(OutStationCabsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cbRadio = Utils.findRequiredViewAsType(source, R.id.cbRadio, "field 'cbRadio'", RadioButton.class);
    target.tvCabName = Utils.findRequiredViewAsType(source, R.id.tvCabName, "field 'tvCabName'", TextView.class);
    target.ivCabImage = Utils.findRequiredViewAsType(source, R.id.ivCabImage, "field 'ivCabImage'", ImageView.class);
    target.tvKmPerDay = Utils.findRequiredViewAsType(source, R.id.tvKmPerDay, "field 'tvKmPerDay'", TextView.class);
    target.tvPerDayCharge = Utils.findRequiredViewAsType(source, R.id.tvPerDayCharge, "field 'tvPerDayCharge'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.llMore, "field 'llMore'", LinearLayout.class);
    target.tvAdditionalFarePerKm = Utils.findRequiredViewAsType(source, R.id.tvAdditionalFarePerKm, "field 'tvAdditionalFarePerKm'", TextView.class);
    target.tvAdvanceBookingFee = Utils.findRequiredViewAsType(source, R.id.tvAdvanceBookingFee, "field 'tvAdvanceBookingFee'", TextView.class);
  }

  @Override
  public void unbind() {
    OutStationCabsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbRadio = null;
    target.tvCabName = null;
    target.ivCabImage = null;
    target.tvKmPerDay = null;
    target.tvPerDayCharge = null;
    target.ivMore = null;
    target.llMain = null;
    target.llMore = null;
    target.tvAdditionalFarePerKm = null;
    target.tvAdvanceBookingFee = null;
  }
}
