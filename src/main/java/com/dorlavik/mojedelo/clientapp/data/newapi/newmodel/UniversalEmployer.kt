/*
 * Holds an employer's name and logo URL, given directly or read from a JSON object's logotype.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService

class UniversalEmployer(
    val name: String, val logo: String,
) {
    constructor(json: JsonService.Json) : this(
        name = json["name"].asStringValue,
        logo = json["logotype"]["url"].asStringValue
    )
}
