/*
 * Lets the user pick an educational institution from a list fetched through CollectionsApi and
 * filtered on the device by a case-insensitive prefix of desc. Once the cache is non-empty, every
 * later search is answered from it with no network call. An empty response leaves the cache empty,
 * so the next search fetches again. startForResult opens the screen with fixed English labels, and
 * onSave returns the packed Result with RESULT_OK.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.new_screens.taxonomies

import android.app.Activity
import android.content.Intent
import com.dorlavik.mojedelo.clientapp.data.StateLiveData
import com.dorlavik.mojedelo.clientapp.data.newapi.CollectionsApi
import com.dorlavik.mojedelo.clientapp.data.newapi.SimpleApiResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum

class SelectInstitutionTaxonomyActivity : BaseSelectTaxonomyActivity() {

    /**
     * Sorted institution list, kept for the life of this activity instance once filled.
     */
    var localData: List<Datum> = emptyList()

    override fun fetchTaxonomies(search: String, liveData: StateLiveData<List<Datum>>) {
        if (localData.isNotEmpty()) {
            liveData.postSuccess(filteredData(search))
            // This early return makes the first non-empty fetch final for this instance. Only a
            // new instance starts with an empty cache and fetches again.
            return
        }
        CollectionsApi.getAllInstitutions(object : SimpleApiResponse<List<Datum>>() {
            override fun onSuccessCallback(response: List<Datum>) {
                // Sorting here means every filtered result comes out in desc order without sorting
                // again.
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
        return if (search.isEmpty()) localData else localData.filter { it.desc.startsWith(search, true) }
    }

    override fun onSave(result: Result) {
        setResult(Activity.RESULT_OK, packResult(result))
        finish()
    }

    override fun onEndOfList() {

    }

    companion object {

        fun startForResult(parent: Activity, requestCode: Int, previousSelectionId: String?) {

            val intent = Intent(parent, SelectInstitutionTaxonomyActivity::class.java)

            val title = "Educational Institution"
            val subtitle = "Pick one"
            val action = "Save"
            val cancel = "Cancel"

            BaseSelectTaxonomyActivity.startForResult(
                parent, requestCode, intent,
                Args(title, subtitle, action, cancel, previousSelectionId)
            )
        }

    }
}
