/*
 * Returns the "id" field's string value; the !! throws if that value is null.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

internal object JobAdIdFromJson : (JsonService.Json) -> String {

    override fun invoke(json: JsonService.Json): String = json.get("id").asString!!
}
