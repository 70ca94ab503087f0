/*
 * Working replacement for the fgchecker library (com.rvalerio.fgchecker), which no registry here
 * serves; written from DetectorService, its one caller. It finds the app in the foreground from
 * the usage statistics (the app asks for usage access) and reports it on the main thread.
 */
package com.rvalerio.fgchecker;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AppChecker {

    public interface Listener {
        /** packageName is null while the foreground app is not known. */
        void onForeground(String packageName);
    }

    private final Map<String, Listener> listeners = new HashMap<String, Listener>();
    private Listener otherListener;
    private int timeout = 1000;
    private String foreground;
    private Handler handler;
    private Runnable poll;

    /** Calls listener, instead of the other() one, when packageName is in the foreground. */
    public AppChecker when(String packageName, Listener listener) {
        listeners.put(packageName, listener);
        return this;
    }

    public AppChecker other(Listener listener) {
        otherListener = listener;
        return this;
    }

    /** Milliseconds between two checks. */
    public AppChecker timeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /** Checks every timeout milliseconds from now on. */
    public void start(Context context) {
        final UsageStatsManager usageStats =
                (UsageStatsManager) context.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
        handler = new Handler(Looper.getMainLooper());
        poll = new Runnable() {
            @Override
            public void run() {
                check(usageStats);
                handler.postDelayed(this, timeout);
            }
        };
        handler.postDelayed(poll, timeout);
    }

    /** Checks no more. */
    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(poll);
        }
    }

    /**
     * The newest move to the foreground in the last minute is the app in front; with none, the
     * last one found stays. The minute takes in events recorded after an earlier check.
     */
    private void check(UsageStatsManager usageStats) {
        // The end is exclusive: this check takes what happened up to this millisecond.
        long end = System.currentTimeMillis() + 1;
        UsageEvents events = usageStats.queryEvents(end - 60 * 1000, end);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foreground = event.getPackageName();
            }
        }
        Listener listener = listeners.get(foreground);
        if (listener == null) {
            listener = otherListener;
        }
        if (listener != null) {
            listener.onForeground(foreground);
        }
    }
}
