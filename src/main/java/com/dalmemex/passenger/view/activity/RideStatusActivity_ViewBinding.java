/*
 * Binds RideStatusActivity's views by id, routes eight clickable views to its handler methods, and
 * reverses both on unbind. Twenty fields on the target are set. Five of the clickable views back
 * fields and also get listeners, while fabCurrentLoc, fab_sos and fab_back get only listeners and
 * are held only in this class. Every lookup is required, so the layout must contain each id with
 * the matching view type or construction throws. unbind first nulls the target's fields and then
 * detaches each listener through the views kept here.
 */
package com.dalmemex.passenger.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.custom.ExpandableLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class RideStatusActivity_ViewBinding implements Unbinder {
  private RideStatusActivity target;

  /**
   * Each of these eight fields holds a clickable view so unbind can detach its listener; for three
   * of them it is the only reference.
   */
  private View viewLlBottomView;

  private View viewBtnCancelTrip;

  private View viewBtnCallDriver;

  private View viewFabShareLocation;

  private View viewFabChat;

  private View viewFabCurrentLoc;

  private View viewFabSos;

  private View viewFabBack;

  @UiThread
  public RideStatusActivity_ViewBinding(RideStatusActivity target) {
    // Because lookups start from the decor view, setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RideStatusActivity_ViewBinding(final RideStatusActivity target, View source) {
    this.target = target;

    View view;
    target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tvDriverName'", TextView.class);
    target.tvCarModel = Utils.findRequiredViewAsType(source, R.id.tv_car_model, "field 'tvCarModel'", TextView.class);
    target.tvCarRegNumber = Utils.findRequiredViewAsType(source, R.id.tv_car_reg_number, "field 'tvCarRegNumber'", TextView.class);
    // The description names both the field and onClickBottomView, so an error for a missing id
    // shows which of the two needs it.
    view = Utils.findRequiredView(source, R.id.ll_bottom_view, "field 'llBottomView' and method 'onClickBottomView'");
    target.llBottomView = Utils.castView(view, R.id.ll_bottom_view, "field 'llBottomView'", LinearLayout.class);
    viewLlBottomView = view;
    // Every listener here is a DebouncingOnClickListener, which drops a repeated click that
    // arrives right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBottomView();
      }
    });
    // expand_layout and expandable_layout are two separate ExpandableLayouts: this one becomes
    // expandLayout and the other becomes expandableLayoutOnRide.
    target.expandLayout = Utils.findRequiredViewAsType(source, R.id.expand_layout, "field 'expandLayout'", ExpandableLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel_trip, "field 'btnCancelTrip' and method 'onClickCancelTrip'");
    target.btnCancelTrip = Utils.castView(view, R.id.btn_cancel_trip, "field 'btnCancelTrip'", Button.class);
    viewBtnCancelTrip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelTrip();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call_driver, "field 'btnCallDriver' and method 'onClickCallDriver'");
    target.btnCallDriver = Utils.castView(view, R.id.btn_call_driver, "field 'btnCallDriver'", Button.class);
    viewBtnCallDriver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCallDriver();
      }
    });
    target.ivDriver = Utils.findRequiredViewAsType(source, R.id.iv_driver, "field 'ivDriver'", ImageView.class);
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tvToast, "field 'tvToast'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fab_share_location, "field 'fabShareLocation' and method 'onClickShareLocation'");
    target.fabShareLocation = Utils.castView(view, R.id.fab_share_location, "field 'fabShareLocation'", FloatingActionButton.class);
    viewFabShareLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_chat, "field 'fabChat' and method 'onClickChat'");
    target.fabChat = Utils.castView(view, R.id.fab_chat, "field 'fabChat'", FloatingActionButton.class);
    viewFabChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChat();
      }
    });
    // The toolbar_title id fills tvTitle and the tvMsg id fills tvMsgOnRide, so renaming an id or
    // a field must keep this mapping.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.expandableLayoutOnRide = Utils.findRequiredViewAsType(source, R.id.expandable_layout, "field 'expandableLayoutOnRide'", ExpandableLayout.class);
    target.tvMsgOnRide = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsgOnRide'", TextView.class);
    target.tvDriverRating = Utils.findRequiredViewAsType(source, R.id.tv_driver_rating, "field 'tvDriverRating'", TextView.class);
    target.ivCabType = Utils.findRequiredViewAsType(source, R.id.iv_cab_type, "field 'ivCabType'", ImageView.class);
    target.tvCabType = Utils.findRequiredViewAsType(source, R.id.tv_cab_type, "field 'tvCabType'", TextView.class);
    target.llRideDetails = Utils.findRequiredViewAsType(source, R.id.llRideDetails, "field 'llRideDetails'", LinearLayout.class);
    target.ivProcessing = Utils.findRequiredViewAsType(source, R.id.ivProcessing, "field 'ivProcessing'", ImageView.class);
    target.tvConnectionStatus = Utils.findRequiredViewAsType(source, R.id.tvConnectionStatus, "field 'tvConnectionStatus'", TextView.class);
    // This view has no field on the activity, so its description names only
    // onClickCurrentLocation; fab_sos and fab_back below follow the same pattern.
    view = Utils.findRequiredView(source, R.id.fabCurrentLoc, "method 'onClickCurrentLocation'");
    viewFabCurrentLoc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCurrentLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_sos, "method 'onClickSOS'");
    viewFabSos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSOS();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_back, "method 'onClickBack'");
    viewFabBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RideStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here, before any view is touched.
    this.target = null;

    // A view added to the constructor needs a matching line here, or the activity keeps a
    // reference to it after unbind.
    target.tvDriverName = null;
    target.tvCarModel = null;
    target.tvCarRegNumber = null;
    target.llBottomView = null;
    target.expandLayout = null;
    target.btnCancelTrip = null;
    target.btnCallDriver = null;
    target.ivDriver = null;
    target.tvToast = null;
    target.fabShareLocation = null;
    target.fabChat = null;
    target.tvTitle = null;
    target.expandableLayoutOnRide = null;
    target.tvMsgOnRide = null;
    target.tvDriverRating = null;
    target.ivCabType = null;
    target.tvCabType = null;
    target.llRideDetails = null;
    target.ivProcessing = null;
    target.tvConnectionStatus = null;

    // Listeners are removed through the saved views because the target's fields are already null
    // and three of the views never had fields; each removal drops the listener's reference to the
    // activity.
    viewLlBottomView.setOnClickListener(null);
    viewLlBottomView = null;
    viewBtnCancelTrip.setOnClickListener(null);
    viewBtnCancelTrip = null;
    viewBtnCallDriver.setOnClickListener(null);
    viewBtnCallDriver = null;
    viewFabShareLocation.setOnClickListener(null);
    viewFabShareLocation = null;
    viewFabChat.setOnClickListener(null);
    viewFabChat = null;
    viewFabCurrentLoc.setOnClickListener(null);
    viewFabCurrentLoc = null;
    viewFabSos.setOnClickListener(null);
    viewFabSos = null;
    viewFabBack.setOnClickListener(null);
    viewFabBack = null;
  }
}
