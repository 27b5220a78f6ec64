/*
 * Gives the Robolectric tests one way to start the stub server, reset the ledger database, and
 * pump the main looper while background network work completes.
 */
package com.mirinix.dailyearnrewards;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mirinix.dailyearnrewards.utils.DatabaseHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared steps of the Robolectric tests: the stub server, and letting the network and main looper settle. */
final class TestSupport {
    private TestSupport() {
    }

    static StubServer server() {
        return StubServer.start();
    }

    /** Starts each test on an empty ledger: DatabaseHelper is a static singleton that outlives a test's app. */
    static void freshLedger() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the singleton before deleting credits.db makes the next getInstance build a new
        // helper on a new file.
        instance.set(null, null);
        RuntimeEnvironment.getApplication().deleteDatabase("credits.db");
    }

    /** Idles the main looper until done holds (10 s at most), so Retrofit and AsyncTask answers arrive. */
    static boolean settle(Callable<Boolean> done) throws Exception {
        // 500 rounds of idle plus a 20 ms sleep come to about 10 s; it returns false on timeout,
        // so callers wrap it in assertTrue.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    static void settle() throws Exception {
        // A fixed 25 rounds, about half a second, for steps with no condition to wait on.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
