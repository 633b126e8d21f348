package com.selrolia.all.ui.fragments;

/**
 * State of the measure screen.
 */
public enum MeasureState {
    INIT,
    STARTED,
    STOPPING,
    STOPPED
}
