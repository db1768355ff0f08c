/*
 * Holds a city's id and name as plain strings: both can be set, but only the name can be read
 * back.
 */
package com.selmeto.uartnew.model;

public class BigCity {

    private String cityId;
    private String cityName;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
