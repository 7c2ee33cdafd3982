/*
 * Wraps a single Size, null until assigned.
 */
package com.common.data;

public final class SizeHolder {
    public Size size;
}
