/*
 * Stand-in for the Salesforce Marketing Cloud SDK, which no registry here serves: the listener the
 * app passes to sdk.mp(...), with both ready(...) methods it implements. The stand-in SFMCSdk calls
 * ready(PushModuleInterface).
 */
package com.salesforce.marketingcloud.sfmcsdk.modules.push;

import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface;

public interface PushModuleReadyListener {

    void ready(PushModuleInterface pushModuleInterface);

    void ready(ModuleInterface moduleInterface);
}
