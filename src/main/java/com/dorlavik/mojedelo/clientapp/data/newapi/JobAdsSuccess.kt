/*
 * Handles a successful active job ads response. The body is read once, parsed by JsonService and
 * wrapped in an AdResponse that uses JobAdsResultMapper to turn JSON into UniversalJobAd. Each ad
 * is converted with toActiveJobAd, and the list replaces the response's inner data. The
 * ActiveJobsResponse filled from that result goes to onSuccessCallback.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.newapi.json.AdResponse
import com.dorlavik.mojedelo.clientapp.data.newapi.json.from
import com.dorlavik.mojedelo.clientapp.data.newapi.json.replacingInnerData
import com.dorlavik.mojedelo.clientapp.data.newapi.json.toActiveJobAd
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobsResponse

import okhttp3.ResponseBody

internal class JobAdsSuccess(private val callback: SimpleApiResponse<ActiveJobsResponse>) :
    (ResponseBody) -> Unit
{
    override fun invoke(body: ResponseBody) {
        val jobAdsResponse: AdResponse<UniversalJobAd> = AdResponse(JsonService.parse(body.string()), JobAdsResultMapper)

        // 10 is only the starting capacity, so with 25 ads the list grows as needed.
        val activeJobAds = ArrayList<ActiveJobAd>(10)

        // Ads are converted in response order, and that order carries into the result.
        for (jobAd: UniversalJobAd in jobAdsResponse.data.list) {
            activeJobAds.add(jobAd.toActiveJobAd())
        }

        return callback.onSuccessCallback(
            ActiveJobsResponse().from(
                jobAdsResponse.replacingInnerData(
                    activeJobAds, ActiveJobAd())))
    }
}
