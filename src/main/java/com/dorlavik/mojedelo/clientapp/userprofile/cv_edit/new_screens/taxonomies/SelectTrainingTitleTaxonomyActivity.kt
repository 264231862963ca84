/*
 * Lets the user pick one training title from a list that is loaded in full once from the
 * collections API, cached in the activity and filtered locally on each search. The companion
 * launches the screen with fixed labels and the previous selection. The base class calls
 * fetchTaxonomies with the search text, and onSave returns the packed choice with RESULT_OK.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.new_screens.taxonomies

import android.app.Activity
import android.content.Intent

import com.dorlavik.mojedelo.clientapp.data.StateLiveData
import com.dorlavik.mojedelo.clientapp.data.newapi.CollectionsApi
import com.dorlavik.mojedelo.clientapp.data.newapi.SimpleApiResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum

class SelectTrainingTitleTaxonomyActivity : BaseSelectTaxonomyActivity() {

    companion object {
        fun startForResult(
            parent: Activity,
            requestCode: Int,
            previousSelectionId: String?
        ) {
            val intent = Intent(parent, SelectTrainingTitleTaxonomyActivity::class.java)
            startForResult(
                parent = parent,
                code = requestCode,
                intent = intent,
                args = Args(
                    title = "Training Title",
                    subtitle = "Pick one",
                    actionTitle = "Save",
                    cancelTitle = "Cancel",
                    previouslySelectedId = previousSelectionId
                )
            )
        }
    }

    override fun onEndOfList() {
        // do nothing - all available data is loaded at once
    }

    var localData: List<Datum> = emptyList()

    override fun fetchTaxonomies(search: String, liveData: StateLiveData<List<Datum>>) {
        // Once titles are cached, later searches skip the network; an empty response leaves the
        // cache empty, so the next search fetches again.
        if (localData.isNotEmpty()) {
            liveData.postSuccess(filteredData(search))
            return
        }
        CollectionsApi.getAllTrainingTitles(object : SimpleApiResponse<List<Datum>>() {
            override fun onSuccessCallback(response: List<Datum>) {
                // Sorting once here keeps every filtered result in desc order.
                localData = response.sortedBy { it.desc }
                liveData.postSuccess(filteredData(search))
            }

            override fun onFailureCallback(code: Int, error: String) {
                // Code and message are joined, e.g. "500:Server error".
                liveData.postError("$code:$error")
            }

            override fun onNetworkErrorCallback() {
                liveData.postNetworkError()
            }

        })
    }

    private fun filteredData(search: String): List<Datum> {
        if (search.isEmpty()) return localData
        // Case-insensitive prefix match: "man" keeps "Management" but not "Time management".
        return localData.filter { it.desc.startsWith(search, true) }
    }

    override fun onSave(result: Result) {
        setResult(Activity.RESULT_OK, packResult(result))
        finish()
    }
}
