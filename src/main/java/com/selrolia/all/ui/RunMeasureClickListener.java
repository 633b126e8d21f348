/*
 * Forwards a click to onClickMainMenuBtn, which routes the imBtnScreenRunMeasure id it is attached
 * to into startMeasure.
 */
package com.selrolia.all.ui;

import android.view.View;

final class RunMeasureClickListener implements View.OnClickListener
{
    private final MainActivity activity;
    
    RunMeasureClickListener(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.onClickMainMenuBtn(view);
    }
}
