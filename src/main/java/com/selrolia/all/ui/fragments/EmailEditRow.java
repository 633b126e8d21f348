/*
 * Controls one email row on the user edit screen. The text field holds the address, the checkbox
 * marks whether it counts as checked, and the delete button hides the row and removes it from the
 * fragment's emailEntries. Stored strings carry a leading "!" for an unchecked address: the
 * constructor strips it when loading, and getEmail adds it back when the box is unticked.
 */
package com.selrolia.all.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.crypto.MailSender;
import com.selrolia.rus.R;

final class EmailEditRow implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private UserEditFragment fragment;
	private EditText emailText;
	private CheckBox checkBox;
	private ImageButton deleteButton;
	
	private View rootView;
	/**
	 * Stays true only while the loaded valid address has not been changed through the checkbox;
	 * while it holds, afterTextChanged re-ticks the box after edits that remain valid.
	 */
	private boolean wasValid;

    EmailEditRow(UserEditFragment f, View view, String emailString) {
    	fragment = f;
    	rootView = view;
    	emailText = (EditText) rootView.findViewById(R.id.etItemEmail);
    	checkBox = (CheckBox) rootView.findViewById(R.id.checkBoxItemEmail);
    	deleteButton = (ImageButton) rootView.findViewById(R.id.btnItemEmalDelete);

        boolean valid = false;

    	// a leading "!" marks an address that is stored but not checked
    	if(emailString.startsWith("!")) {
    		emailString = emailString.substring(1);
    		valid = false;
    	} else if(MailSender.validateEmail(emailString) != null) {
    		valid = true;
    	}
    	wasValid = valid;
    	
    	emailText.setText(emailString);
    	emailText.addTextChangedListener(this);
    	checkBox.setChecked(valid);
    	checkBox.setOnCheckedChangeListener(this);
    	deleteButton.setOnClickListener(this);

        rootView.setVisibility(View.VISIBLE);
    }

    final String getEmail() {
    	String val = null;
    	String email;

		if(emailText.getVisibility() == View.VISIBLE) {
			email = emailText.getText().toString().trim();
			
			if(email.isEmpty()) {
				checkBox.setChecked(false);
			} else {
				if(MailSender.validateEmail(email) == null) {
					checkBox.setChecked(false);
				}
				
				if(checkBox.isChecked()) {
					val = email;
				} else {
					val = "!" + email;
				}
			}
		}

		return val;
    }
	
	@Override
	public final void afterTextChanged(Editable s) {
		// Text changes can only re-tick the box, never untick it; getEmail does the unticking when
		// the value is read.
		if(wasValid && MailSender.validateEmail(s.toString()) != null) {
			checkBox.setChecked(true);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any change of the box clears wasValid, including a change made by setChecked elsewhere
		// in this class.
		wasValid = false;
		
		if(isChecked) {
			String text = emailText.getText().toString();
			
			if(MailSender.validateEmail(text) == null) {
				CalendarController.showToast(fragment.activity, R.string.msg_settings_user_email_not_valid);
				// Unticking here calls this listener again with false, which only clears wasValid
				// once more.
				checkBox.setChecked(false);
			}
		}
	}

	@Override
	public final void onClick(View v) {
		rootView.setVisibility(View.GONE);

        // A null array counts as empty, and only the first slot that holds this row is cleared.
        final int length = fragment.emailEntries == null ? 0 : fragment.emailEntries.length;

		for(int i = 0; i < length; ++i) {
			if(fragment.emailEntries[i] == this) {
				fragment.emailEntries[i] = null;
				break;
			}
		}
		
		// The add button is shown again so that a new row can take the place of the removed one.
		fragment.btnSettingsUserEmailsAdd.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
