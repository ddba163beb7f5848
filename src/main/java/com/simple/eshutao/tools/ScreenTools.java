/*
 * Converts dp to whole pixels by the display density, adding 0.5 before truncating so the result
 * rounds. For example, 10 dp at density 1.5 gives 15.
 */
package com.simple.eshutao.tools;

import android.content.Context;

/**
 * 屏幕尺寸换算。
 */
public class ScreenTools {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
