/*
 * Adapts one day's measurements to grid cells for MeasureCalendarPopup. Each new cell is inflated
 * once, and its label is cached in an OptionViewHolder stored as the view's tag. The label text is
 * the measurement's formatted time, and the cell at selectedIndex gets a fixed highlight color.
 */
package com.selrolia.all.ui.view.calendarpopup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrolia.all.db.store.Measurement;
import com.selrolia.rus.R;

import java.util.List;

final class OptionAdapter extends ArrayAdapter<Measurement> {

    private LayoutInflater inflater;

    /**
     * The cell at this position gets the selected color; every other cell uses the selector
     * drawable.
     */
    private int selectedIndex = 1;

    public OptionAdapter(MeasureCalendarPopup owner, Context context, List<Measurement> data, int selected) {
        super(context, R.id.popupTextViewItem, data);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        OptionViewHolder holder;
        // Recycled views already carry a holder, so only new views are inflated and have their
        // label looked up.
        if (view == null) {
            view = inflater.inflate(R.layout.popup_layout_item_grid, viewGroup, false);
            holder = new OptionViewHolder();
            holder.label = (TextView) view.findViewById(R.id.popupTextViewItem);
            view.setTag(holder);
        } else {
            holder = (OptionViewHolder) view.getTag();
        }

        // getItem reads from the list given to the constructor, in the same order.
        holder.label.setText(getItem(position).formatTime());

        if (position == selectedIndex) {
            holder.label.setBackgroundResource(R.color.calendar_item_measure_selected);
        } else {
            holder.label.setBackgroundResource(R.drawable.popup_item_btn_bg_selector);
        }

        return view;
    }
}
