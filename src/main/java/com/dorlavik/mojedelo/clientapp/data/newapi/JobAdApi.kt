/*
 * Wraps the job ad endpoints of apiService, which comes from ApiServiceObject built with
 * JobAdApiService. Each public method picks a request, enqueues it, and adapts the ApiCallback
 * success, failure (code, error) and network error handlers to the caller's SimpleApiResponse or
 * lambda. For mapped responses, the success body is read once as a string, passed through parsed,
 * and filled into a new model with from. Paged calls turn a 1-based page number into a limit and
 * offset from NewApiRepository.PAGE_SIZE. Detail lookups use the combined endpoint only while
 * NewUserPrefs.userId is set.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.newapi.json.from
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.JobAdType
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalJobAd
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs
import com.dorlavik.mojedelo.clientapp.data.webservice.has_user_applied.HasUserAppliedResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.JobDetailResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobsResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs.AppliedJobsResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.RecomendedJobsResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs.SavedJobsResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.SearchResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SearchResponseAOT

object JobAdApi : ApiServiceObject<JobAdApiService>(JobAdApiService::class.java){

    /**
     * The response body is ignored, so success always reports null, while the failure and network
     * error handlers are forwarded by method reference.
     */
    fun saveJobAd(jobAdId: String, callback: SimpleApiResponse<Void?>) {
        apiService.saveJobAd(jobAdId).enqueue(
            ApiCallback(
                { callback.onSuccessCallback(null) },
                callback::onFailureCallback,
                callback::onNetworkErrorCallback
            )
        )
    }

    /**
     * Same callback wiring as saveJobAd, with null reported on success.
     */
    fun deleteSavedJobAd(jobAdId: String, callback: SimpleApiResponse<Void?>) {
        apiService.deleteSavedJobAd(jobAdId).enqueue(
            ApiCallback(
                { callback.onSuccessCallback(null) },
                callback::onFailureCallback,
                callback::onNetworkErrorCallback
            )
        )
    }

    fun getSavedJobAds(page: Int, callback: SimpleApiResponse<SavedJobsResponse>) {
        val pageSize = NewApiRepository.PAGE_SIZE
        // The offset counts skipped items: page 3 gives 2 * PAGE_SIZE, while page 1, page 0 and
        // negative pages all clamp to offset 0.
        apiService.getSavedJobAds(pageSize, (kotlin.math.max((page - 1), 0)) * pageSize).enqueue(
            ApiCallback(
                { body -> callback.onSuccessCallback(SavedJobsResponse().from(parsed(body.string()))) },
                { code, error -> callback.onFailureCallback(code, error) },
                { callback.onNetworkErrorCallback() }
            )
        )
    }

    fun getAppliedJobAds(page: Int, callback: SimpleApiResponse<AppliedJobsResponse>) {
        val pageSize = NewApiRepository.PAGE_SIZE
        // Uses the same page-to-offset rule as getSavedJobAds.
        apiService.getAppliedJobAds(pageSize, (kotlin.math.max((page - 1), 0)) * pageSize).enqueue(
            ApiCallback(
                { bodyString ->

                    val mapped = AppliedJobsResponse().from(parsed(bodyString.string()))
                    // Parsing runs inside the success handler, so an exception thrown by parsed or
                    // from escapes there instead of reaching onFailureCallback.
                    callback.onSuccessCallback(mapped)
                },
                callback::onFailureCallback,
                { callback.onNetworkErrorCallback() }
            )
        )
    }

    fun getRecommendedJobAds(callback: SimpleApiResponse<RecomendedJobsResponse>) {
        // Calls the overload of getFeaturedJobAds with no arguments, so the result is not paged,
        // unlike getPagedFeaturedJobAds.
        apiService.getFeaturedJobAds().enqueue(
            ApiCallback(
                { body -> callback.onSuccessCallback(RecomendedJobsResponse().from(parsed(body.string()))) },
                { code, error -> callback.onFailureCallback(code, error) },
                { callback.onNetworkErrorCallback() }
            )
        )
    }

    /**
     * A logged-in user gets the combined details request and an anonymous user gets the plain one.
     * UserAppliedBodyHandler turns either body into the HasUserAppliedResponse.
     */
    fun getUserAppliedForJobAd(jobAdId: String, callback: SimpleApiResponse<HasUserAppliedResponse>) {
        (if (NewUserPrefs.userId != null) apiService.getCombinedJobAdDetails(jobAdId) else apiService.getJobAdDetails(jobAdId)).enqueue(
            ApiCallback(
                UserAppliedBodyHandler(callback),
                { code, error -> callback.onFailureCallback(code, error) },
                { callback.onNetworkErrorCallback() }
            )
        )
    }

    /**
     * Uses the same userId-based choice of endpoint as getUserAppliedForJobAd, but maps the body
     * to JobDetailResponse.
     */
    fun getJobAdDetailResponse(jobAdId: String, callback: SimpleApiResponse<JobDetailResponse>) {
        (if (NewUserPrefs.userId != null) apiService.getCombinedJobAdDetails(jobAdId) else apiService.getJobAdDetails(jobAdId)).enqueue(
            ApiCallback(
                { body -> callback.onSuccessCallback(JobDetailResponse().from(parsed(body.string()))) },
                { code, error -> callback.onFailureCallback(code, error) },
                { callback.onNetworkErrorCallback() }
            )
        )
    }

    /**
     * Always uses the plain details endpoint, whatever the login state, and hands back the
     * unparsed body string.
     */
    fun getJobAdDetails(jobAdId: String, callback: SimpleApiResponse<String>) {
        apiService.getJobAdDetails(jobAdId).enqueue(
            ApiCallback(
                { body -> callback.onSuccessCallback(body.string()) },
                { code, error -> callback.onFailureCallback(code, error) },
                { callback.onNetworkErrorCallback() }
            )
        )
    }

    // The handlers do not use the callback.
    private fun getJobAdDetails(jobAdId: String,
                                callback: (String, UniversalJobAd) -> Unit) {
        apiService.getJobAdDetails(jobAdId).enqueue(
            ApiCallback(
                { },
                { _, _ -> },
                { }
            )
        )
    }


    /**
     * The callback gets (jobAdId, body) on success and (jobAdId, null) on failure or network
     * error. jobAdId is passed back so a caller can tell which request answered.
     */
    fun getJobAdDetailsInternal(
        jobAdId: String,
        callback: (jobId: String, response: String?) -> Unit
    ) {
        // Each handler keeps jobAdId, so the lambda gets it back on success, on failure and on
        // network error.
        apiService.getJobAdDetails(jobAdId).enqueue(
            ApiCallback(
                JobAdDetailsInternalSuccess(callback, jobAdId),
                JobAdDetailsInternalFailure(callback, jobAdId),
                JobAdDetailsInternalNetworkError(callback, jobAdId)
            )
        )
    }

    fun getFeaturedJobAds(callback: SimpleApiResponse<SearchResponseAOT>) {
        // Always requests the first page, so the offset is 0.
        getPagedFeaturedJobAds(1, callback)
    }
    private fun getPagedFeaturedJobAds(page: Int, callback: SimpleApiResponse<SearchResponseAOT>) {
        val pageSize = NewApiRepository.PAGE_SIZE
        // Page 2 gives an offset of PAGE_SIZE, and pages below 1 give 0.
        val offset: Int = (kotlin.math.max((page - 1), 0)) * pageSize
        apiService.getFeaturedJobAds(pageSize, offset).enqueue(
            ApiCallback(
                PagedFeaturedJobAdsBodyHandler(callback),
                { code, error -> callback.onFailureCallback(code, error) },
                { callback.onNetworkErrorCallback() }
            )
        )
    }

    /**
     * This reads from the job ads list, with the same paging as searchJobs, and maps the result
     * to ActiveJobsResponse.
     */
    fun getJobAds(page: Int, callback: SimpleApiResponse<ActiveJobsResponse>) {
        val pageSize = NewApiRepository.PAGE_SIZE
        val offset: Int = (kotlin.math.max((page - 1), 0)) * pageSize
        // JobAdsSuccess maps the body to ActiveJobsResponse. Failure and network error are
        // forwarded unchanged.
        apiService.getJobAds(pageSize, offset).enqueue(
            ApiCallback(
                JobAdsSuccess(callback),
                { code, error -> callback.onFailureCallback(code, error) },
                { callback.onNetworkErrorCallback() }
            )
        )
    }

    fun searchJobs(params: SearchParams, callback: SimpleApiResponse<SearchResponse>) {
        // Each filter string becomes a list of trimmed ids, so "3, 7" gives ["3", "7"] and null
        // gives an empty list.
        val wiflIds = params.cmSepWiflId.expandCommaSeparated()
        val regionIds = params.cmSepRegionId.expandCommaSeparated()
        val eduLvls = params.cmSepEduLvls.expandCommaSeparated()
        val emplyrTypes = params.cmSepEmplyrTypes.expandCommaSeparated()
        val workTimeIds = params.cmSepWorkTimeIds.expandCommaSeparated()
        // Only an explicit true adds the Student type filter. Both false and null send no type.
        val type = if (params.isStudent == true) JobAdType.Student else null
        val pageSize = NewApiRepository.PAGE_SIZE
        // Uses the same clamped page-to-offset rule as the other paged calls, based on
        // params.pageNumber.
        val offset: Int = (kotlin.math.max((params.pageNumber - 1), 0)) * pageSize
        // nullIfEmpty sends null instead of an empty list for every filter the caller left out,
        // and the type list holds at most the one Student raw value.
        apiService.searchJobs(
            pageSize,
            offset,
            params.searchTerm,
            wiflIds.nullIfEmpty(),
            regionIds.nullIfEmpty(),
            eduLvls.nullIfEmpty(),
            emplyrTypes.nullIfEmpty(),
            workTimeIds.nullIfEmpty(),
            type?.let {listOf(it.rawValue)}
        ).enqueue(
            ApiCallback(
                SearchJobAdsBodyHandler(callback),
                SearchJobAdsFailureHandler(callback),
                SearchJobAdsNetworkErrorHandler(callback)
            )
        )
    }
    /**
     * The filter fields hold comma-separated id lists, which searchJobs splits. pageNumber is
     * 1-based.
     */
    data class SearchParams(
        val searchTerm: String?,
        val pageNumber: Int,
        val cmSepWiflId: String?,
        val cmSepRegionId: String?,
        val cmSepEduLvls: String?,
        val cmSepEmplyrTypes: String?,
        val cmSepWorkTimeIds: String?,
        val isStudent: Boolean?
    )

    /**
     * Passes every argument through by position, so the parameter order has to match the
     * SearchParams constructor.
     */
    fun createSearchParams(
        searchTerm: String?,
        pageNumber: Int,
        cmSepWiflId: String?,
        cmSepRegionId: String?,
        cmSepEduLvls: String?,
        cmSepEmplyrTypes: String?,
        cmSepWorkTimeIds: String?,
        isStudent: Boolean?
    ) : SearchParams{

        return SearchParams(
            searchTerm,
            pageNumber,
            cmSepWiflId,
            cmSepRegionId,
            cmSepEduLvls,
            cmSepEmplyrTypes,
            cmSepWorkTimeIds,
            isStudent
        )
    }


    /**
     * Returns the same list instance when it has elements.
     */
    private fun <ELEM> List<ELEM>.nullIfEmpty(): List<ELEM>? {
        return if (this.isEmpty()) null else this
    }

    /**
     * An empty string still yields a one-element list holding "", and "a,,b" yields ["a", "",
     * "b"]. Empty entries are kept, so such lists are not turned into null by nullIfEmpty.
     */
    private fun String?.expandCommaSeparated(): List<String>{
        return this?.split(',')?.map { it.trim() } ?: emptyList()
    }

    fun test(){
    }
}
