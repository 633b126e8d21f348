package com.selrolia.all.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.selrolia.all.ui.fragments.items.CompareFragment;
import com.selrolia.all.ui.fragments.items.GraphFragment;
import com.selrolia.all.ui.fragments.items.JournalFragment;
import com.selrolia.rus.R;

/**
 * <em>Measure results</em> fragment that contains subfragments
 * @see GraphFragment
 * @see JournalFragment
 * @see CompareFragment
 * */
public final class MeasureTabsFragment extends BaseFragment {

    /** Currently open tab number: 1 - graph, 2 - journal, 3 - data */
    private int currentTab = -1;

    /**
     * Special handler interface for the child tab fragments.
     *
     * @see GraphFragment
     * @see JournalFragment
     */
    private TabSelectionListener tabFragment;

    /**
     * Opens the tab selected.
     *
     * @param newtab number of the new tab (1 - graph, 2 - journal, 3 - data)
     * @return {@code true} if the tab was changed; {@code false} otherwise
     */
    private boolean openTab(int newtab) {
        // Tab numbers are 1 for graph, 2 for journal and 3 for data; any other value throws.
        boolean result = false;

        // reuse currently used item if available
        if ((this.currentTab != newtab) || (this.tabFragment == null)) {
            Fragment f;
            int menuFlags;

            switch (newtab) {
                case 1:
                    f = new GraphFragment();
                    menuFlags = 43;
                    break;

                case 2:
                    f = JournalFragment.newInstance();
                    menuFlags = 46;
                    break;

                case 3:
                    f = new CompareFragment();
                    menuFlags = 58;
                    break;

                default:
                    throw new IllegalArgumentException("newtab=" + newtab);
            }

            this.currentTab = newtab;
            // Each tab fragment must implement TabSelectionListener, or this cast throws.
            this.tabFragment = (TabSelectionListener) f;

            this.getChildFragmentManager().beginTransaction()
                                .replace(R.id.measureContentFrame, f).commit();

            // Each tab sets its own right menu flags, and the values are passed on unchanged.
            this.activity.setRightMenuFlags(menuFlags);

            result = true;

        } else {
            // NOP: leave currentTab the same
        }

        return result;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Opening the graph tab first also sets tabFragment before any right menu action can be
        // forwarded.
        openTab(1);

        // Registered after the first tab exists, so forwarded actions always find a tab fragment.
        this.activity.setRightMenuListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mesuare_results, container, false);

        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.setUserVisibleHint(true);
    }

    /*
	 * @see com.selrolia.all.ui.fragments.BaseFragment#onTabAction(int)
	 */
    @Override
    public final void onTabAction(int tab) {
        switch (tab) {
            case R.id.btnTabGraph:
                openTab(1);
                break;

            case R.id.btnTabJournal:
                openTab(2);
                break;

            case R.id.btnTabData:
                openTab(3);
                break;

            case R.id.btnRightMenuMail:
            case R.id.btnRightMenuDel:
                // Mail and delete act on the shown tab's content, so they are forwarded to it.
                this.tabFragment.onTabAction(tab);
                break;

            default:
                break;
        }
    }
}
