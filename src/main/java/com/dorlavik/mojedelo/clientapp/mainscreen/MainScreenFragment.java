/*
 * Drives the main job screen: four tabs (saved, recommended or new, applied, student jobs) backed
 * by paged RecyclerViews, an auto-advancing slider of featured ads, a profile-completion gauge and
 * an inline filter picker that turns chosen categories into id strings for a search.
 * onActivityCreated binds every view and registers LiveData observers on
 * MainScreenFragmentViewModel. The user observer then picks the mode: it loads saved, applied,
 * recommended and student lists when a ModelUser exists, and the anonymous new-jobs list when it
 * does not. Each paged list keeps its own page counter, loading flag, last-page flag and page
 * total; a scroll listener advances the counter and a failed page rolls it back. Apply, search,
 * login, logout, consent and profile actions go to the hosting activity, which must implement
 * every callback interface this code casts it to.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;
import antonkozyriatskyi.circularprogressindicator.PatternProgressTextAdapter;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;
import com.dorlavik.mojedelo.clientapp.data.database.ModelCachedJob;
import com.dorlavik.mojedelo.clientapp.data.database.ModelUser;
import com.dorlavik.mojedelo.clientapp.data.webservice.Error403ResponseModel;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.dashboard.DataDashBoard;
import com.dorlavik.mojedelo.clientapp.data.webservice.delete_saved_job.DeleteSavedJobResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobAd;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs.AppliedJob;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs.AppliedJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.RecomendedJobAd;
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.RecomendedJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.save_job_ad_response.SaveJobAdResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs.SavedJob;
import com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs.SavedJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.SearchResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.SingleAd;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SearchResponseAOT;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SingleAOTJob;
import com.dorlavik.mojedelo.clientapp.splashscreen.StartingSplashActivity;
import com.dorlavik.mojedelo.clientapp.utils.PaginationScrollListener;
import com.dorlavik.mojedelo.clientapp.utils.RecomendedRecyclerSwipeController;
import com.dorlavik.mojedelo.clientapp.utils.SavedRecyclerSwipeController;
import com.dorlavik.mojedelo.clientapp.utils.SwipeControllerActions;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the picker adapter's row callback, so each tick or untick in the shared selection list
 * lands in the selected list for whichever category the back header currently names.
 */
public class MainScreenFragment extends Fragment implements SearchBarListAdapter.MultipleChoiceItemClickCallback {

    public MainActivityViewModel getMainActivityViewModel() {
        return mainActivityViewModel;
    }

    void setMainActivityViewModel(MainActivityViewModel mainActivityViewModel) {
        this.mainActivityViewModel = mainActivityViewModel;
    }

    /**
     * Contract the hosting activity must fulfil: onActivityCreated casts getLifecycleActivity() to
     * this type, and every drawer, search, apply, login, logout, consent and profile action in
     * this fragment is routed through that reference.
     */
    public interface MainFragmentClickCallback {

        void onQuickApplyButtonClicked(ModelCachedJob jobDetails);

        void onOpenNavDrawerClickedMainFragment();

        void showSearchComponentMainFragment();

        void showLogInFragment();

        void logUserOut();

        void goToWebConsent();

        void goToUserProfile();

        /**
         * Receives a filter submit. From this fragment the query text is an empty string, and each
         * id argument is whatever Utils.createSearchParams builds from the matching selection
         * list, including when that list is empty.
         */
        void onPerformSearchClicked(String queryText, String oids, String regionIds, String educationIds, String employmentIds, String workingTimeIds);

    }

    public interface MainScreenClickCallback {

        void onPerformSearchClicked(String searchTerm, String workfieldIds, String regionIds, String educationLevelIds, String employmentIds, String workingtimeIds);

    }

    /**
     * Obtained with the activity as scope in onActivityCreated, so it outlives view recreation and
     * is shared by anything else that asks the same activity for this view-model class.
     */
    MainScreenFragmentViewModel mainScreenFragmentViewModel;
    MainScreenClickCallback mainScreenClickCallback;
    View rootView;
    SearchView searchView;
    LinearLayout searchViewContainer;
    LinearLayout searchFilterSelection;
    LinearLayout back_from_selection_button;
    Button filterSubmitt;
    TextView mainFragmentTitle;
    Button searchAllJobsRecomendedFooter;
    View mProgressRecomended;
    View mProgressApplied;
    View mProgressSaved;
    View mProgressAot;
    RelativeLayout containerRecomendedActive;
    RelativeLayout containerLayoutApplied;
    RelativeLayout containerLayoutSaved;
    RelativeLayout containerLayoutStudent;
    NestedScrollView recomendedEmptyScrollView;

    RelativeLayout showHotAds;
    Button showHideAdvancedSearch;
    SearchBarListAdapter adapter;
    TextView shucksSavedSmellerMessage;
    TextView larger_message_nothing_here_saved;
    TextView larger_message_nothing_here_applied;
    TextView shuckAppliedSmallerMessage;

    TextView goToCareerProfileSettingsRecomendedFooter;

    LinearLayout graphContainerLayout;
    RelativeLayout educationLevelContainer;
    RelativeLayout workTimeContainer;
    RelativeLayout employmentTypeContainer;
    TextView workTimeSelectionTv;
    TextView regionsSelectionSizeTv;
    TextView educationLevelsSelectionTv;
    TextView employmentTypeSelectionTv;
    TextView otherSelectedRegionsSizeIndicator;
    TextView otherSelectedWorkFieldsSizeIndicator;
    TextView otherSelectedEducationLevelsSizeIndicator;
    TextView otherEmploymentTypeSizeindicator;
    TextView otherWorkTimesSizeIndicator;
    /**
     * Current picks per filter category. Opening a category clears its list, onRowClicked adds and
     * removes entries, the back header summarises the result, and submit turns the lists into id
     * strings before clearing them.
     */
    List<Datum> selectedWorkfields = new ArrayList<>();
    List<Datum> selectedRegions = new ArrayList<>();
    List<Datum> selectedEducationLevels = new ArrayList<>();
    List<Datum> selectedEmploymentTypes = new ArrayList<>();
    List<Datum> selectedWorkTimes = new ArrayList<>();
    /**
     * Full option lists per category, replaced wholesale whenever the matching view-model LiveData
     * emits a value. A category's list is handed to the picker adapter when that category opens,
     * so the picker shows whatever was last received, or an empty list before the first emission.
     */
    List<Datum> allWorkfields = new ArrayList<>();
    List<Datum> allRegions = new ArrayList<>();
    List<Datum> allEducationLevels = new ArrayList<>();
    List<Datum> allEmploymentTypes = new ArrayList<>();
    List<Datum> allWorkTimes = new ArrayList<>();
    CircularProgressIndicator circularProgress;
    int showingList;
    TextView workfieldsSelectionSizeTv;
    TextView backHeaderTitle;
    LinearLayout selectionRecyclerContainer;
    RecyclerView recyclerList;
    private MainFragmentClickCallback clickCallback;
    /**
     * Runs the featured-ad slider ticks on its own thread. pageSwitcher cancels any previous
     * instance before making a new one, and onDestroy cancels it, so at most one schedule is live
     * at a time.
     */
    Timer timer;
    /**
     * Slider index the next tick moves to. RemindTask advances it, and the onPageSelected listener
     * overwrites it with the page the pager lands on, including after a manual swipe.
     */
    int page;
    /**
     * Count of unexpired featured ads from the last successful load; RemindTask wraps page back to
     * zero once it reaches this value.
     */
    int numberOfPages;
    private ViewPager mAOTSlideViewPager;
    private AOTSliderAdapter sliderAdapterAOT;
    TabLayout dotIndicatorAOT;
    RecyclerView recomendedJobsRecycler;
    RecyclerView savedJobsRecycler;
    TabLayout tabLayout;
    MainAdapter recomendedAdapter;
    PaginationJobsAdapter savedAdapter;

    RecomendedRecyclerSwipeController recomendedRecyclerSwipeController;

    SavedRecyclerSwipeController savedSwipeController;
    ImageView shucksImageViewRecomended = null;
    TextView shuckLargerMessageRecomended = null;
    TextView shuckSmallerMessageRecomended;

    /**
     * Set by the user observer: true when a ModelUser is present. The tab listener reads it to
     * choose between the recommended list and the anonymous new-jobs list and their titles.
     */
    boolean isLoggedIn;

    LinearLayoutManager studentLinearLayoutManager;
    /**
     * Student-job paging state: pages are numbered from 1, the total is recomputed from each
     * first-page response, the loading flag blocks overlapping requests and the last-page flag
     * stops further loads once the final page has arrived.
     */
    private final int STUDENT_JOBS_PAGE_START=1;
    boolean isLoadingStudentJobs;
    private boolean isLastPageStudentJobs=false;
    private int TOTAL_PAGES_STUDENT_JOBS=1;
    int currentPageStudentJobs = STUDENT_JOBS_PAGE_START;
    RecyclerView studentRecycler;
    PaginationJobsAdapter studentAdapter;

    LinearLayoutManager savedJobsLinearLayoutManager;
    /**
     * Saved-job paging state, used the same way as the student group: first-page loads reset it
     * and failed next-page loads roll the counter back by one.
     */
    private final int SAVED_JOBS_PAGE_START=1;
    boolean isLoadingSavedJobs;
    private boolean isLastPageSavedJobs=false;
    private int TOTAL_PAGES_SAVED_JOBS=1;
    private int currentPageSavedJobs = SAVED_JOBS_PAGE_START;

    LinearLayoutManager anonNewJobsLinearLayoutManager;
    RecyclerView anonNewJobsRecycler;
    /**
     * Anonymous new-jobs paging state; resetAnonPaginationCounters restores it to page 1 when a
     * signed-in user is seen on resume.
     */
    private final int ANON_JOBS_PAGE_START=1;
    boolean isLoadingAnonJobs;
    private boolean isLastPageAnonJobs=false;
    private int TOTAL_PAGES_ANON_JOBS=1;
    int currentPageAnonJobs = ANON_JOBS_PAGE_START;
    PaginationJobsAdapter anonNewJobsAdapter;

    LinearLayoutManager appliedJobsLinearLayoutManager;
    RecyclerView appliedJobsRecycler;
    /**
     * Applied-job paging state; resetSavedAndAppliedPaginationCounters restores it together with
     * the saved group when no user is present on resume.
     */
    private final int APPLIED_JOBS_PAGE_START=1;
    boolean isLoadingAppliedJobs;
    private boolean isLastPageAppliedJobs=false;
    private int TOTAL_PAGES_APPLIED_JOBS=1;
    private int currentPageAppliedJobs = APPLIED_JOBS_PAGE_START;
    AppliedJobsAdapter appliedJobsAdapter;
    RecomendedRecyclerSwipeController studentRecyclerSwipeController;
    private FirebaseAnalytics mFirebaseAnalytics;
    MainActivityViewModel mainActivityViewModel=null;
    /**
     * Pauses the slider's automatic advance while the user drags it. It is registered as a
     * page-change listener on the slider, and RemindTask asks it before each tick whether to move.
     */
    static class ViewPagerScrollController extends ViewPager.SimpleOnPageChangeListener {

        private boolean block = false;
        private boolean shouldSkipOnce = false;

        /**
         * Returns false while a drag is blocking, and false once more on the first tick after the
         * drag ends, clearing that skip flag. Example: the user drags, releases and the pager
         * settles; the next tick is skipped and the one after that advances.
         */
        public boolean shouldUpdateOnTick() {
            if (block) return false;  //We dont allow, since we have the block
            if (shouldSkipOnce) {
                shouldSkipOnce = false;
                return false; //We dont allow cause a single time the user did scroll.
            }else{
                return true;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                shouldSkipOnce = true;
                block = true;

            }
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                block = false;
            }
        }
    }
    /**
     * One instance shared by the slider listener and RemindTask, so both read and write the same
     * flags.
     */
    private ViewPagerScrollController viewPagerScrollController=new ViewPagerScrollController();
    Tracker tracker;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned
        // view. Kept in rootView because every lookup in onActivityCreated goes through it.
        rootView = inflater.inflate(R.layout.fragment_main_screen, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity rather than the fragment, so repeated fragment instances in the
        // same activity get the same view model and its cached LiveData.
        mainScreenFragmentViewModel = ViewModelProviders.of(getLifecycleActivity()).get(MainScreenFragmentViewModel.class);
        searchFilterSelection = (LinearLayout) rootView.findViewById(R.id.search_filter_selection_container);
        selectionRecyclerContainer = (LinearLayout) rootView.findViewById(R.id.selection_recycler_container);
        searchViewContainer = (LinearLayout) rootView.findViewById(R.id.searc_view_container);
        // The search container starts hidden; nothing else in this fragment shows it again.
        searchViewContainer.setVisibility(View.GONE);

        showHotAds=(RelativeLayout) rootView.findViewById(R.id.check_hot_ads);
        // Opens the hot-ads search screen as a separate activity; nothing is passed to it and no
        // result is read back.
        showHotAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HotAdsSearchActivity.class);
                startActivity(intent);
            }
        });
        filterSubmitt = (Button) rootView.findViewById(R.id.submit_search);
        showHideAdvancedSearch = (Button) rootView.findViewById(R.id.show_hide_advanced_search_options);
        backHeaderTitle = (TextView) rootView.findViewById(R.id.back_title_search_filter);
        regionsSelectionSizeTv = (TextView) rootView.findViewById(R.id.region_selection_size_search_dialog);
        otherSelectedRegionsSizeIndicator= (TextView) rootView.findViewById(R.id.number_of_otehers_selected_regions);
        workfieldsSelectionSizeTv = (TextView) rootView.findViewById(R.id.workfield_selection_size_search_dialog);
        otherSelectedWorkFieldsSizeIndicator= (TextView) rootView.findViewById(R.id.number_of_otehers_selected_workfields);
        educationLevelsSelectionTv = (TextView) rootView.findViewById(R.id.education_level_selection_size_search_dialog);
        otherSelectedEducationLevelsSizeIndicator= (TextView) rootView.findViewById(R.id.number_of_otehers_selected_education_levels);
        employmentTypeSelectionTv = (TextView) rootView.findViewById(R.id.employment_type_selection_size_search_dialog);
        otherEmploymentTypeSizeindicator= (TextView) rootView.findViewById(R.id.number_of_otehers_selected_employment_type);
        workTimeSelectionTv = (TextView) rootView.findViewById(R.id.work_time_selection_size_search_dialog);
        otherWorkTimesSizeIndicator= (TextView) rootView.findViewById(R.id.number_of_otehers_selected_work_time);
        workTimeContainer = (RelativeLayout) rootView.findViewById(R.id.work_time_search_dialog);
        employmentTypeContainer = (RelativeLayout) rootView.findViewById(R.id.choose_employment_type_search_dialog);
        educationLevelContainer = (RelativeLayout) rootView.findViewById(R.id.choose_education_level_search_dialog);
        selectSearchRegion = (RelativeLayout) rootView.findViewById(R.id.choose_regions_search_dialog);
        selectSearchRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening a category shows the shared picker, clears that category's previous
                // picks, labels the header and loads that category's full list. The header text
                // set here is the key the back button and onRowClicked later compare against, so
                // each category title string must be distinct.
                selectionRecyclerContainer.setVisibility(View.VISIBLE);
                selectedRegions.clear();
                backHeaderTitle.setText(getString(R.string.regions_search_fragment));
                adapter.setList(allRegions);
                recyclerList.scrollToPosition(0);
            }
        });
        selectSearchWorkfield = (RelativeLayout) rootView.findViewById(R.id.choose_workfields_search_dialog);
        selectSearchWorkfield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionRecyclerContainer.setVisibility(View.VISIBLE);
                selectedWorkfields.clear();
                backHeaderTitle.setText(getString(R.string.workfield_search_fragment));
                adapter.setList(allWorkfields);
                recyclerList.scrollToPosition(0);
            }
        });
        educationLevelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionRecyclerContainer.setVisibility(View.VISIBLE);
                // The three advanced categories also hide the hot-ads banner while the picker is
                // open; the back handler makes it visible again on exit.
                showHotAds.setVisibility(View.GONE);
                selectedEducationLevels.clear();
                backHeaderTitle.setText(getString(R.string.education_level_search));
                adapter.setList(allEducationLevels);
                recyclerList.scrollToPosition(0);
            }
        });
        employmentTypeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHotAds.setVisibility(View.GONE);
                selectionRecyclerContainer.setVisibility(View.VISIBLE);
                selectedEmploymentTypes.clear();
                backHeaderTitle.setText(getString(R.string.employment_type_search));
                adapter.setList(allEmploymentTypes);
                recyclerList.scrollToPosition(0);
            }
        });
        workTimeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHotAds.setVisibility(View.GONE);
                selectionRecyclerContainer.setVisibility(View.VISIBLE);
                selectedWorkTimes.clear();
                backHeaderTitle.setText(getString(R.string.work_time_search_dialog));
                adapter.setList(allWorkTimes);
                recyclerList.scrollToPosition(0);
            }
        });

        back_from_selection_button = (LinearLayout) rootView.findViewById(R.id.back_header_container);
        back_from_selection_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On leaving the picker, the category is identified by comparing the header text
                // with each title string, and only that category's summary labels are rewritten.
                // If no title matches, only the visibility changes above take effect.
                showHotAds.setVisibility(View.VISIBLE);
                selectionRecyclerContainer.setVisibility(View.GONE);
                if (backHeaderTitle.getText().toString().equals(getString(R.string.workfield_search_fragment))){
                    if (selectedWorkfields.size()>0){
                        // The first pick's description is shown and any further picks are counted
                        // next to it. Example: three work fields picked gives the first one's
                        // description and "+2"; one pick gives its description and an empty
                        // counter; none gives the all-work-fields text.
                        workfieldsSelectionSizeTv.setText(selectedWorkfields.get(0).getDesc());
                        if (selectedWorkfields.size()>1){
                            otherSelectedWorkFieldsSizeIndicator.setText("+"+(selectedWorkfields.size()-1));
                        }else{
                            otherSelectedWorkFieldsSizeIndicator.setText("");
                        }
                    }else{
                       workfieldsSelectionSizeTv.setText(getString(R.string.all_workfields_indicator));
                       otherSelectedWorkFieldsSizeIndicator.setText("");
                   }
                }else if (backHeaderTitle.getText().toString().equals(getString(R.string.regions_search_fragment))){
                    if (selectedRegions.size()>0){
                        regionsSelectionSizeTv.setText(selectedRegions.get(0).getDesc());
                        if (selectedRegions.size()>1){
                            otherSelectedRegionsSizeIndicator.setText("+"+(selectedRegions.size()-1));
                        }else{
                            otherSelectedRegionsSizeIndicator.setText("");
                        }
                    }else{
                        regionsSelectionSizeTv.setText(getString(R.string.all_regions));
                        otherSelectedRegionsSizeIndicator.setText("");
                    }
                }else if (backHeaderTitle.getText().toString().equals(getString(R.string.education_level_search))){
                    if (selectedEducationLevels.size()>0){
                        educationLevelsSelectionTv.setText(selectedEducationLevels.get(0).getDesc());
                        if (selectedEducationLevels.size()>1){
                            otherSelectedEducationLevelsSizeIndicator.setText("+"+(selectedEducationLevels.size()-1));
                        }else{
                            otherSelectedEducationLevelsSizeIndicator.setText("");
                        }
                    }else{
                        educationLevelsSelectionTv.setText(getString(R.string.education_level_search_all));
                        otherSelectedEducationLevelsSizeIndicator.setText("");
                    }
                }else if (backHeaderTitle.getText().toString().equals(getString(R.string.employment_type_search))){
                    if (selectedEmploymentTypes.size()>0){
                        employmentTypeSelectionTv.setText(selectedEmploymentTypes.get(0).getDesc());
                        if (selectedEmploymentTypes.size()>1){
                            otherEmploymentTypeSizeindicator.setText("+"+(selectedEmploymentTypes.size()-1));
                        }else{
                            otherEmploymentTypeSizeindicator.setText("");
                        }
                    }else{
                        employmentTypeSelectionTv.setText(getString(R.string.employment_type_search_all));
                        otherEmploymentTypeSizeindicator.setText("");
                    }
                }else if (backHeaderTitle.getText().toString().equals(getString(R.string.work_time_search_dialog))){
                    if (selectedWorkTimes.size()>0){
                        workTimeSelectionTv.setText(selectedWorkTimes.get(0).getDesc());
                        if (selectedWorkTimes.size()>1){
                            otherWorkTimesSizeIndicator.setText("+"+(selectedWorkTimes.size()-1));
                        }else{
                            otherWorkTimesSizeIndicator.setText("");
                        }
                    }else{
                        workTimeSelectionTv.setText(getString(R.string.all_work_times));
                        otherWorkTimesSizeIndicator.setText("");
                    }
                }
            }
        });
        filterSubmitt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id strings are built before the lists are cleared, because clearing first would
                // hand empty selections to the search.
                String regionIds=Utils.createSearchParams(selectedRegions);
                String workFieldIds=Utils.createSearchParams(selectedWorkfields);
                String employmentTypeIds=Utils.createSearchParams(selectedEmploymentTypes);
                String educationLevelsIds=Utils.createSearchParams(selectedEducationLevels);
                String workTimesIds=Utils.createSearchParams(selectedWorkTimes);
                selectedRegions.clear();
                selectedWorkfields.clear();
                selectedWorkTimes.clear();
                selectedEmploymentTypes.clear();
                selectedEducationLevels.clear();
                // dismiss clears regions and work fields again; those two are already empty at
                // this point, so the call has no further effect on the lists.
                dismiss();

                // The activity performs the search; this fragment passes no free-text query and
                // keeps no copy of the filters.
                clickCallback.onPerformSearchClicked("", workFieldIds, regionIds, educationLevelsIds, employmentTypeIds, workTimesIds);
            }
        });
        showHideAdvancedSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The education container's visibility is the only record of whether advanced
                // filters are open; all three advanced containers are shown and hidden together.
                if (educationLevelContainer.getVisibility() == View.VISIBLE) {
                    hideAdvancedSearch();
                } else {
                    showAdvancedSearch();
                }
            }
        });
        recyclerList = (RecyclerView) rootView.findViewById(R.id.search_selection_recycler_view);
        recyclerList.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        // This fragment is the adapter's click target, so row choices arrive in onRowClicked.
        adapter = new SearchBarListAdapter(this);
        recyclerList.setAdapter(adapter);
        // Guards the observers below, which all use the activity as lifecycle owner and so stop
        // delivering when the activity is destroyed rather than when this view is.
        if (getLifecycleActivity() != null) {
            mainScreenFragmentViewModel.getAllWorkFields().observe(getLifecycleActivity(), new Observer<List<Datum>>() {
                @Override
                public void onChanged(List<Datum> data) {
                    if (data != null) {
                        // A null emission keeps the previous list instead of replacing it.
                        allWorkfields = data;
                    }
                }
            });
            mainScreenFragmentViewModel.getAllRegions().observe(getLifecycleActivity(), new Observer<List<Datum>>() {
                @Override
                public void onChanged(List<Datum> data) {
                    if (data != null) {
                        allRegions = data;
                    }
                }
            });
            mainScreenFragmentViewModel.getAllEducationLevals().observe(getLifecycleActivity(), new Observer<List<Datum>>() {
                @Override
                public void onChanged(List<Datum> data) {
                    if (data != null) {
                        allEducationLevels = data;
                    }
                }
            });
            mainScreenFragmentViewModel.getAllEmploymentTypes().observe(getLifecycleActivity(), new Observer<StateData<List<Datum>> >() {
                @Override
                public void onChanged(StateData<List<Datum>> listStateData) {
                    if (listStateData != null) {
                        // These two sources wrap their lists in StateData, so the list is
                        // unwrapped; getData() is stored as returned, whatever the state status.
                        allEmploymentTypes = listStateData.getData();
                    }
                }
            });
            mainScreenFragmentViewModel.getAllWorkTimes().observe(getLifecycleActivity(), new Observer<StateData<List<Datum>> >() {
                @Override
                public void onChanged(StateData<List<Datum>> listStateData) {
                    if (listStateData != null) {
                        allWorkTimes = listStateData.getData();
                    }
                }
            });
        }
        // Throws ClassCastException here if the hosting activity does not implement
        // MainFragmentClickCallback; the adapters below make the same kind of cast for their own
        // callback types.
        clickCallback = (MainFragmentClickCallback) getLifecycleActivity();

        mainFragmentTitle = (TextView) rootView.findViewById(R.id.main_fragment_title);
        containerRecomendedActive = (RelativeLayout) rootView.findViewById(R.id.container_recomended_active);
        containerLayoutApplied=(RelativeLayout) rootView.findViewById(R.id.container_layout_applied);
        containerLayoutSaved=(RelativeLayout) rootView.findViewById(R.id.container_layout_saved);
        containerLayoutStudent=(RelativeLayout) rootView.findViewById(R.id.container_layout_student);
        shuckAppliedSmallerMessage=(TextView) rootView.findViewById(R.id.smaller_message_nothing_here_applied);
        larger_message_nothing_here_saved=(TextView) rootView.findViewById(R.id.larger_message_nothing_here_saved);
        larger_message_nothing_here_applied=(TextView) rootView.findViewById(R.id.larger_message_nothing_here_applied);
        shucksSavedSmellerMessage=(TextView) rootView.findViewById(R.id.smaller_message_nothing_here_saved);
        mAOTSlideViewPager = (ViewPager) rootView.findViewById(R.id.slideRecomendedAOTViewPager);

        // Ad clicks in the slider go straight to the activity through its AOTItemClickCallback,
        // not through this fragment.
        sliderAdapterAOT = new AOTSliderAdapter(getLifecycleActivity(), (AOTSliderAdapter.AOTItemClickCallback) getLifecycleActivity());
        mAOTSlideViewPager.setAdapter(sliderAdapterAOT);
        // Two listeners on the same pager: the controller pauses auto-advance during drags, and
        // the anonymous one keeps page in step with whatever page is shown.
        mAOTSlideViewPager.addOnPageChangeListener(viewPagerScrollController);
        mAOTSlideViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                page = position;
            }
        });


        dotIndicatorAOT = (TabLayout) rootView.findViewById(R.id.tab_layout_aot_indicator);
        // The true argument makes the dot indicator rebuild its tabs when the pager adapter's data
        // changes, so the dots follow each slider update.
        dotIndicatorAOT.setupWithViewPager(mAOTSlideViewPager, true);
        recomendedJobsRecycler = (RecyclerView) rootView.findViewById(R.id.recomended_jobs_recycler_view);

        LinearLayoutManager recomendedLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recomendedJobsRecycler.setLayoutManager(recomendedLayoutManager);
        recomendedAdapter = new MainAdapter((MainAdapter.ItemClickCallback) getLifecycleActivity());
        recomendedJobsRecycler.setAdapter(recomendedAdapter);
        circularProgress=(CircularProgressIndicator)rootView.findViewById(R.id.circular_progress_main_screen);
        // This local shadows the adapter field only inside this method; the SearchBarListAdapter
        // already stored in the field is untouched. The format shows the progress with no decimals
        // followed by a percent sign.
        PatternProgressTextAdapter adapter = new PatternProgressTextAdapter("%.0f %%");
        circularProgress.setProgressTextAdapter(adapter);
        goToCareerProfileSettingsRecomendedFooter=(TextView) rootView.findViewById(R.id.click_to_career_profile_text_view_recomended_footer);
        goToCareerProfileSettingsRecomendedFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallback.goToUserProfile();
            }
        });
        recomendedEmptyScrollView=(NestedScrollView)rootView.findViewById(R.id.recomended_empty_scroll_view);

        LinearLayout searchAllContainer=(LinearLayout) rootView.findViewById(R.id.search_all_container);
        searchAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallback.showSearchComponentMainFragment();
            }
        });

        searchAllJobsRecomendedFooter=(Button) rootView.findViewById(R.id.search_all_jobs_recomended_footer);
        searchAllJobsRecomendedFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallback.showSearchComponentMainFragment();
            }
        });
        shuckLargerMessageRecomended = (TextView) rootView.findViewById(R.id.larger_message_nothing_here_recomended_active);
        shuckSmallerMessageRecomended = (TextView) rootView.findViewById(R.id.smaller_message_nothing_here_recomended_active);
        graphContainerLayout = (LinearLayout)rootView.findViewById(R.id.graph_container_main_screen);
        // Swiping a recommended row left quick-applies to it through the activity; swiping right
        // saves it. The row is resolved by adapter position at swipe time.
        recomendedRecyclerSwipeController = new RecomendedRecyclerSwipeController(new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position) {
                super.onLeftClicked(position);
                ModelCachedJob positionInfo = recomendedAdapter.getClickedRowInfo(position);
                // mFirebaseAnalytics and tracker are assigned at the end of onActivityCreated;
                // this handler runs only on a later user swipe, by which time both are set.
                mFirebaseAnalytics.logEvent("applyToJobFromList", null);
                tracker.Gestures().add("applyToJobFromList").setLevel2(1).sendTouch();
                clickCallback.onQuickApplyButtonClicked(positionInfo);
            }

            @Override
            public void onRightClicked(int position) {
                super.onRightClicked(position);
                ModelCachedJob positionInfo = recomendedAdapter.getClickedRowInfo(position);
                saveJob(positionInfo.getJobId());
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(recomendedRecyclerSwipeController);
        itemTouchHelper.attachToRecyclerView(recomendedJobsRecycler);
        // The decoration's draw pass delegates to the swipe controller, which is how the
        // controller gets a canvas to draw its swipe visuals under the rows.
        recomendedJobsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                recomendedRecyclerSwipeController.onDraw(c);
            }
        });
        mProgressRecomended = rootView.findViewById(R.id.recomended_active_progress);
        mProgressApplied = rootView.findViewById(R.id.applied_progress);
        mProgressSaved = rootView.findViewById(R.id.saved_progress);
        mProgressAot = rootView.findViewById(R.id.aot_main_fragment_progress);

        ImageButton openHamburgerMenu=(ImageButton)rootView.findViewById(R.id.drawer_hamburger);
        openHamburgerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallback.onOpenNavDrawerClickedMainFragment();
            }
        });

        ImageButton openSearch=(ImageButton)rootView.findViewById(R.id.open_search_dialog_button);
        openSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallback.showSearchComponentMainFragment();
            }
        });

        savedJobsRecycler = (RecyclerView) rootView.findViewById(R.id.saved_jobs_recycler_view);
        savedJobsLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        savedJobsRecycler.setLayoutManager(savedJobsLinearLayoutManager);
        savedAdapter = new PaginationJobsAdapter((PaginationJobsAdapter.ItemClickCallback) getLifecycleActivity());
        savedJobsRecycler.setAdapter(savedAdapter);
        // The page counter is incremented before the request, so loadNextPageSavedJobs reads the
        // page being fetched; a failed fetch decrements it again. The other overrides expose this
        // list's own flags and total to the shared scroll listener.
        savedJobsRecycler.addOnScrollListener(new PaginationScrollListener(savedJobsLinearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoadingSavedJobs = true;
                currentPageSavedJobs += 1;
                loadNextPageSavedJobs();
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES_SAVED_JOBS;
            }

            @Override
            public boolean isLastPage() {
                return isLastPageSavedJobs;
            }

            @Override
            public boolean isLoading() {
                return isLoadingSavedJobs;
            }
        });

        // On the saved list a left swipe quick-applies and a right swipe deletes; the position is
        // passed through so the row can be removed once the server confirms.
        savedSwipeController = new SavedRecyclerSwipeController(new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position) {
                super.onLeftClicked(position);
                ModelCachedJob positionInfo = savedAdapter.getItem(position);
                clickCallback.onQuickApplyButtonClicked(positionInfo);
            }

            @Override
            public void onRightClicked(int position) {
                super.onRightClicked(position);
                ModelCachedJob positionInfo = savedAdapter.getItem(position);
                deleteSavedJob(positionInfo.getJobId(), position);
            }
        });
        ItemTouchHelper savedJobsItemTouchHelper = new ItemTouchHelper(savedSwipeController);
        savedJobsItemTouchHelper.attachToRecyclerView(savedJobsRecycler);

        // Same drawing hook as on the recommended list, bound to the saved list's own controller.
        savedJobsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                savedSwipeController.onDraw(c);
            }
        });


        anonNewJobsRecycler = (RecyclerView) rootView.findViewById(R.id.anon_new_jobs_recycler_view);
        anonNewJobsLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        anonNewJobsRecycler.setLayoutManager(anonNewJobsLinearLayoutManager);
        anonNewJobsAdapter = new PaginationJobsAdapter((PaginationJobsAdapter.ItemClickCallback) getLifecycleActivity());
        anonNewJobsRecycler.setAdapter(anonNewJobsAdapter);
        // Anonymous new-jobs paging follows the same increment-then-fetch pattern, with its own
        // counters.
        anonNewJobsRecycler.addOnScrollListener(new PaginationScrollListener(anonNewJobsLinearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoadingAnonJobs = true;
                currentPageAnonJobs += 1;
                loadNextPageAnonJobs();
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES_ANON_JOBS;
            }

            @Override
            public boolean isLastPage() {
                return isLastPageAnonJobs;
            }

            @Override
            public boolean isLoading() {
                return isLoadingAnonJobs;
            }
        });

        appliedJobsRecycler = (RecyclerView) rootView.findViewById(R.id.applied_jobs_recycler_view);
        appliedJobsLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        appliedJobsRecycler.setLayoutManager(appliedJobsLinearLayoutManager);
        appliedJobsAdapter = new AppliedJobsAdapter((AppliedJobsAdapter.AppliedJobItemClickCallback) getLifecycleActivity());
        appliedJobsRecycler.setAdapter(appliedJobsAdapter);
        // Applied-jobs paging follows the same increment-then-fetch pattern, with its own
        // counters.
        appliedJobsRecycler.addOnScrollListener(new PaginationScrollListener(appliedJobsLinearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoadingAppliedJobs = true;
                currentPageAppliedJobs += 1;
                loadNextPageAppliedJobs();
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES_APPLIED_JOBS;
            }

            @Override
            public boolean isLastPage() {
                return isLastPageAppliedJobs;
            }

            @Override
            public boolean isLoading() {
                return isLoadingAppliedJobs;
            }
        });
        studentRecycler = (RecyclerView) rootView.findViewById(R.id.student_jobs_recycler_view_search);
        // requireContext throws if the fragment is not attached, whereas the other lists above use
        // getContext.
        studentLinearLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        studentRecycler.setLayoutManager(studentLinearLayoutManager);
        studentAdapter = new PaginationJobsAdapter((PaginationJobsAdapter.ItemClickCallback) getLifecycleActivity());
        studentRecycler.setAdapter(studentAdapter);
        studentRecycler.addOnScrollListener(new PaginationScrollListener(studentLinearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoadingStudentJobs = true;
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
        tabLayout=(TabLayout)rootView.findViewById(R.id.main_tab_layout);
        // Tab positions map to containers: 0 saved, 1 recommended (signed in) or new jobs
        // (anonymous), 2 applied, 3 student. Each case shows its own container and hides the other
        // three, then sets the title.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position=tab.getPosition();
                switch (position){
                    case 0:
                        containerLayoutSaved.setVisibility(View.VISIBLE);
                        containerRecomendedActive.setVisibility(View.GONE);
                        containerLayoutApplied.setVisibility(View.GONE);
                        containerLayoutStudent.setVisibility(View.GONE);
                        mainFragmentTitle.setText(R.string.lab_saved_small);
                        break;
                    case 1:
                        containerLayoutSaved.setVisibility(View.GONE);
                        containerLayoutStudent.setVisibility(View.GONE);
                        containerRecomendedActive.setVisibility(View.VISIBLE);
                        // For a signed-in user the recommended list is shown when it has rows,
                        // otherwise the empty-state scroll view; for an anonymous user the
                        // new-jobs list is shown and both recommended views are made invisible.
                        if(isLoggedIn){
                            if(recomendedAdapter.getItemCount()>0){
                                recomendedJobsRecycler.setVisibility(View.VISIBLE);
                            }else{
                                recomendedEmptyScrollView.setVisibility(View.VISIBLE);
                            }

                        }else{
                            anonNewJobsRecycler.setVisibility(View.VISIBLE);
                            recomendedEmptyScrollView.setVisibility(View.INVISIBLE);
                            recomendedJobsRecycler.setVisibility(View.INVISIBLE);
                        }
                        containerLayoutApplied.setVisibility(View.GONE);

                        if(isLoggedIn){
                            mainFragmentTitle.setText(R.string.lab_recommended_small);
                        }else{
                            mainFragmentTitle.setText(R.string.new_jobs_label_small);
                        }
                        break;
                    case 2:
                        containerLayoutSaved.setVisibility(View.GONE);
                        containerLayoutStudent.setVisibility(View.GONE);
                        containerRecomendedActive.setVisibility(View.GONE);
                        containerLayoutApplied.setVisibility(View.VISIBLE);
                        mainFragmentTitle.setText(R.string.lab_applied_small);
                        break;
                    case 3:
                        containerRecomendedActive.setVisibility(View.GONE);
                        containerLayoutApplied.setVisibility(View.GONE);
                        containerLayoutSaved.setVisibility(View.GONE);
                        containerLayoutStudent.setVisibility(View.VISIBLE);
                        mainFragmentTitle.setText(R.string.lab_student_small);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab re-runs the same visibility and title logic.
                onTabSelected(tab);
            }
        });
        // Maps web-service status messages onto the recommended-list progress view. Every
        // non-loading state hides it; the two network-failure states also show a
        // connectivity-dependent toast, and an empty active-jobs result shows a no-ads toast.
        mainScreenFragmentViewModel.getWebServiceStatus().observe(getViewLifecycleOwner(), new Observer<WebServiceMessage>() {
            @Override
            public void onChanged(WebServiceMessage webServiceStatus) {
                switch (webServiceStatus) {
                    case LOADING_RECOMENDED_JOBS:
                        Utils.showProgress(null, mProgressRecomended);
                        break;
                    case RECOMENDED_JOBS_SUCCESS:
                        Utils.hideProgress(null, mProgressRecomended);
                        break;
                    case RECOMENDED_JOBS_NO_MORE_RESULTS:
                        Utils.hideProgress(null, mProgressRecomended);
                        break;
                    case RECOMENDED_JOBS_UNSUCESSFULL:
                        Utils.hideProgress(null, mProgressRecomended);
                        break;
                    case RECOMENDED_JOBS_NETWORK_FAILURE:
                        Utils.hideProgress(null, mProgressRecomended);
                         // Declared here, this local is in scope for the whole switch block, which
                         // is why the later network-failure case assigns it without declaring it
                         // again.
                         String errorMessage = Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        Toast.makeText(getLifecycleActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case ACTIVE_JOBS_UPDATING_IN_PROGRESS:
                        Utils.showProgress(null, mProgressRecomended);
                        break;
                    case GET_ACTIVE_JOBS_SUCCESSFUL:
                        Utils.hideProgress(null, mProgressRecomended);
                        break;
                    case ACTIVE_JOBS_NOTHING_FOUND:
                        Utils.hideProgress(null, mProgressRecomended);
                        Toast.makeText(getLifecycleActivity(), getString(R.string.no_ads), Toast.LENGTH_SHORT).show();
                        break;
                    case ACTIVE_JOBS_NO_MORE_RESULTS:
                        Utils.hideProgress(null, mProgressRecomended);
                        break;
                    case GET_ACTIVE_JOBS_UNSUCCESSFUL:
                        Utils.hideProgress(null, mProgressRecomended);
                        break;
                    case GET_ACTIVE_JOBS_NETWORK_FAILURE:
                        Utils.hideProgress(null, mProgressRecomended);
                         errorMessage = Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        Toast.makeText(getLifecycleActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        // Fills the featured-ad slider. Loading shows its progress, any error hides the pager and
        // its dots, and success filters and displays the ads; a 403 status changes nothing here.
        mainScreenFragmentViewModel.getRecomendedAotJobs().observe(getViewLifecycleOwner(), new Observer<StateData<SearchResponseAOT>>() {
            @Override
            public void onChanged(StateData<SearchResponseAOT> searchResponseAOTStateData) {
                switch (searchResponseAOTStateData.getStatus()) {

                    case LOADING:
                        Utils.showProgress(null, mProgressAot);
                        break;
                    case ERROR:
                        Utils.hideProgress(null, mProgressAot);
                        mAOTSlideViewPager.setVisibility(View.GONE);
                        dotIndicatorAOT.setVisibility(View.GONE);
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressAot);
                        mAOTSlideViewPager.setVisibility(View.GONE);
                        dotIndicatorAOT.setVisibility(View.GONE);
                        Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        break;
                    case ERROR403:
                        break;
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressAot);
                        List<SingleAOTJob> list=null;
                        // Ads whose publish-to date has passed are dropped. Any exception along
                        // the response chain, such as a null level, leaves list null and the
                        // slider is hidden below.
                        try{
                            List<SingleAOTJob> listUse=new ArrayList<>();
                            for(SingleAOTJob singleAOTJob:searchResponseAOTStateData.getData().getData().getList()){
                                if(!Utils.isExpired(singleAOTJob.getPubToDate()))listUse.add(singleAOTJob);
                            }
                            list=listUse;
                        }catch (Exception e){

                        }
                        // Example: five ads arrive and two are expired; the adapter gets three
                        // models, numberOfPages becomes 3 and ticks restart every two seconds.
                        if (list!=null&&list.size()>0) {
                            mAOTSlideViewPager.setVisibility(View.VISIBLE);
                            dotIndicatorAOT.setVisibility(View.VISIBLE);
                            sliderAdapterAOT.update(Utils.convertAotToJobModel(list));
                            numberOfPages = list.size();
                            pageSwitcher(2);
                        } else {
                            mAOTSlideViewPager.setVisibility(View.GONE);
                            dotIndicatorAOT.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
        // The optional "navigateTo" argument chooses the starting tab; without it navigateToTab
        // selects the middle recommended/new tab.
        Bundle bundle = getArguments();
        String name = null;
        if (bundle != null && bundle.containsKey("navigateTo")) {
            name = bundle.getString("navigateTo");
        }
        navigateToTab(name);
        // Decides the screen's mode. A user means signed in: the anonymous list is cleared and
        // hidden, the four member lists load and empty-state texts invite profile edits. No user
        // means anonymous: member lists are cleared and hidden, new jobs load and the saved and
        // applied empty states lead to login.
        mainScreenFragmentViewModel.getUser().observe(getViewLifecycleOwner(), new Observer<ModelUser>() {
            @Override
            public void onChanged(ModelUser modelUser) {
                if (modelUser != null) { //NOT ANON
                    anonNewJobsRecycler.setVisibility(View.GONE);
                    anonNewJobsAdapter.clear();
                    tabLayout.getTabAt(1).setText(R.string.lab_recommended);
                    mainFragmentTitle.setText(R.string.lab_recommended_small);
                    isLoggedIn=true;
                    // All four loads start together and observe independently, so their results
                    // can arrive in any order.
                    loadFirstPageAppliedJobs();
                    loadFirstPageSavedJobs();
                    loadRecomendedJobs();
                    loadFirstPageStudentSearchedJobs();
                    shuckSmallerMessageRecomended.setVisibility(View.VISIBLE);
                    // With a user present, the recommended empty-state hint becomes a link to the
                    // profile; the anonymous branch removes this listener and hides the hint.
                    shuckSmallerMessageRecomended.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickCallback.goToUserProfile();
                        }
                    });
                    larger_message_nothing_here_applied.setText(R.string.no_applied_logged_in);
                    larger_message_nothing_here_saved.setText(R.string.shucks_saved);
                    shucksSavedSmellerMessage.setVisibility(View.VISIBLE);
                    shucksSavedSmellerMessage.setText(R.string.empty_saved_logged_in);
                    shuckAppliedSmallerMessage.setText(getString(R.string.no_applied_loged_in));
                    shuckAppliedSmallerMessage.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.getTabAt(1).setText(R.string.new_jobs_label);
                    anonNewJobsRecycler.setVisibility(View.VISIBLE);
                    mainFragmentTitle.setText(R.string.new_jobs_label_small);
                    savedAdapter.clear();
                    appliedJobsAdapter.clearList();
                    savedJobsRecycler.setVisibility(View.GONE);
                    appliedJobsRecycler.setVisibility(View.GONE);
                    recomendedJobsRecycler.setVisibility(View.GONE);
                    isLoggedIn=false;
                    // loadFirstPageAnonJobs also hides the recommended list, so only the new-jobs
                    // list can appear under tab 1.
                    loadFirstPageAnonJobs();
                    if(recomendedEmptyScrollView!=null)recomendedEmptyScrollView.setVisibility(View.GONE);
                    larger_message_nothing_here_applied.setText(R.string.you_are_not_logged_in);
                    larger_message_nothing_here_applied.setVisibility(View.VISIBLE);
                    larger_message_nothing_here_saved.setVisibility(View.VISIBLE);
                    larger_message_nothing_here_saved.setText(R.string.you_are_not_logged_in);
                    shucksSavedSmellerMessage.setVisibility(View.VISIBLE);
                    shucksSavedSmellerMessage.setText(getText(R.string.empty_saved_logged_out));
                    shuckAppliedSmallerMessage.setVisibility(View.VISIBLE);
                    shuckAppliedSmallerMessage.setText(getText(R.string.login_into_your_applied));
                    // Tapping either empty-state hint on the saved or applied tab opens login
                    // through the activity.
                    shucksSavedSmellerMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickCallback.showLogInFragment();
                        }
                    });
                    shuckSmallerMessageRecomended.setOnClickListener(null);
                    shuckSmallerMessageRecomended.setVisibility(View.INVISIBLE);
                    shuckAppliedSmallerMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickCallback.showLogInFragment();
                        }
                    });

                }
            }
        });
        // Shows profile completion on the gauge, scaled to a maximum of 100. Exactly 100 switches
        // the footer to its completed text; any other value keeps the update-profile prompt.
        mainScreenFragmentViewModel.getDashBoardData().observe(getViewLifecycleOwner(), new Observer<DataDashBoard>() {
            @Override
            public void onChanged(DataDashBoard dataDashBoard) {
                try {
                    int percentage=dataDashBoard.getProfile().getCompleted();
                    circularProgress.setProgress(percentage, 100);
                    if(percentage==100){
                        goToCareerProfileSettingsRecomendedFooter.setText(R.string.percent_100_progress);
                    }else{
                        goToCareerProfileSettingsRecomendedFooter.setText(R.string.update_career_profile_message);
                    }
                }catch (Exception e){
                    // Any exception, including a null dashboard or profile, resets the gauge to 0
                    // and shows the update-profile prompt.
                    circularProgress.setProgress(0, 100);
                    goToCareerProfileSettingsRecomendedFooter.setText(R.string.update_career_profile_message);
                }
            }
        });

        // Observers registered above receive values only once the lifecycle owner is started,
        // which comes after this method, so their use of mFirebaseAnalytics finds it assigned.
        mFirebaseAnalytics= FirebaseAnalytics.getInstance(getLifecycleActivity());
        mFirebaseAnalytics.logEvent("MainScreenActivity", null);
        // Records a screen view with the AT Internet tracker; the same tracker instance is reused
        // for the swipe and save gesture events.
        tracker = ATInternet.getInstance().getTracker("XITITrackerAndroid");
        tracker.Screens().add("MainScreenActivity").sendView();
    }
    /**
     * Deletes a saved job on the server and, on success, removes the row at the position captured
     * when the swipe happened, then switches between list and empty state depending on what
     * remains.
     */
    private void deleteSavedJob(String jobId,int positionForRemoving) {
        // Observed with the fragment itself as owner, so updates keep arriving while the fragment
        // lives even if its view is recreated.
        mainScreenFragmentViewModel.deleteSavedJobAd(jobId).observe(this, new Observer<StateData<DeleteSavedJobResponse>>() {
            @Override
            public void onChanged(StateData<DeleteSavedJobResponse> deleteSavedJobResponseStateData) {
                switch (deleteSavedJobResponseStateData.getStatus()) {
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressSaved);
                        savedAdapter.removeByPosition(positionForRemoving);
                        // Example: one saved row is deleted and the count drops to 0, so the list
                        // hides and both empty-state messages show; with rows left, the messages
                        // hide instead.
                        if (savedAdapter.getItemCount() == 0) {
                            savedJobsRecycler.setVisibility(View.GONE);
                            larger_message_nothing_here_saved.setVisibility(View.VISIBLE);
                            shucksSavedSmellerMessage.setVisibility(View.VISIBLE);
                        } else {
                            savedJobsRecycler.setVisibility(View.VISIBLE);
                            larger_message_nothing_here_saved.setVisibility(View.GONE);
                            shucksSavedSmellerMessage.setVisibility(View.GONE);
                        }
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressSaved);
                        String errorMessage = Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        Toast.makeText(getLifecycleActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case ERROR:
                        Utils.hideProgress(null, mProgressSaved);
                        Toast.makeText(getLifecycleActivity(), deleteSavedJobResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                        break;
                    case LOADING:
                        Utils.showProgress(null, mProgressSaved);
                        break;
                    case ERROR403:

                        break;
                    default:
                        break;
                }

            }
        });
    }
    /**
     * Saves a job from the recommended list; the recommended progress view tracks the request
     * rather than the saved one.
     */
    private void saveJob(String jobId){
        mainScreenFragmentViewModel.saveJobAd(jobId).observe(this, new Observer<StateData<SaveJobAdResponse>>() {
            @Override
            public void onChanged(StateData<SaveJobAdResponse> saveJobAdResponseStateData) {
                switch (saveJobAdResponseStateData.getStatus()) {
                    case SUCCESS:
                        mFirebaseAnalytics.logEvent("saveAdFromList", null);
                        tracker.Gestures().add("saveAdFromList").setLevel2(1).sendTouch();
                        Toast.makeText(getLifecycleActivity(), getString(R.string.ad_saved), Toast.LENGTH_SHORT).show();
                        Utils.hideProgress(null, mProgressRecomended);
                        // Reloading the saved list from page 1 brings the newly saved job into the
                        // saved tab and resets its paging.
                        loadFirstPageSavedJobs();
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressRecomended);
                        String errorMessage = Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        Toast.makeText(getLifecycleActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case ERROR:
                        Utils.hideProgress(null, mProgressRecomended);
                        Toast.makeText(getLifecycleActivity(), saveJobAdResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                        break;
                    case LOADING:
                        Utils.showProgress(null, mProgressRecomended);
                        break;
                    case ERROR403:
                        Utils.hideProgress(null, mProgressRecomended);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Maps a tab name to a tab index: "SavedList" to 0, "RecomendedOrActiveList" to 1,
     * "AppliedList" to 2. A null name selects tab 1; any other name selects nothing and leaves the
     * current tab as it is.
     */
    public void navigateToTab(String tabName) {
        if (tabName == null) {
            tabLayout.getTabAt(1).select();
            return;
        }
        if (tabName.equals("SavedList")) {
            tabLayout.getTabAt(0).select();
        }
        if (tabName.equals("RecomendedOrActiveList")) {
            tabLayout.getTabAt(1).select();
        }
        if (tabName.equals("AppliedList")) {
            tabLayout.getTabAt(2).select();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // These labels use a count plus suffix rather than first-item text. onStop clears both
        // lists, so after a stop they show the all-items texts.
        if (selectedWorkfields.size()>0){
            workfieldsSelectionSizeTv.setText(selectedWorkfields.size() + getString(R.string.selected_indicator));
        }else{
            workfieldsSelectionSizeTv.setText(getString(R.string.all_workfields_indicator));
            otherSelectedWorkFieldsSizeIndicator.setText("");
        }
        if (selectedRegions.size()>0){
            regionsSelectionSizeTv.setText(selectedRegions.size() + getString(R.string.selected_indicator));
        }else{
            regionsSelectionSizeTv.setText(getString(R.string.all_regions));
            otherSelectedRegionsSizeIndicator.setText("");
        }
        mainScreenFragmentViewModel.getUser().observe(getViewLifecycleOwner(), new Observer<ModelUser>() {
            @Override
            public void onChanged(ModelUser modelUser) {
                if(modelUser!=null){
                    // A signed-in user makes the anonymous list irrelevant, so its paging state
                    // and rows are discarded.
                    resetAnonPaginationCounters();
                    boolean loadApplied=true;
                    // Applied and saved reload from page 1 unless their tab is visible and
                    // scrolled away from the top. Example: on the applied tab with row 4 first
                    // fully visible, applied is left as is while saved still reloads.
                    if(containerLayoutApplied.getVisibility()==View.VISIBLE){
                        if(appliedJobsLinearLayoutManager.findFirstCompletelyVisibleItemPosition()!=0)loadApplied=false;
                    }
                    boolean loadSaved=true;
                    if(containerLayoutSaved.getVisibility()==View.VISIBLE){
                        if(savedJobsLinearLayoutManager.findFirstCompletelyVisibleItemPosition()!=0)loadSaved=false;
                    }

                    if(loadApplied)loadFirstPageAppliedJobs();
                    if(loadSaved)loadFirstPageSavedJobs();

                    // The block runs only when the applied and saved containers are both visible
                    // and neither list is at its top; inside it the student list reloads unless it
                    // too is visible and scrolled.
                    if(containerLayoutApplied.getVisibility()==View.VISIBLE
                            && appliedJobsLinearLayoutManager.findFirstCompletelyVisibleItemPosition()!=0
                            && containerLayoutSaved.getVisibility()==View.VISIBLE
                            && savedJobsLinearLayoutManager.findFirstCompletelyVisibleItemPosition()!=0){
                        if(containerLayoutStudent.getVisibility()==View.VISIBLE
                                && studentLinearLayoutManager.findFirstCompletelyVisibleItemPosition()!=0){
                            if(recomendedEmptyScrollView!=null&&recomendedAdapter.getItemCount()==0){
                                recomendedEmptyScrollView.setVisibility(View.VISIBLE);
                                recomendedJobsRecycler.setVisibility(View.INVISIBLE);
                            }else{
                                recomendedEmptyScrollView.setVisibility(View.INVISIBLE);
                                recomendedJobsRecycler.setVisibility(View.VISIBLE);
                            }
                        }else{
                            loadFirstPageStudentSearchedJobs();
                        }
                    }
                }else{
                    // With no user, applied and saved rows and counters are reset and the new-jobs
                    // list takes over tab 1's area.
                    resetSavedAndAppliedPaginationCounters();
                    anonNewJobsRecycler.setVisibility(View.VISIBLE);
                    recomendedEmptyScrollView.setVisibility(View.INVISIBLE);
                    recomendedJobsRecycler.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    /**
     * Restores anonymous new-jobs paging to its starting state and empties the adapter.
     */
    private void resetAnonPaginationCounters(){
        anonNewJobsAdapter.clear();
        isLastPageAnonJobs=false;
        currentPageAnonJobs=ANON_JOBS_PAGE_START;
        isLoadingAnonJobs=false;
    }
    /**
     * Restores applied and saved paging to page 1 and empties both adapters; the last-page flags
     * are left for the next first-page load to set.
     */
    private void resetSavedAndAppliedPaginationCounters(){
        appliedJobsAdapter.clear();
        currentPageAppliedJobs=APPLIED_JOBS_PAGE_START;
        isLoadingAppliedJobs=false;
        savedAdapter.clear();
        currentPageSavedJobs=SAVED_JOBS_PAGE_START;
        isLoadingSavedJobs=false;
    }
    /**
     * Toggles the recommended tab between its results (list and profile gauge) and its empty state
     * (image, message and empty scroll view).
     */
    public void setRecomendedJobsResultsVisibility(boolean visibility) {

        if (visibility) {
            recomendedJobsRecycler.setVisibility(View.VISIBLE);
            graphContainerLayout.setVisibility(View.VISIBLE);
            if (shucksImageViewRecomended !=null)shucksImageViewRecomended.setVisibility(View.INVISIBLE);
            if (shuckLargerMessageRecomended != null)
                shuckLargerMessageRecomended.setVisibility(View.INVISIBLE);
            if(recomendedEmptyScrollView!=null)recomendedEmptyScrollView.setVisibility(View.INVISIBLE);
        } else {
            // The empty-state image is looked up lazily the first time it is needed and cached in
            // the field for later calls.
            if (shucksImageViewRecomended == null)shucksImageViewRecomended=(ImageView)rootView.findViewById(R.id.o_shucks_image_recomended_active);
            shucksImageViewRecomended.setVisibility(View.VISIBLE);
            if (shuckLargerMessageRecomended == null)shuckLargerMessageRecomended = (TextView) rootView.findViewById(R.id.larger_message_nothing_here_recomended_active);
            shuckLargerMessageRecomended.setVisibility(View.VISIBLE);
            recomendedJobsRecycler.setVisibility(View.INVISIBLE);
            graphContainerLayout.setVisibility(View.GONE);
            if(recomendedEmptyScrollView!=null)recomendedEmptyScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads recommended jobs for a signed-in user, replacing the list on each non-empty success.
     * Empty results, errors and network failures show the empty state; a 403 hands the server's
     * error to the consent flow.
     */
    private void loadRecomendedJobs() {

        anonNewJobsRecycler.setVisibility(View.GONE);
        mainScreenFragmentViewModel.loadRecomendedJobsStateLiveData().observe(this, new Observer<StateData<RecomendedJobsResponse>>() {
            @Override
            public void onChanged(StateData<RecomendedJobsResponse> recomendedJobsResponseStateData) {
                switch (recomendedJobsResponseStateData.getStatus()) {

                    case SUCCESS:
                        Utils.hideProgress(null, mProgressRecomended);
                        List<RecomendedJobAd> list = recomendedJobsResponseStateData.getData().getData().getList();
                        // The adapter is cleared before the new list is set, so repeated emissions
                        // replace rows rather than append.
                        if (list.size() > 0) {
                            setRecomendedJobsResultsVisibility(true);
                            recomendedAdapter.clearList();
                            recomendedAdapter.setList(Utils.convertRecomendedJobsResponseToModel(list));
                        } else {
                            setRecomendedJobsResultsVisibility(false);
                        }
                        break;
                    case LOADING:
                        Utils.showProgress(null, mProgressRecomended);
                        break;
                    case ERROR:
                        Utils.hideProgress(null, mProgressRecomended);
                        setRecomendedJobsResultsVisibility(false);
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressRecomended);
                        Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        setRecomendedJobsResultsVisibility(false);
                        break;
                    case ERROR403:
                        Utils.hideProgress(null, mProgressRecomended);
                        handleMissingConsent(recomendedJobsResponseStateData.get403Error());
                        break;
                }
            }
        });
    }
    /**
     * Handles a 403 from the server. A null or blank generated message restarts the app at the
     * splash screen and logs out; otherwise a non-cancellable dialog offers giving consent or
     * continuing as guest, the latter logging out.
     */
    public void handleMissingConsent(Error403ResponseModel error403ResponseModel){
        String errorMessage=Utils.generate403Message(error403ResponseModel);
        if(errorMessage==null||errorMessage.trim().isEmpty()){
            // NEW_TASK with CLEAR_TASK starts the splash screen in a fresh task and drops the
            // current activity stack; finish then closes this activity.
            Intent intent=new Intent(getLifecycleActivity(), StartingSplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getLifecycleActivity().startActivity(intent);
            clickCallback.logUserOut();
            getLifecycleActivity().finish();
        }else{
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            clickCallback.goToWebConsent();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            clickCallback.logUserOut();
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity(), R.style.AlertDialogMojeDeloStyle);
            // The dialog cannot be dismissed by back or outside taps, so one of the two buttons
            // must be chosen.
            builder.setTitle(getString(R.string.something_went_wrong_consent)).setCancelable(false).setMessage(Utils.generate403Message(error403ResponseModel)).setPositiveButton(getString(R.string.go_give_consent), dialogClickListener)
                    .setNegativeButton(getString(R.string.continue_as_guest), dialogClickListener).show();
        }

    }
    /**
     * Loads the first page of the anonymous new-jobs list and computes its page total. Success
     * with rows fills the list; an empty success, an error or a network failure shows the
     * empty-state image and message instead.
     */
    private void loadFirstPageAnonJobs() {

        recomendedJobsRecycler.setVisibility(View.GONE);
        mainScreenFragmentViewModel.loadFirstPageActiveJobsJobsStateLiveData().observe(this, new Observer<StateData<ActiveJobsResponse>>() {
            @Override
            public void onChanged(StateData<ActiveJobsResponse> activeJobsResponseStateData) {
                switch (activeJobsResponseStateData.getStatus()) {
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressRecomended);
                        if (activeJobsResponseStateData != null) {
                            int totalItems = activeJobsResponseStateData.getData().getData().getTotalItems();
                            int pageSize=activeJobsResponseStateData.getData().getData().getPageSize();
                            // Page total is a ceiling division. Example: 45 items with 20 per page
                            // gives 2 with remainder 5, so 3 pages; 40 items gives exactly 2.
                            TOTAL_PAGES_ANON_JOBS=totalItems/pageSize;
                            if(totalItems%pageSize!=0){
                                TOTAL_PAGES_ANON_JOBS+=1;
                            }

                            List<ActiveJobAd> list = activeJobsResponseStateData.getData().getData().getList();
                            if (list.size() > 0) {
                                anonNewJobsRecycler.setVisibility(View.VISIBLE);
                                anonNewJobsAdapter.clear();
                                // A first-page success resets the counter to 1 and clears the
                                // last-page flag, so any earlier paging is discarded.
                                currentPageAnonJobs = ANON_JOBS_PAGE_START;
                                isLastPageAnonJobs = false;
                                anonNewJobsAdapter.addAll(Utils.convertAnonJobsResponseToModel(list));
                                // A loading footer is added while more pages remain. Example: with
                                // 3 pages and the counter at 1, the footer is added; with 1 page,
                                // the list is marked complete instead.
                                if (currentPageAnonJobs < TOTAL_PAGES_ANON_JOBS)anonNewJobsAdapter.addLoadingFooter();
                                else isLastPageAnonJobs = true;
                                if (shucksImageViewRecomended !=null)shucksImageViewRecomended.setVisibility(View.INVISIBLE);
                                if (shuckLargerMessageRecomended != null)shuckLargerMessageRecomended.setVisibility(View.INVISIBLE);

                            } else {
                                anonNewJobsRecycler.setVisibility(View.INVISIBLE);
                                if (shucksImageViewRecomended == null) shucksImageViewRecomended = (ImageView) rootView.findViewById(R.id.o_shucks_image_recomended_active);
                                shucksImageViewRecomended.setVisibility(View.VISIBLE);
                                if (shuckLargerMessageRecomended == null) shuckLargerMessageRecomended = (TextView) rootView.findViewById(R.id.larger_message_nothing_here_recomended_active);
                                shuckLargerMessageRecomended.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case LOADING:
                        Utils.showProgress(null, mProgressRecomended);
                        break;
                    case ERROR:
                        Utils.hideProgress(null, mProgressRecomended);
                        anonNewJobsRecycler.setVisibility(View.INVISIBLE);
                        if (shucksImageViewRecomended == null)shucksImageViewRecomended=(ImageView)rootView.findViewById(R.id.o_shucks_image_recomended_active);
                        shucksImageViewRecomended.setVisibility(View.VISIBLE);
                        if (shuckLargerMessageRecomended == null)shuckLargerMessageRecomended = (TextView) rootView.findViewById(R.id.larger_message_nothing_here_recomended_active);
                        // The error text replaces the empty-state message and is not set back by a
                        // later empty success, which only changes visibility.
                        shuckLargerMessageRecomended.setText(R.string.something_went_wrong);
                        shuckLargerMessageRecomended.setVisibility(View.VISIBLE);
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressRecomended);
                        anonNewJobsRecycler.setVisibility(View.INVISIBLE);
                        if (shucksImageViewRecomended == null)shucksImageViewRecomended=(ImageView)rootView.findViewById(R.id.o_shucks_image_recomended_active);
                        shucksImageViewRecomended.setVisibility(View.VISIBLE);
                        if (shuckLargerMessageRecomended == null)shuckLargerMessageRecomended = (TextView) rootView.findViewById(R.id.larger_message_nothing_here_recomended_active);
                        String errorMessage=Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        shuckLargerMessageRecomended.setText(errorMessage);
                        shuckLargerMessageRecomended.setVisibility(View.VISIBLE);

                        break;
                }
            }
        });
    }
    /**
     * Fetches the page currently in currentPageAnonJobs, set by the scroll listener before this
     * call, and appends it below the existing rows.
     */
    private void loadNextPageAnonJobs() {
        mainScreenFragmentViewModel.loadNextPageActiveJobsStateLiveData(currentPageAnonJobs).observe(this, new Observer<StateData<ActiveJobsResponse>>() {
            @Override
            public void onChanged(StateData<ActiveJobsResponse> savedJobsResponseStateData) {
                switch (savedJobsResponseStateData.getStatus()) {
                    case SUCCESS:
                        List<ActiveJobAd> list = savedJobsResponseStateData.getData().getData().getList();
                        // The footer is removed before rows are appended so it does not end up
                        // between two pages.
                        anonNewJobsAdapter.removeLoadingFooter();
                        // The loading flag is cleared when the next page arrives or fails. Until
                        // then the scroll listener sees isLoading() true and requests no further pages.
                        isLoadingAnonJobs = false;
                        anonNewJobsAdapter.addAll(Utils.convertAnonJobsResponseToModel(list));
                        // Example with 3 pages: page 2 arrives and 2 < 3 re-adds the footer; page
                        // 3 arrives and 3 < 3 is false, so the list is marked as on its last page.
                        if (currentPageAnonJobs < TOTAL_PAGES_ANON_JOBS)anonNewJobsAdapter.addLoadingFooter();
                        else isLastPageAnonJobs = true;
                        break;
                    case ERROR:
                        isLoadingAnonJobs = false;
                        // Rolling the counter back means the next scroll retries the same page
                        // instead of skipping it.
                        currentPageAnonJobs -= 1;
                        Toast.makeText(getLifecycleActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;
                    case NETWORK_ERROR:
                        isLoadingAnonJobs = false;
                        currentPageAnonJobs -= 1;
                        String errorMessage = Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        Toast.makeText(getLifecycleActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Loads the first page of applied jobs and computes its page total; success with rows resets
     * paging and fills the list, and an empty or null list hides the list.
     */
    private void loadFirstPageAppliedJobs() {

        mainScreenFragmentViewModel.loadFirstPageAppliedJobsStateLiveData().observe(this, new Observer<StateData<AppliedJobsResponse>>() {
            @Override
            public void onChanged(StateData<AppliedJobsResponse> appliedJobsResponseStateData) {
                switch (appliedJobsResponseStateData.getStatus()) {
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressApplied);
                        if (appliedJobsResponseStateData != null) {
                            int totalItems = appliedJobsResponseStateData.getData().getData().getTotalItems();
                            int pageSize=appliedJobsResponseStateData.getData().getData().getPageSize();
                            TOTAL_PAGES_APPLIED_JOBS=totalItems/pageSize;
                            if(totalItems%pageSize!=0){
                                TOTAL_PAGES_APPLIED_JOBS+=1;
                            }
                            List<AppliedJob> list = appliedJobsResponseStateData.getData().getData().getAppliedJobList();
                            // Unlike the other first-page loaders, a null list is treated like an
                            // empty one here.
                            if (list != null && list.size() > 0) {
                                appliedJobsRecycler.setVisibility(View.VISIBLE);
                                appliedJobsAdapter.clear();
                                currentPageAppliedJobs = APPLIED_JOBS_PAGE_START;
                                isLastPageAppliedJobs = false;
                                appliedJobsAdapter.addAll(list);
                                if (currentPageAppliedJobs < TOTAL_PAGES_APPLIED_JOBS)appliedJobsAdapter.addLoadingFooter();
                                else isLastPageAppliedJobs = true;
                            }else{
                                appliedJobsRecycler.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case LOADING:
                        Utils.showProgress(null, mProgressApplied);
                        break;
                    case ERROR:
                        Utils.hideProgress(null, mProgressApplied);
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressApplied);
                        Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        break;
                    case ERROR403:
                        Utils.hideProgress(null, mProgressApplied);
                        break;
                }
            }
        });
    }

    /**
     * Fetches and appends the applied-jobs page held in currentPageAppliedJobs, with the same
     * footer and rollback rules as the anonymous list.
     */
    private void loadNextPageAppliedJobs() {
        mainScreenFragmentViewModel.loadNextPageAppliedJobsStateLiveData(currentPageAppliedJobs).observe(this, new Observer<StateData<AppliedJobsResponse>>() {
            @Override
            public void onChanged(StateData<AppliedJobsResponse> savedJobsResponseStateData) {
                switch (savedJobsResponseStateData.getStatus()) {
                    case SUCCESS:
                        List<AppliedJob> list = savedJobsResponseStateData.getData().getData().getAppliedJobList();
                        appliedJobsAdapter.removeLoadingFooter();
                        isLoadingAppliedJobs = false;
                        appliedJobsAdapter.addAll(list);
                        if (currentPageAppliedJobs < TOTAL_PAGES_APPLIED_JOBS)appliedJobsAdapter.addLoadingFooter();
                        else isLastPageAppliedJobs = true;
                        break;
                    case ERROR:
                        isLoadingAppliedJobs = false;
                        currentPageAppliedJobs -= 1;
                        Toast.makeText(getLifecycleActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;
                    case NETWORK_ERROR:
                        isLoadingAppliedJobs = false;
                        currentPageAppliedJobs -= 1;
                        String errorMessage = Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        Toast.makeText(getLifecycleActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Loads the first page of saved jobs and computes its page total; success with rows resets
     * paging and fills the list, and an empty list hides it. saveJob calls this again after each
     * save.
     */
    private void loadFirstPageSavedJobs() {
        mainScreenFragmentViewModel.loadFirstPageSavedJobsJobsStateLiveData().observe(this, new Observer<StateData<SavedJobsResponse>>() {
            @Override
            public void onChanged(StateData<SavedJobsResponse> savedJobsResponseStateData) {
                switch (savedJobsResponseStateData.getStatus()) {
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressSaved);
                        if (savedJobsResponseStateData != null) {
                            int totalItems = savedJobsResponseStateData.getData().getData().getTotalItems();
                            int pageSize=savedJobsResponseStateData.getData().getData().getPageSize();
                            TOTAL_PAGES_SAVED_JOBS=totalItems/pageSize;
                            if(totalItems%pageSize!=0){
                                TOTAL_PAGES_SAVED_JOBS+=1;
                            }

                            List<SavedJob> list = savedJobsResponseStateData.getData().getData().getList();
                            if (list.size() > 0) {
                                savedJobsRecycler.setVisibility(View.VISIBLE);
                                savedAdapter.clear();
                                currentPageSavedJobs = SAVED_JOBS_PAGE_START;
                                isLastPageSavedJobs = false;
                                savedAdapter.addAll((Utils.convertSavedJobsResponseToModel(list)));
                                if (currentPageSavedJobs < TOTAL_PAGES_SAVED_JOBS)savedAdapter.addLoadingFooter();
                                else isLastPageSavedJobs = true;
                            }else{
                                savedJobsRecycler.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case LOADING:
                        Utils.showProgress(null, mProgressSaved);
                        break;
                    case ERROR:
                        Utils.hideProgress(null, mProgressSaved);
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressSaved);
                        Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        break;
                    case ERROR403:
                        Utils.hideProgress(null, mProgressSaved);
                        break;
                }
            }
        });
    }

    /**
     * Fetches and appends the saved-jobs page held in currentPageSavedJobs, with the same footer
     * and rollback rules as the other lists.
     */
    private void loadNextPageSavedJobs() {
        mainScreenFragmentViewModel.loadNextPageSavedJobsJobsStateLiveData(currentPageSavedJobs).observe(this, new Observer<StateData<SavedJobsResponse>>() {
            @Override
            public void onChanged(StateData<SavedJobsResponse> savedJobsResponseStateData) {
                switch (savedJobsResponseStateData.getStatus()) {
                    case SUCCESS:
                        List<SavedJob> list = savedJobsResponseStateData.getData().getData().getList();
                        savedAdapter.removeLoadingFooter();
                        isLoadingSavedJobs = false;
                        savedAdapter.addAll(Utils.convertSavedJobsResponseToModel(list));
                        if (currentPageSavedJobs < TOTAL_PAGES_SAVED_JOBS)savedAdapter.addLoadingFooter();
                        else isLastPageSavedJobs = true;
                        break;
                    case ERROR:
                        isLoadingSavedJobs = false;
                        currentPageSavedJobs -= 1;
                        Toast.makeText(getLifecycleActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;
                    case NETWORK_ERROR:
                        isLoadingSavedJobs = false;
                        currentPageSavedJobs -= 1;
                        String errorMessage = Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        Toast.makeText(getLifecycleActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }
    /**
     * Loads the first page of student search results; errors only toast and leave the list as it
     * was, and loading and 403 states change nothing on screen.
     */
    private void loadFirstPageStudentSearchedJobs() {
        mainScreenFragmentViewModel.loadFirstPageStudentSearchedJobs().observe(this, new Observer<StateData<SearchResponse>>() {
            @Override
            public void onChanged(StateData<SearchResponse> searchResponseStateData) {
                switch (searchResponseStateData.getStatus()) {
                    case LOADING:
                        break;
                    case ERROR:
                        Toast.makeText(getLifecycleActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;
                    case NETWORK_ERROR:
                        String errorMessage = Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        Toast.makeText(getLifecycleActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case SUCCESS:
                        Data data=searchResponseStateData.getData().getData();
                        // A missing data object or list skips the update entirely, leaving both
                        // the list and the page total unchanged.
                        if (data!=null&&data.getList()!=null) {
                            int totalItems = data.getTotalItems();
                            int pageSize=data.getPageSize();
                            TOTAL_PAGES_STUDENT_JOBS=totalItems/pageSize;
                            if(totalItems%pageSize!=0){
                                TOTAL_PAGES_STUDENT_JOBS+=1;
                            }

                            List<ModelCachedJob> list = Utils.convertSearchedJobsResponseToModel(searchResponseStateData.getData().getData().getList());
                            if (list.size() > 0) {
                                studentAdapter.clear();
                                currentPageStudentJobs = STUDENT_JOBS_PAGE_START;
                                isLastPageStudentJobs = false;
                                studentAdapter.addAll(list);
                                if (currentPageStudentJobs < TOTAL_PAGES_STUDENT_JOBS)studentAdapter.addLoadingFooter();
                                else isLastPageStudentJobs = true;
                                studentRecycler.setVisibility(View.VISIBLE);
                            }else{
                                studentRecycler.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case ERROR403:

                        break;
                    default:
                        break;
                }

            }
        });
    }
    /**
     * Fetches and appends the student-results page held in currentPageStudentJobs, with the same
     * footer and rollback rules as the other lists.
     */
    private void loadNextPageStudentSearchedJobs() {
        mainScreenFragmentViewModel.loadNextPageStudentSearchedJobs(currentPageStudentJobs).observe(this, new Observer<StateData<SearchResponse>>() {
            @Override
            public void onChanged(StateData<SearchResponse> searchedJobsResponseStateData) {
                switch (searchedJobsResponseStateData.getStatus()) {
                    case SUCCESS:
                        List<SingleAd> list = searchedJobsResponseStateData.getData().getData().getList();
                        studentAdapter.removeLoadingFooter();
                        isLoadingStudentJobs = false;
                        studentAdapter.addAll(Utils.convertSearchedJobsResponseToModel(list));
                        if (currentPageStudentJobs < TOTAL_PAGES_STUDENT_JOBS)studentAdapter.addLoadingFooter();
                        else isLastPageStudentJobs = true;
                        break;
                    case ERROR:
                        isLoadingStudentJobs = false;
                        currentPageStudentJobs -= 1;
                        Toast.makeText(getLifecycleActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;
                    case NETWORK_ERROR:
                        isLoadingStudentJobs = false;
                        currentPageStudentJobs -= 1;
                        String errorMessage = Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        Toast.makeText(getLifecycleActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    @Override
    public void onRowClicked(Datum choiceData, SearchBarListAdapter.ChoiceClickType choiceClickType) {
        if (choiceClickType == SearchBarListAdapter.ChoiceClickType.ADD_CHOICE) {
            if (backHeaderTitle.getText().toString().equals(getString(R.string.workfield_search_fragment))) {
                selectedWorkfields.add(choiceData);
            } else if (backHeaderTitle.getText().toString().equals(getString(R.string.regions_search_fragment))) {
                selectedRegions.add(choiceData);
            } else if (backHeaderTitle.getText().toString().equals(getString(R.string.education_level_search))) {
                selectedEducationLevels.add(choiceData);
            } else if (backHeaderTitle.getText().toString().equals(getString(R.string.employment_type_search))) {
                selectedEmploymentTypes.add(choiceData);
            } else if (backHeaderTitle.getText().toString().equals(getString(R.string.work_time_search_dialog))) {
                selectedWorkTimes.add(choiceData);
            }
        } else if (choiceClickType == SearchBarListAdapter.ChoiceClickType.REMOVE_CHOICE) {
            if (backHeaderTitle.getText().toString().equals(getString(R.string.workfield_search_fragment))) {
                // List.remove(Object) matches by equals, so removal depends on how Datum defines
                // equality; only the first matching entry is removed.
                selectedWorkfields.remove(choiceData);
            } else if (backHeaderTitle.getText().toString().equals(getString(R.string.regions_search_fragment))) {
                selectedRegions.remove(choiceData);
            } else if (backHeaderTitle.getText().toString().equals(getString(R.string.education_level_search))) {
                selectedEducationLevels.remove(choiceData);
            } else if (backHeaderTitle.getText().toString().equals(getString(R.string.employment_type_search))) {
                selectedEmploymentTypes.remove(choiceData);
            } else if (backHeaderTitle.getText().toString().equals(getString(R.string.work_time_search_dialog))) {
                selectedWorkTimes.remove(choiceData);
            }
        }
    }

    @Override
    public void onStop() {
        selectedRegions.clear();
        selectedWorkfields.clear();
        super.onStop();
    }

    /**
     * Adapters are detached from their views and the slider's timer is stopped when the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        // Cancelling the timer stops its background thread, so no further ticks post to the slider
        // after destruction.
        if (timer != null) timer.cancel();
        recyclerList.setAdapter(null);
        mAOTSlideViewPager.setAdapter(null);
        savedJobsRecycler.setAdapter(null);
        recomendedJobsRecycler.setAdapter(null);
        appliedJobsRecycler.setAdapter(null);
        anonNewJobsRecycler.setAdapter(null);
        super.onDestroy();
    }

    /**
     * True when the adapter has rows and the last one is fully visible. An empty adapter or no
     * fully visible item gives false; the cast assumes a LinearLayoutManager.
     */
    private boolean islastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // Example: 10 rows with row 9 fully visible gives true; with row 8 as the last fully
            // visible one it gives false.
            return lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1;

        }
        return false;
    }

    /**
     * One slider tick. It runs on the timer thread and posts the actual page change to the UI
     * thread, since views must only be touched there.
     */
    class RemindTask extends TimerTask {

        @Override
        public void run() {
            try {
                // If the fragment is detached, getLifecycleActivity() returns null and the
                // resulting exception is caught here, so the tick does nothing.
                getLifecycleActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks are dropped while the user drags the slider and once right after
                        // the drag ends.
                        if (!viewPagerScrollController.shouldUpdateOnTick()) return;
                        // At or past the last ad, the slider wraps to the first one. Otherwise it
                        // moves to page and then advances the counter; the onPageSelected listener
                        // may overwrite the counter with the page actually shown.
                        if (page >= numberOfPages) {
                            page = 0;
                            mAOTSlideViewPager.setCurrentItem(page, true);
                        } else {
                            mAOTSlideViewPager.setCurrentItem(page++, true);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Restarts the slider's auto-advance every given number of seconds, starting at once. The
     * previous timer is cancelled first, so repeated loads do not stack schedules.
     */
    public void pageSwitcher(int seconds) {
        if (timer != null) timer.cancel();
        timer = new Timer(); // At this line a new Thread will be created
        // The period is in milliseconds: pageSwitcher(2) fires every 2000 ms, with the first tick
        // at delay 0.
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); // period in milliseconds
    }


    RelativeLayout selectSearchRegion;
    RelativeLayout selectSearchWorkfield;


    /**
     * Hiding advanced search also discards its picks and resets its labels, so hidden filters
     * cannot reach the next submit.
     */
    private void hideAdvancedSearch() {
        selectedEmploymentTypes.clear();
        selectedEducationLevels.clear();
        selectedWorkTimes.clear();
        educationLevelsSelectionTv.setText(getString(R.string.education_level_search_all));
        employmentTypeSelectionTv.setText(getString(R.string.employment_type_search_all));
        workTimeSelectionTv.setText(getString(R.string.all_work_times));
        otherWorkTimesSizeIndicator.setText("");
        otherEmploymentTypeSizeindicator.setText("");
        otherSelectedEducationLevelsSizeIndicator.setText("");
        employmentTypeContainer.setVisibility(View.GONE);
        workTimeContainer.setVisibility(View.GONE);

        educationLevelContainer.setVisibility(View.GONE);
    }

    /**
     * Showing advanced search only reveals the containers; earlier picks were already cleared when
     * it was last hidden.
     */
    private void showAdvancedSearch() {
        employmentTypeContainer.setVisibility(View.VISIBLE);
        workTimeContainer.setVisibility(View.VISIBLE);

        educationLevelContainer.setVisibility(View.VISIBLE);
    }




    /**
     * Clears only the region and work-field picks; advanced-category picks are untouched.
     */
    public void dismiss() {
        selectedRegions.clear();
        selectedWorkfields.clear();
    }

    /**
     * Hides or shows the shared picker list itself, as opposed to its surrounding container.
     */
    private void hideSpesificAdvancedSearch() {
        recyclerList.setVisibility(View.GONE);
    }

    private void showSpecificAdvancedSearch() {
        recyclerList.setVisibility(View.VISIBLE);
    }

    /**
     * The activity this fragment is attached to, or null while it is detached.
     */
    androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
