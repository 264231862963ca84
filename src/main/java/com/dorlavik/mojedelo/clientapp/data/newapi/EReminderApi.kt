/*
 * Adapts a job-alert (reminder) REST service to the app's legacy career-agent response types,
 * reading raw response bodies as JSON and reshaping them into the old models. Every call is
 * enqueued asynchronously, and its outcome is routed to the caller's success, failure or
 * network-error callback. Two caches are kept across calls: the reminder attributes from
 * getJobAlerts, which changeAgentStatus needs, and the regular/student agent types from
 * getJobAgentTypes, which the edit calls need. Calls therefore depend on order: fetch alerts
 * before changing a status, and load types before creating or editing an agent, or the type id is
 * sent as null.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.newapi.json.from
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.JobAgentType
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.NewDatum
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.ReminderUpdate
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.toLegacyDatum
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.arrayFrom
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.mapFrom
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.toMutableMap
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.agentStatus.CareerAgentStatusResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.delete_regular.DeleteCareerAgentResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.edit_agent.EditCareerAgentResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.edit_agent.PayloadEditAgentStudent
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.GetCareerAgentsResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum

import java.net.HttpURLConnection

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * As a singleton, its caches are plain vars shared by every caller and hold the last values
 * written by whichever callback ran most recently.
 */
object EReminderApi : ApiServiceObject<EReminderApiService>(EReminderApiService::class.java) {

    /**
     * Holds the two agent types that the edit calls pick from, one for regular agents and one for
     * student agents.
     */
    class JobAgents(val regular: JobAgentType, val student: JobAgentType)

    /**
     * Stays null until a type list contains both a regular and a student entry; a later list
     * missing either one leaves the previous value in place.
     */
    private var _jobAgents: JobAgents? = null
    val jobAgents: JobAgents?
        get() = _jobAgents

    // Cached reminder map (id -> raw attribute map) needed by updates
    private var remindersMap: Map<String, Map<String, Any>> = emptyMap()

    /* -------------------- Get Job Alerts (Career Agents) -------------------- */

    fun getJobAlerts(callback: SimpleApiResponse<GetCareerAgentsResponse>) {
        apiService.getJobAlerts().enqueue(
            ApiCallback(
                onSuccessCallback = { body ->
                    val jsonString = body.string()

                    // --- update internal cache for future ops ---
                    updateReminderMap(jsonString)

                    // --- build legacy response ---
                    val response = GetCareerAgentsResponse().from(jsonString.parsed())
                    callback.onSuccessCallback(response)
                },
                onFailureCallback = { statusCode, message ->
                    if (statusCode == 403) {
                        // Return empty legacy response on 403
                        callback.onSuccessCallback(GetCareerAgentsResponse().from("".parsed()))
                    } else {
                        // On any failure the reminder cache is left untouched, so
                        // changeAgentStatus keeps working from the last successful fetch.
                        callback.onFailureCallback(statusCode, message)
                    }
                },
                onNetworkErrorCallback = { callback.onNetworkErrorCallback() }
            )
        )
    }

    /**
     * The whole map is replaced on each call. Items that are not maps are dropped, and duplicate
     * ids keep the last item, because associate overwrites earlier keys. Items without a string id
     * all share one fallback key, so only the last of them survives.
     */
    private fun updateReminderMap(jsonString: String) {
        // NewResponse shape: data -> items (reminders)
        val data = JsonService.toMutableMap(jsonString).mapFrom("data")
        val items = data?.arrayFrom("items") ?: emptyList()
        remindersMap = items
            .asSequence()
            .mapNotNull { it as? MutableMap<String, Any> }
            .associate { (it["id"] as? String ?: "") to it }
    }

    /* -------------------- Delete Job Alert -------------------- */

    fun deleteCareerAgent(id: String, callback: SimpleApiResponse<DeleteCareerAgentResponse>) {
        // The response body is ignored, and success is always reported with status 0. The deleted
        // alert stays in remindersMap until the next getJobAlerts.
        apiService.deleteJobAlert(id).enqueue(
            ApiCallback(
                onSuccessCallback = {
                    val response = DeleteCareerAgentResponse().apply { status = 0 }
                    callback.onSuccessCallback(response)
                },
                onFailureCallback = { statusCode, message -> callback.onFailureCallback(statusCode, message) },
                onNetworkErrorCallback = { callback.onNetworkErrorCallback() }
            )
        )
    }

    /* -------------------- Change Agent Status -------------------- */

    fun changeAgentStatus(id: String, isActive: Boolean, callback: SimpleApiResponse<CareerAgentStatusResponse>) {
        val status = if (isActive) ReminderUpdate.Status.Active else ReminderUpdate.Status.Inactive

        // If unknown id, report a failure and send nothing
        val existing = remindersMap[id] ?: run {
            // Fails locally with 404 without touching the network, for example when getJobAlerts
            // has not yet succeeded or did not return this id.
            callback.onFailureCallback(HttpURLConnection.HTTP_NOT_FOUND, "Unknown job alert id")
            return
        }

        // Serialising the cached attributes and parsing them back gives ReminderUpdate the values
        // last fetched for this alert, so the request starts from the stored alert with only its
        // status replaced.
        val properties = JsonService.parse(JsonService.toJson(existing))
        val reminderUpdate = ReminderUpdate(properties).apply { this.status = status }
        val map = reminderUpdate.toMap()

        // On success the cached entry keeps its old status; it is refreshed only by the next
        // getJobAlerts.
        apiService.updateJobAlert(id, map).enqueue(
            ApiCallback(
                onSuccessCallback = {
                    val response = CareerAgentStatusResponse().apply { this.status = 0 }
                    callback.onSuccessCallback(response)
                },
                onFailureCallback = { statusCode, message -> callback.onFailureCallback(statusCode, message) },
                onNetworkErrorCallback = { callback.onNetworkErrorCallback() }
            )
        )
    }

    /* -------------------- Edit Regular / Student Agent -------------------- */

    fun editRegularAgent(payload: PayloadEditAgentStudent, callback: SimpleApiResponse<EditCareerAgentResponse>) {
        // If agent types have not been cached, a null type is passed and the request carries no
        // agent type id.
        editAgent(jobAgents?.regular, payload, callback)
    }

    fun editStudentAgent(payload: PayloadEditAgentStudent, callback: SimpleApiResponse<EditCareerAgentResponse>) {
        editAgent(jobAgents?.student, payload, callback)
    }

    /**
     * Builds one ReminderUpdate from the payload and then chooses between create and update. A
     * null agentId means create, for example when a new agent is saved; otherwise the alert with
     * that id is updated in full from the payload.
     */
    private fun editAgent(typeElement: JobAgentType?, payload: PayloadEditAgentStudent, callback: SimpleApiResponse<EditCareerAgentResponse>) {
        val update = ReminderUpdate()
        update.title = payload.agentName
        update.status = if (payload.isActive) ReminderUpdate.Status.Active else ReminderUpdate.Status.Inactive
        update.jobAgentFrequencyId = payload.period.id
        // Student payloads carry no education levels; the key is then left out of the request.
        update.educationLevelIds = payload.educationLevels?.map { it.id }
        update.jobCategoryIds = payload.workfields.map { it.id }
        // Null when the types were never loaded or lacked a regular/student pair.
        update.jobSearchAgentTypeId = typeElement?.id
        update.regionIds = payload.regions.map { it.id }

        if (payload.agentId == null) {
            // CREATE: auto-accept E-REM consent on 403 and retry
            apiService.createJobAlert(update.toMap()).enqueue(
                ApiCallback(
                    onSuccessCallback = {
                        val response = EditCareerAgentResponse().apply { status = 0 }
                        callback.onSuccessCallback(response)
                    },
                    onFailureCallback = { statusCode, message ->
                        if (statusCode == 403) {
                            // The consent step is tried once. Any failure inside
                            // acceptConsentAndCreateAlert goes straight to the caller, so a second
                            // 403 cannot loop.
                            acceptConsentAndCreateAlert(update, callback)
                        } else {
                            callback.onFailureCallback(statusCode, message)
                        }
                    },
                    onNetworkErrorCallback = { callback.onNetworkErrorCallback() }
                )
            )
        } else {
            // UPDATE
            apiService.updateJobAlert(payload.agentId, update.toMap()).enqueue(
                ApiCallback(
                    onSuccessCallback = {
                        val response = EditCareerAgentResponse().apply { status = 0 }
                        callback.onSuccessCallback(response)
                    },
                    onFailureCallback = { statusCode, message -> callback.onFailureCallback(statusCode, message) },
                    onNetworkErrorCallback = { callback.onNetworkErrorCallback() }
                )
            )
        }
    }

    private fun acceptConsentAndCreateAlert(update: ReminderUpdate, callback: SimpleApiResponse<EditCareerAgentResponse>) {
        // The request body sends a single consent entry with the code and status the service
        // expects.
        val consentMap = mapOf("consents" to listOf(mapOf("code" to "E-REM", "status" to "GRANTED")))

        // The two requests run in sequence: the same update is re-sent only after the consent call
        // succeeds. A failed consent reports that failure and creates nothing.
        apiService.updateConsent(consentMap).enqueue(
            ApiCallback(
                onSuccessCallback = {
                    apiService.createJobAlert(update.toMap()).enqueue(
                        ApiCallback(
                            onSuccessCallback = {
                                val response = EditCareerAgentResponse().apply { status = 0 }
                                callback.onSuccessCallback(response)
                            },
                            onFailureCallback = { statusCode, message -> callback.onFailureCallback(statusCode, message) },
                            onNetworkErrorCallback = { callback.onNetworkErrorCallback() }
                        )
                    )
                },
                onFailureCallback = { statusCode, message -> callback.onFailureCallback(statusCode, message) },
                onNetworkErrorCallback = { callback.onNetworkErrorCallback() }
            )
        )
    }

    /* -------------------- Taxonomies -------------------- */

    fun getJobAgentFrequencies(callback: SimpleApiResponse<List<Datum>>) {
        // Loads the agent types first so the edit calls later find them cached; the type list
        // itself is discarded here. If the loaded types lack a regular/student pair, jobAgents
        // stays null, and every later call fetches the types again.
        if (jobAgents == null) {
            getJobAgentTypes(object : SimpleApiResponse<List<Datum>>() {
                override fun onSuccessCallback(response: List<Datum>) {
                    doGetJobAgentFrequencies(callback)
                }

                override fun onFailureCallback(statusCode: Int, message: String) {
                    callback.onFailureCallback(statusCode, message)
                }

                override fun onNetworkErrorCallback() {
                    callback.onNetworkErrorCallback()
                }

            })
        } else {
            doGetJobAgentFrequencies(callback)
        }
    }

    private fun doGetJobAgentFrequencies(callback: SimpleApiResponse<List<Datum>>) {
        // Frequencies are not cached; each call hits the network.
        apiService.getJobAgentFrequencies().bridgeTaxonomyResponse(callback)
    }

    fun getJobAgentTypes(callback: SimpleApiResponse<List<Datum>>) {
        // Each item becomes a JobAgentType, which is cached and then flattened into a legacy Datum
        // whose desc holds the item's translation.
        apiService.getJobAgentTypes().enqueue(
            ApiCallback(
                onSuccessCallback = { body ->
                    // NewResponse shape: data -> items
                    val items = body.string().parsed()["data"]["items"]
                    val elements = items.map { JobAgentType.from(it) }
                    cacheJobAgentTypes(elements)

                    val legacyList = elements.map { el ->
                        Datum().also {
                            it.id = el.id
                            it.desc = el.translation
                        }
                    }
                    callback.onSuccessCallback(legacyList)
                },
                onFailureCallback = { statusCode, message -> callback.onFailureCallback(statusCode, message) },
                onNetworkErrorCallback = { callback.onNetworkErrorCallback() }
            )
        )
    }

    private fun cacheJobAgentTypes(list: List<JobAgentType>) {
        // Matching ignores case, so "Regular" or "REGULAR" qualify, and the first match wins. If
        // either the regular or the student type is missing, the method returns before assigning,
        // leaving the cache unchanged.
        val defaultType = list.firstOrNull { it.name.equals("regular", ignoreCase = true) } ?: return
        val studentType = list.firstOrNull { it.name.equals("student", ignoreCase = true) } ?: return
        _jobAgents = JobAgents(defaultType, studentType)
    }

    /**
     * Shared adapter for taxonomy endpoints: it parses data.items into NewDatum values and
     * converts each to the legacy Datum before calling back.
     */
    private fun Call<ResponseBody>.bridgeTaxonomyResponse(callback: SimpleApiResponse<List<Datum>>) {
        enqueue(
            ApiCallback(
                onSuccessCallback = { body ->
                    val newDatums = parseTaxonomies(body)
                    callback.onSuccessCallback(newDatums.map { it.toLegacyDatum() })
                },
                onFailureCallback = { statusCode, message -> callback.onFailureCallback(statusCode, message) },
                onNetworkErrorCallback = { callback.onNetworkErrorCallback() }
            )
        )
    }

    /**
     * body.string() consumes the response body, so it can be read only once per response; each
     * element of data.items is wrapped in a NewDatum in order.
     */
    private fun parseTaxonomies(response: ResponseBody): List<NewDatum> =
        response.string().parsed()["data"]["items"].map(::NewDatum)
}
