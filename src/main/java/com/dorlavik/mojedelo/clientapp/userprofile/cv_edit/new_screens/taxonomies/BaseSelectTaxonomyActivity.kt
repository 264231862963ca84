/*
 * Base screen for picking one taxonomy entry from a searchable list and handing it back to the
 * launching activity. Subclasses load data through fetchTaxonomies, which is given the shared
 * liveData. The observer set up in onCreate sends each state to update, which caches the list,
 * fills the adapter and re-marks the entry whose id matches Args.previouslySelectedId. Adapter
 * clicks set selectedTaxonomy and dim or restore the save button, and save passes a Result to
 * onSave. Args travel in the launch intent under "args" and results under "result", both as
 * Serializable.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.new_screens.taxonomies

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlavik.mojedelo.clientapp.R
import com.dorlavik.mojedelo.clientapp.data.StateData
import com.dorlavik.mojedelo.clientapp.data.StateLiveData
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum
import com.dorlavik.mojedelo.clientapp.userprofile.BasicUserProfileInfoListAdapter
import java.io.Serializable

abstract class BaseSelectTaxonomyActivity : AppCompatActivity() {

    /**
     * This one instance is passed to every fetchTaxonomies call, so every load state ends up in
     * the observer registered in onCreate.
     */
    protected val liveData by lazy { StateLiveData<List<Datum>>() }

    private val navTitleView: TextView by lazy { findViewById<TextView>(R.id.nav_title) }
    private val searchView: SearchView by lazy { findViewById<SearchView>(R.id.search_view) }
    private val backButton: View by lazy { findViewById<View>(R.id.back_button) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val ctaContainer: View by lazy { findViewById<View>(R.id.cta_container) }
    private val saveButton: Button by lazy { findViewById<Button>(R.id.save) }
    private val cancelButton: Button by lazy { findViewById<Button>(R.id.cancel) }
    private val progressBar: View by lazy { findViewById<View>(R.id.progress_bar) }

    val adapter by lazy {
        BasicUserProfileInfoListAdapter(
            BasicUserProfileInfoListAdapter.SingleChoiceItemClickCallback { item, clickType ->
                selectedTaxonomy = when(clickType) {
                    BasicUserProfileInfoListAdapter.ChoiceClickType.ADD_CHOICE,
                    BasicUserProfileInfoListAdapter.ChoiceClickType.ADD_SINGLE_CHOICE -> item
                    BasicUserProfileInfoListAdapter.ChoiceClickType.REMOVE_CHOICE,
                    BasicUserProfileInfoListAdapter.ChoiceClickType.REMOVE_SINGLE_CHOICE-> null
                    null -> item
                }

                if (selectedTaxonomy != null) {
                    enableActionButton()
                } else {
                    disableActionButton()
                }
            }
        ).apply { showingLastElement = Runnable(this@BaseSelectTaxonomyActivity::onEndOfList) }
    }

    /**
     * Read lazily from the launch intent; if "args" is missing, blank Args with no preselected id
     * are used.
     */
    private val args by lazy { extractArgs(intent) }

    /**
     * This holds the last list shown. It stays null until the first update, which makes onResume
     * fetch instead of reusing it.
     */
    private var taxonomies: List<Datum>? = null
    private var selectedTaxonomy: Datum? = null

    abstract fun onSave(result: Result)
    abstract fun onEndOfList()
    abstract fun fetchTaxonomies(search: String, liveData: StateLiveData<List<Datum>>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_taxonomy)
        // Back and cancel finish with this canceled result unless a subclass sets another one.
        setResult(Activity.RESULT_CANCELED)

        navTitleView.text = args.title
        saveButton.text = args.actionTitle
        cancelButton.text = args.cancelTitle

        searchView.setOnClickListener { searchView.isIconified = false }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchView.clearFocus()
                // A null query is searched as the empty string. Returning false leaves the
                // SearchView's default submit handling in place.
                fetchTaxonomies(query ?: "", liveData)
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Typing alone fetches nothing until submit, but clearing the field reloads with
                // an empty search.
                if (newText.isNullOrEmpty()) {
                    fetchTaxonomies("", liveData)
                }
                return true
            }

        })

        backButton.setOnClickListener { onBackPressed() }
        cancelButton.setOnClickListener { onBackPressed() }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Errors and any other status show an empty list, which also hides the progress bar.
        liveData.observe(this) {
            when (it.status) {
                StateData.DataStatus.LOADING -> showProgress()
                StateData.DataStatus.NETWORK_ERROR,
                StateData.DataStatus.ERROR -> update(emptyList())
                StateData.DataStatus.SUCCESS -> update(it.data ?: emptyList())
                else -> update(emptyList())
            }
        }

        // If nothing is selected, both fields of the Result are null.
        saveButton.setOnClickListener { onSave(Result(selectedTaxonomy?.id, selectedTaxonomy?.desc)) }

        // After the listener, since setting it makes the button clickable again.
        disableActionButton()
    }

    override fun onResume() {
        super.onResume()

        // This reuses the cached list on later resumes. The first resume fetches with whatever
        // text is in the search field.
        taxonomies?.let { update(it) } ?: run {
            showProgress()
            fetchTaxonomies(searchView.query.toString(), liveData)
        }
    }

    private fun update(taxonomies: List<Datum>) {
        this.taxonomies = taxonomies

        hideProgress()
        adapter.setList(taxonomies)

        // The earlier choice is re-marked only when its id is in the current list, for example
        // when a search result still contains it.
        args.previouslySelectedId?.let { previouslySelectedId ->
            taxonomies.firstOrNull { it.id == previouslySelectedId }
                ?.let { datum -> adapter.setPreviouslySelectedChoices(mutableListOf(datum)) }
        }
    }

    private fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        progressBar.visibility = View.GONE
        // Hiding the progress bar also reveals the button row and the list.
        ctaContainer.visibility = View.VISIBLE
        recyclerView.visibility = View.VISIBLE
    }

    private fun enableActionButton() {
        saveButton.apply {
            isClickable = true
            alpha = 1f
        }
    }

    /**
     * Dims the button to half opacity and stops taps through isClickable, without changing
     * isEnabled.
     */
    private fun disableActionButton() {
        saveButton.apply {
            isClickable = false
            alpha = 0.5f
        }
    }

    /**
     * These launch parameters are stored in the intent under "args". previouslySelectedId is
     * compared with Datum.id.
     */
    data class Args(
        val title: String,
        val subtitle: String,
        val actionTitle: String,
        val cancelTitle: String,
        val previouslySelectedId: String?
    ) : Serializable

    data class Result(val id: String?, val desc: String?): Serializable

    companion object {
        /**
         * JvmStatic exposes this as a static method to subclasses. It attaches the args and starts
         * the screen with the given request code.
         */
        @JvmStatic
        protected fun startForResult(parent: Activity, code: Int, intent: Intent, args: Args) {
            parent.startActivityForResult(addArgsToIntent(intent, args), code)
        }

        fun packResult(result: Result): Intent {
            return Intent().apply {
                putExtra("result", result)
            }
        }

        fun extractResult(intent: Intent): Result? {
            return intent.getSerializableExtra("result") as? Result
        }

        private fun addArgsToIntent(intent: Intent, args: Args): Intent {
            return intent.apply {
                putExtra("args", args)
            }
        }

        /**
         * A null intent or a wrong extra type falls back to blank titles and no preselection.
         */
        private fun extractArgs(intent: Intent?): Args {
            return intent
                ?.getSerializableExtra("args") as? Args
                ?: Args("", "", "", "", null)
        }
    }
}
