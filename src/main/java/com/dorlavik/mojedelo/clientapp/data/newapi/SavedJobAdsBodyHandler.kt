/*
 * Converts a saved-jobs body to a SavedJobsResponse. The text goes through JobAdApi.parsed, then
 * SavedJobsResponse().from, and the result reaches onSuccessCallback.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.newapi.json.from
import com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs.SavedJobsResponse

import okhttp3.ResponseBody

internal class SavedJobAdsBodyHandler(
    private val callback: SimpleApiResponse<SavedJobsResponse>
) : (ResponseBody) -> Unit {

    override fun invoke(body: ResponseBody) {
        callback.onSuccessCallback(
            SavedJobsResponse().from(
                JobAdApi.parsed(body.string())
            )
        )
    }
}
