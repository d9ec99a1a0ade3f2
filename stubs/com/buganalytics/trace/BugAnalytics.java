// Stand-in for the BugAnalytics crash reporter, which can't be had here: setup does nothing.
package com.buganalytics.trace;

import android.app.Activity;

public class BugAnalytics {

    public static void setup(Activity activity, String appId) {
    }
}
