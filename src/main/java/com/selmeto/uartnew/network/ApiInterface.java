/*
 * Declares the Retrofit calls the app makes, each returning a Gson JsonObject or JsonArray wrapped
 * in a Call that the caller runs. Most paths are relative and resolve against the Retrofit base
 * URL, while the three absolute URLs bypass it. Inputs mostly travel as HTTP headers, while login
 * and the sensor upload post form fields.
 */
package com.selmeto.uartnew.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterface {


    /**
     * An absolute URL with no parameters, so Retrofit ignores the base URL for this call.
     */
    @GET("https://pro.ip-api.com/json/?key=YOUR_API_KEY")
    Call<JsonObject> getLatLon();

    @FormUrlEncoded
    @POST("login")
    Call<JsonObject> getAuthToken(@Field("email") String email,
                                  @Field("password") String password);

    /**
     * Header names are case-insensitive in HTTP, so lower-case authorization here and
     * Authorization elsewhere reach the server alike.
     */
    @GET("getNearestLocation")
    Call<JsonObject> getNearestLocation(@Header("authorization") String authToken,
                                        @Header("lat") String lat,
                                        @Header("lon") String lon);

    /**
     * The caller passes the Content-Type and Accept values at each call instead of fixing them in
     * annotations.
     */
    @GET("SerchCountryStateCityAndLocation")
    Call<JsonObject> searchLocation(@Header("Authorization") String auth,
                                    @Header("Content-Type") String type,
                                    @Header("Accept") String accept,
                                    @Header("searchString") String searchValue);

    /**
     * Sends no authorization header, unlike the other location calls.
     */
    @GET("getLocationDetailsTvNew")
    Call<JsonObject> getLocationDetails(@Header("searchtype") String searchType,
                                        @Header("locationId") String locationId);

    @GET("https://secure.airsense.example/api/v1/getIndoorDevicesDetails")
    Call<JsonObject> getIndoorDeviceDetails(@Header("serialno") String serialNumber);


    /**
     * The whole payload travels as one form field named jsonData, so the caller serialises it to a
     * string first.
     */
    @FormUrlEncoded
    @POST("https://secure.airsense.example/api/v1/SendSensordata")
    Call<JsonObject> sendSensorData(@Field("jsonData") String sensorData);

    /**
     * The only call typed to return a JsonArray rather than a JsonObject.
     */
    @GET("getAllCities")
    Call<JsonArray> getAllCities(@Header("authorization") String authToken);

    @GET("getWorldBigCities")
    Call<JsonObject> getBigCitiesByCountry(@Header("authorization") String authToken,
                                           @Header("countryname") String countryName);

    @GET("typingSearch")
    Call<JsonObject> typingSearch(@Header("Authorization") String auth,
                                  @Header("searchstring") String searchString);


}
