// Stand-in for a Facebook Audience Network interstitial: loads later on the main looper,
// show() displays nothing and reports displayed then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;
    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(InterstitialAd.this);
            }
        }
    };

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.removeCallbacks(answer);
        handler.post(answer);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * No screen appears here: displayed and dismissed fire at once, while the real ad reports
     * dismissal when the user closes it.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }

    public void destroy() {
        handler.removeCallbacks(answer);
        loaded = false;
    }
}
