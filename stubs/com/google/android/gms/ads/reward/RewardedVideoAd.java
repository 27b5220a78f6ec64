// Stand-in for a Google Mobile Ads rewarded video: loads later on the main looper and
// show() plays nothing, reporting the usual callbacks in order.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /** Test hook: when set, the next load fails with code 3 (no fill) and the flag clears. */
    public static boolean failNextLoad;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private Runnable answer;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final boolean fail = failNextLoad;
        failNextLoad = false;
        handler.removeCallbacks(answer);
        answer = new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (fail) {
                    listener.onRewardedVideoAdFailedToLoad(3);
                } else {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        };
        handler.post(answer);
    }

    /**
     * Plays nothing: all callbacks fire within this call, while the real video reports them as it
     * plays.
     */
    public void show() {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        // Empty reward, unlike the real one, which has a type and an amount.
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    }

    public void destroy(Context context) {
        handler.removeCallbacks(answer);
        loaded = false;
    }
}
