/*
 * Binds the seven @BindView fields of PlacePickerActivity to views looked up by id under a root
 * view, and sets them back to null on unbind.
 */
package com.dalmemex.passenger.view.placepicker;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class PlacePickerActivity_ViewBinding implements Unbinder {
  private PlacePickerActivity target;

  /**
   * Uses the activity window's decor view as the root, so each id is searched across the whole
   * window.
   */
  public PlacePickerActivity_ViewBinding(PlacePickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlacePickerActivity_ViewBinding(PlacePickerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view is not of the given class;
    // the quoted field name goes into that error message.
    target.rvRecent = Utils.findRequiredViewAsType(source, R.id.lvRecent, "field 'rvRecent'", RecyclerView.class);
    target.rvFavorite = Utils.findRequiredViewAsType(source, R.id.lvFavorite, "field 'rvFavorite'", RecyclerView.class);
    target.scrollView1 = Utils.findRequiredViewAsType(source, R.id.scrollView1, "field 'scrollView1'", NestedScrollView.class);
    target.scrollView2 = Utils.findRequiredViewAsType(source, R.id.scrollView2, "field 'scrollView2'", NestedScrollView.class);
    target.cardViewRecent = Utils.findRequiredViewAsType(source, R.id.cvRecents, "field 'cardViewRecent'", CardView.class);
    target.cardViewFav = Utils.findRequiredViewAsType(source, R.id.cvFav, "field 'cardViewFav'", CardView.class);
    target.cardNoLocation = Utils.findRequiredViewAsType(source, R.id.cardNoLocation, "field 'cardNoLocation'", CardView.class);
  }

  @Override
  public void unbind() {
    PlacePickerActivity target = this.target;
    // Unbind works once: target is nulled first, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once unbound.
    target.rvRecent = null;
    target.rvFavorite = null;
    target.scrollView1 = null;
    target.scrollView2 = null;
    target.cardViewRecent = null;
    target.cardViewFav = null;
    target.cardNoLocation = null;
  }
}
