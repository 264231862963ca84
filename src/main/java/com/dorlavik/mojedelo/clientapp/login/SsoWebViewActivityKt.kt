package com.dorlavik.mojedelo.clientapp.login

import android.webkit.CookieManager
import android.webkit.WebView

import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs

/**
 * getElementsByClassName matches only elements carrying all three classes, and every match on the
 * page is hidden.
 */
val SsoWebViewActivity.Companion.removeCloseFromRegisterJS get() = embedInJsCallable(
"""
    var elements = document.getElementsByClassName("button cancelButton withIcon");
    for (var i = 0; i < elements.length; ++i) {
      elements[i].style.display='none';
    } 
"""
)

fun SsoWebViewActivity.createCookies(): List<Pair<String, String>> {
    val cookieMap = NewUserPrefs.hackCookieMap
    val dataRepository = NewApiRepository.getInstance()
    // A missing entry still produces a cookie, with an empty value.
    val loggedIn = cookieMap["account-loggedin"] ?: ""
    val identityProvider = cookieMap["identity-provider"] ?: ""

    val cookies: MutableList<Pair<String, String>> = mutableListOf()
    // Two cookies per domain, so three domains give six entries.
    dataRepository.domainsForIdentity.forEach { domain ->
        cookies.add(Pair(domain, "account-loggedin=$loggedIn; Path=/; Max-Age=31556926; SameSite=Lax"))
        cookies.add(Pair(domain, "identity-provider=$identityProvider; Path=/; Max-Age=31556926; SameSite=Lax"))
    }
    return cookies
}

fun SsoWebViewActivity.setCookies(webView: WebView?, cookies: List<Pair<String, String>>, onComplete: () -> Unit) {
    val cookieManager = CookieManager.getInstance()

    cookieManager.setAcceptCookie(true)
    cookieManager.setAcceptThirdPartyCookies(webView, true)

    /* Cookies are set one after another, each from the previous cookie's callback. */
    fun setCookiesNext(onCompleteNext: () -> Unit, i: Int) {
        // An empty list calls onComplete at once, with no CookieManager calls.
        if (i >= cookies.size) {
            onCompleteNext()
        } else {
            with (cookies[i]) {
                val domain = if (first.startsWith("http")) first else "https://${first}"
                cookieManager.setCookie(domain, second) {
                    setCookiesNext(onCompleteNext, i + 1)
                }
            }
        }
    }

    setCookiesNext(onComplete, 0)
}
