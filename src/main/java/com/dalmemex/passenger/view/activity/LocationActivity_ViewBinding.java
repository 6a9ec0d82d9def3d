/*
 * Binds LocationActivity's marker image and status text to views found under a root view, the
 * window decor view by default, and nulls both fields in unbind.
 */
package com.dalmemex.passenger.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  public LocationActivity_ViewBinding(LocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocationActivity_ViewBinding(LocationActivity target, View source) {
    this.target = target;

    target.ivMarker = Utils.findRequiredViewAsType(source, R.id.ivMarker, "field 'ivMarker'", ImageView.class);
    target.tvGettingLocation = Utils.findRequiredViewAsType(source, R.id.tv_getting_location, "field 'tvGettingLocation'", TextView.class);
  }

  @Override
  public void unbind() {
    LocationActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMarker = null;
    target.tvGettingLocation = null;
  }
}
