/*
 * Lets the user add a new former-employment entry to a CV, or edit or delete an existing one. The
 * intent extra "index" picks the case: -1 means a new entry, and any other value is the entry's
 * position in the CV's former-employment list. onCreate wires the views, date pickers and
 * checkbox, and for a new entry has the view model create a blank entry. onResume then fills the
 * form from the stored or new entry, including the category and type picked on chooser screens
 * opened with the same index. Saving validates the form, copies the field values into the view
 * model's CV and follows the save state until success closes the screen. Deleting asks for
 * confirmation and puts the entry back into the list if the request fails.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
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
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.NewDatum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.FormerEmployment;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.new_screens.BaseSelectCountryAndTownActivity;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Extends the country-and-town picker base, whose inherited countryAndTown field holds the place
 * shown in countryET and written to the entry on save. The activity is also the click listener for
 * every view routed to onClick.
 */
public class WorkExperiancesDetails extends BaseSelectCountryAndTownActivity implements View.OnClickListener {


    ImageButton backButton;
    /**
     * Index of the edited entry in the CV's former-employment list, or -1 while a new entry is
     * being added. It is read once from the intent in onCreate.
     */
    int position;
    Button cancelWorkExperianceButton;
    Button saveWorkExperiancesButton;
    ProgressBar mProgressBar;
    WorkExperianceDetailsViewModel workExperianceDetailsViewModel;
    EditText workExperianceName;
    /**
     * These are EditTexts, but clicking them opens chooser screens, and their text is refilled
     * from the entry's job category and employment type on resume.
     */
    EditText jobCategoryTv;
    EditText employmentTypeTv;
    EditText companyNameET;
    EditText countryET;
    EditText jobDescriptionET;
    /**
     * Both delete controls share one case in onClick and are enabled or dimmed together in
     * onResume.
     */
    Button deleteWorkExperianceButton;
    TextView deleteWorkExperianceTv;
    TextView employmentStartTv;
    TextView employmentEndTv;
    /**
     * Mirrors the checkbox through its listener. Saving writes it to the entry, and for a new
     * entry it lifts the end-date requirement.
     */
    boolean stillEmployed;
    CheckBox stillEmployedIndicator;
    /**
     * Format of the dates written to the entry: 15 March 2021 becomes 2021-03-15, while the screen
     * shows only 03.2021.
     */
    SimpleDateFormat sendingFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * These hold the picked end and start dates in sending format. They stay empty until a date is
     * picked on this screen, and for an edited entry an empty value leaves the stored date
     * unchanged on save.
     */
    String dateToSendingFormated = "";
    String dateFromSendingFormated = "";
    /**
     * Scrolled to the top when the new entry's type or category is missing.
     */
    ScrollView mainScrollView;
    /**
     * Set once the stored entry's text, dates and checkbox have been shown, so later resumes keep
     * the user's edits.
     */
    boolean storedValuesShown;


    /**
     * Gives the base picker the stored entry's country id when editing. It returns null for a new
     * entry or for an entry with no country.
     */
    @Override
    protected String defaultCountryId() {
        if (position > -1) {
            FormerEmployment former = workExperianceDetailsViewModel.getFormerEmploymentByPosition(position);

            if(former.newApiExtension.country != null){
                return former.newApiExtension.country.getId();
            }
        }

        return null;
    }

    /**
     * Shows the place as town, then a comma and a space, then country. onResume also calls this to
     * display whatever countryAndTown currently holds.
     */
    @Override
    protected void onCountryAndTownSelected(CountryAndTown result) {
        countryET.setText(result.getTownTranslation() + ", " +
                result.getCountryTranslation());
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_experiances_details);

        // -1 is also the default when the extra is missing, so a launch without an index opens a
        // new, empty entry.
        position = getIntent().getIntExtra("index", -1);
        mainScrollView = findViewById(R.id.main_scroll_view_work_experiances_details);
        backButton = findViewById(R.id.back_button_work_experiances_details);
        backButton.setOnClickListener(this);
        cancelWorkExperianceButton = findViewById(R.id.cancel_work_experiances_details);
        cancelWorkExperianceButton.setOnClickListener(this);
        saveWorkExperiancesButton = findViewById(R.id.save_work_experiances);
        saveWorkExperiancesButton.setOnClickListener(this);
        mProgressBar = findViewById(R.id.work_experiances_details_progress);
        jobCategoryTv = findViewById(R.id.job_category_tv);
        jobCategoryTv.setOnClickListener(this);
        workExperianceName = findViewById(R.id.name_work_experiance_edit_text);
        employmentTypeTv = findViewById(R.id.job_type_edit_text);
        employmentTypeTv.setOnClickListener(this);
        companyNameET = findViewById(R.id.organisation_name_edit_text);
        countryET = findViewById(R.id.country_name_edit_text);

        // The location text is not clicked directly; a separate view over it opens the base
        // class's country and town selection.
        findViewById(R.id.country_name_as_button).setOnClickListener(v -> {
            startSelectCountry();
        });

        deleteWorkExperianceButton = findViewById(R.id.delete_former_work_experiance_button);
        deleteWorkExperianceButton.setOnClickListener(this);

        deleteWorkExperianceTv = findViewById(R.id.delete_former_work_experiance_details_tv);
        deleteWorkExperianceTv.setOnClickListener(this);

        stillEmployedIndicator = findViewById(R.id.employed_indicator_checkbox);
        // Registered before employmentEndTv is looked up further down. The listener only runs on a
        // change after onCreate, for example when onResume sets the stored flag, and by then the
        // field is set. A checked box dims the end-date field and stops its clicks, so no end date
        // can be picked while still employed.
        stillEmployedIndicator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Only clicks are blocked; an end date picked before checking the box stays in
                    // dateToSendingFormated.
                    employmentEndTv.setClickable(false);
                    employmentEndTv.setAlpha(0.5f);
                    //set that indicator indaikates that person is still employed
                    stillEmployed = true;
                } else {
                    employmentEndTv.setClickable(true);
                    employmentEndTv.setAlpha(1);
                    //set that indicator indaikates that person is not still employed
                    stillEmployed = false;
                }
            }
        });

        // The view model is scoped to this activity, so the same instance is returned after a
        // configuration change.
        workExperianceDetailsViewModel = ViewModelProviders.of(this).get(WorkExperianceDetailsViewModel.class);

        // For a new entry, temporary selections are cleared before a blank entry is created.
        // onResume, isFormValid and the save path then all read that entry through
        // getNewlyCreatedFormerEmployment.
        if (position == -1) {
            workExperianceDetailsViewModel.clearTempSelections();

            workExperianceDetailsViewModel.createNewFormerEmployment();
        }

        jobDescriptionET = findViewById(R.id.work_experiances_description_edit_text);
        employmentStartTv = findViewById(R.id.starting_employment_callendar_selection_button);
        employmentStartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(WorkExperiancesDetails.this, R.style.MyDatePickerDialogTheme, new
                        DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datepicker, int selectedyear,
                                                  int selectedmonth, int selectedday) {
                                // Builds the picked date on a fresh calendar. The picker's month
                                // is zero-based like Calendar.MONTH, so picking 15 March 2021
                                // gives 2021-03-15 for sending and 03.2021 on screen.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR, selectedyear);
                                calendar.set(Calendar.MONTH, selectedmonth);
                                calendar.set(Calendar.DAY_OF_MONTH, selectedday);
                                dateFromSendingFormated = sendingFormat.format(calendar.getTime());

                                SimpleDateFormat formatter = new SimpleDateFormat("MM.yyyy");
                                employmentStartTv.setText(formatter.format(calendar.getTime()));
                            }
                        }, year, month, day);

                // Dates after today cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
            }
        });

        employmentEndTv = findViewById(R.id.ending_employment_callendar_selection_button);
        employmentEndTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the start picker, but the result goes to dateToSendingFormated and
                // the end field.
                Calendar calendar2 = Calendar.getInstance();
                int year = calendar2.get(Calendar.YEAR);
                int month = calendar2.get(Calendar.MONTH);
                int day = calendar2.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog2 = new DatePickerDialog(WorkExperiancesDetails.this, R.style.MyDatePickerDialogTheme, new
                        DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datepicker, int selectedyear,
                                                  int selectedmonth, int selectedday) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR, selectedyear);
                                calendar.set(Calendar.MONTH, selectedmonth);
                                calendar.set(Calendar.DAY_OF_MONTH, selectedday);
                                SimpleDateFormat formatter = new SimpleDateFormat("MM.yyyy");
                                dateToSendingFormated = sendingFormat.format(calendar.getTime());
                                employmentEndTv.setText(formatter.format(calendar.getTime()));
                            }
                        }, year, month, day);
                datePickerDialog2.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog2.show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Editing a stored entry: the delete controls are enabled and the form is filled from that
        // entry.
        if (position != -1) {
            deleteWorkExperianceTv.setAlpha(1);
            deleteWorkExperianceTv.setClickable(true);
            deleteWorkExperianceButton.setAlpha(1);
            deleteWorkExperianceButton.setClickable(true);

            // Refills the category and type from the stored entry on each resume. The other fields
            // are filled only on the first resume, so text typed before leaving for a sub-screen
            // is kept.
            FormerEmployment formerEmployment = workExperianceDetailsViewModel.getFormerEmploymentByPosition(position);
            jobCategoryTv.setText(formerEmployment.getJobCategory().getDesc());
            employmentTypeTv.setText(formerEmployment.getEmploymentType().getDesc());
            if (!storedValuesShown) {
                workExperianceName.setText(formerEmployment.getPosition());
                companyNameET.setText(formerEmployment.getEmployerName());
            }


            // countryAndTown must be filled by these two calls before onCountryAndTownSelected
            // reads it. A place picked on this screen (its result arrives before this resume)
            // is kept.
            if (countryAndTown.getCountryId() == null) {
                updateCountry(formerEmployment.newApiExtension.country);
                updateTown(formerEmployment.newApiExtension.town);
            }
            onCountryAndTownSelected(countryAndTown);

            if (!storedValuesShown) {
                // When the stored flag differs from the box, the box's listener runs and sets
                // stillEmployed and the end field's state to match.
                stillEmployedIndicator.setChecked(formerEmployment.getCurretlyEmployed());
                jobDescriptionET.setText(formerEmployment.getDesc());
                // Stored dates are shown through Utils.formatToddMMyyyy while the sending fields
                // stay empty, so an untouched date is kept on save.
                employmentStartTv.setText(Utils.formatToddMMyyyy(formerEmployment.getDateFrom()));
                // The end date is shown only for an entry stored as not currently employed.
                if (!formerEmployment.getCurretlyEmployed())
                    employmentEndTv.setText(Utils.formatToddMMyyyy(formerEmployment.getDateTo()));
                storedValuesShown = true;
            }

        } else {
            // A new entry cannot be deleted, so its delete controls are dimmed and made
            // unclickable.
            deleteWorkExperianceTv.setAlpha((float) 0.5);
            deleteWorkExperianceTv.setClickable(false);
            deleteWorkExperianceButton.setAlpha((float) 0.5);
            deleteWorkExperianceButton.setClickable(false);

            // Category and type are read from the new entry. If reading throws, for example
            // because getJobCategory() returns null before anything is picked, the field is
            // cleared.
            try {
                this.jobCategoryTv.setText(this.workExperianceDetailsViewModel.getNewlyCreatedFormerEmployment().getJobCategory().getDesc());

                // An error already set on the field is shown together with the warning icon.
                if (this.jobCategoryTv.getError() != null)
                    this.jobCategoryTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);

            } catch (Exception e
            ) {
                this.jobCategoryTv.setText("");
            }
            try {
                this.employmentTypeTv.setText(this.workExperianceDetailsViewModel.getNewlyCreatedFormerEmployment().getEmploymentType().getDesc());

                if (this.employmentTypeTv.getError() != null)
                    this.employmentTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);

            } catch (Exception e) {
                this.employmentTypeTv.setText("");
            }
        }
        // These watchers are added on every resume. Each one removes the warning icon that
        // isFormValid puts on its field as soon as the text changes.
        jobCategoryTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                jobCategoryTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });

        employmentTypeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                employmentTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });

        workExperianceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                workExperianceName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });

        companyNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                companyNameET.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });

        countryET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                countryET.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });

        // Unlike the other watchers, this one puts the calendar icon back rather than removing the
        // end drawable.
        employmentStartTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                employmentStartTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.calendar1, 0);
            }
        });


    }

    /**
     * Dispatches by view id every click from a view that registered this activity as its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_button_work_experiances_details:
                onBackPressed();
                break;

            case R.id.job_category_tv:

                // Each chooser screen gets this screen's index, so it receives -1 for a new entry;
                // the choice is read back from the entry in onResume.
                Intent chooseJobPositionIntent = new Intent(this, ChooseJobPositionEditCv.class);
                chooseJobPositionIntent.putExtra("index", this.position);

                startActivity(chooseJobPositionIntent);
                break;

            case R.id.job_type_edit_text:

                Intent chooseJobTypeIntent = new Intent(this, ChooseJobTypeActivity.class);
                chooseJobTypeIntent.putExtra("index", this.position);

                startActivity(chooseJobTypeIntent);
                break;

            case R.id.save_work_experiances:
                // Clicks are blocked while validating and saving. A failed validation and a
                // missing end date turn them back on, and the save state does so once the request
                // ends.
                this.saveWorkExperiancesButton.setClickable(false);

                if (isFormValid()) {
                    /**
                     * editing case
                     */
                    boolean editingUserCVCase = this.position != -1;
                    if (editingUserCVCase) {

                        // Edits are written straight into the list entry held by the view model's
                        // current CV. The location is copied from countryAndTown as new
                        // id-and-name pairs.
                        FormerEmployment.NewApiExtension extension = workExperianceDetailsViewModel.getCurrentUserCV().getFormerEmployments().get(this.position).newApiExtension;
                        extension.country = new NewDatum(this.countryAndTown.getCountryId(), this.countryAndTown.getCountryTranslation());
                        extension.town = new NewDatum(this.countryAndTown.getTownId(), this.countryAndTown.getTownTranslation());



                        workExperianceDetailsViewModel.getCurrentUserCV().getFormerEmployments().get(this.position).setEmployerName(this.companyNameET.getText().toString().trim());
                        workExperianceDetailsViewModel.getCurrentUserCV().getFormerEmployments().get(this.position).setDesc(this.jobDescriptionET.getText().toString().trim());


                        workExperianceDetailsViewModel.getCurrentUserCV().getFormerEmployments().get(this.position).setCurretlyEmployed(this.stillEmployed);
                        workExperianceDetailsViewModel.getCurrentUserCV().getFormerEmployments().get(this.position).setPosition(this.workExperianceName.getText().toString().trim());
                        // Every saved entry, new or edited, is marked confirmed with the string
                        // "true".
                        workExperianceDetailsViewModel.getCurrentUserCV().getFormerEmployments().get(this.position).setConfirmed("true");

                        if (!this.dateToSendingFormated.isEmpty())
                            workExperianceDetailsViewModel.getCurrentUserCV().getFormerEmployments().get(this.position).setDateTo(this.dateToSendingFormated);

                        if (!this.dateFromSendingFormated.isEmpty())
                            workExperianceDetailsViewModel.getCurrentUserCV().getFormerEmployments().get(this.position).setDateFrom(this.dateFromSendingFormated);

                    }
                    /**
                     * new entry case: fill out all fields
                     * using given data from previous steps before hitting save button
                     */
                    else if (this.position == -1) {

                        // A new entry is filled the same way as an edited one, but on the view
                        // model's separate new-entry object.
                        FormerEmployment.NewApiExtension extension = workExperianceDetailsViewModel.getNewlyCreatedFormerEmployment().newApiExtension;
                        extension.country = new NewDatum(this.countryAndTown.getCountryId(), this.countryAndTown.getCountryTranslation());
                        extension.town = new NewDatum(this.countryAndTown.getTownId(), this.countryAndTown.getTownTranslation());

                        workExperianceDetailsViewModel.getNewlyCreatedFormerEmployment().setCurretlyEmployed(this.stillEmployed);

                        workExperianceDetailsViewModel.getNewlyCreatedFormerEmployment().setDesc(this.jobDescriptionET.getText().toString().trim());

                        workExperianceDetailsViewModel.getNewlyCreatedFormerEmployment().setEmployerName(this.companyNameET.getText().toString().trim());

                        workExperianceDetailsViewModel.getNewlyCreatedFormerEmployment().setPosition(this.workExperianceName.getText().toString().trim());
                        workExperianceDetailsViewModel.getNewlyCreatedFormerEmployment().setConfirmed("true");


                        // A missing end date moves focus here and stops the save. A missing start
                        // date only moves focus.
                        if (this.dateToSendingFormated.isEmpty() && !this.stillEmployed) {
                            this.employmentEndTv.requestFocus();
                            this.saveWorkExperiancesButton.setClickable(true);
                            return;
                        } else {
                            // Also reached when still employed; the end date stored may then be
                            // the empty string.
                            workExperianceDetailsViewModel.getNewlyCreatedFormerEmployment().setDateTo(this.dateToSendingFormated);
                        }

                        if (this.dateFromSendingFormated.isEmpty() && !this.stillEmployed) {
                            this.employmentStartTv.requestFocus();
                        } else {
                            workExperianceDetailsViewModel.getNewlyCreatedFormerEmployment().setDateFrom(this.dateFromSendingFormated);
                        }

                        // The new entry must be added once to the CV's list before the save state
                        // is observed, so the saved CV includes it.
                        if (!workExperianceDetailsViewModel.getCurrentUserCV().getFormerEmployments().contains(workExperianceDetailsViewModel.getNewlyCreatedFormerEmployment()))
                            workExperianceDetailsViewModel.getCurrentUserCV().getFormerEmployments().add(workExperianceDetailsViewModel.getNewlyCreatedFormerEmployment());
                    }

                    // Registers an observer, bound to this activity's lifecycle, on the LiveData
                    // from editCVState. LOADING blocks the button and shows progress, and SUCCESS
                    // closes the screen. ERROR, NETWORK_ERROR and ERROR403 only hide progress and
                    // re-enable the button, so the user can retry with the form as typed.
                    workExperianceDetailsViewModel.editCVState().observe(this, new Observer<StateData<EditCvResponse>>() {
                        @Override
                        public void onChanged(StateData<EditCvResponse> editCvResponseStateData) {
                            switch (editCvResponseStateData.getStatus()) {

                                case LOADING:
                                    WorkExperiancesDetails.this.saveWorkExperiancesButton.setClickable(false);
                                    Utils.showProgress(null, mProgressBar);
                                    break;
                                case ERROR:
                                    WorkExperiancesDetails.this.saveWorkExperiancesButton.setClickable(true);
                                    Utils.hideProgress(null, mProgressBar);

                                    break;
                                case SUCCESS:

                                    WorkExperiancesDetails.this.saveWorkExperiancesButton.setClickable(true);
                                    Utils.hideProgress(null, mProgressBar);
                                    finish();
                                    break;
                                case NETWORK_ERROR:

                                    WorkExperiancesDetails.this.saveWorkExperiancesButton.setClickable(true);
                                    Utils.hideProgress(null, mProgressBar);
                                    break;
                                case ERROR403:

                                    WorkExperiancesDetails.this.saveWorkExperiancesButton.setClickable(true);
                                    Utils.hideProgress(null, mProgressBar);
                                    break;

                            }
                        }
                    });
                } else {
                    this.saveWorkExperiancesButton.setClickable(true);
                }

                break;
            case R.id.cancel_work_experiances_details:
                finish();
                break;
            case R.id.delete_former_work_experiance_details_tv:
            case R.id.delete_former_work_experiance_button:
                // Deletion is offered only for a stored entry; onResume already disables these
                // controls for a new one.
                if (position != -1) {

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:

                                    // Fetched before the delete call so that on ERROR,
                                    // NETWORK_ERROR or ERROR403 it can be inserted back at the
                                    // same index in the CV's list. SUCCESS closes the screen
                                    // instead.
                                    final FormerEmployment removedEmployment = workExperianceDetailsViewModel.getFormerEmploymentByPosition(position);
                                    workExperianceDetailsViewModel.deleteWorkExperianceByPosition(position).observe(WorkExperiancesDetails.this, new Observer<StateData<EditCvResponse>>() {
                                        @Override
                                        public void onChanged(StateData<EditCvResponse> editCvResponseStateData) {
                                            switch (editCvResponseStateData.getStatus()) {

                                                case LOADING:
                                                    Utils.showProgress(null, mProgressBar);
                                                    break;
                                                case ERROR:
                                                    Utils.hideProgress(null, mProgressBar);
                                                    workExperianceDetailsViewModel.getCurrentUserCV().getFormerEmployments().add(position, removedEmployment);

                                                    break;
                                                case SUCCESS:

                                                    Utils.hideProgress(null, mProgressBar);
                                                    finish();
                                                    break;
                                                case NETWORK_ERROR:

                                                    Utils.hideProgress(null, mProgressBar);
                                                    workExperianceDetailsViewModel.getCurrentUserCV().getFormerEmployments().add(position, removedEmployment);
                                                    break;
                                                case ERROR403:

                                                    Utils.hideProgress(null, mProgressBar);
                                                    workExperianceDetailsViewModel.getCurrentUserCV().getFormerEmployments().add(position, removedEmployment);
                                                    break;
                                            }
                                        }
                                    });

                                    // The dialog closes right away; after that, the progress bar
                                    // shows the request's state.
                                    dialog.dismiss();


                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();

                                    break;
                            }
                        }
                    };

                    // Both dialog buttons share one listener, which tells them apart by the which
                    // argument.
                    AlertDialog.Builder builder = new AlertDialog.Builder(WorkExperiancesDetails.this, R.style.AlertDialogMojeDeloStyle);

                    builder.setTitle(getString(R.string.are_you_sure_apply_cancel))
                            .setMessage(getString(R.string.delete_work_experiance_dialog))
                            .setPositiveButton(getString(R.string.delete_attachment_button), dialogClickListener)
                            .setNegativeButton(getString(R.string.log_out_cancel_text), dialogClickListener)
                            .show();
                }


                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in a fixed order: name, company, location, start date, then for a new
     * entry type and category. Each empty field gets a warning icon, and the first one gets focus.
     * For example, an empty name and location give the list [name, location], so the name is
     * focused and false is returned. A true result leaves the save button unclickable for the save
     * flow to re-enable.
     */
    private boolean isFormValid() {
        List<View> invalidFields = new ArrayList<>();
        saveWorkExperiancesButton.setClickable(false);

        if (workExperianceName.getText().toString().trim().isEmpty()) {
            invalidFields.add(workExperianceName);
            workExperianceName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }
        // The location check does not trim, so whitespace-only text counts as filled.
        // The position, company and start-date checks do trim.
        if (companyNameET.getText().toString().trim().isEmpty()) {
            invalidFields.add(companyNameET);
            companyNameET.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }

        if (countryET.getText().toString().isEmpty()) {
            invalidFields.add(countryET);

            countryET.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }

        if (employmentStartTv.getText().toString().trim().isEmpty()) {
            invalidFields.add(employmentStartTv);
            employmentStartTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }

        // Type and category are checked on the view model's new entry rather than on the text, and
        // only when adding. If reading them throws, that check is skipped and the point counts as
        // valid.
        if (this.position == -1) {
            try {
                if (workExperianceDetailsViewModel.getNewlyCreatedFormerEmployment().getEmploymentType() == null) {
                    invalidFields.add(employmentTypeTv);
                    employmentTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
                    mainScrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            } catch (Exception e) {
                this.saveWorkExperiancesButton.setClickable(true);

            }
            try {


                if (workExperianceDetailsViewModel.getNewlyCreatedFormerEmployment().getJobCategory() == null) {
                    invalidFields.add(jobCategoryTv);
                    jobCategoryTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
                    mainScrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            } catch (Exception e) {
                this.saveWorkExperiancesButton.setClickable(true);

            }
        }

        // Only the first invalid view in check order receives focus; all of them keep their
        // warning icons.
        if (!invalidFields.isEmpty()) {
            invalidFields.get(0).requestFocus();
            this.saveWorkExperiancesButton.setClickable(true);

            return false;
        } else {

            return true;
        }
    }


}
