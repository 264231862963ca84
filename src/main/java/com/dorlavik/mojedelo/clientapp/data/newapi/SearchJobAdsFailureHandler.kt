package com.dorlavik.mojedelo.clientapp.data.newapi

/**
 * Passes both values unchanged, in order, to the callback's failure method.
 */
internal class SearchJobAdsFailureHandler(
    val callback: SimpleApiResponse<*>
) : Function2<Int, String, Unit> {
    override fun invoke(code: Int, error: String) {
        callback.onFailureCallback(code, error)
    }
}
