/*
 * Shows a read-only summary of a job application and lets the user confirm or abandon it. onCreate
 * fills the header from intent extras. It then reads the submission response and the CV response
 * that an earlier screen stored in the repository, reaching them through ApplySummaryViewModel.
 * The stored submission must carry the same token as the intent. The cover letter, CV text and
 * attachments come from that stored response. When the old CV is shown, the stored CV is flattened
 * into text for a popup. onClick routes the back, share, old-CV, cancel and apply-now taps. Only
 * apply-now contacts the repository, and on success it returns to MainActivity.
 */
package com.dorlavik.mojedelo.clientapp.apply_job_screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Education;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.FormerEmployment;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Language;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Skill;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.confirm_application.ConfirmJobApplicationResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.response.SubmittJobApplicationResponse;
import com.dorlavik.mojedelo.clientapp.mainscreen.MainActivity;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

public class ApplySummaryActivity extends AppCompatActivity implements View.OnClickListener {

    Button applyNowBt;
    Button cancelApplicationBt;
    ImageButton backArrowHeader;
    ImageButton shareButtonHeader;
    RecyclerView attachmentsRecyclerView;
    TextView jobTitleTv;
    TextView publishedAtTv;
    TextView employerNameTv;
    TextView employerLocationTv;
    TextView newCvTv;
    TextView oldCvTv;
    TextView coverLetterTv;
    ScrollView scrollView;
    SummaryAttachmentsRecyclerAdapter attachmentsRecyclerAdapter;
    ApplySummaryViewModel applySummaryViewModel;

    View mProgressView;

    /**
     * Compared against the stored submission's token in onCreate and sent again with the
     * confirmation request.
     */
    String tokenID;
    /**
     * Stays -1 when the intent has no jobID extra; it is passed to confirmJobApplication as is.
     */
    Integer jobID;
    /**
     * Filled only when the old CV is shown. It stays null otherwise, but the old-CV view that
     * opens the popup is then hidden.
     */
    String popupContentText;
    /**
     * The plain text handed to the system share chooser.
     */
    String shareUrl;

    FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_summary);
        Intent i = getIntent();

        jobID = i.getIntExtra("jobID", -1);
        tokenID = i.getStringExtra("tokenID");
        shareUrl = i.getStringExtra("shareUrl");
        String employerLocation = i.getStringExtra("location");
        String employerName = i.getStringExtra("employerName");
        String publishedAt = i.getStringExtra("publishedAt");
        String jobTitle = i.getStringExtra("jobTitle");
        // Chooses which of the two CV views is visible. When it is false, the stored CV is also
        // parsed for the popup.
        boolean showNewResume = i.getBooleanExtra("showNewCv", false);

        applyNowBt = findViewById(R.id.button_apply_now_summary);
        applyNowBt.setOnClickListener(this);
        cancelApplicationBt = findViewById(R.id.cancel_application_button_summary);
        cancelApplicationBt.setOnClickListener(this);
        mProgressView = findViewById(R.id.apply_for_job_progress_summary);

        backArrowHeader = findViewById(R.id.back_button_header_apply_summary);
        backArrowHeader.setOnClickListener(this);
        shareButtonHeader = findViewById(R.id.share_button_nav_header_apply_summary);
        shareButtonHeader.setOnClickListener(this);

        jobTitleTv = findViewById(R.id.job_title_apply_summary);
        jobTitleTv.setText(jobTitle);

        employerLocationTv = findViewById(R.id.location_apply_summary);
        employerLocationTv.setText(employerLocation);

        publishedAtTv = findViewById(R.id.published_at_apply_summary);
        publishedAtTv.setText(Utils.formatToYesterdayOrToday(publishedAt));

        employerNameTv = findViewById(R.id.company_name_apply_summary);
        employerNameTv.setText(employerName);

        newCvTv = findViewById(R.id.new_resume_summary_tv);
        oldCvTv = findViewById(R.id.old_resume_name_summary_tv);

        if (showNewResume==true) {
            newCvTv.setVisibility(View.VISIBLE);
            oldCvTv.setVisibility(View.GONE);
        } else {
            newCvTv.setVisibility(View.GONE);
            oldCvTv.setVisibility(View.VISIBLE);
        }

        // The listener is attached in both cases, but the view can only be tapped while it is
        // VISIBLE.
        oldCvTv.setOnClickListener(this);

        attachmentsRecyclerView = findViewById(R.id.attachments_recyclerVIew_apply_summary);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        attachmentsRecyclerView.setLayoutManager(layoutManager);
        attachmentsRecyclerAdapter = new SummaryAttachmentsRecyclerAdapter();
        attachmentsRecyclerView.setAdapter(attachmentsRecyclerAdapter);

        coverLetterTv = findViewById(R.id.cover_letter_edit_text_input_summary);

        // ViewModelProviders.of(this) scopes the model to this activity, so it survives
        // configuration changes.
        applySummaryViewModel = ViewModelProviders.of(this).get(ApplySummaryViewModel.class);
        // The chain getData().getData() that follows has no null checks, so a missing stored
        // response throws an exception here.
        StateData<SubmittJobApplicationResponse> responseStateData = applySummaryViewModel.getSavedSubmissionResponse();

        // Guards against showing a submission saved for a different application token.
        if (!responseStateData.getData().getData().getTokenId().equals(tokenID)) {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            onBackPressed();
        }

        // The cover letter, new CV text and attachment list all come from the stored submission,
        // not from the intent.
        coverLetterTv.setText(responseStateData.getData().getData().getCoverLetter());
        newCvTv.setText(responseStateData.getData().getData().getCVText());
        attachmentsRecyclerAdapter.setList(responseStateData.getData().getData().getAttachments());

        if (!showNewResume) {
            // Read only in the old-CV case. A null CV response here would throw before
            // parseCvIntoString runs.
            GetCVResponse cvResponse = applySummaryViewModel.getCVResponseStateData().getData();
            popupContentText = parseCvIntoString(cvResponse.getData());
        }

        // Both text views get their own scrolling, because they sit inside the outer ScrollView.
        newCvTv.setMovementMethod(new ScrollingMovementMethod());
        coverLetterTv.setMovementMethod(new ScrollingMovementMethod());
        scrollView = findViewById(R.id.scroll_container_app_summary);

        // Let the outer scroll view take touches again once the user touches outside the inner text views
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                newCvTv.getParent().requestDisallowInterceptTouchEvent(false);
                coverLetterTv.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // Touching a text view tells its parent not to intercept, so a drag scrolls the text
        // rather than the whole page. Returning false still lets the view handle the event itself.
        newCvTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                newCvTv.getParent().requestDisallowInterceptTouchEvent(true);
                coverLetterTv.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        coverLetterTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                newCvTv.getParent().requestDisallowInterceptTouchEvent(true);
                coverLetterTv.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Logs one event named after this class, with no parameters, each time the activity is
        // created.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent(ApplySummaryActivity.class.getSimpleName(), null);
    }

    /**
     * Builds plain text from the CV in this order: summary, work experience, education, languages,
     * skills. Each section has its heading and one line per entry. Each block sits in its own try,
     * so an exception ends only that section, and any text it already appended stays. If cv itself
     * is null, every block throws and the result is an empty string.
     */
    private String parseCvIntoString(Data cv) {
        StringBuilder sb = new StringBuilder();

        try {
            // String concatenation turns a null summary into the text null followed by two
            // newlines.
            sb.append(cv.getSummary() + "\n\n");
        } catch (Exception e) {
        }

        try {
            // A null list skips the whole section, heading included; an empty list still writes
            // the heading.
            if (cv.getFormerEmployments() != null) {
                sb.append(getString(R.string.work_experiance_cv));

                for (FormerEmployment employment : cv.getFormerEmployments()) {
                    // Two employments give two entries of the form from - to, a newline, then the
                    // description and a blank line.
                    sb.append(employment.getDateFrom() + " - " + employment.getDateTo() + "\n");
                    sb.append(employment.getDesc() + "\n\n");
                }
                // A blank line separates this section from the next heading.
                sb.append("\n");
            }
        } catch (Exception e) {
        }
        try {
            if (cv.getEducations() != null) {
                sb.append(getString(R.string.education));

                for (Education edu : cv.getEducations()) {
                    sb.append(edu.getDesc() + "\n");
                }
                sb.append("\n");
            }
        } catch (Exception e) {
        }
        try {
            if (cv.getLanguages() != null) {
                sb.append(getString(R.string.languages_cv));

                for (Language lang : cv.getLanguages()) {
                    // The description is nested two levels deep, so an entry without a language
                    // object throws and the rest of the section is dropped.
                    sb.append(lang.getLang().getDesc() + "\n");
                }
                sb.append("\n");
            }
        } catch (Exception e) {
        }
        try {
            // Skills is the last section, so no trailing blank line is added after it.
            if (cv.getSkills() != null) {
                sb.append(getString(R.string.skills_cv));

                for (Skill skill : cv.getSkills()) {
                    sb.append(skill.getExpertise().getDesc() + "\n");
                }
            }
        } catch (Exception e) {
        }

        return sb.toString();
    }

    /**
     * Dispatches on the id of the tapped view. Each id matches a view that registered this
     * activity as its listener in onCreate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button_header_apply_summary:
                onBackPressed();
                break;
            case R.id.old_resume_name_summary_tv:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // setCancelable(true) also lets the back key or a tap outside close the popup; OK
                // simply cancels it.
                builder.setMessage(popupContentText)
                        .setCancelable(true)
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            case R.id.share_button_nav_header_apply_summary:
                // Sends shareUrl as plain text through the system chooser, titled with the chooser
                // string.
                ShareCompat.IntentBuilder.from(this)
                        .setType("text/plain")
                        .setChooserTitle(R.string.chooser_dialog_title)
                        .setText(shareUrl)
                        .startChooser();
                break;
            case R.id.cancel_application_button_summary:
                // One listener serves both dialog buttons and tells them apart by the which
                // argument.
                DialogInterface.OnClickListener dialog = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Abandoning the application only opens MainActivity and finishes
                                // this screen; no repository call is made.
                                startActivity(new Intent(ApplySummaryActivity.this, MainActivity.class));
                                dialog.dismiss();
                                finish();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(this, R.style.AlertDialogMojeDeloStyle)
                        .setTitle(getString(R.string.are_you_sure_apply_cancel))
                        .setMessage(getString(R.string.apply_cancel_dialog_message))
                        .setPositiveButton(getString(R.string.log_out_ok_button_text), dialog)
                        .setNegativeButton(getString(R.string.ignore), dialog)
                        .show();
                break;
            case R.id.button_apply_now_summary:
                // A tap sends a confirmation and adds an observer bound to this activity's
                // lifecycle. The button stays disabled until the request fails.
                applyNowBt.setEnabled(false);
                // Each tap creates a new StateLiveData from the repository. The observer is tied
                // to this activity's lifecycle, so it stops when the activity is destroyed.
                applySummaryViewModel.confirmJobApplication(jobID, tokenID).observe(this, new Observer<StateData<ConfirmJobApplicationResponse>>() {
                    @Override
                    public void onChanged(StateData<ConfirmJobApplicationResponse> response) {
                        switch (response.getStatus()) {
                            case LOADING:
                                Utils.showProgress(null, mProgressView);
                                break;
                            case ERROR:
                                // The ERROR case shows the error text carried in the response
                                // itself. NETWORK_ERROR shows a fixed no-internet message instead.
                                Toast.makeText(ApplySummaryActivity.this, response.getError(), Toast.LENGTH_SHORT).show();
                                Utils.hideProgress(null, mProgressView);
                                applyNowBt.setEnabled(true);
                                break;
                            case NETWORK_ERROR:
                                Toast.makeText(ApplySummaryActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                Utils.hideProgress(null, mProgressView);
                                applyNowBt.setEnabled(true);
                                break;
                            // On success the button is not re-enabled. The only way on is the
                            // dialog's positive button, which opens MainActivity and finishes this
                            // screen.
                            case SUCCESS:
                                Utils.hideProgress(null, mProgressView);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (i == AlertDialog.BUTTON_POSITIVE) {
                                            Intent intent = new Intent(ApplySummaryActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            dialogInterface.dismiss();
                                            finish();
                                        }
                                    }
                                };

                                new AlertDialog.Builder(ApplySummaryActivity.this, R.style.AlertDialogMojeDeloStyle)
                                        .setTitle(getString(R.string.congratulations_apply))
                                        .setMessage(getString(R.string.succesful_apply_message))
                                        .setPositiveButton(getString(R.string.ok_app_info_dialog), onClickListener)
                                        .show();
                                break;
                        }
                    }
                });
                break;
        }
    }

}
