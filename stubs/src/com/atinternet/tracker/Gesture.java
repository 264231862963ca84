/*
 * Stand-in for the ATInternet tracker SDK, which no registry here serves: a gesture tag with
 * setLevel2(int) and sendTouch(), which only logs the gesture name and level.
 */
package com.atinternet.tracker;

import android.util.Log;

public class Gesture {

    private final String trackerName;
    private final String name;
    private int level2;

    Gesture(String trackerName, String name) {
        this.trackerName = trackerName;
        this.name = name;
    }

    public Gesture setLevel2(int level2) {
        this.level2 = level2;
        return this;
    }

    public void sendTouch() {
        Log.d(Tracker.TAG, trackerName + ": touch " + name + " (level2 " + level2 + ")");
    }
}
