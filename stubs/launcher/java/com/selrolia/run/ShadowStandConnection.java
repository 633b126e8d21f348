/*
 * Stands in for the USB link to the measuring stand (launcher and tests only): a Robolectric shadow of
 * android.hardware.usb.UsbDeviceConnection that joins a connection opened on the stand to the Stand stand-in.
 * Bulk OUT transfers hand each frame to the stand; a bulk IN transfer returns one whole frame from the stand, or -1
 * after the timeout (at once when the stand is unplugged), as a phone's bulkTransfer does. Control transfers and
 * interface claims succeed while the stand is plugged in.
 */
package com.selrolia.run;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UsbDeviceConnection.class)
public class ShadowStandConnection {

    /** The stand plugged in when this connection was opened; an unplugged stand never comes back to it. */
    private final Stand stand = Stand.current();

    @Implementation
    protected boolean claimInterface(UsbInterface intf, boolean force) {
        return stand != null && stand.isAttached();
    }

    @Implementation
    protected boolean releaseInterface(UsbInterface intf) {
        return stand != null && stand.isAttached();
    }

    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length,
            int timeout) {
        return stand != null && stand.isAttached() ? length : -1;
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        if (stand == null) {
            return -1;
        }
        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
            return stand.toApp(buffer, offset, length, timeout);
        }
        return stand.fromApp(buffer, offset, length);
    }
}
