/*
 * Bundles the display details of one sensor range: the sensor's name and type, a colour code, the
 * start and end of the range and four drawables for parts of a card. One constructor fills every
 * field, and the other sets only the type and colour code. Setters store each value as given.
 */
package com.selmeto.uartnew.model;

import android.graphics.drawable.Drawable;

public class RangeDetailsData {


    /**
     * The strings start empty rather than null, so an object made by the short constructor returns
     * an empty name, not null.
     */
    private String sensorName = "", sensorType = "", colorCode = "";
    /**
     * Both bounds stay 0 unless the full constructor or a setter supplies them.
     */
    private int startRange, endRange;
    /**
     * The drawables stay null after the short constructor, so code reading them must handle null.
     */
    private Drawable placeDrawable, personDrawable, cardDrawable, mainDrawable;

    /**
     * Copies every argument as given; passing null for a string replaces its empty default with
     * null.
     */
    public RangeDetailsData(String sensorName, String sensorType, String colorCode, int startRange, int endRange, Drawable placeDrawable, Drawable personDrawable, Drawable cardDrawable, Drawable mainDrawable) {
        this.sensorName = sensorName;
        this.sensorType = sensorType;
        this.colorCode = colorCode;
        this.startRange = startRange;
        this.endRange = endRange;
        this.placeDrawable = placeDrawable;
        this.personDrawable = personDrawable;
        this.cardDrawable = cardDrawable;
        this.mainDrawable = mainDrawable;
    }

    /**
     * Sets only type and colour code, leaving the name empty, both bounds 0 and every drawable
     * null.
     */
    public RangeDetailsData(String sensorType, String colorCode) {
        this.sensorType = sensorType;
        this.colorCode = colorCode;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public String getSensorType() {
        return sensorType;
    }

    public void setSensorType(String sensorType) {
        this.sensorType = sensorType;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public int getStartRange() {
        return startRange;
    }

    public void setStartRange(int startRange) {
        this.startRange = startRange;
    }

    public int getEndRange() {
        return endRange;
    }

    public void setEndRange(int endRange) {
        this.endRange = endRange;
    }

    public Drawable getPlaceDrawable() {
        return placeDrawable;
    }

    public void setPlaceDrawable(Drawable placeDrawable) {
        this.placeDrawable = placeDrawable;
    }

    public Drawable getPersonDrawable() {
        return personDrawable;
    }

    public void setPersonDrawable(Drawable personDrawable) {
        this.personDrawable = personDrawable;
    }

    public Drawable getCardDrawable() {
        return cardDrawable;
    }

    public void setCardDrawable(Drawable cardDrawable) {
        this.cardDrawable = cardDrawable;
    }

    public Drawable getMainDrawable() {
        return mainDrawable;
    }

    public void setMainDrawable(Drawable mainDrawable) {
        this.mainDrawable = mainDrawable;
    }
}
