/*
 * Binds each reminder row of a cursor to a list item. For each row it builds a Reminder from the
 * current cursor position, colours seven day labels from the reminder's weekday mask, and fills in
 * the name and time. It then sets up the checkbox icon and the remove button according to the
 * static AlarmsFragment.state. The click listeners it creates keep this adapter and read its
 * package-visible context and fragment fields, so those fields must stay set for as long as rows
 * can be clicked.
 */
package com.selrolia.all.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrolia.all.alarm.WeekdayMask;
import com.selrolia.all.db.store.Reminder;
import com.selrolia.rus.R;

public final class AlarmsCursorAdapter extends CursorAdapter {
	Context context;
	AlarmsFragment fragment;
	private LayoutInflater inflater;
	
	public AlarmsCursorAdapter(AlarmsFragment fragment, Context context, Cursor cursor, int flags) {
		// The cursor and flags arguments are not passed on, so the adapter starts with no cursor
		// and flags 0.
		super(context, null, 0);
		this.fragment = fragment;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		Reminder r = new Reminder(cursor);

		TextView tvAlarmsName = (TextView) view.findViewById(R.id.tvAlarmsName);
		TextView tvAlarmsTime = (TextView) view.findViewById(R.id.tvAlarmsTime);
		LinearLayout layoutInfo = (LinearLayout) view.findViewById(R.id.infoLinear);

		// Вывод дней недели
		int week = r.getDays();
		// Indexes 0 through 6 are read below, so the array must hold at least seven entries.
		// Element i picks the colour of label tvDay i: true gives the title colour and false gives
		// black.
		boolean weekdays[] = new WeekdayMask(week).toBooleanArray();
		int colorTitle = this.context.getResources().getColor(R.color.title_lables);
		int colorNormal = this.context.getResources().getColor(R.color.black);

		TextView tv = (TextView) view.findViewById(R.id.tvDay0);
		if (weekdays[0])
			tv.setTextColor(colorTitle);
		else
			tv.setTextColor(colorNormal);

		tv = (TextView) view.findViewById(R.id.tvDay1);
		if (weekdays[1])
			tv.setTextColor(colorTitle);
		else
			tv.setTextColor(colorNormal);

		tv = (TextView) view.findViewById(R.id.tvDay2);
		if (weekdays[2])
			tv.setTextColor(colorTitle);
		else
			tv.setTextColor(colorNormal);

		tv = (TextView) view.findViewById(R.id.tvDay3);
		if (weekdays[3])
			tv.setTextColor(colorTitle);
		else
			tv.setTextColor(colorNormal);

		tv = (TextView) view.findViewById(R.id.tvDay4);
		if (weekdays[4])
			tv.setTextColor(colorTitle);
		else
			tv.setTextColor(colorNormal);

		tv = (TextView) view.findViewById(R.id.tvDay5);
		if (weekdays[5])
			tv.setTextColor(colorTitle);
		else
			tv.setTextColor(colorNormal);

		tv = (TextView) view.findViewById(R.id.tvDay6);
		if (weekdays[6])
			tv.setTextColor(colorTitle);
		else
			tv.setTextColor(colorNormal);

		ImageView iv = (ImageView) view.findViewById(R.id.ivAlarmsIcon);

		tvAlarmsName.setText(r.getName());
		tvAlarmsTime.setText(r.getTime());
		Button btnRemoveReminder = (Button) view.findViewById(R.id.btnRemoveReminder);

		boolean isActive = r.isActive();

		// Every branch sets the remove button's visibility and the icon's click listener, because
		// list item views are reused for other rows and would otherwise keep settings from an
		// earlier reminder.
		switch (AlarmsFragment.state) {
			case  SELECTED_STATE: {
				btnRemoveReminder.setVisibility(View.INVISIBLE);
				if (isActive) {
					iv.setBackgroundResource(R.drawable.ic_checkbox_checked);
					iv.setOnClickListener(new AlarmCheckOnClickListener(this, r));
				} else {
					iv.setBackgroundResource(R.drawable.ic_checkbox_normal);
					iv.setOnClickListener(new AlarmUncheckOnClickListener(this, r));
				}
				break;
			}
			// In deletion mode the checkbox shows a disabled image and ignores clicks, while the
			// remove button deletes this row's reminder.
			case DELETED_STATE: {
				btnRemoveReminder.setVisibility(View.VISIBLE);
				btnRemoveReminder.setOnClickListener(new AlarmRemoveClickListener(this, r));
				if (isActive) {
					iv.setBackgroundResource(R.drawable.ic_checkbox_checked_disabled);
					iv.setOnClickListener(null);
				} else {
					iv.setBackgroundResource(R.drawable.ic_checkbox_unchecked_disabled);
					iv.setOnClickListener(null);
				}
				break;
			}
			// Any other state, such as CREATED_STATE, hides the remove button and drops both click
			// listeners; the icon image is left as the view last had it.
			default:
				btnRemoveReminder.setVisibility(View.INVISIBLE);
				btnRemoveReminder.setOnClickListener(null);
				iv.setOnClickListener(null);
		}

		// In every state the info area gets a listener that holds the Reminder created for this
		// bind.
		layoutInfo.setOnClickListener(new AlarmItemClickListener(this, r));
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The view is inflated without attaching it to parent, because the list view adds the row
		// itself.
		return inflater.inflate(R.layout.item_list_reminder, parent, false);
	}
}
