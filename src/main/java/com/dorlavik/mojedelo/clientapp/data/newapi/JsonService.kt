/*
 * Parses JSON text through the replaceable jsonWrapper into plain maps, lists and values, then
 * wraps the result in the sealed Json tree for navigation that does not throw. Indexing by key or
 * position wraps each child only when it is reached. Access of the wrong kind yields JsonNull, and
 * the typed accessors return null or a default instead of throwing. toJson passes straight through
 * to the same wrapper.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

object JsonService {
    /**
     * parse and toJson read this at call time, so assigning another wrapper changes every later
     * call.
     */
    var jsonWrapper: JsonWrapper = JSONObjectWrapper

    sealed class Json : Iterable<Json> {
        private object JsonNull : Json()
        private class JsonElement(val value: Any?) : Json()
        private class JsonObject(val properties: Map<String, Any>) : Json()
        private class JsonArray(val array: List<Any>) : Json()

        val isJsonObject get() = this is JsonObject
        val isJsonArray get() = this is JsonArray
        val isJsonElement get() = this is JsonElement
        val isJsonNull get() = this is JsonNull

        /**
         * A missing key and a receiver that is not an object both give JsonNull, so chains such as
         * json["a"]["b"] never throw.
         */
        operator fun get(index: String) = if (this is JsonObject) constructJson(properties[index])
        else JsonNull

        operator fun get(index: Int) = if (this is JsonArray) constructJson(array.getOrNull(index))
        else JsonNull

        /**
         * These are safe casts and do no conversion: a value that is not already an Int, such as a
         * Long, gives null here and 0 from asIntValue.
         */
        val asInt: Int? get() = if (this is JsonElement) value as? Int else null
        val asIntValue: Int get() = asInt ?: 0
        val asDouble: Double? get() = if (this is JsonElement) value as? Double else null
        val asDoubleValue: Double get() = asDouble ?: 0.0
        val asString: String? get() = if (this is JsonElement) value as? String else null
        val asStringValue: String get() = asString ?: ""
        val asBoolean: Boolean? get() = if (this is JsonElement) value as? Boolean else null
        val asBooleanValue: Boolean get() = asBoolean ?: false
        val keys: List<String> get() = if (this is JsonObject) properties.keys.toList() else emptyList()

        /**
         * Anything that is not an array iterates as empty, so a for loop over an object or a plain
         * value runs zero times.
         */
        override operator fun iterator(): Iterator<Json> = if (this is JsonArray) JsonArrayIterator(this)
        else NotAnArrayIterator

        private fun constructJson(value: Any?): Json = Companion.constructJson(value)

        companion object {
            private fun constructJson(value: Any?): Json {
                // Maps and lists are cast without checking their key or element types.
                if (value == null) return JsonNull
                return when (value) {
                    is Map<*, *> -> JsonObject(value as Map<String, Any>)
                    is List<*> -> JsonArray(value as List<Any>)
                    else -> JsonElement(value)
                }
            }

            fun create(any: Any?) = constructJson(any)
        }

        private class JsonArrayIterator(val array: JsonArray) : Iterator<Json> {
            private var index = 0
            override fun hasNext() = index < array.array.size
            /**
             * Wraps the element at the current index and then advances, so the first call returns
             * item 0 and leaves index at 1.
             */
            override fun next() = array.get(index++)
        }

        private object NotAnArrayIterator : Iterator<Json> {
            override fun hasNext() = false
            override fun next(): Json = JsonNull
        }
    }

    fun parse(json: String): Json = Json.create(jsonWrapper.fromJson(json))

    fun toJson(map: Map<String, Any?>) = jsonWrapper.toJson(map)
}
