/*
 * A success callback that ignores the body and only writes a fixed debug log line.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import android.util.Log

import okhttp3.ResponseBody

internal object JobAdDetailsLogger : (ResponseBody) -> Unit {
    override fun invoke(body: ResponseBody) {
        Log.d("zorko", "got job ad details!")
    }
}
