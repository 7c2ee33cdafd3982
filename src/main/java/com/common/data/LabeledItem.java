/*
 * Item that adds a label string and an array of string arguments.
 */
package com.common.data;

public final class LabeledItem extends Item {
    public String[] args;
    public String label;
}
