/*
 * Holds one user record, made of a row id, a name and a JSON object of attributes, and moves it to
 * and from storage through UserContract. load fills every field from the first row of a query by
 * id, and the setters and putValue edit the name and JSON in memory. save writes them back with an
 * upsert and keeps the returned row id. originalName and savedJson remember what load last read so
 * that save can leave out values that did not change, and the getters read the JSON with defaults,
 * so missing keys give 0 or an empty string.
 */
package com.selrolia.all.db.store;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.SelroliaApp;
import com.selrolia.all.crypto.MailSender;

import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserProfile
{
	private long rowId;
	private String name, originalName, savedJson;
	private JSONObject json;

	public UserProfile()
	{
		// -1 marks a profile that has no stored row yet.
		rowId = -1;
		json = new JSONObject();
		// 18 * 31536000000L is 18 years of 365 days in milliseconds, ignoring leap days.
		try
		{
			//дата рождения - 18 лет назад от текущей даты
			json.put("bd", System.currentTimeMillis() - (18 * 31536000000L));
		}
		catch (JSONException ignore) { }
		originalName = "";
		name = "";
		// Nothing is stored yet, so the first save() stores the JSON even if no value has changed.
		savedJson = null;
	}// ctor()

	public UserProfile save()
	{
		// A profile whose json was cleared by a failed load is never written.
		if (json == null) return this;
		String name = this.name,
			jsonStr = json.toString();
		// Null tells upsert to leave that part out. The name is left out when it matches the
		// loaded one or is blank after trimming, and the JSON when its text equals what load last
		// read.
		if (name.equals(originalName) || name.isEmpty()) name = null;
		if (jsonStr.equals(savedJson)) jsonStr = null;
		// Keeping the returned id lets a later save target the same row instead of passing -1
		// again.
		rowId = UserContract.upsert(rowId, name, jsonStr);
		return this;
	}// save()

	public UserProfile setName(CharSequence newName) {
		name = CalendarController.toTrimmedString(newName);
		return this; }

	public UserProfile setSex(int sex)
	{
		// Any non-zero value is stored as 1, so the key only ever holds 0 or 1.
		return putValue("sx", sex == 0 ? 0 : 1);
	}

	public UserProfile setRecoveryEmail(CharSequence email)
	{
		return
			putValue("pwe", MailSender.validateEmail(email.toString()));
	}

	public UserProfile setBirthDate(int year, int month, int day)
	{
		// Calendar months are zero-based, so March is 2; the time of day is fixed at 12:00 local
		// time.
		long birthdate =
			new GregorianCalendar(year, month, day, 12, 0, 0)
				.getTimeInMillis();
		return putValue("bd", birthdate);
	}// setBirthDate()

	public UserProfile putValue(String name, Object value)
	{
		// Text is trimmed and an empty result becomes null. JSONObject.put with a null value
		// removes the key, so blanking a field deletes it instead of storing an empty string.
		if (value != null &&
			value instanceof CharSequence)
		{
			value = CalendarController.toTrimmedString((CharSequence)value);
			if (((String)value).isEmpty())
				value = null;
		}
		// A JSONException, for example from a NaN or infinite double, is swallowed and leaves the
		// object unchanged.
		try { json.put(name, value); }
		catch (JSONException ignoreEx) { }
		return this;
	}// putValue()

	public boolean load(long id)
	{
		// A null cursor is thrown as an error, unlike an empty result, which only makes load
		// return false.
		Cursor cursor = UserContract.queryById(id);
		if (cursor == null)
		{
			throw new IllegalStateException(
				"null cursor for " + id);
		}
		boolean isOk = true;
		try
		{
			if (cursor.moveToFirst())
			{
				// Columns are read by position (0 row id, 1 name, 2 JSON text), so the query must
				// select them in this order.
				rowId = cursor.getLong(0);
				name = cursor.getString(1);
				savedJson = cursor.getString(2);
				try { json = new JSONObject(savedJson); }
				catch (JSONException ex)
				{
					Log.wtf("selrolia", "BAD JSON=" + savedJson, ex);
					isOk = false;
					// An unparsable record is removed together with its measurements, so the same
					// broken row is not loaded again.
					UserContract.deleteUser(id);
					MeasurementContract.deleteByUser(id);
				}
			}
			else {
				Log.w("selrolia", "user not found(empty cursor): " + id);
				isOk = false;
			}
		}
		catch (Exception ex) {
			Log.wtf("selrolia", "@ reload(" + id + ")", ex);
			isOk = false;
		}
		// Every exception inside the try is caught above, so the cursor is closed on each path.
		cursor.close();
		if (!isOk) {
			// A failed load clears every field, including json. After that, save does nothing and
			// the JSON getters throw NullPointerException, so callers must check the result first.
			rowId = -1; name = null; json = null; originalName = null; savedJson = null;
		}
		else {
			// Recording the loaded state here is what lets save skip unchanged values.
			originalName = name;
			savedJson = json.toString();
		}
		return isOk;
	}// load()

	@Override
	public String toString() {
		return "[user " + rowId + " \"" + name + "\" " + json + "]";
	}

	//Getters

	public long getRowId() {
		return rowId; }

	public String getName() {
		return name; }

	public String getPassword() {
		return json.optString("pw", ""); }

	public String getRecoveryEmail() {
		return json.optString("pwe", ""); }

	public long getBirthDate() {
		return json.optLong("bd", 0); }

	public String getBirthDateText()
	{
		java.text.DateFormat df =
			DateFormat.getMediumDateFormat(SelroliaApp.getInstance());
		return df.format(
			new Date(getBirthDate()));
	}// getBirthDateText()

	public int getSex() {
		return json.optInt("sx", 0); }

	public String[] getMailingLists() {
		// An absent or empty "ml" value still yields a one-element array holding an empty string,
		// because splitting "" returns [""].
		return
			json.optString("ml", "").split(",");
	}

	public int getAge()
	{
		long now, diff, years;
		now = System.currentTimeMillis();
		diff = (now - getBirthDate());
		//diff мс.
		// one year counted as 365 days and 6 hours
		years = (diff / (1000L * 60 * 60 * (24 * 365 + 6)));
		// Integer division truncates: a difference of 8765 hours gives 0 and 8766 hours gives 1,
		// and a future birth date gives a negative count, which is clamped to 0.
		return (int)(years < 1 ? 0 : years);
	}// getAge()

	public void deleteUser()
	{
		// The preference key is the row id in hex plus a fixed suffix, so row 26 gives
		// "1a_lhthts". commit writes synchronously, before the row itself is deleted.
		String prefsName = Long.toHexString(rowId) + "_lhthts";
		CalendarController.getPreferences().edit()
			.remove(prefsName).commit();
		UserContract.deleteUser(rowId);
	}// deleteUser()

	public Measurement getLatestMeasurement()
	{
		// Looks up by the current row id, which is -1 for an unsaved profile or one whose load
		// failed.
		return MeasurementContract.findLatest(rowId);
	}

}
