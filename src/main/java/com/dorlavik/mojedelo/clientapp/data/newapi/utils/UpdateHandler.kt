package com.dorlavik.mojedelo.clientapp.data.newapi.utils

import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.Update

class UpdateHandler constructor(
    val update: Update?,
    val versionCode: Int = 129,
    val versionName: String = "6.03"
){

    fun isNotMinimal() = compare(update?.androidMinimumVersion)

    fun isNotLatest() = compare(update?.androidCurrentVersion)

    /**
     * An all-digit version is compared to versionCode as a number. Anything else is compared to
     * versionName by its major part as a number, then as text, with null counting as "0.00".
     */
    private fun compare(versionString: String?) = if (versionString?.toIntOrNull() != null)
        versionCode < versionString.toInt()
                else {
            isOlderThan(versionString ?: "0.00")
        }

    private fun isOlderThan(other: String): Boolean {
        val mine = versionName.substringBefore('.').toIntOrNull()
        val theirs = other.substringBefore('.').toIntOrNull()
        return if (mine != null && theirs != null && mine != theirs) mine < theirs
        else versionName.compareTo(other) < 0
    }
}
