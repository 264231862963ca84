/*
 * Forwards a failed applied-check's status code and error text to onFailureCallback, for a
 * callback of any result type.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

internal class UserAppliedFailureHandler(
    private val callback: SimpleApiResponse<*>
) : (Int, String) -> Unit {

    override fun invoke(code: Int, error: String) {
        callback.onFailureCallback(code, error)
    }
}
