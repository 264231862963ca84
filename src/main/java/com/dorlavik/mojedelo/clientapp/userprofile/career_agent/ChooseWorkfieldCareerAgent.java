/*
 * Lets the user choose one to three work fields from a searchable list, using
 * RegisterBasicInfoViewModel for the full list, for earlier picks and for storing the result.
 * selectedWorkFields holds the working selection. It is seeded with the view model's stored picks
 * for the caller named by the callerActivity extra, changed by row clicks through the adapter's
 * shared multiple-choice helper, and passed to the matching view model setter when save is
 * pressed. Text typed in the SearchView filters the adapter, and an adapter data observer shows an
 * empty-state panel when nothing is listed. Save is clickable and fully opaque only for one to
 * three picks.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.career_agent;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.register_step2.RegisterBasicInfoViewModel;
import com.dorlavik.mojedelo.clientapp.userprofile.BasicUserProfileInfoListAdapter;
import com.dorlavik.mojedelo.clientapp.userprofile.BasicUserProfileInfoListAdapter.ChoiceClickType;

import java.util.ArrayList;
import java.util.List;

public class ChooseWorkfieldCareerAgent extends AppCompatActivity
    implements BasicUserProfileInfoListAdapter.MultipleChoiceItemClickCallback {

    protected RecyclerView recyclerList;
    BasicUserProfileInfoListAdapter adapter;
    /**
     * The limit of three is enforced only by disabling save, so this list itself can hold more
     * picks.
     */
    protected ArrayList<Datum> selectedWorkFields = new ArrayList<>();

    RegisterBasicInfoViewModel registerBasicInfoViewModel;

    private Button saveChoices;
    private Button cancel;

    LinearLayout emptyStateConatiner;

    SearchView searchViewWorkFields;

    String callerActivity;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_workfield);

        // Null or empty when the extra is absent, and that case saves through
        // saveSelectedWorkfields. "regularCareerAgent" and "studentCareerAgent" each use their own
        // setter, and any other value finishes without saving.
        callerActivity = getIntent().getStringExtra("callerActivity");

        emptyStateConatiner = findViewById(R.id.empty_state_wf_career_agent);

        saveChoices = findViewById(R.id.save_basic_info_button);
        // Reads registerBasicInfoViewModel, which is assigned later in onCreate; clicks only
        // arrive after onCreate returns.
        saveChoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callerActivity == null || callerActivity.isEmpty() ) {
                    registerBasicInfoViewModel.saveSelectedWorkfields(selectedWorkFields);
                } else {
                    if(callerActivity.equals("regularCareerAgent")) {
                        registerBasicInfoViewModel.setSelectedRegularWorkfields(selectedWorkFields);
                    } else if(callerActivity.equals("studentCareerAgent")) {
                        registerBasicInfoViewModel.setSelectedStudentWorkfields(selectedWorkFields);
                    }
                }
                finish();
            }
        });

        cancel = findViewById(R.id.cancel_basic_saving);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls clearSelectedWorkFields for every caller, then closes without calling any
                // save setter.
                registerBasicInfoViewModel.clearSelectedWorkFields();
                finish();
            }
        });

        searchViewWorkFields = findViewById(R.id.search_workfields_user_profile);
        // Tapping anywhere on the SearchView, not just its icon, expands it into an editable
        // field.
        searchViewWorkFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchViewWorkFields.setIconified(false);
            }
        });


        recyclerList = findViewById(R.id.workfieldsRecyclerView);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new BasicUserProfileInfoListAdapter(this);
        // Only the whole-list onChanged is overridden, so range notifications such as
        // notifyItemInserted leave the empty-state panel as it was.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Show the empty state when the adapter has no items.
                if(adapter.getItemCount() <= 0) {
                    emptyStateConatiner.setVisibility(View.VISIBLE);
                } else {
                    emptyStateConatiner.setVisibility(View.GONE);
                }
            }
        });
        recyclerList.setAdapter(adapter);


        registerBasicInfoViewModel = ViewModelProviders.of(this).get(RegisterBasicInfoViewModel.class);

        final Observer<WebServiceMessage> collectionMessageObserver = new Observer<WebServiceMessage>() {
            @Override
            public void onChanged(WebServiceMessage webServiceMessage) {

                switch (webServiceMessage) {

                }
            }
        };
        registerBasicInfoViewModel.getWebServiceMessage().observe(this, collectionMessageObserver);

        final Observer<List<Datum>> listObserver = new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> list) {
                adapter.setList(list);
            }
        };
        registerBasicInfoViewModel.getAllWorkFields().observe(this, listObserver);

        // Starts empty, so a missing or unknown caller shows no preselected rows and leaves save
        // disabled.
        List<Datum> previouslySelectedChoices = new ArrayList<>();
        if("regularCareerAgent".equals(callerActivity)) {
            previouslySelectedChoices = registerBasicInfoViewModel.getPreviouslySelectedWorkfieldsRegularAgent();
        } else if("studentCareerAgent".equals(callerActivity)) {
            previouslySelectedChoices = registerBasicInfoViewModel.getPreviouslySelectedWorkfieldsStudentAgent();
        }
        adapter.setPreviouslySelectedChoices(previouslySelectedChoices);
        // selectedWorkFields is seeded with the same choices, so they are kept on save.
        selectedWorkFields.addAll(previouslySelectedChoices);
        // Runs after setOnClickListener, which had made the button clickable again; it enables
        // clicks for any nonzero count and leaves the upper limit to the check below.
        saveChoices.setClickable(selectedWorkFields.size() > 0);
        // Full opacity and clickable mark the 1 to 3 range that onRowClicked accepts.
        if(selectedWorkFields.size() > 0 && selectedWorkFields.size() <= 3) {
            saveChoices.setAlpha(1f);
        } else {
            saveChoices.setAlpha(0.5f);
        }
        // Example: four earlier picks make the call above enable the button while the alpha branch
        // dims it; this check then disables it, so a dimmed button never saves.
        if(selectedWorkFields.size() > 3) {
            saveChoices.setClickable(false);
        }


        searchViewWorkFields.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Closes the keyboard once a query is submitted. The filter is applied again with
                // the final text, although onQueryTextChange has already filtered on each
                // keystroke.
                searchViewWorkFields.clearFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                adapter.getFilter().filter(query);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if(newText.isEmpty()) {
                }
                // Runs on every text change, including when the field becomes empty, so the list
                // follows the typed text live.
                adapter.getFilter().filter(newText);
                return false;
            }
        });

    }

    @Override
    public void onRowClicked(Datum choiceData, ChoiceClickType choiceClickType) {
        // Duplicates are detected by id, so a different Datum instance with an already chosen id
        // is ignored, and removal matches by id as well.
        BasicUserProfileInfoListAdapter.applyMultipleChoice(selectedWorkFields, choiceData, choiceClickType);
        // Example: with three picks, adding a fourth gives size four, so save is disabled and
        // dimmed and the toast below appears. Deselecting one brings the count back to three and
        // enables save again.
        if(selectedWorkFields.size() > 0 && selectedWorkFields.size() <= 3) {
            saveChoices.setClickable(true);
            saveChoices.setAlpha(1f);
        } else {
            saveChoices.setClickable(false);
            saveChoices.setAlpha(0.5f);
        }
        // Only an exact count of four shows the toast, so it appears when the limit is first
        // passed and not again at five or more.
        if(selectedWorkFields.size() == 4) {
            Toast.makeText(this, "Izberite do 3 delovna polja", Toast.LENGTH_LONG).show();
        }
    }



    @Override
    protected void onDestroy() {
        // Get rid of the adapter
        recyclerList.setAdapter(null);
        super.onDestroy();
    }

}
