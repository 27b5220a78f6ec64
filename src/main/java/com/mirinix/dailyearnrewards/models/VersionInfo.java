/*
 * Gson model of a version check reply: credits, the server time under cdt, an update type under
 * upd and a version string under vrs. Every field is a boxed type and is null when its key is
 * absent.
 */
package com.mirinix.dailyearnrewards.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @Expose
    @SerializedName("credits")
    private Integer credits;

    @Expose
    @SerializedName("cdt")
    private Long serverTime;

    @Expose
    @SerializedName("upd")
    private Integer updateType;

    @Expose
    @SerializedName("vrs")
    private String version;

    public Integer getCredits() {
        return credits;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public Integer getUpdateType() {
        return updateType;
    }

    public String getVersion() {
        return version;
    }

}
