/*
 * Builds the featured-ads result when the ads arrive as a ready list of UniversalJobAd rather than
 * a raw body. It keeps the AdResponse of strings it was constructed with. On invoke it swaps that
 * response's inner list for the given ads, each converted to SingleAOTJob, with a default
 * SingleAOTJob as placeholder. It then passes SearchResponseAOT().from of the result to
 * onSuccessCallback.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.newapi.json.AdResponse
import com.dorlavik.mojedelo.clientapp.data.newapi.json.from
import com.dorlavik.mojedelo.clientapp.data.newapi.json.replacingInnerData
import com.dorlavik.mojedelo.clientapp.data.newapi.json.toSingleAOTJob
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SearchResponseAOT
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SingleAOTJob

internal class PagedFeaturedJobAdsListHandler(
    private val simpleAdResponse: AdResponse<String>,
    private val callback: SimpleApiResponse<SearchResponseAOT>
) : (List<UniversalJobAd>) -> Unit {

    override fun invoke(ads: List<UniversalJobAd>) {
        callback
            .onSuccessCallback(
                SearchResponseAOT().from(
                    adResponse = simpleAdResponse.replacingInnerData(
                        list = ads.map(UniversalJobAd::toSingleAOTJob),
                        placeholder = SingleAOTJob()
                    )
                )
            )
    }
}
