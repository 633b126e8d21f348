/*
 * Passes clicks to MainFragment.onClickInfoIcons with the clicked view, the same target the energy
 * icon listener uses.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

final class HumanIconClickListener implements View.OnClickListener {
	private final MainFragment fragment;

	HumanIconClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.onClickInfoIcons(v);
	}
}
