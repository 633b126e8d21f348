/*
 * Builds the help screen's content. A static initializer fills six lists of HelpItem, one per
 * group, and stores them in a table under group index 0 to 5, next to an array of six group-title
 * string ids. createSections walks the title array, resolves each title through the given
 * Resources, pairs it with the list stored under the same index, and appends a HelpSection to a
 * lazily created list. The item lists are built once per class load, while titles are resolved on
 * every call.
 */
package com.selrolia.all.ui.view;

import android.content.res.Resources;

import com.selrolia.rus.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class HelpSections {

	/**
	 * Index i holds the title string id of group i; its length of six sets how many sections
	 * createSections makes.
	 */
	private static final int[] groupTitleIds;
	/**
	 * Raw table from an autoboxed Integer group index to that group's List of HelpItem. Its keys
	 * must match positions in groupTitleIds, or the lookup for a section returns null items.
	 */
	private static final Hashtable itemsByGroup;

	/**
	 * Created on the first call to getSections and only assigned there.
	 */
	private List<HelpSection> sections;

	static {
		groupTitleIds = (new int[]{R.string.group_1, R.string.group_2, R.string.group_3, R.string.group_4, R.string.group_5, R.string.group_6});
		itemsByGroup = (new Hashtable());

		// The items variable is reused, but each group gets a fresh ArrayList before it is stored,
		// so no two keys hold the same list.
		List items = new ArrayList();
		items.add(new HelpItem(HelpItemType.ATT, R.string.gr_1_att_1));
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_1_txt_1));
		itemsByGroup.put(0, items);

		items = new ArrayList();
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_2_txt_1));
		items.add(new HelpItem(HelpItemType.ATT, R.string.gr_2_att_1));
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_2_txt_2));
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_2_txt_3));
		items.add(new HelpItem(HelpItemType.ATT, R.string.gr_2_att_2));
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_2_txt_4));
		items.add(new HelpItem(HelpItemType.ATT, R.string.gr_2_att_3));
		// IMG items carry a drawable id in the text-id slot rather than a string id.
		items.add(new HelpItem(HelpItemType.IMG, R.drawable.ic_help_instruction));
		items.add(new HelpItem(HelpItemType.TXT_CENTER, R.string.gr_2_txt_5));
		itemsByGroup.put(1, items);

		items = new ArrayList();
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_3_txt_1));
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_3_txt_2));
		// SPAN items pass one HelpImage and a null dual image; the index argument is an R.integer
		// resource id, not the resolved integer.
		items.add(new HelpItem(HelpItemType.SPAN, R.string.gr_3_txt_3,
				new HelpImage(R.integer.index_firts_image_in_help_help, R.drawable.home_norm), null));
		items.add(new HelpItem(HelpItemType.ATT, R.string.gr_3_att_1));
		itemsByGroup.put(2, items);

		items = new ArrayList();
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_4_txt_1));
		// DOUBLE_SPAN items pass null for the single image and put both images in one
		// HelpDualImage, which getDualImage later returns.
		items.add(new HelpItem(HelpItemType.DOUBLE_SPAN, R.string.gr_4_txt_2, null,
				new HelpDualImage(R.integer.index_second_image_in_help_help, R.drawable.ic_human_help,
						R.integer.index_third_image_in_help_help, R.drawable.ic_energy_help)));
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_4_txt_15));
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_4_txt_16));
		items.add(new HelpItem(HelpItemType.SPAN, R.string.gr_4_txt_17,
				new HelpImage(R.integer.index_fourth_image_in_help_help, R.drawable.grafik_norm), null));
		items.add(new HelpItem(HelpItemType.TITLE, R.string.gr_4_title_1));
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_4_txt_9));
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_4_txt_10));
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_4_txt_18));
		items.add(new HelpItem(HelpItemType.TITLE, R.string.gr_4_title_2));
		items.add(new HelpItem(HelpItemType.SPAN, R.string.gr_4_txt_12,
				new HelpImage(R.integer.index_fifth_image_in_help_help, R.drawable.ic_calendar_reg_normal_help), null));
		items.add(new HelpItem(HelpItemType.TITLE, R.string.gr_4_title_3));
		items.add(new HelpItem(HelpItemType.DOUBLE_SPAN, R.string.gr_4_txt_13, null,
				new HelpDualImage(R.integer.index_sixth_image_in_help_help, R.drawable.ic_human_help,
						R.integer.index_seventh_image_in_help_help, R.drawable.ic_energy_help)));
		itemsByGroup.put(3, items);

		items = new ArrayList();
		items.add(new HelpItem(HelpItemType.TITLE, R.string.gr_5_txt_1));
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_5_txt_2));
		items.add(new HelpItem(HelpItemType.TITLE, R.string.gr_5_txt_3));
		items.add(new HelpItem(HelpItemType.SPAN, R.string.gr_5_txt_4,
				new HelpImage(R.integer.index_eight_image_in_help_help, R.drawable.settings_norm), null));
		items.add(new HelpItem(HelpItemType.ATT, R.string.gr_5_att_1));
		items.add(new HelpItem(HelpItemType.TITLE, R.string.gr_5_title_1));
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_5_txt_5));
		items.add(new HelpItem(HelpItemType.TITLE, R.string.gr_5_title_2));
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_5_txt_6));
		itemsByGroup.put(4, items);

		items = new ArrayList();
		items.add(new HelpItem(HelpItemType.TXT, R.string.gr_6_txt_1));
		items.add(new HelpItem(HelpItemType.ATT, R.string.gr_6_att_1));
		itemsByGroup.put(5, items);
	}


	/**
	 * Titles are looked up at call time, so they follow the current configuration of the Resources
	 * passed in; getString throws if a title id cannot be resolved.
	 */
	public static HelpSections createSections(Resources resources) {
		HelpSections sections = new HelpSections();

		for (int i = 0; i < groupTitleIds.length; i++) {
			HelpSection section = new HelpSection();
			section.setTitle(resources.getString(groupTitleIds[i]));
			// Raw cast of the table lookup; for i from 0 to 5 it finds the list stored in the
			// static block.
			section.setItems((List)itemsByGroup.get(i));

			// Going through getSections makes the list exist on the first pass of the loop.
			sections.getSections().add(section);
		}

		return sections;
	}

	/**
	 * Because of the lazy creation, a freshly constructed instance returns an empty list rather
	 * than null.
	 */
	public final List<HelpSection> getSections() {
		if (sections == null)
			sections = new ArrayList();

		return sections;
	}
}
