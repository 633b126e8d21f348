/*
 * Caches one organ row's name text and background view so OrganListAdapter skips repeated lookups.
 */
package com.selrolia.all.ui.fragments.items.adapter;

import android.view.View;
import android.widget.TextView;

final class ViewHolder {
    TextView textView;
    View backgroundView;

    private ViewHolder() {
    }

    ViewHolder(byte ignored) {
        this();
    }
}
