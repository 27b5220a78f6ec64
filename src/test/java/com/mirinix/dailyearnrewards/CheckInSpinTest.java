/*
 * Drives the check-in and spin screens under Robolectric with a set server clock. It compares what
 * they show with the credits summed from the transactions table. Each test starts on an empty
 * ledger. until advances the main looper while other work finishes, tap sends a down and up pair,
 * and reflection reads the wheel's private angle to find the segment it stopped on.
 */
package com.mirinix.dailyearnrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mirinix.dailyearnrewards.utils.DatabaseHelper;
import com.mirinix.dailyearnrewards.utils.LuckyWheelView;

import net.sqlcipher.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CheckInSpinTest {
    /**
     * A local midday, so adding one hour stays on the same day and adding 20 hours reaches the
     * next day.
     */
    static final long NOON = new Calendar.Builder().setDate(2024, 4, 15).setTimeOfDay(12, 0, 0).build().getTimeInMillis();
    static final long HOUR = 3600000L;

    @Before
    public void freshLedger() throws Exception {
        TestSupport.freshLedger();
    }

    /**
     * TOTAL gives 0 when no row matches and turns the text credits into numbers; getInt truncates
     * the result.
     */
    static int ledger(String comment) {
        Cursor c = DatabaseHelper.getInstance(PNEApp.getInstance()).getReadableDatabase(null)
                .rawQuery("SELECT TOTAL(credit) FROM transactions WHERE comment = ?", new String[]{comment});
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    static void until(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of 100 ms of looper time, each with a short real sleep for other
        // threads; the final assert fails if done never becomes true.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }

    static void tap(View v) {
        ScratchCardTest.touch(v, MotionEvent.ACTION_DOWN, 1, 1);
        ScratchCardTest.touch(v, MotionEvent.ACTION_UP, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity openCheckIn() throws Exception {
        // Waits for whichever layout the activity settles on: check_in_lay when it pays,
        // already_done_lay when it doesn't.
        final Activity a = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        until(() -> a.findViewById(R.id.check_in_lay).isShown() || a.findViewById(R.id.already_done_lay).isShown());
        return a;
    }

    /** First check-in pays 80 after the ad, the same day shows already done, a new day at 90000 pays 40. */
    @Test
    public void checkIn() throws Exception {
        PNEApp.setServerTime(NOON);
        Activity a = openCheckIn();
        assertEquals("You won 80 credits!", ((TextView) a.findViewById(R.id.credit_txt)).getText().toString());
        assertEquals(80, ledger("DAILY CHECK IN POINTS"));
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        PNEApp.setServerTime(NOON + HOUR);
        // The ledger must stay at 80 on the second visit.
        assertTrue(openCheckIn().findViewById(R.id.already_done_lay).isShown());
        assertEquals(80, ledger("DAILY CHECK IN POINTS"));

        // With 90000 more credits and the clock on the next day, the check-in adds 40, for a total
        // of 120.
        PNEApp.getUserPrefs().addCredits(90000, "EXTRA POINTS");
        PNEApp.setServerTime(NOON + 20 * HOUR);
        assertTrue(openCheckIn().findViewById(R.id.check_in_lay).isShown());
        assertEquals(120, ledger("DAILY CHECK IN POINTS"));
    }

    /** A spin awards the value the wheel stops on, once however often play is tapped, then the hour's countdown runs; a clock behind the spin shows its date. */
    @Test
    public void spin() throws Exception {
        PNEApp.setServerTime(NOON);
        final Activity a = Robolectric.buildActivity(SpinActivity.class).setup().get();
        View play = a.findViewById(R.id.play);
        assertTrue(play.isEnabled());
        // Two taps must still produce only one award.
        tap(play);
        tap(play);
        until(() -> ShadowDialog.getLatestDialog() != null);

        LuckyWheelView wheel = a.findViewById(R.id.luckyWheel);
        Field angle = LuckyWheelView.class.getDeclaredField("angle");
        angle.setAccessible(true);
        // Reverses rotateTo's end angle of 360 - segment * 30 for 12 segments; e.g. angle 2100
        // gives 2100 % 360 = 300, then (360 - 300) / 30 = 2. The % 12 maps a resting angle of 0
        // back to segment 0.
        int segment = Math.round((360 - angle.getFloat(wheel) % 360) / 30) % 12;
        int award = PNEApp.getWheelCredits().get(segment);
        // Only these segments are accepted as places the wheel stops.
        assertTrue(segment == 0 || segment == 2 || segment == 4 || segment == 6);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Congratulations! You earned " + award + " credits.", ((TextView) d.findViewById(R.id.alert_txt)).getText().toString());
        assertEquals(award, ledger("spin_credits"));
        assertEquals(String.valueOf(award), ((TextView) a.findViewById(R.id.credits_text)).getText().toString());

        d.findViewById(R.id.close).performClick();
        // 62 s into the hour's wait, play is off and the countdown reads 00:58 plus some seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertFalse(play.isEnabled());
        assertTrue(((TextView) a.findViewById(R.id.txt2)).getText().toString().matches("00:58:\\d\\d"));

        // A clock set before the spin still keeps play disabled, and txt3 shows a time in the hour
        // after the spin.
        PNEApp.setServerTime(NOON - HOUR);
        Activity b = Robolectric.buildActivity(SpinActivity.class).setup().get();
        assertFalse(b.findViewById(R.id.play).isEnabled());
        assertTrue(((TextView) b.findViewById(R.id.txt3)).getText().toString().startsWith("15 May 2024 13:"));

        // Two hours later a new spin is allowed; once back dismisses its dialog, another tap
        // within 5 s adds nothing to the ledger.
        PNEApp.setServerTime(NOON + 2 * HOUR);
        Activity c = Robolectric.buildActivity(SpinActivity.class).setup().get();
        tap(c.findViewById(R.id.play));
        until(() -> ShadowDialog.getLatestDialog() != d);
        ShadowDialog.getLatestDialog().onBackPressed();
        int total = ledger("spin_credits");
        tap(c.findViewById(R.id.play));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(total, ledger("spin_credits"));
    }
}
