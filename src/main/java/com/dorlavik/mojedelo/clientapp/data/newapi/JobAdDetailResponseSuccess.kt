/*
 * Handles a successful job ad detail response by reading the body as a string, parsing it with
 * JobAdApi.parsed and filling a new JobDetailResponse for onSuccessCallback.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.newapi.json.from
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.JobDetailResponse

import okhttp3.ResponseBody

internal class JobAdDetailResponseSuccess(private val callback: SimpleApiResponse<JobDetailResponse>) :
    (ResponseBody) -> Unit
{
    // OkHttp's string() consumes the body, so it can be read only once here.
    override fun invoke(body: ResponseBody) =
        callback.onSuccessCallback(
            JobDetailResponse().from(
                JobAdApi.parsed(body.string())
            )
        )
}
