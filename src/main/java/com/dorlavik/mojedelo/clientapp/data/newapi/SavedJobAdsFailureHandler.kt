/*
 * Hands the status code and error message of a failed saved-jobs request unchanged to
 * onFailureCallback.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs.SavedJobsResponse

internal class SavedJobAdsFailureHandler(
    private val callback: SimpleApiResponse<SavedJobsResponse>
) : (Int, String) -> Unit {

    override fun invoke(code: Int, error: String) {
        callback.onFailureCallback(code, error)
    }
}
