/*
 * Keeps the target view enabled exactly while the watched checkbox is checked; the fragment
 * argument is not stored.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;
import android.widget.CompoundButton;

final class EnableOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final View target;

    EnableOnCheckedChangeListener(UserNewFragment f, View target) {
    	this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.setEnabled(isChecked);
    }
}
