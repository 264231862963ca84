/*
 * Declares the Retrofit calls for job alerts, their taxonomy lookups and user consent. Each method
 * returns an unexecuted Call that the caller must execute or enqueue, then parse the raw
 * ResponseBody itself.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Keeps Kotlin from emitting wildcard generics such as Map<String, ? extends Object> for the map
 * body parameters that Retrofit inspects.
 */
@JvmSuppressWildcards
interface EReminderApiService {
    /**
     * The leading slash makes Retrofit resolve each path from the host root, ignoring any path in
     * the base URL.
     */
    @GET("/job-alerts")
    @Headers("Content-Type:application/json")
    fun getJobAlerts(): Call<ResponseBody>

    @GET("/taxonomy/job-search-agent-type")
    @Headers("Content-Type:application/json")
    fun getJobAgentTypes(): Call<ResponseBody>

    @GET("/taxonomy/job-agent-frequency")
    @Headers("Content-Type:application/json")
    fun getJobAgentFrequencies(): Call<ResponseBody>

    @POST("/job-alerts")
    @Headers("Content-Type:application/json")
    fun createJobAlert(@Body request: Map<String, Any?>): Call<ResponseBody>

    @PUT("/job-alerts/{alert_id}")
    @Headers("Content-Type:application/json")
    fun updateJobAlert(@Path("alert_id") alertId: String, @Body request: Map<String, Any?>): Call<ResponseBody>

    @DELETE("/job-alerts/{alert_id}")
    @Headers("Content-Type:application/json")
    fun deleteJobAlert(@Path("alert_id") alertId: String): Call<ResponseBody>

    @PATCH("/consent/user-consents")
    @Headers("Content-Type:application/json")
    fun updateConsent(@Body request: Map<String, Any>): Call<ResponseBody>
}
