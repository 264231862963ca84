/*
 * Builds the Retrofit service lazily on first use and adds helpers for parsing JSON strings.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

abstract class ApiServiceObject<T>(service: Class<T>) {
    protected val apiService by lazy {
        NewApiRepository.buildService(service)
    }

    fun String.parsed() = JsonService.parse(this)
    @JvmName("parsedJson")
    fun parsed(json: String) = json.parsed()
}
