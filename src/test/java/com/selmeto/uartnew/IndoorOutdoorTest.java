/*
 * Tests the Indoor vs Outdoor screen of MainActivity against the cloud server and serial device
 * set up in AppHarness. They check that a board reading fills both panels and is uploaded, and
 * that saved and searched locations decide which place is shown and what preferences are stored.
 * Other tests check that missing Wi-Fi offers the settings screen and that a rejected token is
 * renewed and the call retried. Most tests enter through startOnOutdoorScreen, which waits for a
 * non-empty auth_token before opening the screen, so the screen's calls already have a token.
 */
package com.selmeto.uartnew;

import static com.selmeto.uartnew.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.selmeto.uartnew.adapters.BigCitiesAdapter;
import com.selmeto.uartnew.fragments.IndoorOutdoorFragment;
import com.selmeto.uartnew.stubs.SerialDevice;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class IndoorOutdoorTest extends AppHarness {

    /** MainActivity with Wi-Fi and the sensor board, on the Indoor vs Outdoor screen; its view. */
    private View startOnOutdoorScreen(MainActivity[] started) throws Exception {
        wifiOn();
        SerialDevice.attach(context, SerialDevice.create());
        MainActivity activity = startMain();
        // The one-slot array hands the activity back to the caller while the method returns the
        // screen's view.
        started[0] = activity;
        // A stored token shows that the app has logged in to the server before the screen is
        // opened.
        waitUntil(() -> !prefs.getString("auth_token", "").isEmpty());
        click(activity.llIndoorVsOutdoor);
        return fragment(activity, IndoorOutdoorFragment.class).requireView();
    }

    @Test
    public void readingFillsIndoorAndOutdoorPanelsAndIsUploaded() throws Exception {
        MainActivity[] activity = new MainActivity[1];
        View screen = startOnOutdoorScreen(activity);
        SerialDevice.send(READING);
        // The place name and the upload come from separate calls, so the test waits for both.
        waitUntil(() -> text(screen, R.id.txt_location).equals("Bengaluru") && !server.getReceivedSensorData().isEmpty());

        // 58 is what Global.calculateAqi gives for PM2.5 35: between the edges 30 and 60, 50 + 5 ×
        // 50 / 30 = 58.3, rounded to 58.
        assertEquals("58", text(screen, R.id.txt_aqi_value));
        // The board sends temperature in tenths, so 245 is shown as 24.5.
        assertEquals("24.5℃", text(screen, R.id.temp_value));
        assertEquals("5 min ago", text(screen, R.id.txt_timeago));
        assertEquals("78", text(screen.findViewById(R.id.ll_outdoor), R.id.txt_param_value));
        // 78 is above the band edge 50 and not above 100, so it falls in band 1: Moderate, on
        // bg_outdoor_moderate.
        assertEquals("Moderate", text(screen.findViewById(R.id.ll_outdoor), R.id.txt_condition));
        assertEquals(ContextCompat.getColor(context, R.color.bg_outdoor_moderate),
                ((ColorDrawable) screen.findViewById(R.id.ll_outdoor).getBackground()).getColor());
        assertEquals("26", text(screen, R.id.txt_pm_value));
        assertEquals("27", text(screen, R.id.txt_temp_value));
        Slider humidity = screen.findViewById(R.id.hum_slider);
        assertEquals(64, humidity.getValue(), 0);
        // With the humidity edges 25, 40, 55, 60 and 65, the value 64 falls in band 4, HUM_61_65.
        assertEquals(ContextCompat.getColor(context, R.color.HUM_61_65), humidity.getTrackActiveTintList().getDefaultColor());

        JSONObject upload = new JSONObject(server.getReceivedSensorData().get(0));
        assertEquals(ANDROID_ID, upload.getString("serialNo"));
        assertEquals(40, upload.getInt("hwId"));
        // Temperature and humidity go up unscaled (245 and 456 as read), next to the 58 computed
        // from the PM2.5.
        assertEquals("[[1,58],[3,35],[21,650],[31,220],[11,245],[12,456]]", upload.getJSONArray("data").toString());

        // below ten degrees the reading has two digits, the last still a tenth
        SerialDevice.send("PM2.5: 35\nTemp: 95\n");
        // 95 tenths shows as 9.5℃.
        waitUntil(() -> text(screen, R.id.temp_value).equals("9.5℃"));
    }

    @Test
    public void anAnswerThatArrivesAfterTheAppIsClosedIsDropped() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        IndoorOutdoorFragment outdoor = fragment(controller.get(), IndoorOutdoorFragment.class);
        View screen = outdoor.requireView();
        // The activity is destroyed first, so the city answer arrives for a screen that is gone.
        controller.pause().stop().destroy();
        outdoor.getCityDetails("IN-BOM"); // a city picked in the side menu as the app closed
        // The test waits until no OkHttp call thread is left, then idles the looper so any answer
        // posted to the main thread has run.
        waitUntil(() -> !callsUnderWay());
        shadowOf(Looper.getMainLooper()).idle();
        // The destroyed screen must not take the late answer.
        assertNotEquals("Mumbai", text(screen, R.id.txt_location));
    }

    @Test
    public void savedLocationIsAskedForByItsIdAndShown() throws Exception {
        // commit() writes at once, so the activity reads the saved location when it starts.
        prefs.edit().putBoolean("is_default_location", false).putString("location_id", "IN-DEL-1")
                .putString("search_type", "locationId").commit();
        View screen = startOnOutdoorScreen(new MainActivity[1]);
        SerialDevice.send(READING);
        waitUntil(() -> text(screen, R.id.txt_location).equals("Anand Vihar"));
        // 236 is above the band edge 200 and not above 300, so it falls in band 3, Unhealthy.
        assertEquals("236", text(screen.findViewById(R.id.ll_outdoor), R.id.txt_param_value));
        assertEquals("Unhealthy", text(screen.findViewById(R.id.ll_outdoor), R.id.txt_condition));
    }

    @Test
    public void withoutWifiTheOutdoorScreenOffersTheWifiSettings() {
        // Wi-Fi is not turned on in this test, so opening the outdoor screen brings up the Wi-Fi
        // dialog instead.
        MainActivity activity = startMain();
        click(activity.llIndoorVsOutdoor);
        Dialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.wifi_not_connected), text(dialog.findViewById(android.R.id.content), R.id.wifi_not_connected));
        click(dialog.findViewById(R.id.txt_connect));
        // Tapping connect must start the system Wi-Fi settings and close the dialog.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void outdoorPanelSearchListsStationsAndSavesThePickedOne() throws Exception {
        View screen = startOnOutdoorScreen(new MainActivity[1]);
        click(screen.findViewById(R.id.txt_change_location));
        Dialog dialog = latestDialog();
        EditText search = dialog.findViewById(R.id.edt_search);
        RecyclerView results = dialog.findViewById(R.id.recycler_locations);

        search.setText("Ba");
        // With only two letters typed, the no-locations text is visible straight away, without
        // waiting for the server.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txt_no_locations).getVisibility());

        // a search the server refuses ends the loading and says so
        String token = prefs.getString("auth_token", "");
        // The working token is kept aside and replaced with one the server refuses, so this search
        // fails.
        prefs.edit().putString("auth_token", "expired").commit();
        search.setText("Bandra");
        // The search counts as ended when the loading view is gone; the toast must then say the
        // location could not be fetched.
        waitUntil(() -> dialog.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(context.getString(R.string.could_not_get_location), ShadowToast.getTextOfLatestToast());
        prefs.edit().putString("auth_token", token).commit();
        // With the good token back, the trailing space changes the text again, and the search
        // still returns one station.
        search.setText("Bandra ");
        waitUntil(() -> results.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Bandra, Mumbai, India", text(results.findViewHolderForAdapterPosition(0).itemView, R.id.txt_location));
        click(results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_location));

        waitUntil(() -> text(screen, R.id.txt_location).equals("Bandra"));
        assertFalse(dialog.isShowing());
        assertEquals("IN-BOM-1", prefs.getString("location_id", ""));
        assertEquals("locationId", prefs.getString("search_type", ""));
        // A picked station is stored by its id with search_type locationId, and it is no longer
        // the default location.
        assertFalse(prefs.getBoolean("is_default_location", true));
    }

    @Test
    public void sideMenuSearchListsBigCitiesOfTheCountryAndTypedResults() throws Exception {
        MainActivity[] activity = new MainActivity[1];
        View screen = startOnOutdoorScreen(activity);
        // This is the side-menu button on the activity, not the panel's change-location button
        // used in the previous test.
        click(activity[0].txtChangeLocation);
        RecyclerView list = latestDialog().findViewById(R.id.recycler_locations);
        // Focusing the empty search field must fill the list with the big cities of the country
        // through BigCitiesAdapter.
        latestDialog().findViewById(R.id.edt_search).requestFocus();
        waitUntil(() -> list.getAdapter() instanceof BigCitiesAdapter && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        View mumbai = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Mumbai", text(mumbai, R.id.txt_location));
        click(mumbai.findViewById(R.id.ll_location));
        waitUntil(() -> text(screen, R.id.txt_location).equals("Mumbai"));
        // A city picked from the big-cities list is stored with search_type cityId, unlike a
        // station's locationId.
        assertEquals("cityId", prefs.getString("search_type", ""));
        assertEquals("IN-BOM", prefs.getString("location_id", ""));

        click(activity[0].txtChangeLocation);
        Dialog dialog = latestDialog();
        RecyclerView results = dialog.findViewById(R.id.recycler_locations);
        dialog.findViewById(R.id.edt_search).requestFocus();
        waitUntil(() -> results.getAdapter() instanceof BigCitiesAdapter);
        // a typed search the server refuses ends the loading and says so; the token is renewed
        prefs.edit().putString("auth_token", "expired").commit();
        ((EditText) dialog.findViewById(R.id.edt_search)).setText("Colab");
        waitUntil(() -> dialog.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(context.getString(R.string.could_not_get_location), ShadowToast.getTextOfLatestToast());
        // Here the app must replace the refused token by itself, unlike the previous test, which
        // put the good token back by hand.
        waitUntil(() -> !prefs.getString("auth_token", "").equals("expired"));
        ((EditText) dialog.findViewById(R.id.edt_search)).setText("Colaba");
        // Typed results must replace the big-cities adapter before the first result is tapped.
        waitUntil(() -> !(results.getAdapter() instanceof BigCitiesAdapter) && results.findViewHolderForAdapterPosition(0) != null);
        click(results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_location));
        waitUntil(() -> text(screen, R.id.txt_location).equals("Colaba"));
        assertEquals("IN-BOM-2", prefs.getString("location_id", ""));
    }

    @Test
    public void rejectedTokenIsRenewedAndTheCallRetried() throws Exception {
        prefs.edit().putString("auth_token", "expired").commit();
        View screen = startOnOutdoorScreen(new MainActivity[1]);
        SerialDevice.send(READING);
        // The place is shown only after the app renews the refused token and retries the call.
        waitUntil(() -> text(screen, R.id.txt_location).equals("Bengaluru"));
        assertTrue(server.getCurrentToken() != null);
        // The renewed token is saved to preferences exactly as the server issued it.
        assertEquals(server.getCurrentToken(), prefs.getString("auth_token", ""));
    }

    @Test
    public void aTokenStillRejectedAfterRenewalIsNotAskedForAgainAndAgain() throws Exception {
        prefs.edit().putString("auth_token", "expired").commit();
        // After the password is changed, renewal cannot give a token the server accepts.
        server.changePassword("changed elsewhere");
        wifiOn();
        MainActivity activity = startMain();
        click(activity.txtChangeLocation);
        latestDialog().findViewById(R.id.edt_search).requestFocus();
        // The search must still end in the could-not-get-location toast within waitUntil's limit.
        waitUntil(() -> context.getString(R.string.could_not_get_location).equals(ShadowToast.getTextOfLatestToast()));
    }
}
