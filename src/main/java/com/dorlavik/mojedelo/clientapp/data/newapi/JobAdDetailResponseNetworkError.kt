/*
 * Turns a no-argument call into the receiver's onNetworkErrorCallback, with nothing else.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

internal class JobAdDetailResponseNetworkError(private val receiver: SimpleApiResponse<*>) :
    () -> Unit
{
    override fun invoke() =
        receiver.onNetworkErrorCallback()
}
