package com.selmeto.uartnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.selmeto.uartnew.fragments.IndoorFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppHarness {

    @Test
    public void startShowsIndoorScreenAndFetchesTokenStoresIdRestoresMode() throws Exception {
        prefs.edit().putInt("mode", 1).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        waitUntil(() -> !prefs.getString("auth_token", "").isEmpty() && activity.currentMode == 1);
        assertEquals(server.getCurrentToken(), prefs.getString("auth_token", ""));
        assertEquals(ANDROID_ID, prefs.getString("android_id", ""));
        assertTrue(activity.darkMode.isChecked());
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertEquals(!(fragment instanceof IndoorFragment), fragment.isHidden());
        }
        assertFalse(activity.isFinishing());
    }
}
