/*
 * A shared, stateless mapper that builds a UniversalJobAd directly from one JSON element.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalJobAd

internal object JobAdsResultMapper :
    (JsonService.Json) -> UniversalJobAd
{
    override fun invoke(json: JsonService.Json) =
        UniversalJobAd(json)
}
