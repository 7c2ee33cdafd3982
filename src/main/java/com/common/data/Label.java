/*
 * Plain holder for a single text value.
 */
package com.common.data;

public final class Label {
    public String text;
}
