/*
 * Holds an id and translation read from JSON, and converts them to the legacy Datum with the
 * translation stored in its desc field.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum

class NewDatum(
    var id: String,
    var translation: String,
) {
    constructor(json: JsonService.Json) : this(
        json["id"].asStringValue,
        json["translation"].asStringValue,
    )
}

fun NewDatum.toLegacyDatum() = Datum().apply {
    id = this@toLegacyDatum.id
    desc = translation
}
