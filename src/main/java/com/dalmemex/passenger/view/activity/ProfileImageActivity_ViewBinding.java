/*
 * Binds ProfileImageActivity's single ImageView field by id and releases it on unbind; the
 * one-argument constructor looks it up under the activity's decor view.
 */
package com.dalmemex.passenger.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class ProfileImageActivity_ViewBinding implements Unbinder {
  private ProfileImageActivity target;

  @UiThread
  public ProfileImageActivity_ViewBinding(ProfileImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileImageActivity_ViewBinding(ProfileImageActivity target, View view) {
    this.target = target;

    // Throws if the id is absent or the view is not an ImageView.
    target.ivProfileImage = Utils.findRequiredViewAsType(view, R.id.ivProfileImage, "field 'ivProfileImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileImageActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfileImage = null;
  }
}
