package com.selrolia.all.ui;

import android.view.View;

/**
 * OnClickListener for the right menu buttons in the {@link MainActivity}.
 *
 * @see MainActivity#onClickRightMenuBtn(View)
 */
final class RightMenuItemListener implements View.OnClickListener {

    private final MainActivity activity;

    RightMenuItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Passes the clicked view through, so one listener can serve every right menu button.
        activity.onClickRightMenuBtn(v);
    }
}
