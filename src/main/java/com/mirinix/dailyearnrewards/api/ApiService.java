/*
 * Declares the Retrofit endpoints, resolved against the base URL set in ApiClient. It has four
 * form-encoded POSTs, each carrying a zender_nonce field and returning the generic ApiResponse
 * envelope, plus a GET to any absolute URL read into GeoInfo. Callers obtain a proxy via
 * getRetrofit().create and then enqueue or execute the returned Call.
 */
package com.mirinix.dailyearnrewards.api;

import com.mirinix.dailyearnrewards.models.ApiResponse;
import com.mirinix.dailyearnrewards.models.GeoInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * Here credits is sent as a Long, while extraCredit and redeemCredit send credits as a String.
     */
    @FormUrlEncoded
    @POST("register")
    Call<ApiResponse> register(@Field("zender_nonce") String nonce,
                            @Field("device_id") String deviceId,
                            @Field("first_name") String firstName,
                            @Field("last_name") String lastName,
                            @Field("email") String email,
                            @Field("country_id") String countryId,
                            @Field("invite_code") String inviteCode,
                            @Field("credits") Long credits);

    /**
     * dailyCheckIn, spin and scratch are Longs, matching the Long fields of User with the same
     * keys.
     */
    @FormUrlEncoded
    @POST("extra_credit")
    Call<ApiResponse> extraCredit(@Field("zender_nonce") String nonce,
                               @Field("user_id") String userId,
                               @Field("credits") String credits,
                               @Field("daily_check_in") Long dailyCheckIn,
                               @Field("spin") Long spin,
                               @Field("scratch") Long scratch);

    @FormUrlEncoded
    @POST("redeem_credit")
    Call<ApiResponse> redeemCredit(@Field("zender_nonce") String nonce,
                                @Field("user_id") String userId,
                                @Field("credits") String credits,
                                @Field("email") String email,
                                @Field("phone_number") String phoneNumber,
                                @Field("name") String name,
                                @Field("type") String payoutType,
                                @Field("ip") String ip);

    @FormUrlEncoded
    @POST("redeem_credit_list")
    Call<ApiResponse> redeemCreditList(@Field("zender_nonce") String nonce,
                                    @Field("user_id") String userId);

    @GET
    Call<GeoInfo> fetchUrl(@Url String url);

}
