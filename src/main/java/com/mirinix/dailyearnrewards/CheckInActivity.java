/*
 * Shows an interstitial ad and, once it is dismissed or fails to load, decides whether today's
 * check-in reward is still open. refreshCheckInState compares the stored check-in time with
 * PNEApp's server time. It then either grants the reward through claimCheckIn or plays the same
 * animation and shows the already-done layout. A claim adds credits through PreferenceStore and
 * stores the server time as the new check-in time, which is what blocks a second claim on the same
 * calendar day.
 */
package com.mirinix.dailyearnrewards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class CheckInActivity extends AppCompatActivity {

    private InterstitialAd interstitialAd;

    private TextView creditText;

    /**
     * Base reward. claimCheckIn halves it once the cached total reaches 90000.
     */
    int points = 80;
    private void refreshCheckInState()
    {
        // Order of checks: a stored time later than the server clock counts as already checked in,
        // a stored time of 0 means there was never a check-in, and otherwise the calendar day must
        // differ. Example: a stored time of yesterday 23:00 and a server time of today 00:10 give
        // different MM/dd/yyyy strings, so isNewDay is true and the reward is claimed.
        if (PNEApp.getServerTime() < PNEApp.getUserPrefs().getCheckInTime()) {
            showAlreadyCheckedIn();
        } else {
            if (PNEApp.getUserPrefs().getCheckInTime() == 0) {
                claimCheckIn();
            } else {
                if (PNEApp.isNewDay(PNEApp.getUserPrefs().getCheckInTime())) {
                    claimCheckIn();
                } else {
                    showAlreadyCheckedIn();
                }
            }
        }
    }

    private void showAlreadyCheckedIn()
    {

        // The already-done layout appears only when the animation ends, and the progress bar stays
        // visible until then.
        LottieAnimationView animationView = findViewById(R.id.check_in_anim);
        animationView.setAnimation("anim.json");
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                findViewById(R.id.already_done_lay).setVisibility(View.VISIBLE);
                findViewById(R.id.lay).setVisibility(View.VISIBLE);

            }
        });

        animationView.playAnimation();
        animationView.loop(false);
    }

    private void claimCheckIn() {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        findViewById(R.id.lay).setVisibility(View.VISIBLE);
        // Example: with a cached total of 90000 or more, 80 becomes 40. The total is whatever
        // PNEApp holds from CreditsLoadTask and saveTransaction.
        if (PNEApp.getTotalCredits() >= 90000) points = points / 2;
        creditText = findViewById(R.id.credit_txt);

        LottieAnimationView animationView = findViewById(R.id.check_in_anim);
        animationView.setAnimation("anim.json");
        animationView.playAnimation();
        animationView.loop(false);
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The message is filled in after the animation, using points as adjusted above.
                creditText.setText(String.format(getString(R.string.congo_txt), points));
                findViewById(R.id.check_in_lay).setVisibility(View.VISIBLE);
            }
        });

        // Credits and check-in time are written at once rather than after the animation, so
        // leaving the screen during the animation still keeps the claim.
        PNEApp.getUserPrefs().addCredits(points, "DAILY CHECK IN POINTS");
        PNEApp.getUserPrefs().setCheckInTime(PNEApp.getServerTime());
    }

    /**
     * refreshCheckInState runs only from the listener's onError and onInterstitialDismissed callbacks. Until one of them
     * fires, the progress bar stays visible.
     */
    private void loadInterstitialAd() {
        // The ad unit id comes from a string resource.
        interstitialAd = new InterstitialAd(this, getString(R.string.interstial_ad));
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads, and the check-in decision waits until it is
                // dismissed.
                interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                refreshCheckInState();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                refreshCheckInState();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_in);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Daily check-in");

        loadInterstitialAd();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            // Releases the ad's resources when the activity goes away.
            interstitialAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // RESULT_OK lets MainActivity.onActivityResult take its RESULT_OK branch.
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
