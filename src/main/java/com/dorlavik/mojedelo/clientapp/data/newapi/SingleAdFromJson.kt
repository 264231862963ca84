/*
 * Maps one JSON object to a SingleAd by first wrapping it in a UniversalJobAd and then calling
 * toSingleAd on it.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.newapi.json.toSingleAd
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.SingleAd

internal object SingleAdFromJson : (JsonService.Json) -> SingleAd {

    override fun invoke(json: JsonService.Json): SingleAd =
        UniversalJobAd(json).toSingleAd()
}
