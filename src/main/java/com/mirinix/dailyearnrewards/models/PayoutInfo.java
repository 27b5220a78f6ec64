package com.mirinix.dailyearnrewards.models;

import com.google.a.a.c_2;

public class PayoutInfo {

    @c_2(a = "payout")
    private String payout;

    @c_2(a = "crdt")
    private int credit;

    public String getPayout() {
        return payout;
    }

    public int getCredit() {
        return credit;
    }
}
