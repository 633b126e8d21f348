package com.selrolia.all.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrolia.all.SelroliaApp;

/**
 * Hands the stand's attach and detach broadcasts and the app's USB events (event 8: permission
 * answered) to the application's UsbPort.
 */
public final class UsbBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SelroliaApp.getInstance().getUsbHelper().handleIntent(context, intent);
    }
}
