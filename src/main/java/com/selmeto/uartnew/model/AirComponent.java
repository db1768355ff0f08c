/*
 * Holds one sensor reading as a mutable bean: the device id, sensor name, reading and unit, each
 * read and written through plain getters and setters with no checks.
 */
package com.selmeto.uartnew.model;

public class AirComponent {


    private String senDevId;
    private String sensorName;
    /**
     * The reading is an int, so this bean cannot hold a fractional value; callers convert before
     * calling setSensorData.
     */
    private int sensorData;
    private String sensorUnit;

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public int getSensorData() {
        return sensorData;
    }

    public void setSensorData(int sensorData) {
        this.sensorData = sensorData;
    }

    public String getSenDevId() {
        return senDevId;
    }

    public void setSenDevId(String senDevId) {
        this.senDevId = senDevId;
    }

    public String getSensorUnit() {
        return sensorUnit;
    }

    public void setSensorUnit(String sensorUnit) {
        this.sensorUnit = sensorUnit;
    }
}
