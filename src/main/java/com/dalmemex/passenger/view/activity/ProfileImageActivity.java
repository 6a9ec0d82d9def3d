/*
 * Shows a profile picture full screen: the URL arrives as the "image_url" extra, Glide loads it
 * into the single ImageView, and back navigation finishes through the activity transition.
 */
package com.dalmemex.passenger.view.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.activity.BaseActivity;

public class ProfileImageActivity extends BaseActivity {


    @BindView(R.id.ivProfileImage)
    ImageView ivProfileImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_image);
        setUpToolbar(R.id.toolbar);
        hideAppTitle();
        setUpHomeUpBackNavigation(R.drawable.vc_back_arrow);

        Bundle extras = getIntent().getExtras();
        // Without extras no load starts and the ImageView keeps what the layout gives it.
        if (extras != null) {
            String profileImageUrl = extras.getString("image_url");
            showImage(profileImageUrl);
        }
    }

    private void showImage(String profileImageUrl) {

        // If the load fails, Glide shows the default user image instead.
        Glide.with(this)
                .load(profileImageUrl)
                .error(R.drawable.img_user_default)
                .into(ivProfileImage);
    }

    @Override
    protected int getFragmentContainer() {
        return 0;
    }


    @Override
    public void onBackPressed() {
        // Finishing after the transition lets a shared-element return animation run before the
        // activity closes.
        supportFinishAfterTransition();
        super.onBackPressed();
    }
}
