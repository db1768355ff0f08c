/*
 * Shows indoor sensor readings: temperature and humidity in their own views, up to five other
 * readings in a horizontal ParamsAdapter list, the time of the last update, and an AQI value with
 * its condition text. onCreateView binds the views and calls init, which styles the AQI card, sets
 * up the list, observes the shared LiveData from RelaySensorData and applies light or dark colors
 * from MainActivity.currentMode. Each emitted list holds "label:value" strings, and the observer
 * parses them and updates all of these views at once. setLightMode and setDarkMode restyle the
 * static views and switch the adapter to mode 0 or 1. onDestroyView removes the observer.
 */
package com.selmeto.uartnew.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmeto.uartnew.MainActivity;
import com.selmeto.uartnew.R;
import com.selmeto.uartnew.adapters.ParamsAdapter;
import com.selmeto.uartnew.utils.FilterHelper;
import com.selmeto.uartnew.utils.Global;
import com.selmeto.uartnew.utils.RelaySensorData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class IndoorFragment extends Fragment {
    @BindView(R.id.img_logo)
    public ImageView imgLogo;
    @BindView(R.id.img_aqi)
    ImageView imgAQI;
    @BindView(R.id.img_powered_by)
    ImageView imgPoweredBy;

    @BindView(R.id.ll_background)
    LinearLayout llBackground;

    @BindView(R.id.ll_device_name)
    LinearLayout llDeviceName;
    @BindView(R.id.ll_aqi)
    LinearLayout llAQI;

    @BindView(R.id.card_aqi)
    CardView cardAQI;

    @BindView(R.id.temp_value)
    TextView tempValue;
    @BindView(R.id.humi_value)
    TextView humiValue;

    @BindView(R.id.txt_indoor_air_quality)
    TextView txtIndoorAirQuality;
    @BindView(R.id.txt_device_name)
    TextView txtDeviceName;
    @BindView(R.id.last_update)
    TextView lastUpdate;
    @BindView(R.id.txt_last_updated)
    TextView txtLastUpdated;
    @BindView(R.id.txt_aqi_value)
    TextView txtAqiValue;
    @BindView(R.id.txt_aqi_condition)
    TextView txtAQiCondition;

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

    @BindView(R.id.device_underline)
    View deviceUnderline;

    @BindView(R.id.divider_temp_hum)
    View dividerTempHum;

    @BindView(R.id.txt_aqi)
    TextView txtAQI;

    @BindView(R.id.recycler_params)
    RecyclerView recyclerParams;

    @BindView(R.id.loading)
    ProgressBar loading;

    private MainActivity mainActivity;
    private ParamsAdapter mAdapter;

    /**
     * The same instance is shared with every other user of the RelaySensorData singleton.
     * onDestroyView needs this reference to detach.
     */
    private MutableLiveData<ArrayList<String>> liveData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_indoor, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        mainActivity = (MainActivity) getActivity();

        // Outline shadow colors exist only from API 28, so older devices keep the default shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cardAQI.setOutlineAmbientShadowColor(ContextCompat.getColor(getActivity(), R.color.my_shadow));
            cardAQI.setOutlineSpotShadowColor(ContextCompat.getColor(getActivity(), R.color.my_shadow));
        }

        // The device name row is hidden here, and nothing else in this class shows it again.
        llDeviceName.setVisibility(View.GONE);

        Drawable d = llAQI.getBackground();
        // Tints the AQI box background white with SRC_IN. setDarkMode later retints the same
        // drawable with another color.
        FilterHelper.setColorFilter(d, Color.WHITE, PorterDuff.Mode.SRC_IN);

        // Starts empty; rows arrive only through updateDataset in the observer.
        mAdapter = new ParamsAdapter(new ArrayList<>(), false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerParams.setLayoutManager(mLayoutManager);
        recyclerParams.setAdapter(mAdapter);

        liveData = RelaySensorData.getInstance().getLiveData();

        // Attaches only when no observer of any owner is registered. onDestroyView removes this
        // view's observer, so a recreated view can attach again, and LiveData hands it the latest
        // list once it becomes active.
        if (!liveData.hasObservers()) {
            liveData.observe(getViewLifecycleOwner(), strings -> {
                // The spinner is hidden on the first emission and stays hidden.
                if (loading.getVisibility() == View.VISIBLE) {
                    loading.setVisibility(View.GONE);
                }

                ArrayList<String> arrayListParams = new ArrayList<>();

                // Both stay 0 when no PM2.5 or CO2 value parses, so the shown AQI is then 0.
                long pmAQI = 0;
                long co2AQI = 0;

                for (int i = 0; i < strings.size(); i++) {
                    // An entry without a colon gives one part, so its value stays "-". With extra
                    // colons only the second part is used: "a:b:c" yields value "b".
                    String[] splitLabel = strings.get(i).split(":");

                    String label = "";
                    String value = "-";

                    if (splitLabel.length > 0) {
                        label = splitLabel[0];
                    }

                    if (splitLabel.length > 1) {
                        value = splitLabel[1].trim();
                    }

                    // Matches on the whole entry, not just the label. A numeric value of two or
                    // more characters gets a decimal point before its last character: "253" is
                    // shown as 25.3℃, while "5" stays 5℃.
                    if (strings.get(i).contains("Temp")) {
                        if (Global.isNumeric(value) && value.length() > 1) {
                            value = value.substring(0, value.length() - 1) + "." + value.substring(value.length() - 1);
                        }

                        tempValue.setText(value + "℃");
                    } else if (strings.get(i).contains("Humi")) {
                        // Humidity uses the same one-decimal rule; for example, "456" is shown as
                        // 45.6%.
                        if (Global.isNumeric(value) && value.length() > 1) {
                            value = value.substring(0, value.length() - 1) + "." + value.substring(value.length() - 1);
                        }

                        humiValue.setText(value + "%");
                    } else {
                        // Every other entry, including the PM2.5 and CO2 readings, goes to the
                        // list unchanged.
                        arrayListParams.add(strings.get(i));
                    }

                    //--Aqi calculation--//
                    if (label.toUpperCase().contains("PM2.5")) {
                        if (Global.isNumeric(value)) {
                            // The label is uppercased first, so "pm2.5" also matches. A later
                            // matching entry overwrites this result, so the last one parsed wins.
                            pmAQI = Global.calculateAqi(label, Double.parseDouble(value));
                        }
                    } else if (label.toUpperCase().contains("CO2")) {
                        if (Global.isNumeric(value)) {
                            // Reached only when the label has no PM2.5, so an entry is counted for
                            // one pollutant at most.
                            co2AQI = Global.calculateAqi(label, Double.parseDouble(value));
                        }
                    }
                }

                ArrayList<String> arrayListNew = new ArrayList<>();

                // Keeps only the first five entries: with 8 entries, indices 0 to 4 are copied and
                // 5 to 7 are dropped. Five or fewer are copied whole.
                if (arrayListParams.size() > 5) {
                    for (int i = 0; i < arrayListParams.size(); i++) {
                        if (i <= 4) {
                            arrayListNew.add(arrayListParams.get(i));
                        }
                    }
                } else {
                    arrayListNew.addAll(arrayListParams);
                }

                mAdapter.updateDataset(arrayListNew);

                // 12-hour clock with an AM/PM marker, formatted in the device's default locale and
                // time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
                // Uses the phone's current time, so the label shows when the list arrived, not a
                // time carried in the data.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                txtLastUpdated.setText(simpleDateFormat.format(calendar.getTime()));

                // The larger sub-index is reported: PM2.5 at 120 and CO2 at 80 shows 120.
                long aqi = Math.max(pmAQI, co2AQI);

                txtAqiValue.setText(String.valueOf(aqi));
                // The value and the condition text share the color that Global.getColorCode picks
                // for this AQI.
                txtAqiValue.setTextColor(ContextCompat.getColor(getActivity(), Global.getColorCode("AQI", String.valueOf(aqi))));
                txtAQiCondition.setText(Global.getCondition("AQI", aqi, 0.0F));
                txtAQiCondition.setTextColor(ContextCompat.getColor(getActivity(), Global.getColorCode("AQI", String.valueOf(aqi))));
            });
        }

        if (mainActivity.currentMode == 0) {
            setLightMode();
        } else {
            setDarkMode();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches this view's observer so the hasObservers check in init passes when the view is
        // created again.
        liveData.removeObservers(getViewLifecycleOwner());
    }

    /**
     * Resets every themed view, including the AQI box tint, so it can run on each mode change. The
     * adapter is switched to mode 0 only once it exists.
     */
    public void setLightMode() {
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

        if (mAdapter != null) {
            mAdapter.setMode(0);
            mAdapter.updateMode();
        }
    }

    /**
     * Counterpart of setLightMode using the dark resources. Temperature, humidity and the AQI
     * label use plain white, and the adapter gets mode 1.
     */
    public void setDarkMode() {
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
        // Retints the same background drawable that init and setLightMode tint white.
        FilterHelper.setColorFilter(d, ContextCompat.getColor(getActivity(), R.color.aqi_bg_dark), PorterDuff.Mode.SRC_IN);

        imgAQI.setImageResource(R.drawable.ic_weather_dark);
        txtAQI.setTextColor(Color.WHITE);

        deviceUnderline.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.line_gradient_reduced_opacity));
        dividerTempHum.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.vertical_line_gradient_reduced_opacity));

        if (mAdapter != null) {
            mAdapter.setMode(1);
            mAdapter.updateMode();
        }
    }
}
