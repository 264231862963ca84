/*
 * Serializes a map to a JSON string with org.json, building the JSONObject once at construction.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import org.json.JSONObject

internal class JSONObjectGeneratorWrapper(map: Map<String, Any?>) {

    private val jsonObject = JSONObject(map)

    fun toJson(): String {
        return jsonObject.toString()
    }
}
