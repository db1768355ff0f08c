/*
 * Shows a QR code and a text line for the string stored under the "android_id" preference, above a
 * horizontal list of six placeholder screens, and recolors all of it for mode 0 or any other mode.
 * onCreateView binds the views and calls init, which reads the preference, encodes it into the QR
 * image, fills screensList and sets up ScreensAdapter, then calls setMode with currentMode.
 * setMode can also be called later from outside. It stores the mode before setQRMode redraws the
 * bitmap with the matching colors, and it passes the mode on to the adapter. The encoder is kept
 * in mQREncoder so later mode changes can reuse it with new colors.
 */
package com.selmeto.uartnew.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmeto.uartnew.MainActivity;
import com.selmeto.uartnew.R;
import com.selmeto.uartnew.adapters.ScreensAdapter;
import com.selmeto.uartnew.model.DemoScreen;
import com.selmeto.uartnew.utils.PreferenceManager;

import java.util.ArrayList;

public class CloudConnectFragment extends Fragment {
    /**
     * 0 selects the light resources and any other value the "_dark" ones. It starts at 0 and lives
     * on the fragment instance, so a recreated view is built in the last mode set.
     */
    private int currentMode;
    @BindView(R.id.img_qr_code)
    ImageView imgQrCode;
    @BindView(R.id.txt_mac_address)
    TextView txtMacAddress;
    @BindView(R.id.recycler_screens)
    RecyclerView recyclerScreens;
    @BindView(R.id.ll_qr_bg)
    LinearLayout llQRBackground;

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

    private ScreensAdapter mAdapter;
    ArrayList<DemoScreen> screensList = new ArrayList<>();

    /**
     * Created per view in generateQRCode. setQRMode dereferences it, so setMode with isFromInit
     * false must only run after init.
     */
    QRGEncoder mQREncoder;
    MainActivity mainActivity;
    PreferenceManager mPreferenceManager;
    private String mAndroidId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_connect, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        mPreferenceManager = new PreferenceManager(getActivity());
        mainActivity = (MainActivity) getActivity();

        mAndroidId = mPreferenceManager.getStringPref("android_id");
        // Encodes with colors chosen from currentMode, which is why the setMode call below passes
        // isFromInit true and skips a second redraw.
        generateQRCode(mAndroidId);

        txtMacAddress.setText(mAndroidId);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerScreens.setLayoutManager(mLayoutManager);

        // screensList is a field that outlives the view, so without clearing, each recreated view
        // would append another six entries.
        screensList.clear();
        // Six fixed entries with indices 0 to 5, each with placeholder text and a null image URL.
        for (int i = 0; i < 6; i++) {
            DemoScreen screen = new DemoScreen();
            screen.setScreenIndex(i);
            screen.setScreenText(getActivity().getResources().getString(R.string.value_placeholder));
            screen.setImageUrl(null);

            screensList.add(screen);
        }

        mAdapter = new ScreensAdapter(screensList);

        recyclerScreens.setAdapter(mAdapter);

        // Colors the static views and the adapter; with isFromInit true the QR bitmap drawn above
        // is left as is.
        setMode(currentMode, true);
    }

    private void generateQRCode(String stringToEncode) {
        // The size is the _100sdp dimension in pixels, truncated by the cast; for example, 262.5
        // px becomes 262.
        mQREncoder = new QRGEncoder(stringToEncode, null, "TEXT_TYPE",
                (int) getActivity().getResources().getDimension(com.intuit.sdp.R.dimen._100sdp));

        // Mode 0 sets only the module color and leaves the background color unset. Other modes
        // draw light modules on a transparent background.
        if (currentMode == 0) {
            mQREncoder.setColorBlack(ContextCompat.getColor(getActivity(), R.color.main_text));
        } else {
            mQREncoder.setColorBlack(ContextCompat.getColor(getActivity(), R.color.qr_code_white));
            mQREncoder.setColorWhite(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        }

        Bitmap bitmap = mQREncoder.getBitmap(0);

        imgQrCode.setImageBitmap(bitmap);
    }

    /**
     * Recolors the existing encoder for currentMode and redraws. Unlike generateQRCode, it sets
     * both colors in both branches, so switching back to mode 0 replaces a transparent background
     * with white.
     */
    private void setQRMode() {
        if (currentMode == 0) {
            mQREncoder.setColorBlack(ContextCompat.getColor(getActivity(), R.color.main_text));
            mQREncoder.setColorWhite(ContextCompat.getColor(getActivity(), R.color.white));
        } else {
            mQREncoder.setColorBlack(ContextCompat.getColor(getActivity(), R.color.qr_code_white));
            mQREncoder.setColorWhite(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        }

        Bitmap bitmap = mQREncoder.getBitmap(0);

        imgQrCode.setImageBitmap(bitmap);
    }

    /**
     * Both branches store the mode before calling setQRMode, so the redraw reads the new value.
     * The adapter is created if missing so its mode can always be set.
     */
    public void setMode(int mode, boolean isFromInit) {
        if (mode == 0) {
            currentMode = mode;

            if (!isFromInit) {
                setQRMode();
            }

            llQRBackground.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.indoor_bg));
            txtId.setTextColor(ContextCompat.getColor(getActivity(), R.color.qr_id));
            txtMacAddress.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
            txtScanTheCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
            txtGetDataInPhone.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
            llStepsBackground.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_steps));
            txtStepsToConnect.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_text));
            stepsUnderline.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.line_gradient_qr_code));

            if (mAdapter == null) {
                mAdapter = new ScreensAdapter(screensList);
            }

            mAdapter.setMode(mode);
            mAdapter.updateMode();
        } else {
            currentMode = mode;

            if (!isFromInit) {
                setQRMode();
            }

            llQRBackground.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.indoor_bg_dark));
            txtId.setTextColor(ContextCompat.getColor(getActivity(), R.color.param_name_dark));
            txtMacAddress.setTextColor(ContextCompat.getColor(getActivity(), R.color.mode_buttons_dark));
            txtScanTheCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.mode_buttons_dark));
            txtGetDataInPhone.setTextColor(ContextCompat.getColor(getActivity(), R.color.mode_buttons_dark));
            llStepsBackground.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_steps_dark));
            txtStepsToConnect.setTextColor(ContextCompat.getColor(getActivity(), R.color.mode_buttons_dark));
            stepsUnderline.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.line_gradient_qr_code_reduced_opacity));

            if (mAdapter == null) {
                mAdapter = new ScreensAdapter(screensList);
            }

            mAdapter.setMode(mode);
            mAdapter.updateMode();
        }
    }
}
