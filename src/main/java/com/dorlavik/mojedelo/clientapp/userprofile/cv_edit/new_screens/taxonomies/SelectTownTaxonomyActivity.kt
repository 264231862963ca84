/*
 * Lets the user pick a town within one country, searching on the server page by page instead of
 * filtering locally. fetchTaxonomies starts a fresh search at page 1 and replaces fetchedData.
 * onEndOfList appends the next page for the same lastSearch when the loaded pages are full. The
 * two methods share page, lastSearch and searchGeneration, so a page reply that arrives after a
 * newer search is not appended. The same holds when another reply has already advanced the page.
 * startForResult stores countryId in the intent, where the lazy countryId property reads it back.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.new_screens.taxonomies

import android.app.Activity
import android.content.Intent
import com.dorlavik.mojedelo.clientapp.R
import com.dorlavik.mojedelo.clientapp.data.StateLiveData
import com.dorlavik.mojedelo.clientapp.data.newapi.CollectionsApi
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository
import com.dorlavik.mojedelo.clientapp.data.newapi.SimpleApiResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum

class SelectTownTaxonomyActivity : BaseSelectTaxonomyActivity() {

    /**
     * Read on first use from the extra that startForResult writes. A missing extra becomes an
     * empty string.
     */
    private val countryId: String
            by lazy { intent.getStringExtra("countryId") ?: "" }
    /**
     * Number of the last page whose results are held in fetchedData. Pages start at 1.
     */
    var page = 1
    var fetchedData = mutableListOf<Datum>()
    private var lastSearch = ""
    /**
     * Bumped by every new search. Paging replies compare it to tell whether their search has since
     * been replaced.
     */
    private var searchGeneration = 0

    override fun fetchTaxonomies(search: String, liveData: StateLiveData<List<Datum>>) {
        // Every search fetch replaces the list, so paging restarts at page 1.
        page = 1
        lastSearch = search
        searchGeneration++
        CollectionsApi.searchTownsInCountry(search, countryId, page, object :
            SimpleApiResponse<List<Datum>>() {
            override fun onSuccessCallback(response: List<Datum>) {
                fetchedData.clear()
                fetchedData.addAll(response)
                // fetchedData itself is posted here and after each page, not a copy.
                liveData.postSuccess(fetchedData)
            }

            override fun onFailureCallback(code: Int, error: String) {
                liveData.postError("$code:$error")
            }

            override fun onNetworkErrorCallback() {
                liveData.postNetworkError()
            }
        })
    }

    override fun onSave(result: Result) {
        setResult(Activity.RESULT_OK, packResult(result))
        finish()
    }

    override fun onEndOfList() {
        // The next page is requested only if every loaded page came back full. With page 2, at
        // least twice PAGE_SIZE items must be held, so a shorter total stops paging.
        if (fetchedData.size >= NewApiRepository.PAGE_SIZE * page) {
            val nextPage = page + 1
            val requestGeneration = searchGeneration
            liveData.postLoading()
            CollectionsApi.searchTownsInCountry(lastSearch, countryId, nextPage, object: SimpleApiResponse<List<Datum>>() {
                override fun onSuccessCallback(response: List<Datum>) {
                    // Suppose two quick end-of-list calls both ask for page 2. The first reply
                    // appends and sets page to 2, so the second finds nextPage not above page and
                    // is dropped. A reply that arrives after a newer search fails the generation
                    // check instead.
                    if (requestGeneration == searchGeneration && nextPage > page) {
                        fetchedData.addAll(response)
                        page = nextPage
                    }
                    // Posted even when the reply was dropped, so the loading state posted above is
                    // replaced.
                    liveData.postSuccess(fetchedData)
                }

                override fun onFailureCallback(code: Int, error: String) {
                    liveData.postError("$code:$error")
                }

                override fun onNetworkErrorCallback() {
                    liveData.postNetworkError()
                }
            })
        }
    }

    companion object {

        /**
         * No previous selection is passed; countryId travels as an intent extra instead.
         */
        fun startForResult(parent: Activity, requestCode: Int, countryId: String) {

            val intent = Intent(parent, SelectTownTaxonomyActivity::class.java)
            intent.putExtra("countryId", countryId)

            val title = parent.getString(R.string.select_town_title)
            val subtitle = parent.getString(R.string.select_town_subtitle)
            val action = parent.getString(R.string.select_town_action)
            val cancel = parent.getString(R.string.select_town_cancel)

            BaseSelectTaxonomyActivity.startForResult(
                parent, requestCode, intent,
                Args(title, subtitle, action, cancel, null)
            )
        }

        fun extractResult(intent: Intent) = BaseSelectTaxonomyActivity.extractResult(intent)

    }
}
