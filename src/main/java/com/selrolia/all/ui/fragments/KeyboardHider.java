package com.selrolia.all.ui.fragments;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of the reminder name field; EditorDoneListener posts it on "Done".
 */
final class KeyboardHider implements Runnable {

	private EditorDoneListener listener;

	KeyboardHider(EditorDoneListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		InputMethodManager inputMethodManager = (InputMethodManager) listener.fragment.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null)
			inputMethodManager.hideSoftInputFromWindow(listener.fragment.nameEdit.getWindowToken(), 0);
	}
}
