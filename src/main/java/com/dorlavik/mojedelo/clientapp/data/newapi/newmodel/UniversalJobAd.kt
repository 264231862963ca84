/*
 * Reads a job ad's fields from JSON when it is constructed, building its employer through
 * handleEmployer and its type from the nested jobAdType object.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService

class UniversalJobAd(json: JsonService.Json) {
    val id = json["id"].asStringValue
    val title = json["title"].asStringValue
    val desc = json["adSummary"].asStringValue
    val img = json["promoImage"]["url"].asString
    /**
     * Uses the town's translation, and falls back to jobLocation when that is null.
     */
    val location = json["town"]["translation"].asString ?: json["jobLocation"].asString
    val pubFromDate = json["startDate"].asStringValue
    val pubToDate = json["endDate"].asStringValue
    val employer = handleEmployer(json)
    val type = UniversalAdType(json["jobAdType"])
    val dispType = json["dispType"].asStringValue
    val isStudent = json["isStudent"].asBooleanValue
}

// Without a company object, only the ad's own company logo is known
internal fun handleEmployer(json: JsonService.Json): UniversalEmployer {
    return json["company"].let {
        if (it.isJsonNull) {
            UniversalEmployer(
                "",
                json["companyLogotype"]["url"].asStringValue
            )
        } else {
            // Otherwise both the name and the logo come from the company object itself.
            UniversalEmployer(it)
        }
    }
}
