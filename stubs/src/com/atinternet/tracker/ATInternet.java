/*
 * Stand-in for the ATInternet tracker SDK, which no registry here serves: only the calls the app
 * makes (ATInternet.getInstance().getTracker(name)). Analytics is not rebuilt; the tracker only
 * logs what it is given.
 */
package com.atinternet.tracker;

public class ATInternet {

    private static final ATInternet instance = new ATInternet();

    private ATInternet() {
    }

    public static ATInternet getInstance() {
        return instance;
    }

    public Tracker getTracker(String name) {
        return new Tracker(name);
    }
}
