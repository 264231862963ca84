/*
 * Adapts a Retrofit callback to three lambdas: a successful response with a body goes to
 * onSuccessCallback, an HTTP error goes to onFailureCallback with its status code, and a transport
 * failure or a successful but empty body goes to onNetworkErrorCallback.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class ApiCallback<RESPONSE_BODY>(
    val onSuccessCallback: (RESPONSE_BODY) -> Unit,
    val onFailureCallback: (code: Int, error: String) -> Unit,
    val onNetworkErrorCallback: () -> Unit
): Callback<RESPONSE_BODY> {
    override fun onResponse(call: Call<RESPONSE_BODY>, response: Response<RESPONSE_BODY>) {
        if (response.isSuccessful) {
            response.body()?.let { data ->
                onSuccessCallback(data)
            } ?: onNetworkErrorCallback()
        } else {
            // error body can be read only once
            val errorBody = response.errorBody()?.string()
            // Prefers error.message from the JSON body; for example {"error":{"message":"Bad
            // token"}} gives "Bad token", otherwise the raw body, then the HTTP status message, is
            // passed on.
            var error = errorBody?.let { with(ProfileApi) { it.parsed() } }?.get("error")?.get("message")
                ?.asString


            Log.d("jdoe", "error response=$errorBody")
            onFailureCallback(
                response.code(),
                error ?: errorBody ?: response.message()
            )
        }
    }

    override fun onFailure(call: Call<RESPONSE_BODY>, response: Throwable) {
        onNetworkErrorCallback()
    }
}
