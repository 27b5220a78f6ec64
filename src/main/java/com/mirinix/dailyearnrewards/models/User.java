package com.mirinix.dailyearnrewards.models;

import com.google.a.a.c_2;

public class User {

    @c_2(a = "_id")
    private UserId userId;

    @c_2(a = "first_name")
    private String firstName;

    @c_2(a = "last_name")
    private String lastName;

    @c_2(a = "email")
    private String email;

    @c_2(a = "credits")
    private Integer credits;

    @c_2(a = "ric")
    private Integer ric;

    @c_2(a = "refferal_code")
    private String referralCode = "";

    @c_2(a = "daily_check_in")
    private Long dailyCheckIn = 0L;

    @c_2(a = "spin")
    private Long spin = 0L;

    @c_2(a = "scratch")
    private Long scratch = 0L;

    @c_2(a = "cdt")
    private Long cdt = 0L;

    public User() {
    }

    public Integer getRic() {
        return ric;
    }

    public class UserId {

        @c_2(a = "$id")
        private String userIdValue;

    }

    public String getUserId() {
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

    public int getCredits() {
        return credits;
    }
}
