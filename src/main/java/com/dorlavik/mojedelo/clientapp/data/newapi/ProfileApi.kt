/*
 * ProfileApi is a singleton that turns job-seeker profile work into ProfileApiService requests and
 * reports every outcome through SimpleApiResponse callbacks. It keeps three pieces of state
 * between calls. originalCVResponse is the CV snapshot that getUserCv stores and that editUserCv
 * diffs against. profileMap holds the profile's data object, filled by getUserProfile and by each
 * successful postProfile, and every profile-field update builds its body from it.
 * tokenToSubmitPayloadMap holds the job application that fakeSubmitJobApplication stores and
 * realSubmitJobApplication later uploads and sends. So getUserCv must run before editUserCv, and
 * getUserProfile before the field updates, for the request bodies to reflect the server's data.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.newapi.json.from
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.BaseProfileBodyHandler
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.attachmentsDiff
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.awardsDiff
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.additionalEducationDiff
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.convertToApiMap
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.drivingLicensesDiff
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.educationDiff
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.formerEmploymentDiff
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.languageDiff
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.projectsDiff
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.skillsDiff
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.Fetcher
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.JobApplicationUploader
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.mapFrom
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.toMutableMap
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum
import com.dorlavik.mojedelo.clientapp.data.webservice.dashboard.DashboardResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.ProfileDetailsResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.confirm_application.ConfirmJobApplicationResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.payload.SubmittJobApplicationPayload
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.response.Attachment
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.response.Data
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.response.SubmittJobApplicationResponse
import java.io.File
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import retrofit2.Call

@Suppress("EXPERIMENTAL_API_USAGE")
object ProfileApi : ApiServiceObject<ProfileApiService>(ProfileApiService::class.java) {
    /**
     * Snapshot of the CV as last loaded by getUserCv, and the base that editUserCv diffs the
     * edited copy against. It stays null until a load succeeds.
     */
    private var originalCVResponse: GetCVResponse? = null

    /**
     * Sends true as "public" and false as "private" under cvVisibilityStatus. The reply body is
     * ignored, so success is reported with null.
     */
    fun updateVisibility(newValue: Boolean, simpleApiResponse: SimpleApiResponse<Void?>) {
        apiService.updateCvVisibility(mapOf("cvVisibilityStatus" to visibilityString(newValue))).enqueue(
            ApiCallback<ResponseBody>(
                onSuccessCallback = { simpleApiResponse.onSuccessCallback(null) },
                onFailureCallback = { code, string -> simpleApiResponse.onFailureCallback(code, string) },
                onNetworkErrorCallback = { simpleApiResponse.onNetworkErrorCallback() }
            ))
    }

    private fun visibilityString(t: Boolean) = if (t) "public" else "private"
    /**
     * Runs two requests in sequence. It uploads the image as multipart, reads data.id from the
     * reply, then posts the profile with that id as the new photo.
     */
    fun uploadProfileImage(file: File, simpleApiResponse: SimpleApiResponse<Void?>) {
        apiService.uploadImage(createMultipartFromFile(file)).enqueue(ApiCallback<ResponseBody>(
            onSuccessCallback = { res ->
                val nJson = ProfileApi.parsed(res.string())
                val nId = nJson["data"]["id"].asString
                if (nId != null) {
                    // The caller's callback is passed on, so it fires only when the profile post
                    // ends, not when the upload ends.
                    updateProfileImageId(nId, simpleApiResponse)
                } else {
                    // A reply with no id is reported as a failure with status code 0 and no
                    // profile post is made.
                    simpleApiResponse.onFailureCallback(0, "Image upload failure")
                }
            },
            onFailureCallback = { code, string -> simpleApiResponse.onFailureCallback(code, string) },
            onNetworkErrorCallback = { simpleApiResponse.onNetworkErrorCallback() }
        ))
    }

    /**
     * Wraps the file as form field "file", keeping its name and using media type
     * multipart/form-data.
     */
    private fun createMultipartFromFile(file: File): MultipartBody.Part {
        return MultipartBody.Part.createFormData(
            "file", file.getName(), file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        )
    }


    /**
     * Maps a token to a pending application. It is cleared before each insert, so it holds at most
     * one payload.
     */
    private val tokenToSubmitPayloadMap = mutableMapOf<String, SubmittJobApplicationPayload>()
    /**
     * No request is made here. It stores the payload under a fresh token and at once returns a
     * locally built response with status 0, nextStep "confirm", the token, and the payload's ad
     * id, cover letter, CV text and attachment names. The caller confirms by passing that token to
     * realSubmitJobApplication.
     */
    fun fakeSubmitJobApplication(payload:  SubmittJobApplicationPayload, callback: SimpleApiResponse<SubmittJobApplicationResponse>) {
        val token = Date().toString()

        // Clearing first means only the latest payload can be confirmed. A token from an earlier
        // call then misses in realSubmitJobApplication and gets code 999.
        tokenToSubmitPayloadMap.clear()
        tokenToSubmitPayloadMap[token] = payload

        val fakeResponse = SubmittJobApplicationResponse()
        fakeResponse.status = 0

        val data = Data()
        data.jobAdId = payload.jobAdId
        data.tokenId = token
        data.coverLetter = payload.coverLetter
        data.setCVText(payload.cvText)
        // Only the file name and content type are copied to the response. The file handles stay in
        // the stored payload for the later upload.
        data.attachments = payload.attachments.map { originalAttachment ->
            Attachment().also { fakeAttachment ->
                fakeAttachment.srcFileName = originalAttachment.srcFileName
                fakeAttachment.contentType = originalAttachment.contentType
            }
        }
        data.nextStep = "confirm"

        fakeResponse.data = data

        callback.onSuccessCallback(fakeResponse)
    }

    /**
     * Looks up the stored payload by token and uploads its attachment files with
     * JobApplicationUploader. It then posts the application to applyToJobAd, referencing the
     * uploaded file ids, and maps the reply into ConfirmJobApplicationResponse.
     */
    fun realSubmitJobApplication(token: String, callback: SimpleApiResponse<ConfirmJobApplicationResponse>) {
        val payload = tokenToSubmitPayloadMap[token] ?: run {
            // An unknown token is reported as code 999 with an empty message, and nothing is
            // uploaded.
            callback.onFailureCallback(999, "")
            return
        }
        // Attachments whose newApiExtension.file is null are dropped, so they are neither uploaded
        // nor referenced in the application.
        val attachments = payload.attachments.mapNotNull { it.newApiExtension.file }.map { createMultipartFromFile(it) }

        JobApplicationUploader(attachments, apiService, { result ->
            if (result.isSuccessful) {
                // An empty or null CV text sets useExistingCv to true. For example, cvText ""
                // sends resume "" with useExistingCv true.
                val useCv = payload.cvText.isNullOrEmpty()

                // Each upload reply, in the form's order, is parsed for its data.id and
                // data.originalName, and every file is referenced with type "cv".
                val savedAttachments = result.map.toSortedMap().map {
                    val pParsed = ProfileApi.parsed(it.value)
                    mutableMapOf<String, Any?>(
                        "type" to "cv",
                        "uploadFileId" to pParsed["data"]["id"].asString ,
                        "description" to pParsed["data"]["originalName"].asString
                    )
                }

                // citizenshipId is always sent as an explicit null.
                val map = mutableMapOf<String, Any?>(
                    "resume" to payload.cvText,
                    "coverLetter" to payload.coverLetter,
                    "attachments" to savedAttachments,
                    "citizenshipId" to null,
                    "useExistingCv" to useCv
                )

                apiService.applyToJobAd(payload.jobAdId, map)
                    .enqueue(ApiCallback<ResponseBody>(
                    onSuccessCallback = { res ->
                        val nJson = ProfileApi.parsed(res.string())
                        callback.onSuccessCallback(ConfirmJobApplicationResponse().from(nJson))
                    },
                        onFailureCallback = { code, string -> callback.onFailureCallback(code, string) },
                        onNetworkErrorCallback = { callback.onNetworkErrorCallback() }
                    ))

            } else {
                // Any upload that does not succeed stops here with code 999 "upload failure", and
                // the application itself is never posted.
                callback.onFailureCallback(999, "upload failure")
            }
        }).fetch()
    }

    /**
     * The data object of the last profile reply. It starts empty and is replaced after
     * getUserProfile and each successful postProfile, and the update methods below build their
     * request bodies from it.
     */
    private var profileMap: MutableMap<String, Any> = mutableMapOf()

    /**
     * Reads the body once and builds two separate GetCVResponse objects from it: one goes to the
     * caller to edit, the other is kept as the diff base. The snapshot is stored after the
     * caller's callback returns, so an editUserCv made synchronously inside that callback still
     * diffs against the previous snapshot, or against null.
     */
    fun getUserCv(simpleApiResponse: SimpleApiResponse<GetCVResponse>) {
        apiService.getUserProfile().enqueue(ApiCallback<ResponseBody>(
            onSuccessCallback = {
                val body = it.string()
                val newCV = GetCVResponse().from(ProfileApi.parsed(body))
                simpleApiResponse.onSuccessCallback(newCV)
                originalCVResponse = GetCVResponse().from(ProfileApi.parsed(body))
            },
            onFailureCallback = { code, string ->
                simpleApiResponse.onFailureCallback(code, string)
            },
            onNetworkErrorCallback = {
                simpleApiResponse.onNetworkErrorCallback()
            }
        ))
    }

    /**
     * Diffs the edited CV against originalCVResponse section by section and builds one request per
     * change: an add per added item, a delete by id per removed item, and an update by id per
     * changed item. Items without an id get no delete or update. All requests are then enqueued
     * together with no ordering between them. With no snapshot loaded, no diff is made, so the
     * method reports success without contacting the server.
     */
    fun editUserCv(dataContainer: GetCVResponse, simpleApiResponse: SimpleApiResponse<EditCvResponse>) {
        val calls: MutableList<Call<ResponseBody>> = mutableListOf()
        // Reads apiService once, so every call built below comes from the same service instance.
        val ApiService = apiService
        originalCVResponse?.let { original ->
            original.educationDiff(dataContainer)?.apply {
                added.forEach {
                    calls += ApiService.addSeekerEducation(it.convertToApiMap())
                }
                removed.forEach {
                    it.id?.let { id ->
                        calls += ApiService.deleteSeekerEducation(id)
                    }
                }
                // The body is converted even when the id is null, but then no call is added.
                updated.forEach {
                    val body = it.convertToApiMap()
                    it.id?.let { id ->
                        calls += ApiService.updateSeekerEducation(id, body)
                    }
                }
            }
        }
        originalCVResponse?.let { original ->
            original.languageDiff(dataContainer)?.apply {
                added.forEach {
                    calls += ApiService.addSeekerLanguage(it.convertToApiMap())
                }
                removed.forEach {
                    it.id?.let { id ->
                        calls += ApiService.deleteSeekerLanguage(id)
                    }
                }
                updated.forEach {
                    val body = it.convertToApiMap()
                    it.id?.let { id ->
                        calls += ApiService.updateSeekerLanguage(id, body)
                    }
                }
            }
        }
        originalCVResponse?.let { original ->
            original.formerEmploymentDiff(dataContainer)?.apply {
                added.forEach {
                    calls += ApiService.addSeekerWorkExperience(it.convertToApiMap())
                }
                removed.forEach {
                    it.id?.let { id ->
                        calls += ApiService.deleteSeekerWorkExperience(id)
                    }
                }
                updated.forEach {
                    it.id?.let { id ->
                        calls += ApiService.updateSeekerWorkExperience(id, it.convertToApiMap())
                    }
                }
            }
        }
        originalCVResponse?.let { original ->
            original.drivingLicensesDiff(dataContainer)?.apply {
                val ownVehicle = dataContainer.data.hasPersonalVehicle
                // Driving licenses are sent as one whole list rather than per item. Any change,
                // of the licenses or of the ownVehicle flag, resends all current category ids
                // together with the flag.
                if(added.isNotEmpty() || removed.isNotEmpty() || updated.isNotEmpty() || ownVehicle != original.data?.hasPersonalVehicle) {
                    // Sends the ids of all current licenses, not just the added ones. Removing
                    // every license sends an empty list.
                    val updatedCategories = dataContainer.data.drivingLicenses.map { it.id }
                    val updateDataMap: MutableMap<String, Any?> = mutableMapOf(
                        "drivingLicenseCategoryIds" to updatedCategories,
                        "ownVehicle" to ownVehicle
                    )
                    // POST when the snapshot had no licenses, PATCH otherwise. For example,
                    // snapshot [] and new [B] posts ids [B's id], while snapshot [B] and new []
                    // patches with [].
                    if(original.data?.drivingLicenses.isNullOrEmpty()) {
                        calls += ApiService.postSeekerDrivingLicense(updateDataMap)
                    }else {
                        calls += ApiService.patchSeekerDrivingLicense(updateDataMap)
                    }
                }
            }
        }
        originalCVResponse?.let { original ->
            original.additionalEducationDiff(dataContainer)?.apply {
                added.forEach {
                    calls += ApiService.addSeekerTraining(it.convertToApiMap())
                }
                removed.forEach {
                    it.id?.let { id ->
                        calls += ApiService.deleteSeekerTraining(id)
                    }
                }
                updated.forEach {
                    it.id?.let { id ->
                        calls += ApiService.updateSeekerTraining(id, it.convertToApiMap())
                    }
                }
            }
        }
        originalCVResponse?.let { original ->
            original.skillsDiff(dataContainer)?.apply {
                added.forEach {
                    calls += ApiService.addSeekerSkill(it.convertToApiMap())
                }
                removed.forEach {
                    it.id?.let { id ->
                        calls += ApiService.deleteSeekerSkill(id)
                    }
                }
                updated.forEach {
                    val body = it.convertToApiMap()
                    it.id?.let { id -> calls += ApiService.updateSeekerSkill(id, body) }
                }
            }
        }
        originalCVResponse?.let { original ->
            original.projectsDiff(dataContainer)?.apply {
                added.forEach {
                    calls += ApiService.addSeekerProject(it.convertToApiMap())
                }
                removed.forEach {
                    it.id?.let { id ->
                        calls += ApiService.deleteSeekerProject(id)
                    }
                }
                updated.forEach {
                    val body = it.convertToApiMap()
                    it.id?.let { id ->
                        calls += ApiService.updateSeekerProject(id, body)
                    }
                }
            }
        }
        originalCVResponse?.let { original ->
            original.awardsDiff(dataContainer)?.apply{
                added.forEach {
                    calls += ApiService.addSeekerAward(it.convertToApiMap())
                }
                removed.forEach {
                    it.id?.let { id ->
                        calls += ApiService.deleteSeekerAward(id)
                    }
                }
                updated.forEach {
                    val body = it.convertToApiMap()
                    it.id?.let { id -> calls += ApiService.updateSeekerAward(id, body) }
                }
            }
        }
        originalCVResponse?.let { original ->
            original.attachmentsDiff(dataContainer)?.apply{
                added.forEach {
                    calls += ApiService.addSeekerAttachment(it.convertToApiMap())
                }
                removed.forEach {
                    it.id?.let { id ->
                        calls += ApiService.deleteSeekerAttachment(id)
                    }
                }
                updated.forEach {
                    val body = it.convertToApiMap()
                    it.id?.let { id -> calls += ApiService.updateSeekerAttachment(id, body) }
                }
            }
        }

        // Joins the parallel calls into one result. The counter starts at calls.size and each
        // success takes one off; the caller gets success only when it reaches 0 with no failure
        // seen. For example, with three calls where one fails, the caller sees one failure and
        // never a success. Each failing call forwards its own failure, so two failures reach the
        // caller twice.
        val manufacturedCallback = object : SimpleApiResponse<ResponseBody>() {
            val totalCount = AtomicInteger(calls.size)
            var didFail = false

            override fun onSuccessCallback(data: ResponseBody) {
                totalCount.addAndGet(-1);
                // With three calls the counter goes 3, 2, 1, 0, and only the third success reports
                // status 0 to the caller.
                if (totalCount.get() <= 0 && !didFail) {
                    simpleApiResponse.onSuccessCallback(EditCvResponse().apply { status = 0 })
                }
            }

            override fun onFailureCallback(statusCode: Int, message: String) {
                didFail = true
                simpleApiResponse.onFailureCallback(statusCode, message)
            }

            override fun onNetworkErrorCallback() {
                didFail = true
                simpleApiResponse.onNetworkErrorCallback()
            }
        }

        // With no changes, success with status 0 is reported at once and no request is sent.
        if (calls.isEmpty()) {
            simpleApiResponse.onSuccessCallback(EditCvResponse().apply { status = 0 })
        } else {
            calls.forEach {
                it.enqueue(ApiCallback<ResponseBody>(
                    onSuccessCallback = { data ->
                        manufacturedCallback.onSuccessCallback(data)
                    },
                    onFailureCallback = { code, data ->
                        manufacturedCallback.onFailureCallback(code, data)
                    },
                    onNetworkErrorCallback = {
                        manufacturedCallback.onNetworkErrorCallback()
                    }
                ))
            }
        }
    }

    /**
     * Fetcher subclass that gathers the raw body strings of three requests (user me, profile,
     * dashboard) into one Result for getUserProfile.
     */
    class ProfileFetcher(
            apiService: ProfileApiService,
            callback: (Result) -> Unit
        ) : Fetcher<ProfileApiService, ProfileFetcher.Result>(apiService, callback) {

        /**
         * A fresh Result has every body null and isSuccessful false.
         */
        override fun createNewResult() = Result()

        class Result(
            override var isSuccessful: Boolean = false,
            var meResponse: String? = null,
            var profileResponse: String? = null,
            var dashboardResponse: String? = null
        ) : Fetcher.FetcherResult

        /**
         * Starts all three requests. Each handler writes its body string into its own Result field
         * through updateResult, so they never overwrite one another.
         */
        override fun doFetch() {
            apiService.getUserMe().execute { res ->
                updateResult { result -> result.meResponse = res.string() }
            }
            apiService.getUserProfile().execute { res ->
                updateResult { result -> result.profileResponse = res.string() }
            }
            apiService.getDashboard().execute { res ->
                updateResult { result -> result.dashboardResponse = res.string()}
            }
        }
    }

    /**
     * Here we get all user profile related data
     */
    fun getUserProfile(simpleApiResponse: SimpleApiResponse<ProfileDetailsResponse>? = null) {
        // On success, it rebuilds profileMap from the profile body and saves all three raw JSON
        // strings through NewUserPrefs. The caller then gets the profile as reloaded from those
        // prefs rather than parsed here.
        val fetcher = ProfileFetcher(
            apiService
        ) { result ->
            if (result.isSuccessful) {
                profileMap = ProfileApi.profileMapFromResponse(result.profileResponse ?: "")
                ProfileApi.parsed("")
                NewUserPrefs.saveProfileJsons(
                    result.profileResponse ?: "",
                    result.meResponse ?: "",
                    result.dashboardResponse ?: ""
                )
                // Loading after saving hands the caller exactly what was just stored.
                val profileDetails = NewUserPrefs.loadSavedProfile()
                simpleApiResponse?.onSuccessCallback(profileDetails)
            } else {
                // Any unsuccessful fetch is reported as a network error, with no status code or
                // message.
                simpleApiResponse?.onNetworkErrorCallback()
            }
        }
        fetcher.fetch()
    }


    /**
     * Parses the dashboard reply into DashboardResponse. The callback is optional; without one,
     * the reply is parsed and dropped.
     */
    fun getUserDashboard(response: SimpleApiResponse<DashboardResponse>? = null) {
        apiService.getDashboard().enqueue(ApiCallback<ResponseBody>(
            onSuccessCallback = { data ->
                val json = ProfileApi.parsed(data.string())
                val dResponse = DashboardResponse().from(json)
                response?.onSuccessCallback(dResponse)
            },
            onFailureCallback = { code, data ->
                response?.onFailureCallback(code, data)
            },
            onNetworkErrorCallback = {
                response?.onNetworkErrorCallback()
            }
        ))
    }

    /**
     * Reads job category ids from the cached profileMap, so the result reflects the last fetched
     * or posted profile and not the server's current state.
     */
    fun getSavedWorkfieldIds(): List<String>? {
        return BaseProfileBodyHandler.getJobCategoryIds(profileMap)
    }

    /**
     * Parses the whole reply and keeps only its data object, falling back to a new empty map so
     * profileMap is never null.
     */
    private fun profileMapFromResponse(json: String): MutableMap<String, Any> {
        val jsonObj = JsonService.toMutableMap(json)
        return jsonObj.mapFrom("data") ?: mutableMapOf<String, Any>()
    }

    /**
     * Builds a full profile body from the cached map with the new photo id and posts it.
     */
    private fun updateProfileImageId(photoId: String, simpleApiResponse: SimpleApiResponse<Void?>) {
        postProfile(
            BaseProfileBodyHandler.updateProfileImageId(profileMap, photoId),
            simpleApiResponse
        )
    }

    /**
     * Only the first Datum is used; a null or empty list passes null to the body builder.
     */
    fun updateJobSearchStatus(
        status: List<Datum>?,
        simpleApiResponse: SimpleApiResponse<Void?>
    ) {
        postProfile(
            BaseProfileBodyHandler.updateJobSearchStatus(profileMap, status?.firstOrNull()),
            simpleApiResponse
        )
    }

    /**
     * Availability is single-valued, so only the first Datum is sent; a null or empty list gives
     * null.
     */
    fun updateSelectedAvailability(
        data: List<Datum>?,
        simpleApiResponse: SimpleApiResponse<Void?>
    ) {
        postProfile(
            BaseProfileBodyHandler.updateSelectedAvailability(
                profileMap,
                data?.firstOrNull()
            ), simpleApiResponse
        )
    }

    /**
     * Employment types are multi-valued, so the whole list is sent and null becomes an empty list.
     */
    fun updateSelectedEmploymentTypes(
        data: List<Datum>?,
        simpleApiResponse: SimpleApiResponse<Void?>
    ) {
        postProfile(
            BaseProfileBodyHandler.updateSelectedEmploymentTypes(
                profileMap,
                data ?: listOf()
            ), simpleApiResponse
        )
    }

    /**
     * Work fields take the whole list, with null treated as an empty list.
     */
    fun updateSelectedWorkFields(
        data: List<Datum>?,
        simpleApiResponse: SimpleApiResponse<Void?>
    ) {
        postProfile(
            BaseProfileBodyHandler.updateSelectedWorkFields(
                profileMap,
                data ?: listOf()
            ), simpleApiResponse
        )
    }

    /**
     * Regions take the whole list, with null treated as an empty list.
     */
    fun updateSelectedRegions(
        data: List<Datum>?,
        simpleApiResponse: SimpleApiResponse<Void?>
    ) {
        postProfile(
            BaseProfileBodyHandler.updateSelectedRegions(profileMap, data ?: listOf()),
            simpleApiResponse
        )
    }

    /**
     * Career level uses only the first Datum, or null when there is none.
     */
    fun updateSelectedCareerLevel(
        data: List<Datum>?,
        simpleApiResponse: SimpleApiResponse<Void?>
    ) {
        postProfile(
            BaseProfileBodyHandler.updateSelectedCareerLevel(profileMap, data?.firstOrNull()),
            simpleApiResponse
        )
    }

    /**
     * Job positions take the whole list, with null treated as an empty list.
     */
    fun updateSelectedJobPositions(
        data: List<Datum>?,
        simpleApiResponse: SimpleApiResponse<Void?>
    ) {
        postProfile(
            BaseProfileBodyHandler.updateSelectedJobPositions(profileMap, data ?: listOf()),
            simpleApiResponse
        )
    }

    /**
     * Salary range uses only the first Datum, or null when there is none.
     */
    fun updateSelectedSalaryRange(
        data: List<Datum>?,
        simpleApiResponse: SimpleApiResponse<Void?>
    ) {
        postProfile(
            BaseProfileBodyHandler.updateSelectedSalaryRange(profileMap, data?.firstOrNull()),
            simpleApiResponse
        )
    }

    /**
     * Puts the three contact values into a body built from the cached profile and posts it.
     */
    fun updateContactInfo(
        phoneNumber: String,
        address: String,
        dateOfBirth: String,
        simpleApiResponse: SimpleApiResponse<Void?>
    ) {
        postProfile(
            BaseProfileBodyHandler.updateContactInfo(
                profileMap,
                phoneNumber, address, dateOfBirth
            ), simpleApiResponse
        )
    }

    /**
     * Posts a full profile body. On success the server's reply replaces profileMap, so the next
     * update builds on the server's version; on failure profileMap stays as it was.
     */
    private fun postProfile(body: MutableMap<String, Any?>, simpleApiResponse: SimpleApiResponse<Void?>) {
        apiService.updateUserProfile(body).enqueue(ApiCallback<ResponseBody>(
            onSuccessCallback = { res ->
                this.profileMap = this.profileMapFromResponse(res.string())
                simpleApiResponse.onSuccessCallback(null)
            },
            onFailureCallback = { code, data ->
                simpleApiResponse.onFailureCallback(code, data)
            },
            onNetworkErrorCallback = {
                simpleApiResponse.onNetworkErrorCallback()
            }
        )
        )
    }

    fun test() {

    }
    fun uploadJobAdApplicationAttachment(file: File, simpleApiResponse: SimpleApiResponse<Void?>) {
    }
}
