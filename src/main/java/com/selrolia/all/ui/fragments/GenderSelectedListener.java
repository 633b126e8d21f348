/*
 * Copies the gender spinner's selected position straight into the edited user's sex value, so the
 * stored value is the item index, 0 for the first entry.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

final class GenderSelectedListener implements AdapterView.OnItemSelectedListener {

	private UserEditFragment fragment;

	GenderSelectedListener(UserEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parentView,
			View selectedItemView, int position, long id) {
		fragment.user.setSex(position);
	}

	/**
	 * A cleared selection changes nothing; the user keeps the last chosen index.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parentView) {

	}

}
