/*
 * Builds a recommended jobs response by parsing the JSON into universal job ads with AdResponse.
 * Each ad is then converted to the older recommended ad type. The page is fixed at 1 and the size
 * at the repository constant.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.Data
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.Employer
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.RecomendedJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.RecomendedJobsResponse

@Deprecated("TODO")
fun RecomendedJobsResponse.from(json: JsonService.Json): RecomendedJobsResponse {
    // Each item of data.items becomes a recommended job ad; the total is the response's.
    val adResponse = AdResponse(json) { UniversalJobAd(it).toRecomendedJobAd() }

    this.status = 0
    this.data = Data().also {
        it.currentPage = 1

        it.totalItems = adResponse.data.totalItems
        it.pageSize = NewApiRepository.PAGE_SIZE
        it.list = adResponse.data.list
    }
    return this
}

/**
 * Copies the listing fields one by one into a new RecomendedJobAd. The employer is a fresh object
 * holding only the name and logo, so other employer data from the universal ad is dropped.
 */
private fun UniversalJobAd.toRecomendedJobAd() = RecomendedJobAd().also {
	it.id = id
	it.title = title
	it.desc = desc
	it.img = img
	it.location = location
	it.pubFromDate = pubFromDate
	it.pubToDate = pubToDate
	it.employer = Employer().also {
		it.name = employer.name
		it.logo = employer.logo
	}
	it.type = type
	it.dispType = dispType
	// The student flag goes through its setter rather than a property assignment.
	it.setIsStudent(isStudent)
}
