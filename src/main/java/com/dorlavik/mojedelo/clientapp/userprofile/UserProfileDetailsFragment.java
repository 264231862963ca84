package com.dorlavik.mojedelo.clientapp.userprofile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUtils;
import com.dorlavik.mojedelo.clientapp.data.webservice.dashboard.DataDashBoard;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data;
import com.dorlavik.mojedelo.clientapp.userprofile.career_agent.CareerAgentActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.CvEditActivity;
import com.dorlavik.mojedelo.clientapp.utils.AddAttachmentBottomDialogFragment;
import com.dorlavik.mojedelo.clientapp.utils.AppConstants;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UserProfileDetailsFragment extends Fragment implements View.OnClickListener, AddAttachmentBottomDialogFragment.AddAttachmentDialogClickCallback {

    /**
     * Bound in onActivityCreated; progresText shows the message under the completion ring and is
     * switched by the dashboard observer in onResume.
     */
    TextView goToCareerProfileTv, progresText;
    /**
     * Value views for the profile rows; each observer writes text into them and sets a dark colour
     * for a real value or a lighter colour with the placeholder string when the value cannot be
     * read.
     */
    TextView userNameTv,
            userDateOfBirthTv,
            usersEmailTv,
            usersAdressTv,
            usersPhoneTv,
            employmentStatusTv,
            availabilityTv,
            profileVisibilityTv,
            careerLevelTv,
            workfieldLevelTv,
            regionTv,
            jobPositionTv,
            contractTypeTv,
            salaryTv;

    /**
     * Both buttons use this fragment as their click listener, so their ids must appear as cases in
     * onClick to do anything.
     */
    Button goToCareerAgentSettings, goToResumeActivityButton;
    /**
     * Completion ring fed by the dashboard observer with a maximum of 100, so the value it
     * receives is read as a percentage.
     */
    CircularProgressIndicator circularProgress;
    ImageView userProfileImage;
    /**
     * Row containers that act as tap targets; each one's id is matched in onClick to pick the
     * activity to start.
     */
    LinearLayout userProfileImageContainer,
            emailAdressContainer,
            employmentStatusContainer,
            availabilityContainer,
            profileVisibilityContainer,
            careerLevelContainer,
            workfieldContainer,
            regionContainer,
            jobPositionContainer,
            contractTypeContainer,
            salaryContainer,
            phoneNumberContainer,
            adressContainer,
            dateOfBirthContainer;

    /**
     * The host activity cast to the callback type in onActivityCreated; the drawer and search
     * buttons forward to it, so it must be set before either can be tapped.
     */
    private UserProfileFragmentClickCallback clickCallback;

    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult; they only
     * need to differ from each other so the two result branches do not both match one result.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 345;
    private static final int REQUEST_GET_SINGLE_FILE = 123;

    /**
     * Obtained with the activity as scope, so any fragment of the same activity that asks for
     * UserProfileViewModel gets this same instance and its LiveData.
     */
    private UserProfileViewModel userProfileViewModel;

    /**
     * Holds the latest Data delivered to either details observer.
     */
    Data mUserProfileData;

    /**
     * Progress overlay shown while the ViewModel reports an update or an upload is loading, and
     * hidden on every other reported outcome.
     */
    View userDetailsProgressView;

    /**
     * Set in onCreateView; onActivityCreated looks every view up inside it, which relies on the
     * lifecycle running onCreateView first.
     */
    View rootView;

    //firebase
    FirebaseAnalytics mFirebaseAnalytics;

    //AT Internet
    Tracker tracker;

    /**
     * Empty public no-argument constructor, which the framework needs to recreate the fragment
     * after a configuration change or process restore.
     */
    public UserProfileDetailsFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_user, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so rootView is already inflated and every findViewById below
        // can find its view.
        super.onActivityCreated(savedInstanceState);

        userDetailsProgressView = rootView.findViewById(R.id.profile_details_progress);

        userProfileImageContainer = rootView.findViewById(R.id.user_profile_image_container);
        userProfileImage = rootView.findViewById(R.id.users_picture_user_profile);
        userProfileImage.setOnClickListener(this);
        userNameTv = rootView.findViewById(R.id.user_name_user_profile);
        userDateOfBirthTv = rootView.findViewById(R.id.date_value);
        usersEmailTv = rootView.findViewById(R.id.email_value);
        usersAdressTv = rootView.findViewById(R.id.adress_value);
        usersPhoneTv = rootView.findViewById(R.id.phone_value);
        employmentStatusTv = rootView.findViewById(R.id.employment_value);
        availabilityTv = rootView.findViewById(R.id.availability_value);
        profileVisibilityTv = rootView.findViewById(R.id.profile_visibility_result);
        careerLevelTv = rootView.findViewById(R.id.career_level_result);
        workfieldLevelTv = rootView.findViewById(R.id.workfield_level_result);
        regionTv = rootView.findViewById(R.id.region__result);
        jobPositionTv = rootView.findViewById(R.id.job_position_result);
        contractTypeTv = rootView.findViewById(R.id.contract_type_result);
        salaryTv = rootView.findViewById(R.id.salary_result);
        goToCareerAgentSettings = rootView.findViewById(R.id.go_to_career_agent_settings);
        goToCareerAgentSettings.setOnClickListener(this);
        circularProgress = rootView.findViewById(R.id.circular_progress);
        progresText = rootView.findViewById(R.id.click_to_career_profile_text_view);
        goToResumeActivityButton = rootView.findViewById(R.id.go_to_resume_button);
        goToResumeActivityButton.setOnClickListener(this);

        // The pattern formats the progress value with no decimals followed by a percent sign, so a
        // value of 73 is shown as "73 %".
        circularProgress.setProgressTextAdapter(new PatternProgressTextAdapter("%.0f %%"));
        salaryTv = rootView.findViewById(R.id.salary_result);
        emailAdressContainer = rootView.findViewById(R.id.email_adress_container);
        emailAdressContainer.setOnClickListener(this);
        employmentStatusContainer = rootView.findViewById(R.id.employent_status_container);
        employmentStatusContainer.setOnClickListener(this);
        availabilityContainer = rootView.findViewById(R.id.availability_container);
        availabilityContainer.setOnClickListener(this);
        profileVisibilityContainer = rootView.findViewById(R.id.profile_visibility_container);
        profileVisibilityContainer.setOnClickListener(this);
        careerLevelContainer = rootView.findViewById(R.id.career_level_container);
        careerLevelContainer.setOnClickListener(this);
        workfieldContainer = rootView.findViewById(R.id.workfield_container);
        workfieldContainer.setOnClickListener(this);
        regionContainer = rootView.findViewById(R.id.region_container);
        regionContainer.setOnClickListener(this);
        jobPositionContainer = rootView.findViewById(R.id.job_position_container);
        jobPositionContainer.setOnClickListener(this);
        contractTypeContainer = rootView.findViewById(R.id.contract_type_container);
        contractTypeContainer.setOnClickListener(this);
        salaryContainer = rootView.findViewById(R.id.salary_container);
        salaryContainer.setOnClickListener(this);
        phoneNumberContainer = rootView.findViewById(R.id.phone_number_container);
        phoneNumberContainer.setOnClickListener(this);
        adressContainer = rootView.findViewById(R.id.adress_container);
        adressContainer.setOnClickListener(this);
        dateOfBirthContainer = rootView.findViewById(R.id.date_container);
        dateOfBirthContainer.setOnClickListener(this);

        // Throws ClassCastException here if the host activity does not implement
        // UserProfileFragmentClickCallback.
        clickCallback = (UserProfileFragmentClickCallback) getLifecycleActivity();

        ImageButton drawerHamburger = rootView.findViewById(R.id.drawer_hamburger_user_details);
        drawerHamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCallback.onOpenNavDrawerClickedUserFragment();
            }
        });
        ImageButton searchButton = rootView.findViewById(R.id.open_search_dialog_button_user_details);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallback.showSearchComponentUserFragment();
            }
        });

        // Activity scope means the data survives this fragment's view being destroyed and
        // recreated while the activity lives.
        userProfileViewModel = ViewModelProviders.of(getLifecycleActivity()).get(UserProfileViewModel.class);

        // Observers bound to getViewLifecycleOwner are removed when the view is destroyed, so they
        // never write into views of a destroyed layout.
        userProfileViewModel.getWebServiceStatus().observe(getViewLifecycleOwner(), new Observer<WebServiceMessage>() {
            @Override
            public void onChanged(WebServiceMessage webServiceMessage) {

                // Only these four statuses change the progress view; any other WebServiceMessage
                // value passes through the switch without effect.
                switch (webServiceMessage) {

                    case GET_PROFILE_DETAILS_SUCCESSFUL:
                        Utils.hideProgress(null, userDetailsProgressView);
                        break;

                    case UPDATING_PROFILE_DETAILS:
                        Utils.showProgress(null, userDetailsProgressView);
                        break;

                    case GET_PROFILE_DETAILS_UNSUCCESSFUL:
                        Utils.hideProgress(null, userDetailsProgressView);
                        break;

                    // A network failure is the only case here that also tells the user with a
                    // toast; an unsuccessful response just hides the progress.
                    case GET_PROFILE_DETAILS_NETWORK_FAILURE:
                        Utils.hideProgress(null, userDetailsProgressView);
                        Toast.makeText(getLifecycleActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        });

        // Fills every row from the delivered Data; a null value leaves the views unchanged.
        userProfileViewModel.getUserDetails().observe(getViewLifecycleOwner(), new Observer<Data>() {
            @Override
            public void onChanged(Data data) {

                if (data != null) {

                    mUserProfileData = data;

                    // A blank or whitespace-only URL skips the Glide load and keeps whatever image
                    // is shown; a failed load shows the shucks mipmap instead.
                    String profileImageTring = data.getUserProfile().getProfilePhotoUrl();
                    if (!profileImageTring.trim().isEmpty()) {
                        Glide.with(getLifecycleActivity()).load(profileImageTring).apply(new RequestOptions().error(R.mipmap.shucks)).into(userProfileImage);
                    }
                    // Email and name are read outside any try block, so they assume
                    // getUserProfile() returns non-null, and unlike the rows below they have no
                    // placeholder fallback.
                    usersEmailTv.setText(data.getUserProfile().getEmail());
                    userNameTv.setText(data.getUserProfile().getFirstName() + " " + data.getUserProfile().getLastName());

                    // Any exception in the chain, such as a null career profile or a null
                    // availability entry, lands in the catch and shows the placeholder in the
                    // lighter colour.
                    try {
                        availabilityTv.setText(data.getCareerProfile().getAvailable().getDesc());
                        availabilityTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        availabilityTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        availabilityTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    try {
                        // Checks the phone number for null explicitly and also wraps the read in a
                        // try, so both a missing number and a missing user profile end with the
                        // placeholder.
                        if (data.getUserProfile().getPhoneNumber() != null) {
                            usersPhoneTv.setText(data.getUserProfile().getPhoneNumber());
                            usersPhoneTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                        } else {
                            usersPhoneTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                            usersPhoneTv.setText(getString(R.string.select_user_profile_placeholder));
                        }
                    } catch (Exception e) {
                        usersPhoneTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        usersPhoneTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    try {
                        employmentStatusTv.setText(data.getCareerProfile().getWorkStatus().getDesc());
                        employmentStatusTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        employmentStatusTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        employmentStatusTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    //setting drawable at the end of the text
                    try {
                        // Visible profiles get the visibility text and the view icon, others the
                        // invisible text and the other icon; the relative setter puts the icon at
                        // the end of the text, which is the left side in right-to-left layouts.
                        if (data.getCareerProfile().getIsVisible()) {
                            profileVisibilityTv.setText(getString(R.string.profile_visibility_text));
                            profileVisibilityTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.iconfinder_view_126581), null);
                        } else {
                            profileVisibilityTv.setText(getString(R.string.profile_visibility_invisible));
                            profileVisibilityTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.iconfinder_102_111044), null);
                        }
                    } catch (Exception e) {
                        profileVisibilityTv.setText(getString(R.string.select_user_profile_placeholder));
                        profileVisibilityTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        profileVisibilityTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.iconfinder_102_111044), null);
                    }

                    try {
                        careerLevelTv.setText(data.getCareerProfile().getCareerLevel().getDesc());
                        careerLevelTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        careerLevelTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        careerLevelTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    try {
                        // With more than one workfield only the first is named and the rest are
                        // counted: for three entries "IT", "Sales", "Finance" the row reads "IT +
                        // 2". With exactly one the bare name shows; an empty list makes get(0)
                        // throw IndexOutOfBoundsException, which the catch turns into the
                        // placeholder.
                        if (data.getCareerProfile().getWorkfields().size() > 1) {
                            workfieldLevelTv.setText(data.getCareerProfile().getWorkfields().get(0).getDesc() + " + " + (data.getCareerProfile().getWorkfields().size() - 1));
                        } else {
                            workfieldLevelTv.setText(data.getCareerProfile().getWorkfields().get(0).getDesc());
                        }
                        workfieldLevelTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        workfieldLevelTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        workfieldLevelTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    try {
                        // Same first-plus-count format as workfields: five regions show the first
                        // region's description followed by " + 4", and an empty or null list falls
                        // to the placeholder.
                        if (data.getCareerProfile().getRegions().size() > 1) {
                            regionTv.setText(data.getCareerProfile().getRegions().get(0).getDesc() + " + " + (data.getCareerProfile().getRegions().size() - 1));
                        } else {
                            regionTv.setText(data.getCareerProfile().getRegions().get(0).getDesc());
                        }
                        regionTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        regionTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        regionTv.setText(getString(R.string.select_user_profile_placeholder));
                    }


                    try {
                        jobPositionTv.setText(data.getCareerProfile().getJobCategory().getDesc());
                        jobPositionTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        jobPositionTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        jobPositionTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    try {
                        // Same first-plus-count format for employment types; two entries give the
                        // first description followed by " + 1".
                        if (data.getCareerProfile().getEmploymentTypes().size() > 1) {
                            contractTypeTv.setText(data.getCareerProfile().getEmploymentTypes().get(0).getDesc() + " + " + (data.getCareerProfile().getEmploymentTypes().size() - 1));
                        } else {
                            contractTypeTv.setText(data.getCareerProfile().getEmploymentTypes().get(0).getDesc());
                        }
                        contractTypeTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        contractTypeTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        contractTypeTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    try {
                        salaryTv.setText(data.getCareerProfile().getSalaryRange().getDesc());
                        salaryTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        salaryTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        salaryTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    try {
                        // The date of birth is formatted by Utils.formatToYesterdayOrToday; any
                        // exception it throws for the given value shows the placeholder instead.
                        userDateOfBirthTv.setText(Utils.formatToYesterdayOrToday(data.getUserProfile().getDateOfBirth()));
                        userDateOfBirthTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        userDateOfBirthTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        userDateOfBirthTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    try {
                        // TextView treats null text as empty, so a null address leaves the row
                        // blank with the dark colour; the catch only runs if reading the address
                        // itself throws.
                        usersAdressTv.setText(data.getUserProfile().getAddress());
                        usersAdressTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        usersAdressTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        usersAdressTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                }
            }
        });
        // Logs an analytics event and an AT Internet screen view named
        // "UserProfileDetailsActivity" each time this method runs, with no event parameters.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getLifecycleActivity());
        mFirebaseAnalytics.logEvent("UserProfileDetailsActivity", null);
        // The tracker is looked up by the name "XITITrackerAndroid" in the ATInternet singleton.
        tracker = ATInternet.getInstance().getTracker("XITITrackerAndroid");
        tracker.Screens().add("UserProfileDetailsActivity").sendView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the row updates of the observer in onActivityCreated, leaving out the photo
        // load.
        userProfileViewModel.getUserDetails().observe(getViewLifecycleOwner(), new Observer<Data>() {
            @Override
            public void onChanged(Data data) {

                if (data != null) {

                    mUserProfileData = data;

                    data.getUserProfile().getProfilePhotoUrl();

                    usersEmailTv.setText(data.getUserProfile().getEmail());
                    userNameTv.setText(data.getUserProfile().getFirstName() + " " + data.getUserProfile().getLastName());

                    try {
                        availabilityTv.setText(data.getCareerProfile().getAvailable().getDesc());
                        availabilityTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        availabilityTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        availabilityTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    try {
                        if (data.getUserProfile().getPhoneNumber() != null) {
                            usersPhoneTv.setText(data.getUserProfile().getPhoneNumber());
                            usersPhoneTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                        } else {
                            usersPhoneTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                            usersPhoneTv.setText(getString(R.string.select_user_profile_placeholder));
                        }
                    } catch (Exception e) {
                        usersPhoneTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        usersPhoneTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    try {
                        employmentStatusTv.setText(data.getCareerProfile().getWorkStatus().getDesc());
                        employmentStatusTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        employmentStatusTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        employmentStatusTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    //setting drawable at the right of the text
                    try {
                        if (data.getCareerProfile().getIsVisible()) {
                            profileVisibilityTv.setText(getString(R.string.profile_visibility_text));
                            // The absolute setter used here puts the icon on the right side in
                            // every layout direction, unlike the relative setter used in
                            // onActivityCreated.
                            profileVisibilityTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.iconfinder_view_126581), null);
                        } else {
                            profileVisibilityTv.setText(getString(R.string.profile_visibility_invisible));
                            profileVisibilityTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.iconfinder_102_111044), null);
                        }
                    } catch (Exception e) {
                        profileVisibilityTv.setText(getString(R.string.select_user_profile_placeholder));
                        profileVisibilityTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        profileVisibilityTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.iconfinder_102_111044), null);
                    }

                    try {
                        careerLevelTv.setText(data.getCareerProfile().getCareerLevel().getDesc());
                        careerLevelTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        careerLevelTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        careerLevelTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    // Same first-plus-count rule as above: more than one workfield shows the first
                    // description, " + " and the remaining count.
                    try {
                        if (data.getCareerProfile().getWorkfields().size() > 1) {
                            workfieldLevelTv.setText(data.getCareerProfile().getWorkfields().get(0).getDesc() + " + " + (data.getCareerProfile().getWorkfields().size() - 1));
                        } else {
                            workfieldLevelTv.setText(data.getCareerProfile().getWorkfields().get(0).getDesc());
                        }
                        workfieldLevelTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        workfieldLevelTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        workfieldLevelTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    try {
                        if (data.getCareerProfile().getRegions().size() > 1) {
                            regionTv.setText(data.getCareerProfile().getRegions().get(0).getDesc() + " + " + (data.getCareerProfile().getRegions().size() - 1));
                        } else {
                            regionTv.setText(data.getCareerProfile().getRegions().get(0).getDesc());
                        }
                        regionTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        regionTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        regionTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    try {
                        jobPositionTv.setText(data.getCareerProfile().getJobCategory().getDesc());
                        jobPositionTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        jobPositionTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        jobPositionTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    try {
                        if (data.getCareerProfile().getEmploymentTypes().size() > 1) {
                            contractTypeTv.setText(data.getCareerProfile().getEmploymentTypes().get(0).getDesc() + " + " + (data.getCareerProfile().getEmploymentTypes().size() - 1));
                        } else {
                            contractTypeTv.setText(data.getCareerProfile().getEmploymentTypes().get(0).getDesc());
                        }
                        contractTypeTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        contractTypeTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        contractTypeTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    try {
                        salaryTv.setText(data.getCareerProfile().getSalaryRange().getDesc());
                        salaryTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        salaryTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        salaryTv.setText(getString(R.string.select_user_profile_placeholder));
                    }
                    try {
                        userDateOfBirthTv.setText(Utils.formatToYesterdayOrToday(data.getUserProfile().getDateOfBirth()));
                        userDateOfBirthTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        userDateOfBirthTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        userDateOfBirthTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                    try {
                        usersAdressTv.setText(data.getUserProfile().getAddress());
                        usersAdressTv.setTextColor(getResources().getColor(R.color.appDarkBlueGrey));
                    } catch (Exception e) {
                        usersAdressTv.setTextColor(getResources().getColor(R.color.appBlueGreyLighter));
                        usersAdressTv.setText(getString(R.string.select_user_profile_placeholder));
                    }

                }
            }
        });

        // Shows profile completion from the dashboard data: a value of 73 fills the ring to 73 of
        // 100 and shows the update message, while exactly 100 shows the completed message.
        userProfileViewModel.getDashBoardData().observe(getViewLifecycleOwner(), new Observer<DataDashBoard>() {
            @Override
            public void onChanged(DataDashBoard data) {
                try {
                    // Reading completion from null data or a null profile throws; the catch then
                    // resets the ring to 0 and leaves progresText as it was.
                    int progressed = data.getProfile().getCompleted();
                    circularProgress.setProgress(progressed, 100);
                    if (progressed == 100) {
                        progresText.setText(getString(R.string.percent_100_progress));
                    } else {
                        progresText.setText(getString(R.string.update_career_profile_message_graph));
                    }
                } catch (Exception e) {
                    circularProgress.setProgress(0, 100);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handles taps for the photo, both buttons and the field rows registered in onActivityCreated;
     * the drawer and search buttons use their own listeners and never reach here.
     */
    @Override
    public void onClick(View v) {

        // Each row case only starts its activity, with no request code, so this fragment receives
        // no result from these editors.
        switch (v.getId()) {

            // The photo tap opens the camera/gallery choice dialog; the chosen source returns in
            // onAttachmentDialogItemClicked.
            case R.id.users_picture_user_profile:
                openIosActionSheet();
                break;

            // Four rows open EditContactInfoActivity: email here, and phone, address and date of
            // birth below.
            case R.id.email_adress_container:
                Intent emailIntent = new Intent(getLifecycleActivity(), EditContactInfoActivity.class);
                startActivity(emailIntent);
                break;

            case R.id.employent_status_container:
                Intent employmentIntent = new Intent(getLifecycleActivity(), EmploymentStatusActivity.class);
                startActivity(employmentIntent);
                break;

            case R.id.availability_container:
                Intent availabilityIntetn = new Intent(getLifecycleActivity(), AlailabilityActivity.class);
                startActivity(availabilityIntetn);
                break;

            case R.id.profile_visibility_container:
                Intent profileVisibilityIntent = new Intent(getLifecycleActivity(), ChooseVisibilityActivity.class);
                startActivity(profileVisibilityIntent);
                break;

            case R.id.career_level_container:
                Intent careerLevellIntent = new Intent(getLifecycleActivity(), ChooseCareerLevelsActivity.class);
                startActivity(careerLevellIntent);
                break;

            case R.id.workfield_container:
                Intent workfieldIntent = new Intent(getLifecycleActivity(), ChooseWorkfieldUserProfileActivity.class);
                startActivity(workfieldIntent);
                break;

            case R.id.region_container:
                Intent regionUserIntent = new Intent(getLifecycleActivity(), ChooseRegionsUserProfileActivity.class);
                startActivity(regionUserIntent);
                break;

            case R.id.job_position_container:
                Intent intent = new Intent(getLifecycleActivity(), ChooseJobPositionActivity.class);
                startActivity(intent);
                break;

            case R.id.contract_type_container:
                Intent contractTypeIntent = new Intent(getLifecycleActivity(), ChooseContractTypeActivity.class);
                startActivity(contractTypeIntent);
                break;

            case R.id.salary_container:
                Intent salaryContainerIntent = new Intent(getLifecycleActivity(), ChooseSalaryRangesActivity.class);
                startActivity(salaryContainerIntent);
                break;

            case R.id.go_to_career_agent_settings:
                Intent careerAgentIntent = new Intent(getLifecycleActivity(), CareerAgentActivity.class);
                startActivity(careerAgentIntent);
                break;

            case R.id.phone_number_container:
                Intent contacrInfoPhoneIntent = new Intent(getLifecycleActivity(), EditContactInfoActivity.class);
                startActivity(contacrInfoPhoneIntent);
                break;

            case R.id.adress_container:
                Intent contacrInfoAdressIntent = new Intent(getLifecycleActivity(), EditContactInfoActivity.class);
                startActivity(contacrInfoAdressIntent);
                break;

            case R.id.date_container:
                Intent contacrInfoIntent = new Intent(getLifecycleActivity(), EditContactInfoActivity.class);
                startActivity(contacrInfoIntent);
                break;

            case R.id.go_to_resume_button:
                Intent cvIntent = new Intent(getLifecycleActivity(), CvEditActivity.class);
                startActivity(cvIntent);
                break;

        }
    }

    /**
     * Handles the two photo sources; the request codes differ, so at most one of the two blocks
     * runs for a given result, and cancelled results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GET_SINGLE_FILE && resultCode == Activity.RESULT_OK) {

            // For an ACTION_PICK result the picked image is identified by the Intent's data URI.
            Uri imageUri = data.getData();
            try {
                // Decodes the whole picked image into memory through the content resolver before
                // it is scaled down.
                Bitmap bitmapFromUri = MediaStore.Images.Media.getBitmap(getLifecycleActivity().getContentResolver(), imageUri);
                // Scales to exactly 800 by 600 whatever the source ratio, so a 3000 by 4000
                // portrait photo is squeezed to landscape; false selects scaling without
                // filtering.
                Bitmap rezisedBitmap = Bitmap.createScaledBitmap(bitmapFromUri, 800, 600, false);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG quality 80 keeps the gallery upload smaller than the camera path, which
                // uses 90 on an unscaled bitmap.
                rezisedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] bitmapBytes = baos.toByteArray();

                // The size estimate is the Base64 text length times two; Base64.DEFAULT adds a
                // line break every 76 output characters, so 60,000 JPEG bytes give 80,000
                // characters plus about 1,053 breaks, doubled to about 162,106, which is the value
                // compared with the limit.
                String encodedImage = android.util.Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                int sizeOfTheFile = encodedImage.length() * 2;

                // An oversize image returns before the upload starts and leaves the shown photo
                // unchanged.
                if ((sizeOfTheFile) > AppConstants.MAXIMUM_FILE_SIZE_IN_BYTES) {
                    Toast.makeText(getLifecycleActivity(), getString(R.string.file_size_larger_than_cuttoff), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The JPEG bytes go to NewUtils.INSTANCE.fileFromByte with the name avatar.jpg,
                // and the result goes to the ViewModel upload; its LiveData drives the progress
                // view and toasts, bound to the view lifecycle.
                userProfileViewModel.updateProfileImage(NewUtils.INSTANCE.fileFromByte("avatar.jpg", bitmapBytes)).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            Utils.hideProgress(null, userDetailsProgressView);
                            break;

                        case LOADING:
                            Utils.showProgress(null, userDetailsProgressView);
                            break;

                        case NETWORK_ERROR:
                            Utils.hideProgress(null, userDetailsProgressView);
                            Toast.makeText(getLifecycleActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                            break;

                        case ERROR:
                            Utils.hideProgress(null, userDetailsProgressView);
                            Toast.makeText(getLifecycleActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            break;
                    }
                });
                // The preview is set as soon as the upload has been started, before and regardless
                // of its outcome.
                userProfileImage.setImageBitmap(rezisedBitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // For ACTION_IMAGE_CAPTURE without an output URI, the camera app returns a small
            // thumbnail bitmap under the "data" extra, which is what gets compressed and uploaded.
            Bundle extras = data.getExtras();
            Bitmap imageBitmap = null;
            try {
                imageBitmap = (Bitmap) extras.get("data");
                //turning Bitmap to Byte array
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The thumbnail is compressed at quality 90 without rescaling, since it is already
                // small.
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                byte[] bitmapBytes = baos.toByteArray();

                //checking the size of the image bytes
                String encodedImage = android.util.Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                // Same doubled Base64 length estimate as the gallery path, compared against the
                // same limit.
                int sizeOfTheFile = encodedImage.length() * 2;

                if ((sizeOfTheFile) > AppConstants.MAXIMUM_FILE_SIZE_IN_BYTES) {
                    Toast.makeText(getLifecycleActivity(), getString(R.string.file_size_larger_than_cuttoff), Toast.LENGTH_SHORT).show();
                    return;
                }
                userProfileViewModel.updateProfileImage(NewUtils.INSTANCE.fileFromByte("avatar.jpg", bitmapBytes)).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            Utils.hideProgress(null, userDetailsProgressView);
                            break;

                        case LOADING:
                            Utils.showProgress(null, userDetailsProgressView);
                            break;

                        case NETWORK_ERROR:
                            Utils.hideProgress(null, userDetailsProgressView);
                            Toast.makeText(getLifecycleActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                            break;

                        case ERROR:
                            Utils.hideProgress(null, userDetailsProgressView);
                            Toast.makeText(getLifecycleActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            break;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getLifecycleActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
            // Runs only after success. It is skipped by the oversize return above and by a caught
            // exception.
            userProfileImage.setImageBitmap(imageBitmap);
        }
    }

    /**
     * Shows the attachment bottom dialog with this fragment as its callback, so the user's choice
     * comes back through onAttachmentDialogItemClicked.
     */
    void openIosActionSheet() {
        AddAttachmentBottomDialogFragment addAttachmentBottomDialogFragment = AddAttachmentBottomDialogFragment.newInstance();
        addAttachmentBottomDialogFragment.setClickCallback(this);
        // showAddDocumentButton(false) is applied before the dialog is shown; only the camera and
        // gallery item ids are handled in the callback.
        addAttachmentBottomDialogFragment.showAddDocumentButton(false);
        addAttachmentBottomDialogFragment.show(getLifecycleActivity().getSupportFragmentManager(), "add_attachment_dialog_fragment_user_profile");
    }

    /**
     * Receives the clicked item id from the bottom dialog; ids other than the camera and gallery
     * ones are ignored.
     */
    @Override
    public void onAttachmentDialogItemClicked(int viewId) {

        switch (viewId) {

            case R.id.tv_btn_add_photo_camera:

                openCameraForPicture();

                break;

            case R.id.tv_btn_add_photo_gallery:

                Intent getSingleFile = new Intent(Intent.ACTION_PICK);
                getSingleFile.setType("image/*");
                // If no app can handle the pick intent, the exception is only printed and nothing
                // is shown to the user.
                try {
                    startActivityForResult(getSingleFile, REQUEST_GET_SINGLE_FILE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    /**
     * On a device that reports no camera of any kind the method does nothing, with no message to
     * the user.
     */
    private void openCameraForPicture() {
        if (getLifecycleActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                // Started from the fragment so the captured thumbnail returns to onActivityResult
                // under REQUEST_IMAGE_CAPTURE.
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The host activity implements this; the drawer and search button listeners call it through
     * clickCallback.
     */
    public interface UserProfileFragmentClickCallback {
        void onOpenNavDrawerClickedUserFragment();

        void showSearchComponentUserFragment();
    }

    /**
     * The activity this fragment is attached to, or null while it is detached.
     */
    androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        // Callers pass the result straight to Glide, Toast, Intent and ViewModelProviders, so they
        // assume the fragment is attached when they run.
        return getActivity();
    }
}
