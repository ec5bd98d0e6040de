/*
 * Sends screen-view and event hits through the application's shared analytics Tracker and prints,
 * rather than rethrows, any failure. Both public methods fetch the tracker through getTracker,
 * which reconfigures it on each call, then set the screen name before sending.
 */
package com.fenvania.braingames.util;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvania.braingames.MyApplication;

public class Analytics {
    private static Tracker getTracker(Activity instance) {
        // Throws ClassCastException if the activity's application is not MyApplication; the catch
        // blocks in the public methods absorb it.
        MyApplication application = (MyApplication) instance.getApplication();
        Tracker tracker = application.getTracker();
        tracker.setAppName("Memory Games");
        tracker.setAnonymizeIp(true);
        return tracker;
    }

    public static void sendScreenView(Activity instance, String title) {
        try {
            Tracker tracker = getTracker(instance);
            // The screen name stays set on the shared tracker and goes with later hits until it is
            // replaced.
            tracker.setScreenName(title);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEvent(Activity instance, String title, String category, String action) {
        try {
            Tracker tracker = getTracker(instance);
            tracker.setScreenName(title);
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
