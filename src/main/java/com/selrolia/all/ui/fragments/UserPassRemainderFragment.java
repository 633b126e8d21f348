/*
 * Password reminder screen: newInstance stores the user's row id in the arguments,
 * onActivityCreated loads that profile into the inherited user field, and the button sends it
 * through MailSender. If loading fails, user becomes null and the button does nothing.
 */
package com.selrolia.all.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.crypto.MailSender;
import com.selrolia.rus.R;

public class UserPassRemainderFragment extends BaseFragment {
	
	public static UserPassRemainderFragment newInstance(long humanId) {
		UserPassRemainderFragment f = new UserPassRemainderFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("arg_human_id", humanId);
		f.setArguments(bundle);
		return f;
	}
	
	@OnClick(R.id.btnRemPassNext)
	public void onClickBtn(View v) {
		if (user != null) {
			new MailSender(user)
					.send(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_user_pass_remainder,
				container, false);
		ButterKnife.inject(this, v);
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The active user is cleared before super.onActivityCreated, so the base class runs with
		// no active user.
		SelroliaApp.getInstance().setActiveUser(null);
		super.onActivityCreated(savedInstanceState);
		
		user = new UserProfile();

		// The id comes only from the argument bundle set in newInstance, so the fragment must be
		// created through newInstance.
		long humanId = getArguments().getLong("arg_human_id");
		
		if (!user.load(humanId)) {
			user = null;
		}
	}

}
