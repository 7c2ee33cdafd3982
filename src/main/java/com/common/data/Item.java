/*
 * Plain holder pairing a name with an AdOptionQueue target.
 */
package com.common.data;

import com.appbrain.loader.AdOptionQueue;

public class Item {
    public String name;
    public AdOptionQueue target;
}
