package com.common.data;

/**
 * Base for LabeledItem; name and target are public and unchecked.
 */
public class Item {
    public String name;
    public AdOptionQueue target;
}
