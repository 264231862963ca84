/*
 * Shows recommended employers in a three-column grid. After a search is submitted, a paged list of
 * matching employers replaces the grid until the query is cleared. Both lists arrive as StateData
 * LiveData from an activity-scoped CompaniesFragmentViewModel, and each status drives the progress
 * views, error toasts and adapters. Search paging keeps its state in fragment fields:
 * loadFirstPageSearchedEmployers resets it and computes the page total, the scroll listener
 * advances the page, and loadNextPageSearchedEmployers appends results or rolls the page back on
 * failure, while a generation counter lets observers from a superseded search ignore late
 * responses. Autocomplete suggestions are delegated to AutocompleteEmployersController, which is
 * paused and resumed around submits.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.Screen;
import com.atinternet.tracker.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers.Employer;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers.RecomendedEmployersResponse;
import com.dorlavik.mojedelo.clientapp.utils.PaginationScrollListener;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.List;

public class CompaniesFragment extends Fragment {

    View rootView;
    ImageButton backImageButton;
    RelativeLayout containerRecomendedLayout;
    RelativeLayout containerSearchLayout;
    SearchView companiesSearchView;

    RecyclerView recomendedCompaniesRecyclerView;
    RecomendedEmployersAdapter recomendedEmployersAdapter;

    RecyclerView searchedCompaniesRecyclerView;
    SearchedEmployersAdapter searchedEmployersAdapter;
    LinearLayoutManager searchedCompaniesLayoutManager;

    private final int SEARCHED_EMPLOYERS_PAGE_START = 1;

    /**
     * The 1-based page of the search that was last requested; it is raised before each next-page
     * request and lowered again if that request fails.
     */
    int currentPageSearchedEmployers = SEARCHED_EMPLOYERS_PAGE_START;
    /**
     * Set once the last page has been appended, which stops the scroll listener from asking for
     * more; each new search resets it.
     */
    private boolean isLastPageSearchedEmployers = false;
    boolean isLoadingSearchedEmployers;
    /**
     * The ceiling of totalItems over pageSize from the first page's response; it keeps its last
     * value until the next successful first page.
     */
    private int TOTAL_PAGES_SEARCHED_EMPLOYERS = 1;
    /**
     * Kept so that scroll-triggered pages re-run the submitted query rather than whatever is
     * currently typed.
     */
    String searchTerm;
    /**
     * Bumped on each new search; a next-page observer captures the value at request time and
     * ignores responses once it differs.
     */
    private int searchGenerationSearchedEmployers = 0;

    CompaniesFragmentViewModel companiesFragmentViewModel;

    LinearLayout noCompanyResultsForSearchTermContainerLayout;

    FirebaseAnalytics mFirebaseAnalytics;
    Tracker tracker;

    private View mRecomendedProgressView;
    private View mSearchedProgressView;

    private AutocompleteEmployersController autocompleteEmployersController;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_companies, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        backImageButton = (ImageButton) rootView.findViewById(R.id.back_button_companies_header);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must be a MainActivity; this back button leaves the screen by
                // selecting the jobs tab in its bottom navigation.
                MainActivity mainActivity = (MainActivity) getLifecycleActivity();
                mainActivity.mainActivityBottomNavigationView.setSelectedItemId(R.id.jobs_bottom_nav_bar);
            }
        });

        containerRecomendedLayout = (RelativeLayout) rootView.findViewById(R.id.conatiner_recomended_companies);
        containerSearchLayout = (RelativeLayout) rootView.findViewById(R.id.container_company_search_results);

        recomendedCompaniesRecyclerView = rootView.findViewById(R.id.recomended_employers_recycler);
        recomendedCompaniesRecyclerView.setLayoutManager(new GridLayoutManager(getLifecycleActivity(), 3));
        // The host activity must implement the click callbacks of both adapters, or these casts
        // throw ClassCastException.
        recomendedEmployersAdapter = new RecomendedEmployersAdapter((RecomendedEmployersAdapter.RecomendedEmployerItemClickCallback) getLifecycleActivity());
        // Stable ids tell RecyclerView that getItemId returns the same id for the same employer
        // across updates.
        recomendedEmployersAdapter.setHasStableIds(true);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getLifecycleActivity(), R.dimen.item_offset);
        recomendedCompaniesRecyclerView.addItemDecoration(itemDecoration);

        recomendedCompaniesRecyclerView.setAdapter(recomendedEmployersAdapter);

        searchedCompaniesRecyclerView = (RecyclerView) rootView.findViewById(R.id.company_search_results_recycler);
        searchedEmployersAdapter = new SearchedEmployersAdapter((SearchedEmployersAdapter.SearchedEmployerItemClickCallback) getLifecycleActivity());
        searchedEmployersAdapter.setHasStableIds(true);

        searchedCompaniesLayoutManager = new LinearLayoutManager(getLifecycleActivity(), LinearLayoutManager.VERTICAL, false);
        searchedCompaniesRecyclerView.setLayoutManager(searchedCompaniesLayoutManager);
        searchedCompaniesRecyclerView.setAdapter(searchedEmployersAdapter);
        // loadMoreItems moves to the next page before requesting it. isLoadingSearchedEmployers
        // stays true until that page arrives or fails, so the listener does not request more meanwhile.
        searchedCompaniesRecyclerView.addOnScrollListener(new PaginationScrollListener(searchedCompaniesLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoadingSearchedEmployers = true;
                currentPageSearchedEmployers+=1;
                loadNextPageSearchedEmployers(searchTerm);
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES_SEARCHED_EMPLOYERS;
            }

            @Override
            public boolean isLastPage() {
                return isLastPageSearchedEmployers;
            }

            @Override
            public boolean isLoading() {
                return isLoadingSearchedEmployers;
            }
        });

        // Scrolls the outer NestedScrollView so the search field sits at the top, using its Y
        // offset within its parent; it runs both when the field is tapped and when the query
        // becomes non-empty.
        Runnable scrollToSearchViewRunnable = () -> {
            NestedScrollView nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nested_scroll_view);
            nestedScrollView.smoothScrollTo(0, (int) companiesSearchView.getY());
        };

        mRecomendedProgressView = (View) rootView.findViewById(R.id.recomended_employers_progress);
        mSearchedProgressView = (View) rootView.findViewById(R.id.searched_employers_progress);

        // Scoped to the host activity, so the same view model instance outlives this fragment's
        // view and is shared with anything else fetching it from that activity.
        companiesFragmentViewModel = ViewModelProviders.of(getLifecycleActivity()).get(CompaniesFragmentViewModel.class);

        companiesSearchView = (SearchView) rootView.findViewById(R.id.companies_search_view);
        companiesSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the field for typing when the view itself is tapped.
                companiesSearchView.setIconified(false);
                scrollToSearchViewRunnable.run();
            }
        });

        autocompleteEmployersController = new AutocompleteEmployersController(companiesFragmentViewModel, getContext(), getViewLifecycleOwner());
        autocompleteEmployersController.bindTo(companiesSearchView);

        companiesSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int i) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int i) {
                // i is the row position in the suggestion list; the controller maps it back to the
                // employer it loaded.
                String employerName = autocompleteEmployersController.getEmployerByIndex(i).getName();
                // setQuery with submit true fires onQueryTextChange and then onQueryTextSubmit, so
                // autocomplete is paused across that programmatic text change and
                // onQueryTextSubmit resumes it.
                autocompleteEmployersController.pause();
                companiesSearchView.setQuery(employerName, true);
                return true;
            }
        });

        companiesSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Dropping focus and forcing the soft keyboard hidden leaves the results list in
                // full view.
                companiesSearchView.clearFocus();
                getLifecycleActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                containerRecomendedLayout.setVisibility(View.GONE);
                containerSearchLayout.setVisibility(View.VISIBLE);
                // The containers are swapped before the request, so the search container's
                // progress view is visible while the first page loads.
                loadFirstPageSearchedEmployers(s);
                autocompleteEmployersController.invalidateAutocomplete();
                autocompleteEmployersController.resume();
                // Returning false lets SearchView also run its own submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the query brings back the recommended grid; the last search's results
                // stay in the hidden adapter until the next search clears them.
                if (s.isEmpty()) {
                    containerRecomendedLayout.setVisibility(View.VISIBLE);
                    containerSearchLayout.setVisibility(View.GONE);
                } else {
                    scrollToSearchViewRunnable.run();
                }
                // Every text change, the empty one included, is forwarded to autocomplete.
                autocompleteEmployersController.onQueryChanged(s);
                return false;
            }
        });

        noCompanyResultsForSearchTermContainerLayout = (LinearLayout) rootView.findViewById(R.id.no_results_for_searched_company);

        // Observed with the view lifecycle owner, so the observer is dropped when the view is
        // destroyed and re-added on the next onActivityCreated.
        companiesFragmentViewModel.getRecomendedEmployersLiveData().observe(getViewLifecycleOwner(), new Observer<StateData<RecomendedEmployersResponse>>() {
            @Override
            public void onChanged(StateData<RecomendedEmployersResponse> recomendedEmployersResponseStateData) {
                switch (recomendedEmployersResponseStateData.getStatus()) {
                    case LOADING:
                        Utils.showProgress(null, mRecomendedProgressView); // rec
                        break;
                    case ERROR:
                        Utils.hideProgress(null, mRecomendedProgressView); // rec
                        Toast errorToast = Toast.makeText(getLifecycleActivity(),
                                getString(R.string.something_went_wrong),
                                Toast.LENGTH_SHORT);
                        errorToast.show();
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mRecomendedProgressView); // rec
                        String errorMessage = Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        Toast errorNoNetworkToast = Toast.makeText(getLifecycleActivity(), errorMessage, Toast.LENGTH_SHORT);
                        errorNoNetworkToast.show();
                        break;
                    case SUCCESS:
                        Utils.hideProgress(null, mRecomendedProgressView); // rec
                        // A SUCCESS with null data only hides the progress and leaves the grid as
                        // it was.
                        if (recomendedEmployersResponseStateData.getData() != null) {
                            List<Employer> employerList = recomendedEmployersResponseStateData.getData().getData().getList();
                            recomendedEmployersAdapter.setList(employerList);
                        }
                        break;
                }
            }
        });

        // analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getLifecycleActivity());
        mFirebaseAnalytics.logEvent("CompaniesFragment", null);

        tracker = ATInternet.getInstance().getTracker("XITITrackerAndroid");
        Screen screen = tracker.Screens().add("CompaniesFragment");
        screen.sendView();

    }

    private void loadNextPageSearchedEmployers(String searchedEmployerName) {
        // Captured before the request so the callback can tell whether a newer search started
        // while this page was loading.
        final int requestGeneration = searchGenerationSearchedEmployers;
        // Observed with the fragment itself as owner, and a new observer is added for every page
        // loaded. Only ERROR, NETWORK_ERROR and SUCCESS change anything here.
        companiesFragmentViewModel.loadNextPageSearchedEmployersStateLiveData(searchedEmployerName, currentPageSearchedEmployers).observe(this, new Observer<StateData<RecomendedEmployersResponse>>() {
            @Override
            public void onChanged(StateData<RecomendedEmployersResponse> searchedEmployersResponseStateData) {
                // After a new search, the page counter and adapter belong to that search, so
                // applying this older page would mix results from two queries.
                if (requestGeneration != searchGenerationSearchedEmployers) {
                    return;
                }
                switch (searchedEmployersResponseStateData.getStatus()) {
                    case ERROR:
                        isLoadingSearchedEmployers = false;
                        // Undoing the increment made in loadMoreItems means the next scroll asks
                        // for the same page again; for example, a failed page 3 leaves the counter
                        // at 2.
                        currentPageSearchedEmployers -= 1;
                        Toast.makeText(getLifecycleActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;
                    case NETWORK_ERROR:
                        isLoadingSearchedEmployers = false;
                        currentPageSearchedEmployers -= 1;
                        String errorMessage = Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        Toast.makeText(getLifecycleActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case SUCCESS:
                        List<Employer> employerList = searchedEmployersResponseStateData.getData().getData().getList();
                        // The footer added after the previous page is removed before new rows are
                        // appended, so it ends up only at the bottom again.
                        searchedEmployersAdapter.removeLoadingFooter();
                        isLoadingSearchedEmployers = false;

                        searchedEmployersAdapter.addAll(employerList);
                        // For example, with 3 total pages, page 2 gets a new footer and page 3
                        // sets isLastPageSearchedEmployers instead.
                        if (currentPageSearchedEmployers < TOTAL_PAGES_SEARCHED_EMPLOYERS) {
                            searchedEmployersAdapter.addLoadingFooter();
                        } else {
                            isLastPageSearchedEmployers = true;
                        }
                        break;
                }
            }
        });
    }

    private void loadFirstPageSearchedEmployers(String searchedEmployerName) {
        searchTerm = searchedEmployerName;
        // a new search starts paging from the first page again
        currentPageSearchedEmployers = SEARCHED_EMPLOYERS_PAGE_START;
        isLastPageSearchedEmployers = false;
        // Clearing the loading flag and bumping the generation lets paging start fresh even if a
        // page of the previous search was still in flight.
        isLoadingSearchedEmployers = false;
        searchGenerationSearchedEmployers += 1;
        // Unlike the next-page observers, this one does not check the generation and is tied to
        // the view lifecycle owner.
        companiesFragmentViewModel.loadFirstPageSearchedEmployersStateLiveData(searchedEmployerName).observe(getViewLifecycleOwner(), new Observer<StateData<RecomendedEmployersResponse>>() {
            @Override
            public void onChanged(StateData<RecomendedEmployersResponse> searchedResponseStateData) {
                switch (searchedResponseStateData.getStatus()) {
                    case LOADING:
                        Utils.showProgress(null, mSearchedProgressView); // searched
                        break;
                    case ERROR:
                        Utils.hideProgress(null, mSearchedProgressView); // searched
                        Toast errorToast = Toast.makeText(getLifecycleActivity(),
                                getString(R.string.something_went_wrong),
                                Toast.LENGTH_SHORT);
                        errorToast.show();
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mSearchedProgressView); // searched
                        String errorMessage = Utils.showErrorMessageDependingOnConnectivity(getLifecycleActivity(), mFirebaseAnalytics);
                        Toast errorNoNetworkToast = Toast.makeText(getLifecycleActivity(), errorMessage, Toast.LENGTH_SHORT);
                        errorNoNetworkToast.show();
                        break;
                    case SUCCESS:
                        Utils.hideProgress(null, mSearchedProgressView); // searched
                        if (searchedResponseStateData.getData() != null) {
                            int totalItems = searchedResponseStateData.getData().getData().getTotalItems();
                            int pageSize = searchedResponseStateData.getData().getData().getPageSize();
                            // Ceiling division: 45 items with pageSize 20 gives 2, and the
                            // remainder bumps it to 3, while exactly 40 items gives 2. pageSize
                            // must be non-zero, since integer division by zero throws.
                            TOTAL_PAGES_SEARCHED_EMPLOYERS = totalItems / pageSize;
                            if (totalItems % pageSize != 0) {
                                TOTAL_PAGES_SEARCHED_EMPLOYERS += 1;
                            }
                            List<Employer> employerList = searchedResponseStateData.getData().getData().getList();
                            if (employerList.size() > 0) {
                                // The adapter is cleared only once a response arrives, so the
                                // previous search's rows stay visible while the new one loads.
                                searchedEmployersAdapter.clear();
                                noCompanyResultsForSearchTermContainerLayout.setVisibility(View.GONE);
                                searchedEmployersAdapter.addAll(employerList);
                                // currentPageSearchedEmployers is 1 here, so a single-page result
                                // marks the last page at once and adds no footer.
                                if (currentPageSearchedEmployers < TOTAL_PAGES_SEARCHED_EMPLOYERS) {
                                    searchedEmployersAdapter.addLoadingFooter();
                                } else {
                                    isLastPageSearchedEmployers = true;
                                }
                            } else {
                                // no company results found
                                searchedEmployersAdapter.clear();
                                noCompanyResultsForSearchTermContainerLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Detaches the controller and query listener from the search view before dropping the
        // fragment's reference to it.
        autocompleteEmployersController.unbindFrom(companiesSearchView);
        companiesSearchView.setOnQueryTextListener(null);
        companiesSearchView = null;
        super.onDestroy();

    }

    /**
     * The activity this fragment is attached to, or null while it is detached.
     */
    androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
