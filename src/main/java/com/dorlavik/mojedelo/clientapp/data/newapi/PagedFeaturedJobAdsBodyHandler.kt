/*
 * Turns a raw featured-ads HTTP body into a SearchResponseAOT for the callback. The body text is
 * parsed into an AdResponse whose items are built by UniversalJobAdFromJson. Each item is
 * converted to a SingleAOTJob, and the converted list replaces the response's inner data before
 * SearchResponseAOT().from fills the result.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.newapi.json.AdResponse
import com.dorlavik.mojedelo.clientapp.data.newapi.json.from
import com.dorlavik.mojedelo.clientapp.data.newapi.json.replacingInnerData
import com.dorlavik.mojedelo.clientapp.data.newapi.json.toSingleAOTJob
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SearchResponseAOT
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SingleAOTJob

import okhttp3.ResponseBody

internal class PagedFeaturedJobAdsBodyHandler(
    private val callback: SimpleApiResponse<SearchResponseAOT>
) : (ResponseBody) -> Unit {

    override fun invoke(body: ResponseBody) {
        // OkHttp's string() consumes the body, so it can be read only once per response.
        val response =
            AdResponse(
                json = JsonService.parse(body.string()),
                generator = UniversalJobAdFromJson
            )
        val responseAOT = SearchResponseAOT()
        // The mapping keeps the parsed list's order and count, so an empty list stays empty.
        val updatedList = response
            .data
            .list
            .map(UniversalJobAd::toSingleAOTJob)
        callback.onSuccessCallback(
            responseAOT.from(
                response.replacingInnerData(
                    list = updatedList,
                    placeholder = SingleAOTJob()
                )
            )
        )
    }
}
