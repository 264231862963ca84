/*
 * Stand-in for the Salesforce Marketing Cloud SDK, which no registry here serves: setPushToken(token)
 * only logs that a token was given; no push registration happens.
 */
package com.salesforce.marketingcloud.sfmcsdk.modules.push;

import android.util.Log;

public class PushMessageManager {

    public void setPushToken(String token) {
        Log.d("SFMCSdk", "push token set (" + (token == null ? 0 : token.length()) + " chars)");
    }
}
