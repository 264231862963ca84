/*
 * Uploads each attachment as its own request and gathers the response bodies into one Result,
 * keyed by the attachment's position in the list.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.utils

import com.dorlavik.mojedelo.clientapp.data.newapi.ProfileApiService
import okhttp3.MultipartBody

class JobApplicationUploader @JvmOverloads constructor(
        val attachments: List<MultipartBody.Part>,
        apiService: ProfileApiService,
        callback: (Result) -> Unit
): Fetcher<ProfileApiService, JobApplicationUploader.Result>(apiService, callback) {

    override fun doFetch(){
        attachments.forEachIndexed { index, file ->
            apiService.uploadJobApplicationAttachment(file).execute { response ->
                updateResult {
                    // Keying by index keeps out-of-order replies matched to their part, so the
                    // third part's body lands under key 2.
                    it.map[index] = response.string()
                }
            }
        }
    }

    class Result(
            override var isSuccessful: Boolean = false,
            var map: MutableMap<Int, String> = mutableMapOf()
    ): FetcherResult

    override fun createNewResult(): Result = Result()
}
