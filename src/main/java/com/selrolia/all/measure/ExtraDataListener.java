/*
 * Callback for one measure's additional-data request. On a reply it stores reply bytes 7 and 6, in
 * that order, as the session's statusBytes, logs them, then calls collectResults. Result
 * collection therefore follows the status bytes. On error it reports the problem with the measure
 * number.
 */
package com.selrolia.all.measure;

import android.util.Log;

import com.selrolia.all.usb.transfer.ResponseCallback;

/**
 * Receives the additional data of a measure and stores its two status bytes in the session.
 */
final class ExtraDataListener implements ResponseCallback {
    private MeasureSession owner;
    private final int measureIndex;

    ExtraDataListener(MeasureSession session, int index) {
        owner = session;
        measureIndex = index;
    }

    @Override
    public final void onError(Exception exception) {
        // measureIndex counts from zero, so index 0 is reported as measure 1.
        MeasureSession.reportSessionError(owner, "Problem with additional data in " + (measureIndex + 1) + " measure");
    }

    @Override
    public final void onResponse(byte[] data) {
        owner.statusBytes = new byte[2];
        owner.statusBytes[1] = data[6];
        owner.statusBytes[0] = data[7];

        Log.v("extraData[0]", "" + owner.statusBytes[0]);
        Log.v("extraData[1]", "" + owner.statusBytes[1]);

        MeasureSession.collectResults(owner);
    }
}
