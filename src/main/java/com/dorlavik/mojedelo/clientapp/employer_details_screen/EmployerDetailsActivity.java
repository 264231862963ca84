/*
 * Shows one employer's profile and job ads, fetched through EmployerDetailsViewModel for the
 * employerId intent extra. onCreate binds the views and then subscribes to two LiveData streams.
 * The employer details fill the About tab and the photo gallery. The first page of ads fills the
 * jobs list and sets the total page count. Later pages load as the list scrolls, with the current
 * page, the total pages and the loading and last-page flags shared between the scroll listener and
 * the page observers. A user observer keeps isLoggedIn current, so the bottom bar can send guests
 * to a login-or-register dialog.
 */
package com.dorlavik.mojedelo.clientapp.employer_details_screen;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.Screen;
import com.atinternet.tracker.Tracker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.database.ModelCachedJob;
import com.dorlavik.mojedelo.clientapp.data.database.ModelUser;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_ads_of_employer.GetAdsOfEmployerResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_ads_of_employer.SingleEmployerAd;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_employer_details.EmployerDetailsResponse;
import com.dorlavik.mojedelo.clientapp.login.LoginActivity;
import com.dorlavik.mojedelo.clientapp.login_dialog_fragment.LoginDialogFragment;
import com.dorlavik.mojedelo.clientapp.mainscreen.MainActivity;
import com.dorlavik.mojedelo.clientapp.mainscreen.PaginationJobsAdapter;
import com.dorlavik.mojedelo.clientapp.registerscreen.RegisterActivity;
import com.dorlavik.mojedelo.clientapp.utils.PaginationScrollListener;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EmployerDetailsActivity extends AppCompatActivity implements PaginationJobsAdapter.ItemClickCallback {

    /**
     * Launching intent, kept so employerId can be read from its "employerId" extra; a missing
     * extra gives null, which is passed on to the view model unchanged.
     */
    private Intent mParentIntent;
    EmployerDetailsViewModel employerDetailsViewModel;

    String employerId;
    ImageView employerLogo;
    ImageView shucksImeage;
    TextView shucksText;
    TextView employerName;
    TextView employerStreetName;
    TextView employerCity;
    private View mProgressView;
    RecyclerView companiesJobsRecyclerView;
    LinearLayoutManager layoutManager;
    PaginationJobsAdapter adapter;
    RelativeLayout containerAllJobsByCompany;
    ScrollView containerCompanyInfo;
    TabLayout tabLayout;
    Button viewAllJobsButton;
    /**
     * First page number; the current page counter starts here, so the first-page response is page
     * 1 when it decides whether a loading footer is needed.
     */
    private final int COMPANIES_JOBS_PAGE_START = 1;
    /**
     * Set when a next page is requested and cleared when its response arrives, so the scroll
     * listener sees a load in progress and does not start a second one for the same scroll.
     */
    boolean isLoadingCompaniesJobs;
    int mCompaniesJobsPageCounter = COMPANIES_JOBS_PAGE_START;
    /**
     * Total ad count from the first-page response; shown in parentheses on the view-all button.
     */
    int mTotalCompaniesJobs = 0;
    int mCompaniesJobsPageSize = 0;
    private boolean isLastPageCompaniesJobs = false;
    /**
     * Stays 1 until the first page responds; then it is the total items divided by the page size,
     * rounded up.
     */
    private int TOTAL_PAGES_COMPANIES_JOBS = 1;
    /**
     * Advanced before each next-page request and stepped back when that request fails, so it
     * always names the last page asked for.
     */
    private int currentPageCompaniesJobs = COMPANIES_JOBS_PAGE_START;
    LoginDialogFragment loginDialogFragment;
    BottomNavigationView employerActivityBottomNavigationView;
    /**
     * Mirrors the user observer: true while the view model reports a stored user, false before the
     * first emission and after logout.
     */
    boolean isLoggedIn;
    LinearLayout company_number_of_employes_info_layout;
    LinearLayout company_web_info_layout;
    LinearLayout company_workfield_info_layout;
    LinearLayout company_revenue_info_layout;
    HorizontalScrollView companyPhotosHorizontalScrollView;
    LinearLayout photosContainerLinearLayout;

    TextView navHeaderTitle;
    Tracker tracker;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Binds the views, wires the tabs, bottom bar and paging list, then starts the details and
     * first-page requests. Both share mProgressView, so either result hides the spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_details);

        ImageButton backButton = findViewById(R.id.back_button_employer_details_header);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        company_web_info_layout = findViewById(R.id.company_web_info_layout);
        company_workfield_info_layout = findViewById(R.id.company_workfield_info_layout);
        company_number_of_employes_info_layout = findViewById(R.id.company_number_of_employes_info_layout);
        company_revenue_info_layout = findViewById(R.id.company_revenue_info_layout);

        navHeaderTitle = findViewById(R.id.title_header_employer_details);
        employerLogo = findViewById(R.id.company_logo_employer_details);
        employerName = findViewById(R.id.company_name);
        employerStreetName = findViewById(R.id.company_street);
        employerCity = findViewById(R.id.company_city);
        mProgressView = findViewById(R.id.employer_details_progress);
        TextView companyDescriptionTv = findViewById(R.id.company_description_tv);
        TextView companyWebPage = findViewById(R.id.company_web_page_value);
        TextView companyWorkfieldValue = findViewById(R.id.company_workfield_value);
        TextView companyNumOfEmployeesValue = findViewById(R.id.company_num_of_employees_value);
        TextView companyRevenueValue = findViewById(R.id.company_revenue_value);

        shucksImeage = findViewById(R.id.o_shucks_image_all_jobs_employer_details);
        shucksText = findViewById(R.id.larger_message_nothing_here_employer_details);

        containerAllJobsByCompany = findViewById(R.id.container_all_jobs);
        containerCompanyInfo = findViewById(R.id.container_about_company);

        // A vertical list backed by PaginationJobsAdapter, with this activity as its row-click
        // callback.
        companiesJobsRecyclerView = findViewById(R.id.companies_jobs_recycler_view);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        companiesJobsRecyclerView.setLayoutManager(layoutManager);
        adapter = new PaginationJobsAdapter(this);
        companiesJobsRecyclerView.setAdapter(adapter);
        // These overrides expose the shared paging state to the scroll listener. loadMoreItems
        // marks loading and advances the page before requesting it, which is why the error
        // branches of loadNextPageCompaniesJobs step the page back.
        companiesJobsRecyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoadingCompaniesJobs = true;
                currentPageCompaniesJobs += 1;
                loadNextPageCompaniesJobs();
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES_COMPANIES_JOBS;
            }

            @Override
            public boolean isLastPage() {
                return isLastPageCompaniesJobs;
            }

            @Override
            public boolean isLoading() {
                return isLoadingCompaniesJobs;
            }
        });
        viewAllJobsButton = findViewById(R.id.view_all_jobs);

        tabLayout = findViewById(R.id.tab_layout_company);
        // Position 0 is the About tab and position 1 the jobs tab. INVISIBLE rather than GONE
        // keeps the hidden container's layout in place while switching.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        containerCompanyInfo.setVisibility(View.VISIBLE);
                        containerAllJobsByCompany.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        containerCompanyInfo.setVisibility(View.INVISIBLE);
                        containerAllJobsByCompany.setVisibility(View.VISIBLE);
                        companiesJobsRecyclerView.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Starts on the company info tab; the view-all button below jumps to the jobs tab.
        tabLayout.getTabAt(0).select();
        viewAllJobsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLayout.getTabAt(1).select();
            }
        });


        mParentIntent = getIntent();
        employerId = mParentIntent.getStringExtra("employerId");

        employerActivityBottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_nav_bar_employer_details);
        // Jobs and user items hand off to MainActivity with a "navvKey" extra naming the fragment
        // to show, and this screen finishes. The companies item is this screen, so it does
        // nothing.
        employerActivityBottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.jobs_bottom_nav_bar:
                                Intent mainIntentT = new Intent(EmployerDetailsActivity.this, MainActivity.class);
                                mainIntentT.putExtra("navvKey", "MainListFragment");
                                startActivity(mainIntentT);
                                finish();
                                return true;

                            case R.id.companies_bottom_nav_bar:
                                return true;
                            // Guests get the login dialog instead, and returning false keeps the
                            // user item from being shown as selected.
                            case R.id.user_bottom_nav_bar:
                                if (isLoggedIn) {
                                    Intent intentT = new Intent(EmployerDetailsActivity.this, MainActivity.class);
                                    intentT.putExtra("navvKey", "UserProfileFragment");
                                    startActivity(intentT);
                                    finish();
                                } else {
                                    show3ButtonedDialog();
                                    return false;
                                }
                                return true;
                        }
                        return true;
                    }
                });
        // Marks the companies item as current; if this selection reaches the listener, the
        // companies branch only returns true, so nothing navigates.
        employerActivityBottomNavigationView.setSelectedItemId(R.id.companies_bottom_nav_bar);

        companyPhotosHorizontalScrollView = findViewById(R.id.company_photos_container);
        photosContainerLinearLayout = findViewById(R.id.company_photos_container_layout);

        // Final so the details observer below can inflate one gallery item per photo.
        final LayoutInflater inflater = LayoutInflater.from(this);
        employerDetailsViewModel = ViewModelProviders.of(this).get(EmployerDetailsViewModel.class);

        LiveData<StateData<EmployerDetailsResponse>> employerDetailsResponseLiveData = employerDetailsViewModel.getEmployerDetails(employerId);
        employerDetailsResponseLiveData.observe(this, new Observer<StateData<EmployerDetailsResponse>>() {
            @Override
            public void onChanged(StateData<EmployerDetailsResponse> employerDetailsResponseStateData) {
                switch (employerDetailsResponseStateData.getStatus()) {
                    case LOADING:
                        Utils.showProgress(null, mProgressView);
                        break;

                    case SUCCESS:
                        Utils.hideProgress(null, mProgressView);
                        if (employerDetailsResponseStateData.getData() != null) {
                            // Loads the logo URL with Glide; a failed load shows the
                            // no_employer_logo_2 placeholder instead.
                            Glide
                                    .with(EmployerDetailsActivity.this)
                                    .load(employerDetailsResponseStateData.getData().getData().getLogo())
                                    .apply(new RequestOptions().error(R.mipmap.no_employer_logo_2))
                                    .into(employerLogo);
                            employerName.setText(employerDetailsResponseStateData.getData().getData().getName());
                            employerCity.setText(employerDetailsResponseStateData.getData().getData().getCity());
                            employerStreetName.setText(employerDetailsResponseStateData.getData().getData().getAddr());
                            navHeaderTitle.setText(employerDetailsResponseStateData.getData().getData().getName());

                            String employerCompanyDescription = employerDetailsResponseStateData.getData().getData().getPromo();

                            if (employerCompanyDescription != null && !employerCompanyDescription.isEmpty()) {
                                companyDescriptionTv.setVisibility(View.VISIBLE);
                                companyDescriptionTv.setText(employerCompanyDescription);
                            } else {
                                companyDescriptionTv.setVisibility(View.GONE);
                            }

                            String workfield = employerDetailsResponseStateData.getData().getData().getActivity();
                            if (workfield != null && !workfield.isEmpty()) {
                                company_workfield_info_layout.setVisibility(View.VISIBLE);
                                companyWorkfieldValue.setText(workfield);
                            } else {
                                company_workfield_info_layout.setVisibility(View.GONE);
                            }

                            String companyWebPageUrl = employerDetailsResponseStateData.getData().getData().getWeb();
                            if (companyWebPageUrl != null && !companyWebPageUrl.isEmpty()) {
                                company_web_info_layout.setVisibility(View.VISIBLE);
                                companyWebPage.setVisibility(View.VISIBLE);
                                companyWebPage.setText(companyWebPageUrl);
                                companyWebPage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String url = companyWebPageUrl;
                                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                                            url = "http://" + url;
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        // startActivity throws when no app can handle the intent,
                                        // so the browser is opened only if some activity resolves
                                        // the VIEW intent.
                                        if (browserIntent.resolveActivity(getPackageManager()) != null) {
                                            startActivity(browserIntent);
                                        }
                                    }
                                });
                            } else {
                                company_web_info_layout.setVisibility(View.GONE);
                                companyWebPage.setVisibility(View.GONE);
                            }

                            String numOfEmployees = employerDetailsResponseStateData.getData().getData().getNumEmpl();
                            if (numOfEmployees != null && !numOfEmployees.isEmpty()) {
                                company_number_of_employes_info_layout.setVisibility(View.VISIBLE);
                                companyNumOfEmployeesValue.setText(employerDetailsResponseStateData.getData().getData().getNumEmpl());
                            } else {
                                company_number_of_employes_info_layout.setVisibility(View.GONE);
                            }

                            String revenue = employerDetailsResponseStateData.getData().getData().getRev();
                            if (revenue != null && !revenue.isEmpty()) {
                                company_revenue_info_layout.setVisibility(View.VISIBLE);
                                companyRevenueValue.setText(employerDetailsResponseStateData.getData().getData().getRev());
                            } else {
                                company_revenue_info_layout.setVisibility(View.GONE);
                            }

                            // Covers the gallery. If getPhotos returns null, size() throws and the
                            // catch hides both the scroll view and its layout.
                            try {
                                final List<String> photosUrlList = employerDetailsResponseStateData.getData().getData().getPhotos();

                                for (int i = 0; i < photosUrlList.size(); i++) {
                                    // Inflated with attachToRoot false so the layout's params come
                                    // from the container, and added by hand further down once its
                                    // image and click handler are set.
                                    final View view = inflater.inflate(R.layout.gallery_item, photosContainerLinearLayout, /*attachToRoot*/ false);
                                    final ImageView companyImage = view.findViewById(R.id.gallery_employer_image);
                                    final ProgressBar progressBar = view.findViewById(R.id.gallery_details_progress);
                                    Glide
                                            .with(EmployerDetailsActivity.this)
                                            .load(photosUrlList.get(i))
                                            .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    progressBar.setVisibility(View.GONE);
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    progressBar.setVisibility(View.GONE);
                                                    return false;
                                                }
                                            })
                                            .apply(new RequestOptions().error(R.mipmap.no_employer_logo_2))
                                            .into(companyImage);
                                    // Copied into a final local because the anonymous click
                                    // listener cannot capture the changing loop index.
                                    final int finalI = i;
                                    companyImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens the viewer on the tapped photo and passes the
                                            // whole list so the others can be browsed.
                                            viewPicture(photosUrlList.get(finalI), photosUrlList);
                                        }
                                    });

                                    photosContainerLinearLayout.addView(view);

                                    if (photosUrlList.size() == 0 || photosUrlList.isEmpty()) {
                                        companyPhotosHorizontalScrollView.setVisibility(View.GONE);
                                    } else {
                                        companyPhotosHorizontalScrollView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                companyPhotosHorizontalScrollView.setVisibility(View.GONE);
                                photosContainerLinearLayout.setVisibility(View.GONE);
                            }
                        }
                        break;

                    // A server error gets a generic toast; a network error gets whatever text
                    // Utils chooses for the current connectivity.
                    case ERROR:
                        Utils.hideProgress(null, mProgressView);
                        Toast.makeText(EmployerDetailsActivity.this, EmployerDetailsActivity.this.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;

                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressView);
                        // mFirebaseAnalytics is assigned later in onCreate, but LiveData delivers
                        // to an observer only once the owner is started, which comes after
                        // onCreate returns.
                        String errorText = Utils.showErrorMessageDependingOnConnectivity(EmployerDetailsActivity.this, mFirebaseAnalytics);

                        Toast.makeText(EmployerDetailsActivity.this, errorText, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        // Uses the same employerId as the details request; its result also sets the page count the
        // scroll listener depends on.
        loadFirstPageCompaniesJobs(employerId);

        // Any non-null user counts as logged in; the bottom bar reads this flag only when the user
        // item is tapped.
        employerDetailsViewModel.getUser().observe(this, new Observer<ModelUser>() {
            @Override
            public void onChanged(ModelUser modelUser) {
                if (modelUser != null) {
                    isLoggedIn = true;
                } else {
                    isLoggedIn = false;
                }
            }
        });

        // Logs a screen event to Firebase and sends a screen view to the AT Internet tracker each
        // time the activity is created.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("EmployerDetailsActivity", null);

        tracker = ATInternet.getInstance().getTracker("XITITrackerAndroid");
        // Creation of the screen object
        Screen screen = tracker.Screens().add("EmployerDetailsActivity");

        // Send the screenView tag
        screen.sendView();
    }

    /**
     * Builds a cancelable three-button dialog from a custom layout: log in, register or cancel.
     * Every button dismisses the dialog after acting, so it never stays over the screen it
     * launched.
     */
    void show3ButtonedDialog() {
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.dialog_3_button, null);
        final AlertDialog alertD = new AlertDialog.Builder(this).create();
        alertD.setCancelable(true);

        Button loginButton = (Button) view.findViewById(R.id.button_1_dialog);
        loginButton.setText(getString(R.string.ok_login_caps));
        Button registerButton = (Button) view.findViewById(R.id.button_2_dialog);
        registerButton.setText(getString(R.string.register_login_caps));
        Button cancellButton = (Button) view.findViewById(R.id.button_3_dialog);
        cancellButton.setText(getString(R.string.cancel_login_caps));
        TextView title = (TextView) view.findViewById(R.id.title_dialog_3_button);
        TextView subtitle = (TextView) view.findViewById((R.id.subtitle_dialog_3_button));
        title.setText(getString(R.string.need_to_login_first_dialog));
        subtitle.setText(getString(R.string.tree_button_dialog_message));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite the name, this opens LoginActivity as a full screen with a "caller"
                // extra naming this activity.
                showLogInDialog();
                alertD.dismiss();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmployerDetailsActivity.this, RegisterActivity.class);
                startActivity(intent);
                alertD.dismiss();
            }
        });
        cancellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
            }
        });

        alertD.setView(view);
        alertD.show();
    }

    /**
     * Requests currentPageCompaniesJobs, which the scroll listener has already advanced, and
     * subscribes to the LiveData returned for that page with this activity as lifecycle owner.
     */
    private void loadNextPageCompaniesJobs() {
        LiveData<StateData<GetAdsOfEmployerResponse>> employerLiveData = employerDetailsViewModel.loadNextPageOfEmployerAds(employerId, currentPageCompaniesJobs);
        employerLiveData.observe(this, new Observer<StateData<GetAdsOfEmployerResponse>>() {
            @Override
            public void onChanged(StateData<GetAdsOfEmployerResponse> savedJobsResponseStateData) {
                switch (savedJobsResponseStateData.getStatus()) {

                    // Removes the old footer, appends the page, and adds a new footer only while
                    // pages remain. With 3 total pages, page 2 gets a footer (2 < 3) and page 3
                    // sets the last-page flag instead.
                    case SUCCESS:
                        List<SingleEmployerAd> singleAdResponse = savedJobsResponseStateData.getData().getData().getList();
                        adapter.removeLoadingFooter();
                        isLoadingCompaniesJobs = false;
                        List<ModelCachedJob> jobsSingleModelList = Utils.convertEmployerAdsToModel(singleAdResponse);
                        adapter.addAll(jobsSingleModelList);
                        if (currentPageCompaniesJobs < TOTAL_PAGES_COMPANIES_JOBS) adapter.addLoadingFooter();
                        else isLastPageCompaniesJobs = true;
                        break;

                    case ERROR:
                        // The footer stays because more pages remain; the next scroll asks for
                        // the same page again.
                        isLoadingCompaniesJobs = false;
                        currentPageCompaniesJobs -= 1;
                        break;

                    // Like ERROR, it steps the page back so the next scroll asks for the same page
                    // again. The error text from Utils is not shown here, unlike in the details
                    // observer.
                    case NETWORK_ERROR:
                        isLoadingCompaniesJobs = false;
                        currentPageCompaniesJobs -= 1;
                        Utils.showErrorMessageDependingOnConnectivity(EmployerDetailsActivity.this, mFirebaseAnalytics);
                        break;
                }
            }
        });
    }


    /**
     * The list travels as a String array because the intent extras hold arrays rather than lists.
     * The viewer is expected to use the "imageUri" and "otherImageUrls" keys.
     */
    void viewPicture(String imageUri, List<String> otherImageUrls) {
        Intent intent = new Intent(this, ViewCompanyPictureActivity.class);
        intent.putExtra("imageUri", imageUri);
        intent.putExtra("otherImageUrls", otherImageUrls.toArray(new String[0]));
        startActivity(intent);
    }


    /**
     * Fetches page 1, computes the total page count from its totals, and fills the list or the
     * empty-state picture. The result decides whether paging can start at all.
     */
    private void loadFirstPageCompaniesJobs(final String employerId) {


        LiveData<StateData<GetAdsOfEmployerResponse>> employerLiveData = employerDetailsViewModel.loadFirstPageOfEmployerAds(employerId);
        employerLiveData.observe(this, new Observer<StateData<GetAdsOfEmployerResponse>>() {
            @Override
            public void onChanged(StateData<GetAdsOfEmployerResponse> getAdsOfEmployerResponseStateData) {
                List<SingleEmployerAd> singleAdResponse;
                switch (getAdsOfEmployerResponseStateData.getStatus()) {
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressView);
                        try {
                            // The page count rounds up. 45 items in pages of 20 gives 45 / 20 = 2
                            // with remainder 5, so 3 pages; 0 items gives 0 pages, raised to 1 so
                            // the count is never zero.
                            int outerTotal = getAdsOfEmployerResponseStateData.getData().getData().getTotalItems();
                            mTotalCompaniesJobs = outerTotal;
                            int innerTotal = getAdsOfEmployerResponseStateData.getData().getData().getPageSize();
                            singleAdResponse = getAdsOfEmployerResponseStateData.getData().getData().getList();
                            TOTAL_PAGES_COMPANIES_JOBS = outerTotal / innerTotal;

                            if (outerTotal % innerTotal != 0) {
                                TOTAL_PAGES_COMPANIES_JOBS += 1;
                            }
                            if (TOTAL_PAGES_COMPANIES_JOBS == 0) {
                                TOTAL_PAGES_COMPANIES_JOBS = 1;
                            }
                        } catch (Exception e) {
                            singleAdResponse = new ArrayList<>();
                        }

                        List<SingleEmployerAd> singleEmployerAds = new ArrayList<>();
                        List<ModelCachedJob> allJobsList = Utils.convertEmployerAdsToModel(singleAdResponse);

                        // Clearing before addAll means a repeated first-page emission replaces the
                        // list rather than duplicating it.
                        if (allJobsList.size() > 0) { // are there any ads? no? then show o_shucks pic
                            shucksImeage.setVisibility(View.INVISIBLE);
                            shucksText.setVisibility(View.INVISIBLE);
                            adapter.clear();
                            adapter.addAll(allJobsList);

                            // The counter is still 1 here. With 3 pages a footer is added and
                            // scrolling can fetch page 2; with 1 page the last-page flag is set
                            // and no more are requested.
                            if (currentPageCompaniesJobs < TOTAL_PAGES_COMPANIES_JOBS)
                                adapter.addLoadingFooter();
                            else isLastPageCompaniesJobs = true;
                            // The button shows the total ad count from the response in
                            // parentheses, not the number of rows loaded so far.
                            viewAllJobsButton.setText("Poglejte vse oglase (" + mTotalCompaniesJobs + ")");
                            viewAllJobsButton.setClickable(true);
                            viewAllJobsButton.setVisibility(View.VISIBLE);
                        } else {
                            // No ads: the empty-state picture and text appear, and the view-all
                            // button is hidden and made unclickable so the jobs tab is reached
                            // only through the tabs.
                            shucksImeage.setVisibility(View.VISIBLE);
                            shucksText.setVisibility(View.VISIBLE);
                            viewAllJobsButton.setVisibility(View.INVISIBLE);
                            viewAllJobsButton.setClickable(false);
                        }
                        break;

                    // A 403 or other server error only hides the spinner, leaving the list and
                    // empty state as they were.
                    case ERROR403:
                        Utils.hideProgress(null, mProgressView);
                        break;

                    case ERROR:
                        Utils.hideProgress(null, mProgressView);
                        break;

                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressView);
                        Utils.showErrorMessageDependingOnConnectivity(EmployerDetailsActivity.this, mFirebaseAnalytics);
                        break;
                }
            }
        });
    }

    /**
     * Launches the full-screen login; the "caller" extra tells LoginActivity which screen started
     * it.
     */
    private void showLogInDialog() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("caller", "EmployerDetailsActivity");
        startActivity(intent);
    }


    /**
     * Expired ads only show a toast; the rest open the job details screen, built by Utils from the
     * cached job model.
     */
    @Override
    public void onRowClicked(ModelCachedJob savedJob, PaginationJobsAdapter.MainClickType type, int position, boolean isExpired) {

        if (isExpired) {
            Toast.makeText(this, getString(R.string.expired_job_toast), Toast.LENGTH_SHORT).show();
        } else {
            startActivity(Utils.createDeatailsIntent(this, savedJob));
        }
    }


}
