/*
 * Copies the status, list and total of an already parsed ad response into a new search result data
 * object, with page 1 and a fixed page size of 50.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.Data
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SearchResponseAOT
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SingleAOTJob

/** Builds a SearchResponseAOT from an AdResponse */
fun SearchResponseAOT.from(adResponse: AdResponse<SingleAOTJob>): SearchResponseAOT {
    // Unlike the other builders, which set status to 0, this keeps whatever status the ad response
    // carries.
    this.status = adResponse.status
    this.data = Data().also { d ->
        d.currentPage = 1
        d.pageSize = 50
        d.list = adResponse.data.list
        d.totalItems = adResponse.data.totalItems
    }
    return this
}
