/*
 * Stand-in for the Salesforce Marketing Cloud SDK, which no registry here serves: the callback
 * SFMCSdk.requestSdk hands the sdk to (the app passes a lambda).
 */
package com.salesforce.marketingcloud.sfmcsdk;

public interface SFMCSdkReadyListener {

    void ready(SFMCSdk sdk);
}
