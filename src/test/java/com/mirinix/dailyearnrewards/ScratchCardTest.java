/*
 * Drives the scratch-card list and card screens at chosen server times, and checks how many cards
 * are stored, shown and paged, and what each scratch pays. Every test starts on an empty ledger.
 * open sets the server clock before it builds the list, then waits for the progress view to go, so
 * each assertion sees a finished load. scratchFirst plays one card from start to end: it clicks
 * the first row, builds the card activity from the recorded intent, drags across it and reads the
 * win dialog. It then closes the dialog, passes the card's result back to the list and idles so
 * the list can update.
 */
package com.mirinix.dailyearnrewards;

import static com.mirinix.dailyearnrewards.CheckInSpinTest.HOUR;
import static com.mirinix.dailyearnrewards.CheckInSpinTest.NOON;
import static com.mirinix.dailyearnrewards.CheckInSpinTest.ledger;
import static com.mirinix.dailyearnrewards.CheckInSpinTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest {

    @Before
    public void freshLedger() throws Exception {
        // Reuses the reset from CheckInSpinTest, so both classes start from the same empty ledger.
        new CheckInSpinTest().freshLedger();
    }

    static ScratchCardList open(long time) throws Exception {
        // The clock has to be set before the activity is built, because the list loads while it is
        // set up and that time decides which cards exist.
        PNEApp.setServerTime(time);
        final ScratchCardList list = Robolectric.buildActivity(ScratchCardList.class).setup().get();
        // The progress view going to GONE is taken as the sign that the list has finished loading.
        until(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE);
        return list;
    }

    static int shown(Activity list) {
        // Counts adapter items rather than visible rows, so the number follows what has been paged
        // in.
        return ((RecyclerView) list.findViewById(R.id.scratch_list)).getAdapter().getItemCount();
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are the same current uptime, and metaState is 0, so each event
        // stands on its own.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    static String scratchFirst(ScratchCardList list) throws Exception {
        final RecyclerView rv = list.findViewById(R.id.scratch_list);
        rv.scrollToPosition(0);
        // scrollToPosition is applied at the next layout, so the test waits until row 0 is bound
        // before it clicks its image.
        until(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        // Under Robolectric the click only records the intent, so the card activity is built by
        // hand from it.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        Activity card = Robolectric.buildActivity(ScrachCard.class, started.intent).setup().get();
        // Two seconds of looper time let the card finish any delayed setup before touches arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View v = card.findViewById(R.id.scratch_view);
        touch(v, MotionEvent.ACTION_DOWN, 0, 0);
        // Strokes go across the full width every 20 pixels from top to bottom; a view 100 tall
        // gets six strokes, at y = 0, 20, …, 100.
        for (int y = 0; y <= v.getHeight(); y += 20) {
            touch(v, MotionEvent.ACTION_MOVE, 0, y);
            touch(v, MotionEvent.ACTION_MOVE, v.getWidth(), y);
        }
        touch(v, MotionEvent.ACTION_UP, 0, 0);
        // The dialog appears only once the card counts enough of it as scratched, so the test
        // polls for it instead of checking once.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        String won = ((TextView) d.findViewById(R.id.credit_txt)).getText().toString();
        // While the dialog is up, the card's header must already show the stored daily credits.
        assertEquals(String.valueOf(PNEApp.getUserPrefs().getDailyCredits()), ((TextView) card.findViewById(R.id.credits_text)).getText().toString());
        d.findViewById(R.id.close).performClick();
        // Passes the card's result code and intent to the list, as returning from the card would,
        // so the list can drop the scratched card.
        shadowOf(list).receiveResult(started.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return won;
    }

    /** Top-up: 3 on the first visit, 3 an hour after, a new day refills the pool, 36 at most, paged by five, also after a card is scratched. */
    @Test
    public void topUp() throws Exception {
        // On the first visit 3 cards are shown and 33 stay in the daily pool, which adds up to the
        // cap of 36.
        assertEquals(3, shown(open(NOON)));
        assertEquals(33, PNEApp.getUserPrefs().getDailyScratches().size());
        // Two full hours past the first visit add 3 cards each: 3 + 2 × 3 = 9.
        assertEquals(9, shown(open(NOON + 2 * HOUR + HOUR / 6)));
        // 13.5 hours after noon is the next day, so the pool reads 33 again while 12 cards are
        // stored.
        ScratchCardList list = open(NOON + 13 * HOUR + HOUR / 2);
        assertEquals(12, PNEApp.getUserPrefs().getScratchCards().size());
        assertEquals(33, PNEApp.getUserPrefs().getDailyScratches().size());
        // Only the first page of the 12 stored cards is in the adapter until the list is scrolled.
        assertEquals(6, shown(list));
        ((RecyclerView) list.findViewById(R.id.scratch_list)).scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Scrolling to row 5 and idling loads the next page, which brings the adapter from 6 to
        // 11.
        assertEquals(11, shown(list));
        scratchFirst(list);
        ((RecyclerView) list.findViewById(R.id.scratch_list)).scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After one of the 12 is scratched, 11 remain, and scrolling further still shows exactly
        // 11, with no duplicate page.
        assertEquals(11, shown(list));

        open(NOON + 26 * HOUR);
        // A visit a further day on fills the stored cards to the cap of 36.
        assertEquals(36, PNEApp.getUserPrefs().getScratchCards().size());
    }

    /** Scratching half the card pays its credits (half at 90000), and the list drops it and asks for an ad. */
    @Test
    public void scratch() throws Exception {
        ScratchCardList list = open(NOON);
        // At noon on a fresh ledger the first card pays 11.
        assertEquals("You won 11 credits!", scratchFirst(list));
        assertEquals(11, ledger("Scratch_Credits"));
        // The scratched card leaves both the adapter and the stored list, so 3 becomes 2.
        assertEquals(2, shown(list));
        assertEquals(2, PNEApp.getUserPrefs().getScratchCards().size());
        assertEquals(0, PNEApp.getRevealCount());

        // The large extra balance lowers the next payout, and the ledger then sums 11 + 10 = 21.
        PNEApp.getUserPrefs().addCredits(90000, "EXTRA POINTS");
        assertEquals("You won 10 credits!", scratchFirst(list));
        assertEquals(21, ledger("Scratch_Credits"));
        assertEquals(1, shown(list));
    }
}
