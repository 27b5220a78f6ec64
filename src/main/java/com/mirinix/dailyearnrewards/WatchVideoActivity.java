package com.mirinix.dailyearnrewards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.i;

import java.util.Random;

public class WatchVideoActivity extends AppCompatActivity {

    public static int getRandomReward(int max, int min){
        Random rand = new Random();
        int n = rand.nextInt(max);
        if(n<min){
            n += min;
        }
        return n;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);
        final ImageView progressBar = (ImageView)findViewById(R.id.progress_bar);
        com.bumptech.glide.c_2.a(this)
        .a(Integer.valueOf(R.raw.new_preloader))
        .a(progressBar);

        final Intent intent = new Intent();

        i.a(this, "");

        final com.google.android.gms.ads.reward.b_2 rewardedVideoAd =
                i.a(this);
        rewardedVideoAd.a(new com.google.android.gms.ads.reward.c_2() {
            @Override
            public void a() {
                progressBar.setVisibility(View.GONE);
                intent.putExtra("is_loaded", true);
                rewardedVideoAd.a();
                PNEApp.getPreferenceStore().setLastWatchVideoTime(PNEApp.getCurrentTime());
            }

            @Override
            public void d() {
                rewardedVideoAd.a(WatchVideoActivity.this);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }

            @Override
            public void a(com.google.android.gms.ads.reward.a_2 rewardItem) {
                intent.putExtra("reward", getRandomReward(10, 5));
            }

            @Override
            public void a(int i) {
                intent.putExtra("is_loaded", false);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void e() {

            }

            @Override
            public void f() {
                Log.e("video ", "completes");
            }
        });

        rewardedVideoAd.a("", new com.google.android.gms.ads.c_2.a_2()
                      .a());


    }
}
