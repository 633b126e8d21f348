/*
 * Reloads the login fragment's user list through populateUsers when a broadcast with the app's
 * USB_EVENT action arrives, and ignores every other action.
 */
package com.selrolia.all.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UsbEventReceiver extends BroadcastReceiver {
    private UserLoginFragment fragment;

    UsbEventReceiver(UserLoginFragment f) {
        fragment = f;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Calling equals on the constant keeps an intent with a null action from throwing.
        if ("com.selrolia.all.USB_EVENT".equals(intent.getAction())) {
            fragment.populateUsers();
        }
    }
}
