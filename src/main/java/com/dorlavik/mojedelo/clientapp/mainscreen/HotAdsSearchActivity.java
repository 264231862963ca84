/*
 * Shows a screen of hot job ads: a paged vertical list of regular ads, with a slider of AOT ads
 * above it that advances on a timer. onCreate wires the views, starts the first-page request and
 * observes the user to keep isLoggedIn current, then requests the AOT ads. The scroll listener
 * moves currentPageRegularJobs forward and calls loadNextPageHotJobs, which rolls the page back on
 * failure. Swipes, row clicks and slider clicks open details, apply or save, and a logged-out user
 * gets a login/register dialog instead. The slider timer started by pageSwitcher shares page and
 * numberOfPages with RemindTask and is cancelled in onDestroy.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SearchResponseAOT;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SingleAOTJob;
import com.dorlavik.mojedelo.clientapp.login.LoginActivity;
import com.dorlavik.mojedelo.clientapp.login_dialog_fragment.LoginDialogFragment;
import com.dorlavik.mojedelo.clientapp.registerscreen.RegisterActivity;
import com.dorlavik.mojedelo.clientapp.utils.PaginationScrollListener;
import com.dorlavik.mojedelo.clientapp.utils.RecomendedRecyclerSwipeController;
import com.dorlavik.mojedelo.clientapp.utils.SwipeControllerActions;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Passed as the click callback to both adapters, so rows of the regular list call onRowClicked and
 * slider pages call onAOTItemClicked or onAOTApplyNowClicked.
 */
public class HotAdsSearchActivity extends AppCompatActivity implements
        PaginationJobsAdapter.ItemClickCallback, AOTSliderAdapter.AOTItemClickCallback {

    SearchResultsViewModel searchResultsViewModel;

    // search terms
    String searchTerm;
    String wfids;
    String regids;
    String eduLevIds;
    String empTypeIds;
    String wtIds;

    // back button
    ImageButton backButton;
    /**
     * Written only by the user observer in onCreate and false until it first fires; swipe actions
     * and the AOT apply button read it to choose between acting and showing the login dialog.
     */
    boolean isLoggedIn;

    // progress
    View mProgressRegular;

    // shucks
    ImageView shucksImageRegularSearch, shucksImageStudentSearch;
    /**
     * Shown together with shucksImageRegularSearch when the first page comes back with an empty
     * list, and hidden again when it has items.
     */
    TextView messageNothingHereRegularSearch, smallerMessageNothingHereRegularSearch;

    // process dialog
    LoginDialogFragment loginDialogFragment;

    //general vars
    // graphical
    FirebaseAnalytics mFirebaseAnalytics;
    Tracker tracker;
    RelativeLayout containerRegular, containerStudent;

    // aot
    private ViewPager mAOTSlideViewPager;
    private AOTSliderAdapter sliderAdapterAOT;
    /**
     * Holds only the timer most recently created by pageSwitcher; onDestroy cancels that one.
     */
    Timer timer;
    TabLayout dotIndicatorAOT;
    /**
     * Set to the AOT list size on success; RemindTask wraps page back to 0 once it reaches this
     * count.
     */
    int numberOfPages = 0;
    int page = 0;

    // public job regular
    RecyclerView regularRecycler;
    LinearLayoutManager regularLinearLayoutManager;
    PaginationJobsAdapter regularAdapter;
    RecomendedRecyclerSwipeController regularRecyclerSwipeController;
    /**
     * Read by the scroll listener through isLoading(); true from loadMoreItems until the next-page
     * observer sees SUCCESS, ERROR or NETWORK_ERROR.
     */
    boolean isLoadingRegularJobs;

    /**
     * Pages are counted from 1, so the first-page request is page 1 and the first scroll load asks
     * for page 2.
     */
    private final int REGULAR_JOBS_PAGE_START = 1;
    private boolean isLastPageRegularJobs = false;
    /**
     * Starts at 1 and is replaced by the computed page count when the first page succeeds; the
     * footer and last-page decisions compare currentPageRegularJobs against it.
     */
    private int TOTAL_PAGES_REGULAR_JOBS = 1;
    int currentPageRegularJobs = REGULAR_JOBS_PAGE_START;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_ads_search);

        // getting info
        Intent intent = getIntent();
        // getStringExtra gives null for any key the starting Intent did not include, so each of
        // these fields may be null.
        searchTerm = intent.getStringExtra("searchTerm");
        wfids = intent.getStringExtra("wfids");
        regids = intent.getStringExtra("regids");
        eduLevIds = intent.getStringExtra("eduLevIds");
        empTypeIds = intent.getStringExtra("empTypeIds");
        wtIds = intent.getStringExtra("wtIds");

        // graphical
        containerRegular = findViewById(R.id.container_regular_search_hot_ads);

        // back button
        backButton = findViewById(R.id.back_button_search_results_header_hot_ads);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // view models
        searchResultsViewModel = ViewModelProviders.of(this).get(SearchResultsViewModel.class);

        // aot
        mAOTSlideViewPager = (ViewPager) findViewById(R.id.slideRecomendedAOTViewPager_search_hot_ads);

        // Returning true consumes the pager's own touch handling, so the user cannot drag it to
        // another page; the timer in pageSwitcher is what moves it.
        mAOTSlideViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        sliderAdapterAOT = new AOTSliderAdapter(this, this);
        mAOTSlideViewPager.setAdapter(sliderAdapterAOT);

        dotIndicatorAOT = (TabLayout) findViewById(R.id.tab_layout_aot_indicator_search_hot_ads);
        // Passing true makes the tab layout rebuild its dots when the adapter's data changes, so
        // the dot count follows the list given to sliderAdapterAOT.update.
        dotIndicatorAOT.setupWithViewPager(mAOTSlideViewPager,true);

        // Regular Recycler
        regularRecycler = (RecyclerView) findViewById(R.id.regular_recycler_view_search_hot_ads);

        regularLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        regularRecycler.setLayoutManager(regularLinearLayoutManager);

        regularAdapter = new PaginationJobsAdapter(this);
        regularRecycler.setAdapter(regularAdapter);

        // One progress view is shared by the first-page load and by saveJob; each observer shows
        // it on LOADING and hides it on the end states it handles.
        mProgressRegular = findViewById(R.id.regular_progress_search_hot_ads);//loading icon

        // shucks
        messageNothingHereRegularSearch = findViewById(R.id.larger_message_nothing_here_regular_search_hot_ads);
        smallerMessageNothingHereRegularSearch = findViewById(R.id.smaller_message_nothing_here_regular_search_hot_ads);
        shucksImageRegularSearch = findViewById(R.id.o_shucks_image_regular_search_hot_ads);

        //pagination
        regularRecycler.addOnScrollListener(new PaginationScrollListener(regularLinearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request and reported to the scroll listener through isLoading().
                // loadNextPageHotJobs sets it back to false on SUCCESS, ERROR or NETWORK_ERROR.
                isLoadingRegularJobs = true;
                // The page number moves forward before the request is sent, and
                // loadNextPageHotJobs passes it as the page to fetch; on failure it is decremented
                // again so the next scroll asks for the same page.
                currentPageRegularJobs += 1;

                // fetching data from server
                loadNextPageHotJobs();
            }

            @Override
            public int getTotalPageCount() {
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

        // swipe actions
        regularRecyclerSwipeController = new RecomendedRecyclerSwipeController(new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position) {
                super.onLeftClicked(position);
                ModelCachedJob currentRowInfo = regularAdapter.getCurrentRowInfo(position);

                if (isLoggedIn) {
                    startActivity(Utils.createAOTapplyNowIntent(HotAdsSearchActivity.this, currentRowInfo));
                } else {
                    show3ButtonedDialog();
                }
            }

            @Override
            public void onRightClicked(int position) {
                super.onRightClicked(position);
                ModelCachedJob currentRowInfo = regularAdapter.getCurrentRowInfo(position);

                if (isLoggedIn) {
                    saveJob(currentRowInfo.getJobId());
                } else {
                    show3ButtonedDialog();
                }
            }
        });

        // The controller only receives swipe gestures once an ItemTouchHelper attaches it to the
        // recycler.
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(regularRecyclerSwipeController);
        itemTouchhelper.attachToRecyclerView(regularRecycler);

        // Each time the recycler redraws, this decoration hands the canvas to the swipe controller
        // so it can paint its own swipe graphics.
        regularRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                regularRecyclerSwipeController.onDraw(c);
            }
        });

        // Started before the user observer is registered, so it does not depend on the login
        // state.
        loadFirstPageHotJobs();

        // response
        searchResultsViewModel.getUser().observe(this, new Observer<ModelUser>() {
            @Override
            public void onChanged(ModelUser modelUser) {
                // A null user from the view model counts as logged out.
                if (modelUser != null) {
                    isLoggedIn = true;
                } else {
                    isLoggedIn = false;
                }
            }
        });
        // getting aot
        searchResultsViewModel.searchAotJobs(null, null, null,
                null, null, null)
                .observe(this, new Observer<StateData<SearchResponseAOT>>() {
                    @Override
                    public void onChanged(StateData<SearchResponseAOT> searchResponseAOTStateData) {
                        switch (searchResponseAOTStateData.getStatus()) {
                            case ERROR:
                                mAOTSlideViewPager.setVisibility(View.GONE);
                                dotIndicatorAOT.setVisibility(View.GONE);
                                break;
                            case NETWORK_ERROR:
                                mAOTSlideViewPager.setVisibility(View.GONE);
                                dotIndicatorAOT.setVisibility(View.GONE);
                                Utils.showErrorMessageDependingOnConnectivity(HotAdsSearchActivity.this, mFirebaseAnalytics);
                                break;
                            case LOADING:
                                break;
                            case SUCCESS:
                                // The response wraps its payload twice: getData() on StateData
                                // gives the response, and its getData() gives the object holding
                                // the list.
                                List<SingleAOTJob> listOfAotAds = searchResponseAOTStateData.getData().getData().getList();
                                if (listOfAotAds.size() > 0) {
                                    mAOTSlideViewPager.setVisibility(View.VISIBLE);
                                    dotIndicatorAOT.setVisibility(View.VISIBLE);

                                    sliderAdapterAOT.update(Utils.convertAotToJobModel(listOfAotAds));
                                    numberOfPages = listOfAotAds.size();
                                    // Interval in seconds; pageSwitcher turns it into 2000 ms
                                    // between slides.
                                    int SLIDER_TIMER = 2;
                                    pageSwitcher(SLIDER_TIMER);
                                } else {
                                    mAOTSlideViewPager.setVisibility(View.GONE);
                                    dotIndicatorAOT.setVisibility(View.GONE);
                                }
                                break;

                            default:
                                break;
                        }
                    }
                });

        // firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // logEvent accepts a null Bundle, so the event is logged without parameters.
        Bundle params = null;
        mFirebaseAnalytics.logEvent("SearchResultsActivity", params);

        // AT Internet
        tracker = ATInternet.getInstance().getTracker("XITITrackerAndroid");
        tracker.Screens().add("SearchResultsActivity").sendView();
    }

    /**
     * java.util.Timer runs RemindTask on its own background thread, first with no delay and then
     * every seconds * 1000 ms at a fixed rate; for 2 that is 0, 2000, 4000 ms and so on. Each call
     * replaces the timer field.
     */
    public void pageSwitcher(int seconds) {
        timer = new Timer(); // At this line a new Thread will be created
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); // delay
        // in milliseconds
    }

    /*
    ================ HELPER METHODS ==============================
     */

    private void saveJob(String jobId) {
        // Each call registers a new observer on the LiveData returned for this job id. LOADING
        // shows the shared progress view, and each end state hides it. ERROR shows the server
        // error text, NETWORK_ERROR shows the connectivity message, ERROR403 only hides the
        // progress, and SUCCESS confirms the save.
        searchResultsViewModel.saveJobAd(jobId).observe(this, new Observer<StateData<SaveJobAdResponse>>() {
            @Override
            public void onChanged(StateData<SaveJobAdResponse> saveJobAdResponseStateData) {
                switch (saveJobAdResponseStateData.getStatus()) {
                    case ERROR:
                        Utils.hideProgress(null, mProgressRegular);
                        String saveJobAdError = saveJobAdResponseStateData.getError();
                        Toast.makeText(HotAdsSearchActivity.this, saveJobAdError, Toast.LENGTH_SHORT).show();
                        break;
                    case ERROR403:
                        Utils.hideProgress(null, mProgressRegular);
                        break;
                    case LOADING:
                        Utils.showProgress(null, mProgressRegular);
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressRegular);
                        String message = Utils.showErrorMessageDependingOnConnectivity(HotAdsSearchActivity.this, mFirebaseAnalytics);
                        Toast.makeText(HotAdsSearchActivity.this, message, Toast.LENGTH_SHORT).show();
                        break;
                    case SUCCESS:
                        Toast.makeText(HotAdsSearchActivity.this, getString(R.string.ad_saved), Toast.LENGTH_SHORT).show();
                        Utils.hideProgress(null, mProgressRegular);
                        break;
                }
            }
        });
    }

    // helper methods
    private void loadFirstPageHotJobs() {
        // On SUCCESS the page count is rounded up from the totals: 45 items with page size 20 give
        // 45 / 20 = 2, and the remainder 5 makes it 3. If the data or its list is null, only the
        // progress view changes.
        searchResultsViewModel.loadFirstPageHotJobs().observe(this, new Observer<StateData<SearchResponse>>() {
            @Override
            public void onChanged(StateData<SearchResponse> searchJobsResponseStateData) {
                switch (searchJobsResponseStateData.getStatus()) {
                    case ERROR:
                        Utils.hideProgress(null, mProgressRegular);
                        Toast.makeText(HotAdsSearchActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressRegular);
                        String errorMessage = Utils.showErrorMessageDependingOnConnectivity(HotAdsSearchActivity.this, mFirebaseAnalytics);
                        Toast.makeText(HotAdsSearchActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case LOADING:
                        Utils.showProgress(null, mProgressRegular);
                        break;
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressRegular);
                        Data data = searchJobsResponseStateData.getData().getData();

                        if (data != null && data.getList() != null) {
                            int totalItems = data.getTotalItems();
                            int pageSize = data.getPageSize();
                            TOTAL_PAGES_REGULAR_JOBS = totalItems / pageSize;

                            if (totalItems % pageSize != 0) {
                                TOTAL_PAGES_REGULAR_JOBS += 1;
                            }

                            List<ModelCachedJob> listOfRegularAds = Utils.convertSearchedJobsResponseToModel(searchJobsResponseStateData.getData().getData().getList());

                            if (listOfRegularAds.size() > 0) {
                                // clear before addAll makes a repeated SUCCESS replace the list
                                // rather than append to it.
                                regularAdapter.clear();
                                regularAdapter.addAll(listOfRegularAds);

                                // currentPageRegularJobs is still 1 here, so a footer is added
                                // whenever the total is more than one page; with exactly one page
                                // the listener is told right away that this is the last page.
                                if (currentPageRegularJobs < TOTAL_PAGES_REGULAR_JOBS) {
                                    regularAdapter.addLoadingFooter();
                                } else {
                                    isLastPageRegularJobs = true;
                                }

                                regularRecycler.setVisibility(View.VISIBLE);
                                containerRegular.setVisibility(View.VISIBLE);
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
                }
            }
        });
    }

    private void loadNextPageHotJobs() {
        // Receives the page number already advanced by loadMoreItems, so with page 2 requested, a
        // failure sets it back to 1 and a later scroll requests 2 again.
        searchResultsViewModel.loadNextPageHotJobs(currentPageRegularJobs).observe(this, new Observer<StateData<SearchResponse>>() {
            @Override
            public void onChanged(StateData<SearchResponse> searchedJobsResponseStateData) {
                // A null status is ignored, and of the other statuses only ERROR, NETWORK_ERROR
                // and SUCCESS cause any change.
                if (searchedJobsResponseStateData.getStatus() != null) {
                    switch (searchedJobsResponseStateData.getStatus()) {
                        case ERROR:
                            isLoadingRegularJobs = false;
                            currentPageRegularJobs -= 1;
                            break;
                        case NETWORK_ERROR:
                            isLoadingRegularJobs = false;
                            currentPageRegularJobs -= 1;
                            String errorMessage = Utils.showErrorMessageDependingOnConnectivity(HotAdsSearchActivity.this, mFirebaseAnalytics);
                            Toast.makeText(HotAdsSearchActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            break;
                        case SUCCESS:
                            List<SingleAd> newJobs = searchedJobsResponseStateData.getData().getData().getList();
                            // The footer comes off before the new rows are appended, so when it is
                            // added back it stays as the last item.
                            regularAdapter.removeLoadingFooter();
                            isLoadingRegularJobs = false;

                            regularAdapter.addAll(Utils.convertSearchedJobsResponseToModel(newJobs));

                            // With TOTAL_PAGES_REGULAR_JOBS 3, a page-2 success adds the footer
                            // again, and a page-3 success marks the last page, so the listener
                            // stops loading.
                            if (currentPageRegularJobs < TOTAL_PAGES_REGULAR_JOBS) {
                                regularAdapter.addLoadingFooter();
                            } else {
                                isLastPageRegularJobs = true;
                            }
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

    @Override
    protected void onDestroy() {
        // timer is null when the AOT request never succeeded; cancel stops later runs of
        // RemindTask on the timer thread.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    // task that switches view pager
    class RemindTask extends TimerTask {

        @Override
        public void run() {

            // As the TimerTask run on a seprate thread from UI thread we have
            // to call runOnUiThread to do work on UI thread.
            try {
                // run() is called on the Timer's thread, so the pager is only touched from the
                // posted Runnable; an exception raised while posting is caught so it does not
                // leave run().
                runOnUiThread(new Runnable() {

                    public void run() {
                        // page is read and changed only inside this Runnable, on the UI thread, so
                        // the timer thread never touches it. With numberOfPages 3, the calls show
                        // items 0, 1 and 2, then page reaches 3 and restarts at 0.
                        if (page >= numberOfPages) {
                            page = 0;
                        }
                        // The post-increment shows the current page with a smooth scroll and
                        // leaves page pointing at the next one.
                        mAOTSlideViewPager.setCurrentItem(page++, true);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /*
===============================================
DETERMINE CALLER INTERFACES
===============================================
==== CLICK INTERFACE ====
 */
    @Override
    public void onRowClicked(ModelCachedJob cachedJobModel, PaginationJobsAdapter.MainClickType clickType, int listPosition, boolean expired) {


        // Expired rows only show a toast; the click type and list position do not change what
        // happens.
        if (expired) {
            Toast.makeText(this, getString(R.string.expired_job_toast), Toast.LENGTH_SHORT).show();
        } else {
            startActivity(Utils.createDeatailsIntent(HotAdsSearchActivity.this, cachedJobModel));
        }
    }

    // checks whether the last item of the recycler view is completely visible
    private boolean islastItemDisplaying(RecyclerView recyclerView) {
        // An empty adapter returns false at once. Otherwise the layout manager is cast to
        // LinearLayoutManager, and the result is true only when the last completely visible
        // position equals the last index: with 10 items that means position 9, while NO_POSITION
        // (-1) never matches.
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1) {
                return true;
            }
        }
        return false;
    }

    /*
=====================================================
AOT ACTION METHODS
=====================================================
 */
    @Override
    public void onAOTItemClicked(ModelCachedJob modelCachedJob, boolean expired) {

        // Same rule as onRowClicked: expired ads show a toast, and others open the details screen.
        if (expired) {
            Toast.makeText(this, getString(R.string.expired_job_toast), Toast.LENGTH_SHORT).show();
        } else {
            startActivity(Utils.createDeatailsIntent(HotAdsSearchActivity.this, modelCachedJob));
        }
    }

    @Override
    public void onAOTApplyNowClicked(ModelCachedJob modelCachedJob, boolean expired) {


        // Login is checked before expiry, so a logged-out user gets the login dialog even for an
        // expired ad.
        if (isLoggedIn) {
            if (expired) {
                Toast.makeText(this, getString(R.string.expired_job_toast), Toast.LENGTH_SHORT).show();
            } else {
                startActivity(Utils.createAOTapplyNowIntent(HotAdsSearchActivity.this, modelCachedJob));
            }
        } else {
            show3ButtonedDialog();
        }
    }


    /*
    ================= HELPER ACTION METHODS ==============================
     */
    void show3ButtonedDialog() {
        // Inflated with a null root, so the layout's root layout params are ignored and the
        // AlertDialog lays out the view. setCancelable(true) lets back and outside taps close it
        // without any button.
        View mView;
        LayoutInflater mInflater = LayoutInflater.from(HotAdsSearchActivity.this);
        mView = mInflater.inflate(R.layout.dialog_3_button, null);
        final AlertDialog alertD = new AlertDialog.Builder(HotAdsSearchActivity.this).create();
        alertD.setCancelable(true);

        Button button1 = (Button) mView.findViewById(R.id.button_1_dialog);
        button1.setText(getString(R.string.ok_login_caps));
        Button button2 = (Button) mView.findViewById(R.id.button_2_dialog);
        button2.setText(getString(R.string.register_login_caps));
        Button button3 = (Button) mView.findViewById(R.id.button_3_dialog);
        button3.setText(getString(R.string.cancel_login_caps));

        TextView title = mView.findViewById(R.id.title_dialog_3_button);
        TextView subtitle = mView.findViewById(R.id.subtitle_dialog_3_button);

        title.setText(getString(R.string.need_to_login_first_dialog));
        subtitle.setText(getString(R.string.tree_button_dialog_message));

        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each action button starts its screen first and then dismisses the dialog, so the
                // dialog does not stay behind when the user returns.
                showLogInDialog();
                alertD.dismiss();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HotAdsSearchActivity.this, RegisterActivity.class);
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


        // The custom view has to be set before show() for the dialog to display it.
        alertD.setView(mView);
        alertD.show();
    }

    private void showLogInDialog() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Sends the same name used above for the Firebase event and the AT Internet screen as the
        // caller value for LoginActivity.
        intent.putExtra("caller", "SearchResultsActivity");
        startActivity(intent);
    }
}
