/*
 * Runs a single-sign-on session inside a WebView. It reads a mode and an optional URL from the
 * launching intent, clears the cache and cookies, writes back saved cookies in HackReauth mode,
 * and then loads either a checked deep link or the URL from the identity provider redirect.
 * SsoWebViewClient routes every navigation through one handler. When a URL yields auth info, the
 * handler saves document.cookie into NewUserPrefs.hackCookies and passes the info back. The
 * activity then posts it through SsoApi, may ask new users about the newsletter, and ends with
 * postLoginNewApi and finish.
 */
package com.dorlavik.mojedelo.clientapp.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.dorlavik.mojedelo.clientapp.R
import com.dorlavik.mojedelo.clientapp.data.DataRepository
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository
import com.dorlavik.mojedelo.clientapp.data.newapi.SsoApi
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs

class SsoWebViewActivity : AppCompatActivity() {

    /**
     * Each mode changes one step: HackReauth writes the saved cookies, DeepLink lets openingUrl be
     * loaded directly, and Register injects removeCloseFromRegisterJS after the first page loads.
     */
    data class Params(val mode: Mode, val openingUrl: String? = null) {
        enum class Mode {
            Login,
            Register,
            DeepLink,
            HackReauth
        }
    }

    companion object {
        fun createReauthIntent(ctx: Context) = createIntent(ctx, Params(Params.Mode.HackReauth))

        fun createLoginIntent(ctx: Context) = createIntent(ctx, Params(Params.Mode.Login))

        fun createRegisterIntent(ctx: Context) = createIntent(ctx, Params(Params.Mode.Register))

        fun createDeeplinkIntent(ctx: Context, url: String) =
            createIntent(ctx, Params(Params.Mode.DeepLink, url))

        /**
         * The returned intent targets SsoWrapperActivity, not this activity.
         */
        fun createIntent(ctx: Context, params: Params): Intent {
            return Intent(ctx, SsoWrapperActivity::class.java)
        }

        /**
         * If the "mode" extra is missing or not a Mode, it defaults to Login; openingUrl is null
         * when absent.
         */
        fun extractParams(intent: Intent): Params {
            return Params(
                getModeExtra(intent, "mode", Params.Mode.Login),
                intent.getStringExtra("openingUrl")
            )
        }

        /**
         * The as? cast makes an extra of any other type fall back to the default instead of
         * throwing.
         */
        private fun getModeExtra(
            intent: Intent,
            name: String,
            mode: Params.Mode
        ): Params.Mode = (intent.getSerializableExtra(name)
                as? Params.Mode) ?: mode

        /**
         * The javascript: prefix makes loadUrl run the code in the current page; for example "x()"
         * becomes "javascript:(function() { x() })();".
         */
        fun embedInJsCallable(source: String): String {
            return "javascript:(function() { $source })();"
        }

        /**
         * The getter rebuilds the string on each access. The script hides every element that has
         * all three classes button, cancelButton and withIcon.
         */
        val removeCloseFromRegisterJS get() = embedInJsCallable(
"""
    var elements = document.getElementsByClassName("button cancelButton withIcon");
    for (var i = 0; i < elements.length; ++i) {
      elements[i].style.display='none';
    } 
"""
        )
    }

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sso_web_view)
        NewApiRepository.isBridging()

        val params = extractParams(intent)
        webView = findViewById(R.id.web_view)
        progressBar = findViewById(R.id.progress_bar)

        // The page stays hidden behind the progress bar until onFirstPageLoaded swaps their
        // visibility.
        webView.visibility = View.GONE
        webView.clearCache(true)
        // Each session starts with no cached pages or cookies; in HackReauth mode, setCookies
        // writes the saved cookies after this removal is requested.
        CookieManager.getInstance().removeAllCookies(null)
        progressBar.visibility = View.VISIBLE

        // The deep link is loaded directly only in DeepLink mode with a URL that the repository
        // accepts; in every other case, DeepLink included, the URL comes from the provider
        // redirect.
        if (params.mode == Params.Mode.DeepLink && params.openingUrl != null && NewApiRepository.getInstance()
                .isProperlyFormattedIdentityUrl(params.openingUrl)
        ) {
            continueWithUrlLoading(params, params.openingUrl)
        } else {
            hackCookies(params) {
                SsoApi.identityProviderRedirect {
                    continueWithUrlLoading(params, it)
                }
            }
        }
    }

    /**
     * In HackReauth mode the callback runs only after the last cookie is written; in all other
     * modes it runs at once.
     */
    private fun hackCookies(params: Params, callback: () -> Unit) {
        if (params.mode == Params.Mode.HackReauth) {
            setCookies(webView, createCookies()) {
                callback()
            }
        } else
            callback()
    }

    /**
     * Two cookie entries are made per domain in domainsForIdentity, and a missing key gives an
     * empty value. For example, two domains give four entries in this order: A loggedin, A
     * provider, B loggedin, B provider.
     */
    private fun createCookies(): List<Pair<String, String>> {
        val cookieMap = NewUserPrefs.hackCookieMap
        val dataRepository = NewApiRepository.getInstance()
        val loggedIn = cookieMap["account-loggedin"] ?: ""
        val identityProvider = cookieMap["identity-provider"] ?: ""

        val cookies: MutableList<Pair<String, String>> = mutableListOf()
        dataRepository.domainsForIdentity.forEach { domain ->
            cookies.add(Pair(domain, "account-loggedin=$loggedIn; Path=/; Max-Age=31556926; SameSite=Lax"))
            cookies.add(Pair(domain, "identity-provider=$identityProvider; Path=/; Max-Age=31556926; SameSite=Lax"))
        }
        return cookies
    }

    private fun setCookies(webView: WebView?, cookies: List<Pair<String, String>>, onComplete: () -> Unit) {
        val cookieManager = CookieManager.getInstance()

        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)

        /* Cookies are set one after another, each from the previous cookie's callback. */
        fun setCookiesNext(onCompleteNext: () -> Unit, i: Int) {
            // Each cookie is written in turn, the next one from the callback of the last; with an
            // empty list, onComplete runs right away.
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

    fun continueWithUrlLoading(params: Params, url: String?) {
        // If url is null, nothing loads, so the progress bar stays visible and the WebView stays
        // hidden.
        if (url != null) {
            // A new client is created on each call, so its first-page flag starts fresh.
            webView.webViewClient =
                SsoWebViewClient(::onAuthDone, { onFirstPageLoaded() })
            webView.webChromeClient = SsoChromeClient()
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.loadUrl(url)
        }
    }

    private fun onFirstPageLoaded() {
        // The params are read again from the intent, because the activity does not keep them.
        val params = extractParams(intent)
        if (params.mode == Params.Mode.Register)
            webView.loadUrl(SsoWebViewActivity.removeCloseFromRegisterJS)
        webView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }

    private fun onAuthDone(info: SsoApi.AuthInfo) {
        SsoApi.postSsoCallback(info) {
            val newUser = it
            // The newsletter dialog is shown only for new users; a null result takes the same path
            // as an existing user.
            if (newUser != null && newUser.isNewUser)
                showNewsletterAlert(newUser)
            else
                finishAuthDone()
        }
        // These lines hide the page and show progress once auth info has been captured.
        webView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Both buttons register the user as a seeker; they differ only in the subscribe flag, and both
     * finish the flow through registerSeekerProfile.
     */
    private fun showNewsletterAlert(user: SsoApi.UserIdentity) {
        AlertDialog.Builder(this)
            .setTitle(R.string.subscribe_to_newsletter_title)
            .setMessage(R.string.subscribe_to_newsletter_message)
            .setPositiveButton(R.string.subscribe_to_newsletter_yes) { di, _ ->
                registerSeekerProfile(user, true)
                di.dismiss()
            }
            .setNegativeButton(R.string.subscribe_to_newsletter_no) { di, _ ->
                registerSeekerProfile(user, false)
                di.dismiss()
            }
            .show()
    }

    private fun registerSeekerProfile(user: SsoApi.UserIdentity, subscribe: Boolean) {
        SsoApi.registerAsSeeker(user, subscribe) { finishAuthDone() }
    }

    private fun finishAuthDone() {
        // Login state is posted to the repository before the activity closes.
        DataRepository.getInstance(application).postLoginNewApi()
        finish()
    }

    override fun onBackPressed() {
        // Back steps through the WebView history first and leaves the activity only when there is
        // no page to go back to.
        if (webView.canGoBack())
            webView.goBack()
        else
            super.onBackPressed()
    }

    class SsoWebViewClient(
        private val onAuthDoneCallback: (info: SsoApi.AuthInfo) -> Unit = {},
        private val onFirstPageLoadedCallback: (webView: WebView) -> Unit = {},
    ) : WebViewClient() {

        // Only the first onPageFinished of this client fires onFirstPageLoadedCallback; later
        // pages and redirects do not.
        private var isFirstPageLoad = true

        override fun onPageFinished(view: WebView?, url: String?) {
            if (isFirstPageLoad) {
                isFirstPageLoad = false
                if (view != null)
                    onFirstPageLoadedCallback(view)
            }
            super.onPageFinished(view, url)
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (view != null && url != null) {
                unifiedUrlOverride(view, url)
                return true
            }
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (view != null && request?.url?.toString() != null) {
                unifiedUrlOverride(view, request.url.toString()!!)
                return true
            }
            return false
        }

        private fun unifiedUrlOverride(view: WebView, url: String) {
            // A non-null result marks an auth callback URL, which is not loaded; the page's
            // cookies are read first.
            val authInfo = NewApiRepository.getInstance().extractAuth(url)
            if (authInfo != null) {
                view.evaluateJavascript("document.cookie") { value ->
                    // Strip the surrounding quotes of the returned JS string
                    val sValue = if (value.startsWith("\"")) value.drop(1) else value
                    // For example, a returned value of "\"a=1\"" is stored as a=1, and the auth
                    // callback fires only after it is saved.
                    NewUserPrefs.hackCookies = if (sValue.endsWith("\"")) sValue.dropLast(1) else sValue
                    onAuthDoneCallback(authInfo)
                }
            } else
                view.loadUrl(url)
        }

    }

    /**
     * The only override passes console messages to the default handler.
     */
    class SsoChromeClient : WebChromeClient() {

        override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
            super.onConsoleMessage(message, lineNumber, sourceID)
        }
    }

}
