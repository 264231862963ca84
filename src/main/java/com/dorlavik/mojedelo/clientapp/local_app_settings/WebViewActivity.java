/*
 * Shows one web page inside the app and restyles it after each load. The page address comes from
 * the "url_to_load" intent extra. onCreate reads that extra twice: once to pick a header title by
 * matching it against four fixed settings-page addresses, and once to load it into the WebView. A
 * WebViewClient then runs JavaScript in the page from onPageFinished. Two specific addresses get
 * only an injected style element. Every other page gets a theming script and then a second script
 * that keeps link highlighting on the four settings pages and resets body and link styles
 * elsewhere.
 */
package com.dorlavik.mojedelo.clientapp.local_app_settings;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.mainscreen.MainActivityViewModel;

import java.util.Objects;

/**
 * The page address reaches this activity only through the launching intent, so the caller must put
 * it in the "url_to_load" extra.
 */
public class WebViewActivity extends AppCompatActivity {

    BottomNavigationView appBar;
    ImageButton backArrowHeader;
    /**
     * Header title, set once in onCreate from the matched address; it stays empty when no address
     * matches.
     */
    TextView activityTitle ;
    MainActivityViewModel mainActivityViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // Obtained through the activity-scoped ViewModelProviders, so the instance is kept across
        // configuration changes of this activity.
        this.mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        //get the references to the header views
        activityTitle = findViewById(R.id.job_title_header_settings);

        //get the reference to the back button in header and setup the behavior
        backArrowHeader = findViewById(R.id.back_button_header_settings_web_view);
        // The header back arrow behaves exactly like the system back button, since both go through
        // onBackPressed.
        backArrowHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Each check below compares case-insensitively against one fixed settings-page address. A
        // null extra makes every check false, because equalsIgnoreCase returns false for null.
        // When nothing matches, the header keeps the empty string.
        String urlTitleForText = getIntent().getStringExtra("url_to_load");
        String stringForHeader = "";

        if("https://www.jobportal.example/pogoji-uporabe-mobilna".equalsIgnoreCase(urlTitleForText)){
            stringForHeader = getString(R.string.terms_of_use);
        }

        if("https://www.jobportal.example/pogosta-vprasanja-mobilna".equalsIgnoreCase(urlTitleForText)){
            stringForHeader = getString(R.string.faq);
        }

        if("https://www.jobportal.example/politika-zasebnosti-mobilna".equalsIgnoreCase(urlTitleForText)){
            stringForHeader = getString(R.string.privacy_policy);
        }

        if("https://www.jobportal.example/piskotki-mobilna".equalsIgnoreCase(urlTitleForText)){
            stringForHeader = getString(R.string.cookies);
        }

        // The title is set before the page starts loading, so it is visible while the WebView is
        // still fetching.
        activityTitle.setText(stringForHeader);
        activityTitle.showContextMenu();

        // This is the same extra that was used for the title above, read again for loading.
        String url = getIntent().getStringExtra("url_to_load");

        // A null or empty address skips the whole WebView setup, leaving the header above a
        // WebView that never loads anything.
        if (url != null && !url.isEmpty()) {
            WebView webView = findViewById(R.id.browser1);
            // The client is installed before loadUrl, so onPageFinished fires for the first page
            // and for later pages the user opens inside this WebView. The url parameter is the
            // page that finished, which can differ from the address passed in.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // These two addresses get only the injected style element and skip both the
                    // theming script and the follow-up script below.
                    if (Objects.equals(url, "https://kariernisejem.com/") || Objects.equals(url, "https://www.mojedelo.com/karierni-nasveti")) {
                        // Runs as a javascript: URL, which executes inside the current page
                        // instead of navigating away. It appends a style element that targets
                        // body.
                        String customCss = "javascript:(function() {" +
                                "   var style = document.createElement('style');" +
                                "   style.innerHTML = 'body { backgroundColor: initial; color: initial; padding: initial; font-family: initial; }';" +
                                "   document.head.appendChild(style);" +
                                "})()";
                        webView.loadUrl(customCss);
                    } else {
// Set the desired properties for the body element
                        String jsCode = "javascript:(function() {" +

                                "document.body.style.backgroundColor = '#1d384b';" +
                                "document.body.style.color = 'white';" +
                                "document.body.style.padding = '10px';" +
                                "document.body.style.fontFamily = 'Open Sans';" +


                                "var links = document.getElementsByTagName('a');" +

                                "var links = document.getElementsByTagName('a');" +
                                "for (var i = 0; i < links.length; i++) {" +
                                "    var href = links[i].getAttribute('href');" +
                                "    if (href === 'https://www.mojedelo.com/prosta-delovna-mesta/vsa-podrocja') {" +
                                "        links[i].setAttribute('data-emphasize', 'true');" +
                                "    } else if (href === 'https://www.mojedelo.com/md-registracija') {" +
                                "        links[i].setAttribute('data-emphasize', 'true');" +
                                "    } else if (href === 'https://www.mojedelo.com/md-prijava?ReturnUrl=%2furedi-cv') {" +
                                "        links[i].setAttribute('data-emphasize', 'true');" +
                                "    } else if (href === 'https://www.mojedelo.com/karierni-nasveti') {" +
                                "        links[i].setAttribute('data-emphasize', 'true');" +
                                "    }" +
                                "}" +

                                "var links = document.getElementsByTagName('a');"  +
                                "for (var i = 0; i < links.length; i++) {"  +
                                "    var textContent = links[i].textContent;"  +
                                "    if (textContent === 'USTVARITE E-OPOMNIK') {"  +
                                "        links[i].setAttribute('data-emphasize', 'true');"  +
                                "    } else if (textContent === 'POSODOBITE SVOJ KARIERNI PROFIL') {"  +
                                "        links[i].setAttribute('data-emphasize', 'true');"  +
                                "    } else if (textContent === 'ODPRITE CV') {"  +
                                "        links[i].setAttribute('data-emphasize', 'true');"  +
                                "    } else if (textContent === 'OPRAVITE TESTIRANJA') {"  +
                                "        links[i].setAttribute('data-emphasize', 'true');"  +
                                "    } else if (textContent === 'PREBERITE VEČ') {"  +
                                "        links[i].setAttribute('data-emphasize', 'true');"  +
                                "    } else {"  +
                                "    }"  +
                                "}"  +

                                "for (var i = 0; i < links.length; i++) {" +
                                "    if (links[i].getAttribute('data-emphasize') === 'true') {" +
                                "        links[i].style.backgroundColor = '#EE8F44'" +
                                ";        links[i].style.color = 'white';" +
                                "        links[i].style.display = 'inline-block';" +
                                "        links[i].style.padding = '8px 16px';" +
                                "        links[i].style.borderRadius = '4px';" +
                                "        links[i].style.textDecoration = 'none';" +
                                "    }" +
                                "}" +

                                "var links = document.getElementsByTagName('a');"  +

                                "for (var i = 0; i < links.length; i++) {"  +
                                "    var textContent = links[i].textContent;"  +

                                "    if (textContent === 'tukaj' ||"  +
                                "        textContent === 'na tej povezavi' ||"  +
                                "        textContent === 'nasvete o tem, kako prepričati na razgovoru' ||"  +
                                "        textContent === 'Splošni pogoji uporabe' ||"  +
                                "        textContent === 'Splošnih pogojev' ||"  +
                                "        textContent === 'Pravili in pogoji uporabe Preferenca.si' ||"  +
                                "        textContent === 'Pogodbo o obdelavi osebnih podatkov' ||"  +
                                "        textContent == 'Politike zasebnosti in varovanja osebnih podatkov' ||"  +
                                "        textContent.includes('Politike zasebnosti') ||"  +
                                "        textContent === 'Splošnih pogojih uporabe' ||"  +
                                "        textContent === 'zaposlitev') {"  +

                                "        links[i].setAttribute('data-emphasize', 'true');"  +
                                "        links[i].style.color = '#EE8F44';"  +
                                "    } else {"  +
                                "    }"  +
                                "}"  +
                                "})()";

                        // The script works in passes. It themes the body, then tags links with
                        // data-emphasize by matching href against four fixed addresses and text
                        // against five fixed labels. Next it styles every tagged link as a padded
                        // button. Last, it tags links whose text matches a longer list of inline
                        // labels and gives them the accent colour. That last pass runs after the
                        // button loop, so those inline links get the colour only, not the button
                        // look.
                        webView.loadUrl(jsCode);


                        // A second script runs right after the theme, chosen by the finished
                        // page's address. On the four settings pages it tags every link, clears
                        // body padding and gives each link the accent colour. On any other
                        // address, the else branch resets body styles and every tagged link to
                        // initial values, which undoes the theme applied just above.
                        if (url.equals("https://www.jobportal.example/politika-zasebnosti-mobilna") || url.equals("https://www.jobportal.example/pogoji-uporabe-mobilna") || url.equals("https://www.jobportal.example/piskotki-mobilna") || url.equals("https://www.jobportal.example/pogosta-vprasanja-mobilna")) {
                            String customCss = "javascript:(function() {" +

                                    "var links = document.getElementsByTagName('a');" +
                                    "for (var i = 0; i < links.length; i++) {" +
                                    "    links[i].setAttribute('data-emphasize', 'true');" +
                                    "document.body.style.padding = 'initial';" +
                                    "    links[i].style.color = '#EE8F44';" +




                                    "}" +
                                    "})()";
                            // Runs after jsCode in the same page, so the accent colour here
                            // overrides whatever colour the theme gave each link.
                            webView.loadUrl(customCss);
                        } else {

                            // querySelectorAll('[data-emphasize=true]') finds every link the
                            // theming script tagged. Removing the attribute means a later run of
                            // that script starts from untagged links.
                            String customCss = "javascript:(function() {" +
                                    "document.body.style.backgroundColor = 'initial';" +
                                    "document.body.style.color = 'initial';" +
                                    "document.body.style.padding = 'initial';" +
                                    "document.body.style.fontFamily = 'initial';" +


                                    "var links = document.querySelectorAll('[data-emphasize=true]');" +
                                    "for (var i = 0; i < links.length; i++) {" +
                                    "    links[i].removeAttribute('data-emphasize');" +
                                    "    links[i].style.backgroundColor = 'initial';" +
                                    "    links[i].style.color = 'initial';" +
                                    "    links[i].style.display = 'initial';" +
                                    "    links[i].style.padding = 'initial';" +
                                    "    links[i].style.borderRadius = 'initial';" +
                                    "    links[i].style.textDecoration = 'initial';" +
                                    "}" +

                                    "var linksWithText = document.querySelectorAll('a[href*=\"USTVARITE E-OPOMNIK\"]');" +
                                    "for (var i = 0; i < linksWithText.length; i++) {" +
                                    "    linksWithText[i].style.padding = '0';" +
                                    "}" +
                                    "})()";
                            // The last block of this script picks anchors whose href, not their
                            // text, contains the given label and sets their padding to zero.
                            webView.loadUrl(customCss);
                        }
                    }
                }
            });
            // Loading starts here; the client installed above handles every finished page.
            webView.loadUrl(url);
            // JavaScript must be enabled for the javascript: URLs injected from onPageFinished to
            // run. DOM storage is turned on for pages that use localStorage or sessionStorage.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
        }
    }
}
