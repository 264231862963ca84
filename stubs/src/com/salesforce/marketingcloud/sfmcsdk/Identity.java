/*
 * Stand-in for the Salesforce Marketing Cloud SDK, which no registry here serves: sdk.getIdentity()
 * with setProfileId(id), which only logs the id.
 */
package com.salesforce.marketingcloud.sfmcsdk;

import android.util.Log;

public class Identity {

    Identity() {
    }

    public void setProfileId(String profileId) {
        Log.d(SFMCSdk.TAG, "profile id " + profileId);
    }
}
