/*
 * Exercises the payouts tab from end to end. open registers a user through the API after
 * TestSupport.server(), gives it credits and opens MainActivity on that tab; pick opens a method's
 * redeem dialog; redeem waits for the result dialog. Dialogs are found in Robolectric's list of
 * shown dialogs, and settle polls until a condition holds. Each test starts from an empty ledger,
 * with the server clock at the real time.
 */
package com.mirinix.dailyearnrewards;

import static com.mirinix.dailyearnrewards.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirinix.dailyearnrewards.api.ApiClient;
import com.mirinix.dailyearnrewards.api.ApiService;
import com.mirinix.dailyearnrewards.fragments.PayoutsFragment;
import com.mirinix.dailyearnrewards.models.User;
import com.mirinix.dailyearnrewards.utils.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sqlcipher.Cursor;

@RunWith(RobolectricTestRunner.class)
public class PayoutsTest {
    private MainActivity activity;
    private View root;
    private String userId;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshLedger();
        PNEApp.setServerTime(System.currentTimeMillis());
    }

    /** A PayPal request from the Payouts tab, answered after the user left the tab, debits the ledger and header and shows in the history, also after a pull. */
    @Test
    public void payoutRequestReachesLedgerHeaderAndHistory() throws Exception {
        // 150000 credits cover one 100000-credit payout and leave 50000.
        open(150000);
        assertEquals(View.VISIBLE, root.findViewById(R.id.noHistoryView).getVisibility());
        Dialog dialog = pick(R.id.paypal_redeem);
        assertEquals("Payout : $10", text(dialog, R.id.payout));
        type(dialog, R.id.paypal_name, "Ann Lee");
        type(dialog, R.id.paypal_email, "ann@mail.com");
        dialog.findViewById(R.id.redeem).performClick();
        // Going to the home tab before the reply comes checks that the result still reaches the
        // dialog, header and ledger without the payouts fragment on screen.
        activity.findViewById(R.id.navigation).findViewById(R.id.home).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(settle(() -> dialogWith(R.id.msg) != null));
        assertEquals(activity.getString(R.string.reddem_success_msg), text(dialogWith(R.id.msg), R.id.msg));
        assertEquals("50000", ((TextView) activity.findViewById(R.id.credits_text)).getText().toString());
        Cursor rows = DatabaseHelper.getInstance(activity).getReadableDatabase("")
                .rawQuery("SELECT credit FROM transactions WHERE comment = ?", new String[]{"PAYOUT REQUEST"});
        assertTrue(rows.moveToFirst());
        // Credits are stored as text, so the debit reads back as the string -100000.
        assertEquals("-100000", rows.getString(0));
        rows.close();

        activity.findViewById(R.id.navigation).findViewById(R.id.payouts).performClick();
        // Back on the payouts tab, tapping history loads the single pending request.
        root.findViewById(R.id.history).performClick();
        RecyclerView list = root.findViewById(R.id.history_rv);
        assertTrue(settle(() -> list.getChildCount() == 1));
        assertEquals(View.GONE, root.findViewById(R.id.noHistoryView).getVisibility());
        assertRow(list.getChildAt(0), "10$", "ann@mail.com", R.drawable.paypal_fo);

        // A second request is sent straight through the API rather than the screen, so only a
        // refresh can show it.
        PNEApp.getApiService().redeemCredit(PNEApp.getNonce(), userId, "100000", "", "919876543210", "Ann", "12", "").execute();
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe_history);
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 down to 450 in 30 px steps pulls the spinner far enough to start
        // refreshing.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 30; y <= 450; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 450, 0));
        assertTrue(swipe.isRefreshing());
        // The layout calls its refresh listener when its spinner animation ends; calling that
        // private animation listener by hand ends the animation at once.
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(swipe)).onAnimationEnd(null);
        assertTrue(settle(() -> list.getChildCount() == 2));
        // The newest request is listed first.
        assertRow(list.getChildAt(0), "500\u20b9", "919876543210", R.drawable.paytm);
    }

    /** Under 100000 credits each method shows what is missing; at 100000 Paytm and Amazon open with their own options. */
    @Test
    public void methodsNeedTheThresholdAndOfferTheirOptions() throws Exception {
        // 99999 is one credit short of the 100000 threshold, hence "1 more".
        open(99999);
        for (int method : new int[]{R.id.paypal_redeem, R.id.paytm_redeem, R.id.amazon_redeem}) {
            root.findViewById(method).performClick();
            assertTrue(settle(() -> dialogWith(R.id.alert_txt) != null));
            Dialog alert = dialogWith(R.id.alert_txt);
            assertEquals("You need 1 more credits to redeem.", text(alert, R.id.alert_txt));
            alert.findViewById(R.id.close).performClick();
            // Closing the alert must leave no redeem dialog showing.
            assertNull(dialogWith(R.id.redeem));
        }
        // Exactly 100000 is enough to open a method.
        PNEApp.getUserPrefs().addCredits(1, "TEST");
        Dialog dialog = pick(R.id.paytm_redeem);
        Spinner spinner = dialog.findViewById(R.id.spinner);
        // The paytm_redeem dialog offers two amounts, shows the mobile field and hides the email
        // field.
        assertEquals(2, spinner.getCount());
        assertEquals("Payout : \u20b9500", text(dialog, R.id.payout));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.paytm_mob).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.paypal_email).getVisibility());
        dialog.dismiss();
        dialog = pick(R.id.amazon_redeem);
        // The spinner taken from the earlier dialog now reports three entries, so the same spinner
        // serves the amazon_redeem dialog.
        assertEquals(3, spinner.getCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.email).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.paytm_mob).getVisibility());
        // Entry 1 costs more than the balance, so a toast says so and the selection returns to 0.
        spinner.setSelection(1);
        assertTrue(settle(() -> ShadowToast.getLatestToast() != null && !busy()));
        assertEquals("You don't have enough points", ShadowToast.getTextOfLatestToast());
        assertEquals(0, spinner.getSelectedItemPosition());
    }

    /** Empty or bad fields send nothing; a refused request shows the failed dialog, no connection the snackbar. */
    @Test
    public void badFieldsSendNothingAndFailuresAreShown() throws Exception {
        open(150000);
        Dialog dialog = pick(R.id.paypal_redeem);
        // With no name, clicking redeem must send nothing.
        type(dialog, R.id.paypal_email, "ann@mail.com");
        dialog.findViewById(R.id.redeem).performClick();
        type(dialog, R.id.paypal_name, "Ann Lee");
        type(dialog, R.id.paypal_email, "ann@mail");
        dialog.findViewById(R.id.redeem).performClick();
        // The expected error text has two spaces and must match exactly.
        assertEquals("Enter Valid  Email", ((EditText) dialog.findViewById(R.id.paypal_email)).getError().toString());
        dialog.dismiss();
        dialog = pick(R.id.paytm_redeem);
        // Eleven digits are rejected as a mobile number.
        type(dialog, R.id.paytm_mob, "98765432101");
        dialog.findViewById(R.id.redeem).performClick();
        assertTrue(((EditText) dialog.findViewById(R.id.paytm_mob)).getError() != null);
        dialog.dismiss();
        dialog = pick(R.id.amazon_redeem);
        type(dialog, R.id.email, "ann.mail.com");
        dialog.findViewById(R.id.redeem).performClick();
        assertEquals("Enter Valid  Email", ((EditText) dialog.findViewById(R.id.email)).getError().toString());
        // After settling, the dialog is still open and no result dialog has appeared, so none of
        // the invalid attempts sent a request.
        settle();
        assertTrue(dialog.isShowing());
        assertNull(dialogWith(R.id.msg));

        // A saved user the server doesn't know makes the request fail: the failed message shows
        // and the header keeps 150000.
        PNEApp.getUserPrefs().saveUser(new Gson().fromJson("{\"_id\":{\"$id\":\"nobody\"}}", User.class));
        type(dialog, R.id.email, "ann@mail.com");
        Dialog result = redeem(dialog);
        assertEquals(activity.getString(R.string.redeem_failed_msg), text(result, R.id.msg));
        assertEquals("150000", ((TextView) activity.findViewById(R.id.credits_text)).getText().toString());

        // Replaces the static api service by reflection with one built from the same Retrofit
        // setup but pointing where nothing answers, so the request cannot connect.
        Field api = PNEApp.class.getDeclaredField("apiService");
        api.setAccessible(true);
        api.set(null, ApiClient.getRetrofit().newBuilder().baseUrl("http://127.0.0.1:1/").build().create(ApiService.class));
        dialog = pick(R.id.amazon_redeem);
        dialog.findViewById(R.id.redeem).performClick();
        assertTrue(settle(() -> activity.snackbar.isShownOrQueued()));
    }

    private void open(int credits) throws Exception {
        TestSupport.server();
        // Registration returns untyped data; the Gson round trip turns it into a User.
        Object data = PNEApp.getApiService().register(PNEApp.getNonce(), "device", "Ann", "Lee", "ann@mail.com", "US", "", 0L)
                .execute().body().getData();
        PNEApp.getUserPrefs().saveUser(new Gson().fromJson(new Gson().toJson(data), User.class));
        userId = PNEApp.getUserPrefs().getUser().getUserId();
        PNEApp.getUserPrefs().addCredits(credits, "TEST");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation).findViewById(R.id.payouts).performClick();
        assertTrue(settle(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PayoutsFragment));
        root = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // The progress bar hides once the history request finishes, so the tab is ready to use.
        assertTrue(settle(() -> root.findViewById(R.id.progressBar).getVisibility() == View.GONE));
    }

    private Dialog pick(int method) throws Exception {
        root.findViewById(method).performClick();
        // Also waits until no progress dialog shows, so the dialog's contents have loaded.
        assertTrue(settle(() -> dialogWith(R.id.redeem) != null && !busy()));
        return dialogWith(R.id.redeem);
    }

    private Dialog redeem(Dialog dialog) throws Exception {
        dialog.findViewById(R.id.redeem).performClick();
        assertTrue(settle(() -> dialogWith(R.id.msg) != null));
        return dialogWith(R.id.msg);
    }

    /**
     * True while any shown ProgressDialog is still on screen.
     */
    private static boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) return true;
        }
        return false;
    }

    /**
     * Returns the last match in the order dialogs were shown, so the newest wins when several
     * contain the id.
     */
    private static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) found = d;
        }
        return found;
    }

    private static void type(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void assertRow(View row, String amount, String to, int icon) {
        assertEquals(amount, ((TextView) row.findViewById(R.id.payout)).getText().toString());
        assertEquals(to, ((TextView) row.findViewById(R.id.email)).getText().toString());
        // The request date is expected to be today's date in the default locale.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()), ((TextView) row.findViewById(R.id.date)).getText().toString());
        // New requests are shown as pending.
        assertEquals(View.VISIBLE, row.findViewById(R.id.pending).getVisibility());
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.logo_img)).getDrawable()).getCreatedFromResId());
    }
}
