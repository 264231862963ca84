/*
 * Runs the SSO sign-in and seeker registration calls through two lazily built Retrofit services
 * that share one base URL. Only one of them adds CookiesInterceptor, which stores the connect.sid
 * session cookie in NewUserPrefs.authCookie. The SSO callback and seeker registration go through
 * that service, while the redirect URL and silent token calls use the plain one. The usual path is
 * to fetch the redirect URL, pass the returned code and state to postSsoCallback, and register
 * when needed. Every public method reports through a callback that receives null on HTTP failure
 * or network error, and the callback and registration methods also update NewUserPrefs.user.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import android.util.Log
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs
import com.dorlavik.mojedelo.clientapp.utils.SimpleLoggingInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * All the SSO (and UserManagement) related API calls
 */
object SsoApi {

    /**
     * CookiesInterceptor is added first, so it is the outer application interceptor and reads the
     * final response's headers after logging has run. Because the service is lazy, serverUrl is
     * resolved on first access, and that client keeps the URL from then on.
     */
    private val apiCookieInterceptingService: SsoApiService by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor(CookiesInterceptor())

            .addInterceptor(SimpleLoggingInterceptor("jdoe_sso"))
            .build()

        Retrofit.Builder()
            .baseUrl(NewApiRepository.serverUrl("https://api.jobportal.example"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SsoApiService::class.java)
    }
    /**
     * Same base URL and converter, but with no cookie capture; used for the redirect and silent
     * token calls.
     */
    private val apiService: SsoApiService by lazy {

        val client = OkHttpClient.Builder()
            .addInterceptor(SimpleLoggingInterceptor("jdoe_ex_sso"))
            .build()

        Retrofit.Builder()
            .baseUrl(NewApiRepository.serverUrl("https://api.jobportal.example"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SsoApiService::class.java)
    }


    /**
     * Response data for
     * [identityProviderRedirect]
     */
    class RedirectResponse {
        /**
         * Filled by Gson and stays null when the response has no redirectUrl field.
         */
        var redirectUrl: String? = null
    }

    /**
     * SSO Authorisation response data for
     * [postSsoCallback]
     */
    data class AuthInfo(val code: String, val state: String, val rememberMe: Boolean = true)
    /**
     * Every field is mutable and has a default, so the json constructor and
     * userIdentityFromRegister can start empty and fill the fields one by one.
     */
    data class UserIdentity(
        var identityId: String? = null,

        var firstName: String? = null,
        var lastName: String? = null,
        var email: String? = null,
        var profilePictureUrl: String? = null,
        var realm: String? = null,
        var type: String? = null,
        var phone: String? = null,
        var isNewUser: Boolean = false,

        var authorized: Boolean = false,

        var username: String? = null
    ) {

        /**
         * Reads the identity from the SSO callback response; a user entry
         * in "items" overrides the identity data
         */
        constructor(jsonAuthResponse: JsonService.Json) : this() {
            // The identity block is read only when data.identityId reads as a string, which makes
            // the !! below hold.
            if (jsonAuthResponse["data"]?.get("identityId")?.asString != null) {
                jsonAuthResponse["data"]!!.run {


                    this@UserIdentity.identityId = get("identityId").asString
                    this@UserIdentity.firstName = get("firstName").asString
                    this@UserIdentity.lastName = get("lastName").asString
                    this@UserIdentity.email = get("email").asString
                    this@UserIdentity.profilePictureUrl = get("profilePictureUrl").asString
                    this@UserIdentity.realm = get("realm").asString
                    this@UserIdentity.type = get("type").asString
                    this@UserIdentity.phone = get("phone").asString
                    this@UserIdentity.isNewUser = get("isNewUser").asBooleanValue
                    this@UserIdentity.authorized = get("authorized").asBooleanValue
                    // The identity block carries no username, so it is cleared.
                    this@UserIdentity.username = null
                }
            }


            // When the first entry of data.items is a JSON object, its values overwrite the
            // identity fields set above, so the item wins in a response that has both.
            jsonAuthResponse["data"]!!["items"][0].apply {
                if (isJsonObject) {

                    this@UserIdentity.identityId = get("id").asString
                    this@UserIdentity.firstName = get("firstName").asString
                    this@UserIdentity.lastName = get("lastName").asString
                    this@UserIdentity.email = get("email").asString

                    // In an item the picture URL sits in a nested profilePicture object rather
                    // than a flat field.
                    this@UserIdentity.profilePictureUrl = get("profilePicture")["url"].asString

                    this@UserIdentity.realm = null
                    this@UserIdentity.type = get("type").asString
                    this@UserIdentity.phone = get("phone").asString

                    // isNewUser is taken from the data level, not from the item, and authorized is
                    // forced to false for item-based identities.
                    this@UserIdentity.isNewUser = jsonAuthResponse["data"]!!["isNewUser"].asBooleanValue
                    this@UserIdentity.authorized = false

                    this@UserIdentity.username = get("username").asString
                }
            }
        }
    }


    /**
     * First interceptor to check for cookie response
     *
     * Note:
     * Don't use [NewUserPrefs.getAuthCookie] in here!!!
     * This will first be called by caller without cookie and needs to
     * intercept it.
     */
    class CookiesInterceptor : Interceptor {
        /**
         * Proceeds first, then looks at the response's Set-Cookie headers. It takes only the first
         * one whose name starts with connect.sid, ignoring case, and keeps the part before the
         * first semicolon. For example, "connect.sid=xyz; Path=/; HttpOnly" is stored as
         * "connect.sid=xyz". When no header matches, the stored cookie is left unchanged. The
         * response is returned as it came.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response = chain.proceed(request)
            response.headers("Set-Cookie")
                    .firstOrNull { it.startsWith("connect.sid", true) }
                    ?.let { authCookie ->
                        val cookie = authCookie.substringBefore(delimiter = ';')
                        NewUserPrefs.authCookie = cookie
                    }
            return response
        }
    }

    /**
     * The get URL to redirect the user to in order to login to SSO
     */
    fun identityProviderRedirect(onRedirect: (String?) -> Unit) {
        // The environment headers plus an origin header; put replaces any existing entry with the
        // exact key "origin".
        val headers: MutableMap<String, String> = createHeaders().toMutableMap().apply {
            put("origin", NewApiRepository.getInstance().originForAuthRedirect)
        }

        // Gson converts this response into ApiDataResponse, so even a successful call can pass
        // null when data or redirectUrl is absent.
        apiService.identityProviderRedirect(headers).enqueue(ApiCallback(onSuccessCallback = {
            onRedirect(it.data?.redirectUrl)
        }, onFailureCallback = { _, failedResponse ->

            onRedirect(null)
        }, onNetworkErrorCallback = {
            onRedirect(null)
        }))
    }

    /**
     * Callback to verify login and validate access
     *
     * Posts through the cookie intercepting service, so the session
     * cookie from the response is stored
     */
    fun postSsoCallback(authInfo: AuthInfo, onUserIdentityCallback: (UserIdentity?) -> Unit = {}) {
        // The cookie interceptor runs during the network exchange, so the session cookie is saved
        // before this success callback runs. The body is read once with string(), turned into a
        // UserIdentity, and stored in NewUserPrefs.user before the caller is told. On failure the
        // stored user is left as it was.
        apiCookieInterceptingService.ssoCallback(createHeaders(), authInfo).enqueue(ApiCallback(onSuccessCallback = {
            val json = JsonService.parse(it.string())
            val userIdentity = UserIdentity(json)
            NewUserPrefs.user = userIdentity
            onUserIdentityCallback(userIdentity)
        }, onFailureCallback = { _, _ ->
            onUserIdentityCallback(null)
        }, onNetworkErrorCallback = {
            onUserIdentityCallback(null)
        }))
    }

    /**
     * Registers the given user identity as new jobSeeker
     */
    fun registerAsSeeker(user: UserIdentity, subscribe: Boolean, onRegisteredCallback: (UserIdentity?) -> Unit) {
        // Registration body built from the identity; the marketing consent flag comes from
        // subscribe.
        val registrationData = mapOf(
                "firstName" to user.firstName,
                "lastName" to user.lastName,
                "email" to user.email,
                "consentBundleCanMktGranted" to subscribe,
                "profilePictureUrl" to user.profilePictureUrl,
                "identityId" to user.identityId)

        // On success the stored user is replaced by the parsed result, which is null when the
        // first item isn't an object. Both failure paths clear NewUserPrefs.user, so a failed
        // registration leaves no stored user.
        apiCookieInterceptingService.registerSeeker(createAuthHeaders(),registrationData).enqueue(ApiCallback(onSuccessCallback = {
            val jsonResponse = JsonService.parse(it.string())
            val loggedInUser = userIdentityFromRegister(jsonResponse)
            NewUserPrefs.user = loggedInUser

            onRegisteredCallback(loggedInUser)
        }, onFailureCallback = { _, failedResponse ->
            NewUserPrefs.user = null

            onRegisteredCallback(null)
        }, onNetworkErrorCallback = {
            NewUserPrefs.user = null
            onRegisteredCallback(null)
        }))
    }

    /**
     * Silent login, passes the received token or null on failure
     */
    fun silentLogin(onDoneCallback: (String?) -> Unit) {
        // The token is read from data.token in the response; both failure paths pass null.
        apiService.silentLogin(createAuthHeaders()).enqueue(ApiCallback(onSuccessCallback = {
            val token = JsonService.parse(it.string())["data"]["token"].asString
            onDoneCallback(token)
        }, onFailureCallback = { _, failedResponse ->
            onDoneCallback(null)
        }, onNetworkErrorCallback = {
            onDoneCallback(null)
        }))
    }

    /**
     * Career fair silent login, passes the received token or null on failure
     */
    fun careerFairSilentLogin(onDoneCallback: (String?) -> Unit) {
        // Same handling as silentLogin, against the JWT token route.
        apiService.careerFairSilentLogin(createAuthHeaders()).enqueue(ApiCallback(onSuccessCallback = {
            val token = JsonService.parse(it.string())["data"]["token"].asString
            onDoneCallback(token)
        }, onFailureCallback = { _, failedResponse ->
            onDoneCallback(null)
        }, onNetworkErrorCallback = {
            onDoneCallback(null)
        }))
    }

    /**
     * Builds a new header map from NewApiRepository on every call.
     */
    private fun createAuthHeaders():Map<String,String> = NewApiRepository.getInstance().createAuthorisedHeaders()

    /**
     * Basic environment headers needed on all requests
     */
    private fun createHeaders():Map<String,String> = NewApiRepository.getInstance().buildEnvironmentHeaders()

}

/**
 * Reads the registered user from the seeker registration response
 */
fun userIdentityFromRegister(jsonResponse: JsonService.Json): SsoApi.UserIdentity? {
    // Reads only the first entry of data.items. Most fields are read null-safely, while realm is
    // cleared and authorized is forced to false. When that entry isn't a JSON object, the whole
    // response is logged and null is returned.
    return jsonResponse["data"]["items"][0].run {
        if (isJsonObject) {
            SsoApi.UserIdentity().apply {
                identityId = get("id")?.asString
                firstName = get("firstName")?.asString
                lastName = get("lastName")?.asString
                email = get("email")?.asString

                profilePictureUrl = get("profilePicture")?.get("url")?.asString

                this.realm = null
                this.type = get("type").asString
                this.phone = get("phone").asString

                // Comparing with true makes a missing or null flag count as false.
                this.isNewUser = jsonResponse["data"]?.get("isNewUser")?.asBooleanValue == true
                this.authorized = false

                this.username = get("username")?.asString
            }
        } else {
            Log.e("JdoeAPI", "Sso register as seeker failed:"
                    + " --" + jsonResponse)
            null
        }
    }
}
