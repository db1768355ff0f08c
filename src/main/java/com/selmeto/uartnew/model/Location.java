/*
 * Carries one place's air-quality record as plain strings (ids, names, search type, source, time
 * values) plus a list of AirComponent entries. Setters store each value as given, with no parsing
 * or checks. Several fields (search type, state, flag, source, source URL, updated_at) can only be
 * set from outside, since they have no getter.
 */
package com.selmeto.uartnew.model;

import java.util.ArrayList;

public class Location {

    private String locationId;
    private String locationName;
    private String searchType;
    private String cityName;
    private String stateName;
    private String countryName;
    private String flag;
    private String timeago;
    private String source;
    private String sourceUrl;
    private String updated_at;
    private String timeStamp;
    /**
     * Starts as an empty list, so getAirComponents gives a list, not null, unless setAirComponents
     * was passed null.
     */
    private ArrayList<AirComponent> airComponents = new ArrayList<>();

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTimeago() {
        return timeago;
    }

    public void setTimeago(String timeago) {
        this.timeago = timeago;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Returns the held list itself, so a caller adding or removing entries changes this location's
     * components.
     */
    public ArrayList<AirComponent> getAirComponents() {
        return airComponents;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * here.
     */
    public void setAirComponents(ArrayList<AirComponent> airComponents) {
        this.airComponents = airComponents;
    }
}
