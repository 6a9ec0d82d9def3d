/*
 * Connects a CabTypeAdapter.ViewHolder to the views in its row. The constructor looks up three
 * child views of source by id and stores them in the holder's fields. unbind clears those fields
 * and drops the holder.
 */
package com.dalmemex.passenger.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class CabTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CabTypeAdapter.ViewHolder target;

  public CabTypeAdapter$ViewHolder_ViewBinding(CabTypeAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent from
    // source or the view is not of the given class.
    target.tvCabName = Utils.findRequiredViewAsType(source, R.id.tv_cab_name, "field 'tvCabName'", TextView.class);
    target.ivCabImage = Utils.findRequiredViewAsType(source, R.id.iv_cab_image, "field 'ivCabImage'", ImageView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CabTypeAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCabName = null;
    target.ivCabImage = null;
    target.llMain = null;
  }
}
