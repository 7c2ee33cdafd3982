/*
 * Holds a single AdStore reference, null until assigned.
 */
package com.common.data;

public final class Wrapper {
    public AdStore store;
}
