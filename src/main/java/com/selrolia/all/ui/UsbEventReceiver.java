package com.selrolia.all.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Wrapper for the USB event {@code BroadcastReceiver}'s subclass */
final class UsbEventReceiver extends BroadcastReceiver {

    /** The {@code MainActivity} instance */
    private MainActivity activity;

    /**
     * Constructs the {@code BroadcastReceiver}.
     *
     * @param activity the {@code MainActivity} instance
     */
    UsbEventReceiver(MainActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only this action reaches the activity and other broadcasts are ignored. The constant
        // comes first, so a null action gives false.
        if ("com.selrolia.all.USB_EVENT".equals(intent.getAction())) {
            activity.onUsbEvent(intent);
        }
    }
}
