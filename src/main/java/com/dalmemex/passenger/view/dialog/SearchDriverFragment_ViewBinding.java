/*
 * Binds SearchDriverFragment's view fields from an inflated view and routes cancel clicks to
 * onClickCancel, then undoes both in unbind. The constructor looks up and casts each required id
 * in source, throwing if one is missing or of the wrong type, and unbind clears the fields and the
 * listener so the fragment holds no views afterward.
 */
package com.dalmemex.passenger.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.custom.RippleBackground;

public class SearchDriverFragment_ViewBinding implements Unbinder {
  private SearchDriverFragment target;

  /**
   * Kept apart from target.btnCancel so unbind can remove the click listener after the field is
   * cleared.
   */
  private View btnCancelView;

  public SearchDriverFragment_ViewBinding(final SearchDriverFragment target, View source) {
    this.target = target;

    target.bgRipple = Utils.findRequiredViewAsType(source, R.id.bgRipple, "field 'bgRipple'", RippleBackground.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onClickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // onClickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    target.tvSearchHint = Utils.findRequiredViewAsType(source, R.id.tvSearchHint, "field 'tvSearchHint'", TextView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchDriverFragment target = this.target;
    // Nulling target below makes a second unbind call throw here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgRipple = null;
    target.progressBar = null;
    target.btnCancel = null;
    target.tvSearchHint = null;
    target.llMain = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
