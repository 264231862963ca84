/*
 * Turns a page of an employer's job ads from JSON into a GetAdsOfEmployerResponse and returns the
 * same receiver through apply. Each item is first parsed by UniversalJobAd, and its fields are
 * then copied one by one into a SingleEmployerAd, so the list keeps the JSON item order.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository
import com.dorlavik.mojedelo.clientapp.data.newapi.map
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.get_ads_of_employer.Data
import com.dorlavik.mojedelo.clientapp.data.webservice.get_ads_of_employer.Employer
import com.dorlavik.mojedelo.clientapp.data.webservice.get_ads_of_employer.GetAdsOfEmployerResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.get_ads_of_employer.SingleEmployerAd

fun GetAdsOfEmployerResponse.from(json:JsonService.Json) = apply {
    status = 0
    data = Data().apply {
        with (json.get("data")) {
            totalItems = get("total").asIntValue
            // Page size is not read from the JSON; it is the repository's fixed PAGE_SIZE, while
            // totalItems comes from "total".
            pageSize = NewApiRepository.PAGE_SIZE
            list = get("items").map { item -> UniversalJobAd(item).let { ad ->
                SingleEmployerAd().apply {
                    id = ad.id
                    title = ad.title
                    desc = ad.desc
                    img = ad.img
                    location = ad.location
                    pubFromDate = ad.pubFromDate
                    pubToDate = ad.pubToDate
                    // Only the name and logo of the parsed employer are copied into a fresh
                    // Employer.
                    employer = ad.employer.let { Employer().apply {
                        name = it.name
                        logo = it.logo
                    }}
                    type = ad.type
                    dispType = ad.dispType
                    isStudent = ad.isStudent
                }
            }}
        }
    }
}
