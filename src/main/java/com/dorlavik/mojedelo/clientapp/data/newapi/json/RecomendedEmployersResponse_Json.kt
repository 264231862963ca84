/*
 * Fills a recommended employers response in place from the data object's total and items, one
 * employer per item, and returns it. The paging is fixed: the page is always 1 and the size is the
 * repository's page size constant.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository
import com.dorlavik.mojedelo.clientapp.data.newapi.map
import com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers.Data
import com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers.Employer
import com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers.RecomendedEmployersResponse

fun RecomendedEmployersResponse.from(json: JsonService.Json): RecomendedEmployersResponse {
    this.status = 0
    this.data = Data().also {
        val data = json["data"]
        // The total is taken from the server, not from the number of items mapped below.
        it.totalItems = data["total"].asIntValue
        it.pageSize = NewApiRepository.PAGE_SIZE
        it.currentPage = 1
        it.list = data["items"].map { ws ->
            Employer().also { e ->
                e.id = ws["id"].asString
                e.name = ws["name"].asString
                e.logo = ws["logotype"]["url"].asStringValue
                e.addr = ws["address"].asString
                // The city is the town's translation, and it may be null when the town is missing.
                e.city = ws["town"]["translation"].asString
            }
        }
    }
    return this
}
