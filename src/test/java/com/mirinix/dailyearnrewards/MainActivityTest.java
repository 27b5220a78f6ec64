/*
 * Checks MainActivity's header, tabs, exit dialog, home rows and reminder service under
 * Robolectric, with a saved user and 42 credits before each test. startMain and clickRow are
 * static so other tests can open the main screen and press a home row the same way. Started
 * activities and their request codes are read from the activity's shadow rather than launched.
 */
package com.mirinix.dailyearnrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirinix.dailyearnrewards.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Parsed with Gson into User, with the key names as they stand; the referral code qwer1 is
     * expected to show upper-cased.
     */
    static final String USER = "{\"_id\":{\"$id\":\"1\"},\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"email\":\"ann@example.com\",\"refferal_code\":\"qwer1\"}";

    private MainActivity main;

    static MainActivity startMain() {
        // The server clock is set to the real time before the activity reads it.
        PNEApp.setServerTime(System.currentTimeMillis());
        PNEApp.getUserPrefs().saveUser(new Gson().fromJson(USER, User.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static void clickRow(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.action_list);
        list.scrollToPosition(position);
        // The list is measured and laid out at 480 by 800 by hand, so the row at position has a
        // view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lay_card).performClick();
    }

    private View tab(int id) {
        // Idling the main looper lets the fragment transaction run before the container is read.
        main.findViewById(R.id.navigation).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.fragment_container);
    }

    @Before
    public void setUp() {
        TestSupport.server();
        // Added with a null comment; the header is expected to show these 42 credits.
        PNEApp.getUserPrefs().addCredits(42, null);
        main = startMain();
    }

    // Header, service start, each tab's fragment, back's exit dialog with rate and exit.
    @Test
    public void navigationAndExitDialog() {
        assertEquals("42", ((TextView) main.findViewById(R.id.credits_text)).getText().toString());
        // The activity starts BackgroundService when it launches.
        assertEquals(BackgroundService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNotNull(main.findViewById(R.id.action_list));
        assertNotNull(tab(R.id.invite).findViewById(R.id.referral_code));
        assertNotNull(tab(R.id.payouts).findViewById(R.id.paylay));
        assertNotNull(tab(R.id.settings).findViewById(R.id.first_name_text));
        assertNotNull(tab(R.id.home).findViewById(R.id.action_list));

        // Rating starts a view intent for this package's store page and leaves the activity open;
        // exit finishes the activity and closes the dialog.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.rate_app).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());
        assertFalse(main.isFinishing());
        exit.findViewById(R.id.exit_app).performClick();
        assertTrue(main.isFinishing());
        assertFalse(exit.isShowing());
    }

    // Rows 0-2 start their activities, 4 shares the app, 5 shares on Facebook, 6 opens the page in a browser.
    @Test
    public void homeRowsOpenTheirTargets() {
        ShadowActivity shadow = shadowOf(main);
        Class<?>[] targets = {CheckInActivity.class, SpinActivity.class, ScratchCardList.class};
        int[] codes = {MainActivity.REQUEST_CHECK_IN, MainActivity.REQUEST_SPIN, MainActivity.REQUEST_SCRATCH_CARDS};
        // Started for a result; only the low 16 bits of the request code are compared, so any bits
        // above the activity's own code don't matter.
        for (int i = 0; i < 3; i++) {
            clickRow(main, i);
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(targets[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(codes[i], started.requestCode & 0xffff);
        }
        // Row 3 is not checked. Row 4 is a chooser whose wrapped intent carries the share text,
        // with the app-share request code compared unmasked.
        clickRow(main, 4);
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_SHARE_APP, share.requestCode);
        Intent shared = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_txt), shared.getStringExtra(Intent.EXTRA_TEXT));
        // Row 5 is a send intent whose text includes the caption formatted with the upper-cased
        // referral code.
        clickRow(main, 5);
        ShadowActivity.IntentForResult fb = shadow.getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_FACEBOOK_SHARE, fb.requestCode);
        assertEquals(Intent.ACTION_SEND, fb.intent.getAction());
        assertTrue(fb.intent.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.share_fb_caption, "QWER1")));
        // Row 6 is started without a result, as a chooser that wraps a view intent for a page.
        clickRow(main, 6);
        Intent browser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, browser.getAction());
        assertEquals("https://www.facebook.com/example.page", ((Intent) browser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    // The Invite tab shows the referral code and its buttons share the app and on Facebook.
    @Test
    public void inviteTab() {
        View invite = tab(R.id.invite);
        assertEquals("QWER1", ((TextView) invite.findViewById(R.id.referral_code)).getText().toString());
        // Both invite buttons go through MainActivity, so they use the same request codes as home
        // rows 4 and 5.
        invite.findViewById(R.id.share_app_btn).performClick();
        assertEquals(MainActivity.REQUEST_SHARE_APP, shadowOf(main).getNextStartedActivityForResult().requestCode);
        invite.findViewById(R.id.share_fb_btn).performClick();
        ShadowActivity.IntentForResult fb = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_FACEBOOK_SHARE, fb.requestCode);
        assertTrue(fb.intent.getStringExtra(Intent.EXTRA_TEXT).contains("QWER1"));
    }

    // The Settings tab shows the user; its privacy policy opens WebActivity, which shows the title and loads the url.
    @Test
    public void settingsOpenWebActivity() {
        View settings = tab(R.id.settings);
        assertEquals("Ann", ((TextView) settings.findViewById(R.id.first_name_text)).getText().toString());
        assertEquals("Lee", ((TextView) settings.findViewById(R.id.last_name_text)).getText().toString());
        assertEquals("ann@example.com", ((TextView) settings.findViewById(R.id.email_text)).getText().toString());
        settings.findViewById(R.id.privacy_policy).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // WebActivity is built from the very intent the click started, so it reads the extras
        // SettingsFragment put in.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(web.getString(R.string.privacy_policy), web.getSupportActionBar().getTitle().toString());
        assertEquals(web.getString(R.string.privacy_policy_url), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    // An hour after the last scratch and spin the service posts both reminders, and not again within the hour.
    @Test
    public void remindersAfterAnHour() throws Exception {
        PreferenceStore prefs = PNEApp.getUserPrefs();
        // Both last times are moved back so that the service treats the reminders as due.
        prefs.setLastScratchTime(PNEApp.getServerTime() - 3700);
        prefs.setLastSpinTime(PNEApp.getServerTime() - 3700);
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls in real time, up to 60 waits of 50 ms, until both notifications are posted.
        for (int i = 0; i < 60 && manager.getActiveNotifications().length < 2; i++) Thread.sleep(50);
        assertEquals(2, manager.getActiveNotifications().length);
        // The two reminders use notification ids 1 and 2.
        assertNotNull(shadowOf(manager).getNotification(1));
        assertNotNull(shadowOf(manager).getNotification(2));
        manager.cancelAll();
        // After cancelling, 1.2 s of waiting must bring no new notification, since the hour has
        // not passed again.
        Thread.sleep(1200);
        assertEquals(0, manager.getActiveNotifications().length);
        service.destroy();
    }
}
