/*
 * Plain JUnit tests of the static helpers in Global and TextUtil, run with no activity. They pin
 * exact AQI values, the boundaries where each band switches together with the resource ids chosen
 * there, locale-independent name matching, number parsing and caret rendering of control
 * characters. The AQI figures 58 and 217 are the same ones MainActivityTest expects on screen.
 */
package com.selmeto.uartnew.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmeto.uartnew.R;

import java.util.Locale;

import org.junit.Test;

/** The rules the screens rest on: AQI, its bands, the temperature and humidity bands, numbers, caret text. */
public class GlobalTest {

    @Test
    public void aqiIsInterpolatedWithinTheBandsOfEachPollutantAndStopsAt500() {
        assertEquals(50, Global.calculateAqi("PM2.5", 30));
        // 35 lies between the 30 and 60 checks, and its 58 lies between their 50 and 100, as
        // interpolation within one band requires.
        assertEquals(58, Global.calculateAqi("PM2.5", 35));
        assertEquals(100, Global.calculateAqi("PM2.5", 60));
        assertEquals(217, Global.calculateAqi("PM2.5", 95));
        // The "pm25" spelling must be recognised as PM2.5, and 900 is far above the top band, so
        // the result is capped at 500.
        assertEquals(500, Global.calculateAqi("pm25", 900));
        assertEquals(56, Global.calculateAqi("CO2", 650));
        // A parameter with no AQI scale gives 0 rather than an error.
        assertEquals(0, Global.calculateAqi("Noise", 80));
    }

    @Test
    public void conditionColourSmileyAndOutdoorBackgroundChangeAtTheSameAqiEdges() {
        // Edges come in pairs, each the lowest and highest AQI of one band, so i / 2 indexes the
        // six-entry arrays: i = 4 (101) and i = 5 (200) both map to index 2, Poor,
        // AQI_101_200_new, ic_bad_smiley and bg_outdoor_poor.
        long[] edges = {0, 50, 51, 100, 101, 200, 201, 300, 301, 400, 401, 500};
        String[] conditions = {"Good", "Good", "Moderate", "Moderate", "Poor", "Poor", "Unhealthy", "Unhealthy",
                "Severe", "Severe", "Hazardous", "Hazardous"};
        int[] colours = {R.color.AQI_0_50_new, R.color.AQI_51_100_new, R.color.AQI_101_200_new, R.color.AQI_201_300_new,
                R.color.AQI_301_400_new, R.color.AQI_401_500_new};
        int[] smileys = {R.drawable.ic_good_smiley, R.drawable.ic_moderate_smiley, R.drawable.ic_bad_smiley,
                R.drawable.ic_unhealthy_smiley, R.drawable.ic_severe_smiley, R.drawable.ic_hazardous_smiley};
        int[] backgrounds = {R.color.bg_outdoor_good, R.color.bg_outdoor_moderate, R.color.bg_outdoor_poor,
                R.color.bg_outdoor_unhealthy, R.color.bg_outdoor_severe, R.color.bg_outdoor_hazardous};
        for (int i = 0; i < edges.length; i++) {
            String value = String.valueOf(edges[i]);
            assertEquals(value, conditions[i], Global.getCondition("AQI", edges[i], 0));
            assertEquals(value, colours[i / 2], Global.getColorCode("AQI-IN", value));
            assertEquals(value, smileys[i / 2], Global.getSmiley("AQI", value));
            assertEquals(value, backgrounds[i / 2], Global.getOutdoorBackgroundColor(value));
        }
        // a pollutant's reading is judged by its AQI; a parameter without an AQI scale, or no number, by none
        assertEquals("Moderate", Global.getCondition("PM2.5", 35, 0));
        // CO2 takes the colour of its AQI band, 101–200 for 1200, rather than a colour of its own.
        assertEquals(R.color.AQI_101_200_new, Global.getColorCode("CO2", "1200"));
        // Light has no AQI scale, so it gets the "-" condition and the default param_green colour,
        // which a non-numeric value also gets.
        assertEquals("-", Global.getCondition("Light", 300, 0));
        assertEquals(R.color.param_green, Global.getColorCode("Light", "300"));
        assertEquals(R.color.param_green, Global.getColorCode("PM2.5", "-"));
    }

    @Test
    public void temperatureAndHumidityHaveTheirOwnBands() {
        // Each pair of neighbouring values sits on a band edge: -20 is the top of the lowest band
        // and -19 starts the next; 0 and 1, 40 and 41 likewise; for humidity 25 still counts as
        // 0–25 and 26 as the next band.
        assertEquals(R.color.TEMP_min30_min20, Global.getColorCode("temp", "-20"));
        assertEquals(R.color.TEMP_min19_min10, Global.getColorCode("temp", "-19"));
        assertEquals(R.color.TEMP_min9_0, Global.getColorCode("temp", "0"));
        assertEquals(R.color.TEMP_1_10, Global.getColorCode("temp", "1"));
        assertEquals(R.color.TEMP_31_40, Global.getColorCode("temp", "40"));
        assertEquals(R.color.TEMP_41, Global.getColorCode("temp", "41"));
        assertEquals(R.color.HUM_0_25, Global.getColorCode("hum", "25"));
        assertEquals(R.color.HUM_25_40, Global.getColorCode("hum", "26"));
        assertEquals(R.color.HUM_56_60, Global.getColorCode("hum", "56"));
        assertEquals(R.color.HUM_71_75, Global.getColorCode("hum", "75"));
        assertEquals(R.color.HUM_76, Global.getColorCode("hum", "76"));
    }

    @Test
    public void parameterNamesAreMatchedAlikeInATurkishLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals("lux", Global.getUnit("Light"));
            assertEquals("%", Global.getUnit("Humi"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void numbersAreWholeOrDecimalAndSigned() {
        for (String number : new String[] {"35", "-3", "24.5"}) {
            assertTrue(number, Global.isNumeric(number));
        }
        // A trailing dot, a leading space and a lone minus sign are all rejected, and null must
        // return false rather than throw.
        for (String notNumber : new String[] {"-", "", "3.", "n/a", " 35", null}) {
            assertFalse(String.valueOf(notNumber), Global.isNumeric(notNumber));
        }
    }

    @Test
    public void controlCharactersAreShownInCaretNotationNewlinesKeptWhenAsked() {
        // Caret notation shows a control character as ^ followed by the character 64 codes higher:
        // '\r' (13) becomes ^M (77), '\n' (10) ^J, '\0' ^@, and DEL (127) becomes ^? (63); with
        // true, the newline itself is kept after ^M.
        assertEquals("{a}^M\nmsh >", TextUtil.toCaretString("{a}\r\nmsh >", true).toString());
        assertEquals("x^M^Jy^@^?", TextUtil.toCaretString("x\r\ny\0\u007f", false).toString());
    }
}
