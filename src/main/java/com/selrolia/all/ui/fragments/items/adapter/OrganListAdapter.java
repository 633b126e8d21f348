/*
 * List adapter for organ names that highlights one row. The selected position gets white text and
 * a solid selected background, and every other row gets the selector colors. Selection starts at 0
 * and changes only through setSelectedPosition, so callers must call notifyDataSetChanged
 * afterwards for the rows to repaint.
 */
package com.selrolia.all.ui.fragments.items.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrolia.rus.R;

public final class OrganListAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    private ColorStateList textColors;
    private int selectedPosition;
    private int selectedTextColor;

    public OrganListAdapter(Context context, String[] names) {
        super(context, R.layout.layout_item_list_oran, names);
        this.inflater = LayoutInflater.from(context);
        this.textColors = context.getResources().getColorStateList(R.color.font_list_graph_text_selector);
        this.selectedTextColor = context.getResources().getColor(R.color.white);
        this.selectedPosition = 0;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * There is no bounds check; a position outside the list simply leaves every row unhighlighted.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a row is first inflated.
        if (view == null) {
            view = this.inflater.inflate(R.layout.layout_item_list_oran, parent, false);
            holder = new ViewHolder((byte) 0);
            holder.textView = (TextView) view.findViewById(R.id.itemOranName);
            holder.backgroundView = view.findViewById(R.id.itemOrganBg);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String organ = this.getItem(position);
        holder.textView.setText(organ);
        // Both branches set the text color and the background, because a recycled view may still
        // show the other state.
        if (this.selectedPosition == position) {
            holder.textView.setTextColor(this.selectedTextColor);
            holder.backgroundView.setBackgroundResource(R.color.list_item_selected);
        } else {
            holder.textView.setTextColor(this.textColors);
            holder.backgroundView.setBackgroundResource(R.drawable.list_item_bg_selector);
        }

        return view;
    }
}
