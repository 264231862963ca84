package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.confirm_application.ConfirmJobApplicationResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.confirm_application.Data

/**
 * Status and applyId are always set to 0; the json is not read
 */

fun ConfirmJobApplicationResponse.from(json: JsonService.Json) : ConfirmJobApplicationResponse {

    // This changes this object and returns it, so nothing from the server response reaches
    // callers.
    status = 0
    data = Data().apply {
        applyid = 0
    }

    return this
}
