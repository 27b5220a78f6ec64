package com.mirinix.dailyearnrewards;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared steps of the Robolectric tests: the stub server, and letting the network and main looper settle. */
final class TestSupport {
    private TestSupport() {
    }

    static StubServer server() {
        return StubServer.start();
    }

    /** Idles the main looper until done holds (10 s at most), so Retrofit and AsyncTask answers arrive. */
    static boolean settle(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
