/*
 * Common base for the app's fragments. Once the activity exists, it caches that activity as
 * MainActivity and loads the active user profile from the application. It then shows or hides the
 * activity's user info block and looks up three optional status views. The show and hide helpers
 * toggle those views and do nothing while the views are absent, so they only take effect after
 * onActivityCreated has run.
 */
package com.selrolia.all.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.ui.MainActivity;
import com.selrolia.rus.R;

public abstract class BaseFragment extends Fragment {
    protected UserProfile user;
    private View loadingBlock;
    private View progressBlock;
    private View messageBlock;

    public MainActivity activity;

    final protected void showMessage(String userName, String userMessage) {
        activity.setUserInfo(userName,userMessage);
    }

    final protected void hideLoadingBlock() {
        if (loadingBlock != null) {
            loadingBlock.setVisibility(View.GONE);
        }
    }

    final protected void showLoadingBlock() {
        if (loadingBlock != null) {
            loadingBlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only loadingBlock is checked, so a layout that has blockLoading must also have blockProgress
     * and blockMessage.
     */
    final protected void showProgressBlock() {
        if (loadingBlock != null) {
            loadingBlock.setVisibility(View.VISIBLE);
            progressBlock.setVisibility(View.VISIBLE);
            messageBlock.setVisibility(View.GONE);
        }
    }

    final protected void showMessageBlock() {
        if (progressBlock != null && messageBlock != null) {
            progressBlock.setVisibility(View.GONE);
            messageBlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing by default; subclasses override it to handle the given button id.
     */
    public void onTabAction(int buttonId) {
        /* stub */
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		// The cast requires the hosting activity to be a MainActivity; any other host throws
		// ClassCastException.
		activity = (MainActivity) getActivity();
        user = SelroliaApp.getInstance().getActiveUser();
        if (user != null) {
            showMessage(user.getName(), "");
            activity.showUserInfoBlock();
        } else
            activity.hideUserInfoBlock();

        // getView must not return null here, so each subclass must return a view from
        // onCreateView.
        View view = getView();
        loadingBlock = view.findViewById(R.id.blockLoading);
        progressBlock = view.findViewById(R.id.blockProgress);
        messageBlock = view.findViewById(R.id.blockMessage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }
}
