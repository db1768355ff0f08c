/*
 * Renders environment readings as arc gauges, one row per "NAME:VALUE" string. Binding splits each
 * string and sets the gauge's maximum from the name, clamping progress to it. It asks Global for
 * the unit, condition text, color and smiley, then applies a light or dark palette chosen by mode.
 * Margins and divider visibility are reset and set again on every bind because holders are reused
 * across positions. The context is captured in onCreateViewHolder, which runs before any bind;
 * calling setMode and then updateMode rebinds all rows in the new palette.
 */
package com.selmeto.uartnew.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeto.uartnew.R;
import com.selmeto.uartnew.utils.FilterHelper;
import com.selmeto.uartnew.utils.Global;

import java.util.ArrayList;

import me.tankery.lib.circularseekbar.CircularSeekBar;

public class ParamsAdapter extends RecyclerView.Adapter<ParamsAdapter.ParamsViewHolder> {

    private ArrayList<String> mDataset;
    private Context mContext;
    /**
     * Chooses between the reduced-size and full-size row layout; it is only set in the
     * constructor, so it holds for the adapter's lifetime.
     */
    private boolean isReduced;
    private int mode = 0; // 0 = light, 1 = dark

    public ParamsAdapter(ArrayList<String> mDataset, boolean isReduced) {
        this.mDataset = mDataset;
        this.isReduced = isReduced;

    }

    @NonNull
    @Override
    public ParamsViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                               int viewType) {

        View view;
        if (isReduced)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_params_reduced_size, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_params, parent, false);
        mContext = parent.getContext();
        return new ParamsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ParamsViewHolder holder,
                                 int position) {
        // Restore the divider and zero the margins first, since a reused holder may still carry
        // last-row or short-list settings from an earlier position.
        holder.divider.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParamsText1 = (ViewGroup.MarginLayoutParams) holder.txtParamName.getLayoutParams();
        layoutParamsText1.setMargins(0, 0, 0, 0);
        holder.txtParamName.setLayoutParams(layoutParamsText1);
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) holder.divider.getLayoutParams();
        layoutParams1.setMargins(0, 0, 0, 0);
        holder.divider.setLayoutParams(layoutParams1);

        if (position == mDataset.size() - 1)
            holder.divider.setVisibility(View.GONE);
        // With fewer than 4 rows, the name text gets a 20sdp end margin, plus a 20sdp start margin
        // on the last row, and the divider gets 20sdp on both sides.
        if (mDataset.size() < 4) {
            ViewGroup.MarginLayoutParams layoutParamsText = (ViewGroup.MarginLayoutParams) holder.txtParamName.getLayoutParams();
            if (position == mDataset.size() - 1)
                layoutParamsText.setMargins((int) mContext.getResources().getDimension(com.intuit.sdp.R.dimen._20sdp), 0, (int) mContext.getResources().getDimension(com.intuit.sdp.R.dimen._20sdp), 0);
            else
                layoutParamsText.setMargins(0, 0, (int) mContext.getResources().getDimension(com.intuit.sdp.R.dimen._20sdp), 0);
            holder.txtParamName.setLayoutParams(layoutParamsText);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.divider.getLayoutParams();
            layoutParams.setMargins((int) mContext.getResources().getDimension(com.intuit.sdp.R.dimen._20sdp), 0, (int) mContext.getResources().getDimension(com.intuit.sdp.R.dimen._20sdp), 0);
            holder.divider.setLayoutParams(layoutParams);
        }

        // Example: "CO2: 650" gives name "CO2" and, after trim, value "650". A string without a
        // colon keeps its whole text as the name and the value "0".
        String[] parts = mDataset.get(position).split(":");
        String paramName = "";
        String paramValue = "0";
        if (parts.length > 0)
            paramName = parts[0];
        if (parts.length > 1)
            paramValue = parts[1].trim();
        holder.txtParamName.setText(getDisplayName(paramName));
        holder.txtParamValue.setText(paramValue);
        holder.txtParamUnit.setText(Global.getUnit(paramName));
        setArcMax(holder.seekBar, holder.txtMax, paramName, paramValue);
        // Non-numeric values draw an empty arc. Numeric values are truncated to int, and any above
        // the arc maximum are pinned to it: a PM2.5 of 300 shows progress 250 against the "250+"
        // label.
        holder.seekBar.setProgress(Global.isNumeric(paramValue) ? (int) Double.parseDouble(paramValue) : 0);
        if (Global.isNumeric(paramValue)) {
            if (Double.parseDouble(paramValue) > holder.seekBar.getMax())
                holder.seekBar.setProgress(holder.seekBar.getMax());
            holder.txtCondition.setText(Global.getCondition(paramName, Long.parseLong(paramValue), 0));
            // The condition text is drawn in black_on_yellow only when the reading's color code is
            // AQI_51_100_new; otherwise it is white.
            if (Global.getColorCode(paramName, paramValue) == R.color.AQI_51_100_new)
                holder.txtCondition.setTextColor(ContextCompat.getColor(mContext, R.color.black_on_yellow));
            else
                holder.txtCondition.setTextColor(Color.WHITE);
        } else {
            holder.txtCondition.setText("-");
        }
        // The same color code tints the arc progress and the condition background. The background
        // uses a SRC_IN filter, which replaces the drawable's color while keeping its shape.
        holder.seekBar.setCircleProgressColor(ContextCompat.getColor(mContext, Global.getColorCode(paramName, paramValue)));
        Drawable d = holder.llCondition.getBackground();
        FilterHelper.setColorFilter(d, ContextCompat.getColor(mContext, Global.getColorCode(paramName, paramValue)), PorterDuff.Mode.SRC_IN);
        holder.imgSmiley.setImageResource(Global.getSmiley(paramName, paramValue));

        if (mode == 0) {
            holder.seekBar.setCircleColor(ContextCompat.getColor(mContext, R.color.arc_color));
            holder.txtParamName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
            holder.txtParamValue.setTextColor(ContextCompat.getColor(mContext, R.color.main_text));
            holder.txtParamUnit.setTextColor(ContextCompat.getColor(mContext, R.color.main_text));
            holder.divider.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vertical_line_gradient));
            holder.txtMin.setTextColor(ContextCompat.getColor(mContext, R.color.main_text));
            holder.txtMax.setTextColor(ContextCompat.getColor(mContext, R.color.main_text));
        } else {
            holder.seekBar.setCircleColor(ContextCompat.getColor(mContext, R.color.arc_color_dark));
            holder.txtParamName.setTextColor(ContextCompat.getColor(mContext, R.color.param_name_dark));
            holder.txtParamValue.setTextColor(ContextCompat.getColor(mContext, R.color.text_dark_indoor));
            holder.txtParamUnit.setTextColor(ContextCompat.getColor(mContext, R.color.text_dark_indoor));
            holder.divider.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vertical_line_gradient_reduced_opacity));
            holder.txtMin.setTextColor(Color.WHITE);
            holder.txtMax.setTextColor(Color.WHITE);
        }
    }

    /**
     * Sets the arc maximum for five known names, compared case-insensitively; any other name
     * leaves the seek bar's current maximum as it is. The label shows the maximum as an integer
     * followed by "+", so 1500 becomes "1500+". The bar is then disabled so it only displays a
     * value.
     */
    private void setArcMax(CircularSeekBar seekBar, TextView txtMax, String paramName, String value) {

        if (paramName.equalsIgnoreCase("PM2.5")) {
            seekBar.setMax(250f);
        } else if (paramName.equalsIgnoreCase("TVOC")) {
            seekBar.setMax(2200f);
        } else if (paramName.equalsIgnoreCase("CO2")) {
            seekBar.setMax(1500f);
        } else if (paramName.equalsIgnoreCase("LIGHT")) {
            seekBar.setMax(600f);
        } else if (paramName.equalsIgnoreCase("NOISE")) {
            seekBar.setMax(140f);
        }
        txtMax.setText(String.valueOf((int) seekBar.getMax()) + "+");
        seekBar.setEnabled(false);
    }

    private String getDisplayName(String paramName) {
        return paramName;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Copies the given entries into a fresh list, so later changes to the caller's list do not
     * reach the adapter until this is called again.
     */
    public void updateDataset(ArrayList<String> paramList) {
        mDataset = new ArrayList<>();
        mDataset.addAll(paramList);
        notifyDataSetChanged();
    }

    /**
     * Only stores the mode; rows are not redrawn until updateMode or another full rebind.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Rebuilds the list with the same entries and notifies a full change, so every visible row is
     * bound again with the current mode's colors.
     */
    public void updateMode() {
        ArrayList<String> tempDataset = mDataset;
        mDataset = new ArrayList<>();
        mDataset.addAll(tempDataset);
        notifyDataSetChanged();
    }

    public class ParamsViewHolder extends RecyclerView.ViewHolder {

        CircularSeekBar seekBar;
        View divider;
        TextView txtParamName, txtParamValue, txtParamUnit, txtMin, txtMax, txtCondition;
        ImageView imgSmiley;
        LinearLayout llCondition;

        public ParamsViewHolder(@NonNull View itemView) {
            super(itemView);
            seekBar = itemView.findViewById(R.id.seekbar);
            divider = itemView.findViewById(R.id.divider);
            txtParamName = itemView.findViewById(R.id.txt_param_name);
            txtParamValue = itemView.findViewById(R.id.txt_param_value);
            txtParamUnit = itemView.findViewById(R.id.txt_param_unit);
            txtMin = itemView.findViewById(R.id.txt_min);
            txtMax = itemView.findViewById(R.id.txt_max);
            imgSmiley = itemView.findViewById(R.id.img_smiley);
            txtCondition = itemView.findViewById(R.id.txt_condition);
            llCondition = itemView.findViewById(R.id.ll_condition);
        }
    }
}
