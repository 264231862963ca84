/*
 * Callback base with separate hooks for success, HTTP failure and network error.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

abstract class SimpleApiResponse<TYPE> {

    abstract fun onSuccessCallback(response: TYPE)
    abstract fun onFailureCallback(code: Int, error: String)
    abstract fun onNetworkErrorCallback()
}
