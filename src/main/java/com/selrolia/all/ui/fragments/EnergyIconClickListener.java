/*
 * Passes every click on the view it is attached to on to MainFragment.onClickInfoIcons, along with
 * the clicked view.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

final class EnergyIconClickListener implements View.OnClickListener {
	private final MainFragment fragment;

	EnergyIconClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.onClickInfoIcons(v);
	}
}
