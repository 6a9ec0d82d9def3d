/*
 * Connects the fragment's annotated fields and click handlers to views of the inflated layout. The
 * constructor looks up each view by id in source and assigns it to the matching field on the
 * fragment. For the five clickable views it also installs a listener that calls the fragment's
 * handler and keeps the view here. unbind reverses all of this, and may be called only once per
 * binding.
 */
package com.dalmemex.passenger.view.rental;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class RentalFragment_ViewBinding implements Unbinder {
  private RentalFragment target;

  private View btnCancelClickView;

  private View btnProceedClickView;

  private View llPackageClickView;

  private View llPickUpTimeClickView;

  private View llPaymentMethodClickView;

  /**
   * Butter Knife's required-view helpers throw if an id is missing from the layout or the view has
   * the wrong type; the description string names the field and method in that message.
   */
  public RentalFragment_ViewBinding(final RentalFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'OnClickCancel'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    btnCancelClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession across all bound
    // views, so a double tap does not open two screens or send two estimate requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_proceed, "field 'btnProceed' and method 'OnClickProceed'");
    target.btnProceed = Utils.castView(view, R.id.btn_proceed, "field 'btnProceed'", Button.class);
    btnProceedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickProceed();
      }
    });
    // Views without a click handler are looked up and cast in a single call.
    target.llSource = Utils.findRequiredViewAsType(source, R.id.ll_source, "field 'llSource'", LinearLayout.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    target.llDestination = Utils.findRequiredViewAsType(source, R.id.ll_destination, "field 'llDestination'", LinearLayout.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tvDestination'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_package, "field 'llPackage' and method 'OnClickChoosePackage'");
    target.llPackage = Utils.castView(view, R.id.ll_package, "field 'llPackage'", LinearLayout.class);
    llPackageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickChoosePackage();
      }
    });
    target.tvPackage = Utils.findRequiredViewAsType(source, R.id.tv_package, "field 'tvPackage'", TextView.class);
    target.ivPackage = Utils.findRequiredViewAsType(source, R.id.iv_package, "field 'ivPackage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_pick_up_time, "field 'llPickUpTime' and method 'OnClickPickUpTime'");
    target.llPickUpTime = Utils.castView(view, R.id.ll_pick_up_time, "field 'llPickUpTime'", LinearLayout.class);
    llPickUpTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPickUpTime();
      }
    });
    target.tvPickUpTime = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_time, "field 'tvPickUpTime'", TextView.class);
    target.ivPickUpTime = Utils.findRequiredViewAsType(source, R.id.iv_pick_up_time, "field 'ivPickUpTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_payment_method, "field 'llPaymentMethod' and method 'OnClickPaymentMethod'");
    target.llPaymentMethod = Utils.castView(view, R.id.ll_payment_method, "field 'llPaymentMethod'", LinearLayout.class);
    llPaymentMethodClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPaymentMethod();
      }
    });
    target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.tv_payment_method, "field 'tvPaymentMethod'", TextView.class);
    target.ivPaymentMethod = Utils.findRequiredViewAsType(source, R.id.iv_payment_method, "field 'ivPaymentMethod'", ImageView.class);
    target.llRadioPaymentMethod = Utils.findRequiredViewAsType(source, R.id.ll_radio_payment_method, "field 'llRadioPaymentMethod'", LinearLayout.class);
    target.rbGroupPaymentMethod = Utils.findRequiredViewAsType(source, R.id.rb_group_payment_method, "field 'rbGroupPaymentMethod'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    // A second call throws, because the first call cleared target.
    RentalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the old view hierarchy, so they are not used after the
    // view is gone.
    target.btn_cancel = null;
    target.btnProceed = null;
    target.llSource = null;
    target.tvSource = null;
    target.llDestination = null;
    target.tvDestination = null;
    target.llPackage = null;
    target.tvPackage = null;
    target.ivPackage = null;
    target.llPickUpTime = null;
    target.tvPickUpTime = null;
    target.ivPickUpTime = null;
    target.llPaymentMethod = null;
    target.tvPaymentMethod = null;
    target.ivPaymentMethod = null;
    target.llRadioPaymentMethod = null;
    target.rbGroupPaymentMethod = null;

    // Listeners are removed from the kept views so those views no longer call into the fragment.
    btnCancelClickView.setOnClickListener(null);
    btnCancelClickView = null;
    btnProceedClickView.setOnClickListener(null);
    btnProceedClickView = null;
    llPackageClickView.setOnClickListener(null);
    llPackageClickView = null;
    llPickUpTimeClickView.setOnClickListener(null);
    llPickUpTimeClickView = null;
    llPaymentMethodClickView.setOnClickListener(null);
    llPaymentMethodClickView = null;
  }
}
