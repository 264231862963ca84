/*
 * Lets the user add a new project to the CV held by ProjectDetailsViewModel, or edit or delete the
 * project at the list index passed in the "index" extra, where -1 means a new entry. onCreate
 * wires the views and pickers and then switches the form to a year-only, ongoing-project layout.
 * onResume fills the form once from the stored project. Save validates the required fields, writes
 * the form into the view model's CV list, then observes editCVState and closes the screen on
 * success. Delete asks for confirmation, observes deleteProjectByPosition, and puts the project
 * back at its old index if the request fails.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUtils;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Project;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AddProjectDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    EditText projectNameET;
    EditText projectDescription;
    /**
     * The view model is scoped to this activity, and getProjectByPosition,
     * deleteProjectByPosition, getCurrentUserCV and editCVState all work on the CV it holds.
     */
    ProjectDetailsViewModel projectDetailsViewModel;
    ImageButton backImageButton;
    Button cancelAdding;
    Button deleteprojectButton, saveProjectButton, cancelSavingProjectButton;
    TextView deleteProjectTv, projectStartTv, projectEndTv;
    CheckBox ongoingProjectChkBx;
    /**
     * Index of the edited project in the view model's CV list, read from the "index" extra; -1
     * selects add mode, which builds a new Project on save and disables delete.
     */
    int position;
    /**
     * Set the first time onResume fills the form, so later resumes keep the user's unsaved edits
     * instead of reloading the stored project.
     */
    boolean storedProjectShown;
    /**
     * The Project this screen appended to the CV on an earlier save in add mode; a repeated save
     * removes it before appending the new one, so a retry after a failed request leaves one entry
     * rather than two.
     */
    Project addedProject;
    ProgressBar mProgressBar;
    /**
     * Format of dates stored in Project and sent with the CV, using the default locale.
     */
    SimpleDateFormat sendingFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both strings stay empty until the user picks a date in this session; save only copies a
     * non-empty value, so an untouched picker keeps the project's stored date when editing.
     */
    String dateToSendingFormated = "";
    String dateFromSendingFormated = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project_details);

        mProgressBar = findViewById(R.id.project_details_progress_bar);
        backImageButton = findViewById(R.id.back_button_project_details);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cancelAdding = findViewById(R.id.cancel_project_details);
        cancelAdding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        projectStartTv = findViewById(R.id.starting_project_callendar_selection_button);
        projectEndTv = findViewById(R.id.ending_project_callendar_selection_button);
        projectNameET = findViewById(R.id.project_name_edit_text_informal);
        projectDescription = findViewById(R.id.project_description_edit_text);
        ongoingProjectChkBx = findViewById(R.id.ongoing_project_checkbox);
        // Ongoing projects carry no end date: checking clears the picked end date and dims and
        // disables the end picker, while unchecking enables it again without restoring any value.
        ongoingProjectChkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    projectEndTv.setClickable(false);
                    projectEndTv.setText("");
                    dateToSendingFormated = "";
                    projectEndTv.setAlpha((float) 0.5);
                } else {
                    projectEndTv.setClickable(true);
                    projectEndTv.setAlpha((float) 1);
                }
            }
        });
        position = getIntent().getIntExtra("index", -1);

        projectDetailsViewModel = ViewModelProviders.of(this).get(ProjectDetailsViewModel.class);
        projectStartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start picker chooses only a year, and the stored date is today's month and
                // day with that year, so picking 2015 stores 2015-MM-dd for the current month and
                // day while the field shows just "2015".
                NewUtils.INSTANCE.showYearPickerDialog(AddProjectDetailsActivity.this, new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer integer) {
                        adaptYearToNewApi(projectStartTv, integer);
                        Calendar dateFrom = Calendar.getInstance();
                        dateFrom.set(Calendar.YEAR, integer);
                        dateFromSendingFormated = sendingFormat.format(dateFrom.getTime());

                        return null;
                    }
                });
            }
        });

        projectEndTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar newCalendar = Calendar.getInstance();
                int mYear = newCalendar.get(Calendar.YEAR);
                int mMonth = newCalendar.get(Calendar.MONTH);
                int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);
                // The end dialog opens on today, and setMaxDate forbids future days. The chosen
                // day goes to dateToSendingFormated in yyyy-MM-dd; the field first gets dd.MM.yyyy
                // text and then adaptYearToNewApi replaces it with only the year.
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddProjectDetailsActivity.this,R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        Calendar mCalendarEnd = Calendar.getInstance();
                        mCalendarEnd.set(Calendar.YEAR, selectedyear);
                        mCalendarEnd.set(Calendar.MONTH, selectedmonth);
                        mCalendarEnd.set(Calendar.DAY_OF_MONTH, selectedday);
                        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
                        dateToSendingFormated = sendingFormat.format(mCalendarEnd.getTime());
                        projectEndTv.setText(formatter.format(mCalendarEnd.getTime()));
                        adaptYearToNewApi(projectEndTv, selectedyear);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
            }
        });

        deleteprojectButton = findViewById(R.id.delete_project_button);
        deleteprojectButton.setOnClickListener(this);
        deleteProjectTv = findViewById(R.id.delete_project_details_tv);
        deleteProjectTv.setOnClickListener(this);
        saveProjectButton = findViewById(R.id.save_project_details);
        saveProjectButton.setOnClickListener(this);
        cancelSavingProjectButton = findViewById(R.id.cancel_project_details);
        // This is the same view as cancelAdding, so this listener replaces the onBackPressed one
        // set above and cancel goes through onClick, which calls finish.
        cancelSavingProjectButton.setOnClickListener(this);

        // Runs after the checkbox listener is registered, so checking the box here also clears and
        // disables the end picker if the box was unchecked.
        adaptUiToNewApi();
    }

    /**
     * Switches the form to a year-only, always-ongoing project: the checkbox is forced on and
     * hidden and the end picker is made invisible, so a new project saves with isOngoing true and
     * no end date.
     */
    private void adaptUiToNewApi() {
        ongoingProjectChkBx.setChecked(true);
        ongoingProjectChkBx.setVisibility(View.GONE);
        projectEndTv.setVisibility(View.INVISIBLE);
        TextView projectLabel = (TextView)findViewById(R.id.project_duration_label);
        projectLabel.setText(R.string.lab_project_year);
    }

    /**
     * Shows the bare year; for example, 2015 becomes the text "2015".
     */
    private void adaptYearToNewApi(TextView yearTv, int year) {
        yearTv.setText("" + year);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Filling happens here rather than in onCreate, and only once per activity instance; in
        // add mode nothing is loaded, and the delete controls are dimmed and made unclickable
        // because nothing is stored to delete.
        if (position != -1 && !storedProjectShown) {
            storedProjectShown = true;
            Project p = projectDetailsViewModel.getProjectByPosition(position);
            projectNameET.setText(p.getName());
            projectStartTv.setText(NewUtils.INSTANCE.formatToDisplayDate(p.getDateFrom()));
            // The start field ends up showing the raw stored dateFrom string, since this replaces
            // the formatted text set just before.
            projectStartTv.setText(p.getDateFrom());
            // The end date is shown only for finished projects; the stored ongoing flag then sets
            // the checkbox, whose listener clears the end field when the flag is true.
            if (!p.getIsOngoing()) {
                projectEndTv.setText(NewUtils.INSTANCE.formatToDisplayDate(p.getDateTo()));
            }
            projectDescription.setText(p.getDesc());
            ongoingProjectChkBx.setChecked(p.getIsOngoing());
            deleteProjectTv.setAlpha((float)1);
            deleteProjectTv.setClickable(true);
            deleteprojectButton.setAlpha((float)1);
            deleteprojectButton.setClickable(true);
        } else if (position == -1) {
            deleteProjectTv.setAlpha((float)0.5);
            deleteProjectTv.setClickable(false);
            deleteprojectButton.setAlpha((float)0.5);
            deleteprojectButton.setClickable(false);
        }
        // These watchers undo the warning marks that isFormValid puts on blank required fields:
        // once the text changes, name and description lose their icon and the start field gets its
        // calendar icon back.
        projectNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                projectNameET.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        });

        projectStartTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                projectStartTv.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.calendar1,0);
            }
        });

        projectDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                projectDescription.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_project_button:
            case R.id.delete_project_details_tv:
                // Confirming deletes only for a stored project; either button dismisses the
                // dialog.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                if (position != -1) {
                                    // Taken before the delete so that a failed request can put the
                                    // same object back at its old index.
                                    final Project removedProject = projectDetailsViewModel.getProjectByPosition(position);
                                    projectDetailsViewModel.deleteProjectByPosition(position).observe(AddProjectDetailsActivity.this, new Observer<StateData<EditCvResponse>>() {
                                        @Override
                                        public void onChanged(final StateData<EditCvResponse> editCvResponseStateData) {
                                            switch (editCvResponseStateData.getStatus()) {
                                                // Only a successful delete closes the screen. Every
                                                // error status hides progress, puts the project
                                                // back in the CV and leaves the form open.
                                                case SUCCESS:
                                                    Utils.hideProgress(null, mProgressBar);
                                                    finish();
                                                    break;

                                                case ERROR:
                                                    Utils.hideProgress(null, mProgressBar);
                                                    projectDetailsViewModel.getCurrentUserCV().getProjects().add(position, removedProject);
                                                    break;

                                                case ERROR403:
                                                    Utils.hideProgress(null, mProgressBar);
                                                    projectDetailsViewModel.getCurrentUserCV().getProjects().add(position, removedProject);
                                                    break;

                                                case NETWORK_ERROR:
                                                    Utils.hideProgress(null, mProgressBar);
                                                    projectDetailsViewModel.getCurrentUserCV().getProjects().add(position, removedProject);
                                                    break;

                                                case LOADING:
                                                    Utils.showProgress(null, mProgressBar);
                                                    break;
                                            }
                                        }
                                    });
                                }
                                // The dialog closes right away; progress and the outcome are then
                                // shown by the observer while the screen stays open.
                                dialog.dismiss();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };

                // Both buttons share dialogClickListener, which tells them apart by its which
                // argument.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogMojeDeloStyle)
                        .setTitle(getString(R.string.are_you_sure_apply_cancel))
                        .setMessage(getString(R.string.delete_project_dialog))
                        .setPositiveButton(getString(R.string.delete_attachment_button), dialogClickListener)
                        .setNegativeButton(getString(R.string.log_out_cancel_text), dialogClickListener);
                builder.show();
                break;

            case R.id.save_project_details:
                // Clickability is turned off at once so a second tap cannot start another save
                // while this one validates or runs; every path that keeps the screen open turns it
                // back on.
                saveProjectButton.setClickable(false);
                if (!isFormValid()) {
                    saveProjectButton.setClickable(true);
                    return;
                }
                Project project;
                // Add mode builds a fresh Project with no id and marks it confirmed; the start
                // date is set only when picked, and the end date only when picked and the project
                // is not ongoing.
                if (position == -1) {
                    project = new Project();
                    project.setDesc(projectDescription.getText().toString().trim());
                    project.setName(projectNameET.getText().toString().trim());
                    project.setId(null);
                    if (!ongoingProjectChkBx.isChecked() && !dateToSendingFormated.isEmpty()) {
                        project.setDateTo(dateToSendingFormated);
                    }
                    project.setIsOngoing(ongoingProjectChkBx.isChecked());
                    project.setConfirmed(true);
                    if (!dateFromSendingFormated.isEmpty()) {
                        project.setDateFrom(dateFromSendingFormated);
                    }
                    if (addedProject != null) {
                        projectDetailsViewModel.getCurrentUserCV().getProjects().remove(addedProject);
                    }
                    // The new project goes to the end of the CV's project list and is remembered
                    // in addedProject for a possible retry.
                    projectDetailsViewModel.getCurrentUserCV().getProjects().add(project);
                    addedProject = project;
                } else {
                    projectDetailsViewModel.getProjectByPosition(position).setName(projectNameET.getText().toString().trim());
                    projectDetailsViewModel.getProjectByPosition(position).setDesc(projectDescription.getText().toString().trim());
                    if (!dateFromSendingFormated.isEmpty()) {
                        projectDetailsViewModel.getProjectByPosition(position).setDateFrom(dateFromSendingFormated);
                    }
                    if (!dateToSendingFormated.isEmpty() && !ongoingProjectChkBx.isChecked()) {
                        projectDetailsViewModel.getProjectByPosition(position).setDateTo(dateToSendingFormated);
                    }
                    projectDetailsViewModel.getProjectByPosition(position).setIsOngoing(ongoingProjectChkBx.isChecked());
                }
                // editCVState sends the CV now held by the view model. While loading, the observer
                // keeps the button disabled and shows progress; on success it closes the screen;
                // each error status only restores the button and hides progress so the user can
                // retry.
                final LiveData<StateData<EditCvResponse>> progressState = projectDetailsViewModel.editCVState();
                progressState.observe(this, new Observer<StateData<EditCvResponse>>() {
                    @Override
                    public void onChanged(final StateData<EditCvResponse> editCvResponseStateData) {
                        switch (editCvResponseStateData.getStatus()) {
                            case SUCCESS:
                                saveProjectButton.setClickable(true);
                                Utils.hideProgress(null, mProgressBar);
                                finish();
                                break;

                            case ERROR:
                                saveProjectButton.setClickable(true);
                                Utils.hideProgress(null, mProgressBar);
                                break;

                            case ERROR403:
                                saveProjectButton.setClickable(true);
                                Utils.hideProgress(null, mProgressBar);
                                break;

                            case NETWORK_ERROR:
                                saveProjectButton.setClickable(true);
                                Utils.hideProgress(null, mProgressBar);
                                break;

                            case LOADING:
                                saveProjectButton.setClickable(false);
                                Utils.showProgress(null, mProgressBar);
                                break;
                        }
                    }
                });
                break;
            case R.id.cancel_project_details:
                // Closes without changing the CV; a project appended by an earlier failed save in
                // add mode stays in the list.
                finish();
                break;
        }
    }
    /**
     * Checks that name, description and start year are not blank after trimming. Each blank field
     * gets a warning icon, and focus moves to the first one in that order; for example, a filled
     * name with blank description and start marks both and focuses the description. The end date
     * is not checked. Returns true only when no field was blank.
     */
    private boolean isFormValid() {
        boolean isValid = true;
        List<View> focusList = new ArrayList<>();

        saveProjectButton.setClickable(false);
        if (projectNameET.getText().toString().trim().isEmpty()) {
            focusList.add(projectNameET);
            projectNameET.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }
        if (projectDescription.getText().toString().trim().isEmpty()) {
            focusList.add(projectDescription);
            projectDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }
        if (projectStartTv.getText().toString().trim().isEmpty()) {
            focusList.add(projectStartTv);
            projectStartTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }

        // Making the button clickable again here lets the user retry after fixing the marked
        // fields.
        if (!focusList.isEmpty()) {
            isValid = false;
            View focus = focusList.get(0);
            focus.requestFocus();
            saveProjectButton.setClickable(true);
        }
        return isValid;
    }

}
