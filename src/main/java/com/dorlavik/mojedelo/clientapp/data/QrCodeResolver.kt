package com.dorlavik.mojedelo.clientapp.data

import android.util.Base64
import java.net.URLEncoder
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

/**
 * Class for calculating URL address for QR code. It get's data from profile network request and
 * notifies when new usl is available
 */
object QrCodeResolver {
    // remember latest used token of user that generated cached qr code url
    var lastAuthToken: String? = null

    // Retrofit api for profile request
    private var profileClient: ProfileClient? = null

    // qr code url. It's calculated from profile
    private var qrCodeUrl: String? = null
    /**
     * Only one listener is kept; subscribing again replaces the previous callback.
     */
    private var onQrCodeUrlUpdate: ((String) -> Unit)? = null

    /**
     * Method for registering to listen when url update has been performed
     */
    fun subscribeToQrCodeUrlUpdate(callback: (String) -> Unit) {
        onQrCodeUrlUpdate = callback
        // A late subscriber gets the cached url at once instead of waiting for the next change.
        qrCodeUrl?.let { callback(it) }
    }

    fun clearSubscription() {
        onQrCodeUrlUpdate = null
    }

    /**
     * Forgets the signed-out user's qr code url and token, so neither is shown or reused.
     */
    fun clear() {
        lastAuthToken = null
        qrCodeUrl = null
    }

    /**
     * Requests profile and calculates qr code when response arrives.
     * @param token user token used for user profile endpoint
     * @param baseUrl base url, not used in the qr code url calculation
     */
    fun asyncUpdateQrCodeUrl(token: String, baseUrl: String) {
        // if we are already in update process, do not start a new one
        if (lastAuthToken == token) return
        // The token is recorded before the request, so repeated calls with the same token are
        // skipped. It is cleared only on failure, which lets a retry with that token run again.
        // After a success the same token never refetches.
        lastAuthToken = token
        getProfile(
            token,
            { profile -> updateQrCodeUrl(profile, baseUrl) },
            { lastAuthToken = null }
        )
    }

    /**
     * Calculates qr code from profile data. It notifies listener if new url has been created
     * @param profile profile of user used for calculation qr code
     */
    fun updateQrCodeUrl(profile: QrUser, baseUrl: String) {
        // The url depends only on the profile hash, so baseUrl has no effect on it.
        val newQrUrl = NewApiRepository.serverUrl("https://ks-prod.jobportal.example/qr/code.php?type=personal&hash=${URLEncoder.encode(profile.toQrHash(), "UTF-8")}")
        // update url only if there is a change
        if (qrCodeUrl != newQrUrl) {
            qrCodeUrl = newQrUrl
            // notify about new url
            onQrCodeUrlUpdate?.invoke(newQrUrl)
        }
    }

    /**
     * Performs call to profile endpoint and send result to onSuccess or onFailure callback
     * @param token authentication token for calling profile endpoint
     */
    private fun getProfile(token: String, onSuccess: (QrUser) -> Unit, onFailure: () -> Unit) {
        val call = getProfileClient().getProfile(token)
        call.enqueue(object : Callback<SimpleResponse<QrUserDataContainer>> {
            override fun onResponse(
                call: Call<SimpleResponse<QrUserDataContainer>>,
                response: Response<SimpleResponse<QrUserDataContainer>>
            ) {
                if (response.isSuccessful) {
                    // A successful response without a body, data or userProfile counts as a
                    // failure, so lastAuthToken is reset.
                    response.body()?.data?.userProfile?.let { onSuccess(it) } ?: onFailure()
                } else {
                    onFailure()
                }
            }

            override fun onFailure(call: Call<SimpleResponse<QrUserDataContainer>>, error: Throwable) {
                onFailure()
            }
        })
    }

    /**
     * Returns the set profile client, otherwise builds a new retrofit instance for it.
     */
    private fun getProfileClient(): ProfileClient {
        profileClient?.let { return it }
        return Retrofit.Builder()
            .baseUrl(NewApiRepository.serverUrl("https://www.jobportal.example/api/v1/"))
            .client(
                OkHttpClient
                    .Builder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
            .build()
            .create(ProfileClient::class.java)
    }

    /**
     * Retrofit interface for the profile endpoint
     */
    interface ProfileClient {
        @Headers("Content-Type:application/json")
        @GET("seeker/profile/detail")
        fun getProfile(
            @Header("Authorization") accessToken: String
        ): Call<SimpleResponse<QrUserDataContainer>>
    }

    /**
     * Class for profile response extraction
     */
    class SimpleResponse<DATA> {
        @Expose
        var data: DATA? = null
        @Expose
        var status: Int? = null
    }

    // class for receiving profile data
    class QrUserDataContainer {
        @Expose
        var userProfile: QrUser? = null
    }

    class QrUser {
        /**
         * seekerId, firstName and lastName feed the hash. For example, 42, Ana and Novak give
         * user_profile:42:Ana:Novak before Base64. If a field is absent, its default (-1 or "")
         * goes into the hash.
         */
        @Expose
        var seekerId: Int = -1

        @Expose
        var firstName: String = ""

        @Expose
        var lastName: String = ""

        // mail used for checking same user
        @Expose
        var email: String = ""

        /**
         * Calculates qr hash as base64 of the readable hash
         */
        fun toQrHash(): String  =
            readableHash.toByteArray().let { Base64.encodeToString(it, Base64.NO_WRAP) }

        /**
         * The email comparison ignores case.
         */
        fun isSame(email: String) = this.email.equals(email, ignoreCase = true)

        /**
         * Plain text that is base64 encoded into the qr hash
         */
        private val readableHash: String
            get() = "user_profile:$seekerId:$firstName:$lastName"
    }
}
