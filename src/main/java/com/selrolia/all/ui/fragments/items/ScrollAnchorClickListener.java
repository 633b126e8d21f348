/*
 * Click handler that passes the clicked view to GraphFragment.scrollTo, as
 * ScrollTargetClickListener also does, storing only the fragment.
 */
package com.selrolia.all.ui.fragments.items;

import android.view.View;

final class ScrollAnchorClickListener implements View.OnClickListener {
    private final GraphFragment fragment;

    ScrollAnchorClickListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.scrollTo(view);
    }
}
