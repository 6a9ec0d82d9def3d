package com.dalmemex.passenger.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that scrolls inside a bottom sheet: with nested scrolling on, the sheet lets the list
 * scroll before it drags the sheet itself.
 */
public class BottomSheetListView extends ListView {

    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
