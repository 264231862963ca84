/*
 * Holds the process-wide settings for talking to the job site's web, API and identity servers: the
 * active environment, the language to send, and the page URLs derived from them. The companion's
 * create must run first, because getInstance, EnvironmentHeaderInterceptor and createHeaders all
 * read that one stored instance. Each request passes through EnvironmentHeaderInterceptor, which
 * adds tenant, channel, language and userId headers, and AuthCookieInterceptor, which adds the
 * saved auth cookie. createAuthorisedHeaders offers the same values as a plain map.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import android.net.Uri
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs
import okhttp3.Interceptor
import okhttp3.Response

class NewApiRepository(
    private val identityProviderUrl: String,
    private val authRedirectUrl: String,
    private val emailVerificationUrl: String,
    private val environment: Environment
) {
    val domainsForWeb = listOf(".jobsite-dev.example", ".jobsite.example")
    val domainsForApi = listOf("test-api.jobsite-dev.example", "preprod.jobsite.example")
    val domainsForIdentity = listOf("test-identity-provider.jobsite-dev.example", "preprod-uporabnik.jobsite.example")
    val originForAuthRedirect = authRedirectUrl
    /**
     * Read on every buildEnvironmentHeaders call, so a change shows up in the next request's
     * languageId header.
     */
    var language = Languages.Slovenian

    /**
     * A getter, so serverUrl and its system property are checked on each access. Mangart maps to
     * an empty string, which the serverUrl regex cannot match, so faqUrl becomes just
     * /pogosta-vprasanja.
     */
    val newWebsiteBaseUrl: String get() = serverUrl(when (environment) {
        Environment.Mangart -> ""
        Environment.Tst -> "https://stg-jb-tenant1.jobsite-dev.example"
        Environment.PreProd -> "https://preprod.jobsite.example"
        Environment.Prod -> "https://www.jobsite.example"
    })
    val faqUrl get() = "$newWebsiteBaseUrl/pogosta-vprasanja"
    val careerAdviceUrl get() = "$newWebsiteBaseUrl/karierni-nasveti"
    val profileSetupUrl get() = "$newWebsiteBaseUrl/registration/uredi-profil"
    val profileOnWebUrl get() = "$newWebsiteBaseUrl/profil"

    fun Environment.headerValues(): EnvHeaderValues = EnvHeaderValues.from(this)

    fun isProperlyFormattedIdentityUrl(url: String): Boolean {
        when {
            url.contains("email-verification", ignoreCase = true) -> return true
            url.contains(emailVerificationUrl, ignoreCase = true) -> return true
            url.contains(authRedirectUrl, ignoreCase = true) -> return true
        }
        return false
    }

    /**
     * Returns AuthInfo only when both code and state are present; ?code=abc alone yields null.
     * Android's getQueryParameter throws for non-hierarchical URIs such as mailto:.
     */
    fun extractAuth(url: String): SsoApi.AuthInfo? {
        val uri = Uri.parse(url)
        val code = uri.getQueryParameter("code")
        val state = uri.getQueryParameter("state")
        return if (code != null && state != null) {
            SsoApi.AuthInfo(code, state)
        } else null
    }

    fun buildEnvironmentHeaders(): Map<String, String> {
        return mapOf(
            "tenantId" to environment.headerValues().tenantId,
            "channelId" to environment.headerValues().jbChannelId,
            "languageId" to language.id
        )
    }

    /**
     * Null gives false. As a plain substring check, both /profil and /profile count, but
     * /registration/uredi-profil does not, since profil there follows a hyphen.
     */
    fun isProfileRedirect(url: String?) = url?.contains("/profil") == true

    /**
     * Runs per request and calls getInstance, so requests must start only after create. addHeader
     * appends, so an existing header gets a second value.
     */
    class EnvironmentHeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request().newBuilder()
            getInstance().buildEnvironmentHeaders().forEach {
                request.addHeader(it.key, it.value)
            }
            NewUserPrefs.userId?.let { request.addHeader("userId", it) }
            return chain.proceed(request.build())
        }
    }

    class AuthCookieInterceptor : Interceptor {
        companion object {
            /**
             * Null means no saved cookie. Cookie a=1 with userId 42 gives a=1;
             * account-loggedin=42; without a userId, account-loggedin=true.
             */
            fun getAuthCookieValue(): String? {
                val authCookie = NewUserPrefs.authCookie ?: return null
                val userId = NewUserPrefs.userId
                return  "$authCookie; account-loggedin=${userId ?: "true"}"
            }

            const val authCookieKey = "Cookie"
        }

        override fun intercept(chain: Interceptor.Chain): Response {
            val cookie = getAuthCookieValue() ?: return chain.proceed(chain.request())
            val builder = chain.request().newBuilder()
            builder.addHeader(authCookieKey, cookie)
            return chain.proceed(builder.build())
        }
    }

    /**
     * Here userId is added only when a cookie exists, so a logged-out map holds just tenantId,
     * channelId and languageId.
     */
    fun createAuthorisedHeaders(): Map<String, String> = createHeaders().addAuthHeader()

    private fun Map<String, String>.addAuthHeader(): Map<String, String> {
        val authCookieValue = AuthCookieInterceptor.getAuthCookieValue() ?: return this
        // Only shadowCopy the contents and return it as a new Map, because the contents of
        // createHeaders are immutable.
        val shadowCopy = this.toMutableMap()
        shadowCopy["Cookie"] = authCookieValue
        NewUserPrefs.userId?.let { shadowCopy["userId"] = it }
        return shadowCopy
    }

    /**
     * Uses getInstance rather than this, so it reflects the stored instance's environment and
     * language.
     */
    private fun createHeaders(): Map<String, String> {
        return getInstance().buildEnvironmentHeaders()
    }

    enum class Languages(val id: String, val shortcode: String) {
        English(id = "b12341f8-a37f-447b-98c8-70ae387d38f2", shortcode = "en"),
        Slovenian(id = "db3c58e6-a083-4f72-b30b-39f2127bb18d", shortcode = "sl")
    }

    enum class EnvHeaderValues(
        val jbChannelId: String,
        val rjbChannelId: String,
        val tenantId: String
    ) {
        MangartHeaders(
            "YOUR_MANGART_JB_CHANNEL_ID",
            "YOUR_MANGART_RJB_CHANNEL_ID",
            "YOUR_MANGART_TENANT_ID"
        ),
        TstHeaders(
            "YOUR_JB_CHANNEL_ID",
            "YOUR_TST_RJB_CHANNEL_ID",
            "YOUR_TENANT_ID"
        ),
        PreProdHeaders(
            "YOUR_JB_CHANNEL_ID",
            "YOUR_PREPROD_RJB_CHANNEL_ID",
            "YOUR_TENANT_ID"
        );

        companion object {
            fun from(environment: Environment) = when (environment) {
                Environment.Mangart -> MangartHeaders
                Environment.Tst -> TstHeaders
                Environment.PreProd -> PreProdHeaders
                Environment.Prod -> PreProdHeaders
            }
        }
    }

    enum class Environment {
        Mangart,
        Tst,
        PreProd,
        Prod;

        companion object {
            /**
             * Checks prefixes in order and falls back to Prod: preprodDebug gives PreProd, while
             * release or an empty string gives Prod.
             */
            fun from(buildType: String): Environment = when {
                buildType.startsWith("mangart") -> Mangart
                buildType.startsWith("tst") -> Tst
                buildType.startsWith("pre") -> PreProd
                else -> Prod
            }
        }
    }

    companion object {
        /**
         * Null until create runs; a second create replaces the instance that later getInstance
         * calls see.
         */
        private var _instance: NewApiRepository? = null
        /**
         * The !! throws NullPointerException if create has not run.
         */
        fun getInstance() = _instance!!

        fun create(
            identityProviderUrl: String,
            authRedirectUrl: String,
            emailVerificationUrl: String,
            environment: Environment
        ) {
            _instance = NewApiRepository(
                identityProviderUrl,
                authRedirectUrl,
                emailVerificationUrl,
                environment
            )
        }

        /**
         * Stays true once create has run, since nothing here resets the instance to null.
         */
        fun isBridging() = _instance != null

        /**
         * If the instance doesn't exist, it will not be created and the callback won't happen. Be aware of that!
         */
        fun bridge(callback: (NewApiRepository) -> Unit) {
            callback(_instance ?: return)
        }

        val PAGE_SIZE = 20

        /**
         * With the system property mojedelo.server set (e.g. "http://127.0.0.1:8080", the local
         * stand-in of the web API), its value replaces the scheme and host of url; unset, url stays.
         */
        fun serverUrl(url: String): String = System.getProperty("mojedelo.server")?.takeIf { it.isNotEmpty() }
            ?.let { url.replaceFirst(Regex("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*"), it.trimEnd('/')) } ?: url
    }
}
