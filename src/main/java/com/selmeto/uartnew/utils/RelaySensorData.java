/*
 * Process-wide holder that lets components share two LiveData streams of string lists, a general
 * one and an outdoor one. Both fields start null, so a setter must supply each stream before
 * anyone can observe it.
 */
package com.selmeto.uartnew.utils;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

public class RelaySensorData {
    private MutableLiveData <ArrayList<String>> liveData;

    private MutableLiveData <ArrayList<String>> outdoorLiveData;

    private static RelaySensorData sInstance = null;

    private RelaySensorData() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static  RelaySensorData getInstance() {
        if (sInstance == null) {
            sInstance = new RelaySensorData();

        }
        return sInstance;
    }

    public MutableLiveData<ArrayList<String>> getOutdoorLiveData() {
        return outdoorLiveData;
    }

    public void setOutdoorLiveData(MutableLiveData<ArrayList<String>> outdoorLiveData) {
        this.outdoorLiveData = outdoorLiveData;
    }

    public MutableLiveData<ArrayList<String>> getLiveData() {
        return liveData;
    }

    public void setLiveData(MutableLiveData<ArrayList<String>> liveData) {
        this.liveData = liveData;
    }
}
