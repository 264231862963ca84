/*
 * Maps a job agent type read from JSON, tells whether it is the student type, and converts it to
 * the legacy Datum with translation stored as desc.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum

data class JobAgentType(val id: String, val name: String, val translation: String) {
    companion object {
        fun from(json: JsonService.Json) = JobAgentType(
            json["id"].asStringValue,
            json["name"].asStringValue,
            json["translation"].asStringValue,
        )
    }

    /**
     * Matches on name rather than translation, ignoring case, so "Student" and "STUDENT" also
     * count.
     */
    fun isStudent(): Boolean {
        return name.equals("student", ignoreCase = true)
    }

    fun toDatum() = Datum().apply {
        id = this@JobAgentType.id
        desc = translation
    }
}
