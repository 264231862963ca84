/*
 * Handles a successful recommended-jobs body: JobAdApi.parsed reads the text, a new
 * RecomendedJobsResponse is filled via from, and onSuccessCallback receives it.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.newapi.json.from
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.RecomendedJobsResponse

import okhttp3.ResponseBody

internal class RecommendedJobAdsBodyHandler(
    private val callback: SimpleApiResponse<RecomendedJobsResponse>
) : (ResponseBody) -> Unit {

    override fun invoke(body: ResponseBody) {
        callback.onSuccessCallback(
            RecomendedJobsResponse().from(
                JobAdApi.parsed(body.string())
            )
        )
    }
}
