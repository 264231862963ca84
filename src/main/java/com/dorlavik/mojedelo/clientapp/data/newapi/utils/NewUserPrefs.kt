/*
 * Stores the signed-in user's identity, an auth cookie, extra cookies and three raw profile JSON
 * responses as strings in one private SharedPreferences file. It also rebuilds a profile object
 * from the saved JSON. The user and the auth cookie are cached in memory after the first read,
 * while the extra cookies are read from storage on every access. Every read or write throws if the
 * application object has not been set.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.utils

import android.content.Context
import com.google.gson.Gson
import com.dorlavik.mojedelo.clientapp.data.MojeDeloApp
import com.dorlavik.mojedelo.clientapp.data.database.ModelUser
import com.dorlavik.mojedelo.clientapp.data.newapi.CompanyApi
import com.dorlavik.mojedelo.clientapp.data.newapi.SsoApi
import com.dorlavik.mojedelo.clientapp.data.newapi.json.createEmpty
import com.dorlavik.mojedelo.clientapp.data.newapi.json.removeEmpty
import com.dorlavik.mojedelo.clientapp.data.newapi.json.updateFromDashboardResponse
import com.dorlavik.mojedelo.clientapp.data.newapi.json.updateFromMeResponse
import com.dorlavik.mojedelo.clientapp.data.newapi.json.updateFromProfileResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.ProfileDetailsResponse

object NewUserPrefs {
    private val prefsName = generatePrefsName()

    private val gson = Gson()

    fun saveProfileJsons(profileJson: String, meJson: String, dashboardJson: String) {
        savePref("profileJson", profileJson)
        savePref("meJson", meJson)
        savePref("dashboardJson", dashboardJson)
    }

    /**
     * A missing key becomes an empty string before parsing. The responses are applied to an empty
     * profile in a fixed order (profile, then me, then dashboard), and removeEmpty runs last.
     */
    fun loadSavedProfile(): ProfileDetailsResponse {
        val profile = loadPref("profileJson") ?: ""
        val me = loadPref("meJson") ?: ""
        val dashboard = loadPref("dashboardJson") ?: ""
        return ProfileDetailsResponse().createEmpty()
                .updateFromProfileResponse(CompanyApi.parsed(profile))
                .updateFromMeResponse(CompanyApi.parsed(me))
                .updateFromDashboardResponse(CompanyApi.parsed(dashboard))
                .removeEmpty()
    }

    private var userValue: SsoApi.UserIdentity? = null

    /**
     * Storage is read only while the cache is null, so with no saved user every access reads
     * storage again. The setter writes through, and setting null passes null to putString, which
     * removes the key.
     */
    var user: SsoApi.UserIdentity?
        get() {
            if (userValue == null) {
                loadPref("user")?.let {
                    userValue = gson.fromJson(it, SsoApi.UserIdentity::class.java)
                }
            }
            return userValue
        }
        set(value) {
            userValue = value
            savePref("user", value?.let { gson.toJson(it) })
        }

    val modelUser: ModelUser?
        get() = user?.asModelUser

    val userId: String?
        get() = user?.identityId

    /**
     * Uses the same read-once caching and write-through as user.
     */
    var authCookie: String? = null
        get() {
            if (field == null) {
                field = loadPref("authCookie")
            }
            return field
        }
        set(value) {
            field = value
            savePref("authCookie", value)
        }

    /**
     * Not cached, so each read goes to SharedPreferences.
     */
    var hackCookies: String?
        get() = loadPref("hack_cookies")
        set(value) {
            savePref("hack_cookies", value)
        }

    // parses "name=value; name2=value2" into a map
    val hackCookieMap: Map<String, String>
        get() {
            // For "a=1; b=x=y; c" the result is a→1 and b→x=y: the limit of 2 keeps later '='
            // signs in the value, and "c" has no value, so it is dropped. A null or empty string
            // gives an empty map, and for a repeated name the later pair wins.
            return (hackCookies ?: "")
                    .split(";")
                    .map { it.trim() }
                    .mapNotNull {
                        val (key, value) = it.split("=", limit = 2)
                                .let { it.getOrNull(0) to it.getOrNull(1) }
                        if (key != null && value != null) {
                            key to value
                        } else {
                            null
                        }
                    }
                    .toMap(mutableMapOf())
        }

    /**
     * apply writes to disk asynchronously; the in-memory caches above are already updated before
     * it is called.
     */
    private fun savePref(key: String, value: String?) {
        val app = (MojeDeloApp.app.get() ?: error("saving pref before app init"))
        app.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply()
    }

    private fun loadPref(key: String): String? {
        // Fails through error when MojeDeloApp.app holds no instance; returns null for an absent
        // key.
        val app = (MojeDeloApp.app.get() ?: error("saving pref before app init"))
        return app.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getString(key, null)
    }
}
