// Stand-in for Google Analytics' Tracker: the analytics service is not rebuilt here, so send()
// writes each hit's fields to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String appName;
    private boolean anonymizeIp;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAnonymizeIp(boolean anonymizeIp) {
        this.anonymizeIp = anonymizeIp;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", trackingId + " app=" + appName + " anonymizeIp=" + anonymizeIp
            + " screen=" + screenName + " " + hit);
    }
}
