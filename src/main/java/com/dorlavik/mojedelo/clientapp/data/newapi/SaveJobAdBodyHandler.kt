/*
 * Reports success with a null result, and the response body's content is never read.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import okhttp3.ResponseBody

internal class SaveJobAdBodyHandler(
    private val callback: SimpleApiResponse<Void?>
) : (ResponseBody) -> Unit {

    override fun invoke(body: ResponseBody) {
        callback.onSuccessCallback(null)
    }

}
