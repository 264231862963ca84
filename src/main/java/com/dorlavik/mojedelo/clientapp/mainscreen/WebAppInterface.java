/*
 * Exposes a method to page JavaScript that shows a short toast and opens the login activity from
 * the stored context.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.dorlavik.mojedelo.clientapp.login.LoginActivity;

public class WebAppInterface {

    Context mContext;

    /**
     * Instantiate the interface and set the context
     */
    WebAppInterface(Context c) {
        mContext = c;
    }

    /**
     * Callable from script only because of this annotation, under the name the WebView registers.
     */
    @JavascriptInterface
    public void openLoginScreen() {
        Toast.makeText(mContext, "Login screen opening in app", Toast.LENGTH_SHORT).show();

        mContext.startActivity(new Intent(mContext, LoginActivity.class));
    }

}
