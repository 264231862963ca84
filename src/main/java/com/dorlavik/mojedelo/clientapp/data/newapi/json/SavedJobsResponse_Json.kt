/*
 * Builds a saved jobs response in place, with page 1 and the repository page size, and returns it.
 * Each item's ad is read from its jobAd sub-object.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs.Data
import com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs.SavedJobsResponse

@Deprecated("TODO")
fun SavedJobsResponse.from(json: JsonService.Json): SavedJobsResponse {
    // Saved items wrap the ad, so each item's jobAd object is parsed rather than the item itself.
    val adResponse = AdResponse(json) { UniversalJobAd(it["jobAd"]).toSavedJob() }
    val data = json["data"]

    this.status = 0
    this.data = Data().also {
        it.currentPage = 1
        // The total is read straight from data.total rather than taken from adResponse.
        it.totalItems = data["total"].asIntValue
        it.pageSize = NewApiRepository.PAGE_SIZE

        it.list = adResponse.data.list
    }
    return this
}
