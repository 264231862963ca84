/*
 * Wraps a JSON object in a new UniversalJobAd, and serves as the item generator for AdResponse in
 * the featured-ads body handler.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalJobAd

internal object UniversalJobAdFromJson : (JsonService.Json) -> UniversalJobAd {

    override fun invoke(json: JsonService.Json): UniversalJobAd = UniversalJobAd(json)
}
