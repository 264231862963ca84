/*
 * Signals a recommended-jobs network error by invoking the callback's onNetworkErrorCallback, and
 * does nothing else.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.RecomendedJobsResponse

internal class RecommendedJobAdsNetworkErrorHandler(
    private val callback: SimpleApiResponse<RecomendedJobsResponse>
) : () -> Unit {

    override fun invoke() {
        callback.onNetworkErrorCallback()
    }

}
