/*
 * Gson model of a user record. The id arrives as a nested object holding a $id key, which
 * getUserId unwraps. The referral code, daily_check_in, spin, scratch and cdt default to empty or
 * 0 when absent, while names, email, credits and ric stay null.
 */
package com.mirinix.dailyearnrewards.models;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("_id")
    private UserId userId;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("email")
    private String email;

    @SerializedName("credits")
    private Integer credits;

    @SerializedName("ric")
    private Integer ric;

    @SerializedName("refferal_code")
    private String referralCode = "";

    @SerializedName("daily_check_in")
    private Long dailyCheckIn = 0L;

    @SerializedName("spin")
    private Long spin = 0L;

    @SerializedName("scratch")
    private Long scratch = 0L;

    @SerializedName("cdt")
    private Long cdt = 0L;

    public User() {
    }

    public Integer getRic() {
        return ric;
    }

    public class UserId {

        @SerializedName("$id")
        private String userIdValue;

    }

    public String getUserId() {
        // Throws NullPointerException if the JSON had no _id object.
        return userId.userIdValue;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public Long getDailyCheckIn() {
        return dailyCheckIn;
    }

    public Long getSpin() {
        return spin;
    }

    public Long getScratch() {
        return scratch;
    }

    /**
     * Unboxes credits to int, so a record without a credits key throws NullPointerException here.
     */
    public int getCredits() {
        return credits;
    }
}
