/*
 * Connects CloudConnectFragment's view fields to the views in an inflated layout and releases them
 * again. The constructor looks each field up by id in source with ButterKnife's required-view
 * helpers, passing a field description for their error messages. unbind later nulls the same
 * fields.
 */
package com.selmeto.uartnew.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmeto.uartnew.R;

public class CloudConnectFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private CloudConnectFragment target;

    public CloudConnectFragment_ViewBinding(CloudConnectFragment target, View source) {
        this.target = target;

        target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'imgQrCode'", ImageView.class);
        target.txtMacAddress = Utils.findRequiredViewAsType(source, R.id.txt_mac_address, "field 'txtMacAddress'", TextView.class);
        target.recyclerScreens = Utils.findRequiredViewAsType(source, R.id.recycler_screens, "field 'recyclerScreens'", RecyclerView.class);
        target.llQRBackground = Utils.findRequiredViewAsType(source, R.id.ll_qr_bg, "field 'llQRBackground'", LinearLayout.class);
        target.txtId = Utils.findRequiredViewAsType(source, R.id.txt_id, "field 'txtId'", TextView.class);
        target.txtScanTheCode = Utils.findRequiredViewAsType(source, R.id.scan_the_code, "field 'txtScanTheCode'", TextView.class);
        target.txtGetDataInPhone = Utils.findRequiredViewAsType(source, R.id.get_data_in_phone, "field 'txtGetDataInPhone'", TextView.class);
        target.llStepsBackground = Utils.findRequiredViewAsType(source, R.id.ll_steps_bg, "field 'llStepsBackground'", LinearLayout.class);
        target.txtStepsToConnect = Utils.findRequiredViewAsType(source, R.id.steps_to_connect, "field 'txtStepsToConnect'", TextView.class);
        // stepsUnderline is declared as a plain View, so the lookup without a type cast is enough.
        target.stepsUnderline = Utils.findRequiredView(source, R.id.steps_underline, "field 'stepsUnderline'");
    }

    @Override
    public void unbind() {
        CloudConnectFragment target = this.target;
        // A second unbind throws rather than passing silently. The reference is dropped before the
        // fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the fragment outlive its view hierarchy without keeping
        // references to the old views.
        target.imgQrCode = null;
        target.txtMacAddress = null;
        target.recyclerScreens = null;
        target.llQRBackground = null;
        target.txtId = null;
        target.txtScanTheCode = null;
        target.txtGetDataInPhone = null;
        target.llStepsBackground = null;
        target.txtStepsToConnect = null;
        target.stepsUnderline = null;
    }
}
