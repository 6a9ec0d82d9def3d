/*
 * Binds MyProfileActivity's views for ButterKnife. The constructor looks up each view by id, casts
 * it into the matching activity field, and sets click listeners on the four views whose methods
 * carry @OnClick. Those four views are also kept in fields, so unbind can remove their listeners
 * after clearing every activity field it set.
 */
package com.dalmemex.passenger.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.custom.CircleImageView;

public class MyProfileActivity_ViewBinding implements Unbinder {
  private MyProfileActivity target;

  /**
   * The click-bound views are kept so unbind can detach their listeners; the other bound views
   * need no such reference.
   */
  private View view7f0a0191;

  private View view7f0a02a0;

  private View view7f0a0123;

  private View view7f0a0094;

  /**
   * Looks up views in the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ivProfile, "field 'ivProfile' and method 'onClickProfileImage'");
    target.ivProfile = Utils.castView(view, R.id.ivProfile, "field 'ivProfile'", CircleImageView.class);
    view7f0a0191 = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a double tap
    // calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProfileImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCamera, "field 'rlCamera' and method 'onClickUpdateImage'");
    target.rlCamera = Utils.castView(view, R.id.rlCamera, "field 'rlCamera'", RelativeLayout.class);
    view7f0a02a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdateImage();
      }
    });
    // Views without click methods are found and cast in one call.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etMobileNumber, "field 'etMobileNumber' and method 'changeMobileNumber'");
    target.etMobileNumber = Utils.castView(view, R.id.etMobileNumber, "field 'etMobileNumber'", EditText.class);
    view7f0a0123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMobileNumber();
      }
    });
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnUpdateProfile, "field 'btnUpdateProfile' and method 'onClickUpdateProfile'");
    target.btnUpdateProfile = Utils.castView(view, R.id.btnUpdateProfile, "field 'btnUpdateProfile'", Button.class);
    view7f0a0094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdateProfile();
      }
    });
    target.tvDriverRating = Utils.findRequiredViewAsType(source, R.id.tv_driver_rating, "field 'tvDriverRating'", TextView.class);
  }

  /**
   * May run only once: the target is cleared first, so a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfile = null;
    target.rlCamera = null;
    target.ratingBar = null;
    target.etUserName = null;
    target.etMobileNumber = null;
    target.etEmail = null;
    target.btnUpdateProfile = null;
    target.tvDriverRating = null;

    // Listeners are removed so the views no longer call into the old activity.
    view7f0a0191.setOnClickListener(null);
    view7f0a0191 = null;
    view7f0a02a0.setOnClickListener(null);
    view7f0a02a0 = null;
    view7f0a0123.setOnClickListener(null);
    view7f0a0123 = null;
    view7f0a0094.setOnClickListener(null);
    view7f0a0094 = null;
  }
}
