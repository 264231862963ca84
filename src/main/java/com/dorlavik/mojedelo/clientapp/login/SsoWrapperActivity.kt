/*
 * Runs single sign-on in two passes of the same activity. Started without a data URI, it asks
 * SsoApi for the identity-provider URL, puts the mobile and prompt parameters first, opens it in a
 * Custom Tab and finishes. Started again with a callback URI, it extracts auth info and posts it.
 * It then asks a new user about the newsletter and registers them as a seeker, or goes straight to
 * finishAuthDone, which notifies DataRepository and brings MainActivity forward.
 */
package com.dorlavik.mojedelo.clientapp.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

import com.dorlavik.mojedelo.clientapp.R
import com.dorlavik.mojedelo.clientapp.data.DataRepository
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository
import com.dorlavik.mojedelo.clientapp.data.newapi.SsoApi
import com.dorlavik.mojedelo.clientapp.mainscreen.MainActivity
import com.dorlavik.mojedelo.clientapp.splashscreen.StartingSplashActivity

class SsoWrapperActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sso_wrapper)

        // A data URI marks the callback pass; without one the activity starts a fresh login.
        val intentData = intent.data
        if (intentData != null) {
            handlePostLogin(intentData)
        } else {
            handleSsoLaunch()
        }
    }

    private fun handlePostLogin(callbackUrl: Uri) {
        postLogin(callbackUrl.toString()) {
            // This runs only when auth extraction failed; if nothing sits below this activity in
            // the task, the splash screen is started so the app still shows a screen after finish.
            if (isTaskRoot) {
                startActivity(Intent(this, StartingSplashActivity::class.java))
            }
            finish()
        }
    }

    private fun handleSsoLaunch() {
        prepareForSso { url ->
            if (url != null) {
                launchCustomTab(url)
            } else {
                showError()
            }
            // The activity finishes whether or not the tab opened; the callback comes back as a
            // new launch carrying a data URI.
            finish()
        }
    }

    private fun launchCustomTab(url: String) {
        try {
            val builder = CustomTabsIntent.Builder().build()
            builder.launchUrl(this, Uri.parse(url))
        } catch (e: Exception) {
            // Any exception from building or launching the tab becomes a toast instead of a crash.
            showError()
        }
    }

    private fun showError() {
        Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
    }

    private fun postLogin(url: String, onDone : (() -> Unit)) {
        // A null result means the URL held no usable auth. Only that path calls onDone; success
        // ends through finishAuthDone or the registration error alert.
        val ssoCallback = NewApiRepository.getInstance().extractAuth(url)
        if (ssoCallback == null) {
            showError()
            onDone()
        } else {
            onAuthDone(ssoCallback)
        }
    }

    private fun prepareForSso(onDone: (url : String?) -> Unit) {
        SsoApi.identityProviderRedirect { ssoUrl ->
            if (ssoUrl != null) {
                // For example, "a?b=1" becomes "a?mobile=true&prompt=login&b=1".
                val urlWithParams = insertFirstParam(ssoUrl, "mobile=true&prompt=login")
                onDone(urlWithParams)
            } else
                onDone(null)
        }
    }

    // Insert param `param` as the first param in `url`
    fun insertFirstParam(url: String, param: String): String {
        // With no '?', the param is appended as the whole query: "a" becomes "a?param".
        if (url.indexOfFirst { it == '?' } < 0) {
            return "$url?$param"
        }
        val address = url.substringBefore('?', "")
        val query = url.substringAfter('?', "")
        // A trailing '?' leaves an empty query, so "a?" becomes "a?param" with no dangling '&'.
        return if (query.isEmpty()) {
            "$address?$param"
        } else {
            "$address?$param&$query"
        }
    }

    private fun onAuthDone(ssoCallback: SsoApi.AuthInfo) {
        // A null identity, meaning the post failed, also goes to finishAuthDone; only a non-null
        // new user sees the newsletter dialog.
        SsoApi.postSsoCallback(ssoCallback) { identity ->
            if (identity != null && identity.isNewUser) {
                showNewsletterAlert(identity)
            } else {
                finishAuthDone()
            }
        }
    }

    private fun showNewsletterAlert(user: SsoApi.UserIdentity) {
        AlertDialog.Builder(this)
            .setTitle(R.string.subscribe_to_newsletter_title)
            .setMessage(R.string.subscribe_to_newsletter_message)
            .setPositiveButton(R.string.subscribe_to_newsletter_yes) { dialog, _ ->
                registerSeekerProfile(user, true)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.subscribe_to_newsletter_no) { dialog, _ ->
                registerSeekerProfile(user, false)
                dialog.dismiss()
            }
            .show()
    }

    private fun registerSeekerProfile(user: SsoApi.UserIdentity, subscribe: Boolean) {
        // The choice is passed as subscribe; a null result shows the error alert instead of
        // opening the main screen.
        SsoApi.registerAsSeeker(user, subscribe) { registered ->
            if (registered != null)
                finishAuthDone()
            else
                showRegistrationErrorAlert()
        }
    }

    private fun showRegistrationErrorAlert() {
        AlertDialog.Builder(this, R.style.AlertDialogMojeDeloStyle)
            .setTitle(getString(R.string.error_title))
            .setMessage(getString(R.string.registration_failed_try_again_later))
            .setPositiveButton(getString(R.string.ok_app_info_dialog)) { dialog, _ ->
                dialog.dismiss()
                // The dialog cannot be cancelled, so this button is the only way this path ends
                // the activity.
                finish()
            }
            .setCancelable(false)
            .show()
    }

    private fun finishAuthDone() {
        // The repository is told about the login before the main screen is started.
        DataRepository.getInstance(application).postLoginNewApi()

        val intent = Intent(this, MainActivity::class.java)
        // With an existing MainActivity in the task, CLEAR_TOP removes activities above it and
        // SINGLE_TOP lets that instance take the intent instead of a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
        finish()
    }
}
