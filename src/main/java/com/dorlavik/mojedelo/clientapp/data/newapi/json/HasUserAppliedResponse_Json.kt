/*
 * Rebuilds a has-applied answer from an already parsed job detail rather than from JSON, copying
 * only its applied flag and setting status to 0.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs
import com.dorlavik.mojedelo.clientapp.data.webservice.has_user_applied.Data
import com.dorlavik.mojedelo.clientapp.data.webservice.has_user_applied.HasUserAppliedResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.JobDetailResponse

fun HasUserAppliedResponse.from(response: JobDetailResponse): HasUserAppliedResponse {
    val data = response.data
    NewUserPrefs.userId
    this.status = 0
    this.data = Data().also {
        it.hasApplied = data.hasApplied
    }
    // Returns the same receiver it mutated, so the call can be chained after construction.
    return this
}
