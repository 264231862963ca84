/*
 * Stand-in for the Salesforce Marketing Cloud SDK, which no registry here serves: the push module
 * that sdk.mp(...) hands over, with getPushMessageManager().
 */
package com.salesforce.marketingcloud.sfmcsdk.modules.push;

import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface;

public interface PushModuleInterface extends ModuleInterface {

    PushMessageManager getPushMessageManager();
}
