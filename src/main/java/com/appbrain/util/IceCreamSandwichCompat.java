/*
 * Adds no overrides; API 14 gets every behaviour unchanged from HoneycombMr2Compat.
 */
package com.appbrain.util;

import android.annotation.TargetApi;

@TargetApi(value = 14)
public class IceCreamSandwichCompat extends HoneycombMr2Compat {

}
