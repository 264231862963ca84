/*
 * On success, calls the callback with the stored job ad id and the whole body as a string, where
 * the failure classes pass null.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import okhttp3.ResponseBody

internal class JobAdDetailsInternalSuccess(
    private val callback: (String, String?) -> Unit,
    private val jobAdId: String) :
    (ResponseBody) -> Unit
{
    override fun invoke(
        body: ResponseBody) =
        callback
            .invoke(
                jobAdId,
                body.string()
            )
}
