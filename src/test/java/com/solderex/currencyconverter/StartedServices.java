package com.solderex.currencyconverter;

import android.app.IntentService;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Method;

/** Test helper: runs the intent services that the app asked to start, as the system would. */
public final class StartedServices {

    private StartedServices() {
    }

    /** Runs each pending service start on this thread; returns how many ran. */
    public static int run() throws Exception {
        int count = 0;
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends IntentService> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
            IntentService service = Robolectric.buildService(type, intent).create().get();
            Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
            count++;
        }
        return count;
    }

    /**
     * Ends the refresh timer that an earlier test's MainActivity left running (it is static and
     * would start refreshes in this test).
     */
    public static void stopEarlierTimer() {
        if (MainActivity.basicTimerThread != null) {
            MainActivity.basicTimerThread.interrupt();
        }
    }
}
