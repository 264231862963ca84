/*
 * Declares the Retrofit endpoints for the job seeker's own account. They cover reading the user
 * and profile, editing basic profile data, adding, changing and removing education, training,
 * language, skill, work experience, award, project and attachment entries, the driving licence,
 * the dashboard, applying to an ad and CV visibility. Each method becomes a Call whose raw
 * ResponseBody the caller parses itself, and each JSON body is a key-value map serialized by the
 * Retrofit instance's converter. Entry routes share one pattern: a POST to the collection adds an
 * entry, and the entry id is put into the path to update or delete it. @JvmSuppressWildcards keeps
 * Map<String, Any?> from reaching Retrofit as a wildcard type, which it cannot build a body
 * converter for.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Interface that declares API operations exposed to front end application
 *
 * Names of Methods represent API routes and not their functionality
 */
@JvmSuppressWildcards
interface ProfileApiService {

    /**
     * Requests take key-value maps and responses are returned as raw ResponseBody
     *
     * Use data wrapped in retrofit <Call> and use enqueue with callbacks
     */

    @Headers(
        "Content-Type:application/json"
    )
    /**
     * Each returned Call runs once, through enqueue or execute, and a repeat needs clone(). The
     * JSON Content-Type header is sent even on this GET, which has no body.
     */
    @GET("/user/me")
    fun getUserMe(): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    @GET("/user/profile")
    fun getUserProfile(): Call<ResponseBody>

    /**
     * Basic profile update: the map's entries are serialized as the fields of the JSON body.
     */
    @Headers(
        "Content-Type:application/json"
    )
    //housekeeping
    @PATCH("/jb/seeker/basic-profile")
    fun updateUserProfile(@Body request: Map<String, Any?>): Call<ResponseBody>

    /**
     * A multipart upload has no JSON Content-Type header because Retrofit writes the multipart
     * type with its boundary itself. The caller builds the MultipartBody.Part, including its form
     * field name and file name.
     */
    @Multipart
    @POST("/upload-file/picture")
    fun uploadImage(@Part part: MultipartBody.Part): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    //qualifications
    @POST("/user/seeker-education")
    fun addSeekerEducation(@Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    /**
     * Education entries are updated by a POST to the entry's path. The eduId value is URL-encoded
     * into that path.
     */
    @POST("/user/seeker-education/{eduId}")
    fun updateSeekerEducation(@Path("eduId") eduId: String, @Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    /**
     * A delete sends only the id in the path and no body.
     */
    @DELETE("/user/seeker-education/{eduId}")
    fun deleteSeekerEducation(@Path("eduId") eduId: String): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    //qualifications
    @POST("/user/seeker-training")
    fun addSeekerTraining(@Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    @PATCH("/user/seeker-training/{seekerTrainingId}")
    fun updateSeekerTraining(@Path("seekerTrainingId") id: String, @Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    @DELETE("/user/seeker-training/{seekerTrainingId}")
    fun deleteSeekerTraining(@Path("seekerTrainingId") id: String): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    //qualifications
    @POST("/user/seeker-language")
    fun addSeekerLanguage(@Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    @PATCH("/user/seeker-language/{seekerLanguageId}")
    fun updateSeekerLanguage(@Path("seekerLanguageId") langId: String, @Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    @DELETE("/user/seeker-language/{seekerLanguageId}")
    fun deleteSeekerLanguage(@Path("seekerLanguageId") langId: String): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    //qualifications
    @POST("/user/seeker-skill")
    fun addSeekerSkill(@Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    /**
     * The skill routes name their placeholder seekerTrainingId; only the match between annotation
     * and route matters, and the id goes into the seeker-skill path.
     */
    @PATCH("/user/seeker-skill/{seekerTrainingId}")
    fun updateSeekerSkill(@Path("seekerTrainingId") id: String, @Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    @DELETE("/user/seeker-skill/{seekerTrainingId}")
    fun deleteSeekerSkill(@Path("seekerTrainingId") id: String): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    //work
    @POST("/user/seeker-work-experience")
    fun addSeekerWorkExperience(@Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    @PATCH("/user/seeker-work-experience/{seekerWorkExperienceId}")
    fun updateSeekerWorkExperience(@Path("seekerWorkExperienceId") id: String, @Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    @DELETE("/user/seeker-work-experience/{seekerWorkExperienceId}")
    fun deleteSeekerWorkExperience(@Path("seekerWorkExperienceId") id: String): Call<ResponseBody>

    /**
     * Same single-part multipart form as uploadImage, sent to the job ad application attachment
     * route.
     */
    @Multipart
    @POST("/upload-file/job-ad-application-attachment")
    fun uploadJobApplicationAttachment(@Part part: MultipartBody.Part): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    /**
     * Both driving licence calls use the same path without an id; the caller picks PATCH or POST.
     */
    @PATCH("/user/seeker-driving-license")
    fun patchSeekerDrivingLicense(@Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    @POST("/user/seeker-driving-license")
    fun postSeekerDrivingLicense(@Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    //awards
    @POST("/user/seeker-award")
    fun addSeekerAward(@Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    @PATCH("/user/seeker-award/{awardId}")
    fun updateSeekerAward(@Path("awardId") id: String, @Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    @DELETE("/user/seeker-award/{awardId}")
    fun deleteSeekerAward(@Path("awardId") id: String): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    //project
    @POST("/user/seeker-project")
    fun addSeekerProject(@Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    @PATCH("/user/seeker-project/{projectId}")
    fun updateSeekerProject(@Path("projectId") id: String, @Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    @DELETE("/user/seeker-project/{projectId}")
    fun deleteSeekerProject(@Path("projectId") id: String): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    //attachment
    @POST("/user/seeker-attachment")
    fun addSeekerAttachment(@Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    @PATCH("/user/seeker-attachment/{attachmentId}")
    fun updateSeekerAttachment(@Path("attachmentId") id: String, @Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    @DELETE("/user/seeker-attachment/{attachmentId}")
    fun deleteSeekerAttachment(@Path("attachmentId") id: String): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    @GET("/jb/seeker/dashboard")
    fun getDashboard(): Call<ResponseBody>

    /**
     * Applying to a job ad: ad_id is put into the path and the map carries the application data.
     */
    @Headers(
        "Content-Type:application/json"
    )
    //apply
    @POST("/seeker-job-ad-applications/job-ad/{ad_id}")
    fun applyToJobAd(@Path("ad_id") adId: String, @Body request: Map<String, Any?>): Call<ResponseBody>

    @Headers(
        "Content-Type:application/json"
    )
    /**
     * The values in this map are the non-null Any type, so Kotlin callers cannot put null into it.
     */
    @PATCH("/jb/seeker/cv-visibility-status")
    fun updateCvVisibility(@Body request: Map<String, Any>): Call<ResponseBody>
}
