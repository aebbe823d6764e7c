/*
 * Multiplies dp by the display density and adds 0.5 before truncating: 15 dp at density 1.5 gives
 * 22.5 + 0.5, so 23 px.
 */
package com.zenrinex.main;

import android.content.Context;

/**
 * Converts dp to pixels.
 */
public class DensityUtil {

    /** Pixels for dp at the screen's density, rounded. */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
