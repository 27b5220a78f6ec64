package com.mirinix.dailyearnrewards.api;

import okhttp3.OkHttpClient;

import com.mirinix.dailyearnrewards.PNEApp;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    private static Retrofit _retrofit;
    public static Retrofit getRetrofit() {
        if (_retrofit == null) {
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .build();

            _retrofit = new Retrofit.Builder()
                    .baseUrl(PNEApp.getBuKey())
                    .client(client)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();

        }
        return _retrofit;
    }
}
