/*
 * Copies an AdResponse of SingleAd items into the receiving SearchResponse, changing the receiver
 * in place and returning that same object.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.Data
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.SearchResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.SingleAd

fun SearchResponse.from(adResponse: AdResponse<SingleAd>): SearchResponse {

    status = adResponse.status

    data = Data().apply {
        currentPage = 1 // always reported as the first page
        // The page size is the repository constant, not the size of the received list.
        pageSize = NewApiRepository.PAGE_SIZE
        list = adResponse.data.list
        totalItems = adResponse.data.totalItems
    }

    return this
}
