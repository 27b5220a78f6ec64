package com.mirinix.dailyearnrewards.models;

import com.google.a.a.c_2;

public class GeoInfo {
    @c_2(a = "geoplugin_countryCode")
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
