/*
 * List-fragment counterpart of the base fragment setup. After the activity is created it stores
 * the hosting activity and the active user, and finds the optional loading, progress and message
 * views that the helpers toggle. It does not touch the activity's user info block.
 */
package com.selrolia.all.ui.fragments;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.ui.MainActivity;
import com.selrolia.rus.R;

public abstract class BaseListFragment extends ListFragment {
    protected UserProfile user = null;
    /**
     * Declared as Activity, but it is assigned from a cast to MainActivity, so the host must still
     * be a MainActivity.
     */
    public Activity activity;

    private View loadingBlock;
    private View progressBlock;
    private View messageBlock;

    final public void hideLoadingBlock() {
        if( loadingBlock != null ) {
            loadingBlock.setVisibility(View.GONE);
        }
    }

    /**
     * As in showProgressBlock of the plain base, a present blockLoading is taken to mean that the
     * other two views exist as well.
     */
    final protected void showProgressBlock() {
        if( loadingBlock != null ) {
            loadingBlock.setVisibility(View.VISIBLE);
            progressBlock.setVisibility(View.VISIBLE);
            messageBlock.setVisibility(View.GONE);
        }
    }

    final public void showMessageBlock() {
        if( progressBlock != null && messageBlock != null ) {
            progressBlock.setVisibility(View.GONE);
            messageBlock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		activity = (MainActivity) getActivity();
        user = SelroliaApp.getInstance().getActiveUser();
        View v = getView();
        loadingBlock = v.findViewById(R.id.blockLoading);
        progressBlock = v.findViewById(R.id.blockProgress);
        messageBlock = v.findViewById(R.id.blockMessage);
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
