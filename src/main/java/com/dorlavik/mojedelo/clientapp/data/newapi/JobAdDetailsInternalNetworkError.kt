/*
 * On a network error, calls the callback with the stored job ad id and a null body.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

internal class JobAdDetailsInternalNetworkError(
    private val callback: (String, String?) -> Unit,
    private val jobAdId: String) :
    () -> Unit
{
    override fun invoke() =
        callback
            .invoke(
                jobAdId,
                null
            )
}
