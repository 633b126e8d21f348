/*
 * New-user screen: the Next button starts disabled and the agreement checkbox unchecked, with
 * EnableOnCheckedChangeListener given that button. createNewUser validates name, birthday and an
 * optional email, saves a new UserProfile and makes it the active user. onActivityCreated creates
 * that empty profile and the gender adapter, so it must run before any click reaches createNewUser
 * or onClickBirthDay. The birth date is chosen in a DatePickerFragment whose result goes to
 * BirthDateSetListener.
 */
package com.selrolia.all.ui.fragments;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.SelroliaApp;
import com.selrolia.all.alarm.NoOpClickListener;
import com.selrolia.all.db.store.UserContract;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.crypto.MailSender;
import com.selrolia.all.ui.fragments.utils.DatePickerFragment;
import com.selrolia.rus.R;

public class UserNewFragment extends BaseFragment {

	@InjectView(R.id.etNewUserFullName)
	EditText etNewUserFullName;

	@InjectView(R.id.spinnerNewUserGender)
	Spinner spinnerNewUserGender;

	@InjectView(R.id.cbAgree)
	CheckBox cbAgree;

	@InjectView(R.id.tvNewUserTitle)
	TextView tvNewUserTitle;

	@InjectView(R.id.txtAgreeLink)
	TextView txtAgreeLink;

	@InjectView(R.id.etNewUserBirthDay)
	TextView etNewUserBirthDay;

	@InjectView(R.id.etNewUserEmail)
	EditText etNewUserEmail;

	// показываем текст пользовательского соглашения
	void showAgreement() {
		// The agreement string resource is rendered as HTML; AlertDialog closes itself on the
		// positive button, so NoOpClickListener needs no dismiss.
		new AlertDialog.Builder(getActivity())
				.setMessage(Html.fromHtml(getString(R.string.newuser_argeement)))
				.setPositiveButton("OK", new NoOpClickListener()).create().show();
	}

	@OnClick(R.id.btnNewNext)
	public void createNewUser(View v) {
		// пытаемся создать нового юзера
		fullName = etNewUserFullName.getText().toString().trim();
		email = etNewUserEmail.getText().toString().trim();

		boolean  isEmailOk = false;

		if (fullName.isEmpty()) {
			CalendarController.showToast(activity, R.string.msg_new_user_name_empty);
		} else if (UserContract.findIdByName(fullName) > 0) {
			CalendarController.showToast(activity, R.string.msg_new_user_name_exists);
		} else if (TextUtils.isEmpty(etNewUserBirthDay.getText())) {
			CalendarController.showToast(activity, R.string.msg_new_user_birthday_need);
		} else if (email.isEmpty()) {
			// An empty email is allowed and stored as null under ml.
			isEmailOk = true;
			email = null;
		} else {
			//валидация емейла
			
			email = MailSender.validateEmail(email);
			if (email == null) {
				CalendarController.showToast(activity, R.string.msg_new_user_email_not_valid);
			} else {
				isEmailOk = true;
			}
		}

		if (isEmailOk) {
			newUser.setName(fullName);
			newUser.putValue("ml", email);
			
			newUser.setSex(spinnerNewUserGender.getSelectedItemPosition());
			newUser.save();
			
			SelroliaApp.getInstance().setActiveUser(newUser);
			
			activity.showFragment(null);
		}
	}

	private String fullName;
	private String email;
	/**
	 * Created empty in onActivityCreated; onClickBirthDay reads its birth date and createNewUser
	 * fills and saves it.
	 */
	UserProfile newUser;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		//если нет записей в таблице значит это самый первый и главный пользователь, для него свои надписи

		boolean isFirst = UserContract.getUserCount() == 0;
		tvNewUserTitle
				.setText(isFirst ? R.string.title_new_user_1
						: R.string.title_new_user_2);

		newUser = new UserProfile();

		String[] gender = getResources().getStringArray(R.array.gender);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.layout_spinner_item_selected, android.R.id.text1,
				gender);
		adapter.setDropDownViewResource(R.layout.layout_spinner_item);
		spinnerNewUserGender.setAdapter(adapter);
	}

	@OnClick({ R.id.vgNewUserBirthDay })
	public void onClickBirthDay(View v) {
		// The picker starts from newUser's current birth date.
		DatePickerFragment fragment = DatePickerFragment.newInstance(newUser
				.getBirthDate());
		fragment.setOnDateSetListener(new BirthDateSetListener(this));
		fragment.show(getFragmentManager().beginTransaction(), "dialog_birthDay");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_user_new, container, false);
		ButterKnife.inject(this, v);

		// Clears the active user so no one is active while registering a new one.
		SelroliaApp.getInstance().setActiveUser(null);

		// ORs in the underline flag, keeping the paint flags already set.
		txtAgreeLink.setPaintFlags(txtAgreeLink.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		txtAgreeLink.setOnClickListener(new AgreementLinkClickListener(this));

		View btn = v.findViewById(R.id.btnNewNext);
		// Disabling here, together with unchecking cbAgree, makes Next start unusable on every new
		// view.
		btn.setEnabled(false);
		cbAgree.setChecked(false);
		cbAgree.setOnCheckedChangeListener(new EnableOnCheckedChangeListener(
				this, btn));
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
