/*
 * Turns SearchView text into employer suggestions: onQueryChanged filters and debounces input,
 * fetch asks the view model for matches, and createCursor turns the employer list into adapter
 * rows. The view model and lifecycle owner are held weakly, so fetch returns without requesting
 * once either is gone. The list behind the current cursor is kept so getEmployerByIndex can map a
 * tapped suggestion back to its Employer.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Handler
import android.os.Looper
import android.widget.SearchView
import android.widget.SimpleCursorAdapter
import androidx.lifecycle.LifecycleOwner
import com.dorlavik.mojedelo.clientapp.R
import com.dorlavik.mojedelo.clientapp.data.StateData
import com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers.Employer
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class AutocompleteEmployersController(viewModel: CompaniesFragmentViewModel, context: Context, lifecycleOwner: LifecycleOwner) {

    private var isPaused = false
    private var timer: Timer? = null
    private val weakViewModel = WeakReference(viewModel)
    private val weakLifecycleOwner = WeakReference(lifecycleOwner)
    /**
     * Query of the last scheduled fetch; it is set when the timer is scheduled, not when results
     * arrive, and reset by invalidateAutocomplete so the same text can trigger again.
     */
    private var previousQuery = ""
    private var handler: Handler
    /**
     * Time at which the fetch behind the shown cursor started; used to drop responses from earlier
     * fetches.
     */
    private var lastCursorUpdate: Date? = null
    private var cursorAdapter: SimpleCursorAdapter
    private var lastEmployerList: List<Employer> = emptyList()

    private val layoutId = R.layout.view_employee_autocomplete_item

    /**
     * CursorAdapter needs an _id column; here it holds the row's index in lastEmployerList.
     */
    private val columns = arrayOf("_id", "suggest_text_1")

    private val columnMapping = arrayOf("suggest_text_1")

    private val viewMapping = intArrayOf(R.id.text_view)

    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
    }

    fun invalidateAutocomplete() {
        timer?.cancel()
        timer = null
        previousQuery = ""
    }

    private fun createCursorAdapter(context: Context): SimpleCursorAdapter {
        return SimpleCursorAdapter(
            context,
            layoutId,
            null,
            columnMapping,
            viewMapping, 0)
    }

    fun bindTo(searchView: SearchView) {
        searchView.suggestionsAdapter = cursorAdapter
    }

    fun unbindFrom(searchView: SearchView) {
        searchView.suggestionsAdapter = null
    }

    fun getEmployerByIndex(index: Int): Employer {
        return lastEmployerList[index]
    }

    init {
        handler = Handler(Looper.getMainLooper())
        cursorAdapter = createCursorAdapter(context)
    }

    fun onQueryChanged(newQuery: String) {
        if (isPaused) {
            return
        }

        // Empty text and texts of one or two characters never fetch.
        if(newQuery.length < 3) {
            return
        }

        if (newQuery.equals(previousQuery, ignoreCase = true)) {
            return
        }

        // Debounce: only fetch once the query has been stable for a second
        timer?.cancel()
        // The daemon timer thread posts to the main looper because LiveData.observe must be called
        // on the main thread. Example: typing "abc" then "abcd" within a second cancels the first
        // timer, so only "abcd" is fetched, 1000 ms after the last change.
        val newTimer = Timer(true)
        newTimer.schedule(object : TimerTask() {
            override fun run() {
                handler.post {
                    fetch(newQuery, Date())
                }
            }
        }, 1000L)
        timer = newTimer

        previousQuery = newQuery
    }

    private fun fetch(query: String, date: Date) {
        val viewModel = weakViewModel.get() ?: return
        val lifecycleOwner = weakLifecycleOwner.get() ?: return

        viewModel.autocompleteEmployers(query).observe(lifecycleOwner) { data ->
            when (data.status) {
                StateData.DataStatus.SUCCESS -> {
                    // Ignore results of requests older than the one already shown
                    val lastCursorUpdateDate = lastCursorUpdate
                    // The first result is always shown; later ones only if their fetch started
                    // strictly after the one on screen.
                    if (lastCursorUpdateDate == null || lastCursorUpdateDate.before(date)) {
                        cursorAdapter.swapCursor(createCursor(data.data?.data?.list ?: emptyList()))
                        lastCursorUpdate = date
                    }
                }
                else -> {}
            }
        }
    }

    private fun createCursor(list: List<Employer>): Cursor {
        // Kept in row order so getEmployerByIndex(position) returns the employer shown at that
        // suggestion.
        lastEmployerList = list
        val cursor = MatrixCursor(columns)
        list.forEachIndexed { index, employee ->
            val row = arrayOf<Any>(index, employee.name)
            cursor.addRow(row)
        }
        return cursor
    }
}
