package com.appbrain.util;

import android.annotation.TargetApi;

/**
 * Adds nothing over the level below.
 */
@TargetApi(value = 19)
public class KitKatCompat extends JellyBeanMr2Compat {

}
