/*
 * After each password edit, re-checks the email field through UserEditFragment.validateEmail and
 * shows the email error group only when a password is present and the email is not valid. An empty
 * password hides the error whatever the email check gave.
 */
package com.selrolia.all.ui.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class PasswordWatcher implements TextWatcher {
	
	private UserEditFragment fragment;

	PasswordWatcher(UserEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
				String password = s.toString();
				// Validation runs first so fragment.emailValid reflects the current email text
				// before it is read below.
				UserEditFragment.validateEmail(fragment, fragment.etSettingsUserEmail.getText().toString());
				if (!TextUtils.isEmpty(password)) {	
					if (!fragment.emailValid && !TextUtils.isEmpty(password)) {
						fragment.vgSettingsUserEmailError.setVisibility(View.VISIBLE);
					} else {
						fragment.vgSettingsUserEmailError.setVisibility(View.GONE);
					}
				} else {
					fragment.vgSettingsUserEmailError.setVisibility(View.GONE);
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
