/*
 * Reports a network failure of the active job ads request to the callback's
 * onNetworkErrorCallback.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobsResponse

internal class JobAdsNetworkError(private val callback: SimpleApiResponse<ActiveJobsResponse>) :
    () -> Unit
{
    override fun invoke() = callback.onNetworkErrorCallback()
}
