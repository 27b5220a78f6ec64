/*
 * Application singleton that keeps app-wide state behind static accessors: the API service,
 * PreferenceStore, the display, a server-time clock and a cached credit total. Several
 * configuration values come from native methods in the loaded library and are parsed with Gson.
 * The server clock is set from a millisecond value and then counted up by a timer, and the date
 * helpers compare days in MM/dd/yyyy form. The credit total is summed from the SQLCipher
 * transactions table in a background task and raised whenever saveTransaction inserts a row.
 */
package com.mirinix.dailyearnrewards;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirinix.dailyearnrewards.api.ApiClient;
import com.mirinix.dailyearnrewards.api.ApiService;
import com.mirinix.dailyearnrewards.models.PayoutInfo;
import com.mirinix.dailyearnrewards.utils.DatabaseHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class PNEApp extends Application {
    private static PNEApp instance;
    private static ApiService apiService;
    private static PreferenceStore userPrefs;
    private native String BU();
    private native String SALT();
    private native String ZN();
    private native String SP1();
    private native String SP2();
    private native String RANDOMS();
    /**
     * Parsed into a 12-entry integer list by getWheelCredits.
     */
    private String wheelCredits = "[25,30,4,50,20,9,40,11,20,5,35,45]";
    static {
        // Runs when the class loads, so the native methods can be called from the first instance
        // onward.
        System.loadLibrary("native-lib");
    }

    private static Display display;

    private static int revealCount;

    private static Random random;

    public static int getRevealCount() {
        return revealCount;
    }

    public static void setRevealCount(int revealCount) {
        PNEApp.revealCount = revealCount;
    }

    /**
     * Returns the first non-loopback address of the requested family, scanning interfaces in
     * order. Any failure, or no match, returns "".
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // Example: "fe80::1%wlan0" becomes "FE80::1".
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Held in seconds and guarded by the PNEApp.class lock, which setServerTime, getServerTime and
     * the clock task share.
     */
    private static Long serverTime=0L;

    public static synchronized void setServerTime(Long time)
    {
        // Converts milliseconds to seconds, so 1500 becomes 1. Every call restarts the clock
        // timer, which adds one second per tick.
        serverTime = time/1000;
        // Requires onCreate to have set the instance.
        getInstance().startServerClock();
    }

    public static ApiService getApiService()
    {
        return apiService;
    }


    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    public static String formatDate(Long time)
    {
        // Takes seconds. The pattern is applied in the default time zone.
        return dateFormat.format(new Date(time*1000));
    }

    public static Long parseDate(Long time) throws ParseException {
        // Returns the start of that day in seconds. Example: an instant at noon gives midnight of
        // the same day.
        return dateFormat.parse(formatDate(time)).getTime()/1000;
    }

    public static boolean isNewDay(Long time)
    {
        // Example: a stored time earlier the same day gives equal strings and false, an earlier
        // day gives true, and a stored time after the server time gives false.
        return PNEApp.getServerTime()>=time && !formatDate(PNEApp.getServerTime()).equals(formatDate(time));
    }


    public static synchronized Long getServerTime()
    {
        return serverTime;
    }
    public static String getBaseUrl()
    {
        return getInstance().BU();
    }

    public static String getNonce()
    {
        return getInstance().ZN();
    }

    public static List<PayoutInfo> getDollarPayoutOptions()
    {
        Gson gson = new Gson();
        // The native string is parsed as a JSON array of PayoutInfo.
        return gson.fromJson(getInstance().SP1(),new TypeToken<List<PayoutInfo>>() {}.getType());
    }

    public static List<PayoutInfo> getRupeePayoutOptions()
    {
        Gson gson = new Gson();
        return gson.fromJson(getInstance().SP2(),new TypeToken<List<PayoutInfo>>() {}.getType());
    }

    public static List<Integer> getWheelCredits()
    {
        Gson gson = new Gson();
        return gson.fromJson(getInstance().wheelCredits,new TypeToken<List<Integer>>() {}.getType());
    }

    public List<Integer> getRandomList()
    {
        Gson gson = new Gson();
        return gson.fromJson(RANDOMS(),new TypeToken<List<Integer>>() {}.getType());
    }

    public int getRandomValue()
    {
        // Picks index 0 to 3 of the list parsed from RANDOMS, so that list needs at least four
        // entries.
        return getInstance().getRandomList().get(random.nextInt(4));
    }

    public static PreferenceStore getUserPrefs()
    {
        return userPrefs;
    }

    /**
     * Cached sum of credits. It is 0 until CreditsLoadTask finishes and rises with each
     * saveTransaction.
     */
    private long totalCredits =0;

    public static long getTotalCredits()
    {
        return getInstance().totalCredits;
    }

    private Timer timer;

    public static Display getAppDisplay() {
        return display;
    }

    public static PNEApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        random = new Random();

        FontLoader.setDefaultFont(this, "SERIF", "font.otf");
        com.facebook.ads.AudienceNetworkAds.initialize(this);
        com.facebook.ads.AudienceNetworkAds.isInAdsProcess(this);

        apiService = ApiClient.getRetrofit().create(ApiService.class);
        userPrefs = new PreferenceStore(this);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        // SQLCipher's native libraries must be loaded before any database is opened.
        SQLiteDatabase.loadLibs(this);

    }

    public interface CreditsListener
    {
        void onCreditsChanged(int credits);
    }

    private void startServerClock() {
        // Cancelling the previous timer leaves a single task adding one second per tick.
        if (timer != null) timer.cancel();
        timer = new Timer();

        timer.schedule(new TimerTask() {
            public void run() {
                synchronized (PNEApp.class) {
                    // Uses the same lock as the static synchronized time methods.
                    serverTime++;
                }
            }
        }, 1000,1000);
    }


    public static class CreditsLoadTask extends AsyncTask<Void, Void, Integer> {
        private CreditsListener listener;

        public CreditsLoadTask(CreditsListener listener)
        {
            this.listener = listener;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Opens the database with the key returned by the native SALT method.
            SQLiteDatabase db = DatabaseHelper.getInstance(PNEApp.getInstance()).getReadableDatabase(PNEApp.getInstance().SALT());
            String selectQuery = "SELECT * FROM 'transactions';";

            Cursor cursor = db.rawQuery(selectQuery, null);

            int credits=0;

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // credit is stored as text and parsed here, so a non-numeric value throws.
                    credits += Integer.parseInt(cursor.getString(cursor.getColumnIndex("credit")));
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();

            return credits;
        }

        @Override
        protected void onPostExecute(Integer credits) {
            super.onPostExecute(credits);
            // Runs on the main thread, updating the cache before notifying the listener.
            getInstance().totalCredits = credits;
            if(listener!=null)
            this.listener.onCreditsChanged(credits);
        }


    }

    public void saveTransaction(String comment, int credits)
    {
        SQLiteDatabase db = DatabaseHelper.getInstance(PNEApp.this).getWritableDatabase(SALT());

        ContentValues values = new ContentValues();
        values.put("comment", comment);
        // All values are stored as strings, and created_date is in milliseconds.
        values.put("credit", String.valueOf(credits));
        values.put("created_date", String.valueOf(new Date().getTime()));

        db.insert("transactions", null, values);
        db.close();
        // Keeps the cached total in step with the inserted row without summing the table again.
        totalCredits = totalCredits + credits;
    }
}
