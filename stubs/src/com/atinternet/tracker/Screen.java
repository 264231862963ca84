/*
 * Stand-in for the ATInternet tracker SDK, which no registry here serves: a screen tag whose
 * sendView() only logs the screen name.
 */
package com.atinternet.tracker;

import android.util.Log;

public class Screen {

    private final String trackerName;
    private final String name;

    Screen(String trackerName, String name) {
        this.trackerName = trackerName;
        this.name = name;
    }

    public void sendView() {
        Log.d(Tracker.TAG, trackerName + ": screen view " + name);
    }
}
