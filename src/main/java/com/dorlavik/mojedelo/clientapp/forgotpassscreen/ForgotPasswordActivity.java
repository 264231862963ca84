/*
 * Lets a user ask for a password-reset link by email and reacts to how the request goes. A tap on
 * the reset button checks the trimmed email locally. Only if it passes is it handed to
 * ForgotPasswordViewModel, and the outcome comes back as WebServiceMessage values on a LiveData
 * observed in onCreate. Each message shows or hides the progress view through showProgress and
 * hideProgress, and then either swaps the input form for the success form or puts a text in
 * errorTextView. Other buttons open the main, register or login screens, and the screen view and a
 * successful send are reported to Firebase Analytics and the AT Internet tracker.
 */
package com.dorlavik.mojedelo.clientapp.forgotpassscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.resetpassword.ResetPasswordCredentials;
import com.dorlavik.mojedelo.clientapp.login.LoginActivity;
import com.dorlavik.mojedelo.clientapp.mainscreen.MainActivity;
import com.dorlavik.mojedelo.clientapp.registerscreen.RegisterActivity;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

public class ForgotPasswordActivity extends AppCompatActivity {

    RelativeLayout inputForm;
    RelativeLayout successForm;
    EditText inputEmail;
    TextView errorTextView;
    Button resetPassworButton;
    Button signInButton;
    private View mProgressView;
    ForgotPasswordViewModel forgotPasswordViewModel;
    FirebaseAnalytics mFirebaseAnalytics;
    Tracker tracker;
    Button continueAsGuestBtn;
    Button createAccountBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        inputForm = findViewById(R.id.reset_password_input_form);
        successForm = findViewById(R.id.reset_password_succesful_form);
        inputEmail = findViewById(R.id.input_email);
        errorTextView = findViewById(R.id.error_info_text);
        resetPassworButton = findViewById(R.id.reset_password_button);
        signInButton = findViewById(R.id.sign_in_reset_password_screen);
        mProgressView = findViewById(R.id.reset_password_progress_bar);
        continueAsGuestBtn = findViewById(R.id.continue_as_guest_reset_pass);
        createAccountBtn = findViewById(R.id.back_to_sign_in_reset_pass);

        continueAsGuestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        createAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent registerIntent = new Intent(ForgotPasswordActivity.this, RegisterActivity.class);
                startActivity(registerIntent);
            }
        });

        // ViewModelProviders scopes the view model to this activity, so it survives configuration
        // changes and keeps its hold on the repository's status stream.
        forgotPasswordViewModel = ViewModelProviders.of(this).get(ForgotPasswordViewModel.class);

        resetPassworButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same trimmed text is both checked and sent; an address that fails the check
                // never reaches the view model and only shows the error message.
                if (Utils.isEmailValid(inputEmail.getText().toString().trim())){
                    forgotPasswordViewModel.performResetPassword(new ResetPasswordCredentials(inputEmail.getText().toString().trim()));

                }else{
                    errorTextView.setText(getString(R.string.enter_valid_email));
                    errorTextView.setVisibility(View.VISIBLE);

                }
            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                // finish removes this screen so that going back from login does not return here;
                // the guest and register buttons do not finish, so this screen stays beneath them.
                finish();
            }
        });

        // LiveData delivers values only once the activity is started, after onCreate has returned,
        // so mFirebaseAnalytics and tracker, assigned further down, are set before any case here
        // uses them. If the LiveData already holds a message, that value is delivered to this
        // observer as well.
        forgotPasswordViewModel.getWebServiceMessage().observe(this, webServiceMessage -> {
            switch (webServiceMessage){
                case RESET_SUCCESFULL:
                    mFirebaseAnalytics.logEvent("forgotPasswordLinkSent", null);
                    tracker.Gestures()
                            .add("forgotPasswordLinkSent")
                            .setLevel2(1).sendTouch();
                    hideProgress();
                    // On success the input form is removed from the layout entirely and the
                    // success form takes its place.
                    inputForm.setVisibility(View.GONE);
                    successForm.setVisibility(View.VISIBLE);
                    break;

                case RESET_UNSUCCESFULL:
                    hideProgress();
                    errorTextView.setText(getString(R.string.something_went_wrong));
                    errorTextView.setVisibility(View.VISIBLE);
                    break;

                // This status is shown with the reset_password_email_missing text.
                case REGISTRATION_EMAIL_ALRAEDY_IN_DATABASE:
                    hideProgress();
                    errorTextView.setText(getString(R.string.reset_password_email_missing));
                    errorTextView.setVisibility(View.VISIBLE);
                    break;

                // Only this status shows the progress view; every other listed case hides it, and
                // default leaves it as it is.
                case RESET_PERFORMING:
                    showProgress();
                    break;

                case RESET_NETWORK_FAILURE:
                    hideProgress();
                    errorTextView.setText(getString(R.string.no_internet_connection));
                    errorTextView.setVisibility(View.VISIBLE);
                    break;


                default:
                    break;
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("ForgotPasswordActivity",null);
        tracker = ATInternet.getInstance().getTracker("XITITrackerAndroid");
        tracker.Screens()
                .add("ForgotPasswordActivity")
                .sendView();
    }

    private void hideProgress(){

        // The fade length comes from the platform's short animation time.
        int animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Visibility is set to GONE before the fade starts, and again in onAnimationEnd once alpha
        // reaches 0.
        mProgressView.setVisibility(View.GONE);
        mProgressView.animate().setDuration(animationDuration).alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(View.GONE);
            }
        });

    }

    private void showProgress(){

        int animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // The view is made visible first so that the fade from its current alpha up to 1 can be
        // seen.
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.animate().setDuration(animationDuration).alpha(1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(View.VISIBLE);
            }
        });

    }

}
