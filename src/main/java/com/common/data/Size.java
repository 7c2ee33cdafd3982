/*
 * Width and height as doubles with a separate float scale.
 */
package com.common.data;

public final class Size {
    public double height;
    public float scale;
    public double width;
}
