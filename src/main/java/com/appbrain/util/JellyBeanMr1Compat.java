package com.appbrain.util;

import android.annotation.TargetApi;

/**
 * Adds nothing over the level below.
 */
@TargetApi(value = 17)
public class JellyBeanMr1Compat extends JellyBeanCompat {

}
