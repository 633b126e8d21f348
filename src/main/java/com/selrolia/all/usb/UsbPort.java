/*
 * Holds at most one supported USB device and manages its serial link. Attach, detach and scan
 * intents pick the device. Permission is requested when needed, and getDriver probes and opens the
 * first matching driver, which a MeasureSession then uses. setSerial turns four bytes into a
 * serial number and marks the port ready when it is one of the accepted values. Every state change
 * goes out as a broadcast with the app action and an int "event" extra; handleIntent acts on event
 * 8 of that action and on the system attach and detach intents.
 */
package com.selrolia.all.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.measure.MeasureEvent;
import com.selrolia.all.measure.MeasureSession;
import com.selrolia.all.ui.MainActivity;
import com.selrolia.all.usb.driver.SerialDriver;
import com.selrolia.all.usb.driver.SerialProber;
import com.selrolia.rus.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Tracks the attached USB device, opens its serial driver and broadcasts USB events.
 */
@SuppressWarnings("WeakerAccess")
public final class UsbPort {

    private final UsbManager usbManager;

    private final SelroliaApp app;

    /**
     * Created by openDriver after a driver opens, and closed and cleared by closeDriver.
     */
    private MeasureSession serialIo;

    private SerialDriver driver;

    private UsbDevice device;

    /**
     * Set only for the first accepted serial, which every nonzero serial becomes in god mode; it
     * is reset together with fsReady.
     */
    private boolean fsActive = false;

    /**
     * True once setSerial accepts a serial. It gates onStartButtonPressed and decides whether
     * closeDriver broadcasts event 2.
     */
    private boolean fsReady = false;

    private boolean mainActivityShown = false;

    private boolean permissionRequested = false;

    /**
     * Records whether the current driver's open and setParameters succeeded; it is reset when a
     * new driver is probed.
     */
    private boolean driverOpened = false;

    /**
     * The last serial from setSerial, or 0 when there is none; requestPermission acts only while
     * this is 0.
     */
    private int serialNumber = 0;

    /**
     * Counts device changes in setDevice, including a change to no device.
     */
    private int attachCount;


    public UsbPort(SelroliaApp app) {
        this.app = app;
        usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
    }

    /**
     * Every event uses the same action, so receivers tell events apart only by the int extra.
     */
    private void broadcast(int event, Intent intent) {
        if (intent == null) intent = new Intent();
        intent.setAction("com.selrolia.all.USB_EVENT");
        intent.putExtra("event", event);
        app.sendBroadcast(intent);
    }

    private boolean setDevice(UsbDevice device) {
        // A change means moving between null and a device, or to a different device; an equal
        // device leaves the link untouched.
        boolean changed = device == null ? (this.device != null) : (this.device == null || !device.equals(this.device));
        if (changed) {
            closeDriver();
            attachCount++;
            this.device = device;
            if (this.device != null) openDriver();
        }
        return changed;
    }

    /**
     * Accepts only one vendor id combined with either of two product ids.
     */
    private static boolean isSupportedDevice(UsbDevice device) {
        if (device == null) return false;
        int pid = device.getProductId();
        return device.getVendorId() == 1155 && (pid == 41240 || pid == 22336);
    }

    private void openDriver() {
        // At most one session is opened. When getDriver returns null (no device, no permission, no
        // driver, or an open error), serialIo stays null.
        if (serialIo == null && getDriver() != null) {
            serialIo = new MeasureSession(this);
            serialIo.connect();
        }
    }

    private void closeDriver() {
        // This is read before the reset, so event 2 is sent only when the port was ready.
        boolean wasReady = fsReady;
        String logMessage = "usbport: doClose " + driver;
        SelroliaApp.noOp();
        if (driver != null) {
            try {
                driver.close();
            } catch (IOException ignored) { }
            driver = null;
        }
        if (serialIo != null) {
            serialIo.close();
            serialIo = null;
        }
        // Resetting the serial to 0 lets requestPermission act again for the next device.
        serialNumber = 0;
        fsReady = false;
        fsActive = false;
        permissionRequested = false;
        if (wasReady) broadcast(2, null);
    }

    final void handleIntent(Context context, Intent intent) {
        String action = intent.getAction();
        String logMessage = "usbport: intent=" + action + ";ev=" + intent.getIntExtra("event", 1);
        SelroliaApp.noOp();
        // This class's own broadcasts also use this action, but only event 8 is acted on here.
        if ("com.selrolia.all.USB_EVENT".equals(action)) {
            // 8: permission granted, the driver can be opened
            if (intent.getIntExtra("event", 0) == 8) openDriver();
        } else {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // Unsupported devices are ignored for both attach and detach.
            if (isSupportedDevice(device)) {
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                    setDevice(device);
                    // Event 1 is sent for every supported attach, even if that device was already
                    // held.
                    broadcast(1, null);
                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action) && setDevice(null)) {
                    Toast.makeText(context, R.string.detach_devise_from_measure_lost, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public final void sendMeasurement(MeasureEvent stage, int mnum, int pnum, int block) {
        Intent intent = new Intent();
        // The stage is sent as its enum ordinal, so receivers depend on the order of
        // MeasureEvent's constants.
        intent.putExtra("etap", stage.ordinal());
        intent.putExtra("mnum", mnum);
        intent.putExtra("pnum", pnum);
        intent.putExtra("block", block);
        broadcast(5, intent);
    }

    public final void reportError(String message) {
        String logMessage = "onError: " + message;
        SelroliaApp.noOp();
        broadcast(4, new Intent().putExtra("error", message));
    }

    public final void setMainActivityShown(boolean value) {
        mainActivityShown = value;
    }

    public final void setSerial(byte[] bytes) {
        String logMessage = "usbport: setSerial: " + Arrays.toString(bytes);
        SelroliaApp.noOp();

        // Without a device, any bytes count as serial 0.
        bytes = device == null ? null : bytes;

        int serial = 0;

        if (bytes != null && bytes.length == 4) {
            // The bytes are read little-endian with bytes[0] as the low byte, so {1, 2, 3, 4}
            // gives 0x04030201; null or any length other than 4 gives 0.
            serial = ((((((((bytes[3] & 0xff) << 8) | (bytes[2] & 0xff)) << 8) | (bytes[1] & 0xff)) << 8) | (bytes[0] & 0xff)));
        }

        // A repeated serial changes nothing and broadcasts nothing.
        if (serialNumber != serial) {
            serialNumber = serial;
            fsReady = false;
            fsActive = false;

            // Only the local value used for the switch is replaced; serialNumber keeps the value
            // the device reported.
            if (serial != 0 && SelroliaApp.godModeEnabled) serial = -1342177280;

            // serial numbers of supported stands; the first one also sets fsActive
            switch (serial) {
                case -1342177280:
                    fsActive = true;
                    // falls through
                case -1577058304:
                case -1560281088:
                case -1543503872:
                case -1509949440:
                case -1509883904:
                    fsReady = true;
                    break;
                default:
                    break;
            }
            // Event 7 is sent when the serial was accepted, and event 6 otherwise, including for
            // serial 0.
            broadcast(fsReady ? 7 : 6, null);
        }
    }


    public final boolean isFsActive() {
        return fsActive;
    }

    public final boolean isFsReady() {
        return fsReady;
    }

    public final int getSerialNumber() {
        return serialNumber;
    }

    public final UsbDevice getDevice() {
        return device;
    }

    public final int getAttachCount() {
        return attachCount;
    }

    public final SerialDriver getDriver() {
        String logMessage = "usbport: getDriver \"" + device + "\" ...";
        SelroliaApp.noOp();
        // The driver is probed once and then cached; with no device or no permission this returns
        // null without closing anything.
        if (driver == null) {
            if (device == null || !usbManager.hasPermission(device)) return null;

            List<SerialDriver> availableDrivers = SerialProber.findDrivers(
                usbManager,
                device
            );

            // Finding no driver closes the whole link and broadcasts event 4 with the message.
            if (availableDrivers.isEmpty()) {
                closeDriver();
                reportError("no drivers found");
                return null;
            }

            // Only the first probed driver is used, and a freshly probed driver still has to be
            // opened.
            driver = availableDrivers.get(0);
            driverOpened = false;
        }

        if (!driverOpened) {
            try {
                driver.open();
                driver.setParameters(115200, 8, 1, 0);
                driverOpened = true;
            } catch (IOException e) {
                // Closing drops the driver, so the next call probes again from scratch.
                closeDriver();
                reportError("I/O error: " + e.getMessage());
                return null;
            }
        }

        logMessage = "usbport: getDriver: " + driver;
        SelroliaApp.noOp();

        return driver;
    }

    public final MeasureSession getSerialIo() {
        return serialIo;
    }

    public final void scanDevices() {
        UsbDevice usbDevice = null;
        // Prefers the first supported device that already has permission; if there is none, the
        // last supported device seen without permission is kept.
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (isSupportedDevice(device)) {
                if (usbManager.hasPermission(device)) {
                    usbDevice = device;
                    break;
                } else {
                    usbDevice = device;
                }
            }
        }
        String logMessage = "usbport: usbScan: " + usbDevice;
        SelroliaApp.noOp();

        // The current device is kept if it matches, so a working link is not closed; otherwise the
        // scanned device, possibly null, replaces it.
        if (usbDevice != null && device != null && device.equals(usbDevice)) {
            //an usbDevice is already active
        } else {
            setDevice(usbDevice);
        }
        // This runs even when nothing changed, and it does nothing unless a device is held and the
        // serial is still 0.
        requestPermission();
    }

    public final void requestPermission() {
        String logMessage = "usbport: requestPermission false; " + device;
        SelroliaApp.noOp();
        if (device != null && serialNumber == 0) {
            // With permission the driver opens directly. Otherwise the system asks the user and
            // then fires the pending broadcast carrying event 8, which handleIntent turns into
            // openDriver.
            if (usbManager.hasPermission(device)) {
                permissionRequested = false;
                openDriver();
            } else {
                usbManager.requestPermission(
                    device,
                    PendingIntent.getBroadcast(
                        app,
                        0,
                        new Intent("com.selrolia.all.USB_EVENT").putExtra(
                            "event",
                            8
                        ),
                        0
                    )
                );
            }
        }
    }

    public final void onStartButtonPressed() {
        String logMessage = "usbport: onStartButtonPressed fs=" + fsReady;
        SelroliaApp.noOp();
        // Pressing start does nothing until setSerial has accepted a serial.
        if (fsReady) {
            if (!mainActivityShown) {
                // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
                // required to start one from it.
                app.startActivity(
                    new Intent(app, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );
            }
            // Event 3 is broadcast whether or not MainActivity was started.
            broadcast(3, null);
        }
    }
}
