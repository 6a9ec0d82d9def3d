package com.dalmemex.passenger.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The type Trip list activity view binding.
 */
public class TripListActivity_ViewBinding implements Unbinder {
  private TripListActivity target;

  /**
   * Instantiates a new Trip list activity view binding.
   *
   * @param target the target
   */
  public TripListActivity_ViewBinding(TripListActivity target) {
    // Uses the decor view as root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Instantiates a new Trip list activity view binding.
   *
   * @param target the target
   * @param source the source
   */
  public TripListActivity_ViewBinding(TripListActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or has another view type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TripListActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
