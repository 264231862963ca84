/*
 * Reads an ad type's id and label, preferring nameTranslation and falling back to name.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService

class UniversalAdType(json: JsonService.Json) {
    val id = json["id"].asStringValue
    val desc = json["nameTranslation"].asString ?: json["name"].asString
}
