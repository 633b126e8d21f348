/*
 * Scrolls the user edit screen's scroll view to its bottom; as a Runnable it can be posted to run
 * after the current layout pass.
 */
package com.selrolia.all.ui.fragments;

import android.widget.ScrollView;

final class ScrollToBottomTask implements Runnable {
	
	private UserEditFragment fragment;

	ScrollToBottomTask(UserEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.scrollSettingsUser.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
