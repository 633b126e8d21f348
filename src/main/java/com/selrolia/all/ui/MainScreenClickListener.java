/*
 * Forwards a click to the activity's onClickMainMenuBtn; the view injector attaches it to
 * imBtnScreenMain.
 */
package com.selrolia.all.ui;

import android.view.View;

final class MainScreenClickListener implements View.OnClickListener
{
    private final MainActivity activity;
    
    MainScreenClickListener(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.onClickMainMenuBtn(view);
    }
}
