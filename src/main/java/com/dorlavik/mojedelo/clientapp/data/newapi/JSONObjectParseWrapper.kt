/*
 * Turns a JSON string into plain Kotlin values, recursing through toMap and toList. Objects become
 * maps, arrays become lists, JSONObject.NULL becomes null, and other values pass through
 * unchanged.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class JSONObjectParseWrapper(
    val json: String,
) {

    // Parses as an object, then as an array, and otherwise falls back to the raw string.
    fun toAny(): Any? {
        return try {
            fromJson(JSONObject(json))
        } catch (e: JSONException) {
            try {
                fromJson(JSONArray(json))
            } catch (e: JSONException) {
                // If neither parse succeeds, the input string itself is returned, so abc gives
                // "abc".
                fromJson(json)
            }
        }
    }

    private fun fromJson(elem: Any?): Any? {
        if (elem == JSONObject.NULL) return null
        return when (elem) {
            is JSONObject -> toMap(elem)
            is JSONArray -> toList(elem)
            else -> elem
        }
    }

    private fun toMap(json: JSONObject): Map<String, Any?> {
        val map: MutableMap<String, Any?> = mutableMapOf()
        val iterator = json.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val value = json[key]
            map[key] = fromJson(value)
        }
        return map
    }

    private fun toList(json: JSONArray): List<Any> {
        val list: MutableList<Any> = mutableListOf()
        val count = json.length()
        with(list) {
            for (i in 0 until count) {
                val elem = json[i]
                // Null array elements are dropped, so [1, null, 2] gives a two-item list, while
                // null object values stay as map entries.
                fromJson(elem)?.let {
                    add(it)
                }
            }
        }
        return list
    }
}
