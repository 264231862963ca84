/*
 * Passes an HTTP failure code and body unchanged to the receiver's onFailureCallback.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

internal class JobAdDetailResponseFailure(private val receiver: SimpleApiResponse<*>) :
    (Int, String) -> Unit
{
    override fun invoke(code: Int, body: String) =
        receiver.onFailureCallback(code, body)
}
