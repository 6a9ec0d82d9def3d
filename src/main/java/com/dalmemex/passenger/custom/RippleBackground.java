/*
 * Creates three circle views centred in the layout at construction, each with its own endlessly
 * repeating animator that scales it from 1 to 5 times its size and fades it from 0.8 to fully
 * transparent. The animators start a third of a cycle apart, so a new circle begins every second.
 * startRippleAnimation and stopRippleAnimation share the animationRunning flag, so a repeated call
 * to either does nothing until the other has been called.
 */
package com.dalmemex.passenger.custom;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.dalmemex.passenger.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout that draws circles growing and fading from its centre, behind its own children, while
 * the ripple animation runs (the "searching for a driver" screen).
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 3;
    private static final int DURATION = 3000;
    private static final float MAX_SCALE = 5f;

    private final List<View> rippleViews = new ArrayList<>();
    private final List<ObjectAnimator> animators = new ArrayList<>();
    private boolean animationRunning;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Added before any child from the layout file, so the circles stay behind them.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            View ripple = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            ripple.setBackground(circle);
            ripple.setVisibility(INVISIBLE);
            LayoutParams params = new LayoutParams(size, size);
            params.addRule(CENTER_IN_PARENT, TRUE);
            addView(ripple, params);
            rippleViews.add(ripple);

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(ripple,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, MAX_SCALE),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, MAX_SCALE),
                    PropertyValuesHolder.ofFloat("alpha", 0.8f, 0f));
            // The start delay set below applies only to the first run, not to each repeat, so the
            // circles keep their 0, 1000 and 2000 ms offsets (i * 3000 / 3) in every later cycle.
            animator.setDuration(DURATION);
            // Staggered so the circles follow one another.
            animator.setStartDelay((long) i * DURATION / RIPPLE_COUNT);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animators.add(animator);
        }
    }

    public void startRippleAnimation() {
        if (animationRunning) {
            return;
        }
        for (View ripple : rippleViews) {
            // Transparent until its animator's start delay has passed.
            ripple.setAlpha(0f);
            ripple.setVisibility(VISIBLE);
        }
        for (ObjectAnimator animator : animators) {
            // Each start runs from the beginning, and each animator again waits out its start
            // delay.
            animator.start();
        }
        animationRunning = true;
    }

    public void stopRippleAnimation() {
        if (!animationRunning) {
            return;
        }
        for (ObjectAnimator animator : animators) {
            // cancel leaves each circle at the scale and alpha it had reached; hiding them below
            // covers this, and startRippleAnimation resets alpha to 0 before they show again.
            animator.cancel();
        }
        for (View ripple : rippleViews) {
            ripple.setVisibility(INVISIBLE);
        }
        animationRunning = false;
    }
}
