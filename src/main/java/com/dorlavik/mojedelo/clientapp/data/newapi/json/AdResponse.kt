package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository

class AdResponse<ELEMENT>(json: JsonService.Json, generator: (JsonService.Json) -> ELEMENT) {

    /**
     * status is never read from the json and stays 0 unless a caller sets it.
     */
    var status = 0
    var data: DataContainer<ELEMENT>

    init {
        data = DataContainer<ELEMENT>(
            json = json.get("data"),
            generator = generator
        ).apply {
            // A top-level total overrides data.total. When asInt gives null, the total read from
            // data stays.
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
            // Each entry of data.items is built by generator, and an empty array gives an empty
            // list.
            list = json.get("items").map { generator(it) }
        }
    }
}
