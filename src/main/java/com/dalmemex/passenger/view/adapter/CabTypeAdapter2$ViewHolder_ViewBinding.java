/*
 * Connects a CabTypeAdapter2.ViewHolder to its row views by id and clears them on unbind. The
 * llMain field is filled from the view with id container, not llMain.
 */
package com.dalmemex.passenger.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class CabTypeAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private CabTypeAdapter2.ViewHolder target;

  public CabTypeAdapter2$ViewHolder_ViewBinding(CabTypeAdapter2.ViewHolder target, View source) {
    this.target = target;

    // A missing view or a view of the wrong class makes the lookup throw, with the quoted field
    // name in the message.
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_cab_name, "field 'textView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_cab_image, "field 'imageView'", ImageView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.container, "field 'llMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CabTypeAdapter2.ViewHolder target = this.target;
    // The holder reference is nulled before its fields, and a repeated unbind then throws instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imageView = null;
    target.llMain = null;
  }
}
