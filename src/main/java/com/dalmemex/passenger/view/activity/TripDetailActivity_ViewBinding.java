/*
 * Connects the views of TripDetailActivity to its package-private fields. The constructor finds
 * each view by id in a source view, the window's decor view by default, and assigns it to the
 * matching field. unbind sets every one of those fields back to null and can only run once.
 */
package com.dalmemex.passenger.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

/**
 * The type Trip detail activity view binding.
 */
public class TripDetailActivity_ViewBinding implements Unbinder {
  private TripDetailActivity target;

  /**
   * Instantiates a new Trip detail activity view binding.
   *
   * @param target the target
   */
  public TripDetailActivity_ViewBinding(TripDetailActivity target) {
    // Searching the decor view finds the content views only if the layout is already set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Instantiates a new Trip detail activity view binding.
   *
   * @param target the target
   * @param source the source
   */
  public TripDetailActivity_ViewBinding(TripDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that message.
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.rating_bar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'rating_bar'", RatingBar.class);
    target.txt_type = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'txt_type'", TextView.class);
    target.txt_total_fare = Utils.findRequiredViewAsType(source, R.id.txt_total_fare, "field 'txt_total_fare'", TextView.class);
    target.txt_start_time = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'txt_start_time'", TextView.class);
    target.txt_end_time = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'txt_end_time'", TextView.class);
    target.txt_from = Utils.findRequiredViewAsType(source, R.id.txt_from, "field 'txt_from'", TextView.class);
    target.txt_to = Utils.findRequiredViewAsType(source, R.id.txt_to, "field 'txt_to'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.img_driver = Utils.findRequiredViewAsType(source, R.id.img_driver, "field 'img_driver'", ImageView.class);
    target.cardBillDetails = Utils.findRequiredViewAsType(source, R.id.card_bill_details,
        "field 'cardBillDetails'", LinearLayout.class);
    target.ivCancelled = Utils.findRequiredViewAsType(source, R.id.iv_cancelled,
            "field 'ivCancelled'", ImageView.class);
    target.tvDriverRating = Utils.findRequiredViewAsType(source, R.id.tv_driver_rating,
            "field 'tvDriverRating'", TextView.class);
    target.ivCabType = Utils.findRequiredViewAsType(source, R.id.iv_cab_type,
        "field 'ivCabType'", ImageView.class);
    // The layout id llDestination is bound to the field named llDropOff.
    target.llDropOff = Utils.findRequiredViewAsType(source, R.id.llDestination,
        "field 'llDropOff'", LinearLayout.class);
    target.ivProcessing = Utils.findRequiredViewAsType(source, R.id.ivProcessing, "field 'ivProcessing'", ImageView.class);
  }

  @Override
  public void unbind() {
    TripDetailActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so any later call hits the check
    // above.
    this.target = null;

    target.txt_name = null;
    target.rating_bar = null;
    target.txt_type = null;
    target.txt_total_fare = null;
    target.txt_start_time = null;
    target.txt_end_time = null;
    target.txt_from = null;
    target.txt_to = null;
    target.listView = null;
    target.img_driver = null;
    target.cardBillDetails = null;
    target.ivCancelled = null;
    target.tvDriverRating = null;
    target.ivCabType = null;
    target.llDropOff = null;
    target.ivProcessing = null;
  }
}
