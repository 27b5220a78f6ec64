/*
 * Gson model with a payout string and an int credit read from the crdt key, 0 when absent.
 */
package com.mirinix.dailyearnrewards.models;

import com.google.gson.annotations.SerializedName;

public class PayoutInfo {

    @SerializedName("payout")
    private String payout;

    @SerializedName("crdt")
    private int credit;

    public String getPayout() {
        return payout;
    }

    public int getCredit() {
        return credit;
    }
}
