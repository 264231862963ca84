/*
 * Declares the SSO and registration endpoints that SsoApi calls. Each call takes its headers as a
 * map, so SsoApi can send environment headers or authorised headers for each request.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Api that comunicates with Outdated API
 */
@JvmSuppressWildcards
interface SsoApiService {
    @POST("/generate-silent-token")
    fun silentLogin(@HeaderMap headers : Map<String, String>) : Call<ResponseBody>

    @POST("/generate-silent-jwt-token")
    fun careerFairSilentLogin(@HeaderMap headers : Map<String, String>) : Call<ResponseBody>

    @POST("/jb/auth/register/seeker")
    fun registerSeeker(@HeaderMap headers: Map<String, String>, @Body body: Map<String, Any?> ): Call<ResponseBody>

    /**
     * Only this endpoint is converted by Gson into a typed ApiDataResponse; the others return the
     * raw body.
     */
    @POST("/auth/jb/seeker/generate-redirect-url")
    fun identityProviderRedirect(@HeaderMap headers : Map<String, String>) : Call<ApiDataResponse<SsoApi.RedirectResponse>>

    /**
     * AuthInfo is serialized as the JSON body, with rememberMe sent as true unless the caller sets
     * it.
     */
    @POST("/auth/sso-callback")
    fun ssoCallback(@HeaderMap headers: Map<String, String>, @Body info: SsoApi.AuthInfo) : Call<ResponseBody>
}
