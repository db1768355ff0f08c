package com.selmeto.uartnew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.selmeto.uartnew.network.ApiClient;
import com.selmeto.uartnew.stubs.CloudServer;
import com.selmeto.uartnew.stubs.SerialDevice;

import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the job tests share: the stand-in cloud server and serial device, the tablet's id, Wi-Fi, and waiting for the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SerialDevice.class, SerialDevice.Link.class}, qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHarness {

    static final String ANDROID_ID = "4f3c2b1a09e8d7c6";
    // Temp and Humi come in tenths: 245 is shown as 24.5℃ and 456 as 45.6%.
    static final String READING = "PM2.5: 35\nCO2: 650\nTVOC: 220\nTemp: 245\nHumi: 456\n";

    protected CloudServer server;
    protected Context context;
    protected SharedPreferences prefs;

    @Before
    public void startCloud() throws IOException {
        server = CloudServer.start();
        // Set before any test builds its activity, so calls made at start find the address.
        System.setProperty(ApiClient.API_HOST_PROPERTY, server.getAddress());
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("UART", Context.MODE_PRIVATE);
        // The tests compare uploads, the QR code and the stored id against this value.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    @After
    public void stopCloud() throws InterruptedException {
        server.stop();
        // calls still under way hand their answers to the main thread now, not into the next test
        for (int i = 0; i < 500 && callsUnderWay(); i++) {
            // Polls every 10 ms, five seconds of real time at most.
            Thread.sleep(10);
        }
        System.clearProperty(ApiClient.API_HOST_PROPERTY);
    }

    /** OkHttp names a thread after the call it runs, until the answer is handed on. */
    static boolean callsUnderWay() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // A prefix match, since the rest of the name is taken from the call.
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    void wifiOn() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A USB device that is no serial device, such as a keyboard, under that device name. */
    static UsbDevice otherDevice(String name) {
        IUsbSerialReader serial = new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "K-1";
            }
        };
        return new UsbDevice.Builder(name, 0x046d, 0xc31c, 0, 0, 0, "Logitech", "USB Keyboard", "1.0",
                new UsbConfiguration[0], "K-1", false, false, false, false, false).build(serial);
    }

    MainActivity startMain() {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The fragment of that class in the activity, e.g. the Indoor screen. */
    static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails the test rather than returning null.
        throw new AssertionError("No " + type.getSimpleName());
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The serial readers (SerialInputOutputManager threads) running now, but for those given. */
    static Set<Thread> readers(Set<Thread> except) {
        Set<Thread> readers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only the exact name; threads the caller already counted are left out.
            if (thread.getName().equals("SerialInputOutputManager") && !except.contains(thread)) {
                readers.add(thread);
            }
        }
        return readers;
    }

    /** A tap, then the main thread runs what it posted (ButterKnife lets the next tap through only then). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app's main thread, 100 ms of its clock at a time, until the condition holds (30 s of its clock at most). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            // idleFor moves only the main looper's clock; the sleep below gives the app's own
            // threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("The app did not get there in time");
    }
}
