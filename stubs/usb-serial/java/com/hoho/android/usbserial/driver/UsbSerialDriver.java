/*
 * Stand-in for usb-serial-for-android (com.hoho.android.usbserial), which no registry serves:
 * only the members UartNew calls, written for this project. See stubs/README in the project README.
 */
package com.hoho.android.usbserial.driver;

import java.util.List;

/** A driver for one attached USB serial device. */
public interface UsbSerialDriver {

    List<UsbSerialPort> getPorts();
}
