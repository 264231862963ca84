@file:JvmName("UniversalJobAdKt")

package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService

// Without a company object, only the ad's own company logo is known
internal fun handleEmployer(json: JsonService.Json): UniversalEmployer {
    return json["company"].let {
        // Only an explicit JSON null takes this branch, and the employer name is then left empty.
        if (it.isJsonNull) {
            UniversalEmployer(
                "",
                json["companyLogotype"]["url"].asStringValue
            )
        } else {
            // Otherwise the name and logo both come from the company object itself.
            UniversalEmployer(it)
        }
    }
}
