/*
 * Re-checks the watched text after each edit, but only while the password field holds text. With
 * an empty password, any text counts as valid and the error group is hidden.
 */
package com.selrolia.all.ui.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class RecoveryEmailWatcher implements TextWatcher {
	
	private UserEditFragment fragment;

	RecoveryEmailWatcher(UserEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
				String email = s.toString();
				// TextUtils.isEmpty treats null and zero-length text alike, so both take the else
				// branch.
				if (!TextUtils.isEmpty(fragment.etSettingsUserPassword.getText())) {
					UserEditFragment.validateEmail(fragment, email);
				} else {
					fragment.vgSettingsUserEmailError.setVisibility(View.GONE);
					UserEditFragment.markEmailValid(fragment, true);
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
