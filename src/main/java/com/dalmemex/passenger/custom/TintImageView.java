package com.dalmemex.passenger.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose picture is recoloured by a colour filter (the tab icons of the rental packages).
 */
public class TintImageView extends AppCompatImageView {

    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
