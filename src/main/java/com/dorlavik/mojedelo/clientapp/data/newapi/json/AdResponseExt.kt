@file:JvmName("AdResponseKt")

package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService

fun <OLD, NEW> AdResponse<OLD>.replacingInnerData(list: List<NEW>, placeholder: NEW) : AdResponse<NEW> {
    // The parsed shell is overwritten field by field below. placeholder is only what the generator
    // returns.
    val adResponse = AdResponse<NEW>(JsonService.parse(""), { placeholder })
    adResponse.status = status
    adResponse.data.totalItems = data.totalItems
    adResponse.data.currentPage = data.currentPage
    adResponse.data.pageSize = data.pageSize
    // This is a new list, so later changes to the passed list do not reach this response.
    adResponse.data.list = list.toMutableList()
    return adResponse
}
