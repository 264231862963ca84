package com.dorlavik.mojedelo.clientapp.utils

import android.content.Context
import android.content.Intent

import com.dorlavik.mojedelo.clientapp.local_app_settings.WebViewActivity
import com.dorlavik.mojedelo.clientapp.login.LoginActivity

//The handler is relatively limited, 2 steps flow:
/*
 1. Call from outside activity passing the url to Login activity               -> willHandle
 2. Login activity receives the arg and opens a web view with the passed url   -> openWebViewIfNeeded
*/
object ResetPasswordHandler {

    private const val arg = "ResetPasswordHandler-activityArg"

    private val baseResetUrl = "https://www.careers.example/"

    private val resetPassUrl get() = "${baseResetUrl}spremeni-geslo/"

    //call this method from the outside to see if we should handle the intent
    //if true then the code forwards to the Login activity where the final webpage load will be done
    fun willHandle(
        context: Context?,
        url: String?
    ): Boolean {
        // Returning false leaves the caller to handle the url itself.
        if (context == null) return false
        if (url == null) return false
        // The prefix check ignores case, and any deeper path under the reset page also matches.
        if (!url.startsWith(resetPassUrl, ignoreCase = true)) return false

        //forward to Login activity
        val intent = Intent(context, LoginActivity::class.java)
        // LoginActivity must call openWebViewIfNeeded to read this extra back.
        intent.putExtra(arg, url)
        context.startActivity(intent)
        return true
    }

    //this should be done when the Login activity is created
    fun openWebViewIfNeeded(
        activity: LoginActivity?
    ) {
        if (activity == null) return
        val passedUrl = activity.intent?.getStringExtra(arg) ?: return
        // The extra is checked again here, so only reset-page urls open the web view.
        if (!passedUrl.startsWith(resetPassUrl, ignoreCase = true)) return
        val intent = Intent(activity, WebViewActivity::class.java).apply {
            putExtra("url_to_load", passedUrl)
        }
        activity.startActivity(intent)
    }

}
