/*
 * On failure, calls the callback with the stored job ad id and null, dropping the code and body.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

internal class JobAdDetailsInternalFailure(
    private val callback: (String, String?)-> Unit,
    private val jobAdId: String) :
    (Int, String) -> Unit
{
    override fun invoke(
        code: Int,
        body: String) =
        callback
            .invoke(
                jobAdId,
                null
            )
}
