/*
 * Returns a JSON element's "id" as a string, and the !! throws on null.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

internal object JobAdsIdExtractor :
    (JsonService.Json) -> String
{
    override fun invoke(json: JsonService.Json): String = json.get("id").asString!!
}
