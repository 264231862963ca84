/*
 * Stand-in for the Salesforce Marketing Cloud SDK, which no registry here serves: only the calls
 * the app makes after login (requestSdk, mp, getIdentity). Marketing services are not rebuilt;
 * requestSdk hands this one instance straight to the listener, mp hands it the push module, and
 * the values passed on are only logged.
 */
package com.salesforce.marketingcloud.sfmcsdk;

import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushMessageManager;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener;

public class SFMCSdk {

    static final String TAG = "SFMCSdk";

    private static final SFMCSdk instance = new SFMCSdk();

    private final PushMessageManager pushMessageManager = new PushMessageManager();
    private final PushModuleInterface pushModule = () -> pushMessageManager;
    private final Identity identity = new Identity();

    private SFMCSdk() {
    }

    public static void requestSdk(SFMCSdkReadyListener listener) {
        listener.ready(instance);
    }

    public void mp(PushModuleReadyListener listener) {
        listener.ready(pushModule);
    }

    public Identity getIdentity() {
        return identity;
    }
}
