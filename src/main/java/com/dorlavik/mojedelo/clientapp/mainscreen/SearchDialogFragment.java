/*
 * Shows a top-anchored search dialog that collects a keyword and multiple-choice filters for
 * regions, work fields, education levels, employment types and work times, then passes them to the
 * host activity. One RecyclerView with a single SearchBarListAdapter serves every filter: tapping
 * a filter row loads that category's candidate list into it and writes the category's string into
 * the header title. onRowClicked and the back button compare against that title to decide which
 * selected list to change or summarise. The candidate lists come from MainActivityViewModel
 * LiveData observed in onActivityCreated. Submitting turns each selection into a parameter string,
 * clears the selections, calls SearchDialogClickCallback.onPerformSearchClicked and dismisses.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's MultipleChoiceItemClickCallback, so each check or uncheck in
 * the shared list comes back through onRowClicked.
 */
public class SearchDialogFragment extends DialogFragment implements SearchBarListAdapter.MultipleChoiceItemClickCallback {

    /**
     * Rows for the three advanced filters. The toggle button reads the education-level row's
     * visibility as the shared shown/hidden state for all three.
     */
    RelativeLayout workTimeContainer;
    RelativeLayout employmentTypeContainer;
    RelativeLayout educationLevelContainer;

    View rootView;
    LinearLayout back_from_selection_button;
    RecyclerView recyclerList;
    LinearLayout searchFilterSelection;
    LinearLayout selectionRecyclerContainer;
    SearchBarListAdapter adapter;
    Button filterSubmitt;
    RelativeLayout showHotAds;
    TextView backHeaderTitle;
    RelativeLayout selectSearchWorkfield;
    RelativeLayout selectSearchRegion;
    /**
     * The user's current picks for each category. onRowClicked adds and removes entries. Opening a
     * category's list clears that category's picks. Submit clears all five; onStop and dismiss
     * clear only regions and work fields.
     */
    List<Datum> selectedWorkfields = new ArrayList<>();
    List<Datum> selectedRegions = new ArrayList<>();
    TextView regionsSelectionSizeTv;
    TextView workfieldsSelectionSizeTv;
    TextView otherSelectedRegionsSizeIndicator;
    TextView otherSelectedWorkFieldsSizeIndicator;
    SearchView searchView;
    TextView educationLevelsSelectionTv;
    TextView otherSelectedEducationLevelsSizeIndicator;
    TextView employmentTypeSelectionTv;
    TextView otherEmploymentTypeSizeindicator;
    TextView workTimeSelectionTv;
    TextView otherWorkTimesSizeIndicator;
    Button showHideAdvancedSearch;


    List<Datum> selectedEducationLevels = new ArrayList<>();
    List<Datum> selectedEmploymentTypes = new ArrayList<>();
    List<Datum> selectedWorkTimes = new ArrayList<>();

    /**
     * Candidate lists. The observers replace these references rather than filling them in place.
     * The adapter is only given the current reference when a filter row is tapped, so data that
     * arrives later shows up the next time that row is opened.
     */
    List<Datum> allWorkfields = new ArrayList<>();
    List<Datum> allRegions = new ArrayList<>();
    List<Datum> allEducationLevels = new ArrayList<>();
    List<Datum> allEmploymentTypes = new ArrayList<>();
    List<Datum> allWorkTimes = new ArrayList<>();

    private SearchDialogClickCallback clickCallback;
    /**
     * Stays null until setMainActivityViewModel is called. onActivityCreated then uses it without
     * a null check.
     */
    MainActivityViewModel mainActivityViewModel = null;

    public MainActivityViewModel getMainActivityViewModel() {
        return mainActivityViewModel;
    }

    /**
     * Must be called before the fragment reaches onActivityCreated, which subscribes to this
     * model's LiveData.
     */
    void setMainActivityViewModel(MainActivityViewModel mainActivityViewModel) {
        this.mainActivityViewModel = mainActivityViewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root's own layout_ attributes are not applied. onStart
        // sizes the dialog window instead.
        rootView = inflater.inflate(R.layout.fragment_search_dialog, null);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog returns null when the fragment is not shown as a dialog, so the window tweaks
        // only apply to the dialog case.
        Dialog dialog = getDialog();

        if (dialog != null) {
            // Pins the window to the top edge at full width and content height. The transparent
            // background lets only the inflated layout's own drawing show.
            dialog.getWindow().setGravity(Gravity.TOP);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity must implement SearchDialogClickCallback, or this cast throws
        // ClassCastException.
        clickCallback = ((SearchDialogClickCallback) getLifecycleActivity());

        searchFilterSelection = rootView.findViewById(R.id.search_filter_selection_container);
        selectionRecyclerContainer = rootView.findViewById(R.id.selection_recycler_container);

        showHotAds = rootView.findViewById(R.id.check_hot_ads);
        // Starts a separate activity for hot ads and leaves this dialog as it is.
        showHotAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startIntent = new Intent(getContext(), HotAdsSearchActivity.class);
                startActivity(startIntent);
            }
        });

        filterSubmitt = rootView.findViewById(R.id.submit_search);
        showHideAdvancedSearch = rootView.findViewById(R.id.show_hide_advanced_search_options);

        backHeaderTitle = rootView.findViewById(R.id.back_title_search_filter);

        regionsSelectionSizeTv = rootView.findViewById(R.id.region_selection_size_search_dialog);
        otherSelectedRegionsSizeIndicator = rootView.findViewById(R.id.number_of_otehers_selected_regions);

        workfieldsSelectionSizeTv = rootView.findViewById(R.id.workfield_selection_size_search_dialog);
        otherSelectedWorkFieldsSizeIndicator = rootView.findViewById(R.id.number_of_otehers_selected_workfields);

        educationLevelsSelectionTv = rootView.findViewById(R.id.education_level_selection_size_search_dialog);
        otherSelectedEducationLevelsSizeIndicator = rootView.findViewById(R.id.number_of_otehers_selected_education_levels);

        employmentTypeSelectionTv = rootView.findViewById(R.id.employment_type_selection_size_search_dialog);
        otherEmploymentTypeSizeindicator = rootView.findViewById(R.id.number_of_otehers_selected_employment_type);

        workTimeSelectionTv = rootView.findViewById(R.id.work_time_selection_size_search_dialog);
        otherWorkTimesSizeIndicator = rootView.findViewById(R.id.number_of_otehers_selected_work_time);

        workTimeContainer = rootView.findViewById(R.id.work_time_search_dialog);
        employmentTypeContainer = rootView.findViewById(R.id.choose_employment_type_search_dialog);
        educationLevelContainer = rootView.findViewById(R.id.choose_education_level_search_dialog);


        selectSearchRegion = rootView.findViewById(R.id.choose_regions_search_dialog);
        // Opening the region list shows the selection overlay and drops the earlier region picks,
        // so choices start from empty. The header title written here is what onRowClicked and the
        // back button match on. The list scrolls to the top because the RecyclerView is shared
        // with the other categories.
        selectSearchRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionRecyclerContainer.setVisibility(View.VISIBLE);

                selectedRegions.clear();

                backHeaderTitle.setText(getString(R.string.regions_search_fragment));
                adapter.setList(allRegions);
                recyclerList.scrollToPosition(0);
            }
        });

        selectSearchWorkfield = rootView.findViewById(R.id.choose_workfields_search_dialog);
        // Same flow as regions, for work fields: shows the overlay, clears earlier picks, tags the
        // header and loads the full work field list.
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

        // The three advanced filters also hide the hot-ads row while their list is open. The back
        // button makes it visible again.
        educationLevelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionRecyclerContainer.setVisibility(View.VISIBLE);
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

        back_from_selection_button = rootView.findViewById(R.id.back_header_container);
        // Closing the selection overlay writes a summary of the category named in the header. It
        // shows the first pick's description, plus "+n" for the rest, or the category's all-values
        // string when nothing is picked.
        back_from_selection_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHotAds.setVisibility(View.VISIBLE);
                // INVISIBLE, unlike GONE, keeps the container's space in the layout while hiding
                // it.
                selectionRecyclerContainer.setVisibility(View.INVISIBLE);

                // The header title tells which selection list was open
                if (backHeaderTitle.getText().toString().equals(getString(R.string.workfield_search_fragment))) {
                    // Example: three regions picked gives the first region's description here and
                    // "+2" in the indicator. One pick gives an empty indicator.
                    if (selectedWorkfields.size() > 0) {
                        workfieldsSelectionSizeTv.setText(selectedWorkfields.get(0).getDesc());

                        if (selectedWorkfields.size() > 1) {
                            otherSelectedWorkFieldsSizeIndicator.setText("+" + (selectedWorkfields.size() - 1));
                        } else {
                            otherSelectedWorkFieldsSizeIndicator.setText("");
                        }
                    } else {
                        workfieldsSelectionSizeTv.setText(getString(R.string.all_workfields_indicator));
                        otherSelectedWorkFieldsSizeIndicator.setText("");
                    }
                } else if (backHeaderTitle.getText().toString().equals(getString(R.string.regions_search_fragment))) {
                    if (selectedRegions.size() > 0) {
                        regionsSelectionSizeTv.setText(selectedRegions.get(0).getDesc());

                        if (selectedRegions.size() > 1) {
                            otherSelectedRegionsSizeIndicator.setText("+" + (selectedRegions.size() - 1));
                        } else {
                            otherSelectedRegionsSizeIndicator.setText("");
                        }

                    } else {
                        regionsSelectionSizeTv.setText(getString(R.string.all_regions));
                        otherSelectedRegionsSizeIndicator.setText("");
                    }
                } else if (backHeaderTitle.getText().toString().equals(getString(R.string.education_level_search))) {
                    if (selectedEducationLevels.size() > 0) {
                        educationLevelsSelectionTv.setText(selectedEducationLevels.get(0).getDesc());

                        if (selectedEducationLevels.size() > 1) {
                            otherSelectedEducationLevelsSizeIndicator.setText("+" + (selectedEducationLevels.size() - 1));
                        } else {
                            otherSelectedEducationLevelsSizeIndicator.setText("");
                        }
                    } else {
                        educationLevelsSelectionTv.setText(getString(R.string.education_level_search_all));
                        otherSelectedEducationLevelsSizeIndicator.setText("");
                    }
                } else if (backHeaderTitle.getText().toString().equals(getString(R.string.employment_type_search))) {
                    if (selectedEmploymentTypes.size() > 0) {
                        employmentTypeSelectionTv.setText(selectedEmploymentTypes.get(0).getDesc());

                        if (selectedEmploymentTypes.size() > 1) {
                            otherEmploymentTypeSizeindicator.setText("+" + (selectedEmploymentTypes.size() - 1));
                        } else {
                            otherEmploymentTypeSizeindicator.setText("");
                        }
                    } else {
                        employmentTypeSelectionTv.setText(getString(R.string.employment_type_search_all));
                        otherEmploymentTypeSizeindicator.setText("");
                    }
                } else if (backHeaderTitle.getText().toString().equals(getString(R.string.work_time_search_dialog))) {
                    if (selectedWorkTimes.size() > 0) {
                        workTimeSelectionTv.setText(selectedWorkTimes.get(0).getDesc());

                        if (selectedWorkTimes.size() > 1) {
                            otherWorkTimesSizeIndicator.setText("+" + (selectedWorkTimes.size() - 1));
                        } else {
                            otherWorkTimesSizeIndicator.setText("");
                        }
                    } else {
                        workTimeSelectionTv.setText(getString(R.string.all_work_times));
                        otherWorkTimesSizeIndicator.setText("");
                    }
                }

            }
        });

        searchView = rootView.findViewById(R.id.search_jobs_dialog_search_view);
        searchView.setInputType(InputType.TYPE_CLASS_TEXT);

        // The SearchView's internal query EditText, found by its id so its text colour can be set
        // directly.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchView.setQueryHint("Vpi\u0161i klju\u010dno besedo");
        filterSubmitt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The parameter strings must be built before the clears below, which would
                // otherwise leave every list empty.
                String regionSearchParam = Utils.createSearchParams(selectedRegions);
                String workfieldSearchParam = Utils.createSearchParams(selectedWorkfields);
                String employmentTypeSearchParam = Utils.createSearchParams(selectedEmploymentTypes);
                String educationLevelSearchParam = Utils.createSearchParams(selectedEducationLevels);
                String workTimeSearchParam = Utils.createSearchParams(selectedWorkTimes);

                selectedRegions.clear();
                selectedWorkfields.clear();
                selectedWorkTimes.clear();
                selectedEmploymentTypes.clear();
                selectedEducationLevels.clear();

                // Concatenating with "" turns the CharSequence query into a String. The argument
                // order follows the interface: keyword, work field, region, education, employment
                // type, work time.
                clickCallback.onPerformSearchClicked(searchView.getQuery() + "", workfieldSearchParam, regionSearchParam, educationLevelSearchParam, employmentTypeSearchParam, workTimeSearchParam);

                // Resets the query field so the next time this fragment instance is shown it
                // starts empty.
                searchView.setQuery("", false);
                searchView.clearFocus();

                dismiss();
            }
        });

        showHideAdvancedSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the education-level row is checked; the other two advanced rows are always
                // toggled together with it.
                if (educationLevelContainer.getVisibility() == View.VISIBLE)
                {

                    hideAdvancedSearch();
                }else
                {
                    showAdvancedSearch();
                }
            }
        });

        // The adapter starts without a list. A filter row tap supplies one through setList.
        recyclerList = rootView.findViewById(R.id.search_selection_recycler_view);
        recyclerList.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        adapter = new SearchBarListAdapter(this);
        recyclerList.setAdapter(adapter);

        // mainActivityViewModel must be set through setMainActivityViewModel before this point, or
        // the observe calls below throw NullPointerException. The observers are bound to this
        // fragment's view lifecycle, not to the activity's.
        if (getLifecycleActivity() != null) {
            // A null emission is ignored, so the last non-null list stays in use.
            mainActivityViewModel.getAllWorkFields().observe(getViewLifecycleOwner(), new Observer<List<Datum>>() {
                @Override
                public void onChanged(List<Datum> data) {
                    if (data != null)
                    {
                        allWorkfields = data;
                    }
                }
            });

            mainActivityViewModel.getAllRegions().observe(getViewLifecycleOwner(), new Observer<List<Datum>>() {
                @Override
                public void onChanged(List<Datum> data) {
                    if (data != null)
                    {
                        allRegions = data;
                    }
                }
            });

            mainActivityViewModel.getAllEducationLevals().observe(getViewLifecycleOwner(), new Observer<List<Datum>>() {
                @Override
                public void onChanged(List<Datum> data) {
                    if (data != null)
                    {
                        allEducationLevels = data;
                    }
                }
            });

            mainActivityViewModel.getAllEmploymentTypes().observe(getViewLifecycleOwner(), new Observer<StateData<List<Datum>>>() {
                @Override
                public void onChanged(StateData<List<Datum>> listStateData) {

                    // A loading or failed answer carries no list; the previous one is kept.
                    if (listStateData != null && listStateData.getData() != null)
                    {
                        allEmploymentTypes = listStateData.getData();
                    }
                }
            });

            // Same handling as employment types: only a StateData carrying a non-null list
            // replaces allWorkTimes.
            mainActivityViewModel.getAllWorkTimes().observe(getViewLifecycleOwner(), new Observer<StateData<List<Datum>>>() {
                @Override
                public void onChanged(StateData<List<Datum>> listStateData) {

                    if (listStateData != null && listStateData.getData() != null)
                    {
                        allWorkTimes = listStateData.getData();
                    }
                }
            });

        }

    }

    /**
     * Hiding the advanced filters also discards their picks and resets their labels and "+n"
     * indicators. Without this, hidden filters would still reach the next submit through
     * createSearchParams.
     */
    private void hideAdvancedSearch()
    {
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
     * Only changes visibility. The selections and labels stay as hideAdvancedSearch or the back
     * button last left them.
     */
    private void showAdvancedSearch()
    {
        employmentTypeContainer.setVisibility(View.VISIBLE);
        workTimeContainer.setVisibility(View.VISIBLE);
        educationLevelContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Uses a different label format from the back button: a count followed by the
     * selected_indicator string, e.g. two regions give "2" and that string. After an onStop both
     * lists have already been cleared, so on return the labels fall back to the all-values
     * strings.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (selectedWorkfields.size() > 0) {
            workfieldsSelectionSizeTv.setText(selectedWorkfields.size() + getString(R.string.selected_indicator));
        } else {
            workfieldsSelectionSizeTv.setText(getString(R.string.all_workfields_indicator));
            otherSelectedWorkFieldsSizeIndicator.setText("");
        }

        if (selectedRegions.size() > 0) {
            regionsSelectionSizeTv.setText(selectedRegions.size() + getString(R.string.selected_indicator));
        } else {
            regionsSelectionSizeTv.setText(getString(R.string.all_regions));
            otherSelectedRegionsSizeIndicator.setText("");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Runs before DialogFragment installs the fragment's view as the dialog content, since
        // requestFeature must come before content is set. FEATURE_NO_TITLE removes the title area.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onStop() {
        // Only regions and work fields are cleared here; the three advanced selections survive a
        // stop and start.
        selectedRegions.clear();
        selectedWorkfields.clear();
        super.onStop();
    }


    @Override
    public void onDestroyView() {
        // The adapter field outlives the view, so it is detached from the RecyclerView being torn
        // down before the view goes.
        recyclerList.setAdapter(null);
        super.onDestroyView();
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
    public void dismiss() {
        // Clears regions and work fields before closing, on top of the clearing already done in
        // onStop.
        selectedRegions.clear();
        selectedWorkfields.clear();

        super.dismiss();
    }

    /**
     * Implemented by the host activity, which receives the keyword and the five filter strings
     * produced by Utils.createSearchParams when the submit button is pressed.
     */
    public interface SearchDialogClickCallback {
        public void onPerformSearchClicked(String keyWord, String workfieldSearch, String regionSearch, String educationSearch, String employmentTypeSearch, String workTimeSearch);
    }

    /**
     * The activity this fragment is attached to, or null while it is detached.
     */
    androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
