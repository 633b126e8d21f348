package com.selrolia.all.ui.fragments.utils;

/**
 * Told when the person confirms the end-of-measure dialog.
 */
public interface OnEndMeasureListener {
    void onEndMeasureConfirmed();
}
