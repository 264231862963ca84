/*
 * Lets the user create a formal-education entry in the current CV or edit an existing one, then
 * saves it by sending the whole CV. The intent extra "index" sets the mode: -1 builds a new entry
 * in the repository's temp education, and any other value edits that item of the CV's education
 * list in place. onCreate binds the views, onResume fills them, and onClick handles save, cancel,
 * delete and the level chooser. Save and delete first change the shared in-memory CV held behind
 * the view model, then observe the request's LiveData to hide progress and close the screen.
 * Country and town come from the base-class picker through onCountryAndTownSelected and its
 * countryAndTown field.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Education;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.new_screens.BaseSelectCountryAndTownActivity;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own buttons through the onClick switch below; the back arrow and the country row use
 * inline listeners instead.
 */
public class FormalEducationDetailsActivity extends BaseSelectCountryAndTownActivity implements View.OnClickListener {

    ImageButton backImageButton;
    EditText
            educationNameEt;
    TextView
            educationDegreeTv;
    EditText
            facultyNameET;
    EditText countryET;
    EditText finishingYearET;
    EditText educationDescriptionET;
    CheckBox stillInProgressCheckbox;
    ScrollView mainScrollView;
    /**
     * Text label next to the delete button. It goes through the same delete dialog and is dimmed
     * or enabled together with the button.
     */
    TextView deleteEducationButtonWrapper;

    /**
     * Index into the CV's education list, read from the "index" extra. Every new-versus-edit check
     * in this class compares it with -1.
     */
    int position;
    /**
     * Becomes true after the first resume in edit mode fills the text fields. Later resumes, such
     * as the return from a picker, then keep the user's unsaved typing.
     */
    boolean storedValuesShown;

    ProgressBar mProgressBar;

    FormalEducationDetailsViewModel formalEducationDetailsViewModel;

    Button cancelSavingFormalEducationl;
    Button saveFormalEducation;
    Button deleteEducatioButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formal_education_details);

        mainScrollView = findViewById(R.id.main_scroll_view_formal_education_details);

        backImageButton = findViewById(R.id.back_button_formal_education_details);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveFormalEducation = findViewById(R.id.save_education_details_edit_cv);
        saveFormalEducation.setOnClickListener(this);

        cancelSavingFormalEducationl = findViewById(R.id.cancel_education_details);
        cancelSavingFormalEducationl.setOnClickListener(this);

        mProgressBar = findViewById(R.id.formal_education_details_progress);

        deleteEducatioButton = findViewById(R.id.delete_education_edu_details);
        deleteEducatioButton.setOnClickListener(this);
        deleteEducationButtonWrapper = findViewById(R.id.delete_education_edu_details_tv);
        deleteEducationButtonWrapper.setOnClickListener(this);

        educationNameEt = findViewById(R.id.education_name_edit_text);
        // Each field's watcher clears the right-side icon as soon as the text changes. This
        // removes the exclamation mark that isFormValid set for an invalid field.
        educationNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                educationNameEt.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        });

        educationDegreeTv = findViewById(R.id.education_degree_formal_education);
        educationDegreeTv.setOnClickListener(this);

        facultyNameET = findViewById(R.id.faculty_name_edit_text);
        facultyNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                facultyNameET.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        });

        countryET = findViewById(R.id.country_name_edit_text);
        countryET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The country field uses its dropdown arrow as its normal icon, so editing puts
                // the arrow back instead of clearing the icon.
                countryET.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.arrow_small_black,0);
            }
        });
        // Opens the base-class country and town picker; the result arrives in
        // onCountryAndTownSelected.
        findViewById(R.id.country_name_as_button).setOnClickListener(view -> startSelectCountry());

        finishingYearET = findViewById(R.id.finishing_year_edit_text);
        finishingYearET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                finishingYearET.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        });

        educationDescriptionET = findViewById(R.id.education_description_edit_text);
        educationDescriptionET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                educationDescriptionET.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        });


        // An intent without "index" falls back to -1, so the screen opens in new-entry mode.
        position = getIntent().getIntExtra("index",-1);

        // The view model keeps no data of its own and only forwards to DataRepository.getInstance.
        // Because of that, the temp education and level remain available while the user visits the
        // level chooser and comes back.
        formalEducationDetailsViewModel = ViewModelProviders.of(FormalEducationDetailsActivity.this).get(FormalEducationDetailsViewModel.class);

        stillInProgressCheckbox = findViewById(R.id.education_in_progress_checkbox);
    }
    @Override
    public void onBackPressed() {
        if(position == -1) {
            formalEducationDetailsViewModel.clearTempEducation();
        }
        super.onBackPressed();
    }

    @Override
    protected String defaultCountryId() {
        Education.NewApiExtension extension = formalEducationDetailsViewModel.getEducation().getNewApiExtension();
        return extension.getCountryId();
    }

    @Override
    protected void onCountryAndTownSelected(CountryAndTown result) {
        countryET.setText(result.getTownTranslation() + ", " + result.getCountryTranslation());
    }

    /**
     * This runs on every resume, including return from the level chooser and the country picker.
     * In edit mode the degree and country are refreshed each time; the other fields are filled
     * from the stored entry only on the first resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (position != -1) {
            Education currentEducation = formalEducationDetailsViewModel.getEducationByPosition(position);

            educationDegreeTv.setText(currentEducation.getEducationLevel().getDesc());

            countryET.setText(countryAndTownString(currentEducation));

            if (!storedValuesShown) {
                educationNameEt.setText(currentEducation.getName());

                facultyNameET.setText(currentEducation.getInstitution());

                finishingYearET.setText(currentEducation.getYearCompleted());

                // A null completion year stands for studies still in progress, so the checkbox is
                // derived from it. yearCompleted() does the reverse mapping when saving.
                stillInProgressCheckbox.setChecked(currentEducation.getYearCompleted() == null);

                educationDescriptionET.setText(currentEducation.getDesc());
                storedValuesShown = true;
            }

            // Delete is only possible for an existing entry. A new entry gets a half-transparent,
            // unclickable delete button and label.
            deleteEducationButtonWrapper.setAlpha(1f);
            deleteEducationButtonWrapper.setClickable(true);

            deleteEducatioButton.setAlpha(1f);
            deleteEducatioButton.setClickable(true);

        } else if (position == -1) {
            deleteEducationButtonWrapper.setAlpha(0.5f);
            deleteEducationButtonWrapper.setClickable(false);

            deleteEducatioButton.setAlpha(0.5f);
            deleteEducatioButton.setClickable(false);

            // In new mode the degree shows the level picked in the chooser, read from the
            // repository's temp level. If reading it throws any exception, the degree field is
            // focused instead.
            try {
                educationDegreeTv.setText(formalEducationDetailsViewModel.getSelectedEducationLevel().getDesc());

            } catch (Exception e) {
                educationDegreeTv.requestFocus();
            }
        }
        // A new watcher is added on every resume. Once the degree text is non-empty, it swaps the
        // exclamation icon for the dropdown arrow.
        educationDegreeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0)
                educationDegreeTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.arrow_small_black,0);
            }
        });
    }

    /**
     * Prefers a place picked in this session, held in the base class, and falls back to the
     * entry's stored extension. It returns null when neither gives a country, and setText then
     * shows an empty field.
     */
    private String countryAndTownString(Education currentEducation) {
        if (this.countryAndTown != null) {
            String countryAndTown = countryAndTownString(this.countryAndTown.getCountryTranslation(), this.countryAndTown.getTownTranslation());
            if (countryAndTown != null) return countryAndTown;
        }

        if (currentEducation == null || currentEducation.getNewApiExtension() == null) return null;
        return countryAndTownString(
                currentEducation.getNewApiExtension().getCountryTranslation(),
                currentEducation.getNewApiExtension().getTownTranslation());
    }

    /**
     * The country is required. For example, country "A" with town "B" gives "A, B", town null
     * gives "A", and a town without a country gives null.
     */
    private String countryAndTownString(String country, String town) {
        if (country == null) return null;
        return town != null ? country + ", " + town : country;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_education_details:
                onBackPressed();
                break;
            case R.id.delete_education_edu_details_tv:
            // The delete button and its label both open the same confirmation dialog, and only the
            // positive button starts the delete.
            case R.id.delete_education_edu_details:
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // The entry is removed from the in-memory CV before the request is
                                // sent and put back at its place on an error. Only SUCCESS closes
                                // the screen; errors hide the progress.
                                final Education removedEducation = formalEducationDetailsViewModel.getEducationByPosition(position);
                                formalEducationDetailsViewModel.deleteEducationByPosition(position).observe(FormalEducationDetailsActivity.this, new Observer<StateData<EditCvResponse>>() {
                                    @Override
                                    public void onChanged(StateData<EditCvResponse> editCvResponseStateData) {
                                        switch (editCvResponseStateData.getStatus()) {
                                            case ERROR403:
                                                Utils.hideProgress(null, mProgressBar);
                                                // Putting the entry back at the same index restores
                                                // the list order, so position points to this entry
                                                // again if the user retries.
                                                formalEducationDetailsViewModel.getCurrentUserCV().getEducations().add(position, removedEducation);
                                                break;
                                            case NETWORK_ERROR:
                                                Utils.hideProgress(null, mProgressBar);
                                                formalEducationDetailsViewModel.getCurrentUserCV().getEducations().add(position, removedEducation);
                                                break;
                                            case SUCCESS:
                                                Utils.hideProgress(null, mProgressBar);
                                                finish();
                                                break;
                                            case ERROR:
                                                Utils.hideProgress(null, mProgressBar);
                                                formalEducationDetailsViewModel.getCurrentUserCV().getEducations().add(position, removedEducation);
                                                break;
                                            case LOADING:
                                                Utils.showProgress(null, mProgressBar);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(FormalEducationDetailsActivity.this, R.style.AlertDialogMojeDeloStyle);
                builder.setTitle(getString(R.string.are_you_sure_apply_cancel)).setMessage(getString(R.string.delete_education_dialog)).setPositiveButton(getString(R.string.delete_attachment_button), dialogClickListener)
                        .setNegativeButton(getString(R.string.log_out_cancel_text), dialogClickListener).show();
                break;
            case R.id.education_degree_formal_education:
                // The chooser gets the position so it can tell new from edit mode. The chosen
                // level shows up on the next resume: from the temp level for a new entry, and from
                // the entry's own level for an edited one.
                Intent intent = new Intent(FormalEducationDetailsActivity.this, ChooseEducationLevelsEditCVActivity.class);
                intent.putExtra("positionInList", position);
                startActivity(intent);
                break;
            case R.id.save_education_details_edit_cv:
                // isFormValid has already flagged and focused every invalid field when it returns
                // false.
                if (!isFormValid())
                    return;

                // This reads the picker's current selection from the base class. In edit mode
                // without a new pick, the stored extension is kept.
                Education.NewApiExtension extension = new Education.NewApiExtension();
                if (countryAndTown.getCountryId() == null && position != -1) {
                    extension = formalEducationDetailsViewModel.getEducationByPosition(position).getNewApiExtension();
                } else {
                    extension.setTownId(countryAndTown.getTownId());
                    extension.setTownTranslation(countryAndTown.getTownTranslation());
                    extension.setCountryId(countryAndTown.getCountryId());
                    extension.setCountryTranslation(countryAndTown.getCountryTranslation());
                }

                // A new entry is appended to the CV list once, so a retry after a failed save
                // reuses it; the temp is cleared only on success. In edit mode the entry is
                // updated in place, and its education level is not reassigned here.
                if (position == -1) {
                    formalEducationDetailsViewModel.getEducation().setName(educationNameEt.getText().toString());
                    formalEducationDetailsViewModel.getEducation().setCity(countryET.getText().toString());
                    formalEducationDetailsViewModel.getEducation().setConfirmed(true);
                    formalEducationDetailsViewModel.getEducation().setInstitution(facultyNameET.getText().toString());
                    formalEducationDetailsViewModel.getEducation().setYearCompleted(yearCompleted());
                    formalEducationDetailsViewModel.getEducation().setDesc(educationDescriptionET.getText().toString());
                    // A new entry takes the level picked in the chooser; isFormValid has checked
                    // that the level has an id.
                    formalEducationDetailsViewModel.getEducation().setEducationLevel(formalEducationDetailsViewModel.getSelectedEducationLevel());
                    if (!formalEducationDetailsViewModel.getCurrentUserCV().getEducations().contains(formalEducationDetailsViewModel.getEducation()))
                        formalEducationDetailsViewModel.getCurrentUserCV().getEducations().add(formalEducationDetailsViewModel.getEducation());
                    // The extension is set after the entry may have been added to the list. This
                    // still reaches the listed entry, because the list holds the same temp object
                    // and not a copy.
                    formalEducationDetailsViewModel.getEducation().setNewApiExtension(extension);

                } else {
                    // Each get(position) returns the same stored element, so all these setters
                    // change the entry already in the CV list. The save below then sends it.
                    formalEducationDetailsViewModel.getCurrentUserCV().getEducations().get(position).setName(educationNameEt.getText().toString());
                    formalEducationDetailsViewModel.getCurrentUserCV().getEducations().get(position).setCity(countryET.getText().toString());
                    formalEducationDetailsViewModel.getCurrentUserCV().getEducations().get(position).setConfirmed(true);
                    formalEducationDetailsViewModel.getCurrentUserCV().getEducations().get(position).setInstitution(facultyNameET.getText().toString());
                    formalEducationDetailsViewModel.getCurrentUserCV().getEducations().get(position).setYearCompleted(yearCompleted());
                    formalEducationDetailsViewModel.getCurrentUserCV().getEducations().get(position).setDesc(educationDescriptionET.getText().toString());
                    formalEducationDetailsViewModel.getCurrentUserCV().getEducations().get(position).setNewApiExtension(extension);
                }

                // Calling editCVState starts the request. The save button is disabled while
                // LOADING and re-enabled on every other outcome, which blocks double submits. Only
                // SUCCESS clears the temp of a new entry and closes the screen.
                formalEducationDetailsViewModel.editCVState().observe(FormalEducationDetailsActivity.this, new Observer<StateData<EditCvResponse>>() {
                    @Override
                    public void onChanged(StateData<EditCvResponse> editCvResponseStateData) {
                        switch (editCvResponseStateData.getStatus()) {
                            case ERROR403:
                                    // Every outcome except LOADING makes the button clickable
                                    // again, so the user can retry after ERROR403, NETWORK_ERROR
                                    // or ERROR without reopening the screen.
                                    saveFormalEducation.setClickable(true);
                                    Utils.hideProgress(null, mProgressBar);
                                    break;
                                case NETWORK_ERROR:
                                    saveFormalEducation.setClickable(true);
                                    Utils.hideProgress(null, mProgressBar);
                                    break;
                                case SUCCESS:
                                    saveFormalEducation.setClickable(true);
                                    Utils.hideProgress(null, mProgressBar);
                                    if (position == -1) formalEducationDetailsViewModel.clearTempEducation();
                                finish();
                                break;
                                case ERROR:
                                    saveFormalEducation.setClickable(true);
                                    Utils.hideProgress(null,mProgressBar);
                                    break;
                                case LOADING:
                                    saveFormalEducation.setClickable(false);
                                    Utils.showProgress(null,mProgressBar);
                                    break;
                                default:
                                    break;
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Every invalid field is flagged at once with an exclamation icon, and the first one in this
     * order gets focus. Only the name and the faculty are trimmed, so the other fields accept
     * whitespace-only text.
     */
    private boolean isFormValid() {
        List<View> invalidViewList = new ArrayList<>();

        if (educationNameEt.getText().toString().trim().isEmpty()) {
            invalidViewList.add(educationNameEt);
            educationNameEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }
        // The degree is required only for a new entry and is checked through the temp level's id.
        // An edited entry keeps its stored level. The form also scrolls back to its top.
        if (position == -1 && formalEducationDetailsViewModel.getSelectedEducationLevel().getId() == null) {
            invalidViewList.add(educationDegreeTv);
            educationDegreeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
            mainScrollView.fullScroll(View.FOCUS_UP);
        }
        // The country text is filled by the picker, so an empty field means no place has been
        // picked or loaded.
        if (countryET.getText().toString().isEmpty()) {
            invalidViewList.add(countryET);
            countryET.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }
        // An empty year is accepted when the in-progress box is ticked, since the year is then
        // saved as null.
        if (finishingYearET.getText().toString().isEmpty() && !stillInProgressCheckbox.isChecked()) {
            invalidViewList.add(finishingYearET);
            finishingYearET.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }
        if (educationDescriptionET.getText().toString().isEmpty()) {
            invalidViewList.add(educationDescriptionET);
            educationDescriptionET.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }
        if (facultyNameET.getText().toString().trim().isEmpty()) {
            invalidViewList.add(facultyNameET);
            facultyNameET.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }

        if (!invalidViewList.isEmpty()) {
            // Only the first invalid view in check order gets focus, so the name is focused before
            // the degree, and so on.
            invalidViewList.get(0).requestFocus();
            // Keeps the save button usable after a failed check so the user can correct the fields
            // and press it again.
            saveFormalEducation.setClickable(true);
        } else
            return true;

        return false;
    }

    private String yearCompleted() {
        // Returns null while in progress, otherwise the raw text. Only emptiness is checked, so
        // any non-empty text, including non-numeric text, is saved as the year.
        return stillInProgressCheckbox.isChecked() ? null : finishingYearET.getText().toString();
    }

}
