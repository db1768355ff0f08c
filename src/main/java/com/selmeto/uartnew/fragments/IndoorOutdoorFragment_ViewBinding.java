/*
 * Finds every view that an IndoorOutdoorFragment uses in a layout root, stores each one into the
 * fragment's field, and attaches one click handler; unbind reverses both. It binds every id that
 * IndoorFragment_ViewBinding binds, plus three Sliders, a CircularSeekBar and a set of outdoor
 * readout views, all in one pass in the constructor. Besides the fragment, it keeps the clickable
 * view in its own field, because unbind must detach the listener after the fragment's field for
 * that view has already been nulled. unbind may run once, and the target field doubles as the
 * guard.
 */
package com.selmeto.uartnew.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.slider.Slider;
import com.selmeto.uartnew.R;

import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * Implements ButterKnife's Unbinder so the owner can drop all view references and the click
 * listener with one unbind() call.
 */
public class IndoorOutdoorFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null afterwards means the bindings are
     * cleared.
     */
    private IndoorOutdoorFragment target;

    /**
     * Holds the uncast View found for txt_change_location, separately from
     * target.txtChangeLocation, so unbind can still reach the view and remove its listener after
     * the fragment fields are cleared.
     */
    private View txtChangeLocationView;

    /**
     * The parameter is final so the anonymous click listener below can capture it; that listener
     * therefore calls this fragment directly rather than going through the field that unbind
     * clears. Each findRequiredViewAsType throws IllegalStateException, naming the quoted field,
     * if the id is missing from source or the view is of another class.
     */
    public IndoorOutdoorFragment_ViewBinding(final IndoorOutdoorFragment target, View source) {
        this.target = target;

        target.pm25Slider = Utils.findRequiredViewAsType(source, R.id.pm25_slider, "field 'pm25Slider'", Slider.class);
        target.tempSlider = Utils.findRequiredViewAsType(source, R.id.temp_slider, "field 'tempSlider'", Slider.class);
        target.humSlider = Utils.findRequiredViewAsType(source, R.id.hum_slider, "field 'humSlider'", Slider.class);
        // The id seekbar and the field name circularSeekBar differ; binding goes only by id, so
        // renaming either side requires changing this line.
        target.circularSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'circularSeekBar'", CircularSeekBar.class);
        target.imgSmiley = Utils.findRequiredViewAsType(source, R.id.img_smiley, "field 'imgSmiley'", ImageView.class);
        target.txtMin = Utils.findRequiredViewAsType(source, R.id.txt_min, "field 'txtMin'", TextView.class);
        target.txtMax = Utils.findRequiredViewAsType(source, R.id.txt_max, "field 'txtMax'", TextView.class);
        target.llCondition = Utils.findRequiredViewAsType(source, R.id.ll_condition, "field 'llCondition'", LinearLayout.class);
        target.txtCondition = Utils.findRequiredViewAsType(source, R.id.txt_condition, "field 'txtCondition'", TextView.class);
        target.txtParamValue = Utils.findRequiredViewAsType(source, R.id.txt_param_value, "field 'txtParamValue'", TextView.class);
        target.txtPm25 = Utils.findRequiredViewAsType(source, R.id.txt_pm25, "field 'txtPm25'", TextView.class);
        target.txtPmValue = Utils.findRequiredViewAsType(source, R.id.txt_pm_value, "field 'txtPmValue'", TextView.class);
        target.txtPmUnit = Utils.findRequiredViewAsType(source, R.id.txt_pm_unit, "field 'txtPmUnit'", TextView.class);
        target.txtTemp = Utils.findRequiredViewAsType(source, R.id.txt_temp, "field 'txtTemp'", TextView.class);
        target.txtTempValue = Utils.findRequiredViewAsType(source, R.id.txt_temp_value, "field 'txtTempValue'", TextView.class);
        target.txtTempUnit = Utils.findRequiredViewAsType(source, R.id.txt_temp_unit, "field 'txtTempUnit'", TextView.class);
        target.txtHum = Utils.findRequiredViewAsType(source, R.id.txt_hum, "field 'txtHum'", TextView.class);
        target.txtHumValue = Utils.findRequiredViewAsType(source, R.id.txt_hum_value, "field 'txtHumValue'", TextView.class);
        target.txtHumUnit = Utils.findRequiredViewAsType(source, R.id.txt_hum_unit, "field 'txtHumUnit'", TextView.class);
        target.txtLastUpdate = Utils.findRequiredViewAsType(source, R.id.txt_last_update, "field 'txtLastUpdate'", TextView.class);
        target.txtTimeago = Utils.findRequiredViewAsType(source, R.id.txt_timeago, "field 'txtTimeago'", TextView.class);
        target.txtLocation = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txtLocation'", TextView.class);
        target.llOutdoor = Utils.findRequiredViewAsType(source, R.id.ll_outdoor, "field 'llOutdoor'", LinearLayout.class);
        // Both outdoor dividers use findRequiredView without a class, so they are stored as plain
        // Views and only their presence is checked.
        target.outdoorDivider1 = Utils.findRequiredView(source, R.id.outdoor_divider_1, "field 'outdoorDivider1'");
        target.outdoorDivider2 = Utils.findRequiredView(source, R.id.outdoor_divider_2, "field 'outdoorDivider2'");
        target.recyclerParams = Utils.findRequiredViewAsType(source, R.id.recycler_params, "field 'recyclerParams'", RecyclerView.class);
        target.txtAqiValue = Utils.findRequiredViewAsType(source, R.id.txt_aqi_value, "field 'txtAqiValue'", TextView.class);
        target.txtAQiCondition = Utils.findRequiredViewAsType(source, R.id.txt_aqi_condition, "field 'txtAQiCondition'", TextView.class);
        target.tempValue = Utils.findRequiredViewAsType(source, R.id.temp_value, "field 'tempValue'", TextView.class);
        target.humiValue = Utils.findRequiredViewAsType(source, R.id.humi_value, "field 'humiValue'", TextView.class);
        target.lastUpdate = Utils.findRequiredViewAsType(source, R.id.last_update, "field 'lastUpdate'", TextView.class);
        target.txtLastUpdated = Utils.findRequiredViewAsType(source, R.id.txt_last_updated, "field 'txtLastUpdated'", TextView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
        target.imgPoweredBy = Utils.findRequiredViewAsType(source, R.id.img_powered_by, "field 'imgPoweredBy'", ImageView.class);
        target.llBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'llBackground'", LinearLayout.class);
        target.cardAQI = Utils.findRequiredViewAsType(source, R.id.card_aqi, "field 'cardAQI'", CardView.class);
        target.txtIndoorAirQuality = Utils.findRequiredViewAsType(source, R.id.txt_indoor_air_quality, "field 'txtIndoorAirQuality'", TextView.class);
        target.txtDeviceName = Utils.findRequiredViewAsType(source, R.id.txt_device_name, "field 'txtDeviceName'", TextView.class);
        target.llDeviceName = Utils.findRequiredViewAsType(source, R.id.ll_device_name, "field 'llDeviceName'", LinearLayout.class);
        target.deviceUnderline = Utils.findRequiredView(source, R.id.device_underline, "field 'deviceUnderline'");
        target.txtGood = Utils.findRequiredViewAsType(source, R.id.txt_good, "field 'txtGood'", TextView.class);
        target.txtModerate = Utils.findRequiredViewAsType(source, R.id.txt_moderate, "field 'txtModerate'", TextView.class);
        target.txtPoor = Utils.findRequiredViewAsType(source, R.id.txt_poor, "field 'txtPoor'", TextView.class);
        target.txtUnhealthy = Utils.findRequiredViewAsType(source, R.id.txt_unhealthy, "field 'txtUnhealthy'", TextView.class);
        target.txtSevere = Utils.findRequiredViewAsType(source, R.id.txt_severe, "field 'txtSevere'", TextView.class);
        target.txtHazardous = Utils.findRequiredViewAsType(source, R.id.txt_hazardous, "field 'txtHazardous'", TextView.class);
        target.llAQI = Utils.findRequiredViewAsType(source, R.id.ll_aqi, "field 'llAQI'", LinearLayout.class);
        target.imgAQI = Utils.findRequiredViewAsType(source, R.id.img_aqi, "field 'imgAQI'", ImageView.class);
        target.txtAQI = Utils.findRequiredViewAsType(source, R.id.txt_aqi, "field 'txtAQI'", TextView.class);
        target.dividerTempHum = Utils.findRequiredView(source, R.id.divider_temp_hum, "field 'dividerTempHum'");
        // A single lookup serves both the field and the click binding, so the description names
        // both; if the id is missing, the error message mentions the onClick method as well as the
        // field.
        View view = Utils.findRequiredView(source, R.id.txt_change_location, "field 'txtChangeLocation' and method 'onClick'");
        // castView checks the type of the view that was already found, and its message names only
        // the field, since the click binding needs no particular class.
        target.txtChangeLocation = Utils.castView(view, R.id.txt_change_location, "field 'txtChangeLocation'", TextView.class);
        // Saved here so unbind can remove the listener without depending on the fragment's field.
        txtChangeLocationView = view;
        // DebouncingOnClickListener ignores a click that arrives before the re-enable step posted
        // by the previously accepted click has run, so a rapid double tap reaches onClick only
        // once. doClick is the hook it calls for each accepted click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, forwarded unchanged to the fragment's onClick.
                target.onClick(p0);
            }
        });
        target.txtOutdoorAirQuality = Utils.findRequiredViewAsType(source, R.id.txt_outdoor_air_quality, "field 'txtOutdoorAirQuality'", TextView.class);
        target.txtAirQualityIndex = Utils.findRequiredViewAsType(source, R.id.txt_air_quality_index, "field 'txtAirQualityIndex'", TextView.class);
        // loading_outdoor is bound as a LinearLayout, unlike loading above, which is a
        // ProgressBar; if either layout element changes class, the matching class here must change
        // too or binding throws.
        target.loading_outdoor = Utils.findRequiredViewAsType(source, R.id.loading_outdoor, "field 'loading_outdoor'", LinearLayout.class);
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and this.target is nulled first, so a second unbind hits
        // the IllegalStateException instead of clearing fields that are already null.
        IndoorOutdoorFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is nulled, so the fragment stops holding views from
        // this layout; the fragment must not read them after this point.
        target.pm25Slider = null;
        target.tempSlider = null;
        target.humSlider = null;
        target.circularSeekBar = null;
        target.imgSmiley = null;
        target.txtMin = null;
        target.txtMax = null;
        target.llCondition = null;
        target.txtCondition = null;
        target.txtParamValue = null;
        target.txtPm25 = null;
        target.txtPmValue = null;
        target.txtPmUnit = null;
        target.txtTemp = null;
        target.txtTempValue = null;
        target.txtTempUnit = null;
        target.txtHum = null;
        target.txtHumValue = null;
        target.txtHumUnit = null;
        target.txtLastUpdate = null;
        target.txtTimeago = null;
        target.txtLocation = null;
        target.llOutdoor = null;
        target.outdoorDivider1 = null;
        target.outdoorDivider2 = null;
        target.recyclerParams = null;
        target.txtAqiValue = null;
        target.txtAQiCondition = null;
        target.tempValue = null;
        target.humiValue = null;
        target.lastUpdate = null;
        target.txtLastUpdated = null;
        target.loading = null;
        target.imgPoweredBy = null;
        target.llBackground = null;
        target.cardAQI = null;
        target.txtIndoorAirQuality = null;
        target.txtDeviceName = null;
        target.llDeviceName = null;
        target.deviceUnderline = null;
        target.txtGood = null;
        target.txtModerate = null;
        target.txtPoor = null;
        target.txtUnhealthy = null;
        target.txtSevere = null;
        target.txtHazardous = null;
        target.llAQI = null;
        target.imgAQI = null;
        target.txtAQI = null;
        target.dividerTempHum = null;
        // Nulling the field does not detach the click listener; that happens below through the
        // separately stored view.
        target.txtChangeLocation = null;
        target.txtOutdoorAirQuality = null;
        target.txtAirQualityIndex = null;
        target.loading_outdoor = null;
        target.imgLogo = null;

        // Clearing the listener releases the anonymous listener, which captured the fragment, so
        // the view no longer refers back to it; the stored view reference is dropped afterwards.
        txtChangeLocationView.setOnClickListener(null);
        txtChangeLocationView = null;
    }
}
