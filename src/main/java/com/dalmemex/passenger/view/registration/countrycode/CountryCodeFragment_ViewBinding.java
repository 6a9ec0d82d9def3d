/*
 * Looks up the country list view inside the given fragment view and stores it in the fragment's
 * lvMobileCode field. unbind clears the field and throws if called a second time.
 */
package com.dalmemex.passenger.view.registration.countrycode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.custom.BottomSheetListView;

public class CountryCodeFragment_ViewBinding implements Unbinder {
  private CountryCodeFragment target;

  public CountryCodeFragment_ViewBinding(CountryCodeFragment target, View source) {
    this.target = target;

    // Fails with an error naming lvMobileCode if the view is missing or is not a
    // BottomSheetListView.
    target.lvMobileCode = Utils.findRequiredViewAsType(source, R.id.lv_country_code, "field 'lvMobileCode'", BottomSheetListView.class);
  }

  @Override
  public void unbind() {
    CountryCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMobileCode = null;
  }
}
