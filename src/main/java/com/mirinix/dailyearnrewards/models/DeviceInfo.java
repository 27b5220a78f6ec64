/*
 * Gson model of a device id and invite code, each empty when absent; only the device id is
 * exposed.
 */
package com.mirinix.dailyearnrewards.models;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @SerializedName("device_id")
    private String deviceId = "";

    @SerializedName("invite_code")
    private String inviteCode = "";

    public String getDeviceId() {
        return deviceId;
    }

}
