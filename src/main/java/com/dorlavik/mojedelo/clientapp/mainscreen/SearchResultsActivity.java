/*
 * Shows job search results in two tabbed, paged lists, one for regular ads and one for student
 * ads, using filter strings passed in the launching intent. onCreate sets up both RecyclerViews,
 * each with an adapter, a scroll listener that asks for further pages and a swipe controller for
 * apply and save. It then starts both first-page searches through SearchResultsViewModel. Each
 * list keeps its own page counter, total page count, loading flag and last-page flag. The
 * first-page handler sets the total, and each next-page request moves the counter forward before
 * the call and back after a failure. Swipe actions need a signed-in user, which an observer of the
 * stored user keeps current; without one, a three-button dialog offers login or registration.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.database.ModelCachedJob;
import com.dorlavik.mojedelo.clientapp.data.database.ModelUser;
import com.dorlavik.mojedelo.clientapp.data.webservice.save_job_ad_response.SaveJobAdResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.SearchResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.SingleAd;
import com.dorlavik.mojedelo.clientapp.login.LoginActivity;
import com.dorlavik.mojedelo.clientapp.registerscreen.RegisterActivity;
import com.dorlavik.mojedelo.clientapp.utils.PaginationScrollListener;
import com.dorlavik.mojedelo.clientapp.utils.RecomendedRecyclerSwipeController;
import com.dorlavik.mojedelo.clientapp.utils.SwipeControllerActions;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.List;
import java.util.Timer;

/**
 * Implements the row-click callback of PaginationJobsAdapter, so taps on rows of both lists arrive
 * at onRowClicked here.
 */
public class SearchResultsActivity extends AppCompatActivity implements
        PaginationJobsAdapter.ItemClickCallback {

    FirebaseAnalytics mFirebaseAnalytics;
    SearchResultsViewModel searchResultsViewModel;
    /**
     * Empty-state views for each tab, two messages and an image per list, shown in place of the
     * list when a first page comes back with no ads.
     */
    TextView messageNothingHereRegularSearch;
    TextView smallerMessageNothingHereRegularSearch;
    TextView messageNothingHereStudentSearch;
    TextView smallerMessageNothingHereStudentSearch;
    ImageView shucksImageRegularSearch;
    ImageView shucksImageStudentSearch;
    int numberOfPages = 0;
    int page = 0;
    RecyclerView regularRecycler;
    RecyclerView studentRecycler;
    /**
     * Both adapters are built with this activity as their click callback; clear, addAll,
     * addLoadingFooter and removeLoadingFooter are the only calls here that change their rows.
     */
    PaginationJobsAdapter regularAdapter;
    PaginationJobsAdapter studentAdapter;
    LinearLayoutManager regularLinearLayoutManager;
    LinearLayoutManager studentLinearLayoutManager;
    /**
     * Paging is one-based: the first-page request counts as page 1, so the counters start here and
     * the first scroll-triggered load asks for page 2.
     */
    private final int REGULAR_JOBS_PAGE_START = 1;
    private final int STUDENT_JOBS_PAGE_START = 1;
    /**
     * True only while a next-page request is outstanding; the first-page loads never set these
     * flags.
     */
    boolean isLoadingRegularJobs;
    boolean isLoadingStudentJobs;
    /**
     * Set once the current page reaches the computed total; nothing here sets them back to false.
     */
    private boolean isLastPageRegularJobs = false;
    private boolean isLastPageStudentJobs = false;
    /**
     * Stay at 1 until a first-page SUCCESS with a list replaces them with the rounded-up quotient
     * of total items over page size.
     */
    private int TOTAL_PAGES_REGULAR_JOBS = 1;
    private int TOTAL_PAGES_STUDENT_JOBS = 1;
    int currentPageRegularJobs = REGULAR_JOBS_PAGE_START;
    int currentPageStudentJobs = STUDENT_JOBS_PAGE_START;
    /**
     * Mirrors whether the user LiveData last held a non-null user; it is false until that first
     * emission, so an early swipe gets the login dialog.
     */
    boolean isLoggedIn;
    RecomendedRecyclerSwipeController regularRecyclerSwipeController, studentRecyclerSwipeController;
    /**
     * Raw filter values from the intent, passed unchanged to both first-page searches.
     */
    String searchTerm, wfids, regids, eduLevIds, empTypeIds, wtIds;
    RelativeLayout containerRegular;
    RelativeLayout containerStudent;
    ImageButton backButton;

    Timer timer;
    //Instance of the AT Internet tracker
    Tracker tracker;

    /**
     * saveJob and the regular first-page load toggle mProgressRegular; only saveStudentJob toggles
     * mProgressStudent.
     */
    View mProgressRegular, mProgressStudent;
    /**
     * Builds both lists and their listeners before starting the two searches and the user
     * observer, so the handlers find their views and adapters assigned when results are delivered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);
        Intent intent = getIntent();
        // getStringExtra returns null for any key the caller did not put, and such nulls are
        // passed on as they are.
        searchTerm = intent.getStringExtra("searchTerm");
        wfids = intent.getStringExtra("wfids");
        regids = intent.getStringExtra("regids");
        eduLevIds = intent.getStringExtra("eduLevIds");
        empTypeIds = intent.getStringExtra("empTypeIds");
        wtIds = intent.getStringExtra("wtIds");
        containerRegular = findViewById(R.id.container_regular_search);
        containerStudent = findViewById(R.id.container_layout_student_search);
        backButton = findViewById(R.id.back_button_search_results_header);
        // The header's back arrow behaves like the system back action.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Scoped to this activity; every search, save and user lookup in this screen goes through
        // it.
        searchResultsViewModel = ViewModelProviders.of(this).get(SearchResultsViewModel.class);

        regularRecycler = findViewById(R.id.regular_recycler_view_search);
        // Vertical and not reversed; this manager is handed to the scroll listener, and
        // islastItemDisplaying casts the list's manager to this type.
        regularLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        regularRecycler.setLayoutManager(regularLinearLayoutManager);
        regularAdapter = new PaginationJobsAdapter(this);
        regularRecycler.setAdapter(regularAdapter);
        mProgressRegular = findViewById(R.id.regular_progress_search);
        mProgressStudent = findViewById(R.id.student_progress_search);
        messageNothingHereRegularSearch = findViewById(R.id.larger_message_nothing_here_regular_search);
        smallerMessageNothingHereRegularSearch = findViewById(R.id.smaller_message_nothing_here_regular_search);
        shucksImageRegularSearch = findViewById(R.id.o_shucks_image_regular_search);

        // The overrides expose the regular list's paging fields to PaginationScrollListener, and
        // loadMoreItems starts the next request.
        regularRecycler.addOnScrollListener(new PaginationScrollListener(regularLinearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The flag is set before the page number moves and the request starts, so scroll
                // events during the request trigger no extra loads. loadNextPageSearchedJobs
                // clears it when the request ends.
                SearchResultsActivity.this.isLoadingRegularJobs = true;
                // Advancing before the call means loadNextPageSearchedJobs requests the new
                // number; from the initial 1, the first load asks for page 2.
                currentPageRegularJobs += 1;

                loadNextPageSearchedJobs();
            }

            @Override
            public int getTotalPageCount() {
                // Read live, so it reflects the total set by the latest first-page response.
                return TOTAL_PAGES_REGULAR_JOBS;
            }

            @Override
            public boolean isLastPage() {
                return isLastPageRegularJobs;
            }

            @Override
            public boolean isLoading() {
                return isLoadingRegularJobs;
            }
        });
        // A left swipe opens the apply flow for the swiped job, and a right swipe saves it. Both
        // look the job up by adapter position and fall back to the login dialog when no user is
        // signed in.
        regularRecyclerSwipeController = new RecomendedRecyclerSwipeController(new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position) {
                super.onLeftClicked(position);
                // Row data is read at swipe time, so it is whatever the adapter holds at that
                // position after any paging updates.
                ModelCachedJob cachedJob = regularAdapter.getCurrentRowInfo(position);
                if (isLoggedIn){
                    startActivity(Utils.createAOTapplyNowIntent(SearchResultsActivity.this, cachedJob));
                } else {
                    show3ButtonedDialog();
                }
            }

            @Override
            public void onRightClicked(int position) {
                super.onRightClicked(position);
                ModelCachedJob cachedJob = regularAdapter.getCurrentRowInfo(position);
                if (isLoggedIn){
                    // Only the job id is passed on; the outcome arrives through the observer that
                    // saveJob registers.
                    saveJob(cachedJob.getJobId());
                } else {
                    show3ButtonedDialog();
                }
            }
        });

        // Feeds swipe gestures on the regular list to its controller.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(regularRecyclerSwipeController);
        itemTouchHelper.attachToRecyclerView(regularRecycler);
        // Hands the canvas of every redraw of the list to the controller, so it can paint on the
        // list while a row is swiped.
        regularRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                regularRecyclerSwipeController.onDraw(c);
            }
        });

        // Set up the same way as the regular list, with its own layout manager, adapter, counters
        // and flags, so the two tabs page independently.
        studentRecycler = findViewById(R.id.student_jobs_recycler_view_search);
        studentLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        studentRecycler.setLayoutManager(studentLinearLayoutManager);
        studentAdapter = new PaginationJobsAdapter(this);
        studentRecycler.setAdapter(studentAdapter);

        messageNothingHereStudentSearch = findViewById(R.id.larger_message_nothing_here_student_search);
        smallerMessageNothingHereStudentSearch = findViewById(R.id.smaller_message_nothing_here_student_search);
        shucksImageStudentSearch = findViewById(R.id.o_shucks_image_student_search);

        studentRecycler.addOnScrollListener(new PaginationScrollListener(studentLinearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Same order as the regular listener: the flag first, then the counter, then the
                // request.
                SearchResultsActivity.this.isLoadingStudentJobs = true;
                currentPageStudentJobs += 1;

                loadNextPageStudentSearchedJobs();
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES_STUDENT_JOBS;
            }

            @Override
            public boolean isLastPage() {
                return isLastPageStudentJobs;
            }

            @Override
            public boolean isLoading() {
                return isLoadingStudentJobs;
            }
        });
        // Same left-apply and right-save mapping as the regular list, but saves go through
        // saveStudentJob so the student progress view is used.
        studentRecyclerSwipeController = new RecomendedRecyclerSwipeController(new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position) {
                super.onLeftClicked(position);
                ModelCachedJob cachedStudentJob = studentAdapter.getCurrentRowInfo(position);
                if (isLoggedIn){
                    startActivity(Utils.createAOTapplyNowIntent(SearchResultsActivity.this, cachedStudentJob));
                }else{
                    show3ButtonedDialog();
                }
            }

            @Override
            public void onRightClicked(int position) {
                super.onRightClicked(position);
                ModelCachedJob cachedStudentJob = studentAdapter.getCurrentRowInfo(position);
                if (isLoggedIn){
                    saveStudentJob(cachedStudentJob.getJobId());
                }else{
                    show3ButtonedDialog();
                }
            }
        });

        ItemTouchHelper studentItemTouchHelper = new ItemTouchHelper(studentRecyclerSwipeController);
        studentItemTouchHelper.attachToRecyclerView(studentRecycler);
        studentRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                studentRecyclerSwipeController.onDraw(c);
            }
        });

        // Tab 0 shows the regular container and tab 1 the student one; INVISIBLE keeps the hidden
        // container's layout space. Any other position falls through the switch and changes
        // nothing.
        TabLayout tabLayout = findViewById(R.id.main_tab_layout_search);
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        containerRegular.setVisibility(View.VISIBLE);
                        containerStudent.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        containerRegular.setVisibility(View.INVISIBLE);
                        containerStudent.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }
        });

        // Both searches start together with the same filters; each has its own observer and
        // touches only its own list state.
        loadFirstPageSearchedJobs(searchTerm, wfids, regids, eduLevIds, empTypeIds, wtIds);
        loadFirstPageStudentSearchedJobs(searchTerm, wfids, regids, eduLevIds, empTypeIds, wtIds);
        //Check if User is logged in
        searchResultsViewModel.getUser().observe(this, new Observer<ModelUser>() {
            @Override
            public void onChanged(@Nullable ModelUser user) {
                // Any non-null user counts as signed in; a null emission turns the swipe actions
                // back into the login prompt.
                if (user != null){
                    isLoggedIn = true;
                }else{
                    isLoggedIn = false;
                }
            }
        });
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs an event named after this class, with no parameters.
        mFirebaseAnalytics.logEvent(SearchResultsActivity.class.getSimpleName(), null);

        //send screen view to AT Internet
        tracker = ATInternet.getInstance().getTracker("XITITrackerAndroid");
        // Sends one screen view, named after the runtime class, each time onCreate runs.
        tracker.Screens().add(SearchResultsActivity.this.getClass().getSimpleName()).sendView();
    }

    /**
     * Asks the view model to save one ad and reacts to each state its LiveData emits. LOADING
     * shows the regular progress view, and every other handled state hides it. Each call adds a
     * new observer tied to this activity's lifecycle.
     */
    private void saveJob(final String jobId){
        searchResultsViewModel.saveJobAd(jobId).observe(this, new Observer<StateData<SaveJobAdResponse>>() {
            @Override
            public void onChanged(StateData<SaveJobAdResponse> saveJobAdResponseStateData) {
                switch (saveJobAdResponseStateData.getStatus()) {
                    case SUCCESS:
                        Toast.makeText(SearchResultsActivity.this, getString(R.string.ad_saved), Toast.LENGTH_SHORT).show();
                        Utils.hideProgress(null,
                                mProgressRegular);
                        break;

                    case LOADING:
                        Utils.showProgress(null,
                                mProgressRegular);
                        break;

                    // A 403 only hides progress and shows no toast.
                    case ERROR403:
                        Utils.hideProgress(null,
                                mProgressRegular);
                        break;

                    // Unlike the search handlers, ERROR here shows the error text carried in the
                    // state data.
                    case ERROR:
                        Utils.hideProgress(null,
                                mProgressRegular);
                        Toast.makeText(SearchResultsActivity.this, saveJobAdResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                        break;

                    // The network message comes from Utils, which also receives the analytics
                    // instance.
                    case NETWORK_ERROR:
                        Utils.hideProgress(null,
                                mProgressRegular);

                        String errorMsgNetwork = Utils.showErrorMessageDependingOnConnectivity(SearchResultsActivity.this, mFirebaseAnalytics);
                        Toast.makeText(SearchResultsActivity.this, errorMsgNetwork, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Uses the same save request and state handling as saveJob; the only difference is that
     * progress shows on mProgressStudent.
     */
    private void saveStudentJob(final String jobId){
        searchResultsViewModel.saveJobAd(jobId).observe(this, new Observer<StateData<SaveJobAdResponse>>() {
            @Override
            public void onChanged(StateData<SaveJobAdResponse> saveJobAdResponseStateData) {
                switch (saveJobAdResponseStateData.getStatus()) {
                    case SUCCESS:
                        Toast.makeText(SearchResultsActivity.this, getString(R.string.ad_saved), Toast.LENGTH_SHORT).show();
                        Utils.hideProgress(null,
                                mProgressStudent);
                        break;

                    case LOADING:
                        Utils.showProgress(null,
                                mProgressStudent);
                        break;

                    case ERROR403:
                        Utils.hideProgress(null,
                                mProgressStudent);
                        break;

                    case ERROR:
                        Utils.hideProgress(null,
                                mProgressStudent);
                        Toast.makeText(SearchResultsActivity.this, saveJobAdResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                        break;

                    case NETWORK_ERROR:
                        Utils.hideProgress(null,
                                mProgressStudent);

                        String errorMsgNetwork = Utils.showErrorMessageDependingOnConnectivity(SearchResultsActivity.this, mFirebaseAnalytics);
                        Toast.makeText(SearchResultsActivity.this, errorMsgNetwork, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }


    /**
     * On SUCCESS with a list, sets the total page count, replaces the adapter content, and then
     * either adds a loading footer or marks the last page. If the data or its list is null,
     * nothing changes. This handler drives no progress view.
     */
    private void loadFirstPageStudentSearchedJobs(String searchTerm, String wfids, String regids, String eduLevIds, String empTypeIds, String wtIds) {
        searchResultsViewModel.loadFirstPageStudentSearchedJobs(searchTerm, wfids, regids, eduLevIds, empTypeIds, wtIds).observe(this, new Observer<StateData<SearchResponse>>() {
            @Override
            public void onChanged(StateData<SearchResponse> searchResponseStateData) {
                switch (searchResponseStateData.getStatus()) {
                    case SUCCESS:
                        Data data = searchResponseStateData.getData().getData();
                        if (data != null && data.getList() != null) {
                            int totalItems = searchResponseStateData.getData().getData().getTotalItems();
                            int itemsPerPage = searchResponseStateData.getData().getData().getPageSize();

                            // Rounded-up division: 45 items at 20 per page gives 45 / 20 = 2 with
                            // remainder 5, so the total becomes 3.
                            TOTAL_PAGES_STUDENT_JOBS = totalItems / itemsPerPage;
                            int moduloRound = totalItems % itemsPerPage;
                            if (moduloRound != 0) {
                                TOTAL_PAGES_STUDENT_JOBS = TOTAL_PAGES_STUDENT_JOBS + 1;
                            }
                            List<SingleAd> results = searchResponseStateData.getData().getData().getList();
                            List<ModelCachedJob> modelSearchJobsList = Utils.convertSearchedJobsResponseToModel(results);

                            // An empty converted list switches the tab to its empty-state views
                            // instead of the list.
                            if (modelSearchJobsList.size() > 0) {
                                // Clearing first makes a repeated SUCCESS emission replace the
                                // rows rather than add to them.
                                studentAdapter.clear();
                                studentAdapter.addAll(modelSearchJobsList);
                                // With the counter at 1 and 3 pages, a footer is added for more
                                // rows to come. With a single page, 1 < 1 fails and the list is
                                // marked last at once.
                                if (currentPageStudentJobs < TOTAL_PAGES_STUDENT_JOBS){
                                    studentAdapter.addLoadingFooter();
                                } else {
                                    isLastPageStudentJobs = true;
                                }

                                // Shows the list again, since an earlier empty result would have
                                // left it INVISIBLE.
                                studentRecycler.setVisibility(View.VISIBLE);
                                messageNothingHereStudentSearch.setVisibility(View.INVISIBLE);
                                smallerMessageNothingHereStudentSearch.setVisibility(View.INVISIBLE);
                                shucksImageStudentSearch.setVisibility(View.INVISIBLE);
                            } else {
                                studentRecycler.setVisibility(View.INVISIBLE);
                                messageNothingHereStudentSearch.setVisibility(View.VISIBLE);
                                smallerMessageNothingHereStudentSearch.setVisibility(View.VISIBLE);
                                shucksImageStudentSearch.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                    case ERROR:
                        // Shows the generic error string, not the server's error text.
                        Toast.makeText(SearchResultsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;
                    case NETWORK_ERROR:
                        String errorMsgNetwork = Utils.showErrorMessageDependingOnConnectivity(SearchResultsActivity.this, mFirebaseAnalytics);
                        Toast.makeText(SearchResultsActivity.this, errorMsgNetwork, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }
    /**
     * Applies the same page math and list update as the student handler. It also shows the regular
     * progress view on LOADING and hides it on every other handled state.
     */
    private void loadFirstPageSearchedJobs(String searchTerm, String wfids, String regids, String eduLevIds, String empTypeIds, String wtIds) {
        searchResultsViewModel.loadFirstPageSearchedJobs(searchTerm, wfids, regids, eduLevIds, empTypeIds, wtIds).observe(this, new Observer<StateData<SearchResponse>>() {
            @Override
            public void onChanged(StateData<SearchResponse> searchResponseStateData) {
                switch (searchResponseStateData.getStatus()) {
                    case SUCCESS:
                        Utils.hideProgress(null,
                                mProgressRegular);
                        Data data = searchResponseStateData.getData().getData();
                        if (data != null && data.getList() != null) {
                            int totalItems = searchResponseStateData.getData().getData().getTotalItems();
                            int itemsPerPage = searchResponseStateData.getData().getData().getPageSize();

                            // Same rounding as the student total: 40 items at 20 per page gives
                            // exactly 2, and no page is added because the remainder is 0.
                            TOTAL_PAGES_REGULAR_JOBS = totalItems / itemsPerPage;
                            int moduloRound = totalItems % itemsPerPage;
                            if (moduloRound != 0) {
                                TOTAL_PAGES_REGULAR_JOBS = TOTAL_PAGES_REGULAR_JOBS + 1;
                            }
                            List<SingleAd> results = searchResponseStateData.getData().getData().getList();
                            List<ModelCachedJob> modelSearchJobsList = Utils.convertSearchedJobsResponseToModel(results);
                            // An empty result hides the regular list and shows its empty-state
                            // views.
                            if (modelSearchJobsList.size() > 0) {
                                regularAdapter.clear();
                                regularAdapter.addAll(modelSearchJobsList);
                                if (currentPageRegularJobs < TOTAL_PAGES_REGULAR_JOBS){
                                    regularAdapter.addLoadingFooter();
                                } else {
                                    isLastPageRegularJobs = true;
                                }

                                // Undoes the INVISIBLE that an earlier empty result would have
                                // set.
                                regularRecycler.setVisibility(View.VISIBLE);
                                // A non-empty result also makes the regular container visible
                                // while the regular tab is selected.
                                if (((TabLayout) findViewById(R.id.main_tab_layout_search)).getSelectedTabPosition() == 0) {
                                    containerRegular.setVisibility(View.VISIBLE);
                                }
                                messageNothingHereRegularSearch.setVisibility(View.INVISIBLE);
                                smallerMessageNothingHereRegularSearch.setVisibility(View.INVISIBLE);
                                shucksImageRegularSearch.setVisibility(View.INVISIBLE);
                            } else {
                                regularRecycler.setVisibility(View.INVISIBLE);
                                smallerMessageNothingHereRegularSearch.setVisibility(View.VISIBLE);
                                messageNothingHereRegularSearch.setVisibility(View.VISIBLE);
                                shucksImageRegularSearch.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                    case LOADING:
                        Utils.showProgress(null,
                                mProgressRegular);
                        break;

                    case ERROR:
                        Utils.hideProgress(null,
                                mProgressRegular);
                        Toast.makeText(SearchResultsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null,
                                mProgressRegular);
                        String errorMsgNetwork = Utils.showErrorMessageDependingOnConnectivity(SearchResultsActivity.this, mFirebaseAnalytics);
                        Toast.makeText(SearchResultsActivity.this, errorMsgNetwork, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Fetches page currentPageStudentJobs and appends it; loadMoreItems has already set the
     * loading flag and advanced the counter.
     */
    private void loadNextPageStudentSearchedJobs() {
        searchResultsViewModel.loadNextPageStudentSearchedJobs(currentPageStudentJobs).observe(this, new Observer<StateData<SearchResponse>>() {
            @Override
            public void onChanged(StateData<SearchResponse> searchedJobsResponseStateData) {
                // A null status is skipped. SUCCESS, ERROR and NETWORK_ERROR are handled, and
                // a failure clears isLoadingStudentJobs and steps the page number back.
                if (searchedJobsResponseStateData.getStatus() != null) {
                    switch (searchedJobsResponseStateData.getStatus()) {
                        case SUCCESS:
                            List<SingleAd> results = searchedJobsResponseStateData.getData().getData().getList();
                            // The footer comes off before the new rows go in, so once it is
                            // re-added it is again the last row.
                            studentAdapter.removeLoadingFooter();
                            SearchResultsActivity.this.isLoadingStudentJobs = false;

                            List<ModelCachedJob> searchedJobs = Utils.convertSearchedJobsResponseToModel(results);
                            studentAdapter.addAll(searchedJobs);
                            // With 3 total pages, loading page 2 re-adds the footer. Page 3 fails
                            // 3 < 3 and sets the last-page flag, after which no footer is shown.
                            if (currentPageStudentJobs < TOTAL_PAGES_STUDENT_JOBS){
                                studentAdapter.addLoadingFooter();
                            } else {
                                isLastPageStudentJobs = true;
                            }

                            break;
                        case ERROR:
                            SearchResultsActivity.this.isLoadingStudentJobs = false;
                            // Stepping back leaves the counter on the last page that loaded, so
                            // the next scroll asks for the failed page again. For example, if page
                            // 2 fails, the counter returns to 1 and the next load requests 2.
                            currentPageStudentJobs -= 1;
                            Toast.makeText(SearchResultsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            break;
                        case NETWORK_ERROR:
                            SearchResultsActivity.this.isLoadingStudentJobs = false;
                            currentPageStudentJobs -= 1;
                            String errorMsgNetwork = Utils.showErrorMessageDependingOnConnectivity(SearchResultsActivity.this, mFirebaseAnalytics);
                            Toast.makeText(SearchResultsActivity.this, errorMsgNetwork, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }
    /**
     * Regular counterpart of loadNextPageStudentSearchedJobs, driving regularAdapter and the
     * regular paging fields.
     */
    private void loadNextPageSearchedJobs() {
        searchResultsViewModel.loadNextPageSearchedJobs(currentPageRegularJobs).observe(this, new Observer<StateData<SearchResponse>>() {
            @Override
            public void onChanged(StateData<SearchResponse> searchedJobsResponseStateData) {
                if (searchedJobsResponseStateData.getStatus() != null) {
                    switch (searchedJobsResponseStateData.getStatus()) {
                        case SUCCESS:
                            List<SingleAd> results = searchedJobsResponseStateData.getData().getData().getList();
                            regularAdapter.removeLoadingFooter();
                            SearchResultsActivity.this.isLoadingRegularJobs = false;

                            List<ModelCachedJob> searchedJobs = Utils.convertSearchedJobsResponseToModel(results);
                            regularAdapter.addAll(searchedJobs);
                            // Compares with the total from the first page; on the page equal to
                            // that total, the flag marks the list finished.
                            if (currentPageRegularJobs < TOTAL_PAGES_REGULAR_JOBS){
                                regularAdapter.addLoadingFooter();
                            } else {
                                isLastPageRegularJobs = true;
                            }

                            break;
                        case ERROR:
                            SearchResultsActivity.this.isLoadingRegularJobs = false;
                            // Same rollback as in the student handler: the counter returns to the
                            // page already shown.
                            currentPageRegularJobs -= 1;
                            Toast.makeText(SearchResultsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            break;
                        case NETWORK_ERROR:
                            SearchResultsActivity.this.isLoadingRegularJobs = false;
                            currentPageRegularJobs -= 1;
                            String errorMsgNetwork = Utils.showErrorMessageDependingOnConnectivity(SearchResultsActivity.this, mFirebaseAnalytics);
                            Toast.makeText(SearchResultsActivity.this, errorMsgNetwork, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the expiry flag and the job decide the outcome. An expired job gets a toast and nothing
     * opens; otherwise its details screen starts, with no login check.
     */
    @Override
    public void onRowClicked(ModelCachedJob cachedJobModel, PaginationJobsAdapter.MainClickType mainClickType, int listPosition, boolean isJobExpired) {
        if (isJobExpired){
            Toast.makeText(this, getString(R.string.expired_job_toast), Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(Utils.createDeatailsIntent(this, cachedJobModel));
    }

    /**
     * <summary>
     * returns true if recyclerView is at bottom scroll
     * </summary>
     */
    private boolean islastItemDisplaying(RecyclerView recyclerView) {
        // An empty adapter never counts as at the bottom. Otherwise the last completely visible
        // position must equal the final index: with 10 items, position 9 fully shown gives true
        // and position 8 gives false. NO_POSITION, when no row is completely visible, also gives
        // false, and the cast requires a LinearLayoutManager.
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    /**
     * Builds the sign-in prompt shown when a swipe needs a user, with login, register and cancel
     * buttons; each button dismisses the dialog after its action.
     */
    void show3ButtonedDialog(){
        // create the alert dialog
        View alertLayout = LayoutInflater.from(this).inflate(R.layout.dialog_3_button,null );
        final AlertDialog alertD = new AlertDialog.Builder(this).create();
        // Being cancelable, the prompt can also be closed with the back action, with no button
        // pressed.
        alertD.setCancelable(true);
        Button button1 = alertLayout.findViewById(R.id.button_1_dialog);
        button1.setText(getString(R.string.ok_login_caps));

        Button button2 = alertLayout.findViewById(R.id.button_2_dialog);
        button2.setText(getString(R.string.register_login_caps));

        Button button3 = alertLayout.findViewById(R.id.button_3_dialog);
        button3.setText(getString(R.string.cancel_login_caps));

        TextView titleDialog = alertLayout.findViewById(R.id.title_dialog_3_button);
        TextView subtitleDialog = alertLayout.findViewById(R.id.subtitle_dialog_3_button);
        titleDialog.setText(getString(R.string.need_to_login_first_dialog));
        subtitleDialog.setText(getString(R.string.tree_button_dialog_message));


        // Opens the login screen through showLogInDialog, then closes the prompt.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogInDialog();
                alertD.dismiss();
            }
        });

        // Opens RegisterActivity directly, then closes the prompt.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchResultsActivity.this, RegisterActivity.class);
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
        // The inflated layout is attached just before show, after all texts and listeners are set.
        alertD.setView(alertLayout);
        alertD.show();
    }

    /**
     * Starts LoginActivity with a caller extra set to this screen's class name; it shows no dialog
     * itself.
     */
    private void showLogInDialog(){
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("caller", "SearchResultsActivity");
        startActivity(intent);
    }
}
