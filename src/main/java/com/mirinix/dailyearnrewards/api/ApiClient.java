/*
 * Lazily builds one shared Retrofit instance for the app's REST calls, aimed at the base URL from
 * PNEApp, with 60-second connect, read and write timeouts and Gson for bodies. Callbacks are
 * posted to the main looper, so response handlers may update views directly.
 */
package com.mirinix.dailyearnrewards.api;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import com.mirinix.dailyearnrewards.PNEApp;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    private static Retrofit retrofit;
    public static Retrofit getRetrofit() {
        // The base URL is read only on this first build, so later changes to PNEApp's URL do not
        // reach the cached instance.
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(PNEApp.getBaseUrl())
                    .client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }
        return retrofit;
    }
}
