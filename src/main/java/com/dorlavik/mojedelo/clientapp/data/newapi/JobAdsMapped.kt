/*
 * Turns a list of UniversalJobAd into an ActiveJobsResponse. Each ad is converted with
 * toActiveJobAd, the stored AdResponse gets the results in place of its inner data, and an
 * ActiveJobsResponse filled from it goes to onSuccessCallback.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.newapi.json.AdResponse
import com.dorlavik.mojedelo.clientapp.data.newapi.json.from
import com.dorlavik.mojedelo.clientapp.data.newapi.json.replacingInnerData
import com.dorlavik.mojedelo.clientapp.data.newapi.json.toActiveJobAd
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobsResponse

internal class JobAdsMapped(
    private val simpleAdResponse: AdResponse<String>,
    private val callback: SimpleApiResponse<ActiveJobsResponse>) :
    (List<UniversalJobAd>) -> Unit
{
    override fun invoke(ads: List<UniversalJobAd>) {
        // This is presized to ads.size, so three ads fill it without growing, and the output keeps
        // the input order.
        val mapped = ArrayList<ActiveJobAd>(ads.size)

        for (element in ads) {
            mapped.add(element.toActiveJobAd())
        }

        // ActiveJobAd() is passed with the new list to replacingInnerData alongside the mapped
        // items.
        return callback.onSuccessCallback(
            ActiveJobsResponse().from(
                simpleAdResponse.replacingInnerData(
                    mapped, ActiveJobAd())))
    }
}
