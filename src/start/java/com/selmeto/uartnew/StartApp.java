/*
 * Brings the app up in Robolectric in a fixed order. It starts the local cloud server and points
 * ApiClient at it, gives the device an ANDROID_ID that is also registered with that server, and
 * reports Wi-Fi as connected. It attaches the serial board before the activity is built. It then
 * advances the main looper in timed steps, sends the readings file over the link and steps again.
 * Finally it prints the visible texts and the uploads the server received, and draws the window
 * into a PNG.
 */
package com.selmeto.uartnew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmeto.uartnew.network.ApiClient;
import com.selmeto.uartnew.stubs.CloudServer;
import com.selmeto.uartnew.stubs.SerialDevice;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start command (see README): starts the app in Robolectric as a user finds it, with the cloud
 * stand-in server on this machine, Wi-Fi up and the stand-in sensor board attached and sending.
 * -Dactivity=blackboard starts BlackBoardUploadActivity instead; -Dreadings=FILE sends that file.
 * Prints the texts on the screen and writes target/screenshot-(main|blackboard).png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SerialDevice.class, SerialDevice.Link.class}, qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Only the exact value "blackboard" picks the upload screen; unset or any other value
        // gives MainActivity.
        boolean blackboard = "blackboard".equals(System.getProperty("activity"));
        // The default readings file depends on the screen; the path is resolved against the
        // working directory.
        String readings = System.getProperty("readings",
                blackboard ? "stubs/serial-device/blackboard-answer.txt" : "stubs/serial-device/sample-readings.txt");

        CloudServer server = CloudServer.start();
        // ApiClient reads this property on each request, so every call, absolute URLs too, goes
        // over plain http to the local server.
        System.setProperty(ApiClient.API_HOST_PROPERTY, server.getAddress());
        Application app = RuntimeEnvironment.getApplication();
        // The same id string is set here and registered with the server on the next line, so
        // changing one means changing the other.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4f3c2b1a09e8d7c6");
        server.registerDevice("4f3c2b1a09e8d7c6", "device.png");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // Attached before the activity is built, so the board is already listed in UsbManager when
        // the screen starts; attach also idles the main looper, delivering the attach broadcast.
        SerialDevice.attach(app, SerialDevice.create());

        Class<? extends Activity> screen = blackboard ? BlackBoardUploadActivity.class : MainActivity.class;
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Two seconds of app time before any data is sent; in blackboard mode written() then
        // returns whatever the app sent to the board during that time.
        run(2);
        if (blackboard) {
            System.out.println("App wrote to the board: " + SerialDevice.written().trim());
        }
        // The file's bytes are decoded as UTF-8 and sent as one text; send blocks until the app
        // has read it all.
        SerialDevice.send(new String(Files.readAllBytes(Paths.get(readings)), StandardCharsets.UTF_8));
        run(5);

        System.out.println("== On the screen (" + activity.getClass().getSimpleName() + ", serial link at "
                + SerialDevice.baudRate() + " baud) ==");
        print(activity.getWindow().getDecorView());
        for (String upload : server.getReceivedSensorData()) {
            System.out.println("Uploaded to the cloud: " + upload);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at mdpi one dp is one pixel, so the
        // 1280dp by 800dp qualifiers size it in those pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/screenshot-" + (blackboard ? "blackboard" : "main") + ".png";
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        server.stop();
    }

    /** Lets the app run for that many seconds of its clock, the network answering meanwhile. */
    private static void run(int seconds) throws InterruptedException {
        // Each of the seconds*10 steps advances the looper clock by 100 ms, so run(5) is 50 steps
        // and 5 s of app time. The 20 ms real sleep lets network threads answer, and their
        // callbacks are posted to the main looper for the next step.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    // Walks the tree depth first and skips a view that is not VISIBLE together with all its
    // children. Each non-empty TextView is printed on one line with newlines turned into spaces,
    // and Buttons are included because they are TextViews.
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
