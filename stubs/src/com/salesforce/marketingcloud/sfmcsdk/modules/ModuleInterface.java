/*
 * Stand-in for the Salesforce Marketing Cloud SDK, which no registry here serves: the general
 * module type passed to PushModuleReadyListener.ready(ModuleInterface).
 */
package com.salesforce.marketingcloud.sfmcsdk.modules;

public interface ModuleInterface {
}
