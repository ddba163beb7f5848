/*
 * A TextView whose text is struck through from the moment it is inflated.
 */
package com.simple.eshutao.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 原价：a TextView whose text is struck through.
 */
public class OPTextView extends TextView {

    public OPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // OR keeps whatever paint flags are already set and adds only strike-through.
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
