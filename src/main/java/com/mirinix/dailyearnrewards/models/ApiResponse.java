package com.mirinix.dailyearnrewards.models;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class ApiResponse {
    @a_2
    @c_2(a = "success")
    private Integer success;

    @a_2
    @c_2(a = "data")
    private Object data = null;

    public ApiResponse() {
    }

    public Integer getSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
