package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.Data
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.RecomendedJobsResponse

// Placeholder: always returns an empty first page.
@Deprecated("TODO")
fun RecomendedJobsResponse.from(json: JsonService.Json): RecomendedJobsResponse {
    // The json argument is never read. A total of 0 matches the empty list.
    this.status = 0
    this.data = Data().also {
        it.currentPage = 1

        it.totalItems = 0
        it.pageSize = NewApiRepository.PAGE_SIZE
        it.list = listOf()
    }
    return this
}
