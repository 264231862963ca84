/*
 * Runs a batch of asynchronous Retrofit calls and gives the callback one shared result once all of
 * them have finished. A subclass supplies a fresh result through createNewResult and starts its
 * calls in doFetch with the execute extension. Each execute raises a pending counter, and each
 * completion lowers it. Success handlers write into the result through updateResult, while any
 * failure clears isSuccessful. Call fetch to start a batch; each call to fetch replaces the
 * previous result.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.utils

import com.dorlavik.mojedelo.clientapp.data.newapi.ApiCallback
import retrofit2.Call
import java.util.concurrent.atomic.AtomicInteger

abstract class Fetcher<API,RESULT : Fetcher.FetcherResult>  @JvmOverloads constructor (
        val apiService: API,
        val callback: (RESULT) -> Unit
) {
    /**
     * fetch sets isSuccessful to true before any call starts, and any failed call sets it to
     * false.
     */
    interface FetcherResult {
        var isSuccessful: Boolean
    }

    private val resultLock = Any()

    private var _result: RESULT? = null

    /**
     * Creates a result if none is set, although fetch always sets one before doFetch runs.
     */
    private val result: RESULT
        get() {
            if (_result == null){
                _result = createNewResult()
            }
            return _result!!
        }

    private fun setResult(newResult: RESULT?){
        _result = newResult
    }

    // number of enqueued calls that have not finished yet
    private val count = AtomicInteger()

    protected abstract fun createNewResult(): RESULT
    protected abstract  fun doFetch()

    /**
     * The result is replaced and marked successful before doFetch, so completions land on the new
     * result; the zero check after doFetch delivers the result at once when doFetch enqueued
     * nothing.
     */
    fun fetch(){
        setResult(createNewResult())
        result.isSuccessful = true
        doFetch()
        if (count.get() == 0) callback(result)
    }

    /**
     * The block parameter shadows the constructor callback; it only edits the result, under
     * resultLock, so parallel handlers don't interleave writes.
     */
    fun updateResult (callback: (RESULT) -> Unit){
        synchronized(resultLock){
            callback(result)
        }
    }

    internal fun onFailure(code: Int = 0, error: String = ""){
        result.isSuccessful = false
        if (count.decrementAndGet() <= 0) callback(result)
    }

    internal fun afterSuccess(){
        if (count.decrementAndGet() <= 0) callback(result)
    }

    /**
     * The counter rises before enqueue, and onSuccess runs before afterSuccess; with two calls, a
     * success takes the counter to 1 and a failure then takes it to 0, which delivers isSuccessful
     * false.
     */
    fun <T> Call<T>.execute(onSuccess: (T) -> Unit) {
        count.addAndGet(1)
        this.enqueue(ApiCallback(
                onSuccessCallback = { onSuccess(it).also { afterSuccess() } },
                onFailureCallback = { code, errorBody ->
                    onFailure(code, errorBody)
                },
                onNetworkErrorCallback = {
                    onFailure()
                }
        ))
    }
}
