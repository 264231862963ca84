/*
 * Adds or edits one entry in the additional educations list of the current user's CV, as held by
 * the view model's repository. The "index" extra picks the mode: -1 adds a new entry, and any
 * other value is a position in that list. Training title and institution come from two taxonomy
 * picker activities. Their results arrive in onActivityResult and are kept in the two Datum
 * fields, which onResume copies into the text fields. Save checks four required fields, writes the
 * entry into the list, sends the CV edit and closes on success. Delete asks for confirmation,
 * removes the entry, sends the edit, and puts the entry back if the request fails.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUtils;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.AdditionalEducation;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.new_screens.taxonomies.BaseSelectTaxonomyActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.new_screens.taxonomies.SelectInstitutionTaxonomyActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.new_screens.taxonomies.SelectTrainingTitleTaxonomyActivity;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InformalEducationDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    Button saveInformalEducation;
    Button cancelSavingInformalEducationl;
    EditText educationNameEt;
    EditText institutionNameEt;
    EditText educationDescriptionTv;
    TextView informalCompletionYearTv;
    InformalEducationDetailsViewModel informalEducationDetailsViewModel;
    ImageButton backImageButton;
    /**
     * Position of the edited entry in the CV's additional educations list. It is -1 when adding,
     * which is also the default when the intent has no "index" extra.
     */
    int position;
    ProgressBar mProgressBar;
    /**
     * The chosen training title as id plus label. For an existing entry it starts from the stored
     * values; a picker result replaces it. When adding, it stays null until the user picks a
     * title.
     */
    Datum trainingTitleDatum;
    /**
     * The chosen institution, kept the same way as trainingTitleDatum.
     */
    Datum institutionDatum;
    Button deleteEducationButton;
    TextView deleteEducationWrapperTv;
    private AdditionalEducation pendingNewEducation;
    /**
     * Becomes true after the first onResume fills the description and year for an existing entry.
     * Later resumes then do not overwrite what the user typed.
     */
    boolean storedValuesShown;
    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    private static int TITLE_REQUEST_CODE = 54;
    private static int INSTITUTION_REQUEST_CODE = 55;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informal_education_details);


        backImageButton = findViewById(R.id.back_button_informal_education_details);
        backImageButton.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   InformalEducationDetailsActivity.this.onBackPressed();
                                               }
                                           }
        );

        educationNameEt = findViewById(R.id.training_title_name_edit_text);
        institutionNameEt = findViewById(R.id.institution_name_edit_text);
        educationDescriptionTv = findViewById(R.id.education_description_edit_text_informal);

        findViewById(R.id.training_title_name_as_button).setOnClickListener(view -> selectTrainingTitle());
        findViewById(R.id.institution_name_as_button).setOnClickListener(view -> selectInstitutionName());

        // Reading with a default of -1 means a missing extra is treated like the "add" case.
        position = getIntent().getIntExtra("index", -1);

        saveInformalEducation = findViewById(R.id.save_education_details_informal);
        saveInformalEducation.setOnClickListener(this);
        cancelSavingInformalEducationl = findViewById(R.id.cancel_education_details_informal);
        cancelSavingInformalEducationl.setOnClickListener(this);

        informalEducationDetailsViewModel = ViewModelProviders.of(this).get(InformalEducationDetailsViewModel.class);

        informalCompletionYearTv = findViewById(R.id.starting_informal_callendar_selection_button);
        // The year picker writes the chosen year into the text view as plain digits. onClick later
        // turns that text back into startYear.
        informalCompletionYearTv.setOnClickListener(view ->
                NewUtils.INSTANCE.showYearPickerDialog(InformalEducationDetailsActivity.this,
                        integer -> {
                            informalCompletionYearTv.setText(integer + "");
                            return null;
                        }));


        mProgressBar = findViewById(R.id.informal_education_details_progress);

        deleteEducationButton = findViewById(R.id.delete_education_edu_details_informal);
        deleteEducationButton.setOnClickListener(this);
        deleteEducationWrapperTv = findViewById(R.id.delete_education_edu_details_tv_informal);
        deleteEducationWrapperTv.setOnClickListener(this);

        // Both Datums must be set for an existing entry, because onResume reads their labels
        // without a null check whenever position is not -1.
        if (position >= 0) {
            AdditionalEducation education = informalEducationDetailsViewModel.getEducationByPosition(position);
            trainingTitleDatum = new Datum(education.newApiExtension.trainingTitleId, education.newApiExtension.trainingTitleName);
            institutionDatum = new Datum(education.newApiExtension.educationInstitutionId, education.newApiExtension.educationInstitutionName);
        }
    }

    /**
     * Opens the title picker. The id passed is the stored entry's title id, or null when adding;
     * it does not come from a choice made earlier on this screen.
     */
    private void selectTrainingTitle() {
        String id = null;
        if (position >= 0) {
            id = informalEducationDetailsViewModel.getInformalEducationByPosition(position).newApiExtension.trainingTitleId;
        }
        SelectTrainingTitleTaxonomyActivity.Companion.startForResult(this, TITLE_REQUEST_CODE, id);

    }

    /**
     * Opens the institution picker and passes the stored institution id, or null when adding.
     */
    private void selectInstitutionName() {
        String id = null;
        if (position >= 0) {
            id = informalEducationDetailsViewModel.getInformalEducationByPosition(position).newApiExtension.educationInstitutionId;
        }
        SelectInstitutionTaxonomyActivity.Companion.startForResult(this, INSTITUTION_REQUEST_CODE, id);
    }

    /**
     * Android delivers onActivityResult before onResume. Showing names from the Datum fields lets
     * a fresh picker choice survive the resume. The description and year are filled from the
     * stored entry only on the first resume, so later resumes keep the user's edits.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // An existing entry shows the Datum labels on every resume, so a fresh picker choice stays
        // visible. Delete is enabled only in this branch.
        if (position != -1) {
            AdditionalEducation additionalEducation = informalEducationDetailsViewModel.getInformalEducationByPosition(position);
            educationNameEt.setText(trainingTitleDatum.getDesc());
            institutionNameEt.setText(institutionDatum.getDesc());
            if (!storedValuesShown) {
                educationDescriptionTv.setText(additionalEducation.getDesc());

                if (additionalEducation.newApiExtension.startYear != null){
                    informalCompletionYearTv.setText(String.valueOf(additionalEducation.newApiExtension.startYear));
                }
                storedValuesShown = true;
            }
            deleteEducationWrapperTv.setAlpha(1.0f);
            deleteEducationWrapperTv.setClickable(true);
            deleteEducationButton.setAlpha(1.0f);
            deleteEducationButton.setClickable(true);
        } else if (position == -1) {
            deleteEducationWrapperTv.setAlpha(0.5f);
            deleteEducationWrapperTv.setClickable(false);
            deleteEducationButton.setAlpha(0.5f);
            deleteEducationButton.setClickable(false);
        }

        // isFormValid puts an error icon on empty fields. These watchers remove that icon as soon
        // as the field's text changes.
        educationNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                educationNameEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });

        institutionNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                institutionNameEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });

        educationDescriptionTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                educationDescriptionTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });

        informalCompletionYearTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The year field keeps its calendar icon as its normal state, so after an error it
                // gets the calendar back rather than no icon. This happens only once the text is
                // not empty.
                if (s != null && s.length() > 0)
                    informalCompletionYearTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.calendar1, 0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.save_education_details_informal) {
            // The button is turned off first so a second tap cannot start another save. Every
            // failure path below turns it back on.
            saveInformalEducation.setClickable(false);
            if (!isFormValid()) {
                saveInformalEducation.setClickable(true);
                return;
            }
            AdditionalEducation additionalEducation;
            // A new entry is appended to the cached CV list once, with a null id, and reused on a
            // later save from this screen. An edit changes the
            // existing object in place. Either way the local CV already holds the change before
            // the request is sent.
            if (position == -1) {
                if (pendingNewEducation == null) {
                    pendingNewEducation = new AdditionalEducation();
                    informalEducationDetailsViewModel.getCurrentUserCV().getAdditionalEducations().add(pendingNewEducation);
                }
                additionalEducation = pendingNewEducation;
                additionalEducation.setDesc(educationDescriptionTv.getText().toString().trim());
                additionalEducation.setName(educationNameEt.getText().toString().trim());
                // The null id marks the entry as new. An entry saved again before the screen
                // closes keeps being sent as new.
                additionalEducation.setId(null);

            } else {//edit
                // The entry is fetched from the list and changed in place. Name and description
                // are set on that shared object, not on a copy made here.
                additionalEducation = informalEducationDetailsViewModel.getEducationByPosition(position);
                informalEducationDetailsViewModel.getEducationByPosition(position).setName(educationNameEt.getText().toString().trim());
                informalEducationDetailsViewModel.getEducationByPosition(position).setDesc(educationDescriptionTv.getText().toString().trim());
            }

            // The year text is converted with Utils.stringToInteger. isFormValid has already
            // rejected empty text.
            additionalEducation.newApiExtension.startYear = Utils.stringToInteger(informalCompletionYearTv.getText().toString().trim());

            // The ids are copied only when a Datum exists. For a new entry with no picker result,
            // the title fields of newApiExtension stay as they are.
            if (trainingTitleDatum != null) {
                additionalEducation.newApiExtension.trainingTitleId = trainingTitleDatum.getId();
                additionalEducation.newApiExtension.trainingTitleName = trainingTitleDatum.getDesc();
            }

            if (institutionDatum != null) {
                additionalEducation.newApiExtension.educationInstitutionId = institutionDatum.getId();
                additionalEducation.newApiExtension.educationInstitutionName = institutionDatum.getDesc();
            }

            // editCVState calls repository.editCv(), so this line is what sends the request. The
            // returned live data then reports its progress. A new observer is added on each save
            // tap.
            informalEducationDetailsViewModel.editCVState().observe(this, new Observer<StateData<EditCvResponse>>() {
                @Override
                public void onChanged(StateData<EditCvResponse> editCvResponseStateData) {
                    switch (editCvResponseStateData.getStatus()) {
                        // SUCCESS closes the screen. LOADING shows the progress bar and keeps save
                        // off. ERROR, NETWORK_ERROR and ERROR403 hide the progress bar and turn
                        // save back on. UNKNOWN and ERROR401 leave both as they are.
                        case SUCCESS:
                            saveInformalEducation.setClickable(true);
                            Utils.hideProgress(null, mProgressBar);
                            InformalEducationDetailsActivity.this.finish();
                            break;
                        case UNKNOWN:
                            break;
                        case LOADING:
                            saveInformalEducation.setClickable(false);
                            Utils.showProgress(null, mProgressBar);
                            break;
                        case ERROR:
                            saveInformalEducation.setClickable(true);
                            Utils.hideProgress(null, mProgressBar);
                            break;
                        case NETWORK_ERROR:
                            saveInformalEducation.setClickable(true);
                            Utils.hideProgress(null, mProgressBar);
                            break;
                        case ERROR401:
                            break;
                        case ERROR403:
                            saveInformalEducation.setClickable(true);
                            Utils.hideProgress(null, mProgressBar);
                            break;
                    }
                }
            });
        }

        if (view.getId() == R.id.cancel_education_details_informal) {
            InformalEducationDetailsActivity.this.finish();
        }

        // The delete button and its text label share the same action.
        if ((view.getId() == R.id.delete_education_edu_details_informal) ||
                (view.getId() == R.id.delete_education_edu_details_tv_informal)) {
            // Delete works only for an existing entry. It shows a confirm dialog, and the request
            // is sent only from its positive button.
            if (position != -1) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // The entry is removed from the local list before the request is
                                // sent. After this, position may point at a different entry, so
                                // the screen closes on success, and an error puts the entry back.
                                final AdditionalEducation removedEducation = informalEducationDetailsViewModel.getInformalEducationByPosition(position);
                                // deleteEducationByPosition removes the entry and then sends the
                                // edit. Each error branch puts the entry back at the same index.
                                // Example: list [A, B, C] with position 1 becomes [A, C]; an error
                                // inserts B back at 1, giving [A, B, C].
                                informalEducationDetailsViewModel.deleteEducationByPosition(position).observe(InformalEducationDetailsActivity.this, new Observer<StateData<EditCvResponse>>() {
                                    @Override
                                    public void onChanged(StateData<EditCvResponse> editCvResponseStateData) {
                                        switch (editCvResponseStateData.getStatus()) {
                                            case SUCCESS:
                                                Utils.hideProgress(null, mProgressBar);
                                                InformalEducationDetailsActivity.this.finish();
                                                break;
                                            case UNKNOWN:
                                                break;
                                            case LOADING:
                                                Utils.showProgress(null, mProgressBar);
                                                break;
                                            case ERROR:
                                                Utils.hideProgress(null, mProgressBar);
                                                informalEducationDetailsViewModel.getCurrentUserCV().getAdditionalEducations().add(position, removedEducation);
                                                break;
                                            case NETWORK_ERROR:
                                                Utils.hideProgress(null, mProgressBar);
                                                informalEducationDetailsViewModel.getCurrentUserCV().getAdditionalEducations().add(position, removedEducation);
                                                break;
                                            case ERROR401:
                                                break;
                                            case ERROR403:
                                                Utils.hideProgress(null, mProgressBar);
                                                informalEducationDetailsViewModel.getCurrentUserCV().getAdditionalEducations().add(position, removedEducation);
                                                break;
                                        }
                                    }
                                });
                                dialog.dismiss();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                // Cancel only closes the dialog; the list and screen stay as they
                                // were.
                                dialog.dismiss();
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this, R.style.AlertDialogMojeDeloStyle)
                        .setTitle(getString(R.string.are_you_sure_apply_cancel))
                        .setMessage(getString(R.string.delete_education_dialog))
                        .setPositiveButton(getString(R.string.delete_attachment_button), dialogClickListener)
                        .setNegativeButton(getString(R.string.log_out_cancel_text), dialogClickListener).show();

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data replaces the Datum. A cancelled picker keeps the earlier
        // choice. onResume runs next and writes the same label again.
        if (requestCode == TITLE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            BaseSelectTaxonomyActivity.Result result = BaseSelectTaxonomyActivity.Companion.extractResult(data);
            // extractResult may return null, and in that case the previous choice is kept.
            if (result != null) {
                Datum datum = new Datum(result.getId(), result.getDesc());
                trainingTitleDatum = datum;
                educationNameEt.setText(trainingTitleDatum.getDesc());
            }
        }

        if (requestCode == INSTITUTION_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            BaseSelectTaxonomyActivity.Result result = BaseSelectTaxonomyActivity.Companion.extractResult(data);
            if (result != null) {
                Datum datum = new Datum(result.getId(), result.getDesc());
                institutionDatum = datum;
                institutionNameEt.setText(institutionDatum.getDesc());
            }
        }
    }

    /**
     * Checks title, institution, description and year in that order. Every empty field gets an
     * exclamation icon, and focus goes to the first empty one. Example: if institution and year
     * are empty, both are marked and institution gets focus. On failure save is clickable again;
     * on success it stays off until the request reports a status.
     */
    private boolean isFormValid() {

        List<View> errorViews = new ArrayList<>();
        saveInformalEducation.setClickable(false);
        if (educationNameEt.getText().toString().trim().isEmpty()) {
            errorViews.add(educationNameEt);
            educationNameEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }

        if (institutionNameEt.getText().toString().trim().isEmpty()) {
            errorViews.add(institutionNameEt);
            institutionNameEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }

        if (educationDescriptionTv.getText().toString().trim().isEmpty()) {
            errorViews.add(educationDescriptionTv);
            educationDescriptionTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }

        if (informalCompletionYearTv.getText().toString().trim().isEmpty()) {
            errorViews.add(informalCompletionYearTv);
            informalCompletionYearTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }

        if (!errorViews.isEmpty()) {
            errorViews.get(0).requestFocus();
            saveInformalEducation.setClickable(true);
            return false;
        }
        return true;
    }
}
