/*
 * Declares the Retrofit endpoints for top companies, job ads filtered by company, company details,
 * company autosuggest and company search. Every method returns a raw ResponseBody call, so
 * CompanyApi parses the JSON itself. Paged endpoints take a startFrom item offset and a pageSize,
 * not a page number.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface CompanyApiService {

    @GET("/companies/top-companies")
    @Headers("Content-Type:application/json")
    fun getTopCompanies(
        @Query("isRandom") isRandom: Boolean,
        @Query("startFrom") startFrom: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ResponseBody>

    /**
     * Retrofit sends a List query value as a repeated companyIds parameter, one for each element.
     */
    @GET("/job-ads-search")
    @Headers("Content-Type:application/json")
    fun getAdsByCompany(
        @Query("companyIds") companyIds: List<String>,
        @Query("startFrom") startFrom: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ResponseBody>

    /**
     * Retrofit URL-encodes companyId before putting it into the path segment.
     */
    @GET("/company/{companyId}")
    @Headers("Content-Type:application/json")
    fun getCompanyDetails(
        @Path("companyId") companyId: String
    ): Call<ResponseBody>

    /**
     * Takes only the search term, with no offset or page size.
     */
    @GET("/public/companies-search-autosuggest")
    @Headers("Content-Type:application/json")
    fun autocompleteCompanies(
        @Query("searchTerm") searchTerm: String
    ): Call<ResponseBody>

    @GET("/public/companies-search")
    @Headers("Content-Type:application/json")
    fun searchCompanies(
        @Query("searchTerm") searchTerm: String,
        @Query("startFrom") startFrom: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ResponseBody>

}
