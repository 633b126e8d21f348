/*
 * Click handler that forwards the clicked view to GraphFragment.onSetFilter without changing it,
 * storing only the fragment.
 */
package com.selrolia.all.ui.fragments.items;

import android.view.View;

final class FilterIconClickListener implements View.OnClickListener {
    private final GraphFragment fragment;

    FilterIconClickListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onSetFilter(view);
    }
}
