/*
 * Parses a paged JSON list response, using a caller-supplied generator to turn each element of
 * data.items into an item of the list.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository
import com.dorlavik.mojedelo.clientapp.data.newapi.map

class AdResponse<ELEMENT>(json: JsonService.Json, generator: (JsonService.Json) -> ELEMENT) {

    /**
     * The status is never read from the JSON and stays 0.
     */
    var status = 0
    var data: DataContainer<ELEMENT>

    init {
        data = DataContainer<ELEMENT>(
            json = json.get("data"),
            generator = generator
        ).apply {
            // A top-level total that reads as an int overrides data.total; otherwise the
            // container's value is kept.
            totalItems = json.get("total").asInt ?: totalItems
        }
    }

    class DataContainer<ELEMENT>(json: JsonService.Json, generator: (JsonService.Json) -> ELEMENT) {
        var currentPage = 0
        var totalItems = 0
        var pageSize = 0
        var list: List<ELEMENT>

        init {
            totalItems = json.get("total").asIntValue
            pageSize = NewApiRepository.PAGE_SIZE
            list = json.get("items").map { generator(it) }
        }
    }
}

fun <OLD, NEW> AdResponse<OLD>.replacingInnerData(list: List<NEW>, placeholder: NEW) : AdResponse<NEW> {
    // A throwaway response is built only to get a container, and every visible field is then
    // overwritten from this response and the given list.
    val adResponse = AdResponse<NEW>(JsonService.parse(""), { placeholder })
    adResponse.status = status
    adResponse.data.totalItems = data.totalItems
    adResponse.data.currentPage = data.currentPage
    adResponse.data.pageSize = data.pageSize
    adResponse.data.list = list.toMutableList()
    return adResponse
}
