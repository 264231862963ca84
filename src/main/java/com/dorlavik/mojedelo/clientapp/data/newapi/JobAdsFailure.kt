/*
 * Relays the status code and error text of a failed active job ads request unchanged to the
 * callback's onFailureCallback.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobsResponse

internal class JobAdsFailure(private val callback: SimpleApiResponse<ActiveJobsResponse>) :
    (Int, String) -> Unit
{
    override fun invoke(code: Int, error: String) =
        callback.onFailureCallback(code, error)
}
