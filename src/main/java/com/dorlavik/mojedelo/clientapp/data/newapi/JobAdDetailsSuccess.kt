/*
 * Reads the whole response body as a string and delivers it to onSuccessCallback without parsing
 * it.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import okhttp3.ResponseBody

internal class JobAdDetailsSuccess(private val callback: SimpleApiResponse<String>) :
    (ResponseBody) -> Unit
{
    override fun invoke(body: ResponseBody) =
        callback.onSuccessCallback(body.string())
}
