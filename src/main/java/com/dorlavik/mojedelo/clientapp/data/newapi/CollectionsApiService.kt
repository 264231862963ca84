/*
 * Declares the Retrofit endpoints behind CollectionsApi; each method returns an unexecuted Call
 * whose raw ResponseBody is parsed by the caller rather than by a converter. Every request carries
 * a Content-Type: application/json header, and most paths start with a slash, which Retrofit
 * resolves from the host root rather than under the base URL's path.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface CollectionsApiService {

    /**
     * This path has no leading slash, so Retrofit appends it to the base URL's path instead of
     * resolving it from the host root, unlike the others here.
     */
    @Headers("Content-Type:application/json")
    @GET("small-index/regions")
    fun getAllRegions(): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/taxonomy/employment-type")
    fun getAllEmploymentTypes(): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/taxonomy/education-levels")
    fun getAllEducationLevels(): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/taxonomy/work-times")
    fun getAllWorkTimes(): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/taxonomy/career-levels")
    fun getAllCareerLevels(): Call<ResponseBody>

    /**
     * Same path as getAllJobCategories; both methods fetch the job-category list.
     */
    @Headers("Content-Type:application/json")
    @GET("/taxonomy/job-categories")
    fun getAllWorkFields(): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/taxonomy/job-search-statuses")
    fun getJobSearchStatuses(): Call<ResponseBody>

    /**
     * Retrofit repeats the parameter for each list element, so [3, 7] sends
     * jobCategoryIds[]=3&jobCategoryIds[]=7.
     */
    @Headers("Content-Type:application/json")
    @GET("/small-index/occupations")
    fun getOccupations(@Query("jobCategoryIds[]") categoryIds: List<String>): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/taxonomy/salaries")
    fun getAllSalaries(): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/taxonomy/availabilities")
    fun getAllAvailabilityStatuses(): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/taxonomy/languages")
    fun getAllLanguages(): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/taxonomy/language-levels")
    fun getAllLanguageLevels(): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/small-index/skills")
    fun getAllSkills(): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/taxonomy/skill-levels")
    fun getAllSkillLevels(): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/taxonomy/driving-license-categories")
    fun getAllDrivingLicenseCategories(): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/taxonomy/countries")
    fun getAllCountries(): Call<ResponseBody>

    /**
     * startFrom and pageSize carry the offset and count computed in searchTownsInCountry; all four
     * values are sent as query parameters exactly as given.
     */
    @Headers("Content-Type:application/json")
    @GET("/small-index/towns")
    fun getTowns(
        @Query("name") query: String,
        @Query("countryId") countryId: String,
        @Query("startFrom") startFrom: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/small-index/education-institutions")
    fun getAllInstitutions(): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/small-index/training-titles")
    fun getAllTrainingTitles(): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/taxonomy/job-categories")
    fun getAllJobCategories(): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @GET("/taxonomy/job-ad-posting-dates")
    fun getJobAdPostingDates(): Call<ResponseBody>
}
