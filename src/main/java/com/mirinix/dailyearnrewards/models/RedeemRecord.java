package com.mirinix.dailyearnrewards.models;

import com.google.a.a.c_2;

public class RedeemRecord {

    @c_2(a = "email")
    private String email;

    @c_2(a = "phone_number")
    private String phoneNumber;

    @c_2(a = "redeem_amount")
    private String redeemAmount;

    @c_2(a = "type")
    private String type;

    @c_2(a = "status")
    private String status;

    @c_2(a = "created_date")
    private Long createdDate;

    public RedeemRecord() {
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRedeemAmount() {
        return redeemAmount;
    }

    public String getType() {
        return type;
    }

    public String getEmail() {
        return email;
    }

    public String getStatus() {
        return status;
    }

    public Long getCreatedDate() {
        return createdDate;
    }
}
