/*
 * Builds the applied-jobs model from a paged response, mapping each entry through AdResponse and
 * then filling paging fields on this instance.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository
import com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs.AppliedJob
import com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs.AppliedJobsResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs.Data
import com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs.Employer
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalEmployer

@Suppress("DEPRECATION")
@Deprecated("TODO")
fun AppliedJobsResponse.from(json: JsonService.Json) : AppliedJobsResponse {

    // Each entry holds a nested jobAd with the id, title and company. The application date comes
    // from the entry itself, and the company's name and logo go through UniversalEmployer.
    val adResponse = AdResponse(json) {
        AppliedJob().apply {
            val json = it.get("jobAd")
            jobAdId = json.get("id").asString
            jobName = json.get("title").asString
            dateApplied = it.get("dateCreated").asString
            val universalEmployer = UniversalEmployer(json.get("company"))
            employer = Employer().apply {
                name = universalEmployer.name
                logo = universalEmployer.logo
            }
        }
    }
    // Shadows the parameter with the data node, so totalItems comes from data.total and any
    // top-level total is not used.
    val json = json.get("data")

    status = 0
    data = Data().apply {
        currentPage = 1
        totalItems = json.get("total").asIntValue
        pageSize = NewApiRepository.PAGE_SIZE
        appliedJobList = adResponse.data.list
    }

    return this
}
