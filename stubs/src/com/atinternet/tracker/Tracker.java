/*
 * Stand-in for the ATInternet tracker SDK, which no registry here serves: a named tracker with
 * Screens() and Gestures(). Nothing is sent anywhere; the tags are only logged.
 */
package com.atinternet.tracker;

public class Tracker {

    static final String TAG = "ATInternet";

    private final String name;

    Tracker(String name) {
        this.name = name;
    }

    public Screens Screens() {
        return new Screens(name);
    }

    public Gestures Gestures() {
        return new Gestures(name);
    }
}
