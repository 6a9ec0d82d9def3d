/*
 * Draws a vertical column of filled dots down the horizontal centre of the view, in the accent
 * colour by default. Every constructor calls init, which builds one Paint whose PathDashPathEffect
 * stamps a circle along the line, and onDraw reuses that Paint. changeColor only changes the
 * paint's colour and does not request a redraw, so the new colour appears on the next draw.
 */
package com.dalmemex.passenger.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalmemex.passenger.R;

public class DottedLine extends View {
    private Paint mPaint;
    /**
     * Field initializers run after the super constructor returns and before init, so res is
     * already set when init reads dimensions.
     */
    private final Resources res = getResources();

    public DottedLine(Context context) {
        super(context);
        init();
    }

    public DottedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DottedLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DottedLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

        int lineThickness = res.getDimensionPixelSize(R.dimen.divider_size_vert);
        int lineSpacing = res.getDimensionPixelSize(R.dimen.divider_gap_vert);

        mPaint.setStyle(Paint.Style.FILL);

        Path path = new Path();
        // The radius is the divider_size_vert value, so each dot is twice that wide.
        path.addCircle(0f, 0f, lineThickness, Path.Direction.CW);

        // The advance is the distance between dot centres: a radius of 2 px with a spacing of 8 px
        // gives 4 px dots centred 8 px apart.
        PathDashPathEffect dashPathEffect = new PathDashPathEffect(path, lineSpacing, 0f, PathDashPathEffect.Style.ROTATE);
        mPaint.setPathEffect(dashPathEffect);
        // Path effects need software rendering
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division places the line at x = 2 for a 5 px wide view.
        canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), mPaint);
    }

    public void changeColor(int colorId) {
        mPaint.setColor(ContextCompat.getColor(getContext(), colorId));
    }
}
