/*
 * Stand-in for usb-serial-for-android (com.hoho.android.usbserial), which no registry serves:
 * only the members UartNew calls, written for this project.
 */
package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.Arrays;

/** Reads the port on its own thread and hands every chunk that arrives to the listener. */
public class SerialInputOutputManager implements Runnable {

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    private final UsbSerialPort port;
    private final Listener listener;

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void start() {
        Thread thread = new Thread(this, SerialInputOutputManager.class.getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[port.getReadEndpoint().getMaxPacketSize()];
        try {
            while (true) {
                int length = port.read(buffer, 0);
                if (length > 0) {
                    listener.onNewData(Arrays.copyOf(buffer, length));
                }
            }
        } catch (IOException | RuntimeException e) {
            listener.onRunError(e);
        }
    }
}
