package com.dalmemex.passenger.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.dalmemex.passenger.R;

public class AnimationUtils {

    /**
     * Drops the pin onto its place. Type 0 shows the pickup (green) pin and drops it once; -1 keeps
     * the layout's pin and drops it again and again while a location is awaited.
     */
    public static void animateLocationPin(Activity activity, ImageView pin, int type) {
        if (type == 0) {
            pin.setImageResource(R.drawable.ic_green_pin);
        }
        float dropHeight = -60 * activity.getResources().getDisplayMetrics().density;
        TranslateAnimation drop = new TranslateAnimation(0, 0, dropHeight, 0);
        drop.setDuration(1000);
        drop.setInterpolator(new BounceInterpolator());
        if (type == -1) {
            drop.setRepeatCount(Animation.INFINITE);
        }
        pin.startAnimation(drop);
    }

    /**
     * Grows the view a little and back, twice, to draw the eye to it.
     */
    public static void pulseAnimate(View view) {
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(200);
        pulse.setRepeatCount(3);
        pulse.setRepeatMode(Animation.REVERSE);
        view.startAnimation(pulse);
    }

    /**
     * One turn a second around the view's centre, without end: a progress spinner.
     */
    public static Animation getRotateAnimation() {
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }
}
