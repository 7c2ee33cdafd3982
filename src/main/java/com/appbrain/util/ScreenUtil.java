package com.appbrain.util;

import android.content.Context;
import android.content.res.Resources;

public final class ScreenUtil {

    private static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Takes the density from the given context's display instead of the system's.
     */
    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * density);
    }
}
