/*
 * Envelope that Gson fills for every POST in ApiService: a success code and an untyped data
 * payload that callers convert themselves.
 */
package com.mirinix.dailyearnrewards.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @Expose
    @SerializedName("success")
    private Integer success;

    @Expose
    @SerializedName("data")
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
