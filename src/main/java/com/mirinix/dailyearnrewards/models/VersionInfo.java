package com.mirinix.dailyearnrewards.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @Expose
    @SerializedName("credits")
    private Integer credits;

    @Expose
    @SerializedName("cdt")
    private Long createdTime;

    @Expose
    @SerializedName("upd")
    private Integer updateCount;

    @Expose
    @SerializedName("vrs")
    private String version;

    public Integer getCredits() {
        return credits;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public Integer getUpdateCount() {
        return updateCount;
    }

    public String getVersion() {
        return version;
    }

}
