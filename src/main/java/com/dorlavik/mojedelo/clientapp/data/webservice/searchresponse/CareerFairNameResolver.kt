/*
 * Chooses a career fair text for the device locale from a map taken from an Update at
 * construction, trying the exact language_country key, then any key starting with the language,
 * with getResolvedName falling back to sl_SI.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse

import java.io.Serializable
import java.util.Locale

class CareerFairNameResolver(update: Update) :
    Serializable {
    private val careerFairText: Map<String, String>

    init {
        careerFairText = update.careerFairText
    }

    /**
     * Returns the text for the device locale, else the "sl_SI" text, or empty if that key is absent.
     */
    fun getResolvedName(): String {
        return resolveName().ifEmpty { careerFairText["sl_SI"] ?: "" }
    }

    private fun resolveName(): String {
        val locale = Locale.getDefault()
        var languageAndCountry: String =
            locale.language + "_" + locale.country
        val resolvedName = careerFairText[languageAndCountry]
        if (resolvedName != null) return resolvedName
        for (key in careerFairText.keys) {
            // Prefix match ignores case; with several keys for one language, the first in map
            // iteration order wins.
            if (key.startsWith(locale.language, true))
                return careerFairText[key].orEmpty()
        }
        return ""
    }
}
