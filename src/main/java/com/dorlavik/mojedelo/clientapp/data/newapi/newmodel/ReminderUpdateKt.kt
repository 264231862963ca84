@file:JvmName("ReminderUpdateKt")

package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService

/**
 * Entries whose "id" reads as null are dropped, so the list can be shorter than the array.
 */
internal fun JsonService.Json.extractIdsFromArray(): List<String> {
    return asSequence<JsonService.Json>().map { it["id"].asString }.filterNotNull().toList()
}
