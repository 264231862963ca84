/*
 * Stand-in for the ATInternet tracker SDK, which no registry here serves: tracker.Screens().add(name)
 * creates a Screen tag.
 */
package com.atinternet.tracker;

public class Screens {

    private final String trackerName;

    Screens(String trackerName) {
        this.trackerName = trackerName;
    }

    public Screen add(String name) {
        return new Screen(trackerName, name);
    }
}
