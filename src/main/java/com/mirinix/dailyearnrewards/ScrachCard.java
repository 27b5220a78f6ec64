/*
 * Shows one scratch card passed in as JSON and, once the ScratchView reports it revealed, awards
 * its credits and reports back to the caller. onCreate decodes the card and its list position,
 * halves the credits for high totals and wires the reveal listener. The listener fills the result
 * intent and posts a delayed message to revealHandler, which plays the header animation and opens
 * the congratulation dialog when that animation ends. showRewardDialog adds the credits, refreshes
 * the header count and raises the app-wide reveal count. Back, the home button and the dialog's
 * close button all leave through finishWithResult.
 */
package com.mirinix.dailyearnrewards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.mirinix.dailyearnrewards.models.RewardItem;
import com.mirinix.dailyearnrewards.utils.ScratchView;

public class ScrachCard extends AppCompatActivity {

    private TextView creditsText;
    private LottieAnimationView animationView;
    private AdView adView;
    private Intent resultIntent;
    private ScratchView scratchView;
    private TextView creditsView;
    private LottieAnimationView dialogAnimation;
    private TextView dialogCreditText;
    private String scratchKey = "scratchs";
    private RewardItem scratchCard;
    private int position = -1;
    private Dialog congratsDialog;
    /**
     * Message code for the delayed reveal; revealHandler ignores messages with any other what
     * value.
     */
    private int revealWhat = 1;
    /**
     * Created during construction on the UI thread, so the animation and reward dialog run there
     * after the 500 ms delay posted by the reveal listener.
     */
    private Handler revealHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == revealWhat) {
                // The dialog opens only after the header animation finishes, not when the message
                // arrives.
                animationView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showRewardDialog();
                    }
                });
                animationView.playAnimation();
            }
        }
    };

    private void showRewardDialog() {
        // The text uses the card's credits, which onCreate may already have halved.
        dialogCreditText.setText(String.format(getString(R.string.congo_txt), scratchCard.getCredits()));
        // Credits are granted before the dialog is shown, so they are kept even if showing the
        // dialog throws and the catch below finishes the activity.
        PNEApp.getUserPrefs().addCredits(scratchCard.getCredits(), "Scratch_Credits");
        creditsText.setText(String.valueOf(PNEApp.getUserPrefs().getDailyCredits()));

        try {
            // The dialog is skipped while the activity is finishing; the credits above have
            // already been added.
            if (!isFinishing()) {
                congratsDialog.show();
                dialogAnimation.setAnimation("scratch_anim.json");
                dialogAnimation.playAnimation();
                dialogAnimation.loop(true);
            }
        } catch (Exception e) {
            finishWithResult();
        }
        // ScratchCardList reads this count to decide when to request an interstitial, and resets
        // it to zero when one loads.
        PNEApp.setRevealCount(PNEApp.getRevealCount() + 1);
    }

    private void createDialog() {
        congratsDialog = new Dialog(this);
        congratsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        congratsDialog.setContentView(R.layout.scratch_dialoog);
        // Not cancelable, so the close button is the only way out of the dialog, and that button
        // finishes the activity.
        congratsDialog.setCancelable(false);
        dialogCreditText = congratsDialog.findViewById(R.id.credit_txt);
        dialogAnimation = congratsDialog.findViewById(R.id.animation);
        congratsDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                congratsDialog.dismiss();
                finishWithResult();
            }
        });
    }

    private void finishWithResult() {
        // resultIntent carries is_revealed and position only after a reveal; without them
        // ScratchCardList leaves the card in its list.
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scratch_card);

        Toolbar toolbar = findViewById(R.id.toolbar);
        creditsText = findViewById(R.id.credits_text);

        TextView titleText = findViewById(R.id.title_text);
        animationView = findViewById(R.id.anim);
        animationView.setAnimation("animy.json");
        animationView.playAnimation();
        animationView.loop(false);
        titleText.setText("Scratch Card");
        creditsText.setText(String.valueOf(PNEApp.getUserPrefs().getDailyCredits()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The caller sends the card as Gson JSON under "scratch" and its adapter index under
        // "position".
        scratchCard = new Gson().fromJson(getIntent().getStringExtra("scratch"), RewardItem.class);
        position = getIntent().getIntExtra("position", -1);

        // Without a card or a position the activity stays open but has no reveal listener, result
        // intent or dialog.
        if (position == -1 || scratchCard == null) return;

        resultIntent = new Intent();

        // At 90000 total credits or more the reward is halved with integer division, so 50 becomes
        // 25 and 5 becomes 2.
        if (PNEApp.getTotalCredits() >= 90000) {
            scratchCard.setCredits(scratchCard.getCredits() / 2);
        }

        creditsView = findViewById(R.id.credits);
        creditsView.setText(String.valueOf(scratchCard));
        scratchView = findViewById(R.id.scratch_view);
        creditsView.setText(String.valueOf(scratchCard.getCredits()));

        scratchView.setRevealListener(new ScratchView.RevealListener() {
            @Override
            public void onRevealed(ScratchView scratchView) {
                resultIntent.putExtra("is_revealed", true);
                resultIntent.putExtra("position", position);
                Message message = Message.obtain();
                message.what = revealWhat;
                // The 500 ms delay puts the reward animation after the scratch completes.
                revealHandler.sendMessageDelayed(message, 500);
            }

            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {

            }
        });

        createDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
        }
        return super.onOptionsItemSelected(item);
    }
}
