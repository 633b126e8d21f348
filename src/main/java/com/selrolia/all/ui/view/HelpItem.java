/*
 * One entry of a help section: a display type, a string or drawable resource id, and an optional
 * dual image. The package-private constructors are called from the static tables in HelpSections.
 */
package com.selrolia.all.ui.view;

public final class HelpItem {
	private HelpDualImage dualImage;
	private int textResId;
	private HelpItemType type;

	HelpItem(HelpItemType type, int textResId) {
		this.type = HelpItemType.TXT;

		this.type = type;
		this.textResId = textResId;
	}

	HelpItem(HelpItemType type, int textResId, HelpImage img0, HelpDualImage dualImage) {
		this.type = HelpItemType.TXT;
		this.type = type;
		this.textResId = textResId;
		this.dualImage = dualImage;
	}

	public final HelpItemType getType() {
		return type;
	}

	public final int getTextResId() {
		return textResId;
	}

	/**
	 * Null for items built with the two-argument constructor and for SPAN items, which pass null
	 * here.
	 */
	public final HelpDualImage getDualImage() {
		return dualImage;
	}
}
