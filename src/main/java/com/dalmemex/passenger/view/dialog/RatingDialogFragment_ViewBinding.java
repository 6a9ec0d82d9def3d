/*
 * Finds each view of the rating layout, casts it and stores it in the fragment field with the same
 * name, failing with that field's name if a view is missing. Clicks on the Done button go through
 * a debouncing listener to onClickDone. unbind nulls every field and removes the click listener,
 * and it works only once.
 */
package com.dalmemex.passenger.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

@SuppressWarnings("ALL")
public class RatingDialogFragment_ViewBinding implements Unbinder {
  private RatingDialogFragment target;

  private View btnDoneView;

  public RatingDialogFragment_ViewBinding(RatingDialogFragment target, View source) {
    this.target = target;

    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);
    // The same view serves as the Button field and the click source, so it is also kept in
    // btnDoneView for unbind.
    View view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onClickDone'");
    target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", Button.class);
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // A tap reaches the fragment's input checks and rating request only through this call.
        target.onClickDone();
      }
    });
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tvDestination, "field 'tvDestination'", TextView.class);
    target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tvDriverName, "field 'tvDriverName'", TextView.class);
    target.tvDriverDetails = Utils.findRequiredViewAsType(source, R.id.tvDriverDetails, "field 'tvDriverDetails'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    target.ivDriverImage = Utils.findRequiredViewAsType(source, R.id.ivDriverImage, "field 'ivDriverImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    RatingDialogFragment target = this.target;
    // A second unbind throws, so onDestroyView must call it exactly once for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSource = null;
    target.btnDone = null;
    target.tvDestination = null;
    target.tvDriverName = null;
    target.tvDriverDetails = null;
    target.ratingBar = null;
    target.etComment = null;
    // With the fields nulled, setData or onClickDone would fail if called after onDestroyView.
    target.ivDriverImage = null;

    // Removing the listener drops the last link from the button back to the fragment.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
