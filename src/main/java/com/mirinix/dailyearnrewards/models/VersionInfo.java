package com.mirinix.dailyearnrewards.models;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class VersionInfo {

    @a_2
    @c_2(a = "credits")
    private Integer credits;

    @a_2
    @c_2(a = "cdt")
    private Long createdTime;

    @a_2
    @c_2(a = "upd")
    private Integer updateCount;

    @a_2
    @c_2(a = "vrs")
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
