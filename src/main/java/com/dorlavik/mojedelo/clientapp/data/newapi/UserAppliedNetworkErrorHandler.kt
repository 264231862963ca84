/*
 * Tells a callback of any result type that the network failed.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

internal class UserAppliedNetworkErrorHandler(
    private val callback: SimpleApiResponse<*>
) : () -> Unit {

    override fun invoke() {
        callback.onNetworkErrorCallback()
    }
}
