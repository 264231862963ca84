/*
 * Implements JsonWrapper with org.json, creating a fresh parse or generate helper for each call.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

object JSONObjectWrapper : JsonWrapper {

    override fun fromJson(jsonString: String): Any? {
        return JSONObjectParseWrapper(jsonString).toAny()
    }

    override fun toJson(map: Map<String, Any?>): String {
        return JSONObjectGeneratorWrapper(map).toJson()
    }
}
