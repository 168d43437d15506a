/* Plain stand-in for Google Analytics' Tracker: it keeps the hits it is sent, with the screen name. */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private String screenName;
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<String, String>(hit);
        kept.put("&cd", screenName);
        hits.add(kept);
    }
}
