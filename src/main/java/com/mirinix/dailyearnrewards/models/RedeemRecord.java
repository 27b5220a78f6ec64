/*
 * Read-only Gson model of one redemption entry: email, phone number, amount, payout type, status
 * and creation time, matching fields that redeemCredit sends. Every field is null when its key is
 * missing; createdDate is a boxed Long, so unboxing it without a null check throws.
 */
package com.mirinix.dailyearnrewards.models;

import com.google.gson.annotations.SerializedName;

public class RedeemRecord {

    @SerializedName("email")
    private String email;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("redeem_amount")
    private String redeemAmount;

    @SerializedName("type")
    private String type;

    @SerializedName("status")
    private String status;

    @SerializedName("created_date")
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
