/*
 * Runs the app's single main screen, which keeps three fragments (indoor, indoor versus outdoor,
 * cloud connect) in one container and switches between them with hide and show. Text arriving from
 * a USB serial adapter is buffered, split into "name: value" lines and posted to two LiveData
 * objects held by the RelaySensorData singleton. The screen also applies and saves a light or dark
 * mode, stores a logo picked from the gallery in private storage, and runs a location search
 * through chained REST calls that share a stored auth token. init must run first, because
 * setupViewPager creates mPreferenceManager, which the mode setters and every API call read.
 */
package com.selmeto.uartnew;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.SerialInputOutputManager;
import com.selmeto.uartnew.adapters.BigCitiesAdapter;
import com.selmeto.uartnew.adapters.SearchParamsAdapter;
import com.selmeto.uartnew.fragments.CloudConnectFragment;
import com.selmeto.uartnew.fragments.IndoorFragment;
import com.selmeto.uartnew.fragments.IndoorOutdoorFragment;
import com.selmeto.uartnew.model.AirComponent;
import com.selmeto.uartnew.model.BigCity;
import com.selmeto.uartnew.model.Location;
import com.selmeto.uartnew.network.ApiClient;
import com.selmeto.uartnew.utils.FilterHelper;
import com.selmeto.uartnew.utils.Global;
import com.selmeto.uartnew.utils.PreferenceManager;
import com.selmeto.uartnew.utils.RelaySensorData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SerialInputOutputManager.Listener so that the serial reader thread started in connect
 * delivers incoming bytes to onNewData and read failures to onRunError.
 */
public class MainActivity extends RootActivity implements SerialInputOutputManager.Listener {

    @BindView(R.id.blurred_background)
    View blurredBackground;
    @BindView(R.id.img_indoor)
    ImageView imgIndoor;
    @BindView(R.id.txt_indoor)
    TextView txtIndoor;
    @BindView(R.id.ll_indoor)
    LinearLayout llIndoor;
    @BindView(R.id.img_indoor_outdoor)
    ImageView imgIndoorOutdoor;
    @BindView(R.id.txt_indoor_outdoor)
    TextView txtIndoorOutdoor;
    @BindView(R.id.ll_indoor_vs_outdoor)
    LinearLayout llIndoorVsOutdoor;
    @BindView(R.id.pager)
    ViewPager fragmentsPager;
    @BindView(R.id.fragment_container)
    FragmentContainerView fragmentContainerView;
    @BindView(R.id.indoor_selected)
    View indoorSelected;
    @BindView(R.id.indoor_vs_outdoor_selected)
    View indoorVsOutdoorSelected;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_back)
    TextView txtBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.img_add_logo)
    ImageView imgAddlogo;
    @BindView(R.id.frame_logo)
    FrameLayout frameLogo;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.txt_menu)
    TextView txtMenu;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.txt_change_location)
    TextView txtChangeLocation;
    @BindView(R.id.txt_cloud_connect)
    TextView txtCloudConnect;
    @BindView(R.id.light_mode)
    RadioButton lightMode;
    @BindView(R.id.dark_mode)
    RadioButton darkMode;
    @BindView(R.id.txt_select_mode)
    TextView txtSelectMode;
    @BindView(R.id.txt_select_theme)
    TextView txtSelectTheme;
    @BindView(R.id.ll_side_menu)
    LinearLayout llSideMenu;
    @BindView(R.id.ll_change_logo)
    LinearLayout llChangeLogo;
    @BindView(R.id.scroll_view_menu)
    ScrollView scrollViewMenu;
    @BindView(R.id.divider_1)
    View menuDivider1;
    @BindView(R.id.divider_2)
    View menuDivider2;
    @BindView(R.id.divider_3)
    View menuDivider3;

    /**
     * Created once in onResume and reused, then registered on every resume and unregistered on
     * every pause, so attach and detach broadcasts are only seen while the screen is in the
     * foreground.
     */
    private UsbConnectionReceiver usbConnectionReceiver;
    private UsbManager mUsbManager;
    /**
     * Rebuilt from UsbManager.getDeviceList() on each connect and disconnect call, so it is a
     * snapshot of the devices attached at that moment.
     */
    private ArrayList<UsbDevice> mListDevices;
    /**
     * Set by connect to the last attached device whose product name contains "serial"; when no
     * attached device matches, it keeps whatever it held before.
     */
    private UsbDevice mDevice;
    private UsbSerialDriver mDriver;
    private UsbSerialPort mUsbSerialPort;
    /**
     * True only after the port has opened and the reader thread has started; onResume uses it to
     * skip reconnecting, and closePort uses it to decide whether there is a port to close.
     */
    private boolean isConnected = false;
    /**
     * Lets getCountryName renew the token and retry only once after a status 9 error; it is set
     * before the retry and reset after any successful response.
     */
    private boolean isTokenRetried = false;
    /**
     * Kept in a field so that onPause can dismiss the most recent "device disconnected" dialog;
     * each call to showConnectDeviceDialog replaces the reference.
     */
    private Dialog mConnectDeviceDialog;
    /**
     * The three fragments are created with the activity and added to the container by
     * setupViewPager; the logo code and the mode setters call into them directly.
     */
    private IndoorFragment mIndoorFragment = new IndoorFragment();
    private IndoorOutdoorFragment mIndoorOutdoorFragment = new IndoorOutdoorFragment();
    private CloudConnectFragment mCloudConnectFragment = new CloudConnectFragment();

    /**
     * Both objects receive the same parsed list from parseStringResponse, one for the indoor view
     * and one for the outdoor comparison.
     */
    private MutableLiveData<ArrayList<String>> liveData, outdoorLiveData;
    public int currentMode = 0; // 0 for day mode and 1 for night mode
    /**
     * Collects serial text from the reader thread until the delayed parse on the main thread reads
     * and empties it; both sides synchronize on this object.
     */
    StringBuilder mStringBuilder = new StringBuilder();
    private PreferenceManager mPreferenceManager;
    /**
     * Decides whether showGalleryDialog offers the remove-logo option; it is set after a logo is
     * saved and cleared after it is removed.
     */
    private boolean isLogoSet = false;

    /**
     * Registered as a field initializer because the activity result API needs launchers registered
     * before the activity starts; showGalleryDialog launches it with the image picker.
     */
    ActivityResultLauncher<Intent> mGetGalleryImage = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override public void onActivityResult(ActivityResult result) {
                    // A cancelled picker returns a result other than RESULT_OK, so nothing changes
                    // and the current logo stays.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            Uri imageUri = Uri.parse(data.getDataString());
                            try {
                                // Decodes the whole selected image into memory; an unreadable URI
                                // throws IOException and is handled by the catch below.
                                Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                                // getDir returns a private app directory, so the saved logo can
                                // only be read by this app.
                                File directory = cw.getDir("logo", Context.MODE_PRIVATE);
                                // Create logo directory
                                if (!directory.exists()) {
                                    directory.mkdir();
                                }

                                //Create logo File within directory with name "logo.png"
                                File mypath = new File(directory,"logo.png");

                                // Opening with append set to false overwrites any earlier
                                // logo.png, so only one logo file exists at a time.
                                FileOutputStream fos = new FileOutputStream(mypath, false);
                                // Use the compress method on the BitMap object to write image to the OutputStream
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                fos.close();
                                // Stores the absolute path so that the remove-logo action in
                                // showGalleryDialog knows which file to delete.
                                mPreferenceManager.setStringPref("logo", mypath.getAbsolutePath());
                                imgLogo.setImageBitmap(bmp);
                                // Pushes the new bitmap straight into both fragments' logo views,
                                // so their views must already be inflated when a result arrives.
                                mIndoorFragment.imgLogo.setImageBitmap(bmp);
                                mIndoorOutdoorFragment.imgLogo.setImageBitmap(bmp);
                            }
                            catch (IOException e) {
                                // On failure the method returns before the visibility switch
                                // below, so the screen stays in its "add logo" state and isLogoSet
                                // keeps its old value.
                                e.printStackTrace();
                                Global.logItWithTag("Saved logo", getString(R.string.could_not_save_logo));
                                Global.showToast(MainActivity.this, getString(R.string.could_not_save_logo));
                                return;
                            }

                            // Hides the add-logo button and shows the logo frame; clicking that
                            // frame opens the same gallery dialog, which now also offers removal.
                            imgAddlogo.setVisibility(View.GONE);
                            frameLogo.setVisibility(View.VISIBLE);
                            isLogoSet = true;
                            mPreferenceManager.setBooleanPref("is_logo_set", true);
                        }
                    }
                }
            });

    /**
     * Despite its name, it uses no pager: it stacks all three fragments in one container and shows
     * only the indoor one. It also creates the preference manager, fetches a token if none is
     * stored, caches the device ID, and schedules the saved mode to be applied.
     */
    private void setupViewPager() {
        mPreferenceManager = new PreferenceManager(MainActivity.this);

        // The cloud and indoor-versus-outdoor fragments are added with addToBackStack, but the
        // indoor fragment is not; onBackPressed is overridden, so Back never pops these entries.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mCloudConnectFragment).addToBackStack(null).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mIndoorOutdoorFragment).addToBackStack(null).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mIndoorFragment).commit();

        // Each commit is queued and runs in order, so after the adds, the cloud and comparison
        // fragments end up hidden and the indoor fragment visible.
        getSupportFragmentManager().beginTransaction().hide(mCloudConnectFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(mIndoorOutdoorFragment).commit();
        getSupportFragmentManager().beginTransaction().show(mIndoorFragment).commit();

        //Get auth token from api and save it in shared preferences for further api calls
        String authToken = mPreferenceManager.getStringPref("auth_token");
        // A token is only requested here when none is stored; an expired token is renewed later
        // when a location call answers with status 9.
        if(authToken.isEmpty()) {
            getAuthToken();
        }

        //Get android id and save it in shared preferences for further api calls
        String androidId = mPreferenceManager.getStringPref("android_id");
        if(androidId.isEmpty()) {
            // ANDROID_ID is cached once and later sent as the device key in getDevicePic.
            androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            mPreferenceManager.setStringPref("android_id", androidId);
            Global.logItWithTag("ANDROID_ID", androidId);
        }

        setPreferenceData();
    }

    /**
     * Restores the saved mode half a second after setup; by then init has attached the radio
     * button listeners, so checking a button also fires its listener.
     */
    private void setPreferenceData() {
        int mode = mPreferenceManager.getIntegerPref("mode");
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                // Mode 0 is light and any other value is dark. On the dark path, setChecked fires
                // darkMode's listener, which calls setDarkMode, and then the explicit call runs it
                // a second time. On the light path, lightMode is already checked by init, so no
                // listener fires and only the explicit call runs.
                if(mode == 0) {
                    lightMode.setChecked(true);
                    setLightMode();
                }
                else {
                    darkMode.setChecked(true);
                    setDarkMode();
                }
            }
        }, 500);
    }

    /**
     * Looks for the interface named "wlan0" and returns its hardware address as colon-separated
     * upper-case hex, or "" when there is no such interface, it has no address, or any exception
     * is thrown.
     */
    private String getMacAddr() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                // Some platforms return null for the hardware address, which yields "" here
                // instead of a partial string.
                byte[] macBytes = nif.getHardwareAddress();
                if(macBytes == null) {
                    return "";
                }

                // Each byte is formatted as two hex digits followed by a colon; formatting a Byte
                // with %X treats it as unsigned, so -1 prints as "FF". For bytes 0x0A, 0x1B the
                // builder holds "0A:1B:" and becomes "0A:1B" once the trailing colon is removed.
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {  }
        return "";
    }

    /** Get Authentication token from api */
    public void getAuthToken() {
        // Requests a token asynchronously and stores data.token under "auth_token" when the call
        // succeeds. Callers do not wait for it; getCountryName waits three seconds before retrying
        // with the stored token.
        Call<JsonObject> call = ApiClient.getClient().getAuthToken("YOUR_API_EMAIL", "YOUR_API_PASSWORD");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    if(jsonObject != null) {
                        // The token sits inside a "data" object; a successful response without
                        // that object stores nothing.
                        JsonObject data = jsonObject.getAsJsonObject("data");
                        if(data != null) {
                            String token = data.get("token").getAsString();
                            mPreferenceManager.setStringPref("auth_token", token);
                            Global.logItWithTag("AUTH_TOKEN", "Token received");
                        }
                    }
                }
                else {
                    // A rejected request only logs the error body; the old token, if any, stays in
                    // preferences.
                    try {
                        Global.logItWithTag(getString(R.string.auth_token_error), response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
                Global.logItWithTag(getString(R.string.auth_token_error), t.getMessage());
            }
        });
    }

    /**
     * Sets up the screen in order: fragments and preferences first, then the LiveData handed to
     * RelaySensorData, menu touch handling, the mode radio buttons, and finally a device picture
     * fetch when Wi-Fi is connected.
     */
    @Override
    public void init() {
        setupViewPager();
        liveData = new MutableLiveData<>();
        outdoorLiveData = new MutableLiveData<>();
        // Registers the LiveData objects with the RelaySensorData singleton so that other
        // components can reach the same instances that parseStringResponse posts to.
        RelaySensorData.getInstance().setLiveData(liveData);
        RelaySensorData.getInstance().setOutdoorLiveData(outdoorLiveData);

        // Returning true consumes every touch on the side menu, so touches on empty parts of the
        // menu never reach the views or the blurred background beneath it.
        llSideMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Checked before any listener is attached, so this call triggers no mode change; the saved
        // mode is applied later by setPreferenceData.
        lightMode.setChecked(true);
        lightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked) {
                    setLightMode();
                }
            }
        });

        darkMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked) {
                    setDarkMode();
                }
            }
        });

        // The device picture is fetched only while Wi-Fi is connected; onResume and each parsed
        // sensor reading repeat the same check.
        if(Global.isWifiConnected(MainActivity.this)) {
            getDevicePic();
        }
    }

    /**
     * Saves mode 0 and restyles the activity's views with the light colours and drawables, then
     * passes the mode on to the three fragments.
     */
    private void setLightMode() {
        currentMode = 0;
        mPreferenceManager.setIntegerPref("mode", 0);
        // Resolves the theme's selectableItemBackground so that its resource ID can be used as a
        // ripple foreground below.
        TypedValue outValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

        llSideMenu.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_right_rounded));
        lightMode.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.mode_buttons)));
        darkMode.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.mode_buttons)));
        lightMode.setTextColor(ContextCompat.getColor(this, R.color.mode_buttons));
        darkMode.setTextColor(ContextCompat.getColor(this, R.color.mode_buttons));
        indoorSelected.setBackgroundColor(ContextCompat.getColor(this, R.color.mode_buttons));
        indoorVsOutdoorSelected.setBackgroundColor(ContextCompat.getColor(this, R.color.mode_buttons));
        txtSelectTheme.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
        txtSelectMode.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
        imgIndoor.setImageResource(R.drawable.indoor);
        txtIndoor.setTextColor(ContextCompat.getColor(this, R.color.main_text));
        imgIndoorOutdoor.setImageResource(R.drawable.indoor_outdoor);
        txtIndoorOutdoor.setTextColor(ContextCompat.getColor(this, R.color.main_text));
        imgBack.setColorFilter(ContextCompat.getColor(this, R.color.main_text));
        txtBack.setTextColor(ContextCompat.getColor(this, R.color.main_text));
        imgAddlogo.setImageResource(R.drawable.add_logo);
        imgMenu.setImageResource(R.drawable.ic_menu_bars);
        llMenu.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_menu_bar));
        txtMenu.setTextColor(ContextCompat.getColor(this, R.color.main_text));
        txtChangeLocation.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_change_location));
        txtCloudConnect.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_change_location));
        TextViewCompat.setCompoundDrawableTintList(txtChangeLocation, ContextCompat.getColorStateList(this, R.color.bg_change_location_text));
        TextViewCompat.setCompoundDrawableTintList(txtCloudConnect, ContextCompat.getColorStateList(this, R.color.bg_change_location_text));
        txtCloudConnect.setTextColor(ContextCompat.getColorStateList(this, R.color.bg_change_location_text));
        txtChangeLocation.setTextColor(ContextCompat.getColorStateList(this, R.color.bg_change_location_text));
        llChangeLogo.setBackground(ContextCompat.getDrawable(this, R.drawable.change_logo_gradient));

        // View.setForeground exists only from API 23, so older devices keep their views without
        // the ripple foreground.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            llIndoor.setForeground(ContextCompat.getDrawable(this, outValue.resourceId));
            llIndoorVsOutdoor.setForeground(ContextCompat.getDrawable(this, outValue.resourceId));
            llBack.setForeground(ContextCompat.getDrawable(this, outValue.resourceId));
            frameLogo.setForeground(ContextCompat.getDrawable(this, outValue.resourceId));
            imgAddlogo.setForeground(ContextCompat.getDrawable(this, outValue.resourceId));
            darkMode.setForeground(ContextCompat.getDrawable(this, outValue.resourceId));
            lightMode.setForeground(ContextCompat.getDrawable(this, outValue.resourceId));
        }

        menuDivider1.setBackgroundColor(ContextCompat.getColor(this, R.color.menu_stroke));
        menuDivider2.setBackgroundColor(ContextCompat.getColor(this, R.color.menu_stroke));
        menuDivider3.setBackgroundColor(ContextCompat.getColor(this, R.color.menu_stroke));

        // Fragment styling is delegated to each fragment; the cloud fragment takes the numeric
        // mode, which is 0 here.
        mIndoorFragment.setLightMode();
        mIndoorOutdoorFragment.setLightMode();
        mCloudConnectFragment.setMode(currentMode, false);
    }

    /**
     * Mirror of setLightMode with the dark resources: it saves mode 1 and uses the
     * selected_background drawable as foreground instead of the theme ripple.
     */
    private void setDarkMode() {
        currentMode = 1;
        mPreferenceManager.setIntegerPref("mode", 1);
        llSideMenu.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_right_rounded_dark));
        lightMode.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.mode_buttons_dark)));
        darkMode.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.mode_buttons_dark)));
        lightMode.setTextColor(ContextCompat.getColor(this, R.color.mode_buttons_dark));
        darkMode.setTextColor(ContextCompat.getColor(this, R.color.mode_buttons_dark));
        indoorSelected.setBackgroundColor(ContextCompat.getColor(this, R.color.mode_buttons_dark));
        indoorVsOutdoorSelected.setBackgroundColor(ContextCompat.getColor(this, R.color.mode_buttons_dark));
        txtSelectTheme.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
        txtSelectMode.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
        imgIndoor.setImageResource(R.drawable.indoor_dark);
        txtIndoor.setTextColor(ContextCompat.getColor(this, R.color.mode_buttons_dark));
        imgIndoorOutdoor.setImageResource(R.drawable.indoor_outdoor_dark);
        txtIndoorOutdoor.setTextColor(ContextCompat.getColor(this, R.color.mode_buttons_dark));
        imgBack.setColorFilter(ContextCompat.getColor(this, R.color.mode_buttons_dark));
        txtBack.setTextColor(ContextCompat.getColor(this, R.color.mode_buttons_dark));
        imgAddlogo.setImageResource(R.drawable.add_logo_dark);
        imgMenu.setImageResource(R.drawable.ic_menu_bars_dark);
        llMenu.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_menu_bar_dark));
        txtMenu.setTextColor(ContextCompat.getColor(this, R.color.mode_buttons_dark));
        txtChangeLocation.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_change_location_dark));
        txtCloudConnect.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_change_location_dark));
        TextViewCompat.setCompoundDrawableTintList(txtChangeLocation, ContextCompat.getColorStateList(this, R.color.bg_change_location_text_dark));
        TextViewCompat.setCompoundDrawableTintList(txtCloudConnect, ContextCompat.getColorStateList(this, R.color.bg_change_location_text_dark));
        txtChangeLocation.setTextColor(ContextCompat.getColorStateList(this, R.color.bg_change_location_text_dark));
        txtCloudConnect.setTextColor(ContextCompat.getColorStateList(this, R.color.bg_change_location_text_dark));
        llChangeLogo.setBackground(ContextCompat.getDrawable(this, R.drawable.change_logo_gradient_dark));

        // Same API 23 guard as in setLightMode, because setForeground is unavailable on generic
        // views before then.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            llIndoor.setForeground(ContextCompat.getDrawable(this, R.drawable.selected_background));
            llIndoorVsOutdoor.setForeground(ContextCompat.getDrawable(this, R.drawable.selected_background));
            llBack.setForeground(ContextCompat.getDrawable(this, R.drawable.selected_background));
            frameLogo.setForeground(ContextCompat.getDrawable(this, R.drawable.selected_background));
            imgAddlogo.setForeground(ContextCompat.getDrawable(this, R.drawable.selected_background));
            darkMode.setForeground(ContextCompat.getDrawable(this, R.drawable.selected_background));
            lightMode.setForeground(ContextCompat.getDrawable(this, R.drawable.selected_background));
        }

        menuDivider1.setBackgroundColor(ContextCompat.getColor(this, R.color.menu_stroke_dark));
        menuDivider2.setBackgroundColor(ContextCompat.getColor(this, R.color.menu_stroke_dark));
        menuDivider3.setBackgroundColor(ContextCompat.getColor(this, R.color.menu_stroke_dark));

        // The fragments are restyled after the activity views, and currentMode is already 1 when
        // it is passed to the cloud fragment.
        mIndoorFragment.setDarkMode();
        mIndoorOutdoorFragment.setDarkMode();
        mCloudConnectFragment.setMode(currentMode, false);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Back first closes the side menu if it is open; otherwise the task is moved to the background
     * rather than the activity being finished, so the serial connection stays open.
     */
    @Override
    public void onBackPressed() {
        if(llSideMenu.getVisibility() == View.VISIBLE) {
            scrollViewMenu.setVisibility(View.GONE);
            llSideMenu.setVisibility(View.GONE);
            blurredBackground.setVisibility(View.GONE);
        }
        else {
            // moveTaskToBack returns false when it could not move the task, and in that case an
            // explicit Home intent brings the launcher to the front instead.
            boolean sentAppToBackground = this.moveTaskToBack(true);
            if(!sentAppToBackground) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries the serial connection on every resume while not connected, which also covers the
        // case where USB permission was just granted outside the app.
        if (!isConnected) {
            connect();
        }
        if(usbConnectionReceiver == null) {
            usbConnectionReceiver = new UsbConnectionReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Attach and detach are the only actions handled; each registration here is paired with
        // the unregister call in onPause.
        registerReceiver(usbConnectionReceiver, filter);

        if(Global.isWifiConnected(MainActivity.this)) {
            getDevicePic();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is always created in onResume, so this check only guards against onPause
        // running without a preceding resume.
        if(usbConnectionReceiver != null) {
            unregisterReceiver(usbConnectionReceiver);
        }
        // Dismissing the dialog on pause keeps it from outliving the activity's window.
        if(mConnectDeviceDialog != null) {
            mConnectDeviceDialog.dismiss();
        }
    }

    /**
     * Closes the serial port when the activity is destroyed; closePort does nothing if no
     * connection is open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        closePort();
    }

    /** Connect UART with phone */
    private void connect() {
        // With no USB device attached, the disconnected dialog is shown. With devices attached but
        // none matching "serial" (case-insensitive), mDevice keeps its earlier value and the later
        // steps act on that. When a device is selected, missing permission triggers a request and
        // ends this attempt.
        mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        mListDevices = new ArrayList<>();
        mListDevices.addAll(mUsbManager.getDeviceList().values());
        if (!mListDevices.isEmpty()) {
            for (int i = 0; i < mListDevices.size(); i++) {
                UsbDevice device = mListDevices.get(i);
                if (device.getProductName() != null) {
                    if(device.getProductName().toLowerCase().contains("serial")) {
                        mDevice = mListDevices.get(i);
                    }
                }
            }

            // Permission is requested and the method returns; no connection is attempted until
            // connect runs again, from onResume or from an attach broadcast.
            if(mDevice != null && mUsbManager != null && !mUsbManager.hasPermission(mDevice)) {
                askPermission();
                return;
            }

            if (mDevice != null) {
                UsbSerialProber usbDefaultProber = UsbSerialProber.getDefaultProber();
                // The default prober returns null for a device without a known serial driver, and
                // openDevice returns null when the connection cannot be opened, for example
                // without permission. In either case any opened connection is closed and the
                // method returns quietly.
                mDriver = usbDefaultProber.probeDevice(mDevice);
                UsbDeviceConnection connection = mUsbManager.openDevice(mDevice);
                if (mDriver == null || connection == null) {
                    if (connection != null) {
                        connection.close();
                    }
                    return;
                }

                // Closes a previously open port before reusing the field, so a second attach does
                // not leave two ports open.
                closePort();
                // Only the first port of the driver is used, even on adapters that expose several.
                mUsbSerialPort = mDriver.getPorts().get(0);
                try {
                    mUsbSerialPort.open(connection);
                    // The serial line is 9600 baud, 8 data bits, 1 stop bit and no parity; the
                    // connected device has to use the same settings or the text arrives garbled.
                    mUsbSerialPort.setParameters(9600, UsbSerialPort.DATABITS_8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);

                    // The I/O manager reads on its own thread and calls onNewData with each chunk,
                    // so the listener methods run off the main thread.
                    SerialInputOutputManager usbIOManager = new SerialInputOutputManager(mUsbSerialPort, this);
                    usbIOManager.start();
                    isConnected = true;
                } catch (IOException e) {
                    // On an open or configuration failure the port is closed again, isConnected
                    // stays false, and the user sees a short toast; the next resume or attach
                    // retries.
                    e.printStackTrace();
                    isConnected = false;
                    try {
                        mUsbSerialPort.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                    Toast.makeText(this, "Could not Connect", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else {
            showConnectDeviceDialog();
        }
    }

    /** Disconnect UART with phone */
    private void disconnect() {
        // Runs on a detach broadcast. If any attached device still names itself "serial", the
        // connection is kept. Otherwise the port is closed and the disconnected dialog is shown.
        mListDevices = new ArrayList<>();
        mListDevices.addAll(mUsbManager.getDeviceList().values());
        if (!mListDevices.isEmpty()) {
            for (int i = 0; i < mListDevices.size(); i++) {
                UsbDevice device = mListDevices.get(i);
                if (device.getProductName() != null) {
                    if(device.getProductName().toLowerCase().contains("serial")) {
                        return;
                    }
                }
            }
            // no serial device is attached any more
            if (mUsbSerialPort != null) {
                // In this branch the port is closed directly, without the isConnected check that
                // closePort makes, and isConnected is only cleared if the close succeeds.
                try {
                    mUsbSerialPort.close();
                    isConnected = false;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            showConnectDeviceDialog();
        }
        else {
            // With nothing attached at all, closePort releases the port only if a connection was
            // open.
            closePort();
            showConnectDeviceDialog();
        }
    }

    /** Close the serial port; its reader thread ends with it */
    private void closePort() {
        // Closing the port ends the reader thread. isConnected is cleared even when close throws,
        // so connect will try again later.
        if (isConnected) {
            try {
                mUsbSerialPort.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            isConnected = false;
        }
    }

    /** Display dialog telling the user that the UART device is disconnected */
    private void showConnectDeviceDialog() {
        // Each call builds a new dialog and overwrites mConnectDeviceDialog; it reuses the Wi-Fi
        // dialog layout and replaces its texts.
        mConnectDeviceDialog = new Dialog(this);
        mConnectDeviceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mConnectDeviceDialog.setCancelable(true);
        Drawable d = ContextCompat.getDrawable(this, R.drawable.bg_rectangle);
        // A transparent colour with SRC_IN turns the rectangle drawable fully transparent, so the
        // window shows only what the dialog layout draws.
        FilterHelper.setColorFilter(d, ContextCompat.getColor(this, android.R.color.transparent), PorterDuff.Mode.SRC_IN);
        mConnectDeviceDialog.getWindow().setBackgroundDrawable(d);
        mConnectDeviceDialog.setContentView(R.layout.dialog_wifi_connect);

        TextView txtNotConnected = mConnectDeviceDialog.findViewById(R.id.wifi_not_connected);
        txtNotConnected.setText(getString(R.string.device_disconnected));
        TextView txtDescription = mConnectDeviceDialog.findViewById(R.id.description);
        txtDescription.setText(getString(R.string.description_device_disconnected));
        TextView txtConnect = mConnectDeviceDialog.findViewById(R.id.txt_connect);
        // The connect button from the shared layout is hidden, leaving only the close icon to
        // dismiss this dialog.
        txtConnect.setVisibility(View.GONE);
        ImageView imgClose = mConnectDeviceDialog.findViewById(R.id.img_close);
        imgClose.setOnClickListener(view -> mConnectDeviceDialog.dismiss());
        mConnectDeviceDialog.show();
    }

    /** Ask user's permission to access UART serially */
    private void askPermission() {
        // The grant result is sent as a broadcast with this action. FLAG_IMMUTABLE satisfies the
        // rule that PendingIntents must declare mutability on Android 12 and later.
        PendingIntent usbPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(
                "com.hoho.android.usbserial.GRANT_USB"), PendingIntent.FLAG_IMMUTABLE);
        mUsbManager.requestPermission(mDevice, usbPermissionIntent);
    }

    /**
     * Called on the reader thread for each chunk it reads; the chunk is wrapped in a one-element
     * deque and passed to receive.
     */
    @Override
    public void onNewData(byte[] data) {
        ArrayDeque<byte[]> datas = new ArrayDeque<>();
        datas.add(data);
        receive(datas);
    }

    /**
     * Appends each chunk to the shared buffer, then schedules a parse two seconds later on the
     * main thread. The delay lets a full multi-line report arrive before it is split.
     */
    private void receive(ArrayDeque<byte []> datas){
        for (byte[] data : datas) {
            // Decodes with the platform default charset. A multi-byte character split across two
            // chunks is decoded separately in each half.
            String msg = new String(data);
            // The lock keeps the reader thread's appends from mixing with the main thread's
            // read-and-clear below.
            synchronized (mStringBuilder) {
                mStringBuilder.append(msg);
            }
        }
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // Every chunk schedules its own delayed parse, and the first one to run takes
                // everything buffered so far. For chunks at 0 s and 0.5 s, the parse at 2.0 s gets
                // both, and the parse at 2.5 s gets only what arrived after 2.0 s, which is often
                // empty and then ignored by parseStringResponse.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        synchronized (mStringBuilder) {
                            parseStringResponse(mStringBuilder.toString());
                            mStringBuilder.delete(0, mStringBuilder.length());
                        }
                        // Empties this chunk's own deque; the text has already been copied into
                        // the buffer, so clearing it does not affect parsing.
                        datas.clear();
                    }
                }, 2000);
            }
        });
    }

    /** Parse the string coming from UART to give appropriate feedback to user */
    private void parseStringResponse(String response) {
        ArrayList<String> paramsList = new ArrayList<>();
        // Buffered text without "PM2.5" is dropped without posting, so fragments keep showing the
        // last full reading.
        if(response.contains("PM2.5")) {
            // Lines are split on "\n" only, so a line ending in "\r\n" keeps its trailing "\r".
            String[] split = response.split("\n");
            for (int i = 0; i < split.length; i++) {
                // Keeps non-empty lines that contain a colon and skips the IP address line. For
                // "PM2.5: 12\nGet IP Address: x\nTemp: 23\n" the list becomes ["PM2.5: 12", "Temp:
                // 23"].
                if(!split[i].isEmpty() && split[i].contains(":") && !split[i].contains("Get IP Address")) {
                    Global.logItWithTag("Data#" + i, split[i]);
                    paramsList.add(split[i]);
                }
            }

            // postValue is used because it may be called from any thread; both LiveData objects
            // receive the same list instance.
            liveData.postValue(paramsList);
            outdoorLiveData.postValue(paramsList);
            // Each full reading also refreshes the device picture, as long as Wi-Fi is connected.
            if(Global.isWifiConnected(MainActivity.this)) {
                getDevicePic();
            }
        }
    }

    /**
     * Called on the reader thread when it stops with an error; it only logs, and neither
     * isConnected nor the port is changed here.
     */
    @Override
    public void onRunError(Exception e) {
        Global.logItWithTag("Data error", getString(R.string.could_not_get_data));
    }

    public class UsbConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Attach triggers a full connect, which picks a device, checks permission and opens
            // the port; detach goes through disconnect, which keeps the connection while a serial
            // device remains attached.
            if(intent.getAction().equalsIgnoreCase(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                connect();
            }
            else if(intent.getAction().equalsIgnoreCase(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                disconnect();
            }
        }
    }

    /**
     * ButterKnife routes clicks from all the listed views here. The three tab choices hide the
     * other fragments, show one, and close the side menu; the remaining views open or close the
     * menu, the logo dialog or the location search.
     */
    @OnClick({R.id.ll_indoor, R.id.ll_indoor_vs_outdoor, R.id.txt_cloud_connect, R.id.ll_back, R.id.img_menu, R.id.txt_change_location,
            R.id.img_add_logo, R.id.frame_logo, R.id.ll_menu, R.id.blurred_background})
    public void onClick(View view) {
        // Switching on view IDs in a case statement requires the resource IDs to be compile-time
        // constants, as they are in an application module.
        switch (view.getId()) {
            case R.id.ll_indoor:
                indoorSelected.setVisibility(View.VISIBLE);
                indoorVsOutdoorSelected.setVisibility(View.GONE);
                // Each hide or show is its own committed transaction, and the transactions run in
                // the order they were queued.
                getSupportFragmentManager().beginTransaction().hide(mCloudConnectFragment).commit();
                getSupportFragmentManager().beginTransaction().hide(mIndoorOutdoorFragment).commit();
                getSupportFragmentManager().beginTransaction().show(mIndoorFragment).commit();
                scrollViewMenu.setVisibility(View.GONE);
                llSideMenu.setVisibility(View.GONE);
                blurredBackground.setVisibility(View.GONE);
                break;
            case R.id.ll_indoor_vs_outdoor:
                indoorSelected.setVisibility(View.GONE);
                indoorVsOutdoorSelected.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().hide(mIndoorFragment).commit();
                getSupportFragmentManager().beginTransaction().hide(mCloudConnectFragment).commit();
                getSupportFragmentManager().beginTransaction().show(mIndoorOutdoorFragment).commit();
                scrollViewMenu.setVisibility(View.GONE);
                llSideMenu.setVisibility(View.GONE);
                blurredBackground.setVisibility(View.GONE);
                break;
            case R.id.ll_back:
            // Tapping the blurred backdrop closes the menu the same way as the Back entry inside
            // it.
            case R.id.blurred_background:
                scrollViewMenu.setVisibility(View.GONE);
                llSideMenu.setVisibility(View.GONE);
                blurredBackground.setVisibility(View.GONE);
                break;
            case R.id.img_menu:
            // The menu icon and the bar around it both open the side menu together with its scroll
            // view and backdrop.
            case R.id.ll_menu:
                scrollViewMenu.setVisibility(View.VISIBLE);
                llSideMenu.setVisibility(View.VISIBLE);
                blurredBackground.setVisibility(View.VISIBLE);
                break;
            case R.id.frame_logo:
            // Both the add-logo button and an existing logo open the same dialog; it offers
            // removal only when isLogoSet is true.
            case R.id.img_add_logo:
                showGalleryDialog();
                break;
            case R.id.txt_change_location:
                showSearchDialog();
                break;
            case R.id.txt_cloud_connect:
                // Cloud connect is not one of the two tabs, so both tab indicators are hidden
                // while it is shown.
                indoorSelected.setVisibility(View.GONE);
                indoorVsOutdoorSelected.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().hide(mIndoorFragment).commit();
                getSupportFragmentManager().beginTransaction().hide(mIndoorOutdoorFragment).commit();
                getSupportFragmentManager().beginTransaction().show(mCloudConnectFragment).commit();
                scrollViewMenu.setVisibility(View.GONE);
                llSideMenu.setVisibility(View.GONE);
                blurredBackground.setVisibility(View.GONE);
                break;
        }
    }

    private void getDevicePic() {
        // Looks up this device's record by the cached ANDROID_ID and loads its image into both
        // fragments' logo views. This runs asynchronously, so whichever of this and a gallery pick
        // finishes last sets the image.
        Call<JsonObject> call = ApiClient.getClient().getIndoorDeviceDetails(mPreferenceManager.getStringPref("android_id"));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    if(jsonObject != null) {
                        // Only the first entry of the "data" array is used; an empty array leaves
                        // the logo views as they were.
                        JsonArray data = jsonObject.get("data").getAsJsonArray();
                        if(data.size() > 0) {
                            JsonObject jsonDevice = data.get(0).getAsJsonObject();
                            String deviceImageUrlString = jsonDevice.get("deviceimgurl").getAsString();
                            // Glide loads the URL from the first record into both fragment logo
                            // views.
                            Glide.with(MainActivity.this).load(Uri.parse(deviceImageUrlString)).into(mIndoorFragment.imgLogo);
                            Glide.with(MainActivity.this).load(Uri.parse(deviceImageUrlString)).into(mIndoorOutdoorFragment.imgLogo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    private void getLatLon(RecyclerView recyclerSearch, Dialog dialog, ProgressBar loading) {
        // First step of the nearby-cities chain: this call takes no token and returns latitude and
        // longitude, which are passed on as strings.
        Call<JsonObject> call = ApiClient.getClient().getLatLon();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    if(jsonObject != null) {
                        String lat = jsonObject.get("lat").getAsString();
                        String lon = jsonObject.get("lon").getAsString();
                        // Passes the same dialog views along the chain so that the last step can
                        // fill the list and hide the spinner.
                        getCountryName(recyclerSearch, dialog, loading, lat, lon);
                    }
                }
                else {
                    Global.showToast(MainActivity.this, getString(R.string.could_not_get_location));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
                Global.showToast(MainActivity.this, getString(R.string.could_not_get_location));
            }
        });
    }

    private void getCountryName(RecyclerView recyclerSearch, Dialog dialog, ProgressBar loading, String lat, String lon) {
        // Second step: finds the nearest location for the coordinates using the stored token, and
        // passes the country name on to getWorldBigCities.
        Call<JsonObject> call = ApiClient.getClient().getNearestLocation(mPreferenceManager.getStringPref("auth_token"), lat, lon);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()) {
                    // Success clears the retry flag, so a later status 9 error may renew the token
                    // again.
                    isTokenRetried = false;
                    JsonObject jsonObject = response.body();
                    if(jsonObject != null) {
                        String country = "";
                        // The loop reads only index 0, so the first location's country is used. An
                        // empty array leaves country as "", which is still passed on.
                        JsonArray jsonArray = jsonObject.get("Locations").getAsJsonArray();
                        if(jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                if(i == 0) {
                                    JsonObject jsonCountry = jsonArray.get(i).getAsJsonObject();
                                    country = jsonCountry.get("countryName").getAsString();
                                }
                            }
                        }

                        getWorldBigCities(recyclerSearch, dialog, loading, country);
                    }
                }
                else {
                    try {
                        // The error body is parsed as JSON. A missing or non-numeric "status"
                        // counts as -1 and falls through to the toast.
                        String errorResponse = response.errorBody().string();
                        JSONObject jsonObject = new JSONObject(errorResponse);
                        if(jsonObject.has("status")) {
                            // Status 9 is treated as a token error. For example, the first status
                            // 9 sets the flag, renews the token and retries after three seconds;
                            // if the retry also returns 9, the flag is already set, so the code
                            // falls through to the toast.
                            int status = Global.isNumeric(jsonObject.get("status").toString()) ? Integer.parseInt(jsonObject.getString("status")) : -1;
                            // renew the token and try once more; a renewed token rejected again is not retried
                            if(status == 9 && !isTokenRetried) {
                                isTokenRetried = true;
                                Global.logItWithTag("AUTH_TOKEN", getString(R.string.auth_token_error));
                                getAuthToken();
                                // The three-second delay gives the asynchronous getAuthToken time
                                // to store a new token; if it has not finished, the retry reads
                                // the old one.
                                new Handler().postDelayed(new Runnable() {
                                    @Override public void run() {
                                        getCountryName(recyclerSearch, dialog, loading, lat, lon);
                                    }
                                }, 3000);
                                return;
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                    Global.showToast(MainActivity.this, getString(R.string.could_not_get_location));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
                Global.showToast(MainActivity.this, getString(R.string.could_not_get_location));
            }
        });
    }

    private void getWorldBigCities(RecyclerView recyclerSearch, Dialog dialog, ProgressBar loading, String countryName) {
        // Replaces the layout manager that showSearchDialog set, then fills the list with the big
        // cities of the given country.
        LinearLayoutManager manager = new LinearLayoutManager(MainActivity.this);
        recyclerSearch.setLayoutManager(manager);
        Call<JsonObject> call = ApiClient.getClient().getBigCitiesByCountry(mPreferenceManager.getStringPref("auth_token"), countryName);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    if(jsonObject != null) {
                        // Each location becomes a BigCity with its ID and name; an empty array
                        // leaves the list unchanged.
                        JsonArray locations = jsonObject.get("Locations").getAsJsonArray();
                        if(locations != null) {
                            if(locations.size() > 0) {
                                ArrayList<BigCity> bigCities = new ArrayList<>();
                                for (int i = 0; i < locations.size(); i++) {
                                    JsonObject jsonBigCity = locations.get(i).getAsJsonObject();
                                    BigCity bigCity = new BigCity();
                                    bigCity.setCityId(jsonBigCity.get("locationId").getAsString());
                                    bigCity.setCityName(jsonBigCity.get("locationName").getAsString());
                                    bigCities.add(bigCity);
                                }
                                // The adapter gets the comparison fragment and the dialog, so that
                                // picking a city can update that fragment and close the dialog.
                                BigCitiesAdapter adapter = new BigCitiesAdapter(bigCities, mIndoorOutdoorFragment, dialog);
                                // The city list is only installed while the search adapter set in
                                // showSearchDialog is empty. If typed results arrived first, these
                                // cities are dropped, and typed results never get overwritten by
                                // suggestions.
                                if(recyclerSearch.getAdapter().getItemCount() == 0) {
                                    recyclerSearch.setAdapter(adapter);
                                }
                            }
                        }
                    }
                }
                else {
                    Global.showToast(MainActivity.this, getString(R.string.could_not_get_location));
                }

                // The spinner is hidden after every response, whether or not cities were shown.
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
                Global.showToast(MainActivity.this, getString(R.string.could_not_get_location));
                loading.setVisibility(View.GONE);
            }
        });
    }

    private void showSearchDialog() {
        // Builds the location search dialog. Focusing the field loads nearby big cities, and
        // typing three or more characters runs a live search whose stale answers are ignored.
        Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        Drawable d = ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_rectangle);
        // Tints the rectangle with 0x72 alpha black, giving a dimmed, partly see-through dialog
        // background.
        FilterHelper.setColorFilter(d, Color.parseColor("#72000000"), PorterDuff.Mode.SRC_IN);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.setContentView(R.layout.dialog_search);
        RecyclerView recyclerSearch = dialog.findViewById(R.id.recycler_locations);
        LinearLayoutManager manager = new LinearLayoutManager(MainActivity.this);
        recyclerSearch.setLayoutManager(manager);
        // Starts with an empty search adapter; getWorldBigCities only replaces it while it is
        // still empty.
        SearchParamsAdapter searchParamsAdapter = new SearchParamsAdapter(new ArrayList<>(), dialog, mIndoorOutdoorFragment);
        recyclerSearch.setAdapter(searchParamsAdapter);
        ProgressBar loading = dialog.findViewById(R.id.loading);
        FrameLayout frameRecycler = dialog.findViewById(R.id.frameRecycler);
        TextView txtNoLocations = dialog.findViewById(R.id.txt_no_locations);
        txtNoLocations.setVisibility(View.GONE);
        EditText edtSearch = dialog.findViewById(R.id.edt_search);
        // Each time the field gains focus, the lat/lon → country → cities chain runs again.
        edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    frameRecycler.setVisibility(View.VISIBLE);
                    getLatLon(recyclerSearch, dialog, loading);
                }
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                // The length check counts untrimmed text, so "  a" qualifies and searches for "a";
                // one or two characters show the empty state instead.
                if(editable.toString().length() > 2) {
                    frameRecycler.setVisibility(View.VISIBLE);
                    // Clears old results and puts the search adapter back in place of a city list
                    // that getWorldBigCities may have set.
                    searchParamsAdapter.updateList(new ArrayList<>());
                    txtNoLocations.setVisibility(View.GONE);
                    recyclerSearch.setVisibility(View.GONE);
                    recyclerSearch.setAdapter(searchParamsAdapter);
                    loading.setVisibility(View.VISIBLE);
                    // The trimmed text is captured now, so the response handler can compare it
                    // with the field's text when the answer arrives.
                    String currentEditable = editable.toString().trim();

                    Call<JsonObject> call = ApiClient.getClient().typingSearch(mPreferenceManager.getStringPref("auth_token"), currentEditable);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if(response.isSuccessful()) {
                                JsonObject jsonObject = response.body();
                                if(jsonObject != null) {
                                    // Each search result becomes a Location with its air component
                                    // readings; sensorData is read as an int.
                                    JsonArray searchResults = jsonObject.get("searchResult").getAsJsonArray();

                                    if(searchResults.size() > 0) {
                                        ArrayList<Location> locations = new ArrayList<>();
                                        for (int i = 0; i < searchResults.size(); i++) {
                                            Location location = new Location();
                                            JsonObject jsonLocation = searchResults.get(i).getAsJsonObject();
                                            location.setLocationId(jsonLocation.get("locationId").getAsString());
                                            location.setLocationName(jsonLocation.get("StationName").getAsString());
                                            location.setSearchType(jsonLocation.get("searchType").getAsString());
                                            location.setCityName(jsonLocation.get("cityName").getAsString());
                                            location.setCountryName(jsonLocation.get("country").getAsString());
                                            location.setTimeStamp(jsonLocation.get("timeStamp").getAsString());

                                            ArrayList<AirComponent> airComponents = new ArrayList<>();
                                            // Each location carries its own array of sensor
                                            // readings, which are copied into AirComponent
                                            // objects.
                                            JsonArray jsonAirComponents = jsonLocation.get("airComponents").getAsJsonArray();
                                            for (int j = 0; j < jsonAirComponents.size(); j++) {
                                                AirComponent airComponent = new AirComponent();
                                                JsonObject jsonAirComponent = jsonAirComponents.get(j).getAsJsonObject();
                                                airComponent.setSensorName(jsonAirComponent.get("sensorName").getAsString());
                                                airComponent.setSenDevId(jsonAirComponent.get("senDevId").getAsString());
                                                airComponent.setSensorUnit(jsonAirComponent.get("sensorUnit").getAsString());
                                                airComponent.setSensorData(jsonAirComponent.get("sensorData").getAsInt());
                                                airComponents.add(airComponent);
                                            }

                                            location.setAirComponents(airComponents);
                                            locations.add(location);
                                        }

                                        // Only show results if the search text has not changed meanwhile
                                        if(editable.toString().trim().equalsIgnoreCase(currentEditable)) {
                                            searchParamsAdapter.updateList(locations);
                                            recyclerSearch.setVisibility(View.VISIBLE);
                                            loading.setVisibility(View.GONE);
                                        }
                                    }
                                    else {
                                        loading.setVisibility(View.GONE);
                                        txtNoLocations.setVisibility(View.VISIBLE);
                                        recyclerSearch.setVisibility(View.GONE);
                                    }
                                }
                            }
                            else {
                                // On status 9 the token is renewed but the search is not repeated;
                                // the next keystroke searches with the new token.
                                try {
                                    String errorResponse = response.errorBody().string();
                                    JSONObject jsonObject = new JSONObject(errorResponse);
                                    if(jsonObject.has("status")) {
                                        int status = Global.isNumeric(jsonObject.get("status").toString()) ? Integer.parseInt(jsonObject.getString("status")) : -1;
                                        if(status == 9) {
                                            Global.logItWithTag("AUTH_TOKEN", getString(R.string.auth_token_error));
                                            getAuthToken();
                                        }
                                    }
                                } catch (IOException | JSONException e) {
                                    e.printStackTrace();
                                }
                                // Every error response, whether or not it was a token error, hides
                                // the spinner and shows the same toast.
                                loading.setVisibility(View.GONE);
                                Global.showToast(MainActivity.this, getString(R.string.could_not_get_location));
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            call.cancel();
                            t.printStackTrace();
                            loading.setVisibility(View.GONE);
                            Global.showToast(MainActivity.this, getString(R.string.could_not_get_location));
                        }
                    });
                }
                else {
                    // Text of one or two characters empties the list and shows the "no locations"
                    // message.
                    searchParamsAdapter.updateList(new ArrayList<>());
                    loading.setVisibility(View.GONE);
                    txtNoLocations.setVisibility(View.VISIBLE);
                    recyclerSearch.setVisibility(View.GONE);
                }

                // Empty text also ends in the empty state; it has already passed through the
                // short-text branch above.
                if(editable.toString().isEmpty()) {
                    searchParamsAdapter.updateList(new ArrayList<>());
                    loading.setVisibility(View.GONE);
                    txtNoLocations.setVisibility(View.VISIBLE);
                    recyclerSearch.setVisibility(View.GONE);
                }
            }
        });
        // The dialog is shown only after every listener is attached, so the first focus event
        // already triggers the city suggestions.
        dialog.show();
    }

    private void showGalleryDialog() {
        // Offers "pick from gallery" every time, and "remove logo" only when isLogoSet is true.
        Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        Drawable d = ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_rectangle);
        // Same transparent SRC_IN tint as the disconnected dialog, so only the layout's own
        // background shows.
        FilterHelper.setColorFilter(d, ContextCompat.getColor(MainActivity.this, android.R.color.transparent), PorterDuff.Mode.SRC_IN);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.setContentView(R.layout.dialog_gallery);
        ImageView imgClose = dialog.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView txtGallerySelect = dialog.findViewById(R.id.txt_gallery_select);
        txtGallerySelect.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // ACTION_PICK on the external images collection, shown through a chooser; the
                // chosen image comes back to mGetGalleryImage.
                Intent intent_open = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent_open.setType("image/*");

                Intent chooserIntent = Intent.createChooser(intent_open, "Open URL...");
                mGetGalleryImage.launch(chooserIntent);
                dialog.dismiss();
            }
        });
        View divider = dialog.findViewById(R.id.divider);
        TextView txtRemoveLogo = dialog.findViewById(R.id.txt_remove_logo);
        // Without a saved logo, the remove option and its divider are hidden and no click listener
        // is attached.
        if(!isLogoSet) {
            txtRemoveLogo.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        else {
            txtRemoveLogo.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Restores the add-logo button and clears both fragments' logo views; the
                    // activity's own imgLogo keeps its bitmap but sits inside the now hidden
                    // frame.
                    imgAddlogo.setVisibility(View.VISIBLE);
                    frameLogo.setVisibility(View.GONE);
                    mIndoorFragment.imgLogo.setImageBitmap(null);
                    mIndoorOutdoorFragment.imgLogo.setImageBitmap(null);
                    // Deletes the file at the stored path; the result is only logged, and the
                    // preferences are cleared either way.
                    String logo = mPreferenceManager.getStringPref("logo");
                    File file = new File(logo);
                    if(file.delete()) {
                        Global.logItWithTag("Saved logo", "deleted");
                    }
                    else {
                        Global.logItWithTag("Saved logo", "not deleted");
                    }
                    // Clears the stored path and the flag, so the next dialog hides the remove
                    // option.
                    mPreferenceManager.setStringPref("logo", "");
                    isLogoSet = false;
                    mPreferenceManager.setBooleanPref("is_logo_set", false);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }
}
