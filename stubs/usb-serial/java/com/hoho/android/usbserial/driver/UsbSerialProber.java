/*
 * Stand-in for usb-serial-for-android (com.hoho.android.usbserial), which no registry serves:
 * only the members UartNew calls, written for this project.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

/** Finds a driver for an attached device: any device with a bulk in/out data interface (CDC ACM style). */
public class UsbSerialProber {

    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT;
    }

    /** Returns a driver for the device, or null when it has no serial data interface. */
    public UsbSerialDriver probeDevice(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface dataInterface = device.getInterface(i);
            if (CdcAcmSerialDriver.endpoint(dataInterface, UsbConstants.USB_DIR_IN) != null
                    && CdcAcmSerialDriver.endpoint(dataInterface, UsbConstants.USB_DIR_OUT) != null) {
                return new CdcAcmSerialDriver(dataInterface);
            }
        }
        return null;
    }
}
