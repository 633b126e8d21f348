/*
 * Response callback for a RiskMonitor that logs errors. On each reply it replaces the monitor's
 * calibration with a new two-byte array: reply byte 7 goes first, then byte 6. The reply must hold
 * at least eight bytes.
 */
package com.selrolia.all.analysis;

import android.util.Log;

import com.selrolia.all.usb.transfer.ResponseCallback;

/**
 * Stores the two status bytes of a device response in the risk monitor.
 */
final class DataListener implements ResponseCallback {
    private RiskMonitor owner;

    DataListener(RiskMonitor monitor) {
        owner = monitor;
    }

    @Override
    public final void onError(Exception exception) {
        Log.e(RiskMonitor.class.getSimpleName(), exception.getMessage(), exception);
    }

    @Override
    public final void onResponse(byte[] data) {
        RiskMonitor monitor = owner;
        monitor.calibration = new byte[2];
        monitor.calibration[1] = data[6];
        monitor.calibration[0] = data[7];
    }
}
