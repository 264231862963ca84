package com.dorlavik.mojedelo.clientapp.data.newapi

import android.util.Log

/**
 * Logs a debug line and does nothing else.
 */
private fun defaultNetworkErrorCallback() {
    Log.d("devtag", "default network error")
}
