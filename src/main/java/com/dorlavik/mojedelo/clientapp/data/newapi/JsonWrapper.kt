/*
 * Separates the JSON library from the code: it turns text into plain values and string-keyed maps
 * back into text.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

interface JsonWrapper {

    fun fromJson(jsonString: String): Any?

    fun toJson(map: Map<String, Any?>): String

}
