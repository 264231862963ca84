/*
 * Lets the user pick any number of work fields from a searchable list served by
 * RegisterBasicInfoViewModel and writes the selection to the view model before closing. onCreate
 * reads the "callerActivity" extra and wires save, cancel and the search box. It attaches an
 * empty-state toggle to a multiple-choice BasicInfoListAdapter and feeds that adapter from the
 * view model's work-field LiveData. Search text runs through the adapter's filter, and
 * onRowClicked keeps the chosen fields and toggles the save button. On save, the caller string
 * routes the list to the regular or student career-agent setters or to saveSelectedWorkfields.
 */
package com.dorlavik.mojedelo.clientapp.register_step2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;

import java.util.ArrayList;
import java.util.List;

public class ChooseWorkfield extends AppCompatActivity implements BasicInfoListAdapter.MultipleChoiceItemClickCallback {

    protected RecyclerView recyclerList;
    RegisterBasicInfoViewModel registerBasicInfoViewModel;
    private Button saveChoices;
    private Button cancel;

    /**
     * Local picks in tap order. They reach the view model only when save is tapped.
     */
    protected ArrayList<Datum> selectedWorkFields = new ArrayList<>();
    /**
     * Shown in place of the list when the adapter reports zero items.
     */
    LinearLayout emptyStateConatiner;

    SearchView searchViewWorkFields;

    /**
     * Taken from the launching Intent and read only by the save handler.
     */
    String callerActivity;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_workfield);

        Intent intent = getIntent();
        callerActivity = intent.getStringExtra("callerActivity");


         emptyStateConatiner = findViewById(R.id.empty_state_wf_career_agent);

        saveChoices = findViewById(R.id.save_basic_info_button);
        saveChoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "regularCareerAgent" goes to setSelectedRegularWorkfields and
                // "studentCareerAgent" goes to setSelectedStudentWorkfields. A null or empty value
                // goes to saveSelectedWorkfields. Any other non-empty string stores nothing and
                // just closes the screen.
                if (callerActivity!= null && !callerActivity.isEmpty()) {
                    if (callerActivity.equals("regularCareerAgent")){
                        registerBasicInfoViewModel.setSelectedRegularWorkfields(selectedWorkFields);
                    }
                    else if (callerActivity.equals("studentCareerAgent")){
                        registerBasicInfoViewModel.setSelectedStudentWorkfields(selectedWorkFields);
                    }
                }
                else {
                    registerBasicInfoViewModel.saveSelectedWorkfields(selectedWorkFields);

                }




                finish();

            }
        });

        cancel = findViewById(R.id.cancel_basic_saving);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls clearSelectedWorkFields whatever the caller, then closes.
                registerBasicInfoViewModel.clearSelectedWorkFields();
                finish();
            }
        });

        searchViewWorkFields = findViewById(R.id.search_workfields_user_profile);
        searchViewWorkFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere on the collapsed search view expands it so the user can type
                // straight away.
                searchViewWorkFields.setIconified(false);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.workfieldsRecyclerView);
        recyclerList = recyclerView;
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        final BasicInfoListAdapter adapter = new BasicInfoListAdapter(this);

        // AdapterDataObserver.onChanged fires on whole-data-set change notifications from the
        // adapter. With zero items it shows the empty-state container and returns early. Otherwise
        // it hides the container with GONE, so the container takes no layout space.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                if (adapter.getItemCount() <= 0) {
                    emptyStateConatiner.setVisibility(View.VISIBLE);
                    return;
                }

                emptyStateConatiner.setVisibility(View.GONE);
            }
        });

        recyclerList.setAdapter(adapter);



        // Fetched after the save and cancel listeners are set. That order is fine because those
        // listeners only run on later taps, by which time the field is assigned.
        registerBasicInfoViewModel = ViewModelProviders.of(this).get(RegisterBasicInfoViewModel.class);

        registerBasicInfoViewModel.getWebServiceMessage().observe(this, new Observer<WebServiceMessage>() {
            @Override
            public void onChanged(WebServiceMessage webServiceMessage) {
                switch (webServiceMessage)
                {
                    case GET_ALL_WORKFIELDS_SUCCESSFUL:

                        break;

                    case GET_ALL_WORKFIELDS_UNSUCCESSFUL:
                        break;

                    case GETTING_WORKFIELDS_IN_PROGRESS:
                        break;

                    case GET_ALL_WORKFIELDS_NETWORK_FAILURE:
                        break;

                    default:
                        break;

                }
            }
        });

        // Each emission of the work-field list replaces the adapter's contents through setList.
        registerBasicInfoViewModel.getAllWorkFields().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> workFieldsList) {
                adapter.setList(workFieldsList);
            }
        });


        // Nothing is selected on creation, so save starts non-clickable and at half opacity.
        saveChoices.setClickable(selectedWorkFields.size() > 0);
        if (selectedWorkFields.size() > 0)
            saveChoices.setAlpha(1.f);
        else
            saveChoices.setAlpha(.5f);


        searchViewWorkFields.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {

                // Submitting drops focus and sets the window's soft-input state to always hidden,
                // then filters by the submitted text. Returning false leaves SearchView's own
                // submit handling in place.
                searchViewWorkFields.clearFocus();
                Window window = getWindow();
                window.setSoftInputMode
                        (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                adapter.getFilter().filter(query);
                return false;

            }
            @Override
            public boolean onQueryTextChange(final String newText) {

                if(newText.isEmpty())
                {

                }
                // Every edit refilters, including when the text becomes empty, so clearing the box
                // passes "" to the adapter's filter. Returning false keeps SearchView's default
                // change handling.
                adapter.getFilter().filter(newText);


                return false;
            }

        });



    }

    @Override
    public void onRowClicked(Datum choiceData, BasicInfoListAdapter.ChoiceClickType choiceClickType) {

        if (choiceClickType == BasicInfoListAdapter.ChoiceClickType.ADD_CHOICE)
        {
            // ADD_CHOICE appends without checking for an existing equal entry. REMOVE_CHOICE drops
            // the first element equal to choiceData under Datum's equals.
            selectedWorkFields.add(choiceData);
        }
        else if (choiceClickType == BasicInfoListAdapter.ChoiceClickType.REMOVE_CHOICE)
        {
            selectedWorkFields.remove(choiceData);
        }

        // Save is clickable at full opacity while at least one field is chosen, and otherwise
        // non-clickable at half opacity. For example, add X then remove X leaves an empty list and
        // dims save again.
        saveChoices.setClickable(selectedWorkFields.size() > 0);
        if (selectedWorkFields.size() > 0)
            saveChoices.setAlpha(1.f);
        else
            saveChoices.setAlpha(.5f);
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter releases the RecyclerView's hold on it. The adapter was built with
        // this activity as its click callback and also carries the empty-state observer.
        recyclerList.setAdapter(null);
        super.onDestroy();
    }


}
