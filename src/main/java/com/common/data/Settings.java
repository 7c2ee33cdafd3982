/*
 * Plain holder for a count and an enabled flag.
 */
package com.common.data;

public final class Settings {
    public int count;
    public boolean enabled;
}
