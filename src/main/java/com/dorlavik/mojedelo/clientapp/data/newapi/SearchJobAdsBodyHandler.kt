/*
 * Turns a raw search response body into the SearchResponse the callback expects, passing it
 * through JobAdApi.parsed, AdResponse with SingleAdFromJson, and from.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.newapi.json.AdResponse
import com.dorlavik.mojedelo.clientapp.data.newapi.json.from
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.SearchResponse
import okhttp3.ResponseBody

/**
 * Parses the search response body and hands the converted result to the callback.
 */
internal class SearchJobAdsBodyHandler(
    val callback: SimpleApiResponse<SearchResponse>
) : Function1<ResponseBody?, Unit> {
    /**
     * The body is asserted non-null, and the callback is reached only after parsing and conversion
     * finish.
     */
    override fun invoke(body: ResponseBody?) {
        val new = JobAdApi.parsed(body!!.string())
        val old = SearchResponse().from(AdResponse(new, SingleAdFromJson))
        callback.onSuccessCallback(old)
    }
}
