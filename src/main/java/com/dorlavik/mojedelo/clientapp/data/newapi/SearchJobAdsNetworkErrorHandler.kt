package com.dorlavik.mojedelo.clientapp.data.newapi

internal class SearchJobAdsNetworkErrorHandler(
    val callback: SimpleApiResponse<*>
) : Function0<Unit> {
    /**
     * Takes no arguments and only fires the callback's network-error method.
     */
    override fun invoke() {
        callback.onNetworkErrorCallback()
    }
}
