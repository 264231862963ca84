/*
 * Hosts a WebView that shows either a page URL or a career fair link from the activity-scoped
 * MainActivityViewModel, and reloads it when the signed-in user's token changes. Each load first
 * runs an SSO silent login and appends the returned token to the URL as a query parameter, so
 * nothing loads until that callback fires. In fair mode the WebView gets extra settings and can
 * grant the page camera access when the app holds the camera permission. Both a fixed login URL
 * and the JavaScript bridge lead to the login activity.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.newapi.SsoApi;
import com.dorlavik.mojedelo.clientapp.login.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebViewFragment extends Fragment {



    View rootView;
    MainActivityViewModel mainActivityViewModel;
    private final TokenChecker tokenChecker = new TokenChecker();

    private String[] permissions = {Manifest.permission.CAMERA};
    private int requestCode = 1;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        // Scoped to the activity, so this fragment reads the same url, fair link and user as the
        // activity.
        mainActivityViewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);

        // Seeds the checker so that the observer's first emission with the same token does not
        // reload the page a second time.
        tokenChecker.updateToken(mainActivityViewModel.getToken());

        setupUserChangedObserver();

        loadData();
        return rootView;
    }

    private void setupUserChangedObserver() {
        mainActivityViewModel.getUser().observe(getViewLifecycleOwner(), modelUser -> {

            // A signed-out user counts as a null token, so logging out reloads the page; e.g.
            // seeded with a token, a null user makes didTokenChange return true.
            String token = null;
            if (modelUser != null) {
                token = mainActivityViewModel.getToken();
            }

            if (tokenChecker.didTokenChange(token)) {
                loadData();
            }
        });
    }

    private void loadData() {
        String token = mainActivityViewModel.getToken();
        String url = mainActivityViewModel.getUrl();
        String careerFairLink = mainActivityViewModel.getCareerFairLink();

        WebView myWebView = (WebView) rootView.findViewById(R.id.browser1);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.addJavascriptInterface(new WebAppInterface(getContext()), "Android");
        myWebView.setWebViewClient(new MyWebViewClient());
        // With SDK level 33 this yields JobPortal/6.03/Android/33/ followed by the device model.
        myWebView.getSettings().setUserAgentString("JobPortal/6.03/Android/" + Build.VERSION.SDK_INT + "/" + Build.MODEL);

        // Fair mode applies only when no url is set; the camera permission is requested up front
        // so that a later page request can be granted.
        if (TextUtils.isEmpty(url) && careerFairLink != null) {
            setupFairWebView(myWebView);
            if (!isPermissionGranted()) {
                askPermissions();
            }
        }

        loadUrl(myWebView, TextUtils.isEmpty(url) ? careerFairLink : url, token);
    }

    public void reloadFairUrl() {

        WebView webView = (WebView) rootView.findViewById(R.id.browser1);
        // Hidden until MyWebViewClient.onPageFinished shows it again, so the old page is not seen
        // during the reload.
        webView.setVisibility(View.INVISIBLE);

        silentLoginInto(webView, mainActivityViewModel.getCareerFairLink());
    }

    private void loadUrl(WebView webView, String url, String token) {

        silentLoginInto(webView, url);
    }

    private void silentLoginInto(WebView webView, String url) {

        // The URL is loaded only when this callback delivers the silent-login token.
        SsoApi.INSTANCE.careerFairSilentLogin(
                token -> {
                    // Load the url with the token from the silent login appended
                    webView.loadUrl(modifyUrlWithToken(url, token));
                    return null;
                }
        );
    }

    private void setupFairWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {

                // Only video capture is granted, and only while the app holds CAMERA; the loop
                // stops at the first video capture entry, and other resources get no grant.
                for (String resource : request.getResources()) {
                    if (resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                        if (isPermissionGranted()) {
                            request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                        }
                        break;
                    }
                }
            }
        });
    }

    private String modifyUrlWithToken(String url, String token) {
        // A null or empty token leaves the URL unchanged.
        if (token != null && !token.isEmpty()) {
            try {
                // Decoding first avoids double encoding, since appendQueryParameter encodes the
                // value again: e.g. ab%3D becomes ab= and is written back as ab%3D. URLDecoder
                // also turns plus signs into spaces.
                token = URLDecoder.decode(token, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                Log.d("dario", "Decoding not supported decoding");
            }
            Uri uri = Uri.parse(url);
            Uri.Builder uriBuilder = uri.buildUpon();
            Uri modifiedUri = uriBuilder.appendQueryParameter("token", token).build();
           return modifiedUri.toString();
        }
        return url;
    }

    private void askPermissions() {
        ActivityCompat.requestPermissions(requireActivity(), permissions, requestCode);
    }

    private boolean isPermissionGranted() {
        for (String permission : permissions) {
            // True only if every listed permission is granted; the list holds only CAMERA.
            if (ActivityCompat.checkSelfPermission(requireContext(),permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static class TokenChecker {
        private String token;

        public void updateToken(String newToken) {
            this.token = newToken;
        }

        /**
         * Two nulls or two equal tokens report no change. Any other pair stores the new token and
         * reports true, e.g. abc then null gives true, and null again gives false.
         */
        public boolean didTokenChange(String newToken) {
            if (token == null && newToken == null) {
                return false;
            }

            if (token != null && newToken != null) {
                if (token.equals(newToken)) {
                    return false;
                }
            }

            token = newToken;
            return true;
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            // Exact string match, so the same page with a query or a trailing slash is not
            // intercepted; returning true stops the WebView from loading it.
            if (TextUtils.equals("https://www.jobportal.example/md-prijava", url)) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                return true;
            }

            // False lets the WebView load every other URL itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Restores visibility after reloadFairUrl hid the view.
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }


    }

}
