/*
 * Stand-in for usb-serial-for-android (com.hoho.android.usbserial), which no registry serves:
 * only the members UartNew calls, written for this project.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.io.IOException;

/** One serial port of a USB serial device. */
public interface UsbSerialPort {

    int DATABITS_8 = 8;
    int STOPBITS_1 = 1;
    int PARITY_NONE = 0;

    /** Claims the data interface on the connection and finds its bulk endpoints. */
    void open(UsbDeviceConnection connection) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /** Reads what the device sends (waits for it when timeout is 0); returns the number of bytes read. */
    int read(byte[] dest, int timeout) throws IOException;

    void write(byte[] src, int timeout) throws IOException;

    UsbEndpoint getReadEndpoint();

    void close() throws IOException;
}
