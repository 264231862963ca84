/*
 * Shows a profile-setup web page in a WebView after a silent sign-in, and closes with RESULT_OK
 * once the page shows the profile flow is done. onCreate clears cache and cookies, gets a token
 * from SsoApi.silentLogin, writes a login cookie for each domain one at a time through
 * CookieManager callbacks, and only then loads the setup URL with the token in its query. After
 * each page load, an injected script reports fetch, XHR and history URLs through the object
 * registered as AndroidBridge. The bridge callback tracks whether an edit-profile URL was seen,
 * and after that it refreshes profile data or finishes.
 */
package com.dorlavik.mojedelo.clientapp.login

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.dorlavik.mojedelo.clientapp.R
import com.dorlavik.mojedelo.clientapp.data.DataRepository
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository
import com.dorlavik.mojedelo.clientapp.data.newapi.ProfileApi
import com.dorlavik.mojedelo.clientapp.data.newapi.SimpleApiResponse
import com.dorlavik.mojedelo.clientapp.data.newapi.SsoApi
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.ProfileDetailsResponse

class ProfileWebViewActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    /**
     * Becomes true on the first bridge report containing "/edit-your-profile". Until then, bridge
     * reports of "/profile" or redirect URLs are ignored, though the onPageStarted redirect check
     * still applies.
     */
    private var caughtEditRequest = false

    companion object {
        fun createIntent(ctx: Context): Intent {
            return Intent(ctx, ProfileWebViewActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sso_web_view)

        // 0 is RESULT_CANCELED, so any exit that skips finishProfileSetup, such as the back press,
        // reports a cancel to the caller.
        setResult(0)

        webView = findViewById(R.id.web_view)
        progressBar = findViewById(R.id.progress_bar)

        // The WebView stays hidden behind the spinner until the first page finishes, and the
        // session starts from an emptied cache and cookie store.
        webView.visibility = View.GONE
        webView.clearCache(true)
        CookieManager.getInstance().removeAllCookies(null)
        progressBar.visibility = View.VISIBLE

        // The token may be null or empty; modifyUrlWithToken then leaves the URL unchanged. The
        // URL is loaded only inside the cookie completion callback, so every cookie is set first.
        SsoApi.silentLogin { token ->
            setCookies(createLeanCookies()) {
                val url = NewApiRepository.getInstance().profileSetupUrl
                val finalUrl = modifyUrlWithToken(url, token)
                continueWithUrlLoading(finalUrl)
            }
        }
    }

    internal fun modifyUrlWithToken(url: String, token: String?): String {
        if (token.isNullOrEmpty()) return url

        return Uri.parse(url)
            .buildUpon()
            .encodedQuery("silent_token=$token")
            .build()
            .toString()
    }

    /**
     * Installs the clients, enables JavaScript and DOM storage, and registers the bridge before
     * loadUrl, so the bridge already exists for the first page.
     */
    internal fun continueWithUrlLoading(url: String) {
        webView.webViewClient = object : WebViewClient() {
            // Belongs to this client instance, so the spinner is swapped for the page only on the
            // first finished load.
            private var isFirst = true

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)

                // A navigation to a profile-redirect URL ends the activity with RESULT_OK before
                // that page is shown.
                if (NewApiRepository.getInstance().isProfileRedirect(url)) {
                    finishProfileSetup()
                    return
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                if (isFirst) {
                    isFirst = false
                    progressBar.visibility = View.GONE
                    view?.visibility = View.VISIBLE
                }

                // Injected after every finished page. The window flag inside the script stops
                // double wrapping on the same document, while each new document gets its own
                // hooks.
                view?.evaluateJavascript(detectProfileScript, null)
            }
        }

        webView.webChromeClient = SsoChromeClient()

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        // Bridge calls arrive on a WebView background thread, so the work is moved to the UI
        // thread because it touches views and caughtEditRequest.
        webView.addJavascriptInterface(WebAppInterface { url -> runOnUiThread {
            if (!caughtEditRequest) {
                // Because of the if/else, the report that sets the flag is not itself checked for
                // "/profile" or a redirect.
                if (url.contains("/edit-your-profile", ignoreCase = true)) {
                    caughtEditRequest = true
                }
            } else {
                // Once the edit page was seen, a request to /profile means the profile was saved.
                if (url.contains("/profile", ignoreCase = true)) {
                    handleProfileIntercept()
                }

                if (NewApiRepository.getInstance().isProfileRedirect(url)) {
                    finishProfileSetup()
                }
            }
        } }, "AndroidBridge")

        webView.loadUrl(url)
    }

    /**
     * Stops the page, clears cache and cookies, and shows the spinner. It then starts a dashboard
     * refresh without waiting for it and fetches the user profile. All three profile callbacks
     * lead to finishProfileSetup, so the result is RESULT_OK whether the fetch works or not.
     */
    private fun handleProfileIntercept() {
        webView.clearCache(true)
        CookieManager.getInstance().removeAllCookies(null)
        webView.stopLoading()
        webView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE

        val onDone = { success: Boolean ->
            progressBar.visibility = View.GONE
            finishProfileSetup()
        }

        DataRepository.getInstance(application).getDashboardDataFromApi()
        ProfileApi.getUserProfile(object : SimpleApiResponse<ProfileDetailsResponse>() {
            override fun onSuccessCallback(response: ProfileDetailsResponse) {
                val repo = DataRepository.getInstance(application)
                // Only a successful fetch stores the profile data in the shared repository.
                repo.setmUserProfileData(response.data)
                onDone(true)
            }

            override fun onFailureCallback(code: Int, error: String) {
                onDone(false)
            }

            override fun onNetworkErrorCallback() {
                onDone(false)
            }
        })
    }

    private fun finishProfileSetup() {
        setResult(RESULT_OK)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back steps through the WebView history first and leaves the activity only when there is
        // no page to go back to.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    class SsoChromeClient : WebChromeClient() {
        override fun onConsoleMessage(message: String, lineNumber: Int, sourceID: String) {
            super.onConsoleMessage(message, lineNumber, sourceID)
        }
    }

    /**
     * Builds one account-loggedin cookie per domain: two fixed hosts plus the web and identity
     * domains from the repository. "true" stands in when no user id is stored. Max-Age 31556926
     * seconds is about 365.24 days. Duplicate domains are not removed, so two fixed hosts, three
     * web domains and one identity domain give six setCookie calls.
     */
    private fun createLeanCookies(): List<Pair<String, String>> {
        val apiRepo = NewApiRepository.getInstance()
        val userId = NewUserPrefs.userId ?: "true"

        val cookies = mutableListOf<Pair<String, String>>()

        val domains = mutableListOf<String>()
        domains.addAll(listOf("portal-one.example", "portal-two.example"))
        domains.addAll(apiRepo.domainsForWeb)
        domains.addAll(apiRepo.domainsForIdentity)

        domains.forEach { domain ->
            cookies.add(
                domain to
                        "account-loggedin=$userId; " +
                        "Path=/; " +
                        "Max-Age=31556926; " +
                        "SameSite=Lax"
            )
        }

        return cookies
    }

    /**
     * Builds an account-loggedin cookie and an identity-provider cookie for each web and identity
     * domain, using stored map values or "" when a key is absent. It also builds one Secure auth
     * cookie for each API domain.
     */
    private fun createCookies(): List<Pair<String, String>> {
        val hackCookieProps = NewUserPrefs.hackCookieMap
        val apiRepo = NewApiRepository.getInstance()

        val accountLoggedIn = hackCookieProps["account-loggedin"] ?: ""
        val identityProvider = hackCookieProps["identity-provider"] ?: ""
        val authCookie = NewUserPrefs.authCookie ?: ""
        // Splits at the first "=" only, so "sid=a=b" gives name "sid" and value "a=b". A string
        // without "=" becomes the name with an empty value.
        val authCookieList = authCookie.split("=", limit = 2)

        val (authCookieName, authCookieValue) = Pair(
            authCookieList.getOrNull(0) ?: "",
            authCookieList.getOrNull(1) ?: ""
        )

        val cookies = mutableListOf<Pair<String, String>>()

        val domains = mutableListOf<String>()

        domains.addAll(apiRepo.domainsForWeb)
        domains.addAll(apiRepo.domainsForIdentity)

        // Web
        domains.forEach { domain ->
            cookies.add(
                domain to
                        "account-loggedin=$accountLoggedIn; " +
                        "Path=/; " +
                        "Max-Age=31556926; " +
                        "SameSite=Lax"
            )
            cookies.add(
                domain to
                        "identity-provider=$identityProvider; " +
                        "Path=/; " +
                        "Max-Age=31556926; " +
                        "SameSite=Lax"
            )
        }

        // API
        apiRepo.domainsForApi.forEach { domain ->
            cookies.add(
                domain to
                        "$authCookieName=$authCookieValue; " +
                        "Path=/; " +
                        "Secure; " +
                        "Max-Age=31556926; " +
                        "SameSite=Lax"
            )
        }

        return cookies
    }

    private fun setCookies(cookies: List<Pair<String, String>>, onComplete: () -> Unit) {
        val cookieManager = CookieManager.getInstance()

        cookieManager.setAcceptCookie(true)
        // Third-party cookies are accepted for this WebView, so cookies for the other listed
        // domains can be sent from the loaded page.
        cookieManager.setAcceptThirdPartyCookies(webView, true)

        setNextCookie(cookies, onComplete, cookieManager, 0)
    }

    // Sets the cookies one after another, each in the callback of the previous one.
    private fun setNextCookie(cookies: List<Pair<String, String>>, onComplete: () -> Unit, cManager: CookieManager, index: Int) {
        // An empty list calls onComplete at once. Otherwise onComplete runs only after the
        // callback for the last cookie.
        if (index >= cookies.size) {
            onComplete()
            return
        }

        val cookiePair = cookies[index]
        val domain = cookiePair.first
        val cookie = cookiePair.second
        val fullDomain = when {
            domain.startsWith("http") -> domain
            else -> "https://$domain"
        }

        // Each cookie is set only after the previous setCookie reports back, which keeps the order
        // and delays page loading until all are stored.
        cManager.setCookie(fullDomain, cookie) {
            setNextCookie(cookies, onComplete, cManager, index + 1)
        }
    }

    /**
     * Wraps fetch, XHR open, pushState and replaceState, listens for popstate, and reports the
     * current location at once. Only string URLs are forwarded, exactly as the page wrote them, so
     * a Request object or URL object passed to fetch is not reported. The Kotlin side therefore
     * matches substrings.
     */
    private val detectProfileScript = """
if (!window.__androidInterceptorInstalled) {
  window.__androidInterceptorInstalled = true;

  (function() {
    const notify = function(reason, url) {
      if (typeof AndroidBridge !== 'undefined' && AndroidBridge.onProfileIntercept) {
        AndroidBridge.onProfileIntercept(url);
      }
    };

    // Intercept fetch
    const origFetch = window.fetch;
    window.fetch = function() {
      const url = arguments[0];
      if (typeof url === 'string') {
        notify("fetch", url);
      }
      return origFetch.apply(this, arguments);
    };

    // Intercept XHR
    const origOpen = XMLHttpRequest.prototype.open;
    XMLHttpRequest.prototype.open = function(method, url) {
      if (typeof url === 'string') {
        notify("xhr", url);
      }
      return origOpen.apply(this, arguments);
    };

    // Intercept pushState and replaceState
    const wrapHistoryMethod = function(type) {
      const orig = history[type];
      return function() {
        const url = arguments[2];
        if (typeof url === 'string') {
          notify(type, url);
        }
        return orig.apply(this, arguments);
      };
    };
    history.pushState = wrapHistoryMethod('pushState');
    history.replaceState = wrapHistoryMethod('replaceState');

    // Intercept back/forward button navigation
    window.addEventListener('popstate', function() {
      notify("popstate", location.href);
    });

    // Initial load signal
    notify("load", location.href);
  })();
}
""".trimIndent()

}
