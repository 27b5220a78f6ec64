/*
 * Loads one rewarded video ad, shows an animated preloader until the ad is ready, and reports the
 * outcome through a result Intent. The ad is shown as soon as it loads, and the last-watch time is
 * saved at that point from PNEApp's server time. A reward extra is added only when the reward
 * callback fires, so closing early returns none. Load failure and closing both finish with
 * RESULT_OK, so callers tell them apart by the is_loaded extra.
 */
package com.mirinix.dailyearnrewards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class WatchVideoActivity extends AppCompatActivity {

    /**
     * nextInt(max) gives 0 to max-1, and values below min are raised by min. With max 10 and min
     * 5, 3 becomes 8 and 7 stays 7, so results lie in 5 to 9. max must be positive or nextInt
     * throws.
     */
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
        final ImageView progressBar = findViewById(R.id.progress_bar);
        com.bumptech.glide.Glide.with(this)
        .load(R.raw.new_preloader)
        .into(progressBar);

        // Shared by every callback, so extras set during loading and rewarding reach the final
        // result.
        final Intent intent = new Intent();

        MobileAds.initialize(this, "");

        final com.google.android.gms.ads.reward.RewardedVideoAd rewardedVideoAd =
                MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                progressBar.setVisibility(View.GONE);
                intent.putExtra("is_loaded", true);
                rewardedVideoAd.show();
                PNEApp.getUserPrefs().setLastWatchVideoTime(PNEApp.getServerTime());
            }

            @Override
            public void onRewardedVideoAdClosed() {
                rewardedVideoAd.destroy(WatchVideoActivity.this);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }

            @Override
            public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {
                intent.putExtra("reward", getRandomReward(10, 5));
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                intent.putExtra("is_loaded", false);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.e("video ", "completes");
            }
        });

        rewardedVideoAd.loadAd("", new com.google.android.gms.ads.AdRequest.Builder()
                      .build());


    }
}
