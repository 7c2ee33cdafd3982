package com.appbrain.util;

import android.annotation.TargetApi;

/**
 * Adds nothing over the level below.
 */
@TargetApi(value = 18)
public class JellyBeanMr2Compat extends JellyBeanMr1Compat {

}
