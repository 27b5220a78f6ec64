/*
 * Runs a started service that, once a second, checks a clock derived from the app's server time
 * against the last scratch and spin times stored in PreferenceStore, and posts a notification when
 * an hour has passed since either. onStartCommand must run first, because it fills prefs and
 * notificationManager, which the timer task then reads on the timer thread. Before notifying, the
 * task records the time it notified and also skips an id that is still showing, so a repeat needs
 * another 3600 seconds. The service returns START_STICKY and sends a broadcast when it is
 * destroyed.
 */
package com.mirinix.dailyearnrewards;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class BackgroundService extends Service {
    private Timer timer;
    private TimerTask timerTask;
    private long startTime = 0;
    private long clockSeconds = 0;
    private PreferenceStore prefs;
    /**
     * Fixed ids, so a newer notification of either kind replaces the earlier one with the same id.
     */
    private int spinNotificationId = 1, scratchNotificationId = 2;
    private NotificationManager notificationManager;



    /**
     * Tapping the notification opens activityClass with the extra "is_notification" set to false,
     * and setAutoCancel removes the notification once it is tapped.
     */
    private void showNotification(int id, String title, Class activityClass, String content)
    {
        Intent resultIntent = new Intent(BackgroundService.this, activityClass);
        resultIntent.putExtra("is_notification", false);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        0 /* Request code */, resultIntent,
                        0);


        Notification notification  = new Notification.Builder(BackgroundService.this)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true).build();
        notificationManager.notify(id,notification);
    }


    private boolean isNotificationActive(int notificationId) {
        try
        {
            // getActiveNotifications needs API level 23 (M). On older devices, or on any
            // exception, the method reports false, so only the stored notification times limit
            // repeats.
            if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M
                    && notificationManager != null
                    && notificationManager.getActiveNotifications() != null) {
                StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
                for (StatusBarNotification notification : activeNotifications) {
                    if(notification.getId() == notificationId)
                        return true;
                }
            }
        }
        catch(Exception e)
        {

        }
        return false;
    }


    public void startTimer()
    {
        timer = new Timer();

        initTimerTask();

        // The first tick comes after one second, then one every second. Each tick sets
        // clockSeconds from the real time passed since the start, so missed ticks cost nothing.
        timer.schedule(timerTask, 1000, 1000);
    }

    public void initTimerTask()
    {
        // startTime is wall-clock milliseconds at task creation, and clockSeconds starts from
        // PNEApp's server time in seconds.
        startTime = new Date().getTime();
        clockSeconds = PNEApp.getServerTime();
        final long startSeconds = clockSeconds;
        timerTask = new TimerTask()
        {
            public void run()
            {
                // Example: a server time of 5000 at the start plus 2500 ms of wall time gives 5000
                // + 2 = 5002, because integer division drops the half second.
                clockSeconds = startSeconds + (new Date().getTime() - startTime) / 1000;
                // Fires only when a scratch time is stored and is not zero, at least 3600 seconds
                // have passed since it, no scratch notification is showing, and 3600 seconds have
                // passed since the last one. Storing the notify time before showing keeps the next
                // tick from firing again.
                if(prefs.getLastScratchTime()!=0 && clockSeconds - prefs.getLastScratchTime() >= 3600 && ! isNotificationActive(scratchNotificationId) && clockSeconds - prefs.getScratchNotiTime() >= 3600)
                {
                    prefs.setScratchNotiTime(clockSeconds);
                    showNotification(scratchNotificationId,"You got new scratch cards",ScratchCardList.class,"Click here to scratch");
                }
                // Dividing the gap by 60 twice with integer division makes this the same one-hour
                // test as the scratch check, for example 3599 seconds gives 0 and 3600 gives 1.
                if(prefs.getLastSpinTime()!=0 && (clockSeconds - PNEApp.getUserPrefs().getLastSpinTime()) / 60 / 60 >= 1 && ! isNotificationActive(spinNotificationId) && clockSeconds - prefs.getSpinNotiTime() >= 3600) {
                    prefs.setSpinNotiTime(clockSeconds);
                    showNotification(spinNotificationId,"You got free spin",SpinActivity.class,"Click here to play spin");
                }
           }
        };
    }

    public void stopTimer()
    {
        // The null check makes repeated calls harmless. cancel stops any further ticks, and
        // clearing the field lets a later startTimer build a fresh Timer.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendBroadcast(new Intent("com.earnmoney.makemoneyonline.RestartSensor"));
        stopTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Each start command re-reads prefs and the notification manager and then starts a timer.
        // START_STICKY asks the system to recreate the service after it is killed.
        prefs = PNEApp.getUserPrefs();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        startTimer();
        return START_STICKY;
    }
}
