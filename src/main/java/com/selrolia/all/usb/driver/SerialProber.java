package com.selrolia.all.usb.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the serial drivers a device offers.
 */
public final class SerialProber {

    private SerialProber() {
    }

    /**
     * A CDC-ACM device (a communications interface and a data interface) gives one driver on a
     * newly opened connection; anything else, or a device that cannot be opened, gives none.
     */
    public static List<SerialDriver> findDrivers(UsbManager usbManager, UsbDevice device) {
        List<SerialDriver> drivers = new ArrayList<SerialDriver>();
        UsbInterface controlInterface = null;
        UsbInterface dataInterface = null;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) {
                controlInterface = usbInterface;
            } else if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && dataInterface == null) {
                dataInterface = usbInterface;
            }
        }
        if (controlInterface == null || dataInterface == null) {
            return drivers;
        }
        UsbDeviceConnection connection = usbManager.openDevice(device);
        if (connection != null) {
            drivers.add(new SerialDriver(connection, controlInterface, dataInterface));
        }
        return drivers;
    }
}
