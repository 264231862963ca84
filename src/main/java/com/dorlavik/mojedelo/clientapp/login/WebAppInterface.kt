/*
 * Lets WebView JavaScript pass a URL string to the supplied Kotlin callback.
 */
package com.dorlavik.mojedelo.clientapp.login

import android.webkit.JavascriptInterface

class WebAppInterface(
    private val callback: ((String) -> Unit)
) {
    @JavascriptInterface
    fun onProfileIntercept(url: String) {
        callback(url)
    }
}
