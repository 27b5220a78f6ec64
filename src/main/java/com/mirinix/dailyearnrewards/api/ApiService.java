package com.mirinix.dailyearnrewards.api;

import com.mirinix.dailyearnrewards.models.ApiResponse;
import com.mirinix.dailyearnrewards.models.GeoInfo;

import d.b.c_2;
import d.b.e;
import d.b.f;
import d.b.o;
import d.b.w;

public interface ApiService {
    @e
    @o(a = "register")
    d.b_2<ApiResponse> register(@c_2(a = "zender_nonce") String nonce,
                            @c_2(a = "device_id") String deviceId,
                            @c_2(a = "first_name") String firstName,
                            @c_2(a = "last_name") String lastName,
                            @c_2(a = "email") String email,
                            @c_2(a = "country_id") String countryId,
                            @c_2(a = "invite_code") String inviteCode,
                            @c_2(a = "credits") Long credits);

    @e
    @o(a = "extra_credit")
    d.b_2<ApiResponse> extraCredit(@c_2(a = "zender_nonce") String nonce,
                               @c_2(a = "user_id") String userId,
                               @c_2(a = "credits") String credits,
                               @c_2(a = "daily_check_in") Long dailyCheckIn,
                               @c_2(a = "spin") Long spin,
                               @c_2(a = "scratch") Long scratch);

    @e
    @o(a = "redeem_credit")
    d.b_2<ApiResponse> redeemCredit(@c_2(a = "zender_nonce") String nonce,
                                @c_2(a = "user_id") String userId,
                                @c_2(a = "credits") String credits,
                                @c_2(a = "email") String email,
                                @c_2(a = "phone_number") String phoneNumber,
                                @c_2(a = "name") String name,
                                @c_2(a = "type") String payoutType,
                                @c_2(a = "ip") String ip);

    @e
    @o(a = "redeem_credit_list")
    d.b_2<ApiResponse> redeemCreditList(@c_2(a = "zender_nonce") String nonce,
                                    @c_2(a = "user_id") String userId);

    @f
    d.b_2<GeoInfo> fetchUrl(@w String url);

}
