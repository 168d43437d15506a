/*
 * Plain stand-in for Google Analytics (Google's analytics service is not rebuilt here): it keeps the
 * activity starts and stops it is told of, and makes Trackers that keep the hits they are sent. It
 * sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    /** "start:" or "stop:" and the activity's class name, in the order they were reported. */
    public final List<String> reports = new ArrayList<String>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Ignores the tracking id, which Google's Tracker sends hits under.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
        reports.add("start:" + activity.getClass().getName());
    }

    public void reportActivityStop(Activity activity) {
        reports.add("stop:" + activity.getClass().getName());
    }
}
