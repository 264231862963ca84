/*
 * Parses JSON text with Gson into a generic string-keyed map, then reads nested objects and arrays
 * out of it with safe casts, which give null for a missing key or a value of another type.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import java.lang.reflect.Type

fun JsonService.toMutableMap(json: String): Map<String, Any> = gson.fromJson<Map<String, Any>>(json, mapType)

val gson: Gson = GsonBuilder().create()

val mapType: Type = object : TypeToken<Map<String, Any>>() {}.type

fun Map<String, Any>.mapFrom(name: String) = get(name) as? MutableMap<String, Any>

fun Map<String, Any>.arrayFrom(name: String) = get(name) as? MutableList<Any>

/**
 * Elements that are not JSON objects are dropped before the callback runs.
 */
fun <T> List<Any>.mapObjects(callback: (Map<String, Any>) -> T) = mapNotNull { it as? MutableMap<String, Any> }.map(callback)
