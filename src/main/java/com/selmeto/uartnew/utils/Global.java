package com.selmeto.uartnew.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.selmeto.uartnew.R;

import java.util.Locale;

/**
 * Static lookups from a parameter name and a reading to units, AQI, condition text, colours and
 * smileys.
 */
public class Global {

    // The six AQI bands (upper edges 50, 100, 200, 300, 400, 500) and what each shows.
    private static final long[] AQI_BAND_TOPS = {50, 100, 200, 300, 400};
    /**
     * Indexed by band 0-5, so each of these tables has one entry more than AQI_BAND_TOPS.
     */
    private static final String[] CONDITIONS = {"Good", "Moderate", "Poor", "Unhealthy", "Severe", "Hazardous"};
    private static final int[] AQI_COLORS = {R.color.AQI_0_50_new, R.color.AQI_51_100_new, R.color.AQI_101_200_new,
            R.color.AQI_201_300_new, R.color.AQI_301_400_new, R.color.AQI_401_500_new};
    private static final int[] SMILEYS = {R.drawable.ic_good_smiley, R.drawable.ic_moderate_smiley, R.drawable.ic_bad_smiley,
            R.drawable.ic_unhealthy_smiley, R.drawable.ic_severe_smiley, R.drawable.ic_hazardous_smiley};
    private static final int[] OUTDOOR_COLORS = {R.color.bg_outdoor_good, R.color.bg_outdoor_moderate, R.color.bg_outdoor_poor,
            R.color.bg_outdoor_unhealthy, R.color.bg_outdoor_severe, R.color.bg_outdoor_hazardous};

    // Concentrations at the AQI points 0, 50, 100, 200, 300, 400, 500 (PM2.5 in µg/m³, CO2 ppm, TVOC ppb)
    private static final double[] AQI_POINTS = {0, 50, 100, 200, 300, 400, 500};
    /**
     * Each row lines up with AQI_POINTS and must rise strictly, since calculateAqi divides by the
     * gap between neighbours.
     */
    private static final double[] PM25_POINTS = {0, 30, 60, 90, 120, 250, 500};
    private static final double[] CO2_POINTS = {0, 600, 1000, 1500, 2000, 5000, 10000};
    private static final double[] TVOC_POINTS = {0, 220, 660, 1430, 2200, 3300, 5500};

    // Temperature (℃) and humidity (%) bands: upper edges, and the colour of each band
    private static final long[] TEMP_TOPS = {-20, -10, 0, 10, 20, 30, 40};
    /**
     * index() returns 0 to 7 over seven edges, so there are eight colours; the same holds for the
     * humidity table.
     */
    private static final int[] TEMP_COLORS = {R.color.TEMP_min30_min20, R.color.TEMP_min19_min10, R.color.TEMP_min9_0,
            R.color.TEMP_1_10, R.color.TEMP_11_20, R.color.TEMP_21_30, R.color.TEMP_31_40, R.color.TEMP_41};
    private static final long[] HUM_TOPS = {25, 40, 55, 60, 65, 70, 75};
    private static final int[] HUM_COLORS = {R.color.HUM_0_25, R.color.HUM_25_40, R.color.HUM_40_55, R.color.HUM_56_60,
            R.color.HUM_61_65, R.color.HUM_66_70, R.color.HUM_71_75, R.color.HUM_76};

    private Global() {
    }

    public static boolean isNumeric(String value) {
        // Plain decimals only: "-3" and "24.5" pass; "+3", ".5", "5." and "1e3" do not.
        return value != null && value.matches("-?\\d+(\\.\\d+)?");
    }

    public static String getUnit(String param) {
        switch (key(param)) {
            case "PM25":
            case "PM10":
            case "PM1":
                return "µg/m³";
            case "CO2":
                return "ppm";
            case "TVOC":
                return "ppb";
            case "LIGHT":
                return "lux";
            case "NOISE":
                return "dB";
            case "TEMP":
                return "℃";
            case "HUMI":
                return "%";
            default:
                return "";
        }
    }

    /** AQI of a PM2.5, CO2 or TVOC reading, by straight lines between the band edges; 500 at most. */
    public static long calculateAqi(String label, double value) {
        double[] points = concentrationPoints(label);
        if (points == null) {
            return 0;
        }
        for (int i = 1; i < points.length; i++) {
            if (value <= points[i]) {
                // PM2.5 35 lies between 30 and 60, so 50 + 5 × 50 / 30 = 58.3, rounded to 58.
                double aqi = AQI_POINTS[i - 1] + (value - points[i - 1]) * (AQI_POINTS[i] - AQI_POINTS[i - 1]) / (points[i] - points[i - 1]);
                // A negative reading falls in the first segment and comes out below 0, hence the
                // clamp.
                return Math.round(Math.max(aqi, 0));
            }
        }
        // Reached beyond the top edge, and for NaN, which no comparison holds.
        return 500;
    }

    /** Good ... Hazardous for an AQI or a reading on an AQI scale; "-" for a parameter without one. */
    public static String getCondition(String param, long value, float decimalValue) {
        int band = band(param, value);
        return band < 0 ? "-" : CONDITIONS[band];
    }

    /** The colour resource of the band of the value: AQI bands, or TEMP_ and HUM_ bands for "temp" and "hum". */
    public static int getColorCode(String param, String value) {
        if (!isNumeric(value)) {
            return R.color.param_green;
        }
        // Rounded before banding: "24.5" becomes 25, in the TEMP_21_30 band.
        long number = Math.round(Double.parseDouble(value));
        String key = key(param);
        if (key.equals("TEMP")) {
            return TEMP_COLORS[index(TEMP_TOPS, number)];
        }
        // A prefix, so "Humi" and "Humidity" both match.
        if (key.startsWith("HUM")) {
            return HUM_COLORS[index(HUM_TOPS, number)];
        }
        int band = band(param, number);
        return band < 0 ? R.color.param_green : AQI_COLORS[band];
    }

    public static int getSmiley(String param, String value) {
        int band = isNumeric(value) ? band(param, Math.round(Double.parseDouble(value))) : -1;
        // A non-numeric value or a parameter without a scale gets band 0's smiley.
        return SMILEYS[Math.max(band, 0)];
    }

    public static int getOutdoorBackgroundColor(String aqi) {
        return OUTDOOR_COLORS[isNumeric(aqi) ? index(AQI_BAND_TOPS, Math.round(Double.parseDouble(aqi))) : 0];
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void logItWithTag(String tag, String message) {
        // A null message is logged as "null".
        Log.d(tag, String.valueOf(message));
    }

    /** Band 0-5 of the value on the AQI scale, or -1 for a parameter without an AQI scale. */
    private static int band(String param, long value) {
        if (key(param).startsWith("AQI")) {
            return index(AQI_BAND_TOPS, value);
        }
        if (concentrationPoints(param) == null) {
            return -1;
        }
        // The reading is already rounded here: PM2.5 35 gives AQI 58, band 1.
        return index(AQI_BAND_TOPS, calculateAqi(param, value));
    }

    private static double[] concentrationPoints(String param) {
        switch (key(param)) {
            case "PM25":
                return PM25_POINTS;
            case "CO2":
                return CO2_POINTS;
            case "TVOC":
                return TVOC_POINTS;
            default:
                return null;
        }
    }

    /** Index of the first band whose upper edge holds the value; past the last edge, the band above it. */
    private static int index(long[] tops, long value) {
        int i = 0;
        // A value on an edge stays in that band: 50 is band 0, 51 is band 1, and 401 and up is
        // band 5.
        while (i < tops.length && value > tops[i]) {
            i++;
        }
        return i;
    }

    /** "PM2.5", "pm25" -> "PM25"; "Temp", "temp" -> "TEMP"; "AQI-IN" -> "AQI-IN" */
    private static String key(String param) {
        // Locale.ROOT keeps the upper-casing the same whatever the device's language.
        return param == null ? "" : param.trim().toUpperCase(Locale.ROOT).replace(".", "");
    }
}
