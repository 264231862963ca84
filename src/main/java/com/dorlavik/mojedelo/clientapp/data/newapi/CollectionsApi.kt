/*
 * Fetches lookup lists such as regions, skills, languages and towns from the newer backend and
 * hands them to callers as legacy Datum lists. Each public method builds a Retrofit call from the
 * lazily created service and passes it to bridgeTaxonomyResponse. That method enqueues the call
 * and, on success, parses the body's data.items array into NewDatum values, then converts each one
 * with toLegacyDatum. Results arrive asynchronously through the caller's SimpleApiResponse, so no
 * data is available when a method returns.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import android.util.Log
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.NewDatum
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.toLegacyDatum
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum

import kotlin.math.max

import okhttp3.ResponseBody

import retrofit2.Call

object CollectionsApi {
    /**
     * Built on the first request from any method below and reused afterwards, so the service is
     * not created until a lookup is actually needed.
     */
    private val apiService by lazy {
        NewApiRepository.buildService(CollectionsApiService::class.java)
    }

    fun getOccupations(
        categoryIds: List<String>,
        callback: SimpleApiResponse<List<Datum>>
    ) {
        // Each id in categoryIds becomes its own jobCategoryIds[] query parameter; an empty list
        // sends none.
        bridgeTaxonomyResponse(apiService.getOccupations(categoryIds), callback)
    }

    fun getAllRegions(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getAllRegions(), callback)
    }

    fun getAllEmploymentTypes(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getAllEmploymentTypes(), callback)
    }

    fun getAllEducationLevels(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getAllEducationLevels(), callback)
    }

    fun getAllWorkTimes(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getAllWorkTimes(), callback)
    }

    fun getAllWorkFields(callback: SimpleApiResponse<List<Datum>>) {
        // Uses the same job-categories endpoint as getAllJobCategories, so both return the same
        // list.
        bridgeTaxonomyResponse(apiService.getAllWorkFields(), callback)
    }

    fun getJobSearchStatuses(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getJobSearchStatuses(), callback)
    }

    fun getAllCareerLevels(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getAllCareerLevels(), callback)
    }

    fun getAllJobCategories(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getAllJobCategories(), callback)
    }

    fun getAllSalaries(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getAllSalaries(), callback)
    }

    fun getAllAvailabilityStatuses(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getAllAvailabilityStatuses(), callback)
    }

    fun getAllLanguages(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getAllLanguages(), callback)
    }

    fun getAllLanguageLevels(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getAllLanguageLevels(), callback)
    }

    fun getAllSkills(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getAllSkills(), callback)
    }

    fun getAllSkillLevels(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getAllSkillLevels(), callback)
    }

    fun getAllDrivingLicenseCategories(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getAllDrivingLicenseCategories(), callback)
    }

    fun getAllCountries(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getAllCountries(), callback)
    }

    fun searchTownsInCountry(
        name: String,
        countryId: String,
        page: Int,
        callback: SimpleApiResponse<List<Datum>>
    ) {
        val PAGE_SIZE = NewApiRepository.PAGE_SIZE
        // Converts the 1-based page number to a record offset of 50 per page: page 1 gives 0 and
        // page 3 gives 100, while page 0 or a negative page is clamped to 0.
        val startFrom = max((page - 1) * 50, 0)
        bridgeTaxonomyResponse(apiService.getTowns(name, countryId, startFrom, PAGE_SIZE), callback)
    }

    fun getAllInstitutions(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getAllInstitutions(), callback)
    }

    fun getAllTrainingTitles(callback: SimpleApiResponse<List<Datum>>) {
        bridgeTaxonomyResponse(apiService.getAllTrainingTitles(), callback)
    }

    private fun bridgeTaxonomyResponse(
        call: Call<ResponseBody>,
        callback: SimpleApiResponse<List<Datum>>
    ) {
        // The first lambda turns the raw body into legacy data before calling onSuccessCallback;
        // the other two forward to the caller's failure and network-error handlers unchanged, so
        // error responses are never parsed here.
        val cb = ApiCallback<ResponseBody>(
            { body -> callback.onSuccessCallback(parseTaxonomies(body).map(NewDatum::toLegacyDatum)) },
            callback::onFailureCallback,
            callback::onNetworkErrorCallback
        )

        // enqueue runs the request off the calling thread and returns at once; the result reaches
        // callback only through cb.
        call.enqueue(cb)
    }

    fun test() {
        
    }

    /**
     * Reads the whole body as a string, which consumes it, so it can be parsed only once; each
     * entry under data.items becomes one NewDatum, in response order.
     */
    fun parseTaxonomies(response: ResponseBody): List<NewDatum> {
        val json = JobAdApi.parsed(response.string()).get("data").get("items")
        return json.map(::NewDatum).toMutableList()
    }
}

private fun defaultNetworkErrorCallback() {
    Log.d("devtag", "default network error")
}
