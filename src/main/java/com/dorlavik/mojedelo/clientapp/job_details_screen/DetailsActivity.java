/*
 * Shows one job ad, loaded through DetailsActivityViewModel by the id passed in the launching
 * Intent under "jobID". onCreate binds the views and then registers observers. The job-details
 * observer fills the header, images, description, info rows, closing-time text and save state, and
 * it stores the title, employer, location, date, share URL and external-apply settings in fields
 * that the click handlers read later. The user observer sets isLoggedIn. With a user, it also
 * observes the applied status and adds a second details observer that fills the compatibility
 * gauge; without one, the gauge shows "??". Taps on apply, save, share and back are routed to
 * dialogs, other activities or view-model calls.
 */
package com.dorlavik.mojedelo.clientapp.job_details_screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ShareCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;
import antonkozyriatskyi.circularprogressindicator.PatternProgressTextAdapter;

import at.blogc.android.views.ExpandableTextView;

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
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.JobDetailResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.save_job_ad_response.SaveJobAdResponse;
import com.dorlavik.mojedelo.clientapp.login.LoginActivity;
import com.dorlavik.mojedelo.clientapp.login_dialog_fragment.LoginDialogFragment;
import com.dorlavik.mojedelo.clientapp.mainscreen.HotAdsSearchActivity;
import com.dorlavik.mojedelo.clientapp.registerscreen.RegisterActivity;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

public class DetailsActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Built by initCustomTabs with the app's toolbar colour and page titles shown.
     */
    private CustomTabsIntent customTabsIntent;
    /**
     * The Intent that started this screen, read once in onCreate to get the job id.
     */
    private Intent parentIntent;
    ImageButton backArrowHeader;
    ImageButton shareButtonHeader;

    /**
     * The view to show the progress bar.
     */
    private View mProgressView;
    /**
     * Starts empty and is overwritten in onCreate by the "jobID" extra. It is then used for the
     * details, applied-status and save requests, and forwarded to ApplyForJobActivity.
     */
    String jobId = "";
    Button applyForJob;
    /**
     * Compatibility gauge: shows a percentage for signed-in users and "??" otherwise.
     */
    CircularProgressIndicator circularProgress;
    /**
     * Expandable description, collapsed or expanded by showMoreLessButton.
     */
    ExpandableTextView descriptionTv;
    Button showMoreLessButton;
    private DetailsActivityViewModel detailsActivityViewModel;
    LoginDialogFragment loginDialogFragment;

    /**
     * Written only by the user observer, and false until that observer first runs. The apply and
     * save handlers read it at tap time to choose between acting and showing the login/register
     * dialog.
     */
    boolean isLoggedIn;
    FirebaseAnalytics mFirebaseAnalytics;
    TextView hotIndicatorTv;
    TextView graphCompatibilityText;
    /**
     * Set on each successful details load and null until then; the share button sends it and
     * ApplyForJobActivity receives it as an extra.
     */
    String mShareUrl;

    /**
     * These four fields cache the latest successful response so the apply handler can pass them
     * on. mJobPublishedAt holds the raw publication date, not the formatted text shown on screen.
     */
    String mJobTitle;
    String mEmployerName;
    String mJobLocation;
    String mJobPublishedAt;
    /**
     * ATInternet tracker assigned at the end of onCreate; it sends the screen view and the apply
     * and save gesture events.
     */
    Tracker tracker;
    //Containers shown or hidden depending on available job info
    LinearLayout workExpContainer;
    LinearLayout monthlyPayContainer;
    LinearLayout workingHourPayContainer;
    LinearLayout employmentTypeContainer;
    LinearLayout trialPeriodContainer;

    //Save Job Ad Button
    Button saveJobButton;

    // External apply
    boolean externalApply;
    String externalApplyUrl;

    /**
     * Measures the tight glyph bounds of the view's current text, drawn in one line with the
     * view's own Paint, and returns their height in pixels. Wrapping and line spacing are not
     * counted, so the result can be smaller than the laid-out view height.
     */
    private int getTextViewHeight(TextView textViewToMeasure) {
        String text = textViewToMeasure.getText().toString();
        Paint paint = textViewToMeasure.getPaint();
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int height = bounds.height();
        return bounds.height();
    }

    /**
     * Runs in this order: the view model is created first because the observers and click handlers
     * call it, and views are looked up before the observers that write into them are registered.
     * Analytics and the tracker are assigned last; LiveData delivers values to lifecycle observers
     * only once the activity is started, which is after onCreate returns, so the callbacks that
     * use these two fields run after they are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        detailsActivityViewModel = ViewModelProviders.of(this).get(DetailsActivityViewModel.class);
        // Requested up front because the apply handler reads getmUserProfileData() at the moment
        // of the tap to check whether the profile is locked.
        detailsActivityViewModel.getProfileDetails();
        TextView titleTextView = findViewById(R.id.job_title_tv_details);
        TextView headerTitleTextview = findViewById(R.id.job_title_header_details);
        TextView prettyPublishedTv = findViewById(R.id.prettyPublished);
        ImageView ownerAvatar = findViewById(R.id.image_emloyer_logo);
        ImageView featuredImage = findViewById(R.id.sub_header);
        TextView employerTextView = findViewById(R.id.employer_tv_details);
        TextView locationTextView = findViewById(R.id.location_details);
        TextView descriptionLabelTv = findViewById(R.id.workplace_decription_label);


        //progress indicator
        circularProgress = findViewById(R.id.circular_progress_regular_job_details);
        // The pattern rounds the value to a whole number followed by a space and a percent sign,
        // so a progress of 73.4 is shown as "73 %".
        circularProgress.setProgressTextAdapter(new PatternProgressTextAdapter("%.0f %%"));

        graphCompatibilityText = findViewById(R.id.graph_compatibility_regular_job_details_text_view);

        //description
        descriptionTv = findViewById(R.id.description_tv_details);

        //Animations
        descriptionTv.setInterpolator(new OvershootInterpolator());

        showMoreLessButton = findViewById(R.id.read_full_description);
        showMoreLessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is chosen from the state before toggle() runs. If the text is
                // currently expanded, the button will show the "expand" label once toggle()
                // collapses it, and the reverse when it is collapsed.
                showMoreLessButton.setText(descriptionTv.isExpanded() ? R.string.expand : R.string.collapse);
                descriptionTv.toggle();
            }
        });

        //get fields for employer info
        TextView workExperience = findViewById(R.id.work_experiance_details);
        workExpContainer = findViewById(R.id.work_exp_container_reg);

        TextView monthlyPay = findViewById(R.id.monthly_pay_job_details);
        monthlyPayContainer = findViewById(R.id.monthly_pay_container_reg);

        TextView workingTime = findViewById(R.id.working_time);
        workingHourPayContainer = findViewById(R.id.working_time_container_reg);

        TextView employmentType = findViewById(R.id.employment_type);
        employmentTypeContainer = findViewById(R.id.employment_type_container_reg);

        TextView trialPeriod = findViewById(R.id.trial_period);
        trialPeriodContainer = findViewById(R.id.trial_period_container_reg);

        TextView applicationClosingTime = findViewById(R.id.application_closing_time);
        TextView applicationClosingTimeBoldPart = findViewById(R.id.application_closing_time_bold_part);

        hotIndicatorTv = findViewById(R.id.hot_indicator_regular);
        hotIndicatorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "hot" badge opens the list of hot ads.
                startActivity(new Intent(DetailsActivity.this, HotAdsSearchActivity.class));
            }
        });

        applyForJob = findViewById(R.id.apply_for_job_details);
        applyForJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check for locked

                if (detailsActivityViewModel.getmUserProfileData().getUserProfile().isLocked()) {
                    // Both branches only dismiss; only the positive button is added to the builder
                    // below.
                    final DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    };

                    AlertDialog.Builder  builder = new AlertDialog.Builder(DetailsActivity.this, R.style.AlertDialogMojeDeloStyle);
                    builder.setMessage(getString(R.string.preferenca_apply_message));
                    builder.setPositiveButton(
                            getString(R.string.external_apply_ok),
                            dialogClickListener);
                    builder.show();

                } else
                    //check for external site apply
                    if (externalApply && (externalApplyUrl != null)) {
                        mFirebaseAnalytics.logEvent("applyToJobFromDetails", null);
                        tracker.Gestures().add("applyToJobFromDetails").setLevel2(1).sendTouch();
                        final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        boolean startsWithEmailToSheme = false;
                                        boolean startsWithHttpScheme = false;
                                        boolean startsWithHttpsScheme = false;

                                        //Try open in browser
                                        startsWithEmailToSheme = externalApplyUrl.startsWith("mailto:");
                                        startsWithHttpScheme = externalApplyUrl.startsWith("http://");
                                        startsWithHttpsScheme = externalApplyUrl.startsWith("https://");

                                        //Prepend http:// when no scheme is given
                                        if (!startsWithEmailToSheme && !startsWithHttpScheme && !startsWithHttpsScheme)
                                            externalApplyUrl = "http://" + externalApplyUrl;

                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalApplyUrl));
                                        // The link opens only if some installed app can handle it,
                                        // which avoids an ActivityNotFoundException. If none can,
                                        // the dialog just closes.
                                        if (intent.resolveActivity(getPackageManager()) != null) {
                                            startActivity(intent);
                                        }
                                        dialog.dismiss();
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailsActivity.this, R.style.AlertDialogMojeDeloStyle);
                        builder.setTitle(getString(R.string.apply_company_page))
                                .setMessage(getString(R.string.external_apply_message))
                                .setPositiveButton(getString(R.string.external_apply_ok), dialogClickListener)
                                .setNegativeButton(getString(R.string.external_apply_cancel), dialogClickListener)
                                .show();
                    } else if (isLoggedIn) {
                        Intent intent = new Intent(DetailsActivity.this, ApplyForJobActivity.class);
                        //pass share url
                        intent.putExtra("shareUrl", mShareUrl);
                        intent.putExtra("jobID", jobId);
                        intent.putExtra("jobTitle", mJobTitle);
                        intent.putExtra("location", mJobLocation);
                        intent.putExtra("employerName", mEmployerName);
                        intent.putExtra("prettyPushedAt", mJobPublishedAt);

                        startActivity(intent);
                    } else {
                        // Anonymous users are offered login, register or cancel instead of
                        // applying.
                        show3ButtonedDialog();
                    }
            }
        });
        //Header
        backArrowHeader = findViewById(R.id.back_button_details_header);
        // Back and share, like the save button below, go through this activity's onClick switch.
        backArrowHeader.setOnClickListener(this);

        shareButtonHeader = findViewById(R.id.share_button_nav_header);
        shareButtonHeader.setOnClickListener(this);

        saveJobButton = findViewById(R.id.save_job_details_screen);

        //Progress Bar
        mProgressView = findViewById(R.id.job_details_progress_bar);

        // Extract job id from intent
        parentIntent = getIntent();
        // getStringExtra returns null when the extra is absent, so jobId is non-empty only when
        // the caller supplied one.
        jobId = parentIntent.getStringExtra("jobID");

        saveJobButton.setOnClickListener(this);

        // Renders the ad for every visitor. It is the only observer that builds the description
        // and the "read more" button, and it never touches the compatibility gauge.
        final Observer<StateData<JobDetailResponse>> jobObserver = new Observer<StateData<JobDetailResponse>>() {
            @Override
            public void onChanged(StateData<JobDetailResponse> jobDetailResponseStateData) {
                // LOADING shows the spinner; SUCCESS renders the ad; ERROR shows the server
                // message and closes the screen; NETWORK_ERROR shows a connectivity message but
                // keeps the screen open.
                switch (jobDetailResponseStateData.getStatus()) {
                    case SUCCESS:
                        hideProgress();
                        //Load image if present or default image
                        String url = jobDetailResponseStateData.getData().getData().getEmployer().getLogo();
                        if (!url.trim().isEmpty()) {
                            Glide.with(DetailsActivity.this)
                                    .load(url)
                                    .apply(new RequestOptions()
                                            .error(R.mipmap.no_employer_logo_2)
                                    )
                                    .into(ownerAvatar);
                        } else {
                            Glide.with(DetailsActivity.this)
                                    .load(R.mipmap.no_employer_logo_2)
                                    .into(ownerAvatar);
                        }

                        //Load image or default image
                        String urlImage = jobDetailResponseStateData.getData().getData().getImg();
                        if (!urlImage.trim().isEmpty()) {
                            Glide.with(DetailsActivity.this)
                                    .load(urlImage)
                                    .apply(new RequestOptions()
                                            .error(R.mipmap.mdlogo_no_image_2)
                                    )
                                    .into(featuredImage);
                        } else {
                            Glide.with(DetailsActivity.this)
                                    .load(R.mipmap.mdlogo_no_image_2)
                                    .into(featuredImage);
                        }

                        //Load title and employer and location for header
                        titleTextView.setText(jobDetailResponseStateData.getData().getData().getTitle());
                        mJobTitle = jobDetailResponseStateData.getData().getData().getTitle();
                        //set header Title
                        headerTitleTextview.setText(jobDetailResponseStateData.getData().getData().getTitle());
                        //employer
                        employerTextView.setText(jobDetailResponseStateData.getData().getData().getEmployer().getName());
                        mEmployerName = jobDetailResponseStateData.getData().getData().getEmployer().getName();
                        //location
                        locationTextView.setText(jobDetailResponseStateData.getData().getData().getLocation());
                        mJobLocation = jobDetailResponseStateData.getData().getData().getLocation();
                        //format for Today and Yesterday
                        String publicationDateToday = Utils.formatToYesterdayOrToday(jobDetailResponseStateData.getData().getData().getPubFromDate());
                        prettyPublishedTv.setText(publicationDateToday);
                        mJobPublishedAt = jobDetailResponseStateData.getData().getData().getPubFromDate();
                        //Load description
                        SpannableString stringDescription = parseJobDescriprion(jobDetailResponseStateData.getData().getData());
                        //Check if all description fields are null or wrong format
                        if (stringDescription.length() < 1 || stringDescription == null) {
                            //show text that is not parsed as HTML
                            stringDescription = new SpannableString(jobDetailResponseStateData.getData().getData().getDesc());
                        }
                        descriptionTv.setText(stringDescription, TextView.BufferType.SPANNABLE);
                        //Dummy textview for read more button
                        TextView dummyTextView = findViewById(R.id.description_dummy_tv_details);
                        dummyTextView.setText(stringDescription);
                        int numberOfLines = dummyTextView.getLineCount();
                        dummyTextView.setVisibility(View.GONE);
                        //Show button if there are more than 6 lines of text
                        if (numberOfLines > 6) {
                            showMoreLessButton.setVisibility(View.VISIBLE);
                        } else {
                            showMoreLessButton.setVisibility(View.GONE);
                        }

                        // If even the fallback text is empty, the whole description block and its
                        // label are hidden.
                        if (stringDescription.length() < 1) {
                            RelativeLayout descriptionContainer = findViewById(R.id.decription_container_job_details);
                            descriptionContainer.setVisibility(View.GONE);
                            descriptionLabelTv.setVisibility(View.GONE);
                        }

                        //Init share url
                        mShareUrl = jobDetailResponseStateData.getData().getData().getShareUrl();

                        //init hot ad
                        try {
                            if (jobDetailResponseStateData.getData().getData().getIsHotToday()) {
                                hotIndicatorTv.setVisibility(View.VISIBLE);
                            } else {
                                hotIndicatorTv.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            //hide
                            hotIndicatorTv.setVisibility(View.INVISIBLE);
                        }


                        //Job info fields
                        //Work experiance
                        try {
                            workExperience.setText(jobDetailResponseStateData.getData().getData().getWorkExperience().getDesc());
                        } catch (Exception e) {
                            workExperience.setVisibility(View.GONE);
                            workExpContainer.setVisibility(View.GONE);
                        }

                        //Monthly pay
                        try {
                            monthlyPay.setText(jobDetailResponseStateData.getData().getData().getMonthSalary().getDesc());
                        } catch (Exception e) {
                            monthlyPay.setVisibility(View.GONE);
                            monthlyPayContainer.setVisibility(View.GONE);
                        }

                        //WorkingTime
                        try {
                            workingTime.setText(jobDetailResponseStateData.getData().getData().getWorkTime().getDesc());
                        } catch (Exception e) {
                            workingTime.setVisibility(View.GONE);
                            workingHourPayContainer.setVisibility(View.GONE);
                        }

                        //Employment type
                        try {
                            // Only the first employment type is shown; an empty or missing list
                            // throws, and the row is hidden.
                            employmentType.setText(jobDetailResponseStateData.getData().getData().getEmploymentType().get(0).getDesc());
                        } catch (Exception e) {
                            employmentType.setVisibility(View.GONE);
                            employmentTypeContainer.setVisibility(View.GONE);
                        }

                        //Trial period
                        try {
                            // With a trial period, the trial text from the response is shown;
                            // without one, the "no" string is shown; a failure to read either
                            // hides the row.
                            if (jobDetailResponseStateData.getData().getData().getHasTrialPeriod()) {
                                trialPeriod.setText(jobDetailResponseStateData.getData().getData().getTrialPeriod());
                            } else {
                                trialPeriod.setText(getString(R.string.no));
                            }
                        } catch (Exception e) {
                            trialPeriod.setVisibility(View.GONE);
                            trialPeriodContainer.setVisibility(View.GONE);
                        }

                        try {
                            // The branches depend on the day count returned for the pub-to date: 0
                            // or 1 gives the last-day message, 2 to 7 puts the count into the
                            // few-days string (for example 5), and 8 or more gives the be-first
                            // message. A negative count matches no branch and leaves the layout's
                            // text in place. An exception hides only the regular line, not the
                            // bold part.
                            int days = Utils.getCountOfDays(jobDetailResponseStateData.getData().getData().getPubToDate());
                            if (days == 1 || days == 0) {
                                applicationClosingTimeBoldPart.setText(getString(R.string.dont_hesitate_short));
                                applicationClosingTime.setText(getString(R.string.one_day_left_to_apply));
                            } else if (days > 1 && days < 8) {
                                applicationClosingTimeBoldPart.setText(getString(R.string.dont_hesitate_short));
                                applicationClosingTime.setText(getString(R.string.few_days_left_to_apply, days));
                            } else if (days >= 8) {
                                applicationClosingTimeBoldPart.setText(getString(R.string.more_than_8_left_to_apply_bold));
                                applicationClosingTime.setText(getString(R.string.be_first_more_than_8_days_left_apply));
                            }

                        } catch (Exception e) {
                            //hide completely
                            applicationClosingTime.setVisibility(View.GONE);
                        }

                        //Save Ad
                        if (jobDetailResponseStateData.getData().getData().getIsSaved()) {
                            saveJobButton.setClickable(false);
                            saveJobButton.setAlpha(0.5f);
                            saveJobButton.setText(getString(R.string.job_saved_info));
                        } else {
                            saveJobButton.setClickable(true);
                        }

                        //initialize external apply
                        try {
                            // Any failure while reading these values resets them to false and
                            // null, so the apply handler falls through to the in-app routes.
                            externalApply = jobDetailResponseStateData.getData().getData().getHasExternalApply();
                            externalApplyUrl = jobDetailResponseStateData.getData().getData().getExternalApplyUrl();
                        } catch (Exception e) {
                            externalApply = false;
                            externalApplyUrl = null;
                        }
                        break;
                    case LOADING:
                        showProgress();
                        break;
                    case ERROR:
                        hideProgress();
                        Toast.makeText(DetailsActivity.this, jobDetailResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case NETWORK_ERROR:
                        hideProgress();
                        String toastError = Utils.showErrorMessageDependingOnConnectivity(DetailsActivity.this, mFirebaseAnalytics);
                        Toast.makeText(DetailsActivity.this, toastError, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };

        // The observer is tied to this activity's lifecycle, so it stops receiving updates once
        // the activity is destroyed.
        detailsActivityViewModel.getJobDetailResponseLiveData(jobId, 1).observe(this, jobObserver);

        //Check if user is logged in
        final Observer<ModelUser> userObserver = new Observer<ModelUser>() {
            @Override
            public void onChanged(ModelUser modelUser) {

                if (modelUser != null) {

                    isLoggedIn = true;

                    //check for button apply status
                    final Observer<StateData<HasUserAppliedResponse>> hasUserAppliedObserver = new Observer<StateData<HasUserAppliedResponse>>() {
                        @Override
                        public void onChanged(StateData<HasUserAppliedResponse> hasUserAppliedResponseStateData) {
                            switch (hasUserAppliedResponseStateData.getStatus()) {
                                case SUCCESS:
                                    if (hasUserAppliedResponseStateData.getData().getData().getHasApplied()) {
                                        applyForJob.setAlpha(0.5f);
                                        applyForJob.setClickable(false);
                                        applyForJob.setText(getString(R.string.alreadz_applied_button));
                                    } else {
                                        applyForJob.setAlpha(1.f);
                                        applyForJob.setClickable(true);
                                        applyForJob.setText(getString(R.string.apply_button));
                                    }
                                    break;
                                case NETWORK_ERROR:
                                    String toastError = Utils.showErrorMessageDependingOnConnectivity(DetailsActivity.this, mFirebaseAnalytics);
                                    Toast.makeText(DetailsActivity.this, toastError, Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    // The registration happens inside onChanged, so each non-null user emission
                    // adds another observer on a fresh call.
                    detailsActivityViewModel.hasUserAppliedResponseStateLiveData(jobId).observe(DetailsActivity.this, hasUserAppliedObserver);

                    // Repeats the header, info-row, closing-time, save and external-apply
                    // rendering of jobObserver and adds the compatibility gauge. It does not build
                    // the description.
                    final Observer<StateData<JobDetailResponse>> userJobObserver = new Observer<StateData<JobDetailResponse>>() {
                        @Override
                        public void onChanged(StateData<JobDetailResponse> jobDetailResponseStateData) {
                            switch (jobDetailResponseStateData.getStatus()) {
                                case SUCCESS:
                                    hideProgress();
                                    //Load image if present or default image
                                    String url = jobDetailResponseStateData.getData().getData().getEmployer().getLogo();
                                    if (!url.trim().isEmpty()) {
                                        Glide.with(DetailsActivity.this)
                                                .load(url)
                                                .apply(new RequestOptions()
                                                        .error(R.mipmap.no_employer_logo_2)
                                                )
                                                .into(ownerAvatar);
                                    } else {
                                        Glide.with(DetailsActivity.this)
                                                .load(R.mipmap.no_employer_logo_2)
                                                .into(ownerAvatar);
                                    }

                                    //Load image or default image
                                    String urlImage = jobDetailResponseStateData.getData().getData().getImg();
                                    if (!urlImage.trim().isEmpty()) {
                                        Glide.with(DetailsActivity.this)
                                                .load(urlImage)
                                                .apply(new RequestOptions()
                                                        .error(R.mipmap.mdlogo_no_image_2)
                                                )
                                                .into(featuredImage);
                                    } else {
                                        Glide.with(DetailsActivity.this)
                                                .load(R.mipmap.mdlogo_no_image_2)
                                                .into(featuredImage);
                                    }

                                    //Load title and employer and location for header
                                    titleTextView.setText(jobDetailResponseStateData.getData().getData().getTitle());
                                    mJobTitle = jobDetailResponseStateData.getData().getData().getTitle();
                                    //set header Title
                                    headerTitleTextview.setText(jobDetailResponseStateData.getData().getData().getTitle());
                                    //employer
                                    employerTextView.setText(jobDetailResponseStateData.getData().getData().getEmployer().getName());
                                    mEmployerName = jobDetailResponseStateData.getData().getData().getEmployer().getName();
                                    //location
                                    locationTextView.setText(jobDetailResponseStateData.getData().getData().getLocation());
                                    mJobLocation = jobDetailResponseStateData.getData().getData().getLocation();
                                    //format for Today and Yesterday
                                    String publicationDateToday = Utils.formatToYesterdayOrToday(jobDetailResponseStateData.getData().getData().getPubFromDate());
                                    prettyPublishedTv.setText(publicationDateToday);
                                    mJobPublishedAt = jobDetailResponseStateData.getData().getData().getPubFromDate();
                                    //Init share url
                                    mShareUrl = jobDetailResponseStateData.getData().getData().getShareUrl();

                                    try {
                                        //progress indicator
                                        circularProgress.setProgressTextAdapter(new PatternProgressTextAdapter("%.0f %%"));
                                        int percent = jobDetailResponseStateData.getData().getData().getCompatibility().getPercent();
                                        circularProgress.setProgress(percent, 100.0);
                                        circularProgress.setShouldDrawDot(true);
                                        if (percent == 100) {
                                            graphCompatibilityText.setText(R.string.job_detail_ghraph_text_100_percent);
                                        } else {
                                            graphCompatibilityText.setText(R.string.job_detail_ghraph_text_logged_in);
                                        }
                                        //SET ON CLICK DIALOG POPUP

                                        circularProgress.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showCompatibilityPopupDialog(jobDetailResponseStateData.getData().getData().getCompatibility());
                                            }
                                        });

                                    } catch (Exception e) {
                                        //reset progress
                                        circularProgress.setProgress(0.0, 100.0);
                                        graphCompatibilityText.setText(R.string.job_detail_ghraph_text_logged_in);
                                    }
                                    //init hot ad
                                    try {
                                        if (jobDetailResponseStateData.getData().getData().getIsHotToday()) {
                                            hotIndicatorTv.setVisibility(View.VISIBLE);
                                        } else {
                                            hotIndicatorTv.setVisibility(View.INVISIBLE);
                                        }
                                    } catch (Exception e) {
                                        //hide
                                        hotIndicatorTv.setVisibility(View.INVISIBLE);
                                    }

                                    //Job info fields
                                    //Work experiance
                                    try {
                                        workExperience.setText(jobDetailResponseStateData.getData().getData().getWorkExperience().getDesc());
                                    } catch (Exception e) {
                                        workExperience.setVisibility(View.GONE);
                                        workExpContainer.setVisibility(View.GONE);
                                    }

                                    //Monthly pay
                                    try {
                                        monthlyPay.setText(jobDetailResponseStateData.getData().getData().getMonthSalary().getDesc());
                                    } catch (Exception e) {
                                        monthlyPay.setVisibility(View.GONE);
                                        monthlyPayContainer.setVisibility(View.GONE);
                                    }

                                    //WorkingTime
                                    try {
                                        workingTime.setText(jobDetailResponseStateData.getData().getData().getWorkTime().getDesc());
                                    } catch (Exception e) {
                                        workingTime.setVisibility(View.GONE);
                                        workingHourPayContainer.setVisibility(View.GONE);
                                    }

                                    //Employment type
                                    try {
                                        employmentType.setText(jobDetailResponseStateData.getData().getData().getEmploymentType().get(0).getDesc());
                                    } catch (Exception e) {
                                        employmentType.setVisibility(View.GONE);
                                        employmentTypeContainer.setVisibility(View.GONE);
                                    }

                                    //Trial period
                                    try {
                                        if (jobDetailResponseStateData.getData().getData().getHasTrialPeriod()) {
                                            trialPeriod.setText(jobDetailResponseStateData.getData().getData().getTrialPeriod());
                                        } else {
                                            trialPeriod.setText(getString(R.string.no));
                                        }
                                    } catch (Exception e) {
                                        trialPeriod.setVisibility(View.GONE);
                                        trialPeriodContainer.setVisibility(View.GONE);
                                    }
                                    try {
                                        int days = Utils.getCountOfDays(jobDetailResponseStateData.getData().getData().getPubToDate());
                                        if (days == 1 || days == 0) {
                                            applicationClosingTimeBoldPart.setText(getString(R.string.dont_hesitate_short));
                                            applicationClosingTime.setText(getString(R.string.one_day_left_to_apply));
                                        } else if (days > 1 && days < 8) {
                                            applicationClosingTimeBoldPart.setText(getString(R.string.dont_hesitate_short));
                                            applicationClosingTime.setText(getString(R.string.few_days_left_to_apply, days));
                                        } else if (days >= 8) {
                                            applicationClosingTimeBoldPart.setText(getString(R.string.more_than_8_left_to_apply_bold));
                                            applicationClosingTime.setText(getString(R.string.be_first_more_than_8_days_left_apply));
                                        }

                                    } catch (Exception e) {
                                        //hide completely
                                        applicationClosingTime.setVisibility(View.GONE);
                                    }

                                    //Save Ad
                                    if (jobDetailResponseStateData.getData().getData().getIsSaved()) {
                                        saveJobButton.setClickable(false);
                                        saveJobButton.setAlpha(0.5f);
                                        saveJobButton.setText(getString(R.string.job_saved_info));
                                    } else {
                                        saveJobButton.setClickable(true);
                                    }

                                    //initialize external apply
                                    try {
                                        externalApply = jobDetailResponseStateData.getData().getData().getHasExternalApply();
                                        externalApplyUrl = jobDetailResponseStateData.getData().getData().getExternalApplyUrl();

                                    } catch (Exception e) {
                                        externalApply = false;
                                        externalApplyUrl = null;
                                    }

                                    break;
                                case LOADING:
                                    showProgress();
                                    break;
                                case ERROR:
                                    hideProgress();
                                    Toast.makeText(DetailsActivity.this, jobDetailResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                                    finish();
                                    break;
                                case NETWORK_ERROR:
                                    hideProgress();
                                    String toastError = Utils.showErrorMessageDependingOnConnectivity(DetailsActivity.this, mFirebaseAnalytics);
                                    Toast.makeText(DetailsActivity.this, toastError, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    };

                    detailsActivityViewModel.getJobDetailResponseLiveData(jobId, 1).observe(DetailsActivity.this, userJobObserver);
                } else {
                    // Anonymous state: the adapter prints "??" whatever the value is, the arc is
                    // empty with no dot, and the click listener is removed so no compatibility
                    // popup can open.
                    isLoggedIn = false;
                    //If not logged in show unknown compatibility
                    circularProgress.setShouldDrawDot(false);
                    circularProgress.setProgressTextAdapter(new CircularProgressIndicator.ProgressTextAdapter() {
                        @Override
                        public String formatText(double value) {
                            return "??";
                        }
                    });
                    circularProgress.setProgress(0.0, 100.0);
                    graphCompatibilityText.setText(R.string.job_detail_graph_text_not_logged);
                    circularProgress.setOnClickListener(null);
                }
            }
        };

        // Registered after the details observer, so both are active once the activity starts.
        detailsActivityViewModel.getUser().observe(this, userObserver);

        //Firebase analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("DetailsActivity", null);
        //ATInternet Analytics
        tracker = ATInternet.getInstance().getTracker("XITITrackerAndroid");
        tracker.Screens()
                .add("RegularJobDetailsActivity")
                .sendView();
    }

    /**
     * Fills six rows of the popup, one for each boolean in the Compatibility object. Each row
     * shows a bold label followed by "suits" or "not suits". A match is drawn in dark blue-grey
     * with a check icon; a mismatch is drawn in faded orange with a cross icon. The dialog uses an
     * inflated custom view and can be cancelled.
     */
    void showCompatibilityPopupDialog(Compatibility compatibility) {
        // PREPARE FOR DIALOG SHOW
        Context context = DetailsActivity.this;
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View inflatedView = inflater.inflate(R.layout.dialog_popup_compatibility, null);

        TextView workfieldCompatibility = inflatedView.findViewById(R.id.workfield_compatibility);
        boolean suitsWorkField = compatibility.getWf();
        // Html.fromHtml renders only the label in bold; two spaces separate it from the verdict.
        workfieldCompatibility.setText(Html.fromHtml("<b>" + getString(R.string.workfield_compatibility) + "</b>  " + (suitsWorkField ? getString(R.string.suits) : getString(R.string.not_suits))));
        if (suitsWorkField) {
            workfieldCompatibility.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
            workfieldCompatibility.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.check_dark_blue), null, null, null);
        } else {
            workfieldCompatibility.setTextColor(getResources().getColor(R.color.appFadedOrange));
            workfieldCompatibility.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.orange_close), null, null, null);
        }

        TextView classCompatibility = inflatedView.findViewById(R.id.class_compatibility);
        boolean suitsClass = compatibility.getClass_();
        classCompatibility.setText(Html.fromHtml("<b>" + getString(R.string.class_compatibility) + "</b>  " + (suitsClass ? getString(R.string.suits) : getString(R.string.not_suits))));
        if (suitsClass) {
            classCompatibility.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
            classCompatibility.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.check_dark_blue), null, null, null);
        } else {
            classCompatibility.setTextColor(getResources().getColor(R.color.appFadedOrange));
            classCompatibility.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.orange_close), null, null, null);
        }

        TextView regionCompatibility = inflatedView.findViewById(R.id.region_compatibility);
        boolean suitsRegion = compatibility.getReg();
        regionCompatibility.setText(Html.fromHtml("<b>" + getString(R.string.region_compatibility) + "</b>  " + (suitsRegion ? getString(R.string.suits) : getString(R.string.not_suits))));
        if (suitsRegion) {
            regionCompatibility.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
            regionCompatibility.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.check_dark_blue), null, null, null);
        } else {
            regionCompatibility.setTextColor(getResources().getColor(R.color.appFadedOrange));
            regionCompatibility.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.orange_close), null, null, null);
        }

        TextView languagesCompatibility = inflatedView.findViewById(R.id.languages_compatibility);
        boolean suitsLanguage = compatibility.getLang();
        languagesCompatibility.setText(Html.fromHtml("<b>" + getString(R.string.languages_compatibility) + "</b>  " + (suitsLanguage ? getString(R.string.suits) : getString(R.string.not_suits))));
        if (suitsLanguage) {
            languagesCompatibility.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
            languagesCompatibility.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.check_dark_blue), null, null, null);
        } else {
            languagesCompatibility.setTextColor(getResources().getColor(R.color.appFadedOrange));
            languagesCompatibility.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.orange_close), null, null, null);
        }

        TextView educationCompatibility = inflatedView.findViewById(R.id.education_compatibility);
        boolean suitsEducation = compatibility.getEdu();
        educationCompatibility.setText(Html.fromHtml("<b>" + getString(R.string.education_compatibility) + "</b>  " + (suitsEducation ? getString(R.string.suits) : getString(R.string.not_suits))));
        if (suitsEducation) {
            educationCompatibility.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
            educationCompatibility.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.check_dark_blue), null, null, null);
        } else {
            educationCompatibility.setTextColor(getResources().getColor(R.color.appFadedOrange));
            educationCompatibility.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.orange_close), null, null, null);
        }

        TextView employmentTypeCompatibility = inflatedView.findViewById(R.id.employment_type_compatibility);
        boolean suitsEmploymentType = compatibility.getEmpType();
        employmentTypeCompatibility.setText(Html.fromHtml("<b>" + getString(R.string.employment_type_compatibility) + "</b>  " + (suitsEmploymentType ? getString(R.string.suits) : getString(R.string.not_suits))));
        if (suitsEmploymentType) {
            employmentTypeCompatibility.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
            employmentTypeCompatibility.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.check_dark_blue), null, null, null);
        } else {
            employmentTypeCompatibility.setTextColor(getResources().getColor(R.color.appFadedOrange));
            employmentTypeCompatibility.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.orange_close), null, null, null);
        }



        // The dialog is created empty; its body comes from the inflated view set just before
        // show().
        final AlertDialog alertD = new AlertDialog.Builder(DetailsActivity.this).create();
        alertD.setCancelable(true);

        // The close button dismisses the dialog; because it is cancellable, back or an outside tap
        // also closes it.
        final Button button1 = inflatedView.findViewById(R.id.close_compatibility_dialog);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
            }
        });

        alertD.setView(inflatedView);
        alertD.show();
    }

    /**
     * Builds the styled description from up to four HTML fields in a fixed order: long
     * description, "we expect", "we offer" and about company. Each section has its own try block,
     * so a null field throws in trim() and only that section is skipped. Blank sections are left
     * out, and the "we expect" and "we offer" sections get a bold heading. When nothing is
     * appended, the result is empty and the caller falls back to the plain description.
     */
    private SpannableString parseJobDescriprion(Data data) {

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        try {
            if (!data.getLongDesc().trim().isEmpty()) {
                ssb.append(Html.fromHtml(data.getLongDesc()));
                ssb.append("\n\n");
            }
        } catch (Exception e) {
        }
        try {
            if (!data.getExpect().trim().isEmpty()) {
                // The bold StyleSpan covers the heading and its newline, not the HTML body
                // appended after it.
                ssb.append(getString(R.string.we_expect) + "\n", new StyleSpan(Typeface.BOLD), Spannable.SPAN_COMPOSING);
                ssb.append(Html.fromHtml(data.getExpect()));
                ssb.append("\n\n");
            }
        } catch (Exception e) {
        }

        try {
            if (!data.getOffer().trim().isEmpty()) {
                ssb.append(getString(R.string.we_offer) + "\n", new StyleSpan(Typeface.BOLD), Spannable.SPAN_COMPOSING);
                ssb.append(Html.fromHtml(data.getOffer()));
            }
        } catch (Exception e) {
        }
        try {
            if (!data.getAboutCompany().trim().isEmpty()) {
                ssb.append(Html.fromHtml(data.getAboutCompany()));
                ssb.append("\n");
            }
        } catch (Exception e) {
        }

        //Replace bullets with ones of a fixed gap width
        int startPosition = 0;
        int endPosition = 0;
        // getSpans returns an array taken before the loop starts, so removing and adding spans
        // inside the loop does not change what is iterated. Each bullet keeps its start and end,
        // and only its gap changes to 20 pixels.
        for (BulletSpan b : ssb.getSpans(0, ssb.length(), BulletSpan.class)) {
            startPosition = ssb.getSpanStart(b);
            endPosition = ssb.getSpanEnd(b);
            ssb.removeSpan(b);
            ssb.setSpan(new BulletSpan(20), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        // The builder's text and spans are returned as a SpannableString, which is what setText is
        // given with the SPANNABLE buffer type.
        return SpannableString.valueOf(ssb);

    }

    /**
     * Dialog for anonymous users with three buttons: login opens LoginActivity, register opens
     * RegisterActivity, and cancel just closes. Both the apply and save handlers call it.
     */
    void show3ButtonedDialog() {

        Context context = DetailsActivity.this;
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View inflatedView = inflater.inflate(R.layout.dialog_3_button, null);

        final AlertDialog alertD = new AlertDialog.Builder(DetailsActivity.this).create();
        alertD.setCancelable(true);

        final Button button1 = inflatedView.findViewById(R.id.button_1_dialog);
        button1.setText(getString(R.string.ok_login_caps));
        final Button button2 = inflatedView.findViewById(R.id.button_2_dialog);
        button2.setText(getString(R.string.register_login_caps));
        final Button button3 = inflatedView.findViewById(R.id.button_3_dialog);
        button3.setText(getString(R.string.cancel_login_caps));

        //title and messages
        TextView title = inflatedView.findViewById(R.id.title_dialog_3_button);
        TextView subtitle = inflatedView.findViewById(R.id.subtitle_dialog_3_button);
        title.setText(getString(R.string.need_to_login_first_dialog));
        subtitle.setText(getString(R.string.tree_button_dialog_message));

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //START LOGIN ACTIVITY
                showLogInDialog();

                alertD.dismiss();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //START REGISTER ACTIVITY
                Intent intent = new Intent(DetailsActivity.this, RegisterActivity.class);
                startActivity(intent);

                alertD.dismiss();
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
            }
        });

        alertD.setView(inflatedView);
        alertD.show();

    }

    /**
     * Starts LoginActivity with the "caller" extra set to "DetailsActivity".
     */
    private void showLogInDialog() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("caller", "DetailsActivity");
        startActivity(intent);
    }

    /**
     * Builds the custom tab intent with the app's blue-grey toolbar and page titles shown, and
     * stores it in customTabsIntent.
     */
    private void initCustomTabs() {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(getResources().getColor(R.color.appBlueGrey));
        builder.setShowTitle(true);
        customTabsIntent = builder.build();
    }

    /**
     * The toolbar's home item behaves like back; any other item returns false so it is handled
     * elsewhere.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    /**
     * The spinner is set to GONE at once and its alpha is animated to 0 over the system's short
     * animation time; the end callback sets GONE again. Alpha stays at 0 afterwards, which is why
     * showProgress animates it back to 1.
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

    /**
     * The spinner becomes visible at once and fades to full opacity, reversing hideProgress.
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
     * Shared click handler for the back arrow, the share button and the save button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_details_header:
                onBackPressed();
                break;
            case R.id.share_button_nav_header:
                // Sends the share URL as plain text through the system chooser.
                ShareCompat.IntentBuilder.from(this).setType("text/plain")
                        .setChooserTitle(R.string.chooser_dialog_title)
                        .setText(mShareUrl)
                        .startChooser();
                break;
            case R.id.save_job_details_screen:
                // Only signed-in users can save; anonymous users get the login/register dialog
                // instead.
                if (isLoggedIn) {
                    // Clicks are blocked from the first tap, so repeated taps cannot start a
                    // second save request. An error makes the button clickable again.
                    v.setClickable(jobId.isEmpty());
                    // With an empty job id, no request is made and the button stays clickable.
                    if (!jobId.isEmpty()) {
                        final Observer<StateData<SaveJobAdResponse>> saveJobAdResponseObserver = new Observer<StateData<SaveJobAdResponse>>() {
                            @Override
                            public void onChanged(StateData<SaveJobAdResponse> saveJobAdResponseStateData) {
                                switch (saveJobAdResponseStateData.getStatus()) {
                                    // On success, the saved-jobs first page is reloaded and the
                                    // button is dimmed with the saved label. The button stays
                                    // non-clickable from the tap, so the ad cannot be saved twice.
                                    case SUCCESS:
                                        mFirebaseAnalytics.logEvent("saveAdFromDetails", null);
                                        tracker.Gestures().add("saveAdFromDetails").setLevel2(1).sendTouch();
                                        hideProgress();
                                        detailsActivityViewModel.loadFirstPageSavedJobs();
                                        saveJobButton.setAlpha(0.5f);
                                        saveJobButton.setText(getString(R.string.job_saved_info));
                                        break;
                                    case LOADING:
                                        showProgress();
                                        break;
                                    // Both error cases show a message and make the button
                                    // clickable again so the user can retry.
                                    case ERROR:
                                        hideProgress();
                                        Toast.makeText(DetailsActivity.this, saveJobAdResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                                        saveJobButton.setClickable(true);
                                        break;
                                    case NETWORK_ERROR:
                                        hideProgress();
                                        String toastError = Utils.showErrorMessageDependingOnConnectivity(DetailsActivity.this, mFirebaseAnalytics);
                                        Toast.makeText(DetailsActivity.this, toastError, Toast.LENGTH_SHORT).show();
                                        saveJobButton.setClickable(true);
                                        break;
                                        default:
                                }
                            }
                        };

                        // Each tap starts a new save call and registers a new observer on its
                        // LiveData, tied to this activity's lifecycle.
                        detailsActivityViewModel.saveJobAd(jobId).observe(DetailsActivity.this, saveJobAdResponseObserver);
                    }

                } else {
                    //show dialog inform user to login or register
                    show3ButtonedDialog();
                }
                break;

        }

    }

}
