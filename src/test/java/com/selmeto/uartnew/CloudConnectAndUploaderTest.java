/*
 * Two tests check that the cloud-connect screen of MainActivity and BlackBoardUploadActivity both
 * show a QR code that decodes to the tablet's id and a six-step guide list. The uploader test also
 * attaches a serial board, checks the baud rate and the poll command, and feeds the board's answer
 * in two pieces. It then reads the JSON the cloud server received, adds and removes other USB
 * devices, and checks that serial reader threads end on reconnect and on close. The third test
 * opens the uploader with no board and expects the disconnected dialog.
 */
package com.selmeto.uartnew;

import static com.selmeto.uartnew.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.usb.UsbDevice;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selmeto.uartnew.fragments.CloudConnectFragment;
import com.selmeto.uartnew.stubs.SerialDevice;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CloudConnectAndUploaderTest extends AppHarness {

    @Test
    public void cloudConnectShowsQrCodeOfTheIdAndTheSixSteps() throws Exception {
        MainActivity activity = startMain();
        // The tap waits until the app has checked the light-mode switch, so it comes after that
        // start-up step.
        waitUntil(() -> activity.lightMode.isChecked());
        // The harness click idles the main looper, so the fragment transaction has run before
        // fragment() looks for the screen.
        click(activity.txtCloudConnect);
        View screen = fragment(activity, CloudConnectFragment.class).requireView();

        // The id was written into the secure settings by AppHarness before each test.
        assertEquals(ANDROID_ID, decode(qrCode(screen)));
        assertEquals(ANDROID_ID, text(screen, R.id.txt_mac_address));
        assertSixSteps(screen.findViewById(R.id.recycler_screens));

        click(activity.darkMode);
        // A set is compared, so dark mode must paint the middle row in exactly two colours,
        // qr_code_white and fully transparent 0; any third colour fails.
        assertEquals(new HashSet<>(Arrays.asList(ContextCompat.getColor(context, R.color.qr_code_white), 0)), colours(qrCode(screen)));
        click(activity.lightMode);
        assertEquals(new HashSet<>(Arrays.asList(ContextCompat.getColor(context, R.color.main_text),
                ContextCompat.getColor(context, R.color.white))), colours(qrCode(screen)));

        // its view made anew still shows six steps
        CloudConnectFragment cloudConnect = fragment(activity, CloudConnectFragment.class);
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view at
        // once, so the check below runs on a new RecyclerView that the fragment must fill again.
        activity.getSupportFragmentManager().beginTransaction().detach(cloudConnect).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(cloudConnect).commitNow();
        assertSixSteps(cloudConnect.requireView().findViewById(R.id.recycler_screens));
    }

    @Test
    public void uploaderPollsTheBoardAndUploadsItsAnswer() throws Exception {
        wifiOn();
        // Reader threads already running are recorded here and left out of the later sets, so only
        // threads from this test's connections are watched.
        Set<Thread> others = readers(Collections.emptySet());
        SerialDevice.attach(context, SerialDevice.create());
        ActivityController<BlackBoardUploadActivity> controller = Robolectric.buildActivity(BlackBoardUploadActivity.class).setup();
        BlackBoardUploadActivity activity = controller.get();
        View screen = activity.findViewById(android.R.id.content);
        assertEquals(ANDROID_ID, decode(qrCode(screen)));
        assertSixSteps(screen.findViewById(R.id.recycler_screens));

        // Always true, so this runs the main looper for one 100 ms step, letting the activity
        // connect and send its first poll.
        waitUntil(() -> true);
        assertEquals(115200, SerialDevice.baudRate());
        assertEquals("get_data\r\n", SerialDevice.written());
        String answer = new String(Files.readAllBytes(Paths.get("stubs/serial-device/blackboard-answer.txt")), "UTF-8");
        // The answer arrives split after character 30, so the app must join chunks that come in
        // separately before it can read the answer.
        SerialDevice.send(answer.substring(0, 30));
        SerialDevice.send(answer.substring(30));
        waitUntil(() -> !server.getReceivedSensorData().isEmpty());

        JSONObject upload = new JSONObject(server.getReceivedSensorData().get(0));
        assertEquals(ANDROID_ID, upload.getString("serialNo"));
        assertEquals(40, upload.getInt("hwId"));
        // The whole array is compared as a string, so the pairs must match in value and in order.
        assertEquals("[[5,21],[3,35],[4,48],[11,24.5],[12,45.6],[35,4],[37,17]]", upload.getJSONArray("data").toString());

        // a device comes and goes beside the board, a keyboard and a mouse (listed before it) stay: the board is still polled
        UsbDevice stick = otherDevice("/dev/bus/usb/002/005");
        for (UsbDevice other : new UsbDevice[] {otherDevice("/dev/bus/usb/001/005"), otherDevice("/dev/bus/usb/001/006"), stick}) {
            // Three devices that are not serial devices are plugged in next to the board, and one
            // of them is then removed.
            SerialDevice.attach(context, other);
        }
        SerialDevice.detach(context, stick);
        // The result is thrown away, so the check after the wait concerns only what is written
        // during those 30 s.
        SerialDevice.written();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Exactly one poll command must be written in 30 s of the main looper's clock, so the
        // device churn neither stops the polling nor sets off extra polls.
        assertEquals("get_data\r\n", SerialDevice.written());

        // connecting again when a device is plugged in ends the old connection's reader; closing the screen, the last one's
        Set<Thread> earlier = readers(others);
        // A second board being plugged in makes the app connect again; the readers of the earlier
        // connection must then end.
        SerialDevice.attach(context, SerialDevice.create());
        waitUntil(() -> earlier.stream().noneMatch(Thread::isAlive));
        Set<Thread> last = readers(others);
        // Pausing, stopping and destroying the activity must end the reader of the last
        // connection.
        controller.pause().stop().destroy();
        waitUntil(() -> last.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void uploaderWithoutDeviceShowsTheDisconnectedDialog() {
        // No board is attached in this test, so the activity finds no serial device when it
        // starts.
        BlackBoardUploadActivity activity = Robolectric.buildActivity(BlackBoardUploadActivity.class).setup().get();
        assertTrue(latestDialog().isShowing());
        assertEquals(activity.getString(R.string.description_device_disconnected),
                text(latestDialog().findViewById(android.R.id.content), R.id.description));
    }

    /** The colours across the middle of the picture. */
    private static Set<Integer> colours(Bitmap bitmap) {
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // Only the middle row is scanned; a row that crosses the code holds both its dark and
            // its light modules.
            colours.add(bitmap.getPixel(x, bitmap.getHeight() / 2));
        }
        return colours;
    }

    private static Bitmap qrCode(View screen) {
        // The casts expect the QR view to hold a BitmapDrawable; anything else throws and fails
        // the test.
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_qr_code)).getDrawable()).getBitmap();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills the array row by row with a stride of one row's width, the ARGB layout
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // PURE_BARCODE tells ZXing the picture holds only an upright code with its margin, so it
        // is read without searching for finder patterns.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    private static void assertSixSteps(RecyclerView steps) throws InterruptedException {
        assertEquals(6, steps.getAdapter().getItemCount());
        // RecyclerView lays out its rows on the main looper, so the test waits for the first row
        // before reading it.
        waitUntil(() -> steps.findViewHolderForAdapterPosition(0) != null);
        View first = steps.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("01", text(first, R.id.screen_index));
        assertEquals("Log in to your account in the app", text(first, R.id.screen_text));
        assertEquals(R.drawable.demo_screen_1,
                shadowOf(((ImageView) first.findViewById(R.id.img_screen)).getDrawable()).getCreatedFromResId());
    }
}
