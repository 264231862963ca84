/*
 * Derives whether the user has applied from a successful body. JobAdApi.parsed reads the text into
 * a JobDetailResponse, which HasUserAppliedResponse().from converts before onSuccessCallback
 * receives it.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.newapi.json.from
import com.dorlavik.mojedelo.clientapp.data.webservice.has_user_applied.HasUserAppliedResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.JobDetailResponse

import okhttp3.ResponseBody

internal class UserAppliedBodyHandler(
    private val callback: SimpleApiResponse<HasUserAppliedResponse>
) : (ResponseBody) -> Unit {

    override fun invoke(body: ResponseBody) {
        callback
            .run {
                JobDetailResponse().from(
                     JobAdApi.parsed(body.string())
                )
            }
            .run {
                // Here this is the JobDetailResponse built in the previous step, not the callback.
                HasUserAppliedResponse().from(
                    this)
            }
            .run(callback::onSuccessCallback)
    }
}
