package com.mirinix.dailyearnrewards.models;

import com.google.a.a.c_2;

public class DeviceInfo {
    @c_2(a = "device_id")
    private String deviceId = "";

    @c_2(a = "invite_code")
    private String inviteCode = "";

    public String getDeviceId() {
        return deviceId;
    }

}
