/*
 * A ScrollView that only adds the inflation constructor, so layouts can declare it by class name.
 */
package com.simple.eshutao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The home page's ScrollView (zhuye_layout).
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
