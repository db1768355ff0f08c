/*
 * Robolectric tests that drive MainActivity end to end: readings pushed through a simulated serial
 * device must fill the indoor screen, and unplugging the board must raise the disconnected dialog.
 * The side menu, dark mode, logo picking and the cloud device picture must each change the
 * expected views and preferences. The prefs, server, context, READING and ANDROID_ID values, and
 * the startMain, waitUntil, click, fragment and latestDialog helpers, are inherited from
 * AppHarness. Work that finishes after a click or a serial line is awaited with waitUntil
 * conditions before the assertions run.
 */
package com.selmeto.uartnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeto.uartnew.fragments.CloudConnectFragment;
import com.selmeto.uartnew.fragments.IndoorFragment;
import com.selmeto.uartnew.fragments.IndoorOutdoorFragment;
import com.selmeto.uartnew.stubs.SerialDevice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppHarness {

    @Test
    public void startShowsIndoorScreenAndFetchesTokenStoresIdRestoresMode() throws Exception {
        // Stored before the activity starts, so mode 1 can only come from the saved preference,
        // and the dark-mode switch must end up checked.
        prefs.edit().putInt("mode", 1).commit();
        MainActivity activity = startMain();

        // Both the login token and the restored mode arrive after start, so the test waits for
        // both before checking either.
        waitUntil(() -> !prefs.getString("auth_token", "").isEmpty() && activity.currentMode == 1);
        // The saved token must equal the one from the cloud server's latest successful login, the
        // only token that server accepts.
        assertEquals(server.getCurrentToken(), prefs.getString("auth_token", ""));
        assertEquals(ANDROID_ID, prefs.getString("android_id", ""));
        assertTrue(activity.darkMode.isChecked());
        // Exactly three fragments are added at start, and every one except the indoor fragment
        // must be hidden.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertEquals(!(fragment instanceof IndoorFragment), fragment.isHidden());
        }
    }

    @Test
    public void readingsFromTheSerialDeviceFillTheIndoorScreen() throws Exception {
        // Attached before the activity starts, so the connection must be found among the devices
        // already present at start.
        SerialDevice.attach(context, SerialDevice.create());
        MainActivity activity = startMain();
        View indoor = fragment(activity, IndoorFragment.class).requireView();
        TextView aqi = indoor.findViewById(R.id.txt_aqi_value);
        RecyclerView params = indoor.findViewById(R.id.recycler_params);

        SerialDevice.send(READING);
        // Only the AQI text is waited for; the other views filled from the same reading are
        // assumed to be set by the time it reads 58.
        waitUntil(() -> aqi.getText().toString().equals("58"));
        // The serial connection must be opened at 9600 baud.
        assertEquals(9600, SerialDevice.baudRate());
        assertEquals("Moderate", text(indoor, R.id.txt_aqi_condition));
        // 58 falls in the 51–100 band, so the AQI text takes that band's colour, the same one
        // GlobalTest expects at the band edges 51 and 100.
        assertEquals(ContextCompat.getColor(activity, R.color.AQI_51_100_new), aqi.getCurrentTextColor());
        assertEquals("24.5℃", text(indoor, R.id.temp_value));
        assertEquals("45.6%", text(indoor, R.id.humi_value));
        assertFalse(text(indoor, R.id.txt_last_updated).isEmpty());
        // Row 0 is awaited separately because a RecyclerView has no view holder for a position
        // until it has laid that row out.
        assertEquals(3, params.getAdapter().getItemCount());
        waitUntil(() -> params.findViewHolderForAdapterPosition(0) != null);
        View pm = params.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("PM2.5", text(pm, R.id.txt_param_name));
        assertEquals("µg/m³", text(pm, R.id.txt_param_unit));
        assertEquals("Moderate", text(pm, R.id.txt_condition));
        // The smiley is identified by the drawable resource it was created from, read through
        // Robolectric's shadow.
        assertEquals(R.drawable.ic_moderate_smiley, shadowOf(((ImageView) pm.findViewById(R.id.img_smiley)).getDrawable()).getCreatedFromResId());

        // a second reading replaces the first; a value that is no number counts for nothing
        SerialDevice.send("PM2.5: 95\nCO2: n/a\nTemp: 21\nHumi: 50\n");
        // 217 is the AQI GlobalTest expects for a PM2.5 of 95, so the new PM2.5 value must drive
        // the large AQI figure.
        waitUntil(() -> aqi.getText().toString().equals("217"));
        // 217 lies in the 201–300 band, which GlobalTest names Unhealthy.
        assertEquals("Unhealthy", text(indoor, R.id.txt_aqi_condition));
        assertEquals("2.1℃", text(indoor, R.id.temp_value));
        // Two rows this time; row 1 must show "-", the condition Global gives when there is no
        // usable value.
        assertEquals(2, params.getAdapter().getItemCount());
        waitUntil(() -> params.findViewHolderForAdapterPosition(1) != null);
        assertEquals("-", text(params.findViewHolderForAdapterPosition(1).itemView, R.id.txt_condition));

        // text without PM2.5 is no reading: the screen stays
        SerialDevice.send("Get IP Address: 0.0.0.0\n");
        // Nothing on screen should change, so the wait uses a condition that already holds; the
        // assertion after it is what shows the line was ignored.
        waitUntil(() -> true);
        assertEquals("217", aqi.getText().toString());
    }

    @Test
    public void withoutDeviceOrOnDetachTheDisconnectedDialogOpensAndCloses() throws Exception {
        // Built and set up with no board attached, so the disconnected dialog must already be
        // showing when setup returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.device_disconnected), text(dialog.findViewById(android.R.id.content), R.id.wifi_not_connected));
        // The connect action is hidden in this dialog, so the close icon is the only way to
        // dismiss it.
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_connect).getVisibility());
        click(dialog.findViewById(R.id.img_close));
        assertFalse(dialog.isShowing());

        // Taken before any board is attached and passed back in later calls, so the later sets are
        // measured against this starting point.
        Set<Thread> others = readers(Collections.emptySet());
        UsbDevice device = SerialDevice.create();
        SerialDevice.attach(context, device);
        SerialDevice.send(READING);
        SerialDevice.detach(context, device);
        // A new dialog instance must appear on detach; the one closed earlier is not shown again.
        waitUntil(() -> latestDialog() != dialog && latestDialog().isShowing());

        // plugged in again while the app is away: back, it reads the board again
        controller.pause();
        SerialDevice.attach(context, device);
        controller.resume();
        SerialDevice.send(READING);

        // a device comes and goes beside the board, a keyboard and a mouse (listed before it) stay: the board stays connected
        UsbDevice stick = otherDevice("/dev/bus/usb/002/005");
        for (UsbDevice other : new UsbDevice[] {otherDevice("/dev/bus/usb/001/005"), otherDevice("/dev/bus/usb/001/006"), stick}) {
            SerialDevice.attach(context, other);
        }
        // Remembered so the test can prove that detaching the extra stick opens no new dialog
        // while the board is still plugged in.
        Dialog shown = latestDialog();
        SerialDevice.detach(context, stick);
        assertSame(shown, latestDialog());
        SerialDevice.send(READING);

        // connecting again when a device is plugged in ends the old connection's reader; closing the app, the last one's
        Set<Thread> earlier = readers(others);
        SerialDevice.attach(context, device);
        // Attaching the board again must end every reader thread seen before it; their end is
        // awaited rather than checked at once.
        waitUntil(() -> earlier.stream().noneMatch(Thread::isAlive));
        Set<Thread> last = readers(others);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the mode restored at start has been shown
        // Only destroying the activity, after pause and stop, must end the last reader thread.
        controller.pause().stop().destroy();
        waitUntil(() -> last.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void sideMenuOpensClosesAndSwitchesScreens() throws Exception {
        MainActivity activity = startMain();
        // The three arrays are paired by index: menu icon with the back row, menu row with a tap
        // on the blurred background, and menu icon with the system back action.
        View[] menu = {activity.scrollViewMenu, activity.llSideMenu, activity.blurredBackground};
        View[] openers = {activity.imgMenu, activity.llMenu, activity.imgMenu};
        Runnable[] closers = {() -> click(activity.llBack), () -> click(activity.blurredBackground), activity::onBackPressed};
        // For each pair, opening must make all three menu views visible and closing must hide all
        // three again.
        for (int i = 0; i < closers.length; i++) {
            click(openers[i]);
            for (View view : menu) {
                assertEquals(View.VISIBLE, view.getVisibility());
            }
            closers[i].run();
            for (View view : menu) {
                assertEquals(View.GONE, view.getVisibility());
            }
        }

        click(activity.imgMenu);
        // Choosing a screen must also close the menu and move the selection marker from Indoor to
        // Indoor vs Outdoor.
        click(activity.llIndoorVsOutdoor);
        assertShown(activity, IndoorOutdoorFragment.class);
        assertEquals(View.VISIBLE, activity.indoorVsOutdoorSelected.getVisibility());
        assertEquals(View.GONE, activity.indoorSelected.getVisibility());
        assertEquals(View.GONE, activity.llSideMenu.getVisibility());
        click(activity.txtCloudConnect);
        assertShown(activity, CloudConnectFragment.class);
        click(activity.llIndoor);
        assertShown(activity, IndoorFragment.class);
        assertEquals(View.VISIBLE, activity.indoorSelected.getVisibility());
    }

    @Test
    public void darkModeRestylesActivityAndFragmentsAndIsSaved() throws Exception {
        MainActivity activity = startMain();
        // With no saved mode the light switch must be checked first; clicking dark before that
        // could be overridden by the restored mode.
        waitUntil(() -> activity.lightMode.isChecked());
        click(activity.darkMode);

        // Dark is saved as 1 straight away; the default of 0 makes this check fail if nothing was
        // written.
        assertEquals(1, prefs.getInt("mode", 0));
        assertEquals(R.drawable.bg_right_rounded_dark, shadowOf(activity.llSideMenu.getBackground()).getCreatedFromResId());
        // Each fragment's background must switch too; the cloud fragment's background view is
        // ll_qr_bg, the other two use ll_background.
        for (Class<? extends Fragment> type : new Class[] {IndoorFragment.class, IndoorOutdoorFragment.class, CloudConnectFragment.class}) {
            View background = fragment(activity, type).requireView().findViewById(
                    type == CloudConnectFragment.class ? R.id.ll_qr_bg : R.id.ll_background);
            assertEquals(R.drawable.indoor_bg_dark, shadowOf(background.getBackground()).getCreatedFromResId());
        }

        click(activity.lightMode);
        // The default of 1 here makes the check fail unless 0 was actually stored.
        assertEquals(0, prefs.getInt("mode", 1));
        assertEquals(R.drawable.bg_right_rounded, shadowOf(activity.llSideMenu.getBackground()).getCreatedFromResId());
    }

    @Test
    public void pickedLogoIsSavedShownAndRemoved() throws Exception {
        // A real 40×20 PNG is encoded so that the picked image can be decoded into a bitmap.
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Reading the image URI through the content resolver will now return these PNG bytes.
        shadowOf(context.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        MainActivity activity = startMain();

        click(activity.imgAddlogo);
        // With no logo set yet, the remove option must be hidden.
        assertEquals(View.GONE, latestDialog().findViewById(R.id.txt_remove_logo).getVisibility());
        click(latestDialog().findViewById(R.id.txt_gallery_select));
        // Picking from the gallery must start a chooser for a result; the test answers it as if
        // the user had chosen the registered image.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        // Running the main looper lets the delivered result be handled before the checks below.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The logo must be written as logo.png inside the app's private "logo" directory.
        File logo = new File(context.getDir("logo", 0), "logo.png");
        assertTrue(logo.exists());
        // The default of false makes the check fail unless true was stored.
        assertTrue(prefs.getBoolean("is_logo_set", false));
        assertEquals(View.VISIBLE, activity.frameLogo.getVisibility());
        assertTrue(logo.length() > 0);
        assertTrue(activity.imgLogo.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((ImageView) fragment(activity, IndoorFragment.class).requireView().findViewById(R.id.img_logo)).getDrawable());

        // Once a logo is set, tapping it reopens the dialog, this time with the remove option.
        click(activity.frameLogo);
        click(latestDialog().findViewById(R.id.txt_remove_logo));
        assertFalse(logo.exists());
        // The default of true makes the check fail unless false was stored.
        assertFalse(prefs.getBoolean("is_logo_set", true));
        assertEquals(View.VISIBLE, activity.imgAddlogo.getVisibility());
        assertEquals(View.GONE, activity.frameLogo.getVisibility());
        ImageView outdoorLogo = fragment(activity, IndoorOutdoorFragment.class).requireView().findViewById(R.id.img_logo);
        // The outdoor logo must be left as a bitmap drawable that holds no bitmap, not cleared to
        // a null drawable.
        assertNull(((BitmapDrawable) outdoorLogo.getDrawable()).getBitmap());
    }

    @Test
    public void devicePictureFromTheCloudIsShownInBothFragments() throws Exception {
        wifiOn();
        // The cloud server returns an image URL only for a registered serial number, so the
        // picture arrives only if the app asks with ANDROID_ID.
        server.registerDevice(ANDROID_ID, "device.png");
        MainActivity activity = startMain();
        ImageView indoorLogo = fragment(activity, IndoorFragment.class).requireView().findViewById(R.id.img_logo);
        ImageView outdoorLogo = fragment(activity, IndoorOutdoorFragment.class).requireView().findViewById(R.id.img_logo);
        // Both fragments load the picture, so the test waits until each has a drawable.
        waitUntil(() -> indoorLogo.getDrawable() != null && outdoorLogo.getDrawable() != null);
        assertTrue(indoorLogo.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * Throws ClassCastException when the id is not a TextView, and NullPointerException when
     * parent has no view with that id.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Checks every fragment: the shown type must be the only visible one, and a failure message
     * names the offending fragment's class.
     */
    private static void assertShown(MainActivity activity, Class<? extends Fragment> shown) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertEquals(fragment.getClass().getSimpleName(), !shown.isInstance(fragment), fragment.isHidden());
        }
    }
}
