package com.selrolia.all.ui.fragments;

/**
 * What the reminders screen shows: the list, the list with remove buttons, or the form for a new
 * or an edited reminder.
 */
public enum AlarmState {
	SELECTED_STATE,
	DELETED_STATE,
	CREATED_STATE,
	EDITED_STATE;
}
