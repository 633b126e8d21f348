/*
 * After each edit of the name field, stores a non-empty name on the edited user and hides the name
 * error; an empty name shows the error and leaves the user's previous name in place.
 */
package com.selrolia.all.ui.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class UserNameWatcher implements TextWatcher {
	
	private UserEditFragment fragment;

	UserNameWatcher(UserEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
				String name = s.toString();
				// TextUtils.isEmpty checks length only, so a name of just spaces is accepted and
				// stored.
				if (!TextUtils.isEmpty(name)) {
					fragment.user.setName(name);
					fragment.vgSettingsUserNameError.setVisibility(View.GONE);
				} else {
					fragment.vgSettingsUserNameError.setVisibility(View.VISIBLE);
				}
			}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	
	}
}
