package com.selmeto.uartnew.utils;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Static helpers only; the private constructor keeps it from being instantiated.
 */
public class FilterHelper {

    private FilterHelper() {
    }

    /** Tints the drawable with the colour; a missing drawable is left alone. */
    public static void setColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        if (drawable == null) {
            return;
        }
        drawable.setColorFilter(new PorterDuffColorFilter(color, mode));
    }
}
