/*
 * Reports a network error to the featured-ads callback by calling its onNetworkErrorCallback with
 * no arguments.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SearchResponseAOT

internal class PagedFeaturedJobAdsNetworkErrorHandler(
    private val callback: SimpleApiResponse<SearchResponseAOT>
) : () -> Unit {

    override fun invoke() {
        callback.onNetworkErrorCallback()
    }
}
