package com.appbrain.util;

import android.annotation.TargetApi;

/**
 * Adds nothing over the level below.
 */
@TargetApi(value = 16)
public class JellyBeanCompat extends IceCreamSandwichCompat {

}
