/*
 * Runs an hourly prize wheel: a tap stores the spin time and rotates the wheel to an index from
 * PNEApp, and when the wheel stops, the matching credit value is added and shown in a dialog.
 * updateSpinState uses the stored last spin time, in seconds of server time, to either enable the
 * play button or run a countdown to the end of the hour; closing the reward dialog calls it again.
 * A banner ad loads at the end of onCreate, and leaving opens MainActivity first when the screen
 * came from a notification.
 */
package com.mirinix.dailyearnrewards;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mirinix.dailyearnrewards.utils.LuckyWheelView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class SpinActivity extends AppCompatActivity {
    private TextView countdownText;
    private TextView creditsText;
    private RelativeLayout countdownLayout;
    private long seconds;
    private long minutes;
    private ImageView playButton;
    private AdView bannerAd;
    /**
     * Set from the is_notification extra; decides whether exiting opens MainActivity.
     */
    private boolean fromNotification = false;
    private CountDownTimer countDownTimer;

    private void showReward(final int credit) {
        PNEApp.getUserPrefs().addCredits(credit, "spin_credits");
        updateCreditsText();
        // The spin time is stored again when the reward is granted, so the hour of waiting counts
        // from here rather than from the tap.
        PNEApp.getUserPrefs().setLastSpinTime(PNEApp.getServerTime());
        final Dialog congratsDialog = new Dialog(this);
        congratsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        congratsDialog.setContentView(R.layout.not_show_video_ialog);
        ((ImageView) congratsDialog.findViewById(R.id.alert_img)).setImageResource(R.drawable.credits);
        ((TextView) congratsDialog.findViewById(R.id.alert_txt)).setText(
                String.format(getString(R.string.congo_text), credit)

        );
        congratsDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                congratsDialog.dismiss();
                updateSpinState();
            }
        });
        // The credits above are already added even when the dialog is skipped because the activity
        // is finishing.
        if (!isFinishing()) {
            congratsDialog.show();
        }
    }

    private void updateCreditsText() {
        creditsText.setText(String.valueOf(PNEApp.getUserPrefs().getDailyCredits()));
    }

    private void setupSpinLayout() {
        int width = PNEApp.getAppDisplay().getWidth();
        // The wheel square takes nine tenths of the display width, for example 1080 - 108 = 972
        // pixels per side.
        width = width - (width / 10);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        layoutParams.addRule(RelativeLayout.END_OF);

        findViewById(R.id.spin_layout).setLayoutParams(layoutParams);

        countdownLayout = findViewById(R.id.spin_countdown);
        countdownText = findViewById(R.id.txt2);
        playButton = findViewById(R.id.play);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        creditsText = findViewById(R.id.credits_text);
        TextView txt = findViewById(R.id.title_text);
        txt.setText("Spin To Earn Credits");
        creditsText.setText(String.valueOf(PNEApp.getUserPrefs().getDailyCredits()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void updateSpinState() {
        if (countDownTimer != null) countDownTimer.cancel();
        // The button starts disabled and is re-enabled only when no wait applies or the countdown
        // finishes.
        playButton.setEnabled(false);
        long currentTime = PNEApp.getServerTime();
        //check for timer spin
        if (PNEApp.getUserPrefs().getLastSpinTime() != 0) {
            // A server time earlier than the last spin leaves the button disabled and shows the
            // next spin time as a date instead of a countdown.
            if (currentTime < PNEApp.getUserPrefs().getLastSpinTime()) {
                countdownLayout.setVisibility(View.VISIBLE);
                TextView txt = findViewById(R.id.txt3);
                txt.setText(formatTime(PNEApp.getUserPrefs().getLastSpinTime() + (60 * 60)));
                return;
            }

            // Whole hours since the last spin; a result under one means the wait is still running.
            if (((currentTime - PNEApp.getUserPrefs().getLastSpinTime()) / 3600) < 1) {
                countdownLayout.setVisibility(View.VISIBLE);
                // The timer runs for the rest of the hour, so 20 minutes elapsed leaves 40.
                long elapsedMillis = (currentTime - PNEApp.getUserPrefs().getLastSpinTime()) * 1000;
                countDownTimer = new CountDownTimer((60 * 60 * 1000) - elapsedMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Ticks arrive every second; 2399000 ms left gives 39 minutes and 59
                        // seconds, shown as 00:39:59.
                        minutes = ((millisUntilFinished / 1000) / 60);
                        seconds = (millisUntilFinished / 1000) % 60;
                        countdownText.setText("00:");
                        if (minutes < 10) countdownText.append("0" + minutes);
                        else countdownText.append(String.valueOf(minutes));

                        countdownText.append(":");

                        if (seconds < 10) countdownText.append("0" + seconds);
                        else countdownText.append(String.valueOf(seconds));
                    }

                    @Override
                    public void onFinish() {
                        playButton.setEnabled(true);
                        countdownLayout.setVisibility(View.GONE);
                    }
                }.start();
                return;
            }
        }
        playButton.setEnabled(true);
    }

    private int randomRound() {
        int min = 5;
        int max = min + 10;
        // nextInt(10) plus 5 gives a round count from 5 to 14.
        return new Random().nextInt(max - min) + min;
    }

    /**
     * Expects seconds since the epoch and multiplies by 1000 for Date; output uses the device's
     * default time zone and locale.
     */
    public String formatTime(Long time) {
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd MMM yyyy HH:mm aaa");
        Date date = new Date(time * 1000);
        return sdfDay.format(date);
    }

    public void exitActivity() {
        if (fromNotification) {
            startActivity(new Intent(SpinActivity.this, MainActivity.class));
        }
        finish();
    }

    /**
     * Back does not call super; exitActivity finishes the activity itself.
     */
    public void onBackPressed() {
        exitActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fromNotification = getIntent().getBooleanExtra("is_notification", false);
        setupToolbar();
        setupSpinLayout();
        updateCreditsText();
        final LuckyWheelView wheel = findViewById(R.id.luckyWheel);
        wheel.setData(PNEApp.getWheelCredits());
        wheel.setRound(randomRound());

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.setEnabled(false);
                // The spin time is saved before the wheel turns, so leaving mid-spin still starts
                // the hour of waiting.
                PNEApp.getUserPrefs().setLastSpinTime(PNEApp.getServerTime());
                // The prize for this index is read back in the selection listener below.
                int index = PNEApp.getInstance().getRandomValue();
                wheel.rotateTo(index);
            }
        });

        wheel.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundListener() {
            @Override
            public void onLuckyRoundItemSelected(int index) {
                // Index 0 and index 1 both map to the first credit value; any other index n maps to
                // n - 1.
                if (index == 0) {
                    showReward(PNEApp.getWheelCredits().get(0));
                } else {
                    showReward(PNEApp.getWheelCredits().get(index - 1));
                }
            }
        });

        // Runs after setupSpinLayout, since it uses playButton and the countdown views found
        // there.
        updateSpinState();

        bannerAd = new AdView(this, getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep updating views of a destroyed activity.
        if (countDownTimer != null) countDownTimer.cancel();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitActivity();
        }
        return super.onOptionsItemSelected(item);
    }
}
