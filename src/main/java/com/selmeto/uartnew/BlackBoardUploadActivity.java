/*
 * Reads sensor readings from a USB serial device, turns each reply into numeric sensor values and
 * uploads them over Wi-Fi, while showing the device's Android ID as text and as a QR code. init
 * builds the screen and calls connect. connect opens the first port of an attached device whose
 * product name contains "serial", starts a SerialInputOutputManager reader and a timer that writes
 * a command every 30 seconds. onNewData gathers reply text until the "msh >" prompt, then
 * parseStringResponse and sendSensorData build and post the payload. A receiver registered in
 * onResume and removed in onPause reconnects on attach and tears down on detach, with isConnected
 * guarding both paths.
 */
package com.selmeto.uartnew;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.SerialInputOutputManager;
import com.selmeto.uartnew.adapters.ScreensAdapter;
import com.selmeto.uartnew.model.DemoScreen;
import com.selmeto.uartnew.network.ApiClient;
import com.selmeto.uartnew.utils.FilterHelper;
import com.selmeto.uartnew.utils.Global;
import com.selmeto.uartnew.utils.PreferenceManager;
import com.selmeto.uartnew.utils.TextUtil;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlackBoardUploadActivity extends RootActivity implements SerialInputOutputManager.Listener {

    /**
     * Timeout in milliseconds for each command write in the timer tick; the write blocks for up to
     * this long.
     */
    private static final int WRITE_WAIT_MILLIS = 2000;
    private UsbSerialDriver mDriver;
    private UsbSerialPort mUsbSerialPort;
    private UsbManager mUsbManager;
    private ArrayList<UsbDevice> mListDevices;
    private UsbDevice mDevice;
    /**
     * Set true only after the port is opened and the reader and timer are started; onResume checks
     * it to skip connect, and closePort checks it to skip closing a port that was never opened.
     */
    private boolean isConnected = false;
    private UsbConnectionReceiver usbConnectionReceiver;
    private Dialog mConnectDeviceDialog;
    /**
     * Only onNewData reads this, to choose CR/LF handling; the timer writes its own literal
     * "\r\n".
     */
    private String newline = "\r\n";
    private boolean pendingNewline = false;
    /**
     * Reply text carried over between onNewData chunks, because one reply can arrive split across
     * several reads; it is read and cleared only on the UI thread.
     */
    private String response = "";
    StringBuilder mStringBuilder = new StringBuilder();
    private PreferenceManager mPreferenceManager;
    private String androidId = "";
    private CountDownTimer mTimer;
    ArrayList<DemoScreen> screensList = new ArrayList<>();
    @BindView(R.id.img_qr_code)
    ImageView imgQrCode;
    QRGEncoder mQREncoder;
    @BindView(R.id.txt_mac_address)
    TextView txtMacAddress;
    @BindView(R.id.recycler_screens)
    RecyclerView recyclerScreens;
    private ScreensAdapter mAdapter;
    @BindView(R.id.ll_qr_bg)
    LinearLayout llQRBackground;
    /**
     * 0 selects the plain resources in setMode and the QR methods, and any other value the dark
     * ones; the field starts at 0.
     */
    private int currentMode;
    @BindView(R.id.txt_id)
    TextView txtId;
    @BindView(R.id.scan_the_code)
    TextView txtScanTheCode;
    @BindView(R.id.get_data_in_phone)
    TextView txtGetDataInPhone;
    @BindView(R.id.ll_steps_bg)
    LinearLayout llStepsBackground;
    @BindView(R.id.steps_to_connect)
    TextView txtStepsToConnect;
    @BindView(R.id.steps_underline)
    View stepsUnderline;

    /**
     * Called on the SerialInputOutputManager reader thread; the work is posted to the UI thread so
     * response is only touched there. For example, chunks "{\"PM25A\":12," and
     * "\"TEMP\":253,...}\r\nmsh >" are joined and parsed only once the second one brings the
     * prompt.
     */
    @Override
    public void onNewData(final byte[] data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = new String(data);
                if (newline.equals("\r\n") && msg.length() > 0) {
                    // don't show CR as ^M if directly before LF
                    msg = msg.replace("\r\n", "\n");
                    pendingNewline = msg.charAt(msg.length() - 1) == '\r';
                }
                response = response.concat(TextUtil.toCaretString(msg, newline.length() != 0).toString());
                // The shell prompt marks the end of a reply. The whole buffer is parsed and then
                // cleared, so any text after the prompt in the same chunk is dropped with it.
                if (response.contains("msh >")) {
                    Global.logItWithTag("TAG", response);
                    parseStringResponse(response);
                    response = "";
                }
            }
        });

    }

    @Override
    public void onRunError(Exception e) {

    }

    /**
     * Joins every queued chunk into mStringBuilder, then 2 seconds later on the UI thread parses
     * the joined text and clears both the builder and the queue.
     */
    private void receive(ArrayDeque<byte[]> datas) {
        for (byte[] data : datas) {
            String msg = new String(data);
            mStringBuilder.append(msg);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Response", mStringBuilder.toString());
                        parseStringResponse(mStringBuilder.toString());
                        mStringBuilder.delete(0, mStringBuilder.length());
                        datas.clear();
                    }
                }, 2000);
            }
        });
    }

    private long getTimerCountDown() {
        // 24 hours: 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int before it is widened
        // to long.
        return 1000 * 60 * 60 * 24;
    }

    /**
     * Cancels any earlier timer first, so only one poller writes to the port. With the 30000 ms
     * interval used by connect, a 24-hour run gives about 2880 ticks.
     */
    private void startTimer(long countDownInterval) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new CountDownTimer(getTimerCountDown(), countDownInterval) {
            public void onTick(long millisUntilFinished) {
                try {
                    // Sends the command string resource followed by CRLF. The device's reply comes
                    // back through onNewData, not here. A failed write is only printed, and the
                    // timer keeps ticking.
                    mUsbSerialPort.write((getString(R.string.command) + "\r\n").getBytes(), WRITE_WAIT_MILLIS);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 1000);
                    }
                });
            }

            // start() runs the same timer again for its full 24-hour span with the same interval.
            public void onFinish() {
                // restart so the device keeps being polled
                mTimer.start();
            }
        }.start();
    }

    /**
     * Safe to call repeatedly; after the first call mTimer is null and later calls do nothing.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped before the port is closed, so no tick writes to a closed port.
        stopTimer();
        closePort();
    }

    /**
     * Keeps the text from the first "{" through the first "}", cuts off everything after the last
     * comma, and closes the object again. Example: {"ID":7,"PM25A":12,"TEMP":253,"X":1} becomes
     * {"ID":7,"PM25A":12,"TEMP":253}, and each kept name becomes a pair such as "PM25A:12" or
     * "TEMP:253".
     */
    private void parseStringResponse(String response) {
        if (!response.isEmpty()
                && response.contains("{")
                && response.contains("}")) {
            int startIndex = response.indexOf("{");
            int endIndex = response.indexOf("}");

            response = response.substring(startIndex, endIndex + 1);
            // drop the last field and close the object again
            response = response.substring(0, response.lastIndexOf(",")) + "}";
            try {
                // Text that is not valid JSON throws here; the catch below only prints it, so that
                // reply sends nothing.
                JSONObject jObject = new JSONObject(response);
                JSONArray jsonArray = jObject.names();

                ArrayList<String> params = new ArrayList<>();

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String keyStr = jsonArray.get(i).toString();
                        // ID and Battery are left out in any letter case; every other field is
                        // passed on as "name:value".
                        if (!keyStr.equalsIgnoreCase("ID")
                                && !keyStr.equalsIgnoreCase("Battery")) {
                            String valueStr = jObject.getString(keyStr);
                            params.add(keyStr + ":" + valueStr);
                        }
                    }
                }

                sendSensorData(params);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds {"serialNo": androidId, "hwId": 40, "data": [[sensorId, value], ...]} and posts it.
     * When Wi-Fi is not connected, the readings are only logged as not sent; they are not queued
     * or retried.
     */
    private void sendSensorData(ArrayList<String> params) {

        if (Global.isWifiConnected(BlackBoardUploadActivity.this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("serialNo", androidId);
                Log.e("Serial No", androidId);
                jsonObject.put("hwId", 40);

                JSONArray dataArray = new JSONArray();
                for (int index = 0; index < params.size(); index++) {
                    // Only the text before the first colon and between the first and second colon
                    // is used; a missing value stays "0".
                    String[] paramData = params.get(index).split(":");
                    String paramName = "";
                    String paramValue = "0";
                    if (paramData.length > 0) {
                        paramName = paramData[0];
                    }
                    if (paramData.length > 1) {
                        paramValue = paramData[1].trim();
                        // The device sends tenths without a decimal point, so a point goes before
                        // the last digit: "253" becomes "25.3". A single digit such as "5" is left
                        // unchanged. The test is contains, so any name that includes TEMP is
                        // changed.
                        if (paramName.contains("TEMP")) {
                            // temp has 1 digit after decimal point
                            if (paramValue.length() > 1) {
                                paramValue = paramValue.substring(0, paramValue.length() - 1)
                                        + "."
                                        + paramValue.substring(paramValue.length() - 1);
                            }
                        }
                        // Same rule as for temperature: "457" becomes "45.7".
                        if (paramName.contains("RH")) {
                            // humidity has 1 digit after decimal point
                            if (paramValue.length() > 1) {
                                paramValue = paramValue.substring(0, paramValue.length() - 1)
                                        + "."
                                        + paramValue.substring(paramValue.length() - 1);
                            }
                        }
                    }
                    // Names getSensorId does not know give 0. Those entries leave setData empty,
                    // so they are left out of dataArray.
                    int sensorDbId = getSensorId(paramName);
                    double fixedParamValue = 0;
                    // Text that Global.isNumeric rejects is sent as 0.
                    if (Global.isNumeric(paramValue)) {
                        fixedParamValue = Double.parseDouble(paramValue);
                    }

                    JSONArray setData = new JSONArray();
                    if (sensorDbId != 0) {
                        setData.put(sensorDbId);
                        setData.put(fixedParamValue);
                    }

                    if (setData.length() > 0) {
                        dataArray.put(setData);
                    }
                }

                jsonObject.put("data", dataArray);

                Global.logItWithTag("Json object", jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
                Global.logItWithTag("Json Data", getString(R.string.could_not_build_json));
            }

            // The request is queued after the try block, so after a JSONException it carries
            // whatever fields were put before the failure. Retrofit runs these callbacks
            // asynchronously.
            ApiClient.getClient().sendSensorData(jsonObject.toString()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        JsonObject responseObj = response.body();
                        Global.logItWithTag("Sent data", responseObj.toString());
                    } else {
                        Global.logItWithTag("Send Sensor Data", getString(R.string.could_not_send_data));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    call.cancel();
                    t.printStackTrace();
                    Global.logItWithTag("Send Sensor Data", getString(R.string.could_not_send_data));
                }
            });
        } else {
            Global.logItWithTag("Send Sensor Data", getString(R.string.wifi_not_connected));
        }
    }

    /**
     * Case-insensitive lookup from a device field name to the server's sensor id. Any other name
     * returns 0, which sendSensorData takes to mean "skip".
     */
    private int getSensorId(String paramName) {
        int sensorDbId = 0;
        if (paramName.equalsIgnoreCase("PM25A")) {
            sensorDbId = 3;
        } else if (paramName.equalsIgnoreCase("PM1A")) {
            sensorDbId = 5;
        } else if (paramName.equalsIgnoreCase("PM10A")) {
            sensorDbId = 4;
        } else if (paramName.equalsIgnoreCase("TEMP")) {
            sensorDbId = 11;
        } else if (paramName.equalsIgnoreCase("RH")) {
            sensorDbId = 12;
        } else if (paramName.equalsIgnoreCase("SO2")) {
            sensorDbId = 35;
        } else if (paramName.equalsIgnoreCase("NO2")) {
            sensorDbId = 37;
        }
        return sensorDbId;
    }

    @Override
    public void init() {
        mPreferenceManager = new PreferenceManager(BlackBoardUploadActivity.this);
        // The Android ID is used both as the QR content and label, and as serialNo in every
        // upload.
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The QR code is drawn before setMode runs, because setQRMode reuses mQREncoder and fails
        // while it is null.
        generateQRCode(androidId);

        txtMacAddress.setText(androidId);

        LinearLayoutManager layoutManager = new LinearLayoutManager(BlackBoardUploadActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerScreens.setLayoutManager(layoutManager);

        // Six placeholder screens, each with its index and placeholder text and no image.
        for (int i = 0; i < 6; i++) {
            DemoScreen item = new DemoScreen();
            item.setScreenIndex(i);
            item.setScreenText(getResources().getString(R.string.value_placeholder));
            item.setImageUrl(null);
            screensList.add(item);
        }

        mAdapter = new ScreensAdapter(screensList);
        recyclerScreens.setAdapter(mAdapter);

        // fromInit is true so the QR code is not drawn a second time; generateQRCode has just
        // drawn it using the same currentMode.
        setMode(currentMode, true);

        connect();
    }

    /**
     * Stores the mode, redraws the QR code unless called from init, and switches every bound view
     * and the adapter between the plain and dark resources. The two branches differ only in which
     * resources they use.
     */
    public void setMode(int mode, boolean fromInit) {
        if (mode == 0) {
            currentMode = mode;
            if (!fromInit) {
                setQRMode();
            }
            llQRBackground.setBackground(ContextCompat.getDrawable(BlackBoardUploadActivity.this, R.drawable.indoor_bg));
            txtId.setTextColor(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.qr_id));
            txtMacAddress.setTextColor(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.main_text));
            txtScanTheCode.setTextColor(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.main_text));
            txtGetDataInPhone.setTextColor(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.main_text));
            llStepsBackground.setBackgroundColor(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.bg_steps));
            txtStepsToConnect.setTextColor(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.main_text));
            stepsUnderline.setBackground(ContextCompat.getDrawable(BlackBoardUploadActivity.this, R.drawable.line_gradient_qr_code));
            // Creates the adapter if setMode is reached before init has assigned it, so setMode on
            // the adapter is not called on null.
            if (mAdapter == null) {
                mAdapter = new ScreensAdapter(screensList);
            }
            mAdapter.setMode(mode);
            mAdapter.updateMode();
        } else {
            currentMode = mode;
            if (!fromInit) {
                setQRMode();
            }
            llQRBackground.setBackground(ContextCompat.getDrawable(BlackBoardUploadActivity.this, R.drawable.indoor_bg_dark));
            txtId.setTextColor(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.param_name_dark));
            txtMacAddress.setTextColor(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.mode_buttons_dark));
            txtScanTheCode.setTextColor(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.mode_buttons_dark));
            txtGetDataInPhone.setTextColor(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.mode_buttons_dark));
            llStepsBackground.setBackgroundColor(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.bg_steps_dark));
            txtStepsToConnect.setTextColor(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.mode_buttons_dark));
            stepsUnderline.setBackground(ContextCompat.getDrawable(BlackBoardUploadActivity.this, R.drawable.line_gradient_qr_code_reduced_opacity));
            if (mAdapter == null) {
                mAdapter = new ScreensAdapter(screensList);
            }
            mAdapter.setMode(mode);
            mAdapter.updateMode();
        }
    }

    private void generateQRCode(String string) {
        // The QR bitmap size comes from the _100sdp dimension.
        mQREncoder = new QRGEncoder(string, null, "TEXT_TYPE", (int) getResources().getDimension(com.intuit.sdp.R.dimen._100sdp));
        // In mode 0 only the foreground colour is set and the background keeps the encoder's
        // default. The other mode also sets a transparent background.
        if (currentMode == 0)
            mQREncoder.setColorBlack(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.main_text));
        else {
            mQREncoder.setColorBlack(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.qr_code_white));
            mQREncoder.setColorWhite(ContextCompat.getColor(BlackBoardUploadActivity.this, android.R.color.transparent));
        }
        Bitmap bitmap = mQREncoder.getBitmap(0);
        imgQrCode.setImageBitmap(bitmap);
    }

    /**
     * Redraws the existing encoder with both colours set for the current mode; it needs
     * generateQRCode to have run first.
     */
    private void setQRMode() {
        if (currentMode == 0) {
            mQREncoder.setColorBlack(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.main_text));
            mQREncoder.setColorWhite(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.white));
        } else {
            mQREncoder.setColorBlack(ContextCompat.getColor(BlackBoardUploadActivity.this, R.color.qr_code_white));
            mQREncoder.setColorWhite(ContextCompat.getColor(BlackBoardUploadActivity.this, android.R.color.transparent));
        }
        Bitmap bitmap = mQREncoder.getBitmap(0);
        imgQrCode.setImageBitmap(bitmap);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_black_board_upload;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the connect from init failed or found no device, this runs it again, which can show
        // the disconnected dialog again.
        if (!isConnected) {
            connect();
        }
        if (usbConnectionReceiver == null) {
            usbConnectionReceiver = new UsbConnectionReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

        // Registered on each resume and unregistered in onPause, so attach and detach events are
        // handled only while the activity is in the foreground.
        registerReceiver(usbConnectionReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (usbConnectionReceiver != null) {
            unregisterReceiver(usbConnectionReceiver);
        }

        // The dialog is dismissed so its window is not left showing after the activity pauses.
        if (mConnectDeviceDialog != null) {
            mConnectDeviceDialog.dismiss();
        }
    }

    /**
     * Lists the attached USB devices and keeps the last one whose product name contains "serial";
     * with no match, mDevice keeps any earlier value. Without permission it requests it and
     * returns, so the port opens on a later connect from onResume or an attach broadcast.
     */
    private void connect() {
        mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        mListDevices = new ArrayList<>();
        mListDevices.addAll(mUsbManager.getDeviceList().values());
        // With no devices at all, it only shows the dialog and opens nothing.
        if (mListDevices.isEmpty()) {
            showConnectDeviceDialog();
            return;
        } else {
            for (int i = 0; i < mListDevices.size(); i++) {
                UsbDevice device = mListDevices.get(i);
                if (device.getProductName() != null
                        && device.getProductName().toLowerCase().contains("serial")) {
                    mDevice = mListDevices.get(i);
                }
            }

            if (mDevice != null && mUsbManager != null) {
                if (!mUsbManager.hasPermission(mDevice)) {
                    askPermission();
                    return;
                }
            }

            if (mDevice != null) {
                UsbSerialProber usbDefaultProber = UsbSerialProber.getDefaultProber();
                mDriver = usbDefaultProber.probeDevice(mDevice);

                UsbDeviceConnection connection = mUsbManager.openDevice(mDevice);
                if (mDriver != null && connection != null) {
                    // Any port already open is closed before mUsbSerialPort is reassigned.
                    closePort();
                    // Only the driver's first port is used.
                    mUsbSerialPort = mDriver.getPorts().get(0);

                    try {
                        mUsbSerialPort.open(connection);
                        // The link runs at 115200 baud, 8 data bits, 1 stop bit, no parity.
                        mUsbSerialPort.setParameters(115200, UsbSerialPort.DATABITS_8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);

                        SerialInputOutputManager usbIOManager = new SerialInputOutputManager(mUsbSerialPort, BlackBoardUploadActivity.this);
                        usbIOManager.start();

                        // Polling starts only once the port is open; the interval is 30 seconds.
                        startTimer(30000);

                        isConnected = true;
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        isConnected = false;
                        try {
                            mUsbSerialPort.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                        Toast.makeText(BlackBoardUploadActivity.this, "Could not Connect", Toast.LENGTH_SHORT).show();

                    }

                } else if (connection != null) {
                    // The connection is released when no serial driver matched the device.
                    connection.close();
                }
            }
        }
    }

    /**
     * Called on a detach broadcast. If any attached device still has "serial" in its product name,
     * it returns and the connection is kept. Otherwise it stops polling, closes the port and shows
     * the dialog. It relies on mUsbManager having been set by connect.
     */
    private void disconnect() {
        mListDevices = new ArrayList<>();
        mListDevices.addAll(mUsbManager.getDeviceList().values());

        if (mListDevices.isEmpty()) {
            stopTimer();
            closePort();
            showConnectDeviceDialog();
            return;
        } else {
            for (int i = 0; i < mListDevices.size(); i++) {
                UsbDevice device = mListDevices.get(i);
                if (device.getProductName() != null) {
                    if (device.getProductName().toLowerCase().contains("serial")) {
                        return;
                    }
                }
            }
            // no serial device is attached any more
            stopTimer();
            // This path closes the port directly, and isConnected is cleared only when close
            // succeeds.
            if (mUsbSerialPort != null) {
                try {
                    mUsbSerialPort.close();
                    isConnected = false;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            showConnectDeviceDialog();
        }
    }

    /** Close the serial port; its reader thread ends with it */
    private void closePort() {
        // Checking isConnected keeps a port that was never opened, or is already closed, from
        // being closed here.
        if (isConnected) {
            try {
                mUsbSerialPort.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            isConnected = false;
        }
    }

    /**
     * Builds a new dialog on every call and replaces the one held in the field.
     */
    private void showConnectDeviceDialog() {
        mConnectDeviceDialog = new Dialog(BlackBoardUploadActivity.this);
        mConnectDeviceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mConnectDeviceDialog.setCancelable(true);

        Drawable d = ContextCompat.getDrawable(BlackBoardUploadActivity.this, R.drawable.bg_rectangle);
        // The rectangle background is tinted transparent, so only the dialog's content layout
        // shows.
        FilterHelper.setColorFilter(d, ContextCompat.getColor(BlackBoardUploadActivity.this, android.R.color.transparent), PorterDuff.Mode.SRC_IN);
        mConnectDeviceDialog.getWindow().setBackgroundDrawable(d);
        mConnectDeviceDialog.setContentView(R.layout.dialog_wifi_connect);

        TextView txtNotConnected = mConnectDeviceDialog.findViewById(R.id.wifi_not_connected);
        txtNotConnected.setText(getString(R.string.device_disconnected));

        TextView txtDescription = mConnectDeviceDialog.findViewById(R.id.description);
        txtDescription.setText(getString(R.string.description_device_disconnected));

        TextView txtConnect = mConnectDeviceDialog.findViewById(R.id.txt_connect);
        // The connect button is hidden; the dialog only reports the disconnect and can be closed.
        txtConnect.setVisibility(View.GONE);

        ImageView imgClose = mConnectDeviceDialog.findViewById(R.id.img_close);
        imgClose.setOnClickListener(view -> mConnectDeviceDialog.dismiss());

        mConnectDeviceDialog.show();
    }

    private void askPermission() {
        // The grant or deny result is sent as a broadcast with this action; connect is then needed
        // again to open the port.
        PendingIntent usbPermissionIntent = PendingIntent.getBroadcast(BlackBoardUploadActivity.this, 0, new Intent("com.hoho.android.usbserial.GRANT_USB"), PendingIntent.FLAG_IMMUTABLE);
        mUsbManager.requestPermission(mDevice, usbPermissionIntent);
    }

    /**
     * Attach events call connect and detach events call disconnect. Actions are compared ignoring
     * case, and other actions are ignored.
     */
    public class UsbConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                connect();
            } else if (intent.getAction().equalsIgnoreCase(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                disconnect();
            }
        }
    }
}
