package com.selrolia.all.ui.fragments;

/**
 * A special callback interface for the <em>Measure results</em> fragment's subfragments.
 * Used to pass the onClick event from the right menu to the subfragments.
 */
public interface TabSelectionListener {

    /** Invoked when a right menu button is clicked while the <em>Measure results</em> fragment is shown */
    void onTabAction(int tab);
}
