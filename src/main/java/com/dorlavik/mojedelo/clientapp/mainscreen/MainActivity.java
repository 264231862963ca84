/*
 * Runs the app's main screen. A bottom bar switches between four tab fragments: jobs, companies, a
 * fair web view and the user profile. A side drawer swaps between signed-in and signed-out
 * layouts, and a QR code panel is tied to a career fair link. Observers on MainActivityViewModel
 * drive the UI: the user LiveData picks the drawer layout and then routes the launch intent's
 * extras through handleUrl, while the web-service status LiveData toggles the progress view and
 * forces a new login when the refresh token expires. The callbacks implemented here turn row
 * clicks, applies and searches into activity starts. QR updates are subscribed in onResume and
 * dropped in onPause.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.Tracker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.QrCodeResolver;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;
import com.dorlavik.mojedelo.clientapp.data.database.ModelCachedJob;
import com.dorlavik.mojedelo.clientapp.data.database.ModelUser;
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository;
import com.dorlavik.mojedelo.clientapp.data.webservice.dashboard.DataDashBoard;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs.AppliedJob;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers.Employer;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.CareerFairNameResolver;
import com.dorlavik.mojedelo.clientapp.employer_details_screen.EmployerDetailsActivity;
import com.dorlavik.mojedelo.clientapp.job_details_screen.DetailsActivity;
import com.dorlavik.mojedelo.clientapp.local_app_settings.LocalAppSettingsActivity;
import com.dorlavik.mojedelo.clientapp.local_app_settings.WebViewActivity;
import com.dorlavik.mojedelo.clientapp.login.LoginActivity;
import com.dorlavik.mojedelo.clientapp.login.ProfileWebViewActivity;
import com.dorlavik.mojedelo.clientapp.login.SsoWebViewActivity;
import com.dorlavik.mojedelo.clientapp.login_dialog_fragment.LoginDialogFragment;
import com.dorlavik.mojedelo.clientapp.registerscreen.RegisterActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.UserProfileDetailsFragment;
import com.dorlavik.mojedelo.clientapp.userprofile.career_agent.CareerAgentActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.CvEditActivity;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import kotlin.Unit;

/**
 * Acts as the click callback for each adapter and fragment listed, so every interface method below
 * turns a row or button event into navigation or a view-model call.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        MainAdapter.ItemClickCallback, AOTSliderAdapter.AOTItemClickCallback,
        AppliedJobsAdapter.AppliedJobItemClickCallback,
        RecomendedEmployersAdapter.RecomendedEmployerItemClickCallback,
        SearchedEmployersAdapter.SearchedEmployerItemClickCallback,
        MainScreenFragment.MainFragmentClickCallback,
        UserProfileDetailsFragment.UserProfileFragmentClickCallback,
        SearchDialogFragment.SearchDialogClickCallback, PaginationJobsAdapter.ItemClickCallback {

    DrawerLayout drawer;
    NavigationView navigationView;
    /**
     * Its selection listener swaps the tab fragments, so calling setSelectedItemId anywhere in
     * this class both highlights a tab and runs that listener's checks and fragment switch.
     */
    BottomNavigationView mainActivityBottomNavigationView;
    /**
     * Each tab fragment is created lazily the first time its tab is shown and is then kept, shown
     * or hidden rather than replaced, so a null field means that tab has never been opened.
     */
    MainScreenFragment mainScreenFragment;
    UserProfileDetailsFragment userProfileDetailsFragment;
    CompaniesFragment companiesFragment;
    WebViewFragment webViewFragment;
    SearchDialogFragment searchDialogFragment;

    /**
     * Drawer entries for the career fair; both are made visible in onCreate and their labels may
     * be replaced with the fair name by handleUrl.
     */
    RelativeLayout careerFairButtonLoggedInContainer;
    RelativeLayout careerFairButtonLoggedOutContainer;

    //user profile data fetched from web service
    TextView userInfoTv;
    /**
     * Signed-in drawer header views, filled from the dashboard data observed once a user is
     * present.
     */
    TextView profileCompletedPercentage;
    TextView recomendedJobsIndicator;
    ImageView userProfileImage;

    /**
     * Set by the user observer (true when a ModelUser is present) and also forced to true in
     * onResume for the profile navvKey; it gates the profile tab and the AOT apply action.
     */
    boolean isLoggedIn;
    MainActivityViewModel mainActivityViewModel;

    ImageButton navDrawerAccountSettings;
    Button navDrawerRecomendedJobs;
    Button navDrawerCareerProfile;
    Button nawDrawerAppliedJobs;
    Button navDrawerSavedJobs;
    Button navDrawerLogInOut;
    Button pogostaVprastanja;
    Button mojiOpomniki;
    Button piskotki;
    TextView careerFairTvLoggedIn;
    TextView careerFairTvLoggedOut;
    RelativeLayout loggedInLayout;
    RelativeLayout loggedOutLayout;

    Button fairSelection;

    private FirebaseAnalytics mFirebaseAnalytics;

    LoginDialogFragment loginDialogFragment;

    /**
     * Intent extra key under which a launcher passes a serialized CareerFairNameResolver;
     * handleUrl reads it and hands it to the view model.
     */
    public static class Args {
        public static String CAREER_FAIR_NAME_RESOLVER = "career_fair_name_resolver";
    }

    /**
     * Dashboard progress view toggled by the web-service status observer.
     */
    View mProgressView;
    /**
     * Id of the bottom-bar item whose fragment is showing. It starts at 0, which matches no menu
     * id, so the first selection is always processed. The listener only updates it when a switch
     * really happens, so the profile id is stored only after the login and setup checks pass.
     */
    int bottomMenuSelectedItem = 0;
    Tracker tracker;

    /**
     * Shown and hidden according to the fair link and badge extras; it receives QR URLs from
     * QrCodeResolver only between onResume and onPause.
     */
    private QrCodeViewHolder qrCodeViewHolder;

    /**
     * Starts LoginActivity for the returnUrl deep-link branch of handleUrl when the user is signed
     * out.
     */
    private ActivityResultLauncher<Intent> someActivityResultLauncher;

    /**
     * Starts the profile setup web view from interceptedForAccountSetup; its empty callback means
     * returning from setup simply resumes this screen.
     */
    private ActivityResultLauncher<Intent> profileSetupResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mainActivityBottomNavigationView = findViewById(R.id.bottom_nav_bar_main_activity);

        // The QR panel starts hidden; it is also registered below as a drawer listener.
        qrCodeViewHolder = new QrCodeViewHolder(findViewById(R.id.qr_code_container));
        qrCodeViewHolder.hide();

        // Captured once for the user observer below, which hands this same intent to handleUrl
        // each time it fires; onResume reads getIntent() instead, which onNewIntent keeps current.
        final Intent intent = getIntent();

        // Result launchers must be registered before the activity is started, which is why both
        // are created here in onCreate rather than at launch time.
        someActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                    }
                });

        profileSetupResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                });

        mProgressView = findViewById(R.id.dashboard_progress);

        // BottomNavigationView only marks an item selected when this listener returns true, so the
        // false returns for the profile tab keep the highlight on the previous tab.
        mainActivityBottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {

                        // Reselection guard: tapping Jobs while bottomMenuSelectedItem already
                        // holds its id only logs, so the jobs fragment is not pushed back to its
                        // default list.
                        if (item.getItemId() == bottomMenuSelectedItem) {
                            Log.i("MainActivity", "Item already selected");
                            return true;
                        }
                        switch (item.getItemId()) {
                            case R.id.companies_bottom_nav_bar:
                                bottomMenuSelectedItem = item.getItemId();
                                companiesFragmentSelected();
                                break;
                            case R.id.fair_bottom_nav_bar:
                                bottomMenuSelectedItem = item.getItemId();
                                // Tab taps ask an existing fair web view to reload its fair URL;
                                // deep links in handleUrl pass false instead.
                                webViewFragmentSelected(true);
                                break;
                            case R.id.jobs_bottom_nav_bar:
                                bottomMenuSelectedItem = item.getItemId();
                                mainScreenFragmentSelected("RecomendedOrActiveList");
                                break;
                            case R.id.user_bottom_nav_bar:
                                // Signed-in users with an unfinished profile are sent to the
                                // profile setup web view first, and the tab stays unselected.
                                if (isLoggedIn && interceptedForAccountSetup()) {
                                    return false;
                                }

                                if (isLoggedIn) {
                                    bottomMenuSelectedItem = item.getItemId();
                                    userProfileFragmentSelected();
                                    return true;
                                } else {
                                    // Signed-out users get the login, register or cancel dialog
                                    // instead of the profile tab.
                                    show3ButtonedDialog();
                                    return false;
                                }
                        }
                        return true;
                    }
                });

        drawer = findViewById(R.id.drawer_layout);
        // The QR holder is added as a drawer listener, so it gets the drawer's open, close and
        // slide events.
        drawer.addDrawerListener(qrCodeViewHolder);

        navigationView = findViewById(R.id.drawer_nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Both layouts live in the drawer; the user observer makes exactly one of them visible.
        loggedInLayout = navigationView.findViewById(R.id.loged_in_dashboard);
        loggedOutLayout = navigationView.findViewById(R.id.loged_out_dashboard);

        careerFairButtonLoggedOutContainer = navigationView.findViewById(R.id.career_fair_button_container_logged_out);
        careerFairButtonLoggedInContainer = navigationView.findViewById(R.id.career_fair_button_container_logged_in);
        careerFairTvLoggedIn = navigationView.findViewById(R.id.career_fair_button_logged_in);
        careerFairTvLoggedOut = navigationView.findViewById(R.id.career_fair_button_logged_out);

        Button navDrawInfoRegisterLogedOut = navigationView.findViewById(R.id.create_account_logged_out_nav_drawer);
        navDrawInfoRegisterLogedOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // While NewApiRepository reports bridging, registration goes through the SSO web
                // flow; otherwise the native RegisterActivity form opens.
                if (NewApiRepository.Companion.isBridging()) {
                    startActivity(SsoWebViewActivity.Companion.createRegisterIntent(MainActivity.this));
                } else {
                    Intent registerIntent = new Intent(MainActivity.this, RegisterActivity.class);
                    startActivity(registerIntent);
                }
            }
        });

        Button navDrawInfoLoginLogedOut = navigationView.findViewById(R.id.sign_in_logged_out_nav_drawer);
        navDrawInfoLoginLogedOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent registerIntent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(registerIntent);
            }
        });

        userInfoTv = navigationView.findViewById(R.id.user_info_tv);
        profileCompletedPercentage = navigationView.findViewById(R.id.profile_completinsess_percentage);
        recomendedJobsIndicator = navigationView.findViewById(R.id.recomended_jobs_counter);
        userProfileImage = navigationView.findViewById(R.id.dashBoardProfileImage);

        // Drawer job shortcuts close the drawer, select the Jobs tab and then call
        // mainScreenFragmentSelected with the list they want. The explicit call is needed because
        // a Jobs tab that is already selected hits the reselection guard and would not change
        // lists.
        navDrawerRecomendedJobs = navigationView.findViewById(R.id.recomanded_jobs_nav_drawer);
        navDrawerRecomendedJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(GravityCompat.START);
                mainActivityBottomNavigationView.setSelectedItemId(R.id.jobs_bottom_nav_bar);
                mainScreenFragmentSelected("RecomendedOrActiveList");
            }
        });

        // Selecting the tab runs the bar listener's login and setup checks; the direct call that
        // follows shows the profile fragment either way.
        navDrawerCareerProfile = navigationView.findViewById(R.id.career_profile_nav_drawer);
        navDrawerCareerProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(GravityCompat.START);
                mainActivityBottomNavigationView.setSelectedItemId(R.id.user_bottom_nav_bar);
                userProfileFragmentSelected();
            }
        });

        // Opens LocalAppSettingsActivity without closing the drawer first.
        navDrawerAccountSettings = navigationView.findViewById(R.id.account_settings_nav_drawer);
        navDrawerAccountSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, LocalAppSettingsActivity.class);
                startActivity(intent);
            }
        });

        // Opens the FAQ URL supplied by the NewApiRepository singleton in WebViewActivity.
        pogostaVprastanja = navigationView.findViewById(R.id.pogosta_vprastanja);
        pogostaVprastanja.setOnClickListener(view -> {
            startActivity(createWebViewIntent(NewApiRepository.Companion.getInstance().getFaqUrl()));
        });

        mojiOpomniki = navigationView.findViewById(R.id.moji_opomniki);
        mojiOpomniki.setOnClickListener(view -> {
            startActivity(new Intent(this, CareerAgentActivity.class));
        });

        // Opens the career advice URL from NewApiRepository in WebViewActivity.
        piskotki = navigationView.findViewById(R.id.karierni_nasveti);
        piskotki.setOnClickListener(view -> {
            startActivity(createWebViewIntent(NewApiRepository.Companion.getInstance().getCareerAdviceUrl()));
        });

        // Both career fair entries are forced visible and open the fixed career fair site in
        // WebViewActivity, whichever drawer layout is showing.
        careerFairTvLoggedIn.setVisibility(View.VISIBLE);
        careerFairTvLoggedOut.setVisibility(View.VISIBLE);
        careerFairButtonLoggedInContainer.setVisibility(View.VISIBLE);
        careerFairButtonLoggedOutContainer.setVisibility(View.VISIBLE);
        careerFairButtonLoggedInContainer = navigationView.findViewById(R.id.career_fair_button_container_logged_in);
        careerFairButtonLoggedInContainer.setOnClickListener(view -> startActivity(createWebViewIntent("https://careerfair.example/")));
        careerFairButtonLoggedOutContainer = navigationView.findViewById(R.id.career_fair_button_container_logged_out);
        careerFairButtonLoggedOutContainer.setOnClickListener(view -> startActivity(createWebViewIntent("https://careerfair.example/")));

        // If another tab was showing, selecting Jobs first shows the jobs fragment on its default
        // list and the next call then moves it to the applied list; if Jobs was already selected,
        // only the next call has any effect.
        nawDrawerAppliedJobs = navigationView.findViewById(R.id.applied_jobs);
        nawDrawerAppliedJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(GravityCompat.START);
                mainActivityBottomNavigationView.setSelectedItemId(R.id.jobs_bottom_nav_bar);
                mainScreenFragmentSelected("AppliedList");
            }
        });

        navDrawerSavedJobs = navigationView.findViewById(R.id.saved_jobs_nav_drawer);
        navDrawerSavedJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(GravityCompat.START);
                mainActivityBottomNavigationView.setSelectedItemId(R.id.jobs_bottom_nav_bar);
                mainScreenFragmentSelected("SavedList");
            }
        });

        // Logout asks for confirmation first. Only the positive button logs out through the view
        // model and closes the drawer; the negative button just dismisses the dialog.
        navDrawerLogInOut = navigationView.findViewById(R.id.logout_nav_drawer);
        navDrawerLogInOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogInterface.OnClickListener dialogInterfaceListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {

                            case DialogInterface.BUTTON_POSITIVE:
                                mainActivityViewModel.logUserOut();
                                drawer.closeDrawer(GravityCompat.START);
                                dialogInterface.dismiss();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                dialogInterface.dismiss();
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogMojeDeloStyle)
                        .setTitle(getString(R.string.logout_title))
                        .setMessage(getString(R.string.logout_subtitle))
                        .setPositiveButton(getString(R.string.log_out_ok_button_text), dialogInterfaceListener)
                        .setNegativeButton(getString(R.string.log_out_cancel_text), dialogInterfaceListener)
                        .show();


            }
        });

        // The view model must exist before the observers below subscribe; the click listeners
        // above only reach this field later, when clicked.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        // Maps each web-service status to the UI. In-progress shows the dashboard progress view,
        // success and failure hide it, a network failure also shows a connectivity-dependent
        // error, and an expired refresh token forces logout and login. Null values are ignored.
        mainActivityViewModel.getWebServiceStatus().observe(this, new Observer<WebServiceMessage>() {
            @Override
            public void onChanged(final WebServiceMessage webServiceStatus) {

                if (webServiceStatus != null) {
                    switch (webServiceStatus) {
                        case GETTING_DASHBOARD_DATA_IN_PROGRESS:
                            Utils.showProgress(null, mProgressView);
                            break;

                        case GET_DASHBOARD_DATA_SUCCESSFUL:
                            Utils.hideProgress(null, mProgressView);
                            break;

                        case GET_DASHBOARD_DATA_UNSUCCESSFUL:
                            Utils.hideProgress(null, mProgressView);
                            break;

                        case GET_DASHBOARD_DATA_NETWORK_FAILURE:
                            // LiveData delivers only once the activity is started, so
                            // mFirebaseAnalytics, assigned at the end of onCreate, is already set
                            // when this runs.
                            Utils.showErrorMessageDependingOnConnectivity(MainActivity.this, mFirebaseAnalytics);
                            Utils.hideProgress(null, mProgressView);
                            break;

                        case REFRESH_TOKEN_EXPIRED_GO_TO_LOG_IN:
                            // The finally block hides progress, shows the login-required toast and
                            // opens LoginActivity even when the logout throws; the exception is
                            // only logged.
                            try {
                                logUserOut();
                            } catch (Exception e) {
                                Log.d("MainActivity", "Logout Exception ", e);
                            } finally {
                                Utils.hideProgress(null, mProgressView);
                                Toast.makeText(MainActivity.this, getString(R.string.need_to_login_first), Toast.LENGTH_LONG).show();
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            }
                            break;
                    }
                }
            }
        });

        // Decides signed-in versus signed-out state. A non-null user shows the signed-in drawer
        // and binds dashboard data. Null returns to the Jobs tab, clears the shared QR resolver
        // and shows the active-job count. Either way handleUrl runs afterwards, once isLoggedIn is
        // updated, so its login-dependent branches see the current state.
        mainActivityViewModel.getUser().observe(this, new Observer<ModelUser>() {
            @Override
            public void onChanged(ModelUser modelUser) {
                if (modelUser != null) {

                    loggedInLayout.setVisibility(View.VISIBLE);
                    loggedOutLayout.setVisibility(View.GONE);
                    isLoggedIn = true;
                    // Binds the full name, photo, completion percentage and recommended-job count
                    // from the dashboard data.
                    mainActivityViewModel.getDashBoardData().observe(MainActivity.this, new Observer<DataDashBoard>() {
                        @Override
                        public void onChanged(DataDashBoard dataDashBoard) {
                            userInfoTv.setText(dataDashBoard.getProfile().getFullName());
                            // An empty photo URL shows the anonymous placeholder; a URL that fails
                            // to load shows the error image instead.
                            if (!dataDashBoard.getProfile().getProfilePhoto().isEmpty()) {
                                Glide.with(getApplicationContext())
                                        .load(dataDashBoard.getProfile().getProfilePhoto())
                                        .apply(new RequestOptions().error(R.mipmap.shucks))
                                        .into(userProfileImage);
                            } else {
                                userProfileImage.setImageResource(R.mipmap.anon_prof);
                            }
                            // Prefixing "" turns the numbers into strings. For example, 80
                            // completed becomes "80" followed by the suffix resource, so setText
                            // never gets an int that it would treat as a resource id.
                            profileCompletedPercentage.setText("" + dataDashBoard.getProfile().getCompleted() + getString(R.string.percentage_completed_sufix));
                            recomendedJobsIndicator.setText("" + dataDashBoard.getRecommendJobs());
                        }
                    });
                } else {

                    // Signed-out users are put back on the Jobs tab because the profile tab needs
                    // a login.
                    mainActivityBottomNavigationView.setSelectedItemId(R.id.jobs_bottom_nav_bar);

                    loggedInLayout.setVisibility(View.GONE);
                    loggedOutLayout.setVisibility(View.VISIBLE);
                    // a signed-out drawer shows no one's personal QR code
                    QrCodeResolver.INSTANCE.clear();
                    qrCodeViewHolder.hide();

                    TextView loggedOutMessage = loggedOutLayout.findViewById(R.id.loged_out_dashboard_message);
                    mainActivityViewModel.getActiveJobs().observe(MainActivity.this, activeJobsResponse -> {
                        // String.format fills the drawer header template with the active job
                        // count.
                        loggedOutMessage.setText(String.format(loggedOutMessage.getContext().getString(R.string.career_profile_header_nav_drawer), activeJobsResponse.getActiveJobAdCount().toString()));
                        Log.v("checktotalJobs", activeJobsResponse.getActiveJobAdCount().toString());
                    });

                    isLoggedIn = false;
                }
                handleUrl(intent);
            }
        });

        // Selecting Jobs here runs the bar listener, which creates and adds the jobs fragment;
        // bottomMenuSelectedItem is still 0, so the reselection guard lets it through.
        mainActivityBottomNavigationView.setSelectedItemId(R.id.jobs_bottom_nav_bar);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Tracker used to send gesture events from the apply handlers.
        tracker = ATInternet.getInstance().getTracker("XITITrackerAndroid");
    }

    /**
     * Reads the launch extras: a career fair link and name resolver for the QR code and fair
     * labels, a badge mode for the fair tab, a job ID from a notification, and a deep-link URL
     * routed to a matching screen. Because the user observer calls it, it can run more than once
     * for the same intent.
     */
    private void handleUrl(Intent intent) {
        if (intent != null) {
            String notificationMessage = intent.getStringExtra("notificationMessage");
            String url = intent.getStringExtra("notifMessage");
            String urTest = intent.getStringExtra("urlTestSource");
            String badge = intent.getStringExtra("badge");
            String qrCodeTarget = intent.getStringExtra("careerFairLink");
            // The link and resolver are stored before updateQrCode, which reads the link back from
            // the view model; a missing extra stores null and so skips the QR request.
            mainActivityViewModel.setCareerFairLink(qrCodeTarget);
            // A missing extra returns null and casting null succeeds, so the view model then holds
            // a null resolver.
            mainActivityViewModel.setCareerFairNameResolver((CareerFairNameResolver) intent.getSerializableExtra(Args.CAREER_FAIR_NAME_RESOLVER));
            updateQrCode();
            // Force-hide is cleared on every call and only the HIDE badge below sets it again, so
            // the panel stays hidden only while the intent says HIDE.
            qrCodeViewHolder.disableForceHide();

            // The fair name replaces the button labels only when a fair link is present; otherwise
            // they keep their layout text.
            if (qrCodeTarget != null) {
                TextView mainActivityButtonLoggedIn = findViewById(R.id.career_fair_button_logged_in);
                TextView mainActivityButtonLoggedOut = findViewById(R.id.career_fair_button_logged_out);
                if (mainActivityButtonLoggedIn != null) {
                    mainActivityButtonLoggedIn.setText(mainActivityViewModel.getCareerFairName());
                }
                if (mainActivityButtonLoggedOut != null) {
                    mainActivityButtonLoggedOut.setText(mainActivityViewModel.getCareerFairName());
                }
            }

            // Badge modes: NONE swaps the fair tab icon, SOON and INPROGRESS add a text badge, and
            // HIDE removes the fair tab and force-hides the QR panel. Any other value, or null,
            // changes nothing.
            if ("NONE".equals(badge)) {
                mainActivityBottomNavigationView.getMenu().findItem(R.id.fair_bottom_nav_bar).setIcon(R.drawable.ic_ico_no_tag);
            } else if ("SOON".equals(badge)) {
                // The badge goes on the fourth item view (index 3) of the bar's menu view. The
                // notification_badge layout is inflated only when no badge view exists yet, so
                // repeated calls don't stack badges. For SOON the text is set only on that first
                // inflation.
                BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) mainActivityBottomNavigationView.getChildAt(0);
                BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(3);
                TextView textViewNotificationsBadge = itemView.findViewById(R.id.notifications_badge);
                if (textViewNotificationsBadge == null) {
                    LayoutInflater.from(this).inflate(R.layout.notification_badge, itemView, true);
                    TextView textView = itemView.findViewById(R.id.notifications_badge);
                    textView.setText("NOVO");
                }
            } else if ("INPROGRESS".equals(badge)) {
                BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) mainActivityBottomNavigationView.getChildAt(0);
                BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(3);
                TextView textView = itemView.findViewById(R.id.notifications_badge);
                if (textView == null) {
                    LayoutInflater.from(this).inflate(R.layout.notification_badge, itemView, true);
                    textView = itemView.findViewById(R.id.notifications_badge);
                }
                // INPROGRESS rewrites any existing badge's text, including one left by SOON, and
                // shrinks it to 9 (setTextSize with a float uses scaled pixels).
                textView.setText("V TEKU");
                textView.setTextSize(9.0f);

            } else if ("HIDE".equals(badge)) {
                // Removing the menu item drops the fair tab from the bar entirely, so later
                // setSelectedItemId calls for it find no item.
                mainActivityBottomNavigationView.getMenu().removeItem(R.id.fair_bottom_nav_bar);
                qrCodeViewHolder.forceHide();
            }

            Log.v("testLinkMain", intent.toString());
            // A notification job ID opens job details on its own, independent of the URL extra, so
            // both may start activities.
            if (notificationMessage != null) {
                Intent nextIntent = new Intent(this, DetailsActivity.class);
                nextIntent.putExtra("jobID", notificationMessage);
                startActivity(nextIntent);
            }
            // Branches are tested in order and the first match wins, so exact-match links are
            // checked before the broad host test at the end, which only catches links on that host
            // not matched earlier.
            if (url != null) {
                // Links on this https host open in the SSO deep-link web view; links on the next
                // host load inside the fair tab's web view without a reload.
                if (hasHttpsHost(url, "click.e.jobportal.example")) {
                    startActivity(SsoWebViewActivity.Companion.createDeeplinkIntent(MainActivity.this, url));
                } else if (hasHttpsHost(url, "ks-prod.jobportal.example")) {
                    mainActivityViewModel.setUrl(url);
                    mainActivityBottomNavigationView.setSelectedItemId(R.id.fair_bottom_nav_bar);
                    webViewFragmentSelected(false);
                } else if (TextUtils.equals(url, "https://www.jobportal.example/md-prijava")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (TextUtils.equals(url, "https://careerfair.example")) {
                    startActivity(createWebViewIntent("https://careerfair.example/"));
                } else if (TextUtils.equals(url, "https://jobportal.example/career-fair-tab?returnUrl=https://fairpartner.example")) {
                    startActivity(createWebViewIntent("https://jobportal.example/career-fair-tab?returnUrl=https://fairpartner.example"));
                } else if (TextUtils.equals(url, "https://www.jobportal.example/moje-strani/uredi-profil")) {
                    startActivity(createWebViewIntent("https://www.jobportal.example/moje-strani/uredi-profil"));
                } else if (url.contains("https://www.jobportal.example/job-title/d-")) {
                    Intent nextIntent = new Intent(this, DetailsActivity.class);
                    nextIntent.putExtra("jobID", url.split("-")[2]);
                    startActivity(nextIntent);
                } else if (url.contains("https://www.jobportal.example/uredi-cv")) {
                    startActivity(new Intent(this, CvEditActivity.class));
                } else if (TextUtils.equals(url, "https://www.jobportal.example/podjetje/id-company/aktualna-dela")) {
                    Intent mainActivity = new Intent(this, MainActivity.class);
                    startActivity(mainActivity);
                } else if (TextUtils.equals(url, "https://www.jobportal.example/moj-profil/e-opomnik")){
                    startActivity(new Intent(this, CareerAgentActivity.class));
                } else if (TextUtils.equals(url, "https://www.jobportal.example/prosta-delovna-mesta/vroci-oglasi-danes")) {
                    startActivity(new Intent(this, HotAdsSearchActivity.class));
                } else if (TextUtils.equals(url, "https://www.jobportal.example/md-registracija")) {
                    // Signed-in users following the registration link get an already-logged-in
                    // dialog; everyone else gets RegisterActivity.
                    if(isLoggedIn) {
                        new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogMojeDeloStyle)
                                .setTitle(getString(R.string.app_name))
                                .setMessage(getString(R.string.already_logged_in))
                                .setPositiveButton(getString(R.string.ok_app_info_dialog), (dialog, which) -> dialog.dismiss())
                                .setCancelable(true)
                                .show();
                    } else {
                        startActivity(new Intent(this, RegisterActivity.class));
                    }
                    //no profile edit page in app, redirect to user-profile fragment.
                } else if (TextUtils.equals(url, "https://www.jobportal.example/moje-strani/uredi-profil")) {
                    mainActivityBottomNavigationView.setSelectedItemId(R.id.user_bottom_nav_bar);
                    userProfileFragmentSelected();
                } else if (TextUtils.equals(url, "https://www.jobportal.example/podjetje/id-company")) {
                    // These company links add a new CompaniesFragment over the whole content view
                    // instead of switching the bottom-bar tab, so the companiesFragment field does
                    // not track it and tab switches don't hide it.
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(android.R.id.content, new CompaniesFragment()).commit();
                } else if (TextUtils.equals(url, "https://www.jobportal.example/podjetje/id-company/aktualna-dela")) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(android.R.id.content, new CompaniesFragment()).commit();
                } else if (TextUtils.equals(url, "https://www.jobportal.example/prijave")) {
                    Intent applied = new Intent(this, MainActivity.class);
                    startActivity(applied);
                } else if (hasHttpsHost(url, "www.jobportal.example")) {
                    final String returnUrl = Uri.parse(url).getQueryParameter("returnUrl");
                    final String urlFromIntentHost = isWebUrl(returnUrl) ? returnUrl : null;
                    if (urlFromIntentHost != null) {
                        mainActivityViewModel.setUrl(urlFromIntentHost);
                        if (isLoggedIn) {
                            mainActivityBottomNavigationView.setSelectedItemId(R.id.fair_bottom_nav_bar);
                            webViewFragmentSelected(false);
                        } else {
                            Intent loginIntent = new Intent(this, LoginActivity.class);
                            someActivityResultLauncher.launch(loginIntent);
                        }
                    } else {
                        startActivity(createWebViewIntent(url));
                    }
                }
            }
        }

    }

    /**
     * True only for an https URL whose host equals the given one, ignoring case; an http link or a
     * subdomain returns false. Uri.parse yields null parts for odd text, and both equalsIgnoreCase
     * checks return false on null.
     */
    private static boolean hasHttpsHost(String url, String host) {
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && host.equalsIgnoreCase(uri.getHost());
    }

    /**
     * Accepts only http or https URLs with a non-empty host, ignoring scheme case; null, relative
     * paths and schemes such as mailto return false.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }

    /**
     * Builds a WebViewActivity intent carrying the URL under the url_to_load extra.
     */
    private Intent createWebViewIntent(String url) {
        final Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url_to_load", url);
        return intent;
    }

    void goToCareerFairWebView(String careerFairURL, String careerFairTitle) {
        String url = careerFairURL.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        if (Patterns.WEB_URL.matcher(url).matches()) {
            Intent intent = new Intent(MainActivity.this, CareerFairWebViewActivity.class);
            intent.putExtra("careerFairURL", url);
            intent.putExtra("careerFairTitle", careerFairTitle);
            startActivity(intent);
        }
    }

    /**
     * Uses a plain AlertDialog with the custom three-button view. Button 1 starts login and button
     * 2 starts registration before dismissing, and button 3 only dismisses. Because the dialog is
     * cancelable, back or an outside tap also closes it.
     */
    void show3ButtonedDialog() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View dv = inflater.inflate(R.layout.dialog_3_button, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(true);

        Button button_1 = dv.findViewById(R.id.button_1_dialog);
        button_1.setText(getString(R.string.ok_login_caps));

        Button button_2 = dv.findViewById(R.id.button_2_dialog);
        button_2.setText(getString(R.string.register_login_caps));

        Button button_3 = dv.findViewById(R.id.button_3_dialog);
        button_3.setText(getString(R.string.cancel_login_caps));

        TextView title_dialog = dv.findViewById(R.id.title_dialog_3_button);
        TextView subtitle_dialog = dv.findViewById(R.id.subtitle_dialog_3_button);

        title_dialog.setText(getString(R.string.need_to_login_first_dialog));
        subtitle_dialog.setText(getString(R.string.tree_button_dialog_message));

        button_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogInDialog();
                alertDialog.dismiss();
            }
        });
        button_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, RegisterActivity.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        button_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(dv);
        alertDialog.show();
    }

    /**
     * Starts LoginActivity rather than showing a dialog, tagging the caller extra with
     * "MainActivity".
     */
    private void showLogInDialog() {
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        intent.putExtra("caller", "MainActivity");
        startActivity(intent);
    }

    /**
     * Back closes an open drawer first. Otherwise, when another tab is showing, it returns to the
     * Jobs tab. Only from the visible jobs fragment does it clear the web-service message and fall
     * through to the default back behavior.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (!mainScreenFragment.isVisible()) {
                mainActivityBottomNavigationView.setSelectedItemId(R.id.jobs_bottom_nav_bar);
            } else {
                mainActivityViewModel.clearWebServiceMessage();
                super.onBackPressed();
            }
        }
    }

    /**
     * Reads navvKey from the current intent, which onNewIntent keeps up to date: the profile key
     * selects the profile tab and the main-list key selects Jobs. It then subscribes the QR holder
     * to resolver updates and asks for a fresh QR URL; onPause clears the subscription.
     */
    @Override
    protected void onResume() {
        super.onResume();

        final Intent intent = getIntent();
        String navvKey = null;
        if (intent != null) {
            navvKey = intent.getStringExtra("navvKey");
            if (navvKey != null) {
                if (navvKey.equals("UserProfileFragment")) {
                    // isLoggedIn is set before selecting the tab so the bar listener's login check
                    // lets the profile tab through instead of showing the login dialog.
                    isLoggedIn = true;
                    mainActivityBottomNavigationView.setSelectedItemId(R.id.user_bottom_nav_bar);
                }
                if (navvKey.equals("MainListFragment")) {
                    mainActivityBottomNavigationView.setSelectedItemId(R.id.jobs_bottom_nav_bar);
                }
            }
        }

        // The Kotlin callback must return Unit, hence Unit.INSTANCE from this Java lambda.
        QrCodeResolver.INSTANCE.subscribeToQrCodeUrlUpdate(url -> {
            qrCodeViewHolder.loadQrCodeFrom(url);
            return Unit.INSTANCE;
        });
        updateQrCode();
    }

    /**
     * Asks for a QR URL only when both the session token and the fair link are non-empty. With an
     * empty token or a missing link no request is made, and the panel keeps what it last showed.
     */
    private void updateQrCode() {
        String token = mainActivityViewModel.getToken();
        String qrCodeTarget = mainActivityViewModel.getCareerFairLink();
        if(!TextUtils.isEmpty(qrCodeTarget) && !TextUtils.isEmpty(token)) {
            QrCodeResolver.INSTANCE.asyncUpdateQrCodeUrl(token, qrCodeTarget);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dropping the subscription here pairs with the one made in onResume, so resolver updates
        // never reach the panel while paused.
        QrCodeResolver.INSTANCE.clearSubscription();
    }

    /**
     * setIntent makes the new intent the one getIntent() returns, so the next onResume reads its
     * navvKey; handleUrl keeps using the intent captured in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // update intent
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The shared status message is cleared before super.onDestroy().
        mainActivityViewModel.clearWebServiceMessage();
        super.onDestroy();
    }

    /**
     * Drawer menu items only close the drawer; the drawer's actions are wired through the button
     * listeners set up in onCreate.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        //handling left nav drawer clicks
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void openDrawer() {
        drawer.openDrawer(GravityCompat.START);
    }

    public void closeDrawer() {
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Bookmark clicks are passed to the view model. A details click shows a toast for an expired
     * job and otherwise opens details through Utils.
     */
    @Override
    public void onRowClicked(ModelCachedJob cachedProject, MainAdapter.MainClickType mainClickType, int listPosition, boolean isJobExpired) {

        switch (mainClickType) {

            case BOOKMARK_PROJECT:
                mainActivityViewModel.bookmarkProject(cachedProject);
                break;

            case GO_TO_DETAILS:
                if (isJobExpired) {
                    Toast.makeText(this, getString(R.string.expired_job_toast), Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(Utils.createDeatailsIntent(this, cachedProject));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Expired AOT slider items show the toast instead of opening details.
     */
    @Override
    public void onAOTItemClicked(ModelCachedJob modelCachedJob, boolean isExpired) {
        if (isExpired) {
            Toast.makeText(this, getString(R.string.expired_job_toast), Toast.LENGTH_SHORT).show();
        } else {
            startActivity(Utils.createDeatailsIntent(this, modelCachedJob));
        }
    }

    /**
     * The analytics events fire before any check, so blocked attempts are counted too. Then the
     * profile-setup intercept applies to signed-in users, an expired job shows the toast, and
     * otherwise the apply intent starts; signed-out users get the three-button dialog.
     */
    @Override
    public void onAOTApplyNowClicked(ModelCachedJob modelCachedJob, boolean isExpired) {

        mFirebaseAnalytics.logEvent("applyToJobFromListAOT", null);
        tracker.Gestures().add("applyToJobFromListAOT").setLevel2(1).sendTouch();

        if (isLoggedIn && interceptedForAccountSetup()) {
            return;
        }

        if (isLoggedIn) {
            if (isExpired) {
                Toast.makeText(this, getString(R.string.expired_job_toast), Toast.LENGTH_SHORT).show();
            } else {
                startActivity(Utils.createAOTapplyNowIntent(this, modelCachedJob));
            }
        } else {

            show3ButtonedDialog();
        }
    }


    /**
     * Shows the jobs fragment and hides the other three in one transaction. An existing fragment
     * is moved to the requested list, while a newly created one always starts on the recommended
     * or active list, whatever list was asked for.
     */
    void mainScreenFragmentSelected(String navigateToTab) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (mainScreenFragment != null) {
            mainScreenFragment.navigateToTab(navigateToTab);
            fragmentTransaction.show(mainScreenFragment);
        } else {
            mainScreenFragment = new MainScreenFragment();
            Bundle bundle = new Bundle();
            bundle.putString("navigateTo", "RecomendedOrActiveList");
            mainScreenFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.fragments_container, mainScreenFragment);
        }
        if (userProfileDetailsFragment != null)
            fragmentTransaction.hide(userProfileDetailsFragment);
        if (companiesFragment != null)
            fragmentTransaction.hide(companiesFragment);
        if (webViewFragment != null)
            fragmentTransaction.hide(webViewFragment);

        fragmentTransaction.commit();
    }

    /**
     * Returns true after launching the profile setup web view when the repository reports an
     * unfinished profile, and callers then stop their action; returns false, launching nothing,
     * once setup is done.
     */
    private boolean interceptedForAccountSetup() {
        DataRepository dataRepository = DataRepository.getInstance(getApplication());
        if(!dataRepository.isUserProfileSetup()) {
            Intent intent = ProfileWebViewActivity.Companion.createIntent(this);
            profileSetupResultLauncher.launch(intent);
            return true;
        }
        return false;
    }

    /**
     * Creates the fragment on first use or re-shows it, and hides the other three tab fragments in
     * the same transaction, so one tab fragment is visible after commit.
     */
    private void userProfileFragmentSelected() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (userProfileDetailsFragment != null) {
            fragmentTransaction.show(userProfileDetailsFragment);
        } else {
            userProfileDetailsFragment = new UserProfileDetailsFragment();
            fragmentTransaction.add(R.id.fragments_container, userProfileDetailsFragment);
        }
        if (mainScreenFragment != null)
            fragmentTransaction.hide(mainScreenFragment);
        if (companiesFragment != null)
            fragmentTransaction.hide(companiesFragment);
        if (webViewFragment != null)
            fragmentTransaction.hide(webViewFragment);
        fragmentTransaction.commit();
    }

    /**
     * Same show-or-create and hide-the-rest pattern as userProfileFragmentSelected, for the
     * companies tab.
     */
    private void companiesFragmentSelected() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (companiesFragment != null) {
            fragmentTransaction.show(companiesFragment);
        } else {
            companiesFragment = new CompaniesFragment();
            fragmentTransaction.add(R.id.fragments_container, companiesFragment);
        }
        if (mainScreenFragment != null)
            fragmentTransaction.hide(mainScreenFragment);
        if (userProfileDetailsFragment != null)
            fragmentTransaction.hide(userProfileDetailsFragment);
        if (webViewFragment != null)
            fragmentTransaction.hide(webViewFragment);
        fragmentTransaction.commit();
    }

    /**
     * A reload is requested only for an existing fragment when reloadFairUrl is true; a newly
     * created fragment gets no reload call.
     */
    private void webViewFragmentSelected(boolean reloadFairUrl) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (webViewFragment != null) {
            fragmentTransaction.show(webViewFragment);
            if (reloadFairUrl) {
                webViewFragment.reloadFairUrl();
            }
        } else {
            webViewFragment = new WebViewFragment();
            fragmentTransaction.add(R.id.fragments_container, webViewFragment);
        }
        if (mainScreenFragment != null)
            fragmentTransaction.hide(mainScreenFragment);
        if (userProfileDetailsFragment != null)
            fragmentTransaction.hide(userProfileDetailsFragment);
        if (companiesFragment != null)
            fragmentTransaction.hide(companiesFragment);
        fragmentTransaction.commit();
    }

    /**
     * The numeric job ad id becomes a string by concatenation, so 42 becomes "42", matching the
     * string jobID extra used elsewhere in this class.
     */
    @Override
    public void onAppliedRowClicked(AppliedJob appliedJob, int listPosition) {
        Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
        intent.putExtra("jobID", "" + appliedJob.getJobAdId());
        startActivity(intent);
    }

    /**
     * Opens employer details keyed by the employer's id under the employerId extra.
     */
    @Override
    public void onEmployerRowClicked(Employer employer, int listPosition) {
        Intent intent = new Intent(MainActivity.this, EmployerDetailsActivity.class);
        intent.putExtra("employerId", employer.getId());
        startActivity(intent);
    }

    @Override
    public void onSearchedEmployerRowClicked(Employer employer, int listPosition) {
        Intent intent = new Intent(MainActivity.this, EmployerDetailsActivity.class);
        intent.putExtra("employerId", employer.getId());
        startActivity(intent);
    }

    /**
     * Passes the search term and the five filter strings unchanged as extras to
     * SearchResultsActivity.
     */
    @Override
    public void onPerformSearchClicked(String searchTerm, String cmSepWfIds, String cmSepRegIds, String cmSepEduLevIds, String cmSepEmpTypeIds, String cmSepWorkTimeIds) {
        Intent intent = new Intent(MainActivity.this, SearchResultsActivity.class);
        intent.putExtra("searchTerm", searchTerm);
        intent.putExtra("wfids", cmSepWfIds);
        intent.putExtra("regids", cmSepRegIds);
        intent.putExtra("eduLevIds", cmSepEduLevIds);
        intent.putExtra("empTypeIds", cmSepEmpTypeIds);
        intent.putExtra("wtIds", cmSepWorkTimeIds);
        startActivity(intent);
    }

    @Override
    public void onOpenNavDrawerClickedMainFragment() {
        openDrawer();
    }

    @Override
    public void showSearchComponentMainFragment() {
        showSearchComponent();
    }

    /**
     * Going through setSelectedItemId means the bar listener's login and profile-setup checks
     * apply.
     */
    @Override
    public void goToUserProfile() {
        mainActivityBottomNavigationView.setSelectedItemId(R.id.user_bottom_nav_bar);
    }

    /**
     * Unlike the AOT apply path, no login, setup or expiry check runs here before the apply intent
     * starts.
     */
    @Override
    public void onQuickApplyButtonClicked(ModelCachedJob modelCachedJob) {
        mFirebaseAnalytics.logEvent("applyToJobFromList", null);
        tracker.Gestures().add("applyToJobFromList").setLevel2(1).sendTouch();
        startActivity(Utils.createAOTapplyNowIntent(this, modelCachedJob));
    }

    @Override
    public void showLogInFragment() {
        showLogInDialog();
    }

    /**
     * Also called by the expired-token branch of the status observer, which catches anything it
     * throws.
     */
    @Override
    public void logUserOut() {
        mainActivityViewModel.logUserOut();
    }

    /**
     * Opens the consent page in whatever app handles the URL, skips the launch when none resolves,
     * and finishes this activity in both cases.
     */
    @Override
    public void goToWebConsent() {
        Intent w = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jobportal.example/moje-strani/soglasja"));
        if (w.resolveActivity(getPackageManager()) != null) {
            startActivity(w);
        }
        finish();
    }

    @Override
    public void showSearchComponentUserFragment() {
        showSearchComponent();
    }

    @Override
    public void onOpenNavDrawerClickedUserFragment() {
        openDrawer();
    }

    /**
     * Keeps one SearchDialogFragment, attaches the view model again whenever the fragment reports
     * none, and uses isAdded to avoid showing it twice.
     */
    public void showSearchComponent() {

        if (searchDialogFragment == null) {
            searchDialogFragment = new SearchDialogFragment();
            searchDialogFragment.setMainActivityViewModel(mainActivityViewModel);
        }
        if (searchDialogFragment.getMainActivityViewModel() == null)
            searchDialogFragment.setMainActivityViewModel(mainActivityViewModel);
        if (!searchDialogFragment.isAdded())
            searchDialogFragment.show(getSupportFragmentManager(), "SearchFragmentDialog");
    }


    /**
     * Same handling as the MainAdapter row callback, for rows from PaginationJobsAdapter.
     */
    @Override
    public void onRowClicked(ModelCachedJob cachedGitHubProjectModel, PaginationJobsAdapter.MainClickType mainClickType, int listPosition, boolean isJobExpired) {

        switch (mainClickType) {

            case BOOKMARK_PROJECT:
                //passing model to viewmodel, just this.
                mainActivityViewModel.bookmarkProject(cachedGitHubProjectModel);
                break;

            case GO_TO_DETAILS:

                if (isJobExpired) {
                    Toast.makeText(this, getString(R.string.expired_job_toast), Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(Utils.createDeatailsIntent(this, cachedGitHubProjectModel));
                }
                break;
            default:
                break;
        }
    }
}
