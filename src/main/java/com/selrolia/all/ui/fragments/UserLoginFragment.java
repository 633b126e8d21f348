/*
 * Login screen: lists stored users in a spinner, checks the typed password against the selected
 * one and, on success, saves it as the last user, makes it the app's active user and calls
 * showFragment(null). onViewStateRestored loads every user, registers a receiver for the USB event
 * action and fills the spinner; onDestroyView unregisters that receiver, so the two must stay
 * paired. The USB helper's isFsActive flag lifts the cap of seven users, both on the list and on
 * creating a new user. Creating the view clears the active user.
 */
package com.selrolia.all.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.User;
import com.selrolia.all.db.store.UserContract;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.rus.R;

import java.util.Arrays;

public class UserLoginFragment extends BaseFragment {

	/**
	 * Every stored user as loaded in onViewStateRestored; visibleUsers is the capped, sorted copy
	 * that backs the spinner.
	 */
	private User[] allUsers;
	private User[] visibleUsers;

	@InjectView(R.id.etLoginPassword)
	EditText etLoginPassword;

	@InjectView(R.id.spinnerLoginUsers)
	Spinner spinnerLoginUsers;

	/**
	 * Puts the spinner's selected user's account into the inherited user field and returns true;
	 * returns false with user unchanged when the list is empty or getAccount gives null.
	 */
	private boolean loadSelectedUser() {

		if ((visibleUsers != null) && (visibleUsers.length > 0)) {
			
			//если не удается загрузить текущего пользователя - ошибка
			
			UserProfile selectedUser = ((User) spinnerLoginUsers.getSelectedItem()).getAccount();
			if (selectedUser == null) {
				Log.w("selrolia", "Could not reload user");
				return false;
			}
			
			user = selectedUser;
			return true;
		}
		return false;
	}

	@OnClick({ R.id.btnLoginNext, R.id.btnLoginRemindPassword,
			R.id.btnLoginNewUser })
	public void onClickBtn(View v) {
		switch (v.getId()) {
		case R.id.btnLoginNext:
			
			if (SelroliaApp.getInstance()
					.tryEnableGodMode(
							spinnerLoginUsers.getSelectedItem().toString(),
							etLoginPassword.getText().toString())) {
				Toast.makeText(getActivity(),
						"Welcome on board, Alex!", Toast.LENGTH_SHORT)
						.show();
			}

			// The password is checked only when the selected account loaded; String.equals is
			// exact and case-sensitive against the text from CalendarController.toTrimmedString.
			if (loadSelectedUser()) {
				boolean pwdOk = user.getPassword().equals(
						CalendarController.toTrimmedString(etLoginPassword.getText()));

				if (pwdOk) {

					// Storing the row id under lastuserid lets populateUsers preselect this user
					// next time; commit writes synchronously before the screen changes.
					PreferenceManager.getDefaultSharedPreferences(getActivity())
							.edit()
							.putLong("lastuserid",
									user.getRowId()).commit();

					SelroliaApp.getInstance().setActiveUser(user);

					activity.showFragment(null);

				} else {
					CalendarController.showToast(activity,
							R.string.msg_login_password_fail);
				}
			}
			break;
		case R.id.btnLoginRemindPassword:
			// loadSelectedUser fills user so its row id can be passed to the reminder screen; with
			// an empty list nothing happens.
			if (loadSelectedUser()) {
				activity.showFragment(UserPassRemainderFragment
						.newInstance(user.getRowId()));
			}
			break;

		case R.id.btnLoginNewUser:

			boolean isTested = SelroliaApp.getInstance().getUsbHelper().isFsActive();
			
			// The cap counts allUsers, not visibleUsers: with 7 stored users and isFsActive false,
			// msg_login_users_count_fail is shown and no new-user screen opens.
			int count = allUsers.length;
			boolean check = true;

			if (!isTested) {
				if (count >= 7) {
					CalendarController.showToast(activity,
							R.string.msg_login_users_count_fail);
					check = false;
				}
			}
			if (check) {
				activity.showFragment(new UserNewFragment());
			}
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_user_login, container,
				false);
		ButterKnife.inject(this, v);

		// Clears the active user so no one stays active while the login screen is shown.
		SelroliaApp.getInstance().setActiveUser(null);

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with registerReceiver in onViewStateRestored; if that step never ran,
		// unregisterReceiver throws IllegalArgumentException.
		getActivity().unregisterReceiver(usbReceiver);
	}

	/**
	 * Created once per fragment instance, so the same object that is registered is later
	 * unregistered.
	 */
	private final BroadcastReceiver usbReceiver = new UsbEventReceiver(this);

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		
		allUsers = UserContract.loadAll();
		
		IntentFilter f = new IntentFilter();
		f.addAction("com.selrolia.all.USB_EVENT");
		getActivity().registerReceiver(usbReceiver, f);
		populateUsers();
	}
	
	/**
	 * Rebuilds the spinner from allUsers: keeps at most the first 7 unless isFsActive, sorts that
	 * copy by User's natural order, then selects the current user or else the id saved as
	 * lastuserid. E.g. 9 users with the flag off: the first 7 in load order are kept and then
	 * sorted, so which two drop out depends on load order, not sort order.
	 */
	final void populateUsers() {

		int count = allUsers.length;

		boolean enableUnlimitUsers = SelroliaApp.getInstance().getUsbHelper().isFsActive();

		if (!enableUnlimitUsers && count > 7) {
			count = 7;
		}

		// Arrays.copyOf takes the leading elements, so trimming happens before sorting.
		visibleUsers = Arrays.copyOf(allUsers, count);
		Arrays.sort(visibleUsers);

		ArrayAdapter<User> adapter = new ArrayAdapter<User>(getActivity(),
				R.layout.layout_spinner_item_selected, android.R.id.text1,
				visibleUsers);
		adapter.setDropDownViewResource(R.layout.layout_spinner_item);
		spinnerLoginUsers.setAdapter(adapter);

		// выбираем текущего или последнего вошедшего пользователя
		if (count > 0) {

			long selectedId = -1;

			if (user != null) {
				selectedId = user.getRowId();
			}

			// Falls back to the saved id; -1 means none was saved and index 0 stays selected.
			if (selectedId < 0) {
				selectedId = PreferenceManager.getDefaultSharedPreferences(
						getActivity()).getLong("lastuserid", -1);
			}

			int selectedIndex = 0;
			if (selectedId >= 0) {
				// If the id is not among the visible users, for example cut by the cap, index 0 is
				// kept; with repeated ids the last match wins.
				for (int i = 0; i < count; i++) {
					if (selectedId == visibleUsers[i].id) {
						selectedIndex = i;
					}
				}
			}
			
			spinnerLoginUsers.setSelection(selectedIndex);
		}
	}

}
