/*
 * On a tap, marks that position as selected in the fragment's organ adapter, refreshes the list so
 * the highlight moves, then has the fragment show that organ.
 */
package com.selrolia.all.ui.fragments.items;

import android.view.View;
import android.widget.AdapterView;

final class GraphItemClickListener implements AdapterView.OnItemClickListener {
    private GraphFragment fragment;

    GraphItemClickListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.fragment.organAdapter.setSelectedPosition(position);
        this.fragment.organAdapter.notifyDataSetChanged();
        this.fragment.selectOrgan(position);
    }
}
