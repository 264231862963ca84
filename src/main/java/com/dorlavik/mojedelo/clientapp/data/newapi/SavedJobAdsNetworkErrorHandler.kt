/*
 * Routes a saved-jobs network error to the callback's onNetworkErrorCallback without any further
 * handling.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs.SavedJobsResponse

internal class SavedJobAdsNetworkErrorHandler(
    private val callback: SimpleApiResponse<SavedJobsResponse>
) : () -> Unit {

    override fun invoke() {
        callback.onNetworkErrorCallback()
    }

}
