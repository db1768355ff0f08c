package com.selmeto.uartnew.utils;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public class FilterHelper {

    public enum Mode {
        SRC_IN
    }

    private FilterHelper() {
    }

    /** Tints the drawable with the colour; a missing drawable is left alone. */
    public static void setColorFilter(Drawable drawable, int color, Mode mode) {
        if (drawable == null) {
            return;
        }
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.valueOf(mode.name())));
    }
}
