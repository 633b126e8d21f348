/*
 * Drives a CDC-ACM device over a UsbDeviceConnection it is given along with its control and data
 * interfaces. open claims both interfaces and picks the bulk endpoints. write and readFrame throw
 * until open has succeeded and again after close. setParameters sends a line-coding request
 * through the control interface and does not check the opened flag. close clears the flag,
 * releases both interfaces and closes the connection.
 */
package com.selrolia.all.usb.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

/**
 * CDC-ACM serial link: a control interface for the line settings and a data interface with one
 * bulk IN and one bulk OUT endpoint.
 */
public class SerialDriver extends UsbDriver {

    /** Class request to an interface, host to device. */
    private static final int REQUEST_TYPE_ACM = UsbConstants.USB_TYPE_CLASS | 0x01;

    /**
     * CDC class request that carries a 7-byte line-coding block: baud rate, stop bits, parity,
     * data bits.
     */
    private static final int SET_LINE_CODING = 0x20;

    /**
     * Milliseconds allowed for the control transfer.
     */
    private static final int CONTROL_TIMEOUT = 5000;

    private final UsbDeviceConnection connection;

    private final UsbInterface controlInterface;

    private final UsbInterface dataInterface;

    private UsbEndpoint readEndpoint;

    private UsbEndpoint writeEndpoint;

    /**
     * Volatile because close may run on another thread than the one blocked in readFrame or write.
     */
    private volatile boolean opened = false;

    SerialDriver(UsbDeviceConnection connection, UsbInterface controlInterface, UsbInterface dataInterface) {
        this.connection = connection;
        this.controlInterface = controlInterface;
        this.dataInterface = dataInterface;
    }

    @Override
    public void open() throws IOException {
        // Passing true forces a kernel driver off the interface so the app can claim it.
        if (!connection.claimInterface(controlInterface, true)) {
            throw new IOException("could not claim control interface");
        }
        if (!connection.claimInterface(dataInterface, true)) {
            throw new IOException("could not claim data interface");
        }
        // Only bulk endpoints count. If the interface offers several in one direction, the last
        // one found wins.
        for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = dataInterface.getEndpoint(i);
            if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                continue;
            }
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                readEndpoint = endpoint;
            } else {
                writeEndpoint = endpoint;
            }
        }
        if (readEndpoint == null || writeEndpoint == null) {
            throw new IOException("no bulk endpoints");
        }
        opened = true;
    }

    /**
     * stopBits 1 or 2; parity 0 none, 1 odd, 2 even, 3 mark, 4 space (CDC line coding).
     */
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        // CDC stop-bit code: 0 means one stop bit and 2 means two. Any value other than 2 is sent
        // as 0.
        byte stopBitsCode = (byte) (stopBits == 2 ? 2 : 0);
        // The baud rate goes little-endian. For example 115200 (0x0001C200) becomes 0x00, 0xC2,
        // 0x01, 0x00, followed by the stop code, parity and data bits, such as 8.
        byte[] lineCoding = {
                (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                stopBitsCode, (byte) parity, (byte) dataBits};
        // wValue is 0 and wIndex is the control interface number, as CDC requests address the
        // interface. A negative result means the device refused the request or the transfer
        // failed.
        int result = connection.controlTransfer(REQUEST_TYPE_ACM, SET_LINE_CODING, 0,
                controlInterface.getId(), lineCoding, lineCoding.length, CONTROL_TIMEOUT);
        if (result < 0) {
            throw new IOException("SET_LINE_CODING failed: " + result);
        }
    }

    @Override
    public void close() throws IOException {
        // Cleared first, so a write or readFrame that starts after this throws instead of touching
        // a released interface.
        opened = false;
        connection.releaseInterface(dataInterface);
        connection.releaseInterface(controlInterface);
        connection.close();
    }

    @Override
    public int write(byte[] src, int timeoutMillis) throws IOException {
        if (!opened) {
            throw new IOException("device closed");
        }
        int offset = 0;
        // A bulk transfer may take only part of the data. For 100 bytes with 64 accepted, the next
        // call sends the remaining 36 from offset 64. A transfer that takes nothing throws and
        // reports how many bytes were already sent.
        while (offset < src.length) {
            int written = connection.bulkTransfer(writeEndpoint, src, offset, src.length - offset, timeoutMillis);
            if (written <= 0) {
                throw new IOException("write failed after " + offset + " of " + src.length + " bytes");
            }
            offset += written;
        }
        return offset;
    }

    /**
     * A transfer ends at the device's short packet, so it holds one whole frame. A failure that
     * comes back well before the timeout is a lost device, not an idle one.
     */
    @Override
    protected int readFrame(byte[] dest, int timeoutMillis) throws IOException {
        if (!opened) {
            throw new IOException("device closed");
        }
        // nanoTime is monotonic, so clock changes cannot disturb the elapsed time.
        long start = System.nanoTime();
        int length = connection.bulkTransfer(readEndpoint, dest, dest.length, timeoutMillis);
        if (length < 0) {
            // With a 100 ms timeout, a failure inside 50 ms counts as a lost device. A later
            // failure counts as an idle line and gives 0, which read callers take as no frame.
            if ((System.nanoTime() - start) / 1000000L < timeoutMillis / 2) {
                throw new IOException("device lost");
            }
            return 0;
        }
        return length;
    }
}
