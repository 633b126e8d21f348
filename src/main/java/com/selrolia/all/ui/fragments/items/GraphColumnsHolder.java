/*
 * Fills one organ's row of the comparison table, writing an upper-level cell for each compared
 * measurement and, when the organ has a lower level, a second cell further along the same row. The
 * host's root view must already exist when this is built.
 */
package com.selrolia.all.ui.fragments.items;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrolia.all.db.store.LevelInfo;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.OrganSystem;

final class GraphColumnsHolder {
    final CompareFragment host;
    final OrganSystem organ;
    LinearLayout container;

    GraphColumnsHolder(CompareFragment host, OrganSystem organ) {
        this.host = host;
        this.organ = organ;
        // The container is found by the organ's ordinal, so organRootIds must follow OrganSystem
        // declaration order.
        this.container = (LinearLayout) this.host.rootView.findViewById(CompareFragment.organRootIds[organ.ordinal()]);
    }

    /**
     * maxIndex is the number of measurement columns, and every tab below it must hold a
     * measurement. Child 0 is skipped, upper cells are children 1..maxIndex and lower cells are
     * maxIndex+1..2*maxIndex, so with 3 columns the second measurement fills children 2 and 5.
     */
    final void updateValues(int maxIndex) {
        // A row hidden with GONE is left untouched.
        if (this.container.getVisibility() != View.GONE) {
            for(int idx = 0; idx < maxIndex; ++idx) {
                Measurement measurement = this.host.tabs[idx].item;
                TextView label = (TextView) this.container.getChildAt(idx + 1);
                LevelInfo entry = measurement.createUpperLevel(this.organ);
                label.setText(entry.getLevelText());
                label.setBackgroundResource(entry.getColorRes());
                if (this.organ.hasLowerLevel) {
                    label = (TextView) this.container.getChildAt(maxIndex + 1 + idx);
                    entry = measurement.createLowerLevel(this.organ);
                    label.setText(entry.getLevelText());
                    label.setBackgroundResource(entry.getColorRes());
                }
            }
        }
    }

    /**
     * position uses the same offset as the upper cells, so the margins land on child position+1.
     */
    final void setChildMargins(int position, int leftMargin, int rightMargin) {
        View cell = this.container.getChildAt(position + 1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)cell.getLayoutParams();
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
        cell.setLayoutParams(params);
    }
}
