/*
 * Shows one job ad to a student, loading its details through DetailsActivityViewModel and letting
 * the user apply, save or share it. The job ID comes from the launching Intent and is replaced by
 * the ID in the server response once details arrive. A details observer fills the views for
 * everyone, and a user observer then sets isLoggedIn and, for a signed-in user, also starts an
 * applied-status check and a second details request that adds the compatibility chart. The apply
 * button opens the employer's own page, the in-app ApplyForJobActivity, or a sign-in prompt. Which
 * it does depends on fields set by those observers, so taps before details load see the defaults.
 */
package com.dorlavik.mojedelo.clientapp.job_details_screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;
import antonkozyriatskyi.circularprogressindicator.PatternProgressTextAdapter;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.Tracker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.apply_job_screen.ApplyForJobActivity;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.database.ModelUser;
import com.dorlavik.mojedelo.clientapp.data.webservice.has_user_applied.HasUserAppliedResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.Compatibility;
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.JobDetailResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.save_job_ad_response.SaveJobAdResponse;
import com.dorlavik.mojedelo.clientapp.login.LoginActivity;
import com.dorlavik.mojedelo.clientapp.login_dialog_fragment.LoginDialogFragment;
import com.dorlavik.mojedelo.clientapp.mainscreen.HotAdsSearchActivity;
import com.dorlavik.mojedelo.clientapp.registerscreen.RegisterActivity;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

/**
 * Also serves as the click listener for the back, share and save buttons, which onClick tells
 * apart by view ID; the apply button and the hot indicator use their own anonymous listeners
 * instead.
 */
public class StudentJobDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set only by the user observer: true once a non-null ModelUser arrives, false when it is
     * null. It stays false until that observer first fires, so an early tap on apply or save shows
     * the sign-in dialog.
     */
    boolean  isLoggedIn;
    /**
     * For signed-in users the chart shows the compatibility percent on a 0–100 scale; for guests
     * it shows "??" at zero progress and ignores taps.
     */
    CircularProgressIndicator circularProgress;
    TextView graphCompatibilityText;


    LoginDialogFragment loginDialogFragment;

    ImageButton backArrowHeader;
    ImageButton shareButtonHeader;
    /**
     * Obtained from ViewModelProviders, so the same instance outlives configuration changes of
     * this activity; all network and user data flows through it.
     */
    private DetailsActivityViewModel detailsActivityViewModel;
    Button saveJobButton;

    /**
     * Overlay shown while a details or save request is LOADING; it is toggled only by showProgress
     * and hideProgress.
     */
    private View mProgressView;

    /**
     * Same Intent as getIntent(); only its "jobID" extra is read, as the argument of the first
     * details request.
     */
    private Intent parentIntent;

    /**
     * Starts empty so that save can tell "no ID yet" apart. It is overwritten with the response ID
     * on each successful details load and is the ID sent by save, apply and the applied-status
     * check.
     */
    String jobId = "";

    /**
     * Both fields are filled from a successful details response and read by the apply button. If
     * reading them throws, they fall back to false and null, which routes apply to the in-app
     * flow.
     */
    boolean externalApply;
    String externalApplyUrl;

    /**
     * These five values are cached from the details response so that the apply Intent and the
     * share sheet can use them after the observer returns; each is null until the first successful
     * load.
     */
    String mJobTitle;
    String mEmployerName;
    String mJobLocation;
    String mJobPublishedAt;
    String mShareUrl;

    TextView descriptionTv;
    LinearLayout jobDescriptionContainer;
    LinearLayout hourlyRateContainer;
    LinearLayout workingTimeContainer;

    TextView hotIndicatorTv;

    /**
     * Starts as the normal apply button; the applied-status check dims it, disables it and
     * relabels it when the server reports the user has already applied.
     */
    Button applyForJob;

    /**
     * Both analytics handles are assigned at the very end of onCreate, after the observers and
     * listeners that log through them have been registered.
     */
    FirebaseAnalytics mFirebaseAnalytics;

    Tracker tracker;


    /**
     * Wires every view and listener first, then subscribes to job details and to the current user.
     * Each LiveData observer is bound to this activity's lifecycle, so callbacks run only while
     * the screen is at least started and are dropped when it is destroyed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_job_details);



        // get the jobID
        if (getIntent().hasExtra("jobID")) {
            // Without a "jobID" extra, jobId stays empty until a details response supplies one.
            String receivedJobId = getIntent().getStringExtra("jobID");

            try {
                this.jobId = receivedJobId;
            } catch (Exception e) {
                Log.e("StudentJobDetailsAct", "Failed to parse job ID");
            }
        }

        TextView hourlyRate = findViewById(R.id.hourly_rate_details_student);

        // define Views
        final TextView title = findViewById(R.id.job_title_tv_details_student);
        final TextView headerTitle = findViewById(R.id.job_title_header_details_student);
        final TextView prettyPublished = findViewById(R.id.prettyPublished_student);
        final ImageView employerLogo = findViewById(R.id.image_emloyer_logo_student);
        final ImageView subHeaderLogo = findViewById(R.id.sub_header_student);
        final TextView employer = findViewById(R.id.employer_tv_details_student);
        final TextView location = findViewById(R.id.location_details_student);
        descriptionTv = findViewById(R.id.description_tv_details_student);
        hotIndicatorTv = findViewById(R.id.hot_indicator_student);
        // The "hot" badge opens the hot-ads search screen; it is hidden (INVISIBLE, so it keeps
        // its space) for ads that are not hot today.
        hotIndicatorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentJobDetailsActivity.this, HotAdsSearchActivity.class);
                StudentJobDetailsActivity.this.startActivity(intent);
            }
        });
        TextView workingTime = findViewById(R.id.working_time_student);

        workingTimeContainer = findViewById(R.id.working_time_container_student);
        jobDescriptionContainer = findViewById(R.id.job_description_container_student);
        hourlyRateContainer = findViewById(R.id.hourly_rate_container_student);

        TextView applicationClosingTime = findViewById(R.id.application_closing_time_student);
        TextView closingTimeBoldPart = findViewById(R.id.application_closing_time_student_bold_part);

        circularProgress = findViewById(R.id.circular_progress_student_job_details);
        // Formats the chart value with no decimals and a percent sign, so a value of 73.4 reads
        // "73 %". The guest branch later swaps this adapter for one that returns "??", and the
        // signed-in branch sets it again.
        circularProgress.setProgressTextAdapter(new PatternProgressTextAdapter("%.0f %%"));
        graphCompatibilityText = findViewById(R.id.graph_compatibility_student_job_details_text_view);

        applyForJob = findViewById(R.id.apply_for_job_details_student);
        // Decides the apply path in a fixed order. An external apply with a URL wins even for
        // guests; otherwise a signed-in user goes to the in-app form, and a guest gets the sign-in
        // prompt.
        applyForJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // analytics tracking
                mFirebaseAnalytics.logEvent("applyToJobFromDetails", null);
                // Records the same apply tap with both analytics services before any branch runs,
                // so cancelled dialogs are counted too.
                tracker.Gestures()
                        .add("applyToJobFromDetails")
                        .setLevel2(1)
                        .sendTouch();

                // Both checks are needed: an ad flagged as external but with a null URL falls
                // through to the in-app or sign-in path instead of opening an empty link.
                if (externalApply && externalApplyUrl != null) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StudentJobDetailsActivity.this, R.style.AlertDialogMojeDeloStyle);

                    alertDialogBuilder.setTitle(R.string.apply_company_page);
                    alertDialogBuilder.setMessage(R.string.external_apply_message);

                    alertDialogBuilder.setPositiveButton(R.string.positive_button_text,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    boolean startsWithMailTo = externalApplyUrl.startsWith("mailto:");
                                    boolean startsWithHttp = externalApplyUrl.startsWith("http://");
                                    boolean startsWithHttps = externalApplyUrl.startsWith("https://");

                                    if ((!startsWithMailTo) && (!startsWithHttp) && (!startsWithHttps)) {
                                        externalApplyUrl = "http://" + externalApplyUrl;
                                    }

                                    // ACTION_VIEW lets the system pick a browser for http(s) links
                                    // or a mail app for mailto links.
                                    Intent mailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalApplyUrl));
                                    // Verify that the intent will resolve to an activity
                                    if (mailIntent.resolveActivity(getPackageManager()) != null) {
                                        // Started only when some installed activity can handle the
                                        // Intent; otherwise the tap does nothing and shows no
                                        // message.
                                        startActivity(mailIntent);
                                    }
                                }
                            });

                    alertDialogBuilder.setNegativeButton(R.string.cancel_dialog_button_text,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel just closes the dialog; no navigation happens.
                                    dialog.cancel();
                                }
                            });

                    // The dialog only asks for confirmation; the link opens from the positive
                    // button.
                    alertDialogBuilder.show();

                } else if (isLoggedIn) {
                    // Passes the cached job fields to the apply screen. Before details load,
                    // mShareUrl, mJobTitle and the others are still null and are passed as null
                    // extras.
                    Intent intent = new Intent(StudentJobDetailsActivity.this, ApplyForJobActivity.class);
                    intent.putExtra("shareUrl", mShareUrl);
                    intent.putExtra("jobID", jobId);
                    intent.putExtra("jobTitle", mJobTitle);
                    intent.putExtra("location", mJobLocation);
                    intent.putExtra("employerName", mEmployerName);
                    intent.putExtra("prettyPushedAt", mJobPublishedAt);
                    StudentJobDetailsActivity.this.startActivity(intent);
                } else {
                    // Guests without an external apply link must sign in or register first.
                    show3ButtonedDialog();
                }
            }
        });

        backArrowHeader = findViewById(R.id.back_button_details_header_student);
        // The back and share buttons go to this activity's onClick, which switches on the view ID.
        backArrowHeader.setOnClickListener(this);

        shareButtonHeader = findViewById(R.id.share_button_nav_header_student);
        shareButtonHeader.setOnClickListener(this);

        saveJobButton = findViewById(R.id.save_job_details_screen_student);

        mProgressView = findViewById(R.id.job_details_progress_bar_student);

        // get extras from the parent Intent
        parentIntent = getIntent();

        // The save button also goes to onClick, which requires sign-in and a non-empty jobId.
        saveJobButton.setOnClickListener(this);

        // Stored as a field because onClick also needs it, to request a save.
        detailsActivityViewModel = ViewModelProviders.of(this).get(DetailsActivityViewModel.class);

        // Handles every state of the first details request. It runs for guests and signed-in users
        // alike, and it does not touch the compatibility chart; only the signed-in observer sets
        // that.
        final Observer<StateData<JobDetailResponse>> jobDetailsObserver = new Observer<StateData<JobDetailResponse>>() {
            @Override
            public void onChanged(final StateData<JobDetailResponse> jobDetailResponseStateData) {

                // LOADING shows the overlay and SUCCESS fills the views. ERROR toasts the server
                // message and closes the screen, while NETWORK_ERROR only toasts and keeps the
                // screen open.
                switch (jobDetailResponseStateData.getStatus()) {
                    case LOADING:
                        showProgress();
                        break;
                    case SUCCESS:
                        // The overlay is hidden before the views are filled, so an exception while
                        // filling them does not leave the overlay up.
                        hideProgress();



                        // set the jobID
                        jobId = jobDetailResponseStateData.getData().getData().getId();

                        // set Views
                        //======= Logo ======
                        String logoUrl = jobDetailResponseStateData.getData().getData().getEmployer().getLogo();

                        // A logo that is empty or only whitespace loads the bundled placeholder
                        // directly. A real URL also uses that placeholder as Glide's error image,
                        // so a failed download still shows it.
                        if (!logoUrl.trim().isEmpty()) {
                            Glide.with(StudentJobDetailsActivity.this)
                                    .load(logoUrl)
                                    .apply(new RequestOptions()
                                            .error(R.mipmap.no_employer_logo_2))
                                    .into(employerLogo);
                        } else {
                            Glide.with(StudentJobDetailsActivity.this)
                                    .load(R.mipmap.no_employer_logo_2)
                                    .into(employerLogo);
                        }
                        //======================

                        //======= sub header image ======
                        String featuredImageUrl = jobDetailResponseStateData.getData().getData().getImg();

                        // Same rule as the logo: a blank URL loads the placeholder and a failed
                        // download falls back to it.
                        if (!featuredImageUrl.trim().isEmpty()) {
                            Glide.with(StudentJobDetailsActivity.this)
                                    .load(featuredImageUrl)
                                    .apply(new RequestOptions()
                                            .error(R.mipmap.mdlogo_no_image_2))
                                    .into(subHeaderLogo);
                        } else {
                            Glide.with(StudentJobDetailsActivity.this)
                                    .load(R.mipmap.mdlogo_no_image_2)
                                    .into(subHeaderLogo);
                        }
                        //======================

                        title.setText(jobDetailResponseStateData.getData().getData().getTitle());
                        // The title is shown twice, in the body and the header, and cached for the
                        // apply Intent.
                        mJobTitle = jobDetailResponseStateData.getData().getData().getTitle();

                        headerTitle.setText(jobDetailResponseStateData.getData().getData().getTitle());
                        employer.setText(jobDetailResponseStateData.getData().getData().getEmployer().getName());
                        mEmployerName = jobDetailResponseStateData.getData().getData().getEmployer().getName();
                        location.setText(jobDetailResponseStateData.getData().getData().getLocation());
                        mJobLocation = jobDetailResponseStateData.getData().getData().getLocation();
                        // The raw publish date is cached unformatted for the apply Intent, while
                        // the view shows the form produced by Utils.formatToYesterdayOrToday.
                        prettyPublished.setText(Utils.formatToYesterdayOrToday(jobDetailResponseStateData.getData().getData().getPubFromDate()));
                        mJobPublishedAt = jobDetailResponseStateData.getData().getData().getPubFromDate();

                        // Read by the share button and passed to the apply screen.
                        mShareUrl = jobDetailResponseStateData.getData().getData().getShareUrl();

                        // If reading or setting the description throws, both the text and its
                        // whole container are hidden.
                        try {
                            descriptionTv.setText(jobDetailResponseStateData.getData().getData().getLongDesc());
                        } catch (Exception e) {

                            // Hiding the container as well as the text removes the section heading
                            // along with the body.
                            descriptionTv.setVisibility(View.GONE);
                            jobDescriptionContainer.setVisibility(View.GONE);
                        }

                        // Any exception, such as a missing hot flag, hides the badge.
                        try {
                            if (jobDetailResponseStateData.getData().getData().getIsHotToday()) {
                                hotIndicatorTv.setVisibility(View.VISIBLE);
                            } else {
                                hotIndicatorTv.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            hotIndicatorTv.setVisibility(View.INVISIBLE);
                        }

                        // A missing working time raises NullPointerException, which hides the
                        // value and its container.
                        try {
                            workingTime.setText(jobDetailResponseStateData.getData().getData().getWorkTime().getDesc());
                        } catch (NullPointerException e) {
                            workingTime.setVisibility(View.GONE);
                            workingTimeContainer.setVisibility(View.GONE);
                        }

                        // The rate section is hidden in three cases: a null rate, which throws on
                        // rate.isEmpty(), an empty string, or the literal text "null" in any
                        // letter case. For example "NULL" hides it, while "5,00" is shown.
                        try {
                            String rate = jobDetailResponseStateData.getData().getData().getStudentHourlyRate();

                            if (rate.isEmpty() || rate.equalsIgnoreCase("null")) {

                                hourlyRate.setVisibility(View.GONE);
                                hourlyRateContainer.setVisibility(View.GONE);
                            } else {
                                hourlyRate.setText(rate);
                            }


                        } catch (NullPointerException e) {
                            hourlyRate.setVisibility(View.GONE);
                            hourlyRateContainer.setVisibility(View.GONE);
                        }

                        try {
                            // The count of days comes from the ad's end-of-publication date
                            // through Utils.getCountOfDays; a NullPointerException hides the
                            // closing-time line.
                            int days = Utils.getCountOfDays(jobDetailResponseStateData.getData().getData().getPubToDate());

                            // The days value picks the message: 0 or 1 uses the one-day text, 2 to
                            // 7 inserts the count into the few-days text (for 5, "5" is placed
                            // into it), and 8 or more uses the be-first text. A negative count
                            // matches no branch and leaves both texts as they were.
                            if (days == 1 || days == 0) {
                                closingTimeBoldPart.setText(getString(R.string.dont_hesitate_short));
                                applicationClosingTime.setText(getString(R.string.one_day_left_to_apply));
                            } else if (days > 1 && days < 8) {

                                closingTimeBoldPart.setText(getString(R.string.dont_hesitate_short));
                                applicationClosingTime.setText(getString(R.string.few_days_left_to_apply, days));
                            } else if (days >= 8) {
                                closingTimeBoldPart.setText(getString(R.string.more_than_8_left_to_apply_bold));
                                applicationClosingTime.setText(getString(R.string.be_first_more_than_8_days_left_apply));
                            }

                        } catch (NullPointerException e) {
                            // Only the regular-weight line is hidden here; the bold part keeps
                            // whatever text it had.
                            applicationClosingTime.setVisibility(View.GONE);

                        }


                        // if already saved
                        if (jobDetailResponseStateData.getData().getData().getIsSaved()) {
                            // An ad the user has already saved gets a dimmed, unclickable button
                            // with the saved label.
                            saveJobButton.setClickable(false);
                            saveJobButton.setAlpha((float) 0.5);
                            saveJobButton.setText(getString(R.string.job_saved_info));
                        } else {
                            // Alpha and label are not reset here, so they keep their layout values
                            // or those from an earlier save.
                            saveJobButton.setClickable(true);
                        }

                        // Any exception while reading the external-apply fields sets the in-app
                        // apply defaults.
                        try {
                            externalApply = jobDetailResponseStateData.getData().getData().getHasExternalApply();
                            externalApplyUrl = jobDetailResponseStateData.getData().getData().getExternalApplyUrl();
                        } catch (Exception e) {
                            externalApply = false;
                            externalApplyUrl = null;
                        }


                        break;
                    // A server error closes the screen right after showing the message, returning
                    // the user to the previous screen.
                    case ERROR:
                        hideProgress();
                        Toast.makeText(StudentJobDetailsActivity.this, jobDetailResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    // Unlike ERROR, a network failure keeps the screen open; Utils picks the
                    // message from the connectivity state and also receives the analytics
                    // instance.
                    case NETWORK_ERROR:
                        hideProgress();
                        String errorMessage = Utils.showErrorMessageDependingOnConnectivity(StudentJobDetailsActivity.this, mFirebaseAnalytics);
                        Toast.makeText(StudentJobDetailsActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };

        // The first request uses the Intent's extra directly, not the jobId field. With no extra,
        // it passes null.
        detailsActivityViewModel
                .getJobDetailResponseLiveData(parentIntent.getStringExtra("jobID"), 1)
                .observe(StudentJobDetailsActivity.this, jobDetailsObserver);

        // check if is logged in
        // check if current user has already applied this job
        detailsActivityViewModel
                .getUser()
                .observe(StudentJobDetailsActivity.this, new Observer<ModelUser>() {
                    @Override
                    public void onChanged(final ModelUser modelUser) {

                        // A non-null ModelUser is taken as a signed-in user. Each such emission
                        // registers a fresh applied-status observer and a fresh details observer.
                        if (modelUser!=null) {

                            // Setting this before the requests start means later apply and save
                            // taps take the signed-in paths.
                            isLoggedIn = true;

                            // check if already applied
                            detailsActivityViewModel
                                    .hasUserAppliedResponseStateLiveData(jobId)
                                    .observe(StudentJobDetailsActivity.this, new Observer<StateData<HasUserAppliedResponse>>() {
                                        @Override
                                        public void onChanged(StateData<HasUserAppliedResponse> hasUserAppliedResponseStateData) {

                                            // LOADING is not handled here, so the progress overlay
                                            // is not shown for this check.
                                            switch (hasUserAppliedResponseStateData.getStatus()) {

                                                case SUCCESS:
                                                    // The server's hasApplied flag decides whether the
                                                    // button is dimmed and blocked or restored to full
                                                    // opacity, clickable and the normal label.
                                                    if (hasUserAppliedResponseStateData.getData().getData().getHasApplied()) {
                                                        applyForJob.setAlpha((float) 0.5);
                                                        applyForJob.setClickable(false);
                                                        applyForJob.setText(getString(R.string.alreadz_applied_button));
                                                    } else {
                                                        applyForJob.setAlpha((float) 1);
                                                        applyForJob.setClickable(true);
                                                        applyForJob.setText(getString(R.string.apply_button));
                                                    }
                                                    break;
                                                case ERROR:
                                                    // A failed check shows a generic message and leaves
                                                    // the button as it was.
                                                    Toast.makeText(StudentJobDetailsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                                    break;
                                                case NETWORK_ERROR:
                                                    // Uses the connectivity-dependent message, like the
                                                    // details request.
                                                    String errorMessage = Utils.showErrorMessageDependingOnConnectivity(StudentJobDetailsActivity.this, mFirebaseAnalytics);
                                                    Toast.makeText(StudentJobDetailsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                                    break;
                                            }
                                        }
                                    });

                            // if logged in
                            detailsActivityViewModel
                                    .getJobDetailResponseLiveData(jobId, 1)
                                    .observe(StudentJobDetailsActivity.this, new Observer<StateData<JobDetailResponse>>() {
                                        // Second details request for signed-in users, using the
                                        // current jobId. It fills the same views as the first
                                        // observer and also the compatibility chart and its popup.
                                        @Override
                                        public void onChanged(final StateData<JobDetailResponse> jobDetailResponseStateData) {

                                            switch (jobDetailResponseStateData.getStatus()) {
                                                case LOADING:
                                                    showProgress();
                                                    break;
                                                case SUCCESS:
                                                    hideProgress();


                                                    // set the jobID
                                                    jobId = jobDetailResponseStateData.getData().getData().getId();

                                                    // set Views
                                                    String logoUrl = jobDetailResponseStateData.getData().getData().getEmployer().getLogo();

                                                    if (!logoUrl.trim().isEmpty()) {
                                                        Glide.with(StudentJobDetailsActivity.this)
                                                                .load(logoUrl)
                                                                .apply(new RequestOptions()
                                                                        .error(R.mipmap.no_employer_logo_2))
                                                                .into(employerLogo);
                                                    } else {
                                                        Glide.with(StudentJobDetailsActivity.this)
                                                                .load(R.mipmap.no_employer_logo_2)
                                                                .into(employerLogo);
                                                    }

                                                    String featuredImageUrl = jobDetailResponseStateData.getData().getData().getImg();

                                                    if (!featuredImageUrl.trim().isEmpty()) {
                                                        Glide.with(StudentJobDetailsActivity.this)
                                                                .load(featuredImageUrl)
                                                                .apply(new RequestOptions()
                                                                        .error(R.mipmap.mdlogo_no_image_2))
                                                                .into(subHeaderLogo);
                                                    } else {
                                                        Glide.with(StudentJobDetailsActivity.this)
                                                                .load(R.mipmap.mdlogo_no_image_2)
                                                                .into(subHeaderLogo);
                                                    }

                                                    title.setText(jobDetailResponseStateData.getData().getData().getTitle());
                                                    mJobTitle = jobDetailResponseStateData.getData().getData().getTitle();

                                                    headerTitle.setText(jobDetailResponseStateData.getData().getData().getTitle());
                                                    employer.setText(jobDetailResponseStateData.getData().getData().getEmployer().getName());
                                                    mEmployerName = jobDetailResponseStateData.getData().getData().getEmployer().getName();
                                                    location.setText(jobDetailResponseStateData.getData().getData().getLocation());
                                                    mJobLocation = jobDetailResponseStateData.getData().getData().getLocation();
                                                    prettyPublished.setText(Utils.formatToYesterdayOrToday(jobDetailResponseStateData.getData().getData().getPubFromDate()));
                                                    mJobPublishedAt = jobDetailResponseStateData.getData().getData().getPubFromDate();

                                                    // Unlike the first observer, the description is set
                                                    // without a try block here.
                                                    descriptionTv.setText(jobDetailResponseStateData.getData().getData().getLongDesc());

                                                    mShareUrl = jobDetailResponseStateData.getData().getData().getShareUrl();

                                                    // Covers the whole chart set-up. A missing
                                                    // compatibility object, or any other exception,
                                                    // leaves the chart at 0 % with the signed-in caption
                                                    // and keeps the earlier click listener, if any.
                                                    try {
                                                        // Restores the percent formatter, in case the guest
                                                        // branch had replaced it with the "??" adapter.
                                                        circularProgress.setProgressTextAdapter(new PatternProgressTextAdapter("%.0f %%"));
                                                        int compatibility = jobDetailResponseStateData.getData().getData().getCompatibility().getPercent();
                                                        // The percent is drawn against a maximum of 100, so
                                                        // 100 fills the ring.
                                                        circularProgress.setProgress(compatibility, 100);
                                                        circularProgress.setShouldDrawDot(true);
                                                        // Only an exact 100 gets the full-match caption; any
                                                        // other value, 0 included, gets the general
                                                        // signed-in caption.
                                                        if (compatibility == 100) {
                                                            graphCompatibilityText.setText(R.string.job_detail_ghraph_text_100_percent);
                                                        } else {
                                                            graphCompatibilityText.setText(R.string.job_detail_ghraph_text_logged_in);
                                                        }
                                                        // The listener captures this response, so the popup
                                                        // shows the per-criterion results of the latest
                                                        // successful load.
                                                        circularProgress.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                showCompatibilityPopupDialog(jobDetailResponseStateData.getData().getData().getCompatibility());
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        // A missing compatibility object lands here and
                                                        // draws an empty ring.
                                                        circularProgress.setProgress(0, 100);
                                                        graphCompatibilityText.setText(R.string.job_detail_ghraph_text_logged_in);
                                                    }

                                                    try {
                                                        if (jobDetailResponseStateData.getData().getData().getIsHotToday()) {
                                                            hotIndicatorTv.setVisibility(View.VISIBLE);
                                                        } else {
                                                            hotIndicatorTv.setVisibility(View.INVISIBLE);
                                                        }
                                                    } catch (Exception e) {
                                                        hotIndicatorTv.setVisibility(View.INVISIBLE);
                                                    }

                                                    try {
                                                        workingTime.setText(jobDetailResponseStateData.getData().getData().getWorkTime().getDesc());
                                                    } catch (NullPointerException e) {
                                                        workingTime.setVisibility(View.GONE);
                                                        workingTimeContainer.setVisibility(View.GONE);
                                                    }

                                                    // Same rules as the first observer: a null, empty or
                                                    // "null" rate hides the section.
                                                    try {
                                                        String rate = jobDetailResponseStateData.getData().getData().getStudentHourlyRate();

                                                        if (rate.isEmpty() || rate.equalsIgnoreCase("null")) {

                                                            hourlyRate.setVisibility(View.GONE);
                                                            hourlyRateContainer.setVisibility(View.GONE);
                                                        } else {
                                                            hourlyRate.setText(rate);
                                                        }

                                                        hourlyRate.setText(rate);

                                                    } catch (NullPointerException e) {
                                                        hourlyRate.setVisibility(View.GONE);
                                                        hourlyRateContainer.setVisibility(View.GONE);
                                                    }

                                                    // The day thresholds match the first observer: 0–1,
                                                    // 2–7, and 8 or more.
                                                    try {
                                                        int days = Utils.getCountOfDays(jobDetailResponseStateData.getData().getData().getPubToDate());

                                                        if (days == 1 || days == 0) {
                                                            closingTimeBoldPart.setText(getString(R.string.dont_hesitate_short));
                                                            applicationClosingTime.setText(getString(R.string.one_day_left_to_apply));
                                                        } else if (days > 1 && days < 8) {

                                                            closingTimeBoldPart.setText(getString(R.string.dont_hesitate_short));
                                                            applicationClosingTime.setText(getString(R.string.few_days_left_to_apply, days));
                                                        } else if (days >= 8) {
                                                            closingTimeBoldPart.setText(getString(R.string.more_than_8_left_to_apply_bold));
                                                            applicationClosingTime.setText(getString(R.string.be_first_more_than_8_days_left_apply));
                                                        }

                                                    } catch (NullPointerException e) {
                                                        applicationClosingTime.setVisibility(View.GONE);

                                                    }


                                                    // if already saved
                                                    if (jobDetailResponseStateData.getData().getData().getIsSaved()) {
                                                        saveJobButton.setClickable(false);
                                                        saveJobButton.setAlpha((float) 0.5);
                                                        saveJobButton.setText(getString(R.string.job_saved_info));
                                                    } else {
                                                        saveJobButton.setClickable(true);
                                                    }

                                                    // The latest signed-in response overwrites the
                                                    // external-apply fields that the first observer set.
                                                    try {
                                                        externalApply = jobDetailResponseStateData.getData().getData().getHasExternalApply();
                                                        externalApplyUrl = jobDetailResponseStateData.getData().getData().getExternalApplyUrl();
                                                    } catch (Exception e) {
                                                        externalApply = false;
                                                        externalApplyUrl = null;
                                                    }

                                                    break;
                                                case ERROR:
                                                    hideProgress();
                                                    Toast.makeText(StudentJobDetailsActivity.this, jobDetailResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                                                    finish();
                                                    break;
                                                case NETWORK_ERROR:
                                                    hideProgress();
                                                    String errorMessage = Utils.showErrorMessageDependingOnConnectivity(StudentJobDetailsActivity.this, mFirebaseAnalytics);
                                                    Toast.makeText(StudentJobDetailsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                                    break;
                                            }
                                        }
                                    });

                        } else {
                            // Guests see the chart only as a teaser: no dot, "??" in place of a
                            // percent, and no popup on tap.
                            isLoggedIn = false;
                            // if not logged in
                            circularProgress.setShouldDrawDot(false);
                            // Replaces the percent adapter so any value is shown as "??".
                            circularProgress.setProgressTextAdapter(new CircularProgressIndicator.ProgressTextAdapter() {
                                @Override
                                public String formatText(double value) {
                                    return "??";
                                }
                            });
                            // Zero progress on a 100 scale leaves the ring empty.
                            circularProgress.setProgress(0, 100);
                            graphCompatibilityText.setText(R.string.job_detail_graph_text_not_logged);
                            // Clearing the listener removes any popup listener left from an
                            // earlier signed-in state.
                            circularProgress.setOnClickListener(null);
                        }

                    }
                });

        // analytics tracking
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The Firebase screen event and the AT Internet screen view are both sent once for each
        // onCreate.
        mFirebaseAnalytics.logEvent("StudentJobDetailsActivity", null);
        // Handles are assigned here, after the listeners and observers that use them are
        // registered; a callback that logs before this point would find them unset.
        tracker = ATInternet.getInstance().getTracker("XITITrackerAndroid");
        tracker.Screens()
                .add("StudentJobDetailsActivity")
                .sendView();
    }

    /**
     * Fills six rows in the same way: a bold label, two spaces, then the suits or not-suits text.
     * A suiting row gets dark blue-grey text and a check icon; a non-suiting row gets faded orange
     * text and a close icon.
     */
    void showCompatibilityPopupDialog(Compatibility compatibility) {


        // workfield compatibility
        View promptsView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_popup_compatibility, null);

        TextView workFieldCompatibilityText = promptsView.findViewById(R.id.workfield_compatibility);
        boolean workfieldSuits = compatibility.getWf();
        // Html.fromHtml turns the b tags into real bold text; the boolean decides which of the two
        // status strings follows.
        workFieldCompatibilityText.setText(Html.fromHtml("<b>" +
                getString(R.string.workfield_compatibility) + "</b>  " + (workfieldSuits ? getString(R.string.suits) : getString(R.string.not_suits))));

        // Each row's icon is drawn at the start of the text at its own size.
        if (workfieldSuits) {
            workFieldCompatibilityText.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
            workFieldCompatibilityText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.check_dark_blue), null, null, null);
        } else {
            workFieldCompatibilityText.setTextColor(getResources().getColor(R.color.appFadedOrange));
            workFieldCompatibilityText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.orange_close), null, null, null);

        }

        // class compatibility
        TextView classCompatibilityText = promptsView.findViewById(R.id.class_compatibility);
        boolean classSuits = compatibility.getClass_();
        classCompatibilityText.setText(Html.fromHtml("<b>" +
                getString(R.string.class_compatibility) +"</b>  " + (classSuits ? getString(R.string.suits) : getString(R.string.not_suits))));

        if (classSuits) {
            classCompatibilityText.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
            classCompatibilityText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.check_dark_blue), null, null, null);
        } else {
            classCompatibilityText.setTextColor(getResources().getColor(R.color.appFadedOrange));
            classCompatibilityText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.orange_close), null, null, null);

        }

        // region compatibility
        TextView regionCompatibilityText = promptsView.findViewById(R.id.region_compatibility);
        boolean regionSuits = compatibility.getReg();
        regionCompatibilityText.setText(Html.fromHtml("<b>" +
                getString(R.string.region_compatibility)  + "</b>  " + (regionSuits ? getString(R.string.suits) : getString(R.string.not_suits))));

        if (regionSuits) {
            regionCompatibilityText.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
            regionCompatibilityText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.check_dark_blue), null, null, null);
        } else {
            regionCompatibilityText.setTextColor(getResources().getColor(R.color.appFadedOrange));
            regionCompatibilityText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.orange_close), null, null, null);

        }

        // languages compatibility
        TextView languagesCompatibilityText = promptsView.findViewById(R.id.languages_compatibility);
        boolean langSuits = compatibility.getLang();
        languagesCompatibilityText.setText(Html.fromHtml("<b>" +
                getString(R.string.languages_compatibility) + "</b>  " + (langSuits ? getString(R.string.suits) : getString(R.string.not_suits))));

        if (langSuits) {
            languagesCompatibilityText.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
            languagesCompatibilityText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.check_dark_blue), null, null, null);
        } else {
            languagesCompatibilityText.setTextColor(getResources().getColor(R.color.appFadedOrange));
            languagesCompatibilityText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.orange_close), null, null, null);

        }

        // education compatibility
        TextView educationCompatibilityText = promptsView.findViewById(R.id.education_compatibility);
        boolean eduSuits = compatibility.getEdu();
        educationCompatibilityText.setText(Html.fromHtml("<b>" +
                getString(R.string.education_compatibility) + "</b>  " + (eduSuits ? getString(R.string.suits) : getString(R.string.not_suits))));

        if (eduSuits) {
            educationCompatibilityText.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
            educationCompatibilityText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.check_dark_blue), null, null, null);
        } else {
            educationCompatibilityText.setTextColor(getResources().getColor(R.color.appFadedOrange));
            educationCompatibilityText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.orange_close), null, null, null);

        }

        // employment type compatibility
        TextView employmentTypeCompatibilityText = promptsView.findViewById(R.id.employment_type_compatibility);
        boolean empTypeSuits = compatibility.getEmpType();
        employmentTypeCompatibilityText.setText(Html.fromHtml("<b>" + getString(R.string.employment_type_compatibility)
                + "</b>  " + (empTypeSuits ? getString(R.string.suits) : getString(R.string.not_suits))));

        if (empTypeSuits) {
            employmentTypeCompatibilityText.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
            employmentTypeCompatibilityText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.check_dark_blue), null, null, null);
        } else {
            employmentTypeCompatibilityText.setTextColor(getResources().getColor(R.color.appFadedOrange));
            employmentTypeCompatibilityText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.orange_close), null, null, null);
        }

        // dialog with a close button
        final AlertDialog alertD = new AlertDialog.Builder(this).create();

        // Tapping outside or pressing back also closes the popup, besides the close button.
        alertD.setCancelable(true);

        Button closeButton = promptsView.findViewById(R.id.close_compatibility_dialog);

        // alertD is final so the button listener can capture it and close the dialog itself.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
            }
        });

        // The inflated layout provides the dialog's whole content, including its own close button.
        alertD.setView(promptsView);

        alertD.show();
    }

    /**
     * Prompt for guests who try to apply or save, with three choices: sign in, register, or
     * cancel. Each choice closes the dialog.
     */
    void show3ButtonedDialog() {

        View promptsView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_3_button, null);

        // dialog with login, register and cancel buttons
        final AlertDialog alertD = new AlertDialog.Builder(this).create();

        alertD.setCancelable(true);

        // The layout's three generic buttons get their labels here, in the order sign in,
        // register, cancel.
        Button okButton = (Button) promptsView.findViewById(R.id.button_1_dialog);
        okButton.setText(getString(R.string.ok_login_caps));

        Button registerButton = (Button) promptsView.findViewById(R.id.button_2_dialog);
        registerButton.setText(getString(R.string.register_login_caps));

        Button cancelButton = (Button) promptsView.findViewById(R.id.button_3_dialog);
        cancelButton.setText(getString(R.string.cancel_login_caps));

        TextView title = (TextView) promptsView.findViewById(R.id.title_dialog_3_button);
        TextView subtitle = (TextView) promptsView.findViewById(R.id.subtitle_dialog_3_button);

        title.setText(getString(R.string.need_to_login_first_dialog));
        subtitle.setText(getString(R.string.tree_button_dialog_message));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the sign-in screen, then dismisses this prompt.
                showLogInDialog();
                alertD.dismiss();
            }
        });

        // Register starts RegisterActivity with no extras and dismisses the prompt.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go to register screen
                Intent intent = new Intent(StudentJobDetailsActivity.this, RegisterActivity.class);
                StudentJobDetailsActivity.this.startActivity(intent);

                alertD.dismiss();
            }
        });

        // Cancel only dismisses; the user stays on this screen.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
            }
        });


        alertD.setView(promptsView);

        alertD.show();
    }

    /**
     * Opens LoginActivity as a full screen rather than through a dialog fragment.
     */
    private void showLogInDialog() {

        android.content.Intent intent = new android.content.Intent(StudentJobDetailsActivity.this, LoginActivity.class);
        // The "caller" extra names this screen to the sign-in screen.
        intent.putExtra("caller", "StudentJobDetailsActivity");
        StudentJobDetailsActivity.this.startActivity(intent);
    }

    /**
     * Hides the overlay straight away and also fades its alpha to 0, which leaves the view
     * transparent for the next showProgress.
     */
    private void hideProgress() {
        // Short animation time from resources
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mProgressView.setVisibility(View.GONE);
        // The fade runs over the platform's short animation time, and the end listener applies
        // GONE once more.
        mProgressView.animate().setDuration(shortAnimTime).alpha(
                0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Makes the overlay visible and animates alpha back to 1. Without this fade, a view left at
     * alpha 0 by hideProgress would be visible but unseen.
     */
    private void showProgress() {
        // Short animation time from resources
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
     * Shared handler for the back, share and save buttons; other views do not register it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_details_header_student:
                // Back behaves like the system back action.
                onBackPressed();
                break;
            case R.id.save_job_details_screen_student:
                if (isLoggedIn) {
                    // While jobId is known, the button is blocked before the request so repeat
                    // taps cannot send duplicate saves; error paths unblock it again. With an
                    // empty jobId it stays clickable and no request is sent.
                    v.setClickable(jobId.isEmpty());
                    if (!jobId.isEmpty()) {
                        // Each tap that passes the checks registers a new observer on the LiveData
                        // returned by saveJobAd.
                        detailsActivityViewModel
                                .saveJobAd(jobId)
                                .observe(this, new Observer<StateData<SaveJobAdResponse>>() {
                                    @Override
                                    public void onChanged(StateData<SaveJobAdResponse> saveJobAdResponseStateData) {

                                        switch (saveJobAdResponseStateData.getStatus()) {
                                            case LOADING:
                                                showProgress();
                                                break;
                                            // A successful save logs to both analytics services,
                                            // toasts, then dims and relabels the button; it
                                            // remains unclickable from the earlier tap.
                                            case SUCCESS:
                                                // analytics tracking
                                                mFirebaseAnalytics.logEvent("saveAdFromDetails", null);
                                                tracker.Gestures()
                                                        .add("saveAdFromDetails")
                                                        .setLevel2(1)
                                                        .sendTouch();

                                                Toast.makeText(StudentJobDetailsActivity.this, getString(R.string.ad_saved), Toast.LENGTH_SHORT).show();

                                                hideProgress();

                                                saveJobButton.setAlpha((float) 0.5);
                                                saveJobButton.setText(getString(R.string.job_saved_info));

                                                break;
                                            case ERROR:
                                                hideProgress();

                                                Toast.makeText(StudentJobDetailsActivity.this, saveJobAdResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                                                // Restored so the user can try the save again after
                                                // a server error.
                                                saveJobButton.setClickable(true);
                                                break;
                                            case NETWORK_ERROR:
                                                hideProgress();
                                                String errorMessage = Utils.showErrorMessageDependingOnConnectivity(StudentJobDetailsActivity.this, mFirebaseAnalytics);
                                                Toast.makeText(StudentJobDetailsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                                // Restored so the user can retry once connectivity
                                                // returns.
                                                saveJobButton.setClickable(true);
                                                break;
                                        }

                                    }
                                });
                    }
                } else {
                    show3ButtonedDialog();
                }

                break;
            case R.id.share_button_nav_header_student:
                // Shares the cached share URL as plain text through the system chooser. Before
                // details load, mShareUrl is still null.
                ShareCompat.IntentBuilder
                        .from(this)
                        .setType("text/plain")
                        .setChooserTitle(R.string.chooser_dialog_title)
                        .setText(mShareUrl)
                        .startChooser();
                break;
        }
    }
}
