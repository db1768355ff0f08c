/*
 * Looks up each view that an IndoorFragment uses in an inflated layout, stores it into the
 * matching field of that fragment, and later clears those fields again. All lookups happen in the
 * constructor against a single source view, so source must be a root that contains every listed
 * id. One missing id, or one view of the wrong class, fails the whole binding. The only state kept
 * is the target reference, which unbind uses both to reach the fields and to detect a second call.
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
import butterknife.internal.Utils;

import com.selmeto.uartnew.R;

/**
 * Implements ButterKnife's Unbinder so the owner can release every bound view reference with a
 * single unbind() call when its views are torn down.
 */
public class IndoorFragment_ViewBinding implements Unbinder {
    /**
     * Set from construction until the first unbind and null after it; that null is what marks the
     * bindings as cleared.
     */
    private IndoorFragment target;

    /**
     * Each findRequiredViewAsType call searches source by id and casts the result. It throws
     * IllegalStateException, naming the quoted field, when the id is absent or the view is of
     * another class, so a layout mismatch fails here at bind time rather than as a
     * NullPointerException later in the fragment.
     */
    public IndoorFragment_ViewBinding(IndoorFragment target, View source) {
        this.target = target;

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
        // findRequiredView takes no class argument, so deviceUnderline is stored as a plain View
        // and only its presence is checked, not its type.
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
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    }

    /**
     * Must be called at most once per binding; a second call throws rather than returning quietly.
     */
    @Override
    public void unbind() {
        // The target is copied to a local and this.target is nulled before any field is cleared,
        // so a repeated unbind reaches the IllegalStateException instead of clearing the fields
        // again.
        IndoorFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is nulled here, so the fragment no longer holds
        // views from this layout; any read of these fields after unbind sees null until a new
        // binding is made.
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
        target.imgLogo = null;
    }
}
