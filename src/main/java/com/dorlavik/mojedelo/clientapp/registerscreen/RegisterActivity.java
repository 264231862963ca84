/*
 * Registration screen: it collects first name, last name, email, a password entered twice and a
 * terms-consent checkbox, and validates them locally in attemptRegistration. Only when every check
 * passes does it show a progress indicator and hand the values to RegisterViewModel. The result
 * comes back as a WebServiceMessage through the LiveData observed in onCreate. On success it logs
 * analytics events and moves on to RegisterStep2Activity; on failure it hides the progress view
 * and shows a matching error text. In bridging mode the form is bypassed, and the terms, privacy
 * and cookie labels open WebViewActivity with a page address passed as an extra.
 */
package com.dorlavik.mojedelo.clientapp.registerscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository;
import com.dorlavik.mojedelo.clientapp.local_app_settings.WebViewActivity;
import com.dorlavik.mojedelo.clientapp.login.LoginActivity;
import com.dorlavik.mojedelo.clientapp.login.SsoWebViewActivity;
import com.dorlavik.mojedelo.clientapp.register_step2.RegisterStep2Activity;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Obtained in onCreate from ViewModelProviders, so the same instance survives configuration
     * changes of this activity.
     */
    RegisterViewModel registerViewModel;

    /**
     * Input fields: their text is trimmed before validation, so a value made only of spaces counts
     * as missing.
     */
    AutoCompleteTextView newAccName, newAccLastName, newAccEmail, newAccPassword, newAccConfirmPassword;
    Button goToLogin, signUpButton;
    CheckBox regConsentChkBx, tosConsentChkBx;
    /**
     * A single shared error label: each validation branch overwrites its text, so when several
     * checks fail only the last one written is shown.
     */
    TextView errorMessageTv, tosClickableText, tosPrivacyTv, tosCookiesTv;
    /**
     * Progress overlay shown while a registration request is running; only showProgress and
     * hideProgress change it.
     */
    private View mProgressView;

    /**
     * Google Analitics Setup
     */
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * AT Internet Tag Manager setup
     */
    Tracker tracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // finish() does not return from onCreate, so return right after it to skip the rest of the
        // setup below.
        if (NewApiRepository.Companion.isBridging()) {
            // In bridging mode registration happens on the single-sign-on page opened through
            // SsoWebViewActivity instead of this form.
            startActivity(SsoWebViewActivity.Companion.createRegisterIntent(this));
            finish();
            return;
        }
        // Set up the registration form.
        newAccName = findViewById(R.id.new_account_name);
        newAccLastName = findViewById(R.id.new_account_last_name);

        newAccEmail = findViewById(R.id.new_account_email);

        newAccPassword = findViewById(R.id.new_account_password);
        newAccConfirmPassword = findViewById(R.id.new_account_password_confirm);
        mProgressView = findViewById(R.id.registration_progress);
        goToLogin = findViewById(R.id.go_to_login);
        goToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going to login finishes this screen, so the half-filled form is removed from the
                // back stack.
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                finish();
            }
        });
        errorMessageTv = findViewById(R.id.register_form_error_message);

        signUpButton = findViewById(R.id.sign_up_new_account);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only starts validation; attemptRegistration decides whether a network
                // call is made.
                attemptRegistration();
            }
        });
        tosConsentChkBx = findViewById(R.id.tos_consent);
        tosClickableText = findViewById(R.id.tos_clickable_text);
        tosClickableText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three legal-text labels opens the in-app web view on a fixed page
                // through createWebViewIntent.
                startActivity(createWebViewIntent("https://www.jobportal.example/pogoji-uporabe-mobilna"));
            }
        });
        tosPrivacyTv = findViewById(R.id.tos_clickable_text_privacy);
        tosPrivacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(createWebViewIntent("https://www.jobportal.example/politika-zasebnosti-mobilna"));
            }
        });
        tosCookiesTv = findViewById(R.id.tos_clickable_text_cookies);
        tosCookiesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(createWebViewIntent("https://www.jobportal.example/piskotki-mobilna"));
            }
        });

        registerViewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
        // The observer is bound to this activity's lifecycle, so messages are delivered only while
        // the screen is started and stop once it is destroyed.
        registerViewModel.getWebServiceMessage().observe(this, new Observer<WebServiceMessage>() {
            @Override
            public void onChanged(@Nullable WebServiceMessage webServiceMessage) {
                // Every failure case removes the progress overlay started in attemptRegistration
                // before showing its text; success leaves it up because the screen finishes.
                switch (webServiceMessage) {
                    case REGISTRATION_SUCCESS:
                        // Success records the event with both trackers, then replaces this screen
                        // with step two, so the user cannot go back to the submitted form.
                        mFirebaseAnalytics.logEvent("registrationSuccess", null);
                        tracker.Gestures().add("registrationSuccess").setLevel2(1).sendTouch();
                        startActivity(new Intent(RegisterActivity.this, RegisterStep2Activity.class));
                        finish();
                        break;
                    // These four failure kinds share one generic message.
                    case REGISTRATION_CREDENTIALS_FAILURE:
                    case OTHER_REGISTRATION_FAILURE:
                    case REGISTRATION_GENERAL_ERROR:
                    case REGISTRATION_GENERIC_ERROR_RETRY:
                        hideProgress();
                        errorMessageTv.setVisibility(View.VISIBLE);
                        errorMessageTv.setText(getString(R.string.something_went_wrong));
                        break;
                    case REGISTRATION_BLACKLISTED_DOMAIN:
                        hideProgress();
                        errorMessageTv.setVisibility(View.VISIBLE);
                        // Unlike the other cases, this message is a literal string rather than a
                        // string resource.
                        errorMessageTv.setText("Email domain was blacklisted.");
                        break;
                    case REGISTRATION_USER_REGISTERED_ACCESS_TOKEN:
                        hideProgress();
                        errorMessageTv.setVisibility(View.VISIBLE);
                        errorMessageTv.setText(getString(R.string.user_exists));
                        break;
                    case REGISTRATION_EMAIL_ALRAEDY_IN_DATABASE:
                        hideProgress();
                        errorMessageTv.setVisibility(View.VISIBLE);
                        errorMessageTv.setText(getString(R.string.email_already_exists));
                        break;
                    case REGISTRATION_NETWORK_FAILURE:
                        hideProgress();
                        errorMessageTv.setVisibility(View.VISIBLE);
                        errorMessageTv.setText(getString(R.string.no_internet_connection));
                        break;
                }
            }
        });

        // The observer above reads mFirebaseAnalytics and tracker, which are assigned here;
        // LiveData dispatches to it only once the activity reaches the started state, after
        // onCreate has returned.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("RegisterActivity", null);
        tracker = ATInternet.getInstance().getTracker("XITITrackerAndroid");
        // A screen-view event is sent on each onCreate, so a recreated activity reports the view
        // again.
        tracker.Screens()
                .add("RegisterActivity")
                .sendView();
    }

    private Intent createWebViewIntent(String url) {
        // Builds an explicit intent for the in-app WebViewActivity and passes the page address
        // under the url_to_load extra key.
        Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
        intent.putExtra("url_to_load", url);
        return intent;
    }

    /**
     * Validates the form, then either shows one error and focuses the view that caused it, or
     * starts the network registration. Missing values are counted first: two or more give one
     * grouped message focused on the first-name field, and exactly one gives that field's own
     * message. The email-format, password-strength and match checks run only when nothing is
     * missing, so they never replace a missing-field message.
     */
    private void attemptRegistration() {

        // Reset errors.
        newAccEmail.setError(null);
        // Clears field-level errors left from an earlier attempt; this method itself reports
        // problems only through errorMessageTv.
        newAccPassword.setError(null);
        newAccConfirmPassword.setError(null);
        newAccLastName.setError(null);
        newAccName.setError(null);

        // Store values at the time of the registration attempt.
        String email = newAccEmail.getText().toString().trim();
        String password = newAccPassword.getText().toString().trim();
        String confirmPassword = newAccConfirmPassword.getText().toString().trim();
        String firstName = newAccName.getText().toString().trim();
        String lastName = newAccLastName.getText().toString().trim();

        boolean tosConsent = tosConsentChkBx.isChecked();

        boolean cancel = false;
        View focusView = null;

        // An unchecked consent box counts as a missing field. For example, all five fields filled
        // but consent unchecked gives a count of 1 and the consent message, while one empty field
        // plus unchecked consent gives 2 and the grouped message.
        int count_missing_fields = 0;
        if (TextUtils.isEmpty(email)) {
            count_missing_fields++;
        }
        if (TextUtils.isEmpty(password)) {
            count_missing_fields++;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            count_missing_fields++;
        }
        if (TextUtils.isEmpty(firstName)) {
            count_missing_fields++;
        }
        if (TextUtils.isEmpty(lastName)) {
            count_missing_fields++;
        }

        if (!tosConsent) {
            count_missing_fields++;
        }

        // Check if there is more than 1 missing field
        if (count_missing_fields > 1) {
            cancel = true;
            focusView = newAccName;
            errorMessageTv.setVisibility(View.VISIBLE);
            errorMessageTv.setText(getString(R.string.error_group_fields_missing));

        } else if (count_missing_fields == 1) {
            // With a count of exactly 1 only one of these six conditions holds, so exactly one
            // block below runs and sets both the message and the focus.
            if (TextUtils.isEmpty(firstName)) {
                cancel = true;
                errorMessageTv.setVisibility(View.VISIBLE);
                errorMessageTv.setText(getString(R.string.name_missing));
                focusView = newAccName;
            }
            if (TextUtils.isEmpty(lastName)) {
                cancel = true;
                errorMessageTv.setVisibility(View.VISIBLE);
                errorMessageTv.setText(getString(R.string.last_name_requiered));
                focusView = newAccLastName;
            }
            if (TextUtils.isEmpty(email)) {
                cancel = true;
                errorMessageTv.setVisibility(View.VISIBLE);
                errorMessageTv.setText(getString(R.string.error_email_required));
                focusView = newAccEmail;
            }
            if (TextUtils.isEmpty(password)) {
                cancel = true;
                errorMessageTv.setVisibility(View.VISIBLE);
                errorMessageTv.setText(getString(R.string.error_missing_password));
                focusView = newAccPassword;
            }
            if (TextUtils.isEmpty(confirmPassword)) {
                cancel = true;
                errorMessageTv.setVisibility(View.VISIBLE);
                errorMessageTv.setText(getString(R.string.passwords_dont_match));
                focusView = newAccConfirmPassword;
            }
            if (!tosConsent) {
                cancel = true;
                errorMessageTv.setVisibility(View.VISIBLE);
                errorMessageTv.setText(getString(R.string.tos_consent_required));
                focusView = tosConsentChkBx;
            }
        }

        // Email format is checked only when every value is present.
        if (!Utils.isEmailValid(email) && !TextUtils.isEmpty(email) && count_missing_fields == 0) {
            cancel = true;
            focusView = newAccEmail;
            errorMessageTv.setVisibility(View.VISIBLE);
            errorMessageTv.setText(getString(R.string.error_invalid_email));

        }

        // The strength error is raised only when both entries match, so a weak password typed two
        // different ways is reported as a mismatch rather than as weak.
        if (!Utils.isPasswordValid(password) && password.equals(confirmPassword) && !TextUtils.isEmpty(password) && count_missing_fields == 0) {
            cancel = true;
            focusView = newAccPassword;
            errorMessageTv.setVisibility(View.VISIBLE);
            errorMessageTv.setText(getString(R.string.error_invalid_password));

        }

        // The mismatch check runs last, so its message and its focus on the confirm field replace
        // an earlier email error; for example, a bad email plus mismatched passwords shows only
        // the mismatch.
        if (!password.equals(confirmPassword) && count_missing_fields == 0) {
            cancel = true;
            focusView = newAccConfirmPassword;
            errorMessageTv.setVisibility(View.VISIBLE);
            errorMessageTv.setText(getString(R.string.passwords_dont_match));
        }

        // focusView is non-null whenever cancel is true, because every branch that sets cancel
        // also sets focusView.
        if (cancel) {
            // There was an error; don't attempt registration and focus the
            // form field with an error.
            focusView.requestFocus();
            errorMessageTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the label's space in the layout, so the form does not shift when an
            // earlier error is cleared.
            errorMessageTv.setVisibility(View.INVISIBLE);
            showProgress();
            // regConsent is passed as the constant true; tosConsent is always true here, because
            // an unchecked box counts as missing and cancels the attempt.
            registerViewModel.attemptRegister(email, password, confirmPassword, firstName, lastName, true, tosConsent);
        }
    }

    /**
     * Makes the progress view visible at once and animates its alpha to 1 over the platform's
     * short animation time; the end listener sets it visible again when the fade finishes.
     */
    private void showProgress() {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.animate().setDuration(shortAnimTime).alpha(
                1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sets the view to GONE immediately and then animates its alpha to 0, so the fade itself is
     * not visible; the end listener sets GONE again. Every failure branch of the observer calls
     * this.
     */
    private void hideProgress() {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mProgressView.setVisibility(View.GONE);
        mProgressView.animate().setDuration(shortAnimTime).alpha(
                0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(View.GONE);
            }
        });
    }

    public void openInBrowser(String text) {
        String url = text.trim();
        String correctUrl;
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            correctUrl = "http://" + url;
        } else {
            correctUrl = url;
        }
        Intent openBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(correctUrl));
        if (openBrowserIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(openBrowserIntent);
        }
    }

}
