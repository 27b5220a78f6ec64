package com.mirinix.dailyearnrewards.api;

import b.w;

import com.mirinix.dailyearnrewards.PNEApp;

import d.m;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    private static m _retrofit;
    public static m getRetrofit() {
        if (_retrofit == null) {
            w client = new w().x().a(60L, TimeUnit.SECONDS)
                    .b(60L, TimeUnit.SECONDS)
                    .c(60L, TimeUnit.SECONDS)
                    .a();

            _retrofit = new m.a_2()
                    .a(PNEApp.getBuKey())
                    .a(client)
                    .a(d.a.a.a_2.a())
                    .a();

        }
        return _retrofit;
    }
}
