/*
 * Reacts to the soft keyboard's Done action by posting a KeyboardHider, built from this listener,
 * onto the alarms fragment's time picker, so it runs on a later UI-thread pass.
 */
package com.selrolia.all.ui.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorDoneListener implements TextView.OnEditorActionListener {

	AlarmsFragment fragment;
	
	EditorDoneListener(AlarmsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (EditorInfo.IME_ACTION_DONE == actionId) {
			KeyboardHider keyboardHider = new KeyboardHider(this);
			fragment.timePicker.post(keyboardHider);
		}
		// Returning false leaves the event unconsumed, so the default editor handling still runs
		// after the hider is posted.
		return false;
	}

}
