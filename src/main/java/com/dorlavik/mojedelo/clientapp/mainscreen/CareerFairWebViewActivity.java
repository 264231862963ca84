/*
 * Shows a career-fair page in a WebView, taking the URL and header title from the launching
 * intent's extras. onCreate builds a custom user-agent string, configures the WebView through
 * setupWebView, loads the URL if one was given and asks for the camera permission when it is
 * missing. Page permission requests are granted only when isLoadedOrigin matches the request
 * origin to the scheme, host and port of that intent URL, so the Chrome client reads the url field
 * set in onCreate again later. Back presses walk the page history before closing the activity.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dorlavik.mojedelo.clientapp.R;

public class CareerFairWebViewActivity extends AppCompatActivity {

    WebView webView;
    ImageButton backArrowHeader;
    TextView activityTitle;

    String url;
    String title;

    /**
     * isPermissionGranted checks these permissions and askPermissions requests them together, with
     * requestCode tagging that request.
     */
    private String[] permissions = {Manifest.permission.CAMERA};
    private int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_career_fair_web_view);

        backArrowHeader = findViewById(R.id.back_button_header_career_fair_web_view);
        backArrowHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Either extra may be absent; a null URL leaves the page blank and makes isLoadedOrigin
        // reject every permission request.
        Intent intent = getIntent();
        url = intent.getStringExtra("careerFairURL");
        title = intent.getStringExtra("careerFairTitle");

        activityTitle = findViewById(R.id.activity_title_career_fair);
        activityTitle.setText(title);

        String appVersion = null;
        try {
            appVersion = "6.03";
        } catch (Exception e) {
        }

        String androidVer = "unknown";
        try {
            androidVer = String.valueOf(Build.VERSION.SDK_INT);
        } catch (Exception e) {
        }

        String phone = "unknown";
        try {
            phone = Build.DEVICE;
        } catch (Exception e) {
        }

        // Shaped as name/version/Android:SDK level/device, for example "Android:33" on API level
        // 33; it replaces the WebView's default user agent.
        String original = "MojeDelo/"+appVersion+"/Android:"+androidVer+"/"+phone;

        // now webview
        webView = (WebView) findViewById(R.id.browser_career_fair);
        setupWebView(webView, original);

        if (url != null) {
            webView.loadUrl(url);
        }

        if (!isPermissionGranted()) {
            askPermissions();
        }



    }

    @Override
    public void onBackPressed() {
        // Pages navigated inside the WebView are undone one step at a time; the activity finishes
        // only when no history remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void setupWebView(WebView webView, String myUserAgent) {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);

        settings.setUserAgentString(myUserAgent);
        settings.setAllowContentAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // When the origin matches, every resource the page asks for is granted at once;
                // other origins fall through to the default handling.
                if (isLoadedOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    super.onPermissionRequest(request);
                }
            }

        });
    }

    private boolean isLoadedOrigin(Uri origin) {
        if (url == null || origin == null) {
            return false;
        }
        Uri loaded = Uri.parse(url);
        return loaded.getScheme() != null && loaded.getScheme().equalsIgnoreCase(origin.getScheme())
                && loaded.getHost() != null && loaded.getHost().equalsIgnoreCase(origin.getHost())
                && loaded.getPort() == origin.getPort();
    }

    private void askPermissions() {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * True only when every listed permission is held; an empty array would count as granted.
     */
    private boolean isPermissionGranted() {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
