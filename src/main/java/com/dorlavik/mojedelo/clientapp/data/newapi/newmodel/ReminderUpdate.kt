/*
 * Models a reminder's settings. The JSON constructor reduces nested objects and arrays to their
 * ids, and toMap flattens the fields back into a map under Ids-suffixed keys. Every field is
 * nullable, and toMap keeps null entries, so the map always holds all seven keys.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService

class ReminderUpdate(
    var status: Status? = null,
    var title: String? = null,
    var regionIds: List<String>? = null,
    var educationLevelIds: List<String>? = null,
    var jobAgentFrequencyId: String? = null,
    var jobCategoryIds: List<String>? = null,
    var jobSearchAgentTypeId: String? = null,
) {
    constructor(json: JsonService.Json) : this(
        status = Status.from(json["status"].asStringValue),
        title = json["title"].asString,
        regionIds = json["regions"].extractIdsFromArray(),
        educationLevelIds = json["educationLevels"].extractIdsFromArray(),
        jobAgentFrequencyId = json["jobAgentFrequency"]["id"].asString,
        jobCategoryIds = json["jobCategories"].extractIdsFromArray(),
        jobSearchAgentTypeId = json["jobSearchAgentType"]["id"].asString,
    )

    enum class Status(val raw: String) {
        Active("active"), Inactive("inactive");

        companion object {
            /**
             * An unrecognised string returns null instead of throwing, which leaves status null.
             */
            fun from(raw: String) = values().firstOrNull { it.raw.equals(raw, ignoreCase = true) }
        }
    }

    /**
     * Keys differ from the JSON names the constructor reads: for example, regions becomes
     * regionIds, and status is written as its raw lowercase string.
     */
    fun toMap(): MutableMap<String, Any?> {
        return mutableMapOf(
            "status" to status?.raw,
            "title" to title,
            "regionIds" to regionIds,
            "educationLevelIds" to educationLevelIds,
            "jobAgentFrequencyId" to jobAgentFrequencyId,
            "jobCategoryIds" to jobCategoryIds,
            "jobSearchAgentTypeId" to jobSearchAgentTypeId,
        )
    }
}

/**
 * Reads each element's id and drops those that read as null, so [{"id":"3"},{}] gives ["3"].
 */
internal fun JsonService.Json.extractIdsFromArray(): List<String> {
    return asSequence<JsonService.Json>().map { it["id"].asString }.filterNotNull().toList()
}
