/*
 * Runs an expandable help list where each group is a help section title with exactly one child
 * that holds all of that section's content. The constructor loads the sections from resources and
 * builds every child view at once, so getChildView only returns a stored view and never inflates.
 * Each child is a container filled with image or text views chosen by item type. Group headers are
 * inflated on demand and reused through convertView.
 */
package com.selrolia.all.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolia.all.ui.view.HelpDualImage;
import com.selrolia.all.ui.view.HelpItem;
import com.selrolia.all.ui.view.HelpItemType;
import com.selrolia.all.ui.view.HelpSections;
import com.selrolia.rus.R;

import java.util.List;

final class HelpExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Holds one prebuilt child per section, indexed by group position; getChildView indexes it
	 * directly, so its length must match getGroupCount.
	 */
	private View[] childViews;
	private LayoutInflater inflater;
	private HelpFragment fragment;
	private HelpSections sections;

	HelpExpandableAdapter(HelpFragment fragment, Context context) {
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(context);
		sections = HelpSections.createSections(context.getResources());

		this.childViews = new View[sections.getSections().size()];
		for (int i = 0; i < this.childViews.length; i++) {
			this.childViews[i] = buildChildView(i);
		}
	}

	@SuppressLint("InflateParams")
	private View buildChildView(int position) {
		// Inflated with no parent because the view is built before any list exists; the list
		// attaches it when getChildView returns it.
		View view = inflater.inflate(R.layout.layout_item_expandable_list_help_child, null, false);
		ViewGroup vgRoot = (ViewGroup) view.findViewById(R.id.itemHelpRoot);

		List<HelpItem> items = sections.getSections().get(position).getItems();
		for (HelpItem helpItem : items) {
			// For image items the text resource id field holds a drawable resource, which is
			// passed to setImageResource.
			if (HelpItemType.IMG == helpItem.getType()) {
				ImageView v = (ImageView) inflater.inflate(R.layout.layout_help_image, null, false);
				v.setImageResource(helpItem.getTextResId());
				vgRoot.addView(v);
			} else {
				// ATT, TITLE and TXT_CENTER get their own layouts; every other type, including
				// SPAN and DOUBLE_SPAN, uses layout_help_text.
				View v;
				if (HelpItemType.ATT == helpItem.getType()) {
					v = inflater.inflate(R.layout.layout_help_text_at, null, false);
				} else if (HelpItemType.TITLE == helpItem.getType()) {
					v = inflater.inflate(R.layout.layout_help_text_title, null, false);
				} else if (HelpItemType.SPAN == helpItem.getType()) {
					v = inflater.inflate(R.layout.layout_help_text, null, false);

					CharSequence from = fragment.getString(helpItem.getTextResId());
					SpannableString strSpannable = new SpannableString(from);
					((TextView)v.findViewById(R.id.tvHelpText)).setText(strSpannable);
					vgRoot.addView(v);
					// continue skips the shared setText and addView below, which would reset the
					// text from the resource id and add the view a second time.
					continue;
				} else if (HelpItemType.DOUBLE_SPAN == helpItem.getType()) {
					v = inflater.inflate(R.layout.layout_help_text, null, false);

					CharSequence from = fragment.getString(helpItem.getTextResId());
					SpannableString strSpannable = new SpannableString(from);
					Log.v("", "id begin " + helpItem.getTextResId() + " " + from + " " + strSpannable);

					HelpDualImage dualImage = helpItem.getDualImage();
					Log.v("", "id 1 " + helpItem.getTextResId() + " " +  dualImage.toString());

					((TextView)v.findViewById(R.id.tvHelpText)).setText(strSpannable);
					vgRoot.addView(v);
					continue;
				} else if (HelpItemType.TXT_CENTER == helpItem.getType()) {
					v = inflater.inflate(R.layout.layout_help_text_center, null, false);
				} else {
					v = inflater.inflate(R.layout.layout_help_text, null, false);
				}
				((TextView)v.findViewById(R.id.tvHelpText)).setText(helpItem.getTextResId());
				vgRoot.addView(v);
			}
		}
		return view;
	}

	@Override
	public final Object getChild(int i, int j) {
		return null;
	}

	@Override
	public final long getChildId(int i, int j) {
		return 0;
	}

	/**
	 * Ignores j and convertView because each group has a single child, the view built for it in
	 * the constructor.
	 */
	@Override
	public final View getChildView(int i, int j, boolean lastChild, View convertView, ViewGroup parent) {
		return this.childViews[i];
	}

	@Override
	public final int getChildrenCount(int i) {
		return 1;
	}

	@Override
	public final Object getGroup(int i) {
		return null;
	}

	@Override
	public final int getGroupCount() {
		return sections.getSections().size();
	}

	@Override
	public final long getGroupId(int i) {
		return 0;
	}

	/**
	 * Reuses convertView when given and always rewrites the title, so a reused header never shows
	 * another section's name.
	 */
	@Override
	public final View getGroupView(int i, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.layout_item_expandable_list_help_parent, parent, false);
		}
		String title = sections.getSections().get(i).getTitle();
		((TextView)view.findViewById(R.id.tvHelpItemName)).setText(title);
		return view;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int i, int j) {
		return false;
	}
}
