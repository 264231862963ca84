/*
 * Fetches company data from the backend and hands typed response models to callers through
 * SimpleApiResponse callbacks. Each method builds a call on the apiService supplied by the
 * ApiServiceObject base and enqueues it with an ApiCallback. On success it reads the raw body as a
 * string, parses it and fills a fresh response model with from before passing it on. Failure and
 * network-error callbacks are forwarded unchanged, except in autocompleteEmployers. Paged methods
 * turn a one-based page number into a startFrom offset using NewApiRepository.PAGE_SIZE.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import com.dorlavik.mojedelo.clientapp.data.newapi.json.from
import com.dorlavik.mojedelo.clientapp.data.webservice.get_ads_of_employer.GetAdsOfEmployerResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.get_employer_details.EmployerDetailsResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers.RecomendedEmployersResponse

object CompanyApi :
    ApiServiceObject<CompanyApiService>(CompanyApiService::class.java) {

    /**
     * Always asks for the first PAGE_SIZE top companies in non-random order, because the offset is
     * fixed at 0 and there is no page argument.
     */
    fun getTopCompanies(
        callback: SimpleApiResponse<RecomendedEmployersResponse>
    ) {
        apiService.getTopCompanies(
            isRandom = false,
            startFrom = 0,
            pageSize = NewApiRepository.PAGE_SIZE
        ).enqueue(ApiCallback(
            onSuccessCallback = {
                callback.onSuccessCallback(
                    RecomendedEmployersResponse().from(
                        it.string().parsed()
                    )
                )
            },
            onFailureCallback = callback::onFailureCallback,
            onNetworkErrorCallback = callback::onNetworkErrorCallback
        ))
    }

    /**
     * Loads one page of job ads for a single employer by sending the ad search a company list that
     * holds only that id.
     */
    fun getAdsFromEmployer(
        employerId: String,
        page: Int,
        callback: SimpleApiResponse<GetAdsOfEmployerResponse>
    ) {

        // Converts the page number to an item offset: page 1 gives 0, page 3 gives 2 * PAGE_SIZE,
        // and page 0 or a negative page is clamped to offset 0 instead of going negative.
        val startFrom =
            NewApiRepository.PAGE_SIZE * maxOf(page - 1, 0)

        // After parsing, the caller's page number is written into the result as currentPage; if
        // the parsed data is null, nothing is set and the response is still delivered.
        apiService.getAdsByCompany(
            companyIds = listOf(employerId),
            startFrom = startFrom,
            pageSize = NewApiRepository.PAGE_SIZE
        ).enqueue(
            ApiCallback(
                onSuccessCallback = {
                    val response = GetAdsOfEmployerResponse().from(
                        it.string().parsed()
                    )
                    response.data?.currentPage = page
                    callback.onSuccessCallback(response)
                },
                onFailureCallback = callback::onFailureCallback,
                onNetworkErrorCallback = callback::onNetworkErrorCallback
            )
        )

    }

    /**
     * The employer id goes into the URL path, and the parsed body is delivered as an
     * EmployerDetailsResponse.
     */
    fun getEmployerDetails(
        employerId: String,
        callback: SimpleApiResponse<EmployerDetailsResponse>
    ) {
        apiService.getCompanyDetails(employerId).enqueue(ApiCallback(
            onSuccessCallback = {
                callback.onSuccessCallback(
                    EmployerDetailsResponse().from(
                        it.string().parsed()
                    )
                )
            },
            onFailureCallback = callback::onFailureCallback,
            onNetworkErrorCallback = callback::onNetworkErrorCallback
        ))
    }

    fun autocompleteEmployers(
        searchTerm: String,
        page: Int,
        callback: SimpleApiResponse<RecomendedEmployersResponse>
    ) {
        // Unlike the other methods, any failure code of 500 or above reaches the caller as a
        // success carrying an empty RecomendedEmployersResponse, so the caller sees no suggestions
        // instead of an error.
        apiService.autocompleteCompanies(searchTerm).enqueue(ApiCallback(
            onSuccessCallback = {
                callback.onSuccessCallback(
                    RecomendedEmployersResponse().from(
                        it.string().parsed()
                    )
                )
            },
            onFailureCallback = { code, string ->

                if (code >= 500) {
                    // server errors are reported as an empty result
                    callback.onSuccessCallback(
                        RecomendedEmployersResponse()
                    )
                } else {
                    // Codes below 500, such as 4xx, still go to the caller's failure callback with
                    // the original code and body text.
                    callback.onFailureCallback(
                        code,
                        string
                    )
                }

            },
            onNetworkErrorCallback = callback::onNetworkErrorCallback
        ))
    }

    fun searchEmployers(
        searchTerm: String,
        page: Int,
        callback: SimpleApiResponse<RecomendedEmployersResponse>
    ) {
        // Uses the same offset rule as getAdsFromEmployer; for example, page 2 requests items
        // starting at PAGE_SIZE.
        val startFrom = NewApiRepository.PAGE_SIZE * maxOf(page - 1, 0)

        apiService.searchCompanies(
            searchTerm = searchTerm,
            startFrom = startFrom,
            pageSize = NewApiRepository.PAGE_SIZE
        ).enqueue(ApiCallback(
            onSuccessCallback = {
                callback.onSuccessCallback(
                    RecomendedEmployersResponse().from(
                        it.string().parsed()
                    )
                )
            },
            onFailureCallback = callback::onFailureCallback,
            onNetworkErrorCallback = callback::onNetworkErrorCallback
        ))
    }
}
