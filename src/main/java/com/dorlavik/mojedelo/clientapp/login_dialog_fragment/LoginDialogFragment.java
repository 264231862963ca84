/*
 * Shows a title-less login dialog that fills the screen, checks the email and password locally,
 * and passes valid credentials to a LoginDialogViewModel taken from the host activity. Login
 * results come back only through that view model's status LiveData. The observer either swaps the
 * form and the progress view, shows an error line, or dismisses the dialog. Views are looked up in
 * onActivityCreated through rootView, so onCreateView must have inflated it first. Other buttons
 * open registration, which also dismisses the dialog, or password recovery.
 */
package com.dorlavik.mojedelo.clientapp.login_dialog_fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;
import com.dorlavik.mojedelo.clientapp.forgotpassscreen.ForgotPasswordActivity;
import com.dorlavik.mojedelo.clientapp.registerscreen.RegisterActivity;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

public class LoginDialogFragment extends DialogFragment {

    private AutoCompleteTextView mEmailView;
    private EditText mPasswordView;
    private View mProgressView;
    private View mLoginFormView;
    TextView errorMessageTv;
    Button registerNowButton;
    /**
     * Scoped to the host activity, not to this fragment, so it outlives each dialog instance; a
     * status the LiveData already holds is delivered to a new observer as soon as that observer
     * becomes active.
     */
    LoginDialogViewModel loginActivityViewModel;
    /**
     * Set in onCreateView and read by onActivityCreated, which finds every child view through it.
     */
    View rootView;

    public LoginDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from XML are not applied; the
        // window size is set in onStart instead.
        rootView = inflater.inflate(R.layout.fragment_login_dialog, null);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then window setup is
        // skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Top gravity and MATCH_PARENT in both directions make the window fill the screen; the
            // transparent background removes the default dialog frame, so only the layout's own
            // drawing shows.
            dialog.getWindow().setGravity(Gravity.TOP);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set up the login form.
        mEmailView = (AutoCompleteTextView) rootView.findViewById(R.id.username_fragment);

        mPasswordView = rootView.findViewById(R.id.password_fragment);
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The keyboard's Done action, or IME_NULL from an Enter key, submits like the
                // sign-in button; returning true consumes the event, and other actions fall
                // through to default handling.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        errorMessageTv = rootView.findViewById(R.id.login_form_error_message_fragment);
        // INVISIBLE rather than GONE keeps the error line's space, so the form does not shift when
        // a message appears.
        errorMessageTv.setVisibility(View.INVISIBLE);

        Button mEmailSignInButton = (Button) rootView.findViewById(R.id.email_sign_in_button_fragment);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        registerNowButton = rootView.findViewById(R.id.go_to_register_button_fragment);
        registerNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getLifecycleActivity(), RegisterActivity.class));
                dismiss();
            }
        });

        Button forgotPasswordBtn = rootView.findViewById(R.id.forgot_password_button_fragment);

        forgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the register button, this leaves the dialog open under the recovery
                // screen.
                startActivity(new Intent(getLifecycleActivity(), ForgotPasswordActivity.class));

            }
        });

        mLoginFormView = rootView.findViewById(R.id.login_form_fragment);
        mProgressView = rootView.findViewById(R.id.login_progress_fragment);

        loginActivityViewModel = ViewModelProviders.of(getLifecycleActivity()).get(LoginDialogViewModel.class);


        // Observing with the view lifecycle owner stops delivery once the dialog's view is
        // destroyed. Progress is shown for LOGGING_IN_PROGRES and hidden for each result status,
        // and any status not listed reaches default and changes nothing.
        loginActivityViewModel.getWebServiceStatus().observe(getViewLifecycleOwner(), new Observer<WebServiceMessage>() {
            @Override
            public void onChanged(WebServiceMessage webServiceStatus) {
                switch (webServiceStatus) {
                    case LOGIN_SUCCESS:
                        hideProgress();
                        dismiss();
                        break;
                    case INVALID_LOGIN_CREDENTIALS:
                        errorMessageTv.setVisibility(View.VISIBLE);
                        errorMessageTv.setText(getString(R.string.incorect_username_or_password));
                        hideProgress();
                        break;
                    case LOGIN_SHORT_PASSWORD_FAILURE:
                        hideProgress();
                        errorMessageTv.setVisibility(View.VISIBLE);
                        errorMessageTv.setText("Password too short");
                        break;
                    case LOGIN_OTHER_FAILURE:
                        hideProgress();
                        errorMessageTv.setVisibility(View.VISIBLE);
                        errorMessageTv.setText(getString(R.string.something_went_wrong));
                        break;
                    case LOGGING_IN_PROGRES:
                        errorMessageTv.setVisibility(View.INVISIBLE);
                        showProgress();
                        break;
                    case LOGIN_NEWTWORK_FAILURE:
                        errorMessageTv.setVisibility(View.VISIBLE);
                        errorMessageTv.setText(getString(R.string.no_internet_connection));
                        hideProgress();
                        break;
                    default:
                        break;
                }
            }
        });

    }



    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {

        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        String email = mEmailView.getText().toString();
        // Both values are read once, so the checks and the submitted credentials are the same
        // strings.
        String password = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_missing_password));
            focusView = mPasswordView;
            cancel = true;
        } else if (!TextUtils.isEmpty(password) && !Utils.isPasswordValid(password)) {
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

        // Every branch that sets cancel also sets focusView, so it is non-null here.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {

            // Show a progress spinner and perform the user login attempt.
            showProgress();
            loginActivityViewModel.attemptLogin(email, password);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is added to the window, which
        // DialogFragment does after this method returns, so it is requested here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    //--------------------------------------Progress bar------------------------------------
    private void showProgress() {
        // The form is set GONE and fades to alpha 0, and the progress view is set VISIBLE and
        // fades to 1; each end listener sets the same visibility again once its fade finishes.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mLoginFormView.setVisibility(View.GONE);
        mLoginFormView.animate().setDuration(shortAnimTime).alpha(
                0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLoginFormView.setVisibility(View.GONE);
            }
        });

        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.animate().setDuration(shortAnimTime).alpha(
                1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(View.VISIBLE);
            }
        });

    }

    private void hideProgress() {
        // Mirror of showProgress; after showProgress the form's alpha is 0, so animating it back
        // to 1 here is what makes it visible again.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mLoginFormView.setVisibility(View.VISIBLE);
        mLoginFormView.animate().setDuration(shortAnimTime).alpha(
                1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLoginFormView.setVisibility(View.VISIBLE);
            }
        });

        mProgressView.setVisibility(View.GONE);
        mProgressView.animate().setDuration(shortAnimTime).alpha(
                0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The activity this fragment is attached to, or null while it is detached.
     */
    androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
