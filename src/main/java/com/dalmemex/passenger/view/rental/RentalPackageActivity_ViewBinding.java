/*
 * Wires the activity's tabLayout and viewPager fields to views found by id, and clears them again
 * on unbind.
 */
package com.dalmemex.passenger.view.rental;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;
import com.google.android.material.tabs.TabLayout;

public class RentalPackageActivity_ViewBinding implements Unbinder {
  private RentalPackageActivity target;

  @UiThread
  public RentalPackageActivity_ViewBinding(RentalPackageActivity target) {
    // Without an explicit root, views are searched from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RentalPackageActivity_ViewBinding(RentalPackageActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RentalPackageActivity target = this.target;
    // unbind works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
