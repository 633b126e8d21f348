/*
 * Holds one measurement slot of a CompareFragment: its row button clears the slot and redraws the
 * table, and refresh shows or hides the row depending on whether a measurement is set.
 */
package com.selrolia.all.ui.fragments.items;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.db.store.Measurement;

final class RowViewHolder implements View.OnClickListener {
    Measurement item;
    TextView titleText;
    TextView detailText;
    private CompareFragment host;
    private RelativeLayout rowLayout;

    private RowViewHolder(CompareFragment host) {
        this.host = host;
    }

    RowViewHolder(CompareFragment host, byte ignored) {
        this(host);
    }

    /**
     * bind must run before refresh, which reads rowLayout; the third child of the row must be a
     * Button, and returning this lets construction and binding chain.
     */
    final RowViewHolder bind(RelativeLayout row) {
        this.rowLayout = row;
        Button button = (Button) this.rowLayout.getChildAt(2);
        button.setOnClickListener(this);
        return this;
    }

    final void refresh() {
        // An empty slot keeps its space as INVISIBLE while its title and detail collapse with
        // GONE, so both texts must be assigned before refresh.
        if (this.item == null) {
            CalendarController.setVisibility(View.INVISIBLE, this.rowLayout);
            CalendarController.setVisibility(View.GONE, this.titleText, this.detailText);
        } else {
            CalendarController.setVisibility(View.VISIBLE, this.rowLayout, this.titleText, this.detailText);
            TextView dateText = (TextView) this.rowLayout.getChildAt(1);
            dateText.setText(this.item.formatShortDate());
        }

    }

    @Override
    public final void onClick(View view) {
        this.item = null;
        this.host.updateTable();
    }
}
