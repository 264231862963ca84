/*
 * Connects the repository to real use through a companion create for the production environment, a
 * Retrofit service builder whose client carries the repository's interceptors, and an enqueue
 * helper that only logs results.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

import android.util.Log
import com.dorlavik.mojedelo.clientapp.utils.SimpleLoggingInterceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each URL passes through serverUrl at this call, so mojedelo.server must be set beforehand to
 * take effect.
 */
fun NewApiRepository.Companion.create() = create(
    identityProviderUrl = serverUrl("https://uporabnik.jobsite.example/"),
    authRedirectUrl = serverUrl("https://www.jobsite.example/registration/uredi-profil"),
    emailVerificationUrl = serverUrl("https://click.e.jobsite.example"),
    environment = NewApiRepository.Environment.from("prod")
)

/**
 * Every call builds a fresh OkHttpClient. Logging comes after the header interceptors, so it sees
 * the headers they add.
 */
fun <T> NewApiRepository.Companion.buildService(apiService: Class<T>): T {
    val client = OkHttpClient.Builder()
        .addInterceptor(NewApiRepository.EnvironmentHeaderInterceptor())
        .addInterceptor(NewApiRepository.AuthCookieInterceptor())
        // Logging
        .addInterceptor(SimpleLoggingInterceptor())
        .build()

    return Retrofit.Builder()
        .baseUrl(serverUrl("https://api.jobsite.example"))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(apiService)
}

fun <T> Call<T>.test() = enqueue(ApiCallback<T>(
    onSuccessCallback = { Log.d("ApiTest", "test: $it") },
    onFailureCallback = { it, message -> Log.d("ApiTest", "test error: $message") },
    onNetworkErrorCallback = { Log.d("ApiTest", "test networking error" ) }
))
