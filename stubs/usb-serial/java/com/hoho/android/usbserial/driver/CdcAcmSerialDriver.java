/*
 * Stand-in for usb-serial-for-android (com.hoho.android.usbserial), which no registry serves:
 * a CDC ACM style driver doing real I/O over UsbDeviceConnection, written for this project.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public class CdcAcmSerialDriver implements UsbSerialDriver {

    private static final int USB_RT_ACM = UsbConstants.USB_TYPE_CLASS | 0x01; // class request to an interface
    private static final int SET_LINE_CODING = 0x20;
    private static final int TIMEOUT_MILLIS = 5000;

    private final UsbSerialPort port;

    CdcAcmSerialDriver(UsbInterface dataInterface) {
        port = new CdcAcmSerialPort(dataInterface);
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    /** The bulk endpoint of the interface in that direction, or null. */
    static UsbEndpoint endpoint(UsbInterface usbInterface, int direction) {
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.getDirection() == direction) {
                return endpoint;
            }
        }
        return null;
    }

    private static class CdcAcmSerialPort implements UsbSerialPort {

        private final UsbInterface dataInterface;
        private UsbDeviceConnection connection;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;
        private UsbRequest readRequest;

        CdcAcmSerialPort(UsbInterface dataInterface) {
            this.dataInterface = dataInterface;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) {
                throw new IOException("Already open");
            }
            if (!connection.claimInterface(dataInterface, true)) {
                throw new IOException("Could not claim the data interface");
            }
            this.connection = connection;
            readEndpoint = endpoint(dataInterface, UsbConstants.USB_DIR_IN);
            writeEndpoint = endpoint(dataInterface, UsbConstants.USB_DIR_OUT);
            readRequest = new UsbRequest();
            if (!readRequest.initialize(connection, readEndpoint)) {
                throw new IOException("Could not set up reading");
            }
        }

        /**
         * This stub sends the values without checks, unlike usb-serial-for-android, which throws
         * IllegalArgumentException for an invalid baud rate, data bits, stop bits or parity. Here
         * any stop-bits value other than 1 or 2 becomes code 1 (1.5).
         */
        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // CDC SET_LINE_CODING: baud rate (4 bytes, little endian), stop bits (0 = 1, 1 = 1.5, 2 = 2), parity, data bits
            byte stopBitsByte = (byte) (stopBits == 1 ? 0 : stopBits == 2 ? 2 : 1);
            byte[] lineCoding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    stopBitsByte, (byte) parity, (byte) dataBits};
            int sent = checkOpen().controlTransfer(USB_RT_ACM, SET_LINE_CODING, 0, dataInterface.getId(),
                    lineCoding, lineCoding.length, TIMEOUT_MILLIS);
            if (sent != lineCoding.length) {
                throw new IOException("Could not set the line coding");
            }
        }

        /**
         * The timeout is ignored in this stub: it always queues a UsbRequest and waits for it. In
         * usb-serial-for-android, a nonzero timeout makes read use a timed bulk transfer.
         */
        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            UsbDeviceConnection usbConnection = checkOpen();
            ByteBuffer buffer = ByteBuffer.wrap(dest);
            if (!readRequest.queue(buffer) || usbConnection.requestWait() != readRequest) {
                throw new IOException("Reading from the device failed");
            }
            return buffer.position();
        }

        @Override
        public void write(byte[] src, int timeout) throws IOException {
            UsbDeviceConnection usbConnection = checkOpen();
            int offset = 0;
            while (offset < src.length) {
                int length = Math.min(src.length - offset, writeEndpoint.getMaxPacketSize());
                int written = usbConnection.bulkTransfer(writeEndpoint, src, offset, length, timeout);
                if (written <= 0) {
                    throw new IOException("Writing to the device failed after " + offset + " bytes");
                }
                offset += written;
            }
        }

        @Override
        public UsbEndpoint getReadEndpoint() {
            return readEndpoint;
        }

        @Override
        public void close() throws IOException {
            UsbDeviceConnection usbConnection = checkOpen();
            connection = null;
            readRequest.close();
            usbConnection.releaseInterface(dataInterface);
            usbConnection.close();
        }

        private UsbDeviceConnection checkOpen() throws IOException {
            if (connection == null) {
                throw new IOException("Port not open");
            }
            return connection;
        }
    }
}
