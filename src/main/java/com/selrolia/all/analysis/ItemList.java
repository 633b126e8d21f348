/*
 * Owns one mutable ArrayList that callers read and fill through getItems.
 */
package com.selrolia.all.analysis;

import java.util.ArrayList;

public final class ItemList {

    private ArrayList items;

    public ItemList() {
        items = new ArrayList<>();
    }

    public final ArrayList getItems() {
        return items;
    }
}
