/*
 * Lets the user pick one level for a new skill and save it. onResume fetches the levels through
 * the skill view model, and updateFrom shows one row per level, up to six. Tapping a row checks
 * its radio button and records the level at that row's index. Save stays disabled until a button
 * in the group is checked; it then observes saveNewSkillCVState, and on SUCCESS opens
 * SkillsListActivity and finishes. levelslist ties row positions to level data, so the rows, the
 * arrays in updateFrom and the indexes in onClick must keep the same order.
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

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

public class SkillLevelActivity extends AppCompatActivity
        implements View.OnClickListener {
    LinearLayout a1Container, a2Container, b1Container, b2Container, c1Container, c2Container;
    RadioButton a1RadioButton, a2RadioButton, b1RadioButton, b2RadioButton, c1RadioButton, c2RadioButton;
    RadioGroupPlus radioContainer;
    Button saveSelection, cancelSelection;

    /**
     * Assigned in onResume, so the save handler and row clicks rely on it being set there before
     * the user can tap.
     */
    AddSkillActivity.SkillAddNewViewModel skillAddNewViewModel;

    ImageButton backImageButton;
    ProgressBar mProgressView;
    /**
     * updateFrom replaces this list rather than copying it. It stays empty until levels load,
     * which makes every row click record nothing.
     */
    List<Datum> levelslist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_level);
        mProgressView = findViewById(R.id.language_levels_progress);
        radioContainer = findViewById(R.id.radio_group_container);
        radioContainer.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupPlus group, @IdRes int checkedId) {
                // -1 means no button in the group is checked. Save is clickable and fully opaque
                // only when one is.
                if (group.getCheckedRadioButtonId() != -1){
                    saveSelection.setClickable(true);
                    saveSelection.setAlpha(1.0f);
                }
                else {
                    saveSelection.setClickable(false);
                    saveSelection.setAlpha(0.5f);
                }
            }
        });

        backImageButton = findViewById(R.id.back_button_foreign_languages_level);
        backImageButton.setOnClickListener(view -> {
            onBackPressed();
        });

        saveSelection = findViewById(R.id.save_foreign_language_level);
        saveSelection.setOnClickListener(view -> {
            // Disabled right away so a second tap cannot start another save before LOADING
            // arrives.
            saveSelection.setClickable(false);
            skillAddNewViewModel.saveNewSkillCVState().observe(this, data -> {
                switch (data.getStatus()){
                    // All three failure states share one path: save is re-enabled and a generic
                    // error toast is shown.
                    case ERROR403:
                    case ERROR:
                    case NETWORK_ERROR:
                        saveSelection.setClickable(true);
                        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        Utils.hideProgress(null,mProgressView);
                        break;
                    case LOADING:
                        saveSelection.setClickable(false);
                        Utils.showProgress(null,mProgressView);
                        break;
                    case SUCCESS:
                        saveSelection.setClickable(true);
                        Utils.hideProgress(null,mProgressView);
                        // On success the user moves on to the skills list, and this screen closes
                        // so back does not return here.
                        Intent intent = new Intent(SkillLevelActivity.this, SkillsListActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            });
        });

        cancelSelection = findViewById(R.id.cancel_foreign_language_level);
        cancelSelection.setOnClickListener(view -> {
            finish();
        });

        a1Container =  findViewById(R.id.a1_container);
        a1Container.setOnClickListener(this);

        a2Container =  findViewById(R.id.a2_container);
        a2Container.setOnClickListener(this);

        b1Container =  findViewById(R.id.b1_container);
        b1Container.setOnClickListener(this);

        b2Container =  findViewById(R.id.b2_container);
        b2Container.setOnClickListener(this);

        c1Container =  findViewById(R.id.c1_container);
        c1Container.setOnClickListener(this);

        c2Container =  findViewById(R.id.c2_container);
        c2Container.setOnClickListener(this);

        a1RadioButton = findViewById(R.id.checkBoxA1);
        a2RadioButton = findViewById(R.id.checkBoxA2);
        b1RadioButton = findViewById(R.id.checkBoxB1);
        b2RadioButton = findViewById(R.id.checkBoxB2);
        c1RadioButton = findViewById(R.id.checkBoxC1);
        c2RadioButton = findViewById(R.id.checkBoxC2);
        // Hides all six rows until the levels load. It must run after every container and button
        // above is found, since updateFrom touches all of them.
        updateFrom(new ArrayList<>());

    }

    @Override
    public void onBackPressed() {
        // super is not called, so back opens the skills list without finishing this activity.
        Intent intent= new Intent(SkillLevelActivity.this ,SkillsListActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The save button starts disabled on resume unless a row is still checked.
        boolean rowChecked = radioContainer.getCheckedRadioButtonId() != -1;
        saveSelection.setClickable(rowChecked);
        saveSelection.setAlpha(rowChecked ? 1.0f : 0.5f);
        skillAddNewViewModel= ViewModelProviders.of(this).get(AddSkillActivity.SkillAddNewViewModel.class);
        // On SUCCESS the loaded list replaces the rows. The failure cases only hide progress and
        // show a short toast, leaving the rows as they were.
        skillAddNewViewModel.getAllSkillLevels().observe(this, listStateData -> {
            switch (listStateData.getStatus()){
                case SUCCESS:
                    Utils.hideProgress(null,mProgressView);
                    updateFrom(listStateData.getData());
                    break;

                case LOADING:
                    Utils.showProgress(null,mProgressView);
                    break;

                case ERROR:
                    Utils.hideProgress(null,mProgressView);
                    Toast.makeText(this,"1", Toast.LENGTH_SHORT).show();
                    break;

                case ERROR403:
                    Utils.hideProgress(null,mProgressView);
                    Toast.makeText(this,"4", Toast.LENGTH_SHORT).show();
                    break;

                case NETWORK_ERROR:
                    Utils.hideProgress(null,mProgressView);
                    Toast.makeText(this,"3", Toast.LENGTH_SHORT).show();
                    break;
            }
        });
    }

    private void updateFrom(List<Datum> list){
        levelslist = list;
        // Position i in these arrays matches level i in the list and index i in onClick.
        ViewGroup[] containers = {a1Container,a2Container,b1Container,b2Container,c1Container,c2Container};
        RadioButton[] buttons = {a1RadioButton, a2RadioButton, b1RadioButton, b2RadioButton, c1RadioButton, c2RadioButton};
        // Every row is hidden first so that a list shorter than before leaves no stale rows
        // showing. For example, two levels show only the first two rows, each with its desc text.
        for (int i = 0 ; i < 6; i++){
            containers[i].setVisibility(View.GONE);
        }
        // More than six levels would make containers[6] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < list.size();i++){
            containers[i].setVisibility(View.VISIBLE);
            buttons[i].setText(list.get(i).getDesc());
        }
    }
    @Override
    public void onClick(View v) {
        // Stays -1 for a view that is not one of the six rows, which the range check below then
        // ignores.
        int index = -1;
        switch (v.getId()){
            case R.id.a1_container:
                // RadioButton.toggle does not uncheck a button that is already checked, so tapping
                // a row only ever selects it.
                a1RadioButton.toggle();
                index = 0;
                break;
            case R.id.a2_container:
                a2RadioButton.toggle();
                index = 1;
                break;
            case R.id.b1_container:
                b1RadioButton.toggle();
                index = 2;
                break;
            case R.id.b2_container:
                b2RadioButton.toggle();
                index = 3;
                break;
            case R.id.c1_container:
                c1RadioButton.toggle();
                index = 4;
                break;
            case R.id.c2_container:
                c2RadioButton.toggle();
                index = 5;
                break;
        }
        // For example, tapping b1Container gives index 2 and records levelslist.get(2) only when
        // at least three levels loaded. Otherwise nothing is recorded, even though the button was
        // toggled.
        if (index >= 0 && index < levelslist.size()){
            skillAddNewViewModel.setSelectedSkillLevel(levelslist.get(index));
        }
    }
}
