/*
 * Checks the watch-video row of MainActivity. A tap on row 3 starts WatchVideoActivity for a
 * result; the test builds that activity itself, takes its result and hands it back to main, then
 * reads the alert, the header credits and the ledger. setUp empties the ledger, adds 10 credits so
 * the header starts from a known value, and starts main. Setting RewardedVideoAd.failNextLoad
 * makes the next load fail.
 */
package com.mirinix.dailyearnrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.mirinix.dailyearnrewards.utils.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshLedger();
        // The 10 credits carry a null comment, so they never match the WATCH_VIDEO_CREDITS query.
        PNEApp.getUserPrefs().addCredits(10, null);
        main = MainActivityTest.startMain();
    }

    private ShadowActivity.IntentForResult openVideoRow() {
        MainActivityTest.clickRow(main, 3);
        // null when the row only shows an alert and starts nothing.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private Intent watch(ShadowActivity.IntentForResult started) {
        assertEquals(WatchVideoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUEST_WATCH_VIDEO, started.requestCode);
        WatchVideoActivity video = Robolectric.buildActivity(WatchVideoActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The video activity must finish by itself after one idle, with RESULT_OK even when the
        // load fails.
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        Intent result = shadowOf(video).getResultIntent();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        return result;
    }

    private String alertText() {
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        return ((TextView) alert.findViewById(R.id.alert_txt)).getText().toString();
    }

    // A watched video stores the watch time and adds a 5-9 credit reward to the header and the ledger.
    @Test
    public void watchedVideoRewards() {
        long before = PNEApp.getServerTime();
        Intent result = watch(openVideoRow());
        assertTrue(result.getBooleanExtra("is_loaded", false));
        int reward = result.getIntExtra("reward", 0);
        assertTrue(reward >= 5 && reward <= 9);
        long watched = PNEApp.getUserPrefs().getLastWatchVideoTime();
        // The stored watch time must fall between the time read before the tap and the time now.
        assertTrue(watched >= before && watched <= PNEApp.getServerTime());
        assertEquals(main.getString(R.string.congo_text, reward), alertText());
        // The header adds the reward to the 10 starting credits; with a reward of 7 it reads "17".
        assertEquals(String.valueOf(10 + reward), ((TextView) main.findViewById(R.id.credits_text)).getText().toString());
        Cursor ledger = DatabaseHelper.getInstance(main).getReadableDatabase("test-key")
                .rawQuery("SELECT credit FROM transactions WHERE comment = ?", new String[]{"WATCH_VIDEO_CREDITS"});
        assertTrue(ledger.moveToFirst());
        assertEquals(String.valueOf(reward), ledger.getString(0));
        assertFalse(ledger.moveToNext());
        ledger.close();
    }

    // Within 30 minutes the row only alerts; at 30 minutes it opens the video, and a failed load alerts and pays nothing.
    @Test
    public void cooldownAndFailedLoad() {
        // 1740 s is 29 minutes ago, inside the 30-minute wait, so nothing starts.
        PNEApp.getUserPrefs().setLastWatchVideoTime(PNEApp.getServerTime() - 1740);
        assertNull(openVideoRow());
        assertEquals(main.getString(R.string.watch_video_text), alertText());
        // Dismissed so that the later alert check cannot pass on this dialog still showing.
        ShadowDialog.getLatestDialog().dismiss();

        // Exactly 1800 s is the edge at which the row opens the video again.
        long last = PNEApp.getServerTime() - 1800;
        PNEApp.getUserPrefs().setLastWatchVideoTime(last);
        RewardedVideoAd.failNextLoad = true;
        Intent result = watch(openVideoRow());
        // The default is true, so a missing extra would also fail this check.
        assertFalse(result.getBooleanExtra("is_loaded", true));
        // A failed load keeps the old watch time and adds no credits.
        assertEquals(last, (long) PNEApp.getUserPrefs().getLastWatchVideoTime());
        assertEquals(main.getString(R.string.video_not_loaded_yet), alertText());
        assertEquals("10", ((TextView) main.findViewById(R.id.credits_text)).getText().toString());
    }
}
