/*
 * Passes the HTTP status code and error message of a failed recommended-jobs request straight to
 * onFailureCallback.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.RecomendedJobsResponse

internal class RecommendedJobAdsFailureHandler(
    private val callback: SimpleApiResponse<RecomendedJobsResponse>
) : (Int, String) -> Unit {

    override fun invoke(code: Int, error: String) {
        callback.onFailureCallback(code, error)
    }
}
