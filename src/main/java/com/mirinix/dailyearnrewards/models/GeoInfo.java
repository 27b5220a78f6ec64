/*
 * Keeps only the country code from the fetchUrl reply; it is null when that key is absent.
 */
package com.mirinix.dailyearnrewards.models;

import com.google.gson.annotations.SerializedName;

public class GeoInfo {
    @SerializedName("geoplugin_countryCode")
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
