/*
 * Stand-in for the air-quality sensor board on the USB serial link, for the tests and the start
 * command: a USB device ("... USB Serial") built from Android's own USB classes, played through
 * Robolectric's ShadowUsbManager and ShadowUsbDeviceConnection. Not a real device.
 */
package com.selmeto.uartnew.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;

/** Use with @Config(shadows = {SerialDevice.class, SerialDevice.Link.class}). */
@Implements(UsbManager.class)
public class SerialDevice extends ShadowUsbManager {

    private static Link link;          // the device's side of the connection the app opened last
    private static int baudRate;       // from the app's last SET_LINE_CODING

    public static UsbDevice create() {
        // Robolectric's UsbRequest fills the whole buffer before it returns, so the board sends one-byte packets
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 1, 0);
        UsbEndpoint out = new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface data = new UsbInterface(1, 0, "CDC Data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new Parcelable[] {in, out});
        UsbConfiguration configuration = new UsbConfiguration(1, "serial", 0x80, 50);
        configuration.setInterfaces(new Parcelable[] {data});
        IUsbSerialReader serial = new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "AQ-0001";
            }
        };
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0403, 0x6001, 0, 0, 0, "AirSense", "AirSense USB Serial",
                "1.0", new UsbConfiguration[] {configuration}, "AQ-0001", false, false, false, false, false).build(serial);
    }

    /** Plugs the device in (permission granted) and tells the running app, as Android does (on its main thread). */
    public static void attach(Context context, UsbDevice device) {
        link = null;
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void detach(Context context, UsbDevice device) {
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).removeUsbDevice(device);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends text to the app over the link, once the app reads it, and waits until the app has taken it all. */
    public static void send(String text) throws InterruptedException {
        for (int i = 0; !write(text); i++) {
            if (i == 500) {
                throw new AssertionError("The app does not read the serial device");
            }
            Thread.sleep(10);
        }
        PipedInputStream unread = ReflectionHelpers.getField(Shadow.extract(link.requestWait()), "incomingDataPipedInputStream");
        for (int i = 0; i < 500 && available(unread) > 0; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100); // the last packet, on its way to the listener
    }

    /** What the app has written to the device so far, and not read here before. */
    public static String written() throws IOException {
        InputStream stream = link.getOutgoingDataStream();
        byte[] bytes = new byte[stream.available()];
        int length = stream.read(bytes);
        return new String(bytes, 0, Math.max(length, 0), StandardCharsets.UTF_8);
    }

    public static int baudRate() {
        return baudRate;
    }

    private static boolean write(String text) {
        try {
            if (link != null) {
                link.writeIncomingData(text.getBytes(StandardCharsets.UTF_8));
                return true;
            }
        } catch (IllegalStateException notReadingYet) {
            // the app has not queued its first read yet
        }
        return false;
    }

    private static int available(InputStream stream) {
        try {
            return stream.available();
        } catch (IOException closed) {
            return 0;
        }
    }

    @Implementation
    protected UsbDeviceConnection openDevice(UsbDevice device) {
        UsbDeviceConnection connection = super.openDevice(device);
        link = (Link) shadowOf(connection);
        return connection;
    }

    /** The device's side of a connection: takes the line coding (CDC SET_LINE_CODING) the app sets. */
    @Implements(UsbDeviceConnection.class)
    public static class Link extends ShadowUsbDeviceConnection {

        @Implementation
        @Override
        protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
            if (request == 0x20 && length >= 4) {
                baudRate = (buffer[0] & 0xff) | (buffer[1] & 0xff) << 8 | (buffer[2] & 0xff) << 16 | (buffer[3] & 0xff) << 24;
            }
            return super.controlTransfer(requestType, request, value, index, buffer, length, timeout);
        }

        @Implementation
        @Override
        protected android.hardware.usb.UsbRequest requestWait() {
            return super.requestWait();
        }
    }
}
