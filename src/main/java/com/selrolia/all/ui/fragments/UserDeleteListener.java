/*
 * On confirmation, deletes the edited user, clears the app's active user, calls the activity's
 * showFragment with null and hides this fragment's view.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.ui.fragments.dialog.ConfirmListener;

final class UserDeleteListener implements ConfirmListener {
	
	private UserEditFragment fragment;

	UserDeleteListener(UserEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onConfirm() {
		fragment.user.deleteUser();
		SelroliaApp.getInstance().setActiveUser(null);

		fragment.activity.showFragment(null);
		// getView() is used without a check, so this must run while the fragment's view exists.
		fragment.getView().setVisibility(View.INVISIBLE);
	}
	
}
