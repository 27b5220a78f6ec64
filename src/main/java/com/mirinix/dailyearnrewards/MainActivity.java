/*
 * Hosts the bottom-navigation screen with four fragments, a credits counter, and the shared
 * reward, error and exit dialogs. onCreate builds the views and starts BackgroundService when no
 * running instance of it is found. It then sets up the share dialog and both dialogs, and the
 * alert methods depend on those dialogs existing. Child activities are started for a result, and
 * onActivityResult turns a watch-video result into credits, then refreshes the counter in every
 * case. Destroying the activity stops the service.
 */
package com.mirinix.dailyearnrewards;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mirinix.dailyearnrewards.fragments.HomeFragment;
import com.mirinix.dailyearnrewards.fragments.InviteFragment;
import com.mirinix.dailyearnrewards.fragments.PayoutsFragment;
import com.mirinix.dailyearnrewards.fragments.SettingsFragment;

public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    private Dialog alertDialog, exitDialog;
    private ImageView alertImage;
    private TextView alertText;
    /**
     * Request codes passed to startActivityForResult and to the share callback registration.
     * onActivityResult dispatches on them.
     */
    public static int REQUEST_CHECK_IN = 100;
    public static int REQUEST_SPIN = 101;
    public static int REQUEST_SCRATCH_CARDS = 102;
    public static int REQUEST_WATCH_VIDEO = 103;
    public static int REQUEST_FACEBOOK_SHARE = 104;
    public static int REQUEST_SHARE_APP = 105;

    private TextView creditsText;
    private Intent backgroundServiceIntent;

    private CallbackManager facebookCallbackManager;
    private ShareDialog shareDialog;
    private HomeFragment homeFragment;
    private SettingsFragment settingsFragment;
    private PayoutsFragment payoutsFragment;
    private InviteFragment inviteFragment;
    public Snackbar snackbar;

    private void showRewardAlert(int points, String comment)
    {
        // Zero or negative points show nothing and add nothing. Otherwise the points are added
        // under comment as their label, and the counter is refreshed.
        if(points>0) {
            alertImage.setImageResource(R.drawable.credits);
            alertText.setText(String.format(getString(R.string.congo_text), points));
            alertDialog.show();
            PNEApp.getUserPrefs().addCredits(points, comment);
            updateCreditsText();
        }
    }

    private boolean isServiceRunning(Class<?> serviceClass)
    {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on the fully qualified class name of each running service reported by
        // ActivityManager.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName()))
            {
               Log.i ("isMyServiceRunning?", "true");
                return true;

            }
        }
        Log.i ("isMyServiceRunning?", "false");
        return false;
    }

    private boolean showFragment(Fragment fragment)
    {
        if(fragment!=null) {
            // replace leaves only this fragment in the container. Returning false for null tells
            // the navigation view not to select the item.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            return true;
        }
        return false;
    }

    private void initFacebookShare()
    {
        FacebookSdk.sdkInitialize(this);
        facebookCallbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Registered under REQUEST_FACEBOOK_SHARE, so share results reach it through
        // facebookCallbackManager.onActivityResult in onActivityResult. All three callbacks are
        // empty, so a share grants no credits.
        shareDialog.registerCallback(facebookCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }

            @Override
            public void onSuccess(Sharer.Result result) {
            }
        },REQUEST_FACEBOOK_SHARE);

    }

    private void setupDialogs()
    {
        // Both dialogs are built once here and reused. The transparent window background lets the
        // layout's own shape show.
        exitDialog = new Dialog(MainActivity.this);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setContentView(R.layout.exit_dialoge);

        exitDialog.findViewById(R.id.exit_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                // The dialog is dismissed before finishing the activity.
                finish();
            }
        });

        exitDialog.findViewById(R.id.rate_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });

        alertDialog = new Dialog(MainActivity.this);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.not_show_video_ialog);
        alertImage = alertDialog.findViewById(R.id.alert_img);
        alertText = alertDialog.findViewById(R.id.alert_txt);

        alertDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private void rateApp() {
        // Tries the market: scheme first. If no activity handles it, ActivityNotFoundException
        // falls back to the web store page. The flags keep the store out of this app's back stack.
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

    public void showErrorAlert(String text)
    {
        // Shares alertDialog with showRewardAlert, so whichever call runs last sets the image and
        // text.
        alertImage.setImageResource(R.drawable.sad);
        alertText.setText(text);
        alertDialog.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // An unknown item id leaves fragment null, so showFragment returns false.
        Fragment fragment=null;
        switch (item.getItemId()) {
            case R.id.home:
                fragment = homeFragment;
                break;
            case R.id.invite:
                fragment = inviteFragment;
                break;
            case R.id.payouts:
                fragment = payoutsFragment;
                break;
            case R.id.settings:
                fragment = settingsFragment;
                break;
        }
        return showFragment(fragment);
    }

    public void shareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_txt));
            // Started for a result with REQUEST_SHARE_APP, but onActivityResult has no branch for
            // it, so only the counter refreshes. Any exception is swallowed and nothing happens.
            startActivityForResult(Intent.createChooser(sharingIntent, getString(R.string.share_app_cptn)), REQUEST_SHARE_APP);
        } catch (Exception e) {}
    }

    public void shareOnFacebook()
    {
        // Does nothing when the dialog cannot show link content. The quote embeds the user's
        // referral code in upper case, so getUser() must be non-null here.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            String message = String.format(getString(R.string.share_fb_caption),PNEApp.getUserPrefs().getUser().getReferralCode().toUpperCase());
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(getString(R.string.download_link)))
                    .setQuote(message)
                    .build();

            shareDialog.show(content);
        }
    }

    public void updateCreditsText()
    {
        // Shows the daily credits from PreferenceStore, not the total cached in PNEApp.
        creditsText.setText(String.valueOf(PNEApp.getUserPrefs().getDailyCredits()));
    }

    public void startWatchVideo()
    {
        // Example: with a last watch at 1000 and a server time of 2700, 1700 / 60 = 28 < 30, so
        // the error alert shows. At 2800 the result is 30 and the video starts. A stored time of 0
        // always allows it.
        if (PNEApp.getUserPrefs().getLastWatchVideoTime() != 0 &&  ( PNEApp.getServerTime() - PNEApp.getUserPrefs().getLastWatchVideoTime() ) / 60 < 30) {
            showErrorAlert(getString(R.string.watch_video_text));
        } else {
            startActivityForResult(new Intent(MainActivity.this, WatchVideoActivity.class), REQUEST_WATCH_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results skip rewards, and credits are still refreshed below.
        if(resultCode==RESULT_OK)
        {
            if(requestCode==REQUEST_FACEBOOK_SHARE)
            {
                // Share results are forwarded to the callback manager only when the result is
                // RESULT_OK.
                facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
            }else if(requestCode == REQUEST_WATCH_VIDEO){
                if (null != data)
                {
                    // Missing extras default to false and 0. So a result without is_loaded shows
                    // the error alert, and a reward of 0 adds nothing.
                    if (data.getBooleanExtra("is_loaded", false)) {
                        showRewardAlert(data.getIntExtra("reward", 0), "WATCH_VIDEO_CREDITS");
                    } else {
                        showErrorAlert(getString(R.string.video_not_loaded_yet));
                    }
                }
            }
        }

        updateCreditsText();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly. Leaving goes only through the exit dialog's button.
        exitDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Built once and public so that other code can show it. onCreate does not show it.
        snackbar = Snackbar.make(findViewById(R.id.main_lay), "Not Connecting! Check your connection", Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView tv = sbView.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.RED);

        TextView titleText = findViewById(R.id.title_text);
        titleText.setText(getString(R.string.app_name));
        titleText.setSelected(true);

        creditsText = findViewById(R.id.credits_text);
        // The counter is filled only when a user is stored.
        if(PNEApp.getUserPrefs().getUser()!=null)
            creditsText.setText(String.valueOf(PNEApp.getUserPrefs().getDailyCredits()));

        backgroundServiceIntent = new Intent(MainActivity.this, BackgroundService.class);

        // Avoids a second start, since each startService call would run the service's
        // onStartCommand again.
        if(!isServiceRunning(BackgroundService.class)) {
            startService(backgroundServiceIntent);
        }

        homeFragment = new HomeFragment();
        payoutsFragment = new PayoutsFragment();
        settingsFragment = new SettingsFragment();
        inviteFragment = new InviteFragment();

        // Shows a fresh HomeFragment rather than homeFragment. Picking home from the navigation
        // later swaps in the stored instance.
        showFragment(new HomeFragment());
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(this);

        initFacebookShare();

        setupDialogs();

    }

    @Override
    protected void onDestroy() {
        // The service is stopped before the activity finishes tearing down.
        stopService(backgroundServiceIntent);
        super.onDestroy();
    }

}
