package com.dorlavik.mojedelo.clientapp.data.newapi

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * In Retrofit, a path starting with "/" resolves from the host root and drops any path in the base
 * URL. A path without it resolves relative to that base URL. Each list query repeats its name once
 * per element, e.g. jobCategoryIds[]=1&jobCategoryIds[]=2. An empty list adds nothing.
 */
interface JobAdApiService {

    /**
     * Search for Job Ads ...
     */
    @GET("job-ads")
    @Headers("Content-Type:application/json")
    fun getJobAds(
        @Query("pageSize") pageSize: Int = NewApiRepository.PAGE_SIZE,
        @Query("startFrom") startFrom: Int = 0
    ): Call<ResponseBody>

    /**
     * Search for Job Ads ...
     */
    @GET("/job-ads-search")
    @Headers("Content-Type:application/json")
    fun searchJobs(
        @Query("pageSize") pageSize: Int,
        @Query("startFrom") startFrom: Int,
        @Query("keyword") searchParam: String?,
        @Query("jobCategoryIds[]") workFieldIds: List<String>?,
        @Query("regionIds[]") regionIds: List<String>?,
        @Query("educationLevelIds[]") educationLevelIds: List<String>?,
        @Query("employmentTypeIds[]") employmentTypeIds: List<String>?,
        @Query("workTimeIds[]") workTimeIds: List<String>?,
        @Query("jobAdTypes") jobAdTypes: List<String>?
    ): Call<ResponseBody>

    /**
     * Get JobAd with SeekerRelation
     */
    @GET("/job-ads/{jobAdId}/seeker-relations")
    @Headers("Content-Type:application/json")
    fun getCombinedJobAdDetails(
        @Path("jobAdId") jobAdId: String
    ): Call<ResponseBody>

    /**
     * Get JobAd details by id
     */
    @GET("/job-ads/{jobAdId}")
    @Headers("Content-Type:application/json")
    fun getJobAdDetails(
        @Path("jobAdId") jobAdId: String
    ): Call<ResponseBody>

    /**
     * No leading slash, so this path resolves relative to the base URL. The defaults request
     * pageSize NewApiRepository.PAGE_SIZE from startFrom 0.
     */
    @GET("featured-job-ads-search")
    @Headers("Content-Type:application/json")
    fun getFeaturedJobAds(
        @Query("pageSize") pageSize: Int = NewApiRepository.PAGE_SIZE,
        @Query("startFrom") startFrom: Int = 0
    ): Call<ResponseBody>

    /**
     * The id travels only in the path; this call has no body parameter.
     */
    @POST("/seeker/saved-job-ads/{jobAdId}")
    @Headers("Content-Type:application/json")
    fun saveJobAd(
        @Path("jobAdId") jobAdId: String
    ): Call<ResponseBody>

    /**
     * Paged like the other list calls, defaulting to pageSize NewApiRepository.PAGE_SIZE from
     * startFrom 0.
     */
    @GET("/seeker/saved-job-ads")
    @Headers("Content-Type:application/json")
    fun getSavedJobAds(
        @Query("pageSize") pageSize: Int = NewApiRepository.PAGE_SIZE,
        @Query("startFrom") startFrom: Int = 0
    ): Call<ResponseBody>

    /**
     * Same path as saveJobAd; only the HTTP method separates saving from removing.
     */
    @DELETE("/seeker/saved-job-ads/{jobAdId}")
    @Headers("Content-Type:application/json")
    fun deleteSavedJobAd(
        @Path("jobAdId") jobAdId: String
    ): Call<ResponseBody>

    /**
     * Paged like the other list calls, defaulting to pageSize NewApiRepository.PAGE_SIZE from
     * startFrom 0.
     */
    @GET("/seeker-job-ad-applications")
    @Headers("Content-Type:application/json")
    fun getAppliedJobAds(
        @Query("pageSize") pageSize: Int = NewApiRepository.PAGE_SIZE,
        @Query("startFrom") startFrom: Int = 0
    ): Call<ResponseBody>

}
