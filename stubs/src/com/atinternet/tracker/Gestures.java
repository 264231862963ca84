/*
 * Stand-in for the ATInternet tracker SDK, which no registry here serves: tracker.Gestures().add(name)
 * creates a Gesture tag.
 */
package com.atinternet.tracker;

public class Gestures {

    private final String trackerName;

    Gestures(String trackerName) {
        this.trackerName = trackerName;
    }

    public Gesture add(String name) {
        return new Gesture(trackerName, name);
    }
}
