/*
 * The screen wires its views in onCreate and hides the six level rows, then on each onResume
 * observes getAllLanguageLevels and fills the rows through updateFrom. levelsList, set by
 * updateFrom, is the state it shares with onClick: a tap on row i checks that row's radio button
 * and passes item i to setSelectedLanguageLevel. Save stays dim until a level is checked. Tapping
 * Save observes saveNewLanguageCVState: it shows progress while loading, re-enables Save on any
 * failure, and on success opens the languages list and finishes.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

/**
 * Lets the user pick one of up to six language levels, rows a1 to c2, loaded from the server, for
 * the language chosen in ForeignLanguagesAddLanguageActivity (kept in the repository). Save adds
 * the language to the CV and returns to the languages list.
 */
public class LanguageLevelActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Listed in the order a1 to c2, which updateFrom and onClick both rely on to match rows with
     * level items by index.
     */
    LinearLayout a1Container, a2Container, b1Container, b2Container, c1Container, c2Container;
    RadioButton a1RadioButton, a2RadioButton, b1RadioButton, b2RadioButton, c1RadioButton, c2RadioButton;
    RadioGroupPlus radioContainer;
    Button saveSelection, cancelSelection;
    ImageButton backImageButton;
    ProgressBar mProgressView;

    /**
     * Obtained with ViewModelProviders.of(this), so it lives as long as this Activity; it loads
     * the levels, takes the chosen one and runs the save.
     */
    ForeignLanguagesAddNewViewModel foreignLanguagesAddNewViewModel;
    /**
     * Empty until the levels load, so onClick finds no item to select before then.
     */
    List<Datum> levelsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_level);
        mProgressView = findViewById(R.id.language_levels_progress);
        foreignLanguagesAddNewViewModel = ViewModelProviders.of(this).get(ForeignLanguagesAddNewViewModel.class);

        radioContainer = findViewById(R.id.radio_group_container);
        // Save stays unclickable and dimmed until a level is checked.
        radioContainer.setOnCheckedChangeListener((group, checkedId) -> {
            // The lambda reads saveSelection only when the check changes, which happens after
            // saveSelection is assigned further down; -1 from getCheckedRadioButtonId counts as
            // nothing checked.
            boolean checked = group.getCheckedRadioButtonId() != -1;
            saveSelection.setClickable(checked);
            saveSelection.setAlpha(checked ? 1.0f : 0.5f);
        });

        backImageButton = findViewById(R.id.back_button_foreign_languages_level);
        backImageButton.setOnClickListener(view -> onBackPressed());

        saveSelection = findViewById(R.id.save_foreign_language_level);
        saveSelection.setOnClickListener(view -> {
            // Disabled at once so a second tap cannot add the language twice.
            saveSelection.setClickable(false);
            // The observer is tied to this Activity's lifecycle and reacts to each status the save
            // reports.
            foreignLanguagesAddNewViewModel.saveNewLanguageCVState().observe(this, data -> {
                switch (data.getStatus()) {
                    case ERROR403:
                    case ERROR:
                    case NETWORK_ERROR:
                        // All three failure statuses give Save back so the user can retry, since
                        // the tap disabled it.
                        saveSelection.setClickable(true);
                        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        Utils.hideProgress(null, mProgressView);
                        break;
                    case LOADING:
                        Utils.showProgress(null, mProgressView);
                        break;
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressView);
                        // On success the screen opens the languages list and finishes itself, so
                        // Back from the list does not return here.
                        startActivity(new Intent(LanguageLevelActivity.this, ForeignLangiagesListActivity.class));
                        finish();
                        break;
                }
            });
        });

        cancelSelection = findViewById(R.id.cancel_foreign_language_level);
        // Cancel closes the screen without calling the save.
        cancelSelection.setOnClickListener(view -> finish());

        a1Container = findViewById(R.id.a1_container);
        a1Container.setOnClickListener(this);
        a2Container = findViewById(R.id.a2_container);
        a2Container.setOnClickListener(this);
        b1Container = findViewById(R.id.b1_container);
        b1Container.setOnClickListener(this);
        b2Container = findViewById(R.id.b2_container);
        b2Container.setOnClickListener(this);
        c1Container = findViewById(R.id.c1_container);
        c1Container.setOnClickListener(this);
        c2Container = findViewById(R.id.c2_container);
        c2Container.setOnClickListener(this);

        // These must be found before updateFrom runs below, because it reads all six buttons and
        // containers.
        a1RadioButton = findViewById(R.id.checkBoxA1);
        a2RadioButton = findViewById(R.id.checkBoxA2);
        b1RadioButton = findViewById(R.id.checkBoxB1);
        b2RadioButton = findViewById(R.id.checkBoxB2);
        c1RadioButton = findViewById(R.id.checkBoxC1);
        c2RadioButton = findViewById(R.id.checkBoxC2);
        // Hides all six rows until the levels arrive.
        updateFrom(new ArrayList<>());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The checked-change listener runs only when the check changes, so Save's clickability and
        // alpha are recomputed here from the current check on every resume.
        boolean checked = radioContainer.getCheckedRadioButtonId() != -1;
        saveSelection.setClickable(checked);
        saveSelection.setAlpha(checked ? 1.0f : 0.5f);
        // Levels are requested on every resume. Only SUCCESS calls updateFrom; after a failure the
        // rows keep what they showed, which on the first load means all hidden.
        foreignLanguagesAddNewViewModel.getAllLanguageLevels().observe(this, listStateData -> {
            switch (listStateData.getStatus()) {
                case SUCCESS:
                    Utils.hideProgress(null, mProgressView);
                    updateFrom(listStateData.getData());
                    break;
                case LOADING:
                    Utils.showProgress(null, mProgressView);
                    break;
                case NETWORK_ERROR:
                    Utils.hideProgress(null, mProgressView);
                    // A network failure gets the no-connection message; the other failures share a
                    // generic one.
                    Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    break;
                case ERROR:
                case ERROR403:
                    Utils.hideProgress(null, mProgressView);
                    Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    break;
            }
        });
    }

    /**
     * Item i goes to row i (0 = a1 … 5 = c2); rows past the end of the list stay hidden.
     */
    private void updateFrom(List<Datum> list) {
        // Kept so that onClick indexes the same list whose descriptions are shown.
        levelsList = list;
        ViewGroup[] containers = {a1Container, a2Container, b1Container, b2Container, c1Container, c2Container};
        RadioButton[] buttons = {a1RadioButton, a2RadioButton, b1RadioButton, b2RadioButton, c1RadioButton, c2RadioButton};
        for (int i = 0; i < containers.length; i++) {
            // The loop is bounded by the six rows, so a seventh item is never shown. Example: with
            // 4 levels, i = 4 and i = 5 fail 4 < 4, so the c1 and c2 rows are GONE and keep their
            // old text.
            containers[i].setVisibility(i < list.size() ? View.VISIBLE : View.GONE);
            if (i < list.size()) {
                // The item's desc becomes the radio button's label.
                buttons[i].setText(list.get(i).getDesc());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Same a1 to c2 order as the arrays in updateFrom.
        int index = -1;
        // This listener is set only on the six row containers, each mapped here to its radio
        // button and its index.
        switch (v.getId()) {
            case R.id.a1_container:
                a1RadioButton.setChecked(true);
                index = 0;
                break;
            case R.id.a2_container:
                a2RadioButton.setChecked(true);
                index = 1;
                break;
            case R.id.b1_container:
                b1RadioButton.setChecked(true);
                index = 2;
                break;
            case R.id.b2_container:
                b2RadioButton.setChecked(true);
                index = 3;
                break;
            case R.id.c1_container:
                c1RadioButton.setChecked(true);
                index = 4;
                break;
            case R.id.c2_container:
                c2RadioButton.setChecked(true);
                index = 5;
                break;
        }
        // Checks that levelsList has an item at the index; for example, index 5 with only 4 levels
        // loaded fails 5 < 4, so nothing is passed to the view model.
        if (index >= 0 && index < levelsList.size()) {
            foreignLanguagesAddNewViewModel.setSelectedLanguageLevel(levelsList.get(index));
        }
    }
}
