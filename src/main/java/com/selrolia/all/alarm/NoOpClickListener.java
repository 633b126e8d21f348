/*
 * Click listener for dialog buttons and views alike; both onClick methods ignore their arguments
 * and do nothing.
 */
package com.selrolia.all.alarm;

import android.content.DialogInterface;
import android.view.View;

public final class NoOpClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public final void onClick(View v) {
    }
}
