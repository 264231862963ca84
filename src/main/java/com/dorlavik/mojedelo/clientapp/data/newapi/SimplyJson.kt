/*
 * Maps each element of an iterable Json into a new list, keeping their order.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

fun <T> JsonService.Json.map(op: (JsonService.Json) -> T) : List<T> {
    val list = ArrayList<T>()
    for (item in this) {
        list.add(op(item))
    }
    return list
}
