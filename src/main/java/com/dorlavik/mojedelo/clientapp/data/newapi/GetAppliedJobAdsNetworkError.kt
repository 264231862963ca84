/*
 * Adapts a no-argument call so that it reports a network error to the wrapped SimpleApiResponse
 * for applied job ads.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs.AppliedJobsResponse

internal class GetAppliedJobAdsNetworkError(private val callback: SimpleApiResponse<AppliedJobsResponse>) :
    () -> Unit
{
    override fun invoke() = callback.onNetworkErrorCallback()

}
