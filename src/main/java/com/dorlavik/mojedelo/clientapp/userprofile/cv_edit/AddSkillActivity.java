/*
 * Lets the user pick a new skill for their CV from the full skill list, leaving out skills the CV
 * already has. onCreate reads the learned entries from the intent, builds the adapter and wires up
 * search. onResume observes the skill list and fills the adapter once loading succeeds. A tap
 * stores the chosen skill in the repository and opens SkillLevelActivity. The nested view model's
 * level and save methods then work on that stored skill, so setSelectedSkill must run before
 * setSelectedSkillLevel or saveNewSkillCVState.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Expertise;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Level;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Skill;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddSkillActivity extends AppCompatActivity implements SkillsListAdapter.SkillClickCallback {

  ImageButton backImageButton;
  SearchView skillsSearchView;
  LinearLayout emptyStateSearchSkills;
  protected RecyclerView recyclerList;

  ProgressBar mProgressBar;
  SkillsListAdapter adapter;
  /**
   * Skills left after learned ones are removed; onSkillItemClicked reads the tapped skill from
   * this list by position.
   */
  List<Datum> nonLearnedSkills = new ArrayList<>();
  /**
   * Learned skill entries from the launching intent, shared with the adapter and matched against
   * each loaded skill in onResume.
   */
  private ArrayList<String> selectedSkills = new ArrayList<>();

  /**
   * Intent extra key under which the caller passes the learned skill entries as a string list.
   */
  public static final String SELECTED_SKILLS_PARAM_KEY = "selected skills";

  //view model
  private SkillAddNewViewModel skillAddNewViewModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_skill_add_new);

    //get info about learned skills
    selectedSkills = getIntent().getStringArrayListExtra(SELECTED_SKILLS_PARAM_KEY);

    mProgressBar = findViewById(R.id.foreign_languages_add_new_progress);

    backImageButton = findViewById(R.id.back_button_add_foreign_language);
    backImageButton.setOnClickListener(view -> onBackPressed());

    skillsSearchView = findViewById(R.id.search_view_add_foreign_language);
    skillsSearchView.setOnClickListener(view -> skillsSearchView.setIconified(false));

    emptyStateSearchSkills = findViewById(R.id.empty_state_add_foreign_language);

    recyclerList = findViewById(R.id.recycler_add_language);
    recyclerList.setLayoutManager(new LinearLayoutManager(this));

    adapter = new SkillsListAdapter(this, selectedSkills);
    recyclerList.setAdapter(adapter);

    // Toggles the empty-state view after every full data-set change, so an empty result is shown
    // however the rows were replaced.
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        super.onChanged();

        if (adapter.getItemCount() <= 0) {
          emptyStateSearchSkills.setVisibility(View.VISIBLE);
        } else {
          emptyStateSearchSkills.setVisibility(View.GONE);
        }
      }
    });

    skillsSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(final String s) {
        skillsSearchView.clearFocus();
        // Keeps the soft keyboard hidden after a submit instead of letting it reopen when focus
        // returns.
        AddSkillActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        adapter.getFilter().filter(s);

        // Checked right after the filter starts, and Filter runs asynchronously, so this count can
        // still be the old one; the data observer above corrects the view once the adapter reports
        // its change.
        if (adapter.getItemCount() <= 0) {
          emptyStateSearchSkills.setVisibility(View.VISIBLE);
        } else {
          emptyStateSearchSkills.setVisibility(View.GONE);
        }

        // Returning false leaves the SearchView's default submit handling in place.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String s) {
        // Filters on every keystroke, so the list narrows while typing without a submit.
        adapter.getFilter().filter(s);

        return false;
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();

    //viewmodel
    skillAddNewViewModel = ViewModelProviders.of(this).get(SkillAddNewViewModel.class);
    skillAddNewViewModel.getAllSkills().observe(this, new Observer<StateData<List<Datum>>>() {
      @Override
      public void onChanged(StateData<List<Datum>> responseStateData) {
        switch (responseStateData.getStatus()) {
          case LOADING:
            //show progressbar
            Utils.showProgress(null, mProgressBar);
            break;
          case SUCCESS:
            // Cleared first so a repeated SUCCESS rebuilds the list instead of appending
            // duplicates.
            nonLearnedSkills.clear();

            boolean isNonLearned;
            for (Datum skill : responseStateData.getData()) {
              isNonLearned = true;

              for (String learned : selectedSkills) {
                // Name match: a learned entry "<desc> - <stars>" drops the skill with that exact
                // description. For example, "Java" stays listed if only "Java EE" is learned.
                if (learned.startsWith(skill.getDesc() + " - ")) {
                  isNonLearned = false;
                  break;
                }
              }

              if (isNonLearned) {
                nonLearnedSkills.add(skill);
              }
            }

            adapter.setList(nonLearnedSkills);
            Utils.hideProgress(null, mProgressBar);
            break;

          case ERROR:
            Toast.makeText(AddSkillActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            Utils.hideProgress(null, mProgressBar);
            break;

          case NETWORK_ERROR:
            Toast.makeText(AddSkillActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            Utils.hideProgress(null, mProgressBar);
            break;
        }

      }

    });
  }

  @Override
  public void onSkillItemClicked(int skillPosition) {
    // Stores the tapped skill in the repository, where the level screen and the save step read it.
    skillAddNewViewModel.setSelectedSkill(nonLearnedSkills.get(skillPosition));

    startActivity(new Intent(this, SkillLevelActivity.class));
  }

  /**
   * View model for the skill screens; it holds no skill state itself and reads and writes the
   * selected skill and the CV through the repository.
   */
  public static class SkillAddNewViewModel extends AndroidViewModel {

    private final DataRepository repository;

    public SkillAddNewViewModel(@NonNull Application application) {
      super(application);
      repository = DataRepository.getInstance(application);
    }

    /**
     * Copies the id and description into a new Expertise and wraps it in a Skill with a null id
     * and no level; setSelectedSkillLevel adds the level later.
     */
    public void setSelectedSkill(Datum selectedSkill) {
      Expertise expertise = new Expertise();
      expertise.setId(selectedSkill.getId());
      expertise.setDesc(selectedSkill.getDesc());

      Skill skill = new Skill();
      skill.setId(null);
      skill.setExpertise(expertise);
      repository.setSelectedSkill(skill);
    }

    /**
     * Relies on setSelectedSkill having stored a skill first, because it sets the level on
     * whatever getSelectedSkill returns.
     */
    public void setSelectedSkillLevel(Datum selectedSkillLevel) {
      Level level = new Level();
      level.setId(selectedSkillLevel.getId());
      level.setDesc(selectedSkillLevel.getDesc());

      repository.getSelectedSkill().setLevel(level);
    }

    public StateLiveData<List<Datum>> getAllSkills() {
      return repository.getAllSkills();
    }

    public StateLiveData<List<Datum>> getAllSkillLevels() {
      return repository.getAllSkillLevels();
    }

    /**
     * Appends the selected skill to the cached CV once, creating the list when it is null, then
     * sends the whole CV with editCv. A retry after a failed save reuses the appended skill.
     */
    public StateLiveData<EditCvResponse> saveNewSkillCVState() {
      if (repository.getCurrentUserCVData().getSkills() == null) {
        repository.getCurrentUserCVData().setSkills(new ArrayList<>());
      }

      if (!repository.getCurrentUserCVData().getSkills().contains(repository.getSelectedSkill()))
        repository.getCurrentUserCVData().getSkills().add(repository.getSelectedSkill());

      return repository.editCv();
    }
  }
}
