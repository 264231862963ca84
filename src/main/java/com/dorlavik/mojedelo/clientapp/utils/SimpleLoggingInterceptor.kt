package com.dorlavik.mojedelo.clientapp.utils

import android.util.Log

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class SimpleLoggingInterceptor(val tag: String = "dev_http") : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val response: Response = chain.proceed(request)
        // bytes() reads the whole body into memory and consumes it.
        val responseBytes = response.body?.bytes()
        val responseString = responseBytes?.let { String(it) }

        // The full url and the entire response body are logged for every call.
        Log.d(tag, "call: ${request.url}, response:$responseString")

        // the body can only be read once, so it is rebuilt from the raw bytes
        return response.newBuilder()
            .body(
                responseBytes?.toResponseBody(
                    response.body?.contentType()
                )
            )
            .build()
    }
}
