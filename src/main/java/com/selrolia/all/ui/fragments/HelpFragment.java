/*
 * Inflates the help layout in onCreateView and fills its expandable list in onActivityCreated.
 * This order is needed because the lookup goes through getView(), which is the view onCreateView
 * returned.
 */
package com.selrolia.all.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.selrolia.rus.R;

/**
 * Help screen: the help sections as an expandable list. It may be opened without a login.
 */
public class HelpFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the framework adds the returned view to container itself.
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If the layout lacks lvHelpSections, findViewById gives null and setAdapter throws.
        ExpandableListView listView = (ExpandableListView) getView().findViewById(R.id.lvHelpSections);
        // Each call sets a new adapter built from this fragment and its activity.
        listView.setAdapter(new HelpExpandableAdapter(this, getActivity()));
    }
}
