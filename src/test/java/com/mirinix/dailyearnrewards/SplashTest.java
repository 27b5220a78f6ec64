/*
 * Runs the Splash screen against a local StubServer: sign-up of a new user, sync of a stored user,
 * form checks, update prompts and the RETRY error paths. setUp empties the ledger and resets the
 * stub to answer 200 from country US, at version 1.0 with update type 0. Each test changes only
 * the stub fields it needs before it builds Splash. Helpers register users straight through the
 * API service, save one to prefs so Splash takes the stored-user path, fill and submit the form,
 * and read back the ledger table and the stub's private user map.
 */
package com.mirinix.dailyearnrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirinix.dailyearnrewards.models.User;
import com.mirinix.dailyearnrewards.utils.DatabaseHelper;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Its public fields decide the replies Splash gets, and tests change them between launches.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshLedger();
        server = TestSupport.server();
        server.countryCode = "US";
        // With version 1.0 and update type 0 a launch goes straight on, as the last step of
        // updateTypes shows.
        server.latestVersion = "1.0";
        server.updateType = 0;
        server.httpStatus = 200;
    }

    // Job 1: geo pre-selects the country, a valid form registers, credits the ledger and opens MainActivity.
    @Test
    public void signUpRegistersAndOpensMain() throws Exception {
        server.countryCode = "IN";
        Splash s = Robolectric.buildActivity(Splash.class).setup().get();
        Spinner spinner = s.findViewById(R.id.country_spinner);
        // Waits until the spinner is disabled, after which the geo answer IN is expected at
        // position 1 of 7 entries.
        assertTrue(TestSupport.settle(() -> !spinner.isEnabled()));
        assertEquals(7, spinner.getCount());
        assertEquals(1, spinner.getSelectedItemPosition());
        // "NOPE" is no user's code, so the ledger gets only the initial 100 points.
        fill(s, "Alice", "Smith", "alice@example.com", "NOPE");
        assertMain(s);
        User user = PNEApp.getUserPrefs().getUser();
        assertEquals(server.lastUserId(), user.getUserId());
        assertEquals("Alice", user.getFirstName());
        assertEquals("INITIAL POINTS=100;", ledger());
        // The stub's own record of the user must hold the same 100 credits as the local ledger.
        assertEquals(100L, stubUser(user.getUserId()).get("credits"));
        assertEquals(View.GONE, s.findViewById(R.id.sign_up_lay).getVisibility());
    }

    // Job 2: the ledger sum and times go to extra_credit; extra credits, server clock (one second a second after later syncs), type 0 opens MainActivity.
    @Test
    public void storedUserSyncsAndOpensMain() throws Exception {
        // The stored user makes Splash sync rather than show sign-up; the two ledger rows add up
        // to 250 + 75 = 325 for the stub.
        User user = store(register());
        PNEApp.getUserPrefs().addCredits(250, "A");
        PNEApp.getUserPrefs().addCredits(75, "B");
        PNEApp.getUserPrefs().setCheckInTime(111L);
        // The 40 credits the stub owes come back as an EXTRA POINTS ledger row.
        server.oweCredits(user.getUserId(), 40);
        // A newer version with update type 0 still goes on to MainActivity.
        server.latestVersion = "2.0";
        // A zero clock is filled from the server during the sync, so it must land within 60 s of
        // wall-clock seconds.
        PNEApp.setServerTime(0L);
        long now = System.currentTimeMillis() / 1000;
        assertMain(Robolectric.buildActivity(Splash.class).setup().get());
        assertEquals(325L, stubUser(user.getUserId()).get("credits"));
        assertEquals(111L, stubUser(user.getUserId()).get("daily_check_in"));
        assertEquals("A=250;B=75;EXTRA POINTS=40;", ledger());
        assertTrue(PNEApp.getServerTime() >= now && PNEApp.getServerTime() < now + 60);

        // After a reset the clock runs on; ten more resets followed by another 2.1 s must leave it
        // below once + 10, so repeated calls do not push it ahead faster than a second per second.
        PNEApp.setServerTime(0L);
        Thread.sleep(2100);
        long once = PNEApp.getServerTime();
        for (int i = 0; i < 10; i++) PNEApp.setServerTime(0L);
        Thread.sleep(2100);
        assertTrue(PNEApp.getServerTime() < once + 10);
    }

    // Bad input sets field errors and sends nothing; an invite code of another user adds invitation points.
    @Test
    public void submitValidatesAndInviteCodeAddsPoints() throws Exception {
        // The referrer exists only on the stub and is not saved locally, so Splash still shows
        // sign-up.
        User referrer = register();
        Splash s = Robolectric.buildActivity(Splash.class).setup().get();
        TestSupport.settle();
        // An empty form gives Required on all three name and email fields.
        fill(s, "", "", "", "");
        assertErrors(s, "Required", "Required", "Required");
        // Two-letter names and "al@" fail with Not Valid and Email not valid.
        fill(s, "Al", "Bo", "al@", "");
        assertErrors(s, "Not Valid", "Not Valid", "Email not valid");
        TestSupport.settle();
        // The last user the stub knows is still the referrer, which shows the invalid forms sent
        // nothing.
        assertEquals(referrer.getUserId(), server.lastUserId());
        // The referrer's code is given in upper case and is still accepted.
        fill(s, "Alice", "Smith", "alice@example.com", referrer.getReferralCode().toUpperCase());
        assertMain(s);
        assertErrors(s, null, null, null);
        // A valid invite code adds a second ledger row of 1000 after the initial 100.
        assertEquals("INITIAL POINTS=100;INVITATION CODE POINTS=1000;", ledger());
    }

    // Update types: 1 shows update_lay with skip, 2 hides skip, update opens the store or the web page; same version goes on.
    @Test
    public void updateTypes() throws Exception {
        store(register());
        server.latestVersion = "2.0";
        server.updateType = 1;
        // Update type 1 with a newer version shows update_lay instead of moving on.
        Splash s = launchUntil(R.id.update_lay);
        assertEquals(View.VISIBLE, s.findViewById(R.id.no_btn).getVisibility());
        s.findViewById(R.id.no_btn).performClick();
        assertMain(s);

        server.updateType = 2;
        s = launchUntil(R.id.update_lay);
        assertEquals(View.GONE, s.findViewById(R.id.no_btn).getVisibility());
        // The update button is found as the second child of update_lay.
        View update = ((ViewGroup) s.findViewById(R.id.update_lay)).getChildAt(1);
        update.performClick();
        String id = "details?id=" + s.getPackageName();
        assertEquals("market://" + id, shadowOf(s).getNextStartedActivity().getData().toString());
        Uri web = Uri.parse("http://play.google.com/store/apps/" + id);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the browser is registered, for the web URL; with activity checking on, only intents
        // that resolve can start.
        shadowOf(s.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        update.performClick();
        // With checking on, the second click starts the web page URL.
        assertEquals(web, shadowOf(s).getNextStartedActivity().getData());

        server.latestVersion = "1.0";
        // When the versions match, Splash goes straight to MainActivity.
        assertMain(Robolectric.buildActivity(Splash.class).setup().get());
    }

    // Errors: non-200, failed call (a 407 fails OkHttp's direct call), unknown user and a refused sign-up show RETRY snackbars.
    @Test
    public void errorsOfferRetry() throws Exception {
        store(register());
        server.httpStatus = 500;
        // A 500 reply shows "Server error 500", and RETRY with a 200 reply reaches MainActivity.
        Splash s = launchUntil(R.id.snackbar_text);
        assertSnack(s, "Server error 500");
        server.httpStatus = 200;
        s.findViewById(R.id.snackbar_action).performClick();
        assertMain(s);

        server.httpStatus = 407;
        s = launchUntil(R.id.snackbar_text);
        assertTrue(((TextView) s.findViewById(R.id.snackbar_text)).getText().toString().startsWith("Something wrong,please try again"));
        server.httpStatus = 200;
        s.findViewById(R.id.snackbar_action).performClick();
        assertMain(s);

        // A stored user whose id the stub does not know gives "User not found", clears the saved
        // user, and RETRY shows the sign-up form.
        store(new Gson().fromJson("{\"_id\":{\"$id\":\"none\"}}", User.class));
        s = launchUntil(R.id.snackbar_text);
        assertSnack(s, "User not found");
        assertNull(PNEApp.getUserPrefs().getUser());
        s.findViewById(R.id.snackbar_action).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.sign_up_lay).getVisibility());

        server.httpStatus = 500;
        // A copy that never changes, because s is reassigned and so cannot be used inside the
        // lambda below.
        Splash signUp = s;
        TestSupport.settle();
        fill(signUp, "Alice", "Smith", "alice@example.com", "");
        // A refused sign-up shows a snackbar starting "Internet connection", and RETRY after the
        // stub recovers reaches MainActivity.
        assertTrue(TestSupport.settle(() -> signUp.findViewById(R.id.snackbar_text) != null && ((TextView) signUp.findViewById(R.id.snackbar_text)).getText().toString().startsWith("Internet connection")));
        server.httpStatus = 200;
        signUp.findViewById(R.id.snackbar_action).performClick();
        assertMain(signUp);
    }

    /**
     * Registers through the app's API client against the stub. getData is untyped, so it is turned
     * into a User by a JSON round trip with Gson.
     */
    private static User register() throws Exception {
        Object data = PNEApp.getApiService().register(PNEApp.getNonce(), "d", "Stored", "User", "s@x.io", "1", "", 100L)
                .execute().body().getData();
        return new Gson().fromJson(new Gson().toJson(data), User.class);
    }

    /**
     * A user saved here makes the next Splash take the stored-user path.
     */
    private static User store(User user) {
        PNEApp.getUserPrefs().saveUser(user);
        return user;
    }

    /**
     * Builds Splash and fails the test unless the given view exists and is shown within settle's
     * time limit.
     */
    private static Splash launchUntil(int id) throws Exception {
        Splash s = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(TestSupport.settle(() -> s.findViewById(id) != null && s.findViewById(id).isShown()));
        return s;
    }

    private static void fill(Splash s, String first, String last, String email, String code) {
        ((EditText) s.findViewById(R.id.first_name)).setText(first);
        ((EditText) s.findViewById(R.id.last_name)).setText(last);
        ((EditText) s.findViewById(R.id.email_id)).setText(email);
        ((EditText) s.findViewById(R.id.reffral_code)).setText(code);
        // Submits straight after filling, so validation runs on exactly these four values.
        s.findViewById(R.id.submit_btn).performClick();
    }

    private static void assertErrors(Splash s, String first, String last, String email) {
        assertEquals(first, str(((EditText) s.findViewById(R.id.first_name)).getError()));
        assertEquals(last, str(((EditText) s.findViewById(R.id.last_name)).getError()));
        assertEquals(email, str(((EditText) s.findViewById(R.id.email_id)).getError()));
    }

    /**
     * Keeps null when a field has no error, so assertErrors can expect null for cleared fields.
     */
    private static String str(CharSequence text) {
        return text == null ? null : text.toString();
    }

    private static void assertSnack(Activity a, String text) {
        assertEquals(text, ((TextView) a.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals("RETRY", ((TextView) a.findViewById(R.id.snackbar_action)).getText().toString());
    }

    /**
     * Success means Splash is finishing and the next activity it started is MainActivity.
     */
    private static void assertMain(Activity a) throws Exception {
        assertTrue(TestSupport.settle(a::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Renders the transactions table in cursor order as "comment=credit;" pairs, opened with the
     * test key, and closes the cursor and the database afterwards.
     */
    private static String ledger() {
        SQLiteDatabase db = DatabaseHelper.getInstance(PNEApp.getInstance()).getReadableDatabase("test-key");
        Cursor c = db.rawQuery("SELECT comment, credit FROM transactions", null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) rows.append(c.getString(0)).append('=').append(c.getString(1)).append(';');
        c.close();
        db.close();
        return rows.toString();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> stubUser(String id) throws Exception {
        // The stub's users map is private, so reflection reads it, keyed by user id.
        Field users = StubServer.class.getDeclaredField("users");
        users.setAccessible(true);
        return ((Map<String, Map<String, Object>>) users.get(server)).get(id);
    }
}
