package com.selrolia.all.ui;

import android.view.View;

/**
 * OnClickListener for the main menu buttons in the {@link MainActivity}.
 *
 * @see MainActivity#onClickMainMenuBtn(View)
 */
final class MainMenuPressListener implements View.OnClickListener {

    private final MainActivity activity;

    MainMenuPressListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Passes the clicked view through, so one listener can serve every main menu button.
        activity.onClickMainMenuBtn(v);
    }
}
