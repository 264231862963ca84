/*
 * Lets the user pick a country from the full list, which is fetched through CollectionsApi and
 * then filtered on the device. fetchTaxonomies takes the search text and a StateLiveData. If a
 * cached list exists it posts a match from it at once, then refetches, so one search can produce
 * two success posts. startForResult opens the screen with labels from string resources, and onSave
 * returns the packed Result with RESULT_OK before finishing.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.new_screens.taxonomies

import android.app.Activity
import android.content.Intent
import com.dorlavik.mojedelo.clientapp.R
import com.dorlavik.mojedelo.clientapp.data.StateLiveData
import com.dorlavik.mojedelo.clientapp.data.newapi.CollectionsApi
import com.dorlavik.mojedelo.clientapp.data.newapi.SimpleApiResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum

class SelectCountryTaxonomyActivity : BaseSelectTaxonomyActivity() {

    /**
     * Last fetched country list, sorted by desc. It is empty until the first successful response.
     */
    private var localData: List<Datum> = emptyList()

    override fun fetchTaxonomies(search: String, liveData: StateLiveData<List<Datum>>) {
        // There is no return here, so the network call below still runs and posts a second, fresh
        // result after this cached one.
        if (localData.isNotEmpty()) {
            liveData.postSuccess(filteredData(search))
        }
        CollectionsApi.getAllCountries(object : SimpleApiResponse<List<Datum>>() {
            override fun onSuccessCallback(response: List<Datum>) {
                localData = response.sortedBy { it.desc }
                liveData.postSuccess(filteredData(search))
            }

            override fun onFailureCallback(code: Int, error: String) {
                liveData.postError("$code:$error")
            }

            override fun onNetworkErrorCallback() {
                liveData.postNetworkError()
            }
        })
    }

    private fun filteredData(search: String): List<Datum> {
        // Matches a case-insensitive prefix of desc, so a search of "slo" keeps "Slovenia" but not
        // "Yugoslavia". An empty search returns the whole cached list.
        return if (search.isEmpty()) localData else localData.filter { it.desc.startsWith(search, true) }
    }

    override fun onSave(result: Result) {
        setResult(Activity.RESULT_OK, packResult(result))
        finish()
    }

    override fun onEndOfList() {

    }

    companion object {

        /**
         * previousSelectionId may be null and is handed on in Args unchanged.
         */
        fun startForResult(parent: Activity, requestCode: Int, previousSelectionId: String?) {

            val intent = Intent(parent, SelectCountryTaxonomyActivity::class.java)

            val title = parent.getString(R.string.select_country_title)
            val subtitle = parent.getString(R.string.select_country_subtitle)
            val action = parent.getString(R.string.select_country_action)
            val cancel = parent.getString(R.string.select_country_cancel)

            BaseSelectTaxonomyActivity.startForResult(
                parent, requestCode, intent,
                Args(title, subtitle, action, cancel, previousSelectionId)
            )
        }

        fun extractResult(intent: Intent) = BaseSelectTaxonomyActivity.extractResult(intent)

    }
}
