/*
 * Shows a searchable list of the languages not yet on the user's CV and hands the tapped one on to
 * the level screen. The caller passes the languages already present as strings in the
 * "selectedLanguages" extra. On each resume the activity observes the full language list from the
 * view model, drops those entries and gives the rest to the adapter, whose filter then narrows the
 * rows by the search text. A tap stores the chosen language in the view model and opens
 * LanguageLevelActivity. The view model is assigned in onResume, so the click handler depends on
 * onResume having run first.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ForeignLanguagesAddLanguageActivity extends AppCompatActivity implements LanguageListAdapter.LanguageClickCallback{
    LanguageListAdapter adapter;
    /**
     * Rebuilt on every SUCCESS response and given to the adapter; the click handler also reads it
     * when the position is outside the adapter's current rows.
     */
    List<Datum> nonLearnedLanguages = new ArrayList<>();
    private ForeignLanguagesAddNewViewModel foreignLanguagesAddNewViewModel;
    ImageButton backImageButton;
    SearchView languagesSearchView;
    protected RecyclerView recyclerList;
    LinearLayout emptyStateSearchLanguages;
    ProgressBar mProgressBar;
    View mProgressView;
    /**
     * Replaced in onCreate by the intent extra; entries are either a bare language name or a name
     * followed by " - " and more text.
     */
    private ArrayList<String>selectedLanguages= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreign_languages_add_language);
        // The extra replaces the empty default, and the SUCCESS branch in onResume loops over
        // whatever it holds.
        selectedLanguages = getIntent().getStringArrayListExtra("selectedLanguages");
        mProgressView = findViewById(R.id.foreign_languages_add_new_progress);
        backImageButton = findViewById(R.id.back_button_add_foreign_language);
        backImageButton.setOnClickListener(v -> onBackPressed());

        languagesSearchView = findViewById(R.id.search_view_add_foreign_language);
        // A click anywhere on the search view expands it for typing, not just a click on its icon.
        languagesSearchView.setOnClickListener(v -> languagesSearchView.setIconified(false));

        emptyStateSearchLanguages = findViewById(R.id.empty_state_add_foreign_language);

        recyclerList = findViewById(R.id.recycler_add_language);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LanguageListAdapter(this, selectedLanguages);

        recyclerList.setAdapter(adapter);

        // Runs whenever the adapter signals a full data change; an item count of zero or less
        // shows the empty-state layout and anything else hides it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (adapter.getItemCount() <= 0) {

                    emptyStateSearchLanguages.setVisibility(View.VISIBLE);
                } else {
                    emptyStateSearchLanguages.setVisibility(View.GONE);
                }
            }
        });

        languagesSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                languagesSearchView.clearFocus();
                // Keeps the soft keyboard hidden after a submit, together with clearFocus above.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                adapter.getFilter().filter(query);
                if (adapter.getItemCount() <= 0) {
                    emptyStateSearchLanguages.setVisibility(View.VISIBLE);
                } else {
                    emptyStateSearchLanguages.setVisibility(View.GONE);
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Filters on every keystroke, so the list narrows while the user types.
                adapter.getFilter().filter(newText);
                return false;
            }

        });

        mProgressBar = findViewById(R.id.foreign_languages_add_new_progress);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ViewModelProviders.of(this) returns the same instance while this activity is alive, so
        // repeated onResume calls reuse it.
        foreignLanguagesAddNewViewModel = ViewModelProviders.of(ForeignLanguagesAddLanguageActivity.this).get(ForeignLanguagesAddNewViewModel.class);
        foreignLanguagesAddNewViewModel.getAllLanguages().observe(this, responseStateData -> {
            switch (responseStateData.getStatus()) {
                case LOADING:
                    Utils.showProgress(null, mProgressBar);
                    break;

                case SUCCESS: {

                    // Cleared first so that a second SUCCESS emission does not append every
                    // language again.
                    nonLearnedLanguages.clear();

                    // skip languages that are already among the selected ones
                    for (Datum datum : responseStateData.getData()) {
                        // Reset for each response language; the inner loop stops at the first
                        // selected entry that matches.
                        boolean learned=false;
                        for (String item : selectedLanguages) {
                            // Name match. A selected entry such as "English - C1" hides the
                            // language "English" because it is that desc followed by " - ".
                            if(item.equals(datum.getDesc()) || item.startsWith(datum.getDesc() + " - ")){
                                learned=true;
                                break;
                            }
                        }
                        if (!learned) {
                            nonLearnedLanguages.add(datum);
                        }
                    }

                    // The progress bar is hidden only after the adapter has the filtered list.
                    adapter.setList(nonLearnedLanguages);
                    Utils.hideProgress(null, mProgressBar);
                    break;
                }

                // Both error kinds show a toast and hide the progress bar, leaving whatever list
                // the adapter already holds.
                case ERROR:
                    Toast.makeText(ForeignLanguagesAddLanguageActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    Utils.hideProgress(null, mProgressBar);
                    break;
                case NETWORK_ERROR:
                    Toast.makeText(ForeignLanguagesAddLanguageActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    Utils.hideProgress(null, mProgressBar);
                    break;
            }
        });
    }

    @Override
    public void onLanguageItemClicked(final int position) {
        Datum datum;
        // The position refers to the adapter's current rows, which may be search-filtered, so
        // getCurrentRowInfo maps it to the Datum actually shown there.
        if (adapter.getItemCount() > position) {
            datum = adapter.getCurrentRowInfo(position);
        } else {
            datum = nonLearnedLanguages.get(position);
        }
        // The pending CV entry is stored in the repository before the level screen starts, so that
        // screen can attach a level to it.
        foreignLanguagesAddNewViewModel.setSelectedLanguage(datum);

        final Intent languageLevelIntent = new Intent(ForeignLanguagesAddLanguageActivity.this, LanguageLevelActivity.class);
        languageLevelIntent.putExtra("langPosition", position);

        startActivity(languageLevelIntent);

    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter makes the RecyclerView drop its reference to it, and the adapter
        // was given this activity as its click callback.
        recyclerList.setAdapter(null);
        super.onDestroy();
    }
}
