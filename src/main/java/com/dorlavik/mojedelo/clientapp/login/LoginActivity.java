/*
 * Collects an email and password, checks them locally, and hands them to LoginViewModel. It then
 * reacts to the WebServiceMessage values the view model exposes as LiveData. attemptLogin
 * validates both fields and, only when both pass, swaps the form for a progress view and starts
 * the request. The observer registered in onCreate swaps the views back and shows an error text on
 * failure, or finishes with RESULT_OK on success. onCreate also wires buttons to the register and
 * forgot-password screens and logs a screen view to Firebase Analytics and the AT Internet
 * tracker.
 */
package com.dorlavik.mojedelo.clientapp.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository;
import com.dorlavik.mojedelo.clientapp.forgotpassscreen.ForgotPasswordActivity;
import com.dorlavik.mojedelo.clientapp.registerscreen.RegisterActivity;
import com.dorlavik.mojedelo.clientapp.utils.ResetPasswordHandler;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

public class LoginActivity extends AppCompatActivity {

    LoginViewModel loginActivityViewModel;

    private static final int REQUEST_READ_CONTACTS = 0;

    private AutoCompleteTextView mEmailView;
    private EditText mPasswordView;
    private View mProgressView;
    private View mLoginFormView;

    Button registerNowButton;

    /**
     * Taken from the "caller" extra; it is null when the launching intent does not set it.
     */
    String callerActivity;

   /**
    * Starts INVISIBLE rather than GONE, so its space is already reserved in the layout and showing
    * an error later does not shift the form.
    */
   TextView errorMessageTv;
    FirebaseAnalytics mFirebaseAnalytics;

    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In bridging mode the login is handed to the SSO web view, and a reset-password link still
        // opens its page. finish() does not return from onCreate, so return right after it to skip
        // the layout, listeners and observer below.
        if (NewApiRepository.Companion.isBridging()) {
            startActivity(SsoWebViewActivity.Companion.createLoginIntent(this));
            ResetPasswordHandler.INSTANCE.openWebViewIfNeeded(this);
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        mEmailView = findViewById(R.id.username);
        callerActivity = getIntent().getStringExtra("caller");

        // Checked on every normal start, just as it is in the bridging branch above.
        ResetPasswordHandler.INSTANCE.openWebViewIfNeeded(this);

        // Set up the login form.
        mPasswordView = findViewById(R.id.password);
        // Submitting from the keyboard runs the same validation as the sign-in button. That means
        // the done action, or IME_NULL as sent by an Enter key. Returning true consumes the event
        // so the default editor handling does not also run.
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        errorMessageTv = findViewById(R.id.login_form_error_message);
        errorMessageTv.setVisibility(View.INVISIBLE);

        Button mEmailSignInButton = findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        registerNowButton = findViewById(R.id.go_to_register_button);
        registerNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToRegisterIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(goToRegisterIntent);
            }
        });

        Button forgotPasswordButton = findViewById(R.id.forgot_password_button);
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgotPasswordIntent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(forgotPasswordIntent);
            }
        });

        mLoginFormView = findViewById(R.id.login_form);
        mProgressView = findViewById(R.id.login_progress);

        // The view model outlives rotation, so the observer registered again after a rotation
        // receives the latest status LiveData holds. Because observe(this, ...) is bound to this
        // activity's lifecycle, nothing is delivered after the activity is destroyed.
        loginActivityViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginActivityViewModel.getWebServiceStatus().observe(this, new Observer<WebServiceMessage>() {
            @Override
            public void onChanged(WebServiceMessage webServiceStatus) {
                // The status must not be null, because switching on a null enum throws
                // NullPointerException.
                switch (webServiceStatus) {
                    // The in-progress status only clears an earlier error; attemptLogin has
                    // already shown the progress view.
                    case LOGGING_IN_PROGRES:
                        errorMessageTv.setVisibility(View.INVISIBLE);
                        break;
                    // Both branches set RESULT_OK and finish, so an activity that started this one
                    // for a result sees success whether or not a caller extra was given.
                    case LOGIN_SUCCESS:
                        if (callerActivity == null) {
                            setResult(Activity.RESULT_OK);
                            finish();

                        } else {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        break;

                    // Each failure case restores the form through hideProgress so the user can
                    // edit and retry. The credential failures share one message, and the network
                    // and other failures share another.
                    case LOGIN_SHORT_PASSWORD_FAILURE:
                        hideProgress();
                        errorMessageTv.setVisibility(View.VISIBLE);
                        errorMessageTv.setText(getString(R.string.incorect_username_or_password));
                        break;
                    case LOGIN_OTHER_FAILURE:
                        hideProgress();
                        errorMessageTv.setVisibility(View.VISIBLE);
                        errorMessageTv.setText(getString(R.string.something_went_wrong));
                        break;
                    case LOGIN_NEWTWORK_FAILURE:
                        errorMessageTv.setVisibility(View.VISIBLE);
                        errorMessageTv.setText(getString(R.string.something_went_wrong));
                        hideProgress();
                        break;
                    case INVALID_LOGIN_CREDENTIALS:
                        errorMessageTv.setVisibility(View.VISIBLE);
                        errorMessageTv.setText(getString(R.string.incorect_username_or_password));
                        hideProgress();
                        break;
                    // Any other status leaves the screen as it is.
                    default:
                        break;

                }
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("LoginActivity", null);


        tracker = ATInternet.getInstance().getTracker("XITITrackerAndroid");
        tracker.Screens().add("RegularJobDetails").sendView();

    }

    /**
     * Validates both fields before any request is made. Every failing field gets its own error,
     * but focus goes to the last failing field checked, and email is checked last. Example: with
     * an empty email and an empty password, both fields show errors and the email field receives
     * focus.
     */
    private void attemptLogin() {
        // Old errors are cleared first, so a field corrected since the last attempt loses its
        // error mark.
        mEmailView.setError(null);
        mPasswordView.setError(null);

        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        View focusView = null;
        boolean cancel = false;

        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_missing_password));
            focusView = mPasswordView;
            cancel = true;
        }

        // The isEmpty guard keeps the missing-password and invalid-password messages mutually
        // exclusive. Utils.isPasswordValid decides what counts as valid.
        if (!TextUtils.isEmpty(password) && !Utils.isPasswordValid(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        } else if (!Utils.isEmailValid(email)) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        }

        // cancel becomes true only together with an assignment to focusView, so focusView is
        // non-null in this branch.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // Progress is shown before the request starts, so any status that arrives afterwards
            // can hide it again.
            showProgress();
            loginActivityViewModel.attemptLogin(email, password);
        }
    }

    /**
     * Hides the form and shows the progress view, animating their alpha to 0 and 1 respectively.
     * Each end listener sets the final visibility again once its animation completes.
     */
    private void showProgress(){
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mLoginFormView.setVisibility(View.GONE);
        mLoginFormView.animate().setDuration(shortAnimTime)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLoginFormView.setVisibility(View.GONE);
                    }
                });

        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.animate().setDuration(shortAnimTime)
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mProgressView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Mirror of showProgress. Animating the form's alpha back to 1 matters because showProgress
     * left it at 0; otherwise the form would stay transparent after a failed attempt.
     */
    private void hideProgress(){
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mLoginFormView.setVisibility(View.VISIBLE);
        mLoginFormView.animate().setDuration(shortAnimTime)
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLoginFormView.setVisibility(View.VISIBLE);
                    }
                });

        mProgressView.setVisibility(View.GONE);
        mProgressView.animate().setDuration(shortAnimTime)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mProgressView.setVisibility(View.GONE);
                    }
                });
    }

}
