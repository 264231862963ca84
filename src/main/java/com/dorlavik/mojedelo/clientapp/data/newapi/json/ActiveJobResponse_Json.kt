/*
 * Copies a parsed AdResponse of active job ads into the ActiveJobsResponse model and returns the
 * same instance.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobsResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.Data

fun ActiveJobsResponse.from(adResponse: AdResponse<ActiveJobAd>) : ActiveJobsResponse {
    this.status = adResponse.status
    this.data = Data().apply {
        // The page is fixed at 1, and the page size comes from PAGE_SIZE.
        currentPage = 1
        pageSize = NewApiRepository.PAGE_SIZE
        list = adResponse.data.list
        totalItems = adResponse.data.totalItems
    }
    return this
}
