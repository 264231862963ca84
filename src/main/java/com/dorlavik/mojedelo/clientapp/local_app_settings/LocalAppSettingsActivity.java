/*
 * Builds the app settings screen. Four text links open WebViewActivity with the page address in
 * the "url_to_load" extra, three social buttons open their pages outside the app, and a spinner
 * picks the default job type. The spinner is filled from R.array.job_types_array, and positions 0
 * and 1 map to the stored strings "regular" and "student" through LocalAppSettingsViewModel.
 * onResume reads the stored value into the spinner and onItemSelected writes each new choice back,
 * so both must keep the same position-to-string mapping. The screen view is also reported to
 * Firebase Analytics and the AT Internet tracker.
 */
package com.dorlavik.mojedelo.clientapp.local_app_settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlavik.mojedelo.clientapp.R;

public class LocalAppSettingsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    TextView tosTv;
    TextView faqTv;
    TextView cookiesTv;
    TextView privacyPolicyTv;
    FirebaseAnalytics mFirebaseAnalytics;
    Tracker tracker;
    Spinner jobTypeSelectionSpinner;
    LocalAppSettingsViewModel localAppSettingsViewModel;
    String defaultJobType;
    ImageButton backArrowHeader;
    ImageButton linkedInButton;
    ImageButton facebookButton;
    ImageButton twitterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_settings);
        tosTv = findViewById(R.id.terms_of_use_tv);
        tosTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(createWebViewIntent("https://www.jobportal.example/pogoji-uporabe-mobilna"));
            }
        });
        faqTv = findViewById(R.id.faq_tv);
        faqTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(createWebViewIntent("https://www.jobportal.example/pogosta-vprasanja-mobilna"));
            }
        });

        cookiesTv = findViewById(R.id.cookies_polycy);
        cookiesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(createWebViewIntent("https://www.jobportal.example/piskotki-mobilna"));
            }
        });

        privacyPolicyTv = findViewById(R.id.privacy_plolcy);
        privacyPolicyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(createWebViewIntent("https://www.jobportal.example/politika-zasebnosti-mobilna"));
            }
        });

        backArrowHeader = findViewById(R.id.back_button_header_settings);
        backArrowHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header arrow behaves like the system back button.
                onBackPressed();
            }
        });

        linkedInButton = findViewById(R.id.linked_in_button);
        linkedInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/jobportal/"));
                startActivity(intent);
            }
        });

        facebookButton = findViewById(R.id.facebook_button);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/JobPortal/"));
                startActivity(intent);
            }
        });

        twitterButton = findViewById(R.id.twitter_button);
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the two buttons above, this one goes through openInBrowser, which first
                // checks that some activity can handle the link.
                openInBrowser("https://twitter.com/JobPortal");
            }
        });


        jobTypeSelectionSpinner = findViewById(R.id.default_job_type_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.job_types_array, R.layout.spinner_item);
        // The closed spinner uses R.layout.spinner_item, while the open list uses the platform's
        // plain dropdown row.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        jobTypeSelectionSpinner.setAdapter(adapter);
        // The view model this listener writes through is created just below, which is still before
        // onResume and before the spinner reports a selection.
        jobTypeSelectionSpinner.setOnItemSelectedListener(this);

        localAppSettingsViewModel = ViewModelProviders.of(this).get(LocalAppSettingsViewModel.class);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("LocalAppSettingsActivity", null);
        tracker = ATInternet.getInstance().getTracker("XITITrackerAndroid");
        tracker.Screens()
                .add("LocalAppSettingsActivity")
                .sendView();

    }

    /**
     * The page reaches WebViewActivity only as the "url_to_load" extra, so that key is what the
     * two screens share.
     */
    private Intent createWebViewIntent(String uel) {
        Intent intent = new Intent(LocalAppSettingsActivity.this, WebViewActivity.class);
        intent.putExtra("url_to_load", uel);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume, so a choice made before leaving the screen is what comes back.
        defaultJobType = localAppSettingsViewModel.getDefaultJobType();
        // equals is called on the stored value, so it must not be null; any value other than
        // "regular", "student" included, selects position 1.
        if (defaultJobType.equals("regular")) {
            jobTypeSelectionSpinner.setSelection(0);
        } else {
            jobTypeSelectionSpinner.setSelection(1);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // Positions other than 0 and 1 store nothing. Setting the selection in onResume can also
        // fire this callback, which writes the mapped string back, so a stored value that is
        // neither "regular" nor "student" can be rewritten as "student".
        if (i == 0) {
            localAppSettingsViewModel.setDefaultJobType("regular");
        } else if (i == 1) {
            localAppSettingsViewModel.setDefaultJobType("student");
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void openInBrowser(String nextUrl) {
        String url = nextUrl.trim();

        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // If no activity resolves the intent, the tap does nothing and no activity is started.
        if (browserIntent.resolveActivity(getPackageManager()) != null)
            startActivity(browserIntent);
    }


}
