/*
 * Binds OutStationCabsActivity's rvOutStationCabs field to the view with that id. When no root is
 * given, the view is looked up under the window's decor view. unbind clears the field and throws
 * if the bindings were already cleared.
 */
package com.dalmemex.passenger.view.outstation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class OutStationCabsActivity_ViewBinding implements Unbinder {
  private OutStationCabsActivity target;

  public OutStationCabsActivity_ViewBinding(OutStationCabsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OutStationCabsActivity_ViewBinding(OutStationCabsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the layout lacks the id.
    target.rvOutStationCabs = Utils.findRequiredViewAsType(source, R.id.rvOutStationCabs, "field 'rvOutStationCabs'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OutStationCabsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOutStationCabs = null;
  }
}
