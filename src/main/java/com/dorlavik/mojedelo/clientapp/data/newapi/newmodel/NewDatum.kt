package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService

/**
 * Pairs an id with its translated label, read from the "id" and "translation" fields.
 */
class NewDatum(
    var id: String,
    var translation: String,
) {
    constructor(json: JsonService.Json) : this(
        json["id"].asStringValue,
        json["translation"].asStringValue,
    )
}
