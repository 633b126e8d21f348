/*
 * Stands in for the measuring stand, the USB device the app talks to (launcher and tests only; it is not a physics
 * simulator). A supported stand (vendor 1155, product 22336, a CDC-ACM serial device: control interface class 2, data
 * interface class 10 with bulk OUT 0x01 and bulk IN 0x81) is attached through Robolectric's UsbManager; the app's
 * UsbDeviceConnection is shadowed by ShadowStandConnection, which hands every frame the app writes to this stand and
 * gives the app one whole answer frame per bulk read. The stand answers as the wire protocol goes: serial number
 * read, measure set (a start streams 32 sample blocks of 2048 samples, one each 10 ms, then a stop answer; a stop
 * ends the stream), function read (bytes 6 and 7 of the answer: 1 and 0). Its own start button sends a measure-set
 * answer with mode 2 (neither start nor stop), then one with mode stop. Answers come 20 ms after the command.
 *
 * Settings (Java system properties):
 *   app.serial  the stand's serial number in hex (default A2000000, a supported stand that does not lift the user
 *               limit; B0000000 lifts it; other values are stands the app does not accept)
 *   app.signal  path of the signal file (default: a built-in wave)
 *   app.fnc     "off": the stand leaves function reads unanswered
 *
 * Signal file format: plain text, one sample per line, a whole number 0..4095 (a 12-bit ADC value); blank lines and
 * lines starting with '#' are skipped. The samples are sent in order, block after block (32 blocks of 2048 samples
 * per cycle, 4 cycles per measure, 3 measures per run), starting over at the top of the file whenever it ends and at
 * the start of each run. A file whose values hardly change (max - min below 5, e.g. one line "2048") or stay at 4090
 * or above is what the app takes for an artefact.
 */
package com.selrolia.run;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class Stand {

    private static final int HEADER = 0x5A;
    private static final int SN_READ = 1;
    private static final int MEAS_SET = 5;
    private static final int FNC_READ = 9;
    /** Answer codes are the command codes plus one (CommandType). */
    private static final int ANSWER = 1;
    private static final int MODE_STOP = 0;
    private static final int MODE_START = 1;
    /** Neither start nor stop: what the stand's own start button sends. */
    private static final int MODE_BUTTON = 2;
    private static final int BLOCKS_PER_CYCLE = 32;
    private static final int SAMPLES_PER_BLOCK = 2048;
    private static final long BLOCK_MILLIS = 10;
    /** How long the stand takes to answer a command. */
    private static final long ANSWER_MILLIS = 20;

    private static volatile Stand current;

    private final UsbDevice device;
    private final byte[] serial;
    private final char[] signal;
    private final boolean answersFunctionReads;
    private int signalPosition;
    private int blockNumber;
    private volatile boolean attached = true;

    /** Frames for the app, each with the time it is ready; a stop drops the stream still to come. */
    private final LinkedList<Frame> toApp = new LinkedList<>();

    private static final class Frame {
        final byte[] bytes;
        final long due;
        final boolean stream;

        Frame(byte[] bytes, long due, boolean stream) {
            this.bytes = bytes;
            this.due = due;
            this.stream = stream;
        }
    }

    private Stand(UsbDevice device, int serialNumber, char[] signal, boolean answersFunctionReads) {
        this.device = device;
        this.serial = new byte[]{(byte) serialNumber, (byte) (serialNumber >> 8), (byte) (serialNumber >> 16),
                (byte) (serialNumber >> 24)};
        this.signal = signal;
        this.answersFunctionReads = answersFunctionReads;
    }

    /** Plugs the stand in: the UsbManager lists it with permission granted and the attach broadcast goes out. */
    public static void attach(Context ctx) {
        if (current != null) {
            detach(ctx);
        }
        int serialNumber = (int) Long.parseLong(System.getProperty("app.serial", "A2000000").trim(), 16);
        String signalPath = System.getProperty("app.signal");
        char[] signal = signalPath == null ? builtInSignal() : readSignal(signalPath);
        boolean fnc = !"off".equals(System.getProperty("app.fnc"));

        UsbInterface control = new UsbInterface(0, 0, "CDC control", UsbConstants.USB_CLASS_COMM, 2, 1);
        control.setEndpoints(new Parcelable[]{new UsbEndpoint(0x82, UsbConstants.USB_ENDPOINT_XFER_INT, 8, 16)});
        UsbInterface data = new UsbInterface(1, 0, "CDC data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new Parcelable[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "stand", 0x80, 50);
        configuration.setInterfaces(new Parcelable[]{control, data});
        final String serialText = String.format("%08X", serialNumber);
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1155, 22336, 2, 0, 0, "Stand maker",
                "Measuring stand", "1.00", new UsbConfiguration[]{configuration}, serialText,
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return serialText;
                    }
                });

        current = new Stand(device, serialNumber, signal, fnc);
        shadowOf((UsbManager) ctx.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        ctx.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    /** The stand's own start button: a measure-set answer with the button's mode, then one with mode stop. */
    public static void pressStartButton() {
        Stand stand = current;
        if (stand != null) {
            stand.send(stand.measureSetAnswer(MODE_BUTTON, new byte[4]), answerTime(), false);
            stand.send(stand.measureSetAnswer(MODE_STOP, new byte[4]), answerTime(), false);
        }
    }

    /**
     * Unplugs the stand: its link fails at once (a read in progress returns an error), and a moment later the
     * system's detach broadcast goes out, as on a phone.
     */
    public static void detach(Context ctx) {
        Stand stand = current;
        if (stand == null) {
            return;
        }
        current = null;
        synchronized (stand.toApp) {
            stand.attached = false;
            stand.toApp.clear();
            stand.toApp.notifyAll();
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        shadowOf((UsbManager) ctx.getSystemService(Context.USB_SERVICE)).removeUsbDevice(stand.device);
        ctx.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE,
                stand.device));
    }

    /** The stand now plugged in, for a connection that is being opened. */
    static Stand current() {
        return current;
    }

    boolean isAttached() {
        return attached;
    }

    /** A frame from the app (one bulk OUT transfer). */
    int fromApp(byte[] buffer, int offset, int length) {
        if (!attached) {
            return -1;
        }
        if (length >= 7 && (buffer[offset] & 0xFF) == HEADER) {
            byte[] frame = new byte[length];
            System.arraycopy(buffer, offset, frame, 0, length);
            answer(frame);
        }
        return length;
    }

    /**
     * One whole frame for the app (one bulk IN transfer): 0 bytes are never returned; -1 after the timeout with
     * nothing ready, or at once when the stand is unplugged.
     */
    int toApp(byte[] buffer, int offset, int length, int timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (toApp) {
            while (true) {
                if (!attached) {
                    return -1;
                }
                long now = System.currentTimeMillis();
                Frame next = toApp.peek();
                if (next != null && next.due <= now) {
                    toApp.poll();
                    int n = Math.min(length, next.bytes.length);
                    System.arraycopy(next.bytes, 0, buffer, offset, n);
                    return n;
                }
                long wait = Math.min(end, next == null ? end : next.due) - now;
                if (now >= end) {
                    return -1;
                }
                try {
                    toApp.wait(Math.max(1, wait));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return -1;
                }
            }
        }
    }

    private void answer(byte[] frame) {
        switch (frame[5]) {
            case SN_READ:
                // a new run reads the signal from its start
                synchronized (this) {
                    signalPosition = 0;
                    blockNumber = 0;
                }
                send(withChecksum(new byte[]{(byte) HEADER, serial[0], serial[1], serial[2], serial[3],
                        SN_READ + ANSWER, 0, 1, 0, 0, 0}), answerTime(), false);
                break;
            case MEAS_SET:
                if (frame.length < 17) {
                    break;
                }
                byte[] limits = {frame[12], frame[13], frame[14], frame[15]};
                if (frame[6] == MODE_START) {
                    long now = answerTime();
                    send(measureSetAnswer(MODE_START, limits), now, false);
                    for (int i = 1; i <= BLOCKS_PER_CYCLE; i++) {
                        send(nextBlock(), now + i * BLOCK_MILLIS, true);
                    }
                    send(measureSetAnswer(MODE_STOP, limits), now + (BLOCKS_PER_CYCLE + 1) * BLOCK_MILLIS, true);
                } else {
                    synchronized (toApp) {
                        for (Iterator<Frame> it = toApp.iterator(); it.hasNext(); ) {
                            if (it.next().stream) {
                                it.remove();
                            }
                        }
                    }
                    send(measureSetAnswer(MODE_STOP, limits), answerTime(), false);
                }
                break;
            case FNC_READ:
                if (answersFunctionReads) {
                    send(withChecksum(new byte[]{(byte) HEADER, serial[0], serial[1], serial[2], serial[3],
                            FNC_READ + ANSWER, 1, 0, 0}), answerTime(), false);
                }
                break;
            default:
                break;
        }
    }

    private static long answerTime() {
        return System.currentTimeMillis() + ANSWER_MILLIS;
    }

    private byte[] measureSetAnswer(int mode, byte[] limits) {
        byte[] frame = new byte[17];
        frame[0] = (byte) HEADER;
        System.arraycopy(serial, 0, frame, 1, 4);
        frame[5] = MEAS_SET + ANSWER;
        frame[6] = (byte) mode;
        System.arraycopy(limits, 0, frame, 12, 4);
        return withChecksum(frame);
    }

    /** 4107 bytes: header, serial, code, block number (2 bytes), 2 free bytes, 2048 samples LE, checksum. */
    private synchronized byte[] nextBlock() {
        byte[] frame = new byte[10 + 2 * SAMPLES_PER_BLOCK + 1];
        frame[0] = (byte) HEADER;
        System.arraycopy(serial, 0, frame, 1, 4);
        frame[5] = 7 + ANSWER;
        frame[6] = (byte) blockNumber;
        frame[7] = (byte) (blockNumber >> 8);
        blockNumber++;
        for (int i = 0; i < SAMPLES_PER_BLOCK; i++) {
            char sample = signal[signalPosition];
            signalPosition = (signalPosition + 1) % signal.length;
            frame[10 + 2 * i] = (byte) sample;
            frame[11 + 2 * i] = (byte) (sample >> 8);
        }
        return withChecksum(frame);
    }

    private void send(byte[] frame, long due, boolean stream) {
        synchronized (toApp) {
            if (attached) {
                toApp.add(new Frame(frame, due, stream));
                toApp.notifyAll();
            }
        }
    }

    /** The last byte is the sum of all the others. */
    private static byte[] withChecksum(byte[] frame) {
        byte sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        frame[frame.length - 1] = sum;
        return frame;
    }

    private static char[] readSignal(String path) {
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read the signal file " + path, e);
        }
        List<Character> samples = new ArrayList<>();
        for (String line : lines) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                samples.add((char) (Integer.parseInt(line) & 0xFFFF));
            }
        }
        if (samples.isEmpty()) {
            throw new IllegalArgumentException("no samples in the signal file " + path);
        }
        char[] signal = new char[samples.size()];
        for (int i = 0; i < signal.length; i++) {
            signal[i] = samples.get(i);
        }
        return signal;
    }

    /** Without a file: a mid-scale wave of a few tones. */
    private static char[] builtInSignal() {
        char[] signal = new char[65536];
        for (int i = 0; i < signal.length; i++) {
            double t = i / 6553.6;
            signal[i] = (char) Math.round(2048 + 700 * Math.sin(2 * Math.PI * 1.2 * t)
                    + 300 * Math.sin(2 * Math.PI * 9.7 * t) + 120 * Math.sin(2 * Math.PI * 31.3 * t));
        }
        return signal;
    }
}
