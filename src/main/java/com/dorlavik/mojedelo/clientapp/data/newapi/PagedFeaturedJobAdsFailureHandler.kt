/*
 * Forwards an HTTP failure's status code and error text unchanged to the featured-ads callback's
 * onFailureCallback.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SearchResponseAOT

internal class PagedFeaturedJobAdsFailureHandler(
    private val callback: SimpleApiResponse<SearchResponseAOT>
) : (Int, String) -> Unit {

    override fun invoke(code: Int, error: String) {
        callback.onFailureCallback(code, error)
    }
}
