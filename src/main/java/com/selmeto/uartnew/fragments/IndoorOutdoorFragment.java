/*
 * Drives an indoor/outdoor air-quality screen. Each sensor list emitted by RelaySensorData's
 * outdoor LiveData does four things: it updates the indoor temperature, humidity and parameter
 * strip, computes a combined index, uploads the readings while Wi-Fi is connected, and triggers a
 * refresh of the outdoor panel. The outdoor refresh takes one of two paths. It either resolves a
 * place through getLatLon, callNearestLocation and callSearchLocation, or reloads the saved
 * location by id. setLocationData renders a chosen location and stores its id and search type
 * through PreferenceManager, and setPreferenceData reads these back on the next view creation.
 * setLightMode and setDarkMode recolour the bound views, and a search dialog lets the user pick
 * another location.
 */
package com.selmeto.uartnew.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.slider.Slider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selmeto.uartnew.MainActivity;
import com.selmeto.uartnew.R;
import com.selmeto.uartnew.adapters.ParamsAdapter;
import com.selmeto.uartnew.adapters.SearchParamsAdapter;
import com.selmeto.uartnew.model.AirComponent;
import com.selmeto.uartnew.model.Location;
import com.selmeto.uartnew.network.ApiClient;
import com.selmeto.uartnew.utils.FilterHelper;
import com.selmeto.uartnew.utils.Global;
import com.selmeto.uartnew.utils.PreferenceManager;
import com.selmeto.uartnew.utils.RelaySensorData;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import me.tankery.lib.circularseekbar.CircularSeekBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IndoorOutdoorFragment extends Fragment {

    /**
     * Cast from getActivity() in init. Other code reads its currentMode (0 selects the light
     * theme) and calls its getAuthToken when the server rejects the token.
     */
    private MainActivity mainActivity;
    /**
     * The public fields imgLogo and loading_outdoor can be reached from outside this class. All
     * other bindings are package-private.
     */
    @BindView(R.id.img_logo)
    public ImageView imgLogo;
    @BindView(R.id.ll_background)
    LinearLayout llBackground;
    @BindView(R.id.txt_device_name)
    TextView txtDeviceName;
    @BindView(R.id.txt_indoor_air_quality)
    TextView txtIndoorAirQuality;
    @BindView(R.id.img_powered_by)
    ImageView imgPoweredBy;
    @BindView(R.id.ll_aqi)
    LinearLayout llAQI;
    @BindView(R.id.img_aqi)
    ImageView imgAQI;
    @BindView(R.id.txt_aqi)
    TextView txtAQI;
    @BindView(R.id.temp_value)
    TextView tempValue;
    @BindView(R.id.humi_value)
    TextView humiValue;
    @BindView(R.id.txt_last_update)
    TextView txtLastUpdate;
    @BindView(R.id.txt_good)
    TextView txtGood;
    @BindView(R.id.txt_moderate)
    TextView txtModerate;
    @BindView(R.id.txt_poor)
    TextView txtPoor;
    @BindView(R.id.txt_unhealthy)
    TextView txtUnhealthy;
    @BindView(R.id.txt_severe)
    TextView txtSevere;
    @BindView(R.id.txt_hazardous)
    TextView txtHazardous;
    @BindView(R.id.divider_temp_hum)
    View dividerTempHum;
    @BindView(R.id.device_underline)
    View deviceUnderline;
    @BindView(R.id.outdoor_divider_1)
    View outdoorDivider1;
    @BindView(R.id.recycler_params)
    RecyclerView recyclerParams;
    @BindView(R.id.ll_outdoor)
    LinearLayout llOutdoor;
    @BindView(R.id.txt_outdoor_air_quality)
    TextView txtOutdoorAirQuality;
    @BindView(R.id.txt_location)
    TextView txtLocation;
    @BindView(R.id.txt_change_location)
    TextView txtChangeLocation;
    @BindView(R.id.txt_air_quality_index)
    TextView txtAirQualityIndex;
    @BindView(R.id.txt_param_value)
    TextView txtParamValue;
    @BindView(R.id.ll_condition)
    LinearLayout llCondition;
    @BindView(R.id.seekbar)
    CircularSeekBar circularSeekBar;
    @BindView(R.id.img_smiley)
    ImageView imgSmiley;
    @BindView(R.id.txt_condition)
    TextView txtCondition;
    @BindView(R.id.txt_pm25)
    TextView txtPm25;
    @BindView(R.id.txt_pm_value)
    TextView txtPmValue;
    @BindView(R.id.txt_pm_unit)
    TextView txtPmUnit;
    @BindView(R.id.pm25_slider)
    Slider pm25Slider;
    @BindView(R.id.txt_temp)
    TextView txtTemp;
    @BindView(R.id.txt_temp_value)
    TextView txtTempValue;
    @BindView(R.id.txt_temp_unit)
    TextView txtTempUnit;
    @BindView(R.id.temp_slider)
    Slider tempSlider;
    @BindView(R.id.txt_hum)
    TextView txtHum;
    @BindView(R.id.txt_hum_value)
    TextView txtHumValue;
    @BindView(R.id.txt_hum_unit)
    TextView txtHumUnit;
    @BindView(R.id.hum_slider)
    Slider humSlider;
    @BindView(R.id.txt_timeago)
    TextView txtTimeago;
    @BindView(R.id.card_aqi)
    CardView cardAQI;
    @BindView(R.id.outdoor_divider_2)
    View outdoorDivider2;
    @BindView(R.id.txt_aqi_condition)
    TextView txtAQiCondition;
    @BindView(R.id.txt_min)
    TextView txtMin;
    @BindView(R.id.txt_max)
    TextView txtMax;
    @BindView(R.id.last_update)
    TextView lastUpdate;
    @BindView(R.id.txt_last_updated)
    TextView txtLastUpdated;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.txt_aqi_value)
    TextView txtAqiValue;
    @BindView(R.id.ll_device_name)
    LinearLayout llDeviceName;
    @BindView(R.id.loading_outdoor)
    public LinearLayout loading_outdoor;

    /**
     * Backs the horizontal parameter strip. It is created empty in init, and each sensor update
     * refills it with at most five entries. The theme methods call setMode and updateMode on it.
     */
    private ParamsAdapter mAdapter;
    /**
     * Holds the last AQI-IN value rendered in the outdoor panel, and stays 0 until one arrives.
     * setLightMode uses it to restore the AQI-based outdoor background when the theme switches
     * back to light.
     */
    private long currentAQIValue;
    /**
     * The shared outdoor sensor LiveData from the RelaySensorData singleton. This fragment
     * observes it through the view lifecycle owner and removes its observers in onDestroyView.
     */
    private MutableLiveData<ArrayList<String>> liveData;
    /**
     * Holds the most recent city search started by callSearchLocation. It is replaced on every
     * call.
     */
    private Call<JsonObject> mCurrentSearchCall;
    /**
     * Limits the status-9 refresh-and-retry in callNearestLocation to one attempt per failure. It
     * goes back to false after any successful nearest-location response.
     */
    private boolean isTokenRetried = false;
    private PreferenceManager mPreferenceManager;
    /**
     * Passed as the first argument of getLocationDetails. setLocationData sets it to either
     * "cityId" or "locationId", and it is also restored from the "search_type" preference.
     */
    public String searchType = "locationId";
    /**
     * True selects the coordinates path on each sensor update, false the saved-location path. Only
     * setLocationData turns it off, and it also persists that choice.
     */
    private boolean isDefaultLocation = true;
    /**
     * Id of the last location rendered by setLocationData. It stays empty until one is chosen or
     * restored from the "location_id" preference.
     */
    private String currentLocationId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated without attaching it to the container; the fragment machinery
        // attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_indoor_outdoor, container, false);
        // Binding must come before init, because init reads the bound views immediately.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init(){

        mainActivity = (MainActivity) getActivity();

        // setOutlineAmbientShadowColor and setOutlineSpotShadowColor exist only from API 28, so
        // older devices keep the card's default shadow.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cardAQI.setOutlineAmbientShadowColor(ContextCompat.getColor(getActivity(), R.color.my_shadow));
            cardAQI.setOutlineSpotShadowColor(ContextCompat.getColor(getActivity(), R.color.my_shadow));
        }

        // The device-name row stays hidden; no code in this class shows it again.
        llDeviceName.setVisibility(View.GONE);

        // Applies the same white tint that setLightMode applies. setDarkMode overwrites it when
        // the dark theme is active.
        Drawable d = llAQI.getBackground();
        FilterHelper.setColorFilter(d, Color.WHITE, PorterDuff.Mode.SRC_IN);

        // Starts with an empty list. The observer replaces the contents on every emission through
        // updateDataset.
        mAdapter = new ParamsAdapter(new ArrayList<>(), true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerParams.setLayoutManager(layoutManager);
        recyclerParams.setAdapter(mAdapter);

        // Disables the three sliders and the circular seek bar. They only display values and never
        // take user input.
        setSeekbars();

        liveData = RelaySensorData.getInstance().getOutdoorLiveData();
        // The observer is added only when the shared LiveData has none. onDestroyView removes it,
        // so a recreated view can register again.
        if(!liveData.hasObservers()){
            // Runs for each emitted list of "name: value" strings. LiveData delivers only while
            // the view lifecycle is started, which is after init and setPreferenceData have run,
            // so the fields read here are already loaded.
            liveData.observe(getViewLifecycleOwner(), list -> {
                // Chooses between locating the user afresh and reloading the stored location. Both
                // paths set loading_outdoor to INVISIBLE and later to GONE.
                if(isDefaultLocation) {
                    loading_outdoor.setVisibility(View.INVISIBLE);
                    ApiClient.getClient().getLatLon().enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.isSuccessful()) {
                                JsonObject jsonObject = response.body();
                                if (jsonObject != null) {
                                    // The coordinates are read as strings and passed on unchanged.
                                    // callNearestLocation chains into callSearchLocation, which
                                    // renders the outdoor panel.
                                    String lat = jsonObject.get("lat").getAsString();
                                    String lon = jsonObject.get("lon").getAsString();
                                    callNearestLocation(lat, lon);
                                }
                            }else {
                                // An unsuccessful coordinate lookup ends the outdoor refresh here,
                                // so the indicator is hidden. The panel keeps its previous values.
                                loading_outdoor.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            call.cancel();
                            t.printStackTrace();
                            loading_outdoor.setVisibility(View.GONE);
                        }
                    });
                }else{
                    loading_outdoor.setVisibility(View.INVISIBLE);
                    // Reloads the saved place using the restored searchType and currentLocationId.
                    // The result is parsed the same way getCityDetails does it.
                    ApiClient.getClient().getLocationDetails(searchType, currentLocationId).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Skips all view work if the fragment was detached while the request
                            // was in flight.
                            if(!isAdded()) return;
                            if (response.isSuccessful()) {
                                JsonObject responseJson = response.body();
                                if (responseJson != null) {
                                    // Only the first entry of "Locations" is used. An empty array
                                    // leaves the panel unchanged.
                                    JsonArray locations = responseJson.get("Locations").getAsJsonArray();
                                    if (locations.size() > 0) {
                                        JsonObject jsonLocation = locations.get(0).getAsJsonObject();
                                        Location location = new Location();
                                        location.setLocationId(jsonLocation.get("locationId").getAsString());
                                        location.setLocationName(jsonLocation.get("locationName").getAsString());
                                        location.setSearchType(jsonLocation.get("searchType").getAsString());
                                        location.setCityName(jsonLocation.get("cityName").getAsString());
                                        location.setStateName(jsonLocation.get("stateName").getAsString());
                                        location.setCountryName(jsonLocation.get("countryName").getAsString());
                                        location.setTimeago(jsonLocation.get("timeago").getAsString());
                                        location.setSource(jsonLocation.get("source").getAsString());
                                        location.setSourceUrl(jsonLocation.get("sourceUrl").getAsString());
                                        location.setUpdated_at(jsonLocation.get("updated_at").getAsString());
                                        location.setTimeStamp(jsonLocation.get("timeStamp").getAsString());
                                        ArrayList<AirComponent> airComponents = new ArrayList<>();
                                        JsonArray jsonAirComponents = jsonLocation.get("airComponents").getAsJsonArray();
                                        for (int j = 0; j < jsonAirComponents.size(); j++) {
                                            AirComponent airComponent = new AirComponent();
                                            JsonObject jsonAirComponent = jsonAirComponents.get(j).getAsJsonObject();
                                            airComponent.setSensorName(jsonAirComponent.get("sensorName").getAsString());
                                            airComponent.setSenDevId(jsonAirComponent.get("senDevId").getAsString());
                                            airComponent.setSensorUnit(jsonAirComponent.get("sensorUnit").getAsString());
                                            // Sensor values are read as integers, so each
                                            // AirComponent carries a whole-number reading.
                                            airComponent.setSensorData(jsonAirComponent.get("sensorData").getAsInt());

                                            airComponents.add(airComponent);
                                        }

                                        location.setAirComponents(airComponents);
                                        // Passes the current search type through, so the stored
                                        // type stays as it was. For example, a saved "cityId" is
                                        // stored again as "cityId".
                                        setLocationData(location, searchType.equalsIgnoreCase("cityId"));
                                    }
                                }
                            }
                            // The indicator is hidden whether or not a location was found.
                            loading_outdoor.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            call.cancel();
                            t.printStackTrace();
                            loading_outdoor.setVisibility(View.GONE);
                        }
                    });
                }

                // Hides the main spinner after the first emission; later emissions find it already
                // gone.
                if(loading.getVisibility() == View.VISIBLE){
                    loading.setVisibility(View.GONE);
                }

                // Collects every entry that is neither temperature nor humidity, for the
                // horizontal strip.
                ArrayList<String> arrayListParams = new ArrayList<>();
                long pmAQI = 0;
                long co2AQI = 0;

                // Splits each entry at ":". For example, "PM2.5: 35" gives the name "PM2.5" and
                // the value "35". An entry without a colon keeps the value "-".
                for(int i = 0; i < list.size(); i++){
                    String[] split = list.get(i).split(":");
                    String param_name = "";
                    String param_value = "-";
                    if(split.length > 0) {
                        param_name = split[0];
                    }
                    if(split.length > 1) {
                        param_value = split[1].trim();
                    }

                    // Readings arrive without a decimal point; insert one before the last digit
                    if(list.get(i).contains("Temp")){
                        if(Global.isNumeric(param_value)){
                            // Worked example: "253" becomes "25.3" and is shown as "25.3℃". A
                            // one-digit reading such as "7" is left as is, and a non-numeric value
                            // is shown unchanged with the unit appended.
                            if(param_value.length() > 1){
                                param_value = param_value.substring(0, param_value.length() - 1) + "."
                                        + param_value.substring(param_value.length() - 1);
                            }
                        }
                        tempValue.setText(param_value + "℃");
                    }else if(list.get(i).contains("Humi")){
                        if(Global.isNumeric(param_value)){
                            if(param_value.length() > 1) {
                                param_value = param_value.substring(0, param_value.length() - 1) + "."
                                        + param_value.substring(param_value.length() - 1);
                            }
                        }
                        // Same decimal insertion as temperature. For example, "456" is shown as
                        // "45.6%".
                        humiValue.setText(param_value + "%");
                    }else{
                        arrayListParams.add(list.get(i));
                    }

                    // Runs for every entry, so a PM2.5 or CO2 entry both goes to the strip and
                    // feeds the index. If a name appears more than once, the last numeric value
                    // wins.
                    if(param_name.toUpperCase().contains("PM2.5")) {
                        if(Global.isNumeric(param_value)) {
                            pmAQI = Global.calculateAqi(param_name, Double.parseDouble(param_value));
                        }
                    }else if(param_name.toUpperCase().contains("CO2")){
                        if(Global.isNumeric(param_value)) {
                            co2AQI = Global.calculateAqi(param_name, Double.parseDouble(param_value));
                        }
                    }
                }

                ArrayList<String> arrayListNew = new ArrayList<>();
                // Caps the strip at five entries. For example, eight collected parameters show
                // only the first five, in arrival order.
                if(arrayListParams.size() > 5){
                    for(int i = 0; i < arrayListParams.size(); i++){
                        if(i < 5)
                            arrayListNew.add(arrayListParams.get(i));
                    }
                }else{
                    arrayListNew.addAll(arrayListParams);
                }

                mAdapter.updateDataset(arrayListNew);

                // Stamps the indoor panel with the device's current time, on a 12-hour clock with
                // an AM/PM marker.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                txtLastUpdated.setText(formatter.format(calendar.getTime()));

                // The displayed index is the larger of the two sub-indices. For example, a PM2.5
                // index of 80 and a CO2 index of 120 give 120. With neither reading present it is
                // 0.
                long aqi = Math.max(pmAQI, co2AQI);
                txtAqiValue.setText(String.valueOf(aqi));
                // Global.getColorCode returns a colour resource id for the index, which
                // ContextCompat resolves. The same colour is applied to the condition label below.
                txtAqiValue.setTextColor(ContextCompat.getColor(getActivity(), Global.getColorCode("AQI", String.valueOf(aqi))));
                txtAQiCondition.setText(Global.getCondition("AQI", aqi, 0.0F));
                txtAQiCondition.setTextColor(ContextCompat.getColor(getActivity(), Global.getColorCode("AQI", String.valueOf(aqi))));

                // Copies the original list, so temperature and humidity are uploaded without the
                // decimal point inserted above. The computed index is prepended as "AQI: n".
                ArrayList<String> sensorDataList = new ArrayList<>(list);
                sensorDataList.add(0, "AQI: "+String.valueOf(aqi));
                sendSensorData(sensorDataList);
            });
        }

        if(mainActivity.currentMode == 0){
            setLightMode();
        }else{
            setDarkMode();
        }

        if(mPreferenceManager == null){
            mPreferenceManager = new PreferenceManager(getActivity());
        }

        setPreferenceData();
    }

    /**
     * Restores the state that setLocationData saved. Empty preference strings leave the field
     * defaults ("" and "locationId") in place.
     */
    private void setPreferenceData(){
        isDefaultLocation = mPreferenceManager.getDefaultLocationPref();
        String locationId = mPreferenceManager.getStringPref("location_id");
        if (!locationId.isEmpty()) {
            currentLocationId = locationId;
        }
        String searchType = mPreferenceManager.getStringPref("search_type");
        if (!searchType.isEmpty()) {
            this.searchType = searchType;
        }
    }

    private void sendSensorData(ArrayList<String> params){
        // Nothing is uploaded without Wi-Fi; only a log line is written.
        if(Global.isWifiConnected(getActivity())){
            JSONObject jsonObject = new JSONObject();
            try{
                // The body has three fields: serialNo, taken from the stored "android_id"
                // preference; a fixed hwId; and "data", an array of [sensorId, value] pairs.
                jsonObject.put("serialNo", mPreferenceManager.getStringPref("android_id"));
                jsonObject.put("hwId", 40);

                JSONArray data = new JSONArray();
                // Worked example: "AQI: 87" becomes [1, 87] and "CO2: 450" becomes [21, 450]. A
                // raw temperature entry such as "Temp: 253" becomes [11, 253].
                for(int i = 0; i < params.size(); i++){
                    String[] split = params.get(i).split(":");
                    String param_name = "";
                    String param_value = "0";
                    if(split.length > 0) {
                        param_name = split[0];
                    }
                    if(split.length > 1) {
                        param_value = split[1].trim();
                    }

                    int sensor_id = getSensorId(param_name);
                    int value = 0;
                    // A non-numeric value, including the "0" default for a missing value, is sent
                    // as 0.
                    if(Global.isNumeric(param_value)){
                        value = Integer.parseInt(param_value);
                    }

                    JSONArray array = new JSONArray();
                    // Names with no id still add an empty array. This keeps data the same length
                    // as params.
                    if(sensor_id != 0){
                        array.put(sensor_id);
                        array.put(value);
                    }

                    data.put(array);
                }

                jsonObject.put("data", data);
                Global.logItWithTag("Json object", jsonObject.toString());
            }catch (JSONException e){
                e.printStackTrace();
                Global.logItWithTag("Json Data", getString(R.string.could_not_build_json));
            }

            // The upload result is only logged; failure does not retry and does not change the UI.
            ApiClient.getClient().sendSensorData(jsonObject.toString()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Returning early when detached avoids getActivity() being null in the log
                    // calls.
                    if(!isAdded()) return;
                    if(response.isSuccessful()){
                        JsonObject jsonObject1 = response.body();
                        Global.logItWithTag("Sent data", jsonObject1.toString());
                    }else{
                        Global.logItWithTag("Send Sensor Data", getActivity().getString(R.string.could_not_send_data));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if(!isAdded()) return;
                    call.cancel();
                    t.printStackTrace();
                    Global.logItWithTag("Send Sensor Data", getActivity().getString(R.string.could_not_send_data));
                }
            });
        }else{
            Global.logItWithTag("Send Sensor Data", getString(R.string.wifi_not_connected));
        }
    }

    /**
     * Maps a parameter name, compared case-insensitively and in full, to the numeric id sent by
     * sendSensorData. For example, "pm2.5" gives 3 and "Humi" gives 12. Any other name, including
     * one with extra spaces, gives 0.
     */
    private int getSensorId(String param_name){
        if(param_name.equalsIgnoreCase("PM2.5")){
            return 3;
        }else if(param_name.equalsIgnoreCase("TVOC")){
            return 31;
        }else if(param_name.equalsIgnoreCase("CO2")){
            return 21;
        }else if(param_name.equalsIgnoreCase("TEMP")){
            return 11;
        }else if(param_name.equalsIgnoreCase("HUMI")){
            return 12;
        }else if(param_name.equalsIgnoreCase("Light")){
            return 14;
        }else if(param_name.equalsIgnoreCase("Noise")){
            return 13;
        }else if(param_name.equalsIgnoreCase("AQI")){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches this fragment's observer from the shared LiveData, so emissions stop touching
        // views that no longer exist.
        liveData.removeObservers(getViewLifecycleOwner());
    }

    /**
     * Applies light colours to every themed view and tints the strip adapter to mode 0. It needs
     * the bound views and an attached activity.
     */
    public void setLightMode(){ // TEXT COLORS

        imgPoweredBy.setImageResource(R.drawable.ic_powered_by);
        llBackground.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.indoor_bg));
        tempValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        humiValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtIndoorAirQuality.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtDeviceName.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
        lastUpdate.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtLastUpdated.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtGood.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtModerate.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtPoor.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtUnhealthy.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtSevere.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtHazardous.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        Drawable d = llAQI.getBackground();
        FilterHelper.setColorFilter(d, Color.WHITE, PorterDuff.Mode.SRC_IN);
        imgAQI.setImageResource(R.drawable.ic_weather);
        txtAQI.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
        deviceUnderline.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.line_gradient));
        dividerTempHum.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.vertical_line_gradient));
        outdoorDivider1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.line_gradient_outdoor));
        outdoorDivider2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.line_gradient_outdoor));
        circularSeekBar.setCircleColor(ContextCompat.getColor(getActivity(), R.color.arc_color));
        // Unlike dark mode, the light outdoor background follows currentAQIValue, so switching
        // themes restores the last index colour.
        llOutdoor.setBackgroundColor(ContextCompat.getColor(getActivity(), Global.getOutdoorBackgroundColor(String.valueOf(currentAQIValue))));
        txtOutdoorAirQuality.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtLocation.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
        TextViewCompat.setCompoundDrawableTintList(txtLocation, ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.secondary_text)));
        d = txtChangeLocation.getBackground();
        FilterHelper.setColorFilter(d, ContextCompat.getColor(getActivity(), R.color.app_main), PorterDuff.Mode.SRC_IN);
        txtChangeLocation.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        TextViewCompat.setCompoundDrawableTintList(txtChangeLocation, ColorStateList.valueOf(Color.WHITE));
        txtAirQualityIndex.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtAirQualityIndex.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.ic_weather),
                null, null, null);
        txtParamValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtPm25.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
        txtPmValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtPmUnit.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        pm25Slider.setTrackInactiveTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.arc_color)));
        txtTemp.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
        txtTempValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtTempUnit.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        tempSlider.setTrackInactiveTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.arc_color)));
        txtHum.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
        txtHumValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtHumUnit.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        humSlider.setTrackInactiveTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.arc_color)));
        txtLastUpdate.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtTimeago.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtMin.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        txtMax.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));

        // The adapter is null if this runs before init creates it, so the check lets a theme
        // switch happen that early.
        if(mAdapter != null){
            mAdapter.setMode(0);
            mAdapter.updateMode();
        }
    }

    /**
     * Mirror of setLightMode with dark resources. It sets adapter mode 1 and a fixed outdoor
     * background regardless of the index.
     */
    public void setDarkMode(){ // TEXT COLORS

        imgPoweredBy.setImageResource(R.drawable.ic_powered_by_dark);
        llBackground.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.indoor_bg_dark));
        tempValue.setTextColor(Color.WHITE);
        humiValue.setTextColor(Color.WHITE);
        txtIndoorAirQuality.setTextColor(ContextCompat.getColor(getActivity(), R.color.mode_buttons_dark));
        txtDeviceName.setTextColor(ContextCompat.getColor(getActivity(), R.color.mode_buttons_dark));
        lastUpdate.setTextColor(ContextCompat.getColor(getActivity(), R.color.param_name_dark));
        txtLastUpdated.setTextColor(ContextCompat.getColor(getActivity(), R.color.param_name_dark));
        txtGood.setTextColor(ContextCompat.getColor(getActivity(), R.color.range_text_dark));
        txtModerate.setTextColor(ContextCompat.getColor(getActivity(), R.color.range_text_dark));
        txtPoor.setTextColor(ContextCompat.getColor(getActivity(), R.color.range_text_dark));
        txtUnhealthy.setTextColor(ContextCompat.getColor(getActivity(), R.color.range_text_dark));
        txtSevere.setTextColor(ContextCompat.getColor(getActivity(), R.color.range_text_dark));
        txtHazardous.setTextColor(ContextCompat.getColor(getActivity(), R.color.range_text_dark));
        Drawable d = llAQI.getBackground();
        FilterHelper.setColorFilter(d, ContextCompat.getColor(getActivity(), R.color.aqi_bg_dark), PorterDuff.Mode.SRC_IN);
        imgAQI.setImageResource(R.drawable.ic_weather_dark);
        txtAQI.setTextColor(Color.WHITE);
        deviceUnderline.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.line_gradient_reduced_opacity));
        dividerTempHum.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.vertical_line_gradient_reduced_opacity));
        outdoorDivider1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.line_gradient_outdoor_reduced_opacity));
        outdoorDivider2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.line_gradient_outdoor_reduced_opacity));
        circularSeekBar.setCircleColor(ContextCompat.getColor(getActivity(), R.color.arc_color_dark));
        llOutdoor.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_outdoor_dark));
        txtOutdoorAirQuality.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        txtLocation.setTextColor(ContextCompat.getColor(getActivity(), R.color.outdoor_location_dark));
        TextViewCompat.setCompoundDrawableTintList(txtLocation, ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.outdoor_location_dark)));
        d = txtChangeLocation.getBackground();
        FilterHelper.setColorFilter(d, ContextCompat.getColor(getActivity(), R.color.menu_thumb), PorterDuff.Mode.SRC_IN);
        txtChangeLocation.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
        TextViewCompat.setCompoundDrawableTintList(txtChangeLocation, ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.main_text)));
        txtAirQualityIndex.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        txtAirQualityIndex.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.ic_weather_dark),
                null, null, null);
        txtParamValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        txtPm25.setTextColor(ContextCompat.getColor(getActivity(), R.color.param_name_dark));
        txtPmValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        txtPmUnit.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        pm25Slider.setTrackInactiveTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.arc_color_dark)));
        txtTemp.setTextColor(ContextCompat.getColor(getActivity(), R.color.param_name_dark));
        txtTempValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        txtTempUnit.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        tempSlider.setTrackInactiveTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.arc_color_dark)));
        txtHum.setTextColor(ContextCompat.getColor(getActivity(), R.color.param_name_dark));
        txtHumValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        txtHumUnit.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        humSlider.setTrackInactiveTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.arc_color_dark)));
        txtLastUpdate.setTextColor(ContextCompat.getColor(getActivity(), R.color.param_name_dark));
        txtTimeago.setTextColor(ContextCompat.getColor(getActivity(), R.color.param_name_dark));
        txtMin.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        txtMax.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        if(mAdapter != null){
            mAdapter.setMode(1);
            mAdapter.updateMode();
        }
    }

    /**
     * Looks up a place with the "cityId" search type and renders the first match through
     * setLocationData with isCity true. That also persists it as the selected location. Failures
     * are only logged.
     */
    public void getCityDetails(String cityName){
        ApiClient.getClient().getLocationDetails("cityId", cityName).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(!isAdded()) return;
                if(response.isSuccessful()){
                    JsonObject responseJson = response.body();
                    if(responseJson != null){
                        JsonArray locations = responseJson.get("Locations").getAsJsonArray();
                        // An empty result leaves the current outdoor panel as it is.
                        if(locations.size() == 0){
                            return;
                        }
                        JsonObject jsonLocation = locations.get(0).getAsJsonObject();
                        Location location = new Location();
                        location.setLocationId(jsonLocation.get("locationId").getAsString());
                        location.setLocationName(jsonLocation.get("locationName").getAsString());
                        location.setSearchType(jsonLocation.get("searchType").getAsString());
                        location.setCityName(jsonLocation.get("cityName").getAsString());
                        location.setStateName(jsonLocation.get("stateName").getAsString());
                        location.setCountryName(jsonLocation.get("countryName").getAsString());
                        location.setTimeago(jsonLocation.get("timeago").getAsString());
                        location.setSource(jsonLocation.get("source").getAsString());
                        location.setSourceUrl(jsonLocation.get("sourceUrl").getAsString());
                        location.setUpdated_at(jsonLocation.get("updated_at").getAsString());
                        location.setTimeStamp(jsonLocation.get("timeStamp").getAsString());
                        ArrayList<AirComponent> airComponents = new ArrayList<>();
                        JsonArray jsonAirComponents = jsonLocation.get("airComponents").getAsJsonArray();
                        for(int j = 0; j < jsonAirComponents.size(); j++) {
                            AirComponent airComponent = new AirComponent();
                            JsonObject jsonAirComponent = jsonAirComponents.get(j).getAsJsonObject();
                            airComponent.setSensorName(jsonAirComponent.get("sensorName").getAsString());
                            airComponent.setSenDevId(jsonAirComponent.get("senDevId").getAsString());
                            airComponent.setSensorUnit(jsonAirComponent.get("sensorUnit").getAsString());
                            airComponent.setSensorData(jsonAirComponent.get("sensorData").getAsInt());

                            airComponents.add(airComponent);
                        }

                        location.setAirComponents(airComponents);
                        setLocationData(location, true);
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

    /**
     * Sends the stored auth token with the coordinates. It takes the first returned location's
     * cityName and passes it to callSearchLocation.
     */
    private void callNearestLocation(String lat, String lon){
        ApiClient.getClient().getNearestLocation(mPreferenceManager.getStringPref("auth_token"), lat,
                lon).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(!isAdded()) return;
                if(response.isSuccessful()){
                    // A successful reply re-arms the token retry for a later failure.
                    isTokenRetried = false;
                    JsonObject jsonObject = response.body();
                    if(jsonObject != null){
                        String city = "";
                        JsonArray jsonArray = jsonObject.get("Locations").getAsJsonArray();
                        if(jsonArray != null){
                            // Only index 0 is read. An empty array leaves city as "", which is
                            // still passed on to the search.
                            for(int i = 0; i < jsonArray.size(); i++){
                                if(i == 0){
                                    city = jsonArray.get(i).getAsJsonObject().get("cityName").getAsString();
                                }
                            }
                        }
                        callSearchLocation(city);
                    }
                }else{
                    try {
                        // The error body is parsed as JSON to read a "status" field. IO or JSON
                        // errors fall through to hiding the indicator.
                        String errorResponse = response.errorBody().string();

                        JSONObject jsonObject = new JSONObject(errorResponse);
                        if(jsonObject.has("status")){
                            int status;
                            // A non-numeric status becomes -1, which never triggers the retry.
                            if(Global.isNumeric(jsonObject.get("status").toString())){
                                status = Integer.parseInt(jsonObject.getString("status"));
                            }else{
                                status = -1;
                            }

                            // Status 9: auth token rejected; refresh it and retry once
                            if(status == 9 && !isTokenRetried){
                                isTokenRetried = true;
                                Global.logItWithTag("AUTH_TOKEN", getActivity().getString(R.string.auth_token_error));
                                mainActivity.getAuthToken();
                                // Waits 3000 ms on the current thread's looper before repeating
                                // the request with the same coordinates. The return keeps the
                                // indicator visible while the retry is pending.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        callNearestLocation(lat, lon);
                                    }
                                }, 3000);
                                return;
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached for any other error status, a second status 9, or an unreadable
                    // body.
                    loading_outdoor.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
                loading_outdoor.setVisibility(View.GONE);
            }
        });
    }

    private void callSearchLocation(String location){
        // Searches with the auth token and JSON content headers, and keeps the call in
        // mCurrentSearchCall.
        mCurrentSearchCall = ApiClient.getClient().searchLocation(mPreferenceManager.getStringPref("auth_token"),
                "application/json", "application/json", location);
        mCurrentSearchCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(!isAdded()) return;
                if(response.isSuccessful()){
                    JsonObject jsonObject = response.body();
                    if(jsonObject != null){
                        // Expects the shape data.cities[]. Only the first city is rendered, and
                        // its airComponents drive the dial and the three sliders.
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        if(data != null){
                            JsonArray cities = data.get("cities").getAsJsonArray();
                            if(cities != null && cities.size() > 0){
                                JsonObject city = cities.get(0).getAsJsonObject();
                                String location = city.get("cityName").getAsString();
                                String timeago = city.get("timeago").getAsString();
                                txtLocation.setText(location);
                                txtTimeago.setText(timeago);

                                JsonArray airComponents = city.get("airComponents").getAsJsonArray();
                                for(int i = 0; i < airComponents.size(); i++){
                                    JsonObject param = airComponents.get(i).getAsJsonObject();
                                    String param_name = param.get("sensorName").getAsString();
                                    if(param_name.equalsIgnoreCase("AQI-IN")){
                                        int param_value = param.get("sensorData").getAsInt();
                                        // The dial tops out at 400. For example, a reading of 450
                                        // is drawn as 400, while the number text still shows 450.
                                        circularSeekBar.setMax(400.0F);
                                        circularSeekBar.setProgress(param_value);
                                        if(param_value > circularSeekBar.getMax()){
                                            circularSeekBar.setProgress(circularSeekBar.getMax());
                                        }
                                        circularSeekBar.setCircleProgressColor(ContextCompat.getColor(getActivity(), Global.getColorCode("AQI", String.valueOf(param_value))));
                                        imgSmiley.setImageResource(Global.getSmiley("AQI", String.valueOf(param_value)));
                                        Drawable d = llCondition.getBackground();
                                        FilterHelper.setColorFilter(d, ContextCompat.getColor(getActivity(), Global.getColorCode("AQI", String.valueOf(param_value))), PorterDuff.Mode.SRC_IN);
                                        txtCondition.setText(Global.getCondition("AQI", param_value, 0.0F));
                                        // The condition text uses a dedicated colour when the
                                        // colour code equals R.color.AQI_51_100_new, and white for
                                        // every other band.
                                        if(Global.getColorCode(param_name, String.valueOf(param_value)) == R.color.AQI_51_100_new){
                                            txtCondition.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_on_yellow));
                                        }else{
                                            txtCondition.setTextColor(Color.WHITE);
                                        }

                                        txtParamValue.setText(String.valueOf(param_value));
                                        // Stored so a later theme switch can recompute the light
                                        // outdoor background.
                                        currentAQIValue = param_value;
                                        if (mainActivity.currentMode == 0) {
                                            llOutdoor.setBackgroundColor(ContextCompat.getColor(getActivity(), Global.getOutdoorBackgroundColor(String.valueOf(param_value))));
                                        } else {
                                            llOutdoor.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_outdoor_dark));
                                        }
                                    }else if(param_name.equalsIgnoreCase("pm25")){
                                        int param_value = param.get("sensorData").getAsInt();
                                        String unit = param.get("sensorUnit").getAsString();
                                        txtPmValue.setText(String.valueOf(param_value));
                                        txtPmUnit.setText(unit);
                                        // PM2.5 is clamped to 0..250 for the slider. For example,
                                        // 300 fills the track fully, while the text shows 300 and
                                        // the colour is picked from 300.
                                        pm25Slider.setValueTo(250);
                                        pm25Slider.setValue(param_value < 250 ? param_value : 250);
                                        pm25Slider.setTrackActiveTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), Global.getColorCode("pm25", String.valueOf(param_value)))));
                                    }else if(param_name.equalsIgnoreCase("t")){
                                        int param_value = param.get("sensorData").getAsInt();
                                        String unit = param.get("sensorUnit").getAsString();
                                        txtTempValue.setText(String.valueOf(param_value));
                                        txtTempUnit.setText(unit);
                                        // The temperature range is -30..41. For example, 45 is
                                        // displayed as 45 but the slider and colour use 41, and
                                        // -35 uses -30.
                                        tempSlider.setValueFrom(-30);
                                        tempSlider.setValueTo(41);
                                        param_value = param_value > 41 ? 41 : (param_value < -30 ? -30 : param_value);
                                        tempSlider.setValue(param_value);
                                        tempSlider.setTrackActiveTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), Global.getColorCode("temp", String.valueOf(param_value)))));

                                    }else if(param_name.equalsIgnoreCase("h")){
                                        int param_value = param.get("sensorData").getAsInt();
                                        String unit = param.get("sensorUnit").getAsString();
                                        txtHumValue.setText(String.valueOf(param_value));
                                        txtHumUnit.setText(unit);
                                        // Humidity is clamped at 100. For example, 105 shows as
                                        // text but fills the slider only to 100.
                                        humSlider.setValueTo(100);
                                        humSlider.setValue(param_value < 100 ? param_value : 100);
                                        humSlider.setTrackActiveTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), Global.getColorCode("hum", String.valueOf(param_value)))));
                                    }
                                }

                                // Labels the dial's maximum, for example "400+".
                                txtMax.setText(String.valueOf((int)circularSeekBar.getMax()) + "+");
                            }
                        }
                    }
                }else{
                    // A failed HTTP status shows a toast. The indicator is still hidden below.
                    Global.showToast(getActivity(), getActivity().getString(R.string.could_not_get_city));
                }

                loading_outdoor.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if(!isAdded()) return;
                call.cancel();
                t.printStackTrace();
                loading_outdoor.setVisibility(View.GONE);
                Global.showToast(getActivity(), getActivity().getString(R.string.could_not_get_city));
            }
        });
    }

    /**
     * Renders a Location into the outdoor panel with the same per-sensor rules as
     * callSearchLocation. It then persists the location id and search type and clears the
     * default-location flag, so later sensor updates reload this place instead of resolving
     * coordinates.
     */
    public void setLocationData(Location location, boolean isCity){
        txtLocation.setText(location.getLocationName());
        // Falls back to the timestamp when no relative time was set.
        if(location.getTimeago() != null) {
            txtTimeago.setText(location.getTimeago());
        }else{
            txtTimeago.setText(location.getTimeStamp());
        }
        for(int i = 0; i < location.getAirComponents().size(); i++){
            AirComponent airComponent = location.getAirComponents().get(i);
            String param_name = airComponent.getSensorName();
            int param_value = airComponent.getSensorData();
            String unit = airComponent.getSensorUnit();
            if(param_name.equalsIgnoreCase("AQI-IN")){
                circularSeekBar.setMax(400.0F);
                circularSeekBar.setProgress(param_value);
                if(param_value > circularSeekBar.getMax()){
                    circularSeekBar.setProgress(circularSeekBar.getMax());
                }
                circularSeekBar.setCircleProgressColor(ContextCompat.getColor(getActivity(), Global.getColorCode("AQI", String.valueOf(param_value))));
                imgSmiley.setImageResource(Global.getSmiley("AQI", String.valueOf(param_value)));
                Drawable d = llCondition.getBackground();
                FilterHelper.setColorFilter(d, ContextCompat.getColor(getActivity(), Global.getColorCode("AQI", String.valueOf(param_value))), PorterDuff.Mode.SRC_IN);
                txtCondition.setText(Global.getCondition("AQI", param_value, 0.0F));
                if(Global.getColorCode(param_name, String.valueOf(param_value)) == R.color.AQI_51_100_new){
                    txtCondition.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_on_yellow));
                }else{
                    txtCondition.setTextColor(Color.WHITE);
                }

                txtParamValue.setText(String.valueOf(param_value));
                currentAQIValue = param_value;
                if (mainActivity.currentMode == 0) {
                    llOutdoor.setBackgroundColor(ContextCompat.getColor(getActivity(), Global.getOutdoorBackgroundColor(String.valueOf(param_value))));
                } else {
                    llOutdoor.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_outdoor_dark));
                }
            }else if(param_name.equalsIgnoreCase("pm25")){
                txtPmValue.setText(String.valueOf(param_value));
                txtPmUnit.setText(unit);
                pm25Slider.setValueTo(250);
                pm25Slider.setValue(param_value < 250 ? param_value : 250);
                pm25Slider.setTrackActiveTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), Global.getColorCode("pm25", String.valueOf(param_value)))));
            }else if(param_name.equalsIgnoreCase("t")){
                txtTempValue.setText(String.valueOf(param_value));
                txtTempUnit.setText(unit);
                tempSlider.setValueFrom(-30);
                tempSlider.setValueTo(41);
                param_value = param_value > 41 ? 41 : (param_value < -30 ? -30 : param_value);
                tempSlider.setValue(param_value);
                tempSlider.setTrackActiveTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), Global.getColorCode("temp", String.valueOf(param_value)))));

            }else if(param_name.equalsIgnoreCase("h")){
                txtHumValue.setText(String.valueOf(param_value));
                txtHumUnit.setText(unit);
                humSlider.setValueTo(100);
                humSlider.setValue(param_value < 100 ? param_value : 100);
                humSlider.setTrackActiveTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), Global.getColorCode("hum", String.valueOf(param_value)))));
            }
        }

        txtMax.setText(String.valueOf((int)circularSeekBar.getMax()) + "+");
        // These three preferences are what setPreferenceData reads on the next view creation.
        // isCity true stores "cityId", otherwise "locationId".
        currentLocationId = location.getLocationId();
        mPreferenceManager.setStringPref("location_id", currentLocationId);
        searchType = isCity ? "cityId" : "locationId";
        mPreferenceManager.setStringPref("search_type", searchType);
        isDefaultLocation = false;
        mPreferenceManager.setDefaultLocationPref(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if(!Global.isWifiConnected(getActivity())){
                showWifiConnectDialog();
            }
        }
    }

    /**
     * Only the change-location button is bound, and it opens the search dialog.
     */
    @OnClick({R.id.txt_change_location})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.txt_change_location:
                showSearchDialog();
                break;
        }
    }

    /**
     * Builds a new dialog on each call: a search box, a results list, a spinner and an empty-state
     * label. Picking a result is handled by SearchParamsAdapter, which receives the dialog and
     * this fragment.
     */
    private void showSearchDialog(){
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        Drawable d = ContextCompat.getDrawable(getActivity(), R.drawable.bg_rectangle);
        // Tints the shared rectangle drawable with a fixed colour and uses it as the window
        // background.
        FilterHelper.setColorFilter(d, Color.parseColor("#72000000"), PorterDuff.Mode.SRC_IN);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.setContentView(R.layout.dialog_search);

        RecyclerView recyclerSearch = dialog.findViewById(R.id.recycler_locations);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerSearch.setLayoutManager(manager);
        SearchParamsAdapter searchParamsAdapter = new SearchParamsAdapter(new ArrayList<>(), dialog, this);
        recyclerSearch.setAdapter(searchParamsAdapter);

        ProgressBar loading = dialog.findViewById(R.id.loading);
        FrameLayout frameRecycler = dialog.findViewById(R.id.frameRecycler);
        TextView txtNoLocations = dialog.findViewById(R.id.txt_no_locations);

        EditText edtSearch = dialog.findViewById(R.id.edt_search);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches only from three characters up. For example, "de" clears the list and
                // shows the empty label, while "del" starts a request.
                if(s.length() > 2) {
                    frameRecycler.setVisibility(View.VISIBLE);
                    txtNoLocations.setVisibility(View.GONE);
                    recyclerSearch.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    // Trimmed text is both the query and the key for the staleness check, so "del
                    // " and "del" count as the same query.
                    String currentEditable = s.toString().trim();
                    Call<JsonObject> call = ApiClient.getClient().searchLocation(mPreferenceManager.getStringPref("auth_token"),
                            "application/json", "application/json", currentEditable);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if(response.isSuccessful()){
                                JsonObject jsonObject = response.body();
                                if(jsonObject != null){
                                    JsonObject data = jsonObject.get("data").getAsJsonObject();
                                    if(data != null){
                                        // A null or empty "stations" array shows the empty label.
                                        // Otherwise each station is parsed into a Location with
                                        // its air components.
                                        if(!data.get("stations").isJsonNull() && data.get("stations").getAsJsonArray().size() > 0){
                                            JsonArray stations = data.get("stations").getAsJsonArray();
                                            ArrayList<Location> locations = new ArrayList<>();
                                            for(int i = 0; i < stations.size(); i++){
                                                Location location = new Location();
                                                JsonObject jsonLocation = stations.get(i).getAsJsonObject();
                                                location.setLocationId(jsonLocation.get("locationId").getAsString());
                                                location.setLocationName(jsonLocation.get("locationName").getAsString());
                                                location.setSearchType(jsonLocation.get("searchType").getAsString());
                                                location.setCityName(jsonLocation.get("cityName").getAsString());
                                                location.setStateName(jsonLocation.get("stateName").getAsString());
                                                location.setCountryName(jsonLocation.get("countryName").getAsString());
                                                location.setFlag(jsonLocation.get("flag").getAsString());
                                                location.setSource(jsonLocation.get("source").getAsString());
                                                location.setSourceUrl(jsonLocation.get("sourceUrl").getAsString());
                                                location.setUpdated_at(jsonLocation.get("updated_at").getAsString());
                                                location.setTimeStamp(jsonLocation.get("timeStamp").getAsString());
                                                ArrayList<AirComponent> airComponents = new ArrayList<>();
                                                JsonArray jsonAirComponents = jsonLocation.get("airComponents").getAsJsonArray();
                                                for(int j = 0; j < jsonAirComponents.size(); j++) {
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

                                            // Ignore results for a query the user has since changed
                                            if(s.toString().trim().equalsIgnoreCase(currentEditable)) {
                                                // The spinner is hidden only here on success. A
                                                // result that arrives for an old query leaves it to
                                                // the newer request.
                                                searchParamsAdapter.updateList(locations);
                                                recyclerSearch.setVisibility(View.VISIBLE);
                                                loading.setVisibility(View.GONE);
                                            }
                                        }else{
                                            loading.setVisibility(View.GONE);
                                            txtNoLocations.setVisibility(View.VISIBLE);
                                            recyclerSearch.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }else{
                                loading.setVisibility(View.GONE);
                                Global.showToast(dialog.getContext(), dialog.getContext().getString(R.string.could_not_get_location));
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            call.cancel();
                            t.printStackTrace();
                            loading.setVisibility(View.GONE);
                            Global.showToast(dialog.getContext(), dialog.getContext().getString(R.string.could_not_get_location));
                        }
                    });
                }else{
                    // Any query shorter than three characters, including an empty one, resets the
                    // dialog to its empty state.
                    searchParamsAdapter.updateList(new ArrayList<>());
                    loading.setVisibility(View.GONE);
                    txtNoLocations.setVisibility(View.VISIBLE);
                    recyclerSearch.setVisibility(View.GONE);
                }

                if(s.toString().isEmpty()){
                    searchParamsAdapter.updateList(new ArrayList<>());
                    loading.setVisibility(View.GONE);
                    txtNoLocations.setVisibility(View.VISIBLE);
                    recyclerSearch.setVisibility(View.GONE);
                }
            }
        };

        edtSearch.addTextChangedListener(textWatcher);

        dialog.show();
    }

    /**
     * Offers a shortcut to the system Wi-Fi settings. Both the connect action and the close icon
     * dismiss the dialog.
     */
    private void showWifiConnectDialog(){
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        Drawable d = ContextCompat.getDrawable(getActivity(), R.drawable.bg_rectangle);
        // Tints the rectangle with the transparent system colour, so only the dialog layout's own
        // content is visible.
        FilterHelper.setColorFilter(d, ContextCompat.getColor(getActivity(), android.R.color.transparent), PorterDuff.Mode.SRC_IN);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.setContentView(R.layout.dialog_wifi_connect);

        TextView txtConnect = dialog.findViewById(R.id.txt_connect);
        txtConnect.setOnClickListener(v -> {
            // Opens the platform Wi-Fi settings screen through Settings.ACTION_WIFI_SETTINGS, then
            // dismisses the dialog.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            dialog.dismiss();
        });

        ImageView imgClose = dialog.findViewById(R.id.img_close);
        imgClose.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Disables user input on the four indicators. Their values change only through setProgress and
     * setValue in the rendering code.
     */
    private void setSeekbars(){
        pm25Slider.setEnabled(false);
        tempSlider.setEnabled(false);
        humSlider.setEnabled(false);
        circularSeekBar.setEnabled(false);
    }

}
