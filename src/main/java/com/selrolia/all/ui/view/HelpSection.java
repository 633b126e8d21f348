package com.selrolia.all.ui.view;

import java.util.List;

/**
 * One help group: its title and the ordered items shown under it.
 */
public final class HelpSection {
	private String title;
	private List<HelpItem> items;

	public HelpSection() {
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setItems(List<HelpItem> items) {
		this.items = items;
	}

	public final List<HelpItem> getItems() {
		return items;
	}
}
