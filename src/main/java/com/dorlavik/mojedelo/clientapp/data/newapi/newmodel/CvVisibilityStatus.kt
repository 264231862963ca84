/*
 * Maps CV visibility to its raw text. from matches that text case-insensitively and returns null
 * when nothing matches.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

enum class CvVisibilityStatus(val raw: String) {
    PUBLIC("public"),
    PRIVATE("private");

    companion object {
        fun from(text: String): CvVisibilityStatus? =
            entries.firstOrNull { it.raw.equals(text, ignoreCase = true) }
    }
}
