/*
 * Lets the user add an award to the current CV, or edit or delete an existing one, chosen by the
 * "index" extra, where -1 means a new award. onCreate wires the views and, for an existing award,
 * fills the name, description and year from the view model's award at that index. onResume repeats
 * that fill once and sets whether delete can be used. Saving validates all three fields, writes
 * the values into the view model's award list and observes editCVState, closing the screen on
 * SUCCESS. Deleting asks for confirmation, then observes deleteAwardByPosition and puts the award
 * back into the list on any error status.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUtils;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Award;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AwardEditDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    TextView awardYearTv;
    EditText awardNameEt;
    EditText awardDescriptionTv;
    ImageButton backImageButton;
    TextView deleteAwardTv;
    Button deleteAwardButton;
    Button saveAwardDetails;
    Button cancelSavingAward;
    /**
     * Index into the CV's award list, or -1 while the award is still new. After the first save of
     * a new award it becomes that award's index, so a second save (for example a retry after an
     * error) edits the same entry instead of appending another one.
     */
    private int position;
    /**
     * Starts false and is set only inside onResume's fill branch, which runs only when position is
     * not -1.
     */
    boolean storedAwardShown;
    private AwardDetailsViewModel awardDetailsViewModel;
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_edit_details);

        mProgressBar = findViewById(R.id.career_awards_details_progress);

        backImageButton = findViewById(R.id.back_button_awards_details);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        deleteAwardButton = findViewById(R.id.delete_awards_details_button);
        deleteAwardButton.setOnClickListener(this);

        deleteAwardTv = findViewById(R.id.delete_awards_tv);
        deleteAwardTv.setOnClickListener(this);

        this.awardNameEt = findViewById(R.id.awards_name_edit_text);
        this.awardDescriptionTv = findViewById(R.id.awards_description_edit_text);
        this.awardYearTv = findViewById(R.id.award_received_year_text);
        // A null year from the picker clears the field through setText(null); any other value is
        // shown as its decimal text, so 2019 shows "2019". The callback has to return a value, so
        // it returns null.
        awardYearTv.setOnClickListener(view -> NewUtils.INSTANCE.showYearPickerDialog(AwardEditDetailsActivity.this, integer -> {
            String text = null;
            if (integer != null) {
                text = "" + integer;
            }
            awardYearTv.setText(text);
            return null;
        }));

        // When the extra is missing the default is -1, so the screen then behaves as if adding a
        // new award.
        position = getIntent().getIntExtra("index", -1);

        this.saveAwardDetails = findViewById(R.id.save_awards_details);
        this.saveAwardDetails.setOnClickListener(this);

        this.cancelSavingAward = findViewById(R.id.cancel_awards_details);
        this.cancelSavingAward.setOnClickListener(this);

        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // is returned again after a configuration change.
        awardDetailsViewModel = ViewModelProviders.of(this).get(AwardDetailsViewModel.class);

        // onResume fills the same fields again from the view model on its first run only, so a
        // later resume keeps unsaved typing.
        if (position != -1) {

            awardNameEt.setText(awardDetailsViewModel
                    .getAwardByPosition(position).getName());

            awardDescriptionTv.setText(awardDetailsViewModel
                    .getAwardByPosition(position).getDesc());

            // The year is read from newApiExtension rather than through a getter, and a null year
            // leaves the field empty.
            Integer year = awardDetailsViewModel.getAwardByPosition(position).newApiExtension.year;
            String text = null;
            if (year != null) {
                text = "" + year;
            }
            awardYearTv.setText(text);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // There are three cases. An existing award on its first resume gets the fill and a fully
        // visible, clickable delete. A new award (position -1) gets a delete dimmed to half
        // opacity that can't be clicked. An existing award on a later resume changes nothing here.
        if (position != -1 && !storedAwardShown) {
            storedAwardShown = true;

            Award currentAward = awardDetailsViewModel
                    .getAwardByPosition(position);

            awardNameEt.setText(currentAward.getName());

            awardDescriptionTv.setText(currentAward.getDesc());

            Integer year = currentAward.newApiExtension.year;
            String text = null;
            if (year != null) {
                text = "" + year;
            }
            awardYearTv.setText(text);

            deleteAwardButton.setAlpha(1);
            deleteAwardButton.setClickable(true);

            deleteAwardTv.setAlpha(1);
            deleteAwardTv.setClickable(true);
        } else if (position == -1) {
            deleteAwardButton.setAlpha(0.5f);
            deleteAwardButton.setClickable(false);

            deleteAwardTv.setAlpha(0.5f);
            deleteAwardTv.setClickable(false);
        }

        // These watchers are registered on every onResume, not once, and each only clears the icon
        // at the end of its field. Any edit therefore removes the exclamation mark that
        // isFormValid may have set.
        this.awardNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                awardNameEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });

        this.awardDescriptionTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                awardDescriptionTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });

        this.awardYearTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike the two text fields, the year field gets the calendar icon back at its
                // end instead of having its icons cleared. This replaces the exclamation mark
                // after the user picks a year.
                awardYearTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.calendar1, 0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_awards_details: {
                // Save is made unclickable before validation so that a repeated tap does nothing
                // while the save runs. isFormValid re-enables it on failure, and the error
                // statuses below re-enable it after a failed request.
                saveAwardDetails.setClickable(false);
                if (this.isFormValid()) {
                    if (position == -1) {
                        //add new award

                        Award award = new Award();

                        // Values are trimmed before they are stored, matching the trimmed
                        // emptiness checks in isFormValid.
                        award.setDesc(awardDescriptionTv.getText().toString().trim());
                        award.setName(awardNameEt.getText().toString().trim());

                        // The year is parsed back to an Integer from the text the picker wrote
                        // into the field.
                        award.newApiExtension.year = Utils.stringToInteger(awardYearTv.getText().toString());

                        award.setId(null);
                        award.setId(null);

                        awardDetailsViewModel.getCurrentUserCV().getAwards().add(award);
                        // The new award sits at the end of the list. For example, with 3 awards
                        // already stored it becomes index 3, and position now points at it.
                        position = awardDetailsViewModel.getCurrentUserCV().getAwards().size() - 1;


                    } else {
                        // An existing award is changed in place: each field is set on the object
                        // at the same index.
                        awardDetailsViewModel.getAwardByPosition(position).setName(awardNameEt
                                .getText().toString().trim());

                        awardDetailsViewModel.getAwardByPosition(position).setDesc(awardDescriptionTv
                                .getText().toString().trim());

                        awardDetailsViewModel.getAwardByPosition(position).newApiExtension.year = Utils.stringToInteger(awardYearTv.getText().toString());
                    }


                    // A new observer is registered on every valid save tap, tied to this
                    // activity's lifecycle. SUCCESS hides progress and finishes. LOADING keeps
                    // save disabled and shows progress. The three error statuses re-enable save
                    // and hide progress, and the edited values stay in the view model's list.
                    awardDetailsViewModel.editCVState().observe(this, new Observer<StateData<EditCvResponse>>() {
                        @Override
                        public void onChanged(StateData<EditCvResponse> editCvResponseStateData) {
                            switch (editCvResponseStateData.getStatus()) {
                                case SUCCESS: {
                                    Utils.hideProgress(null, mProgressBar);
                                    saveAwardDetails.setClickable(true);
                                    finish();
                                    break;
                                }
                                case LOADING: {
                                    saveAwardDetails.setClickable(false);
                                    Utils.showProgress(null, mProgressBar);
                                    break;
                                }
                                case NETWORK_ERROR: {
                                    saveAwardDetails.setClickable(true);
                                    Utils.hideProgress(null, mProgressBar);
                                    break;
                                }
                                case ERROR: {
                                    saveAwardDetails.setClickable(true);
                                    Utils.hideProgress(null, mProgressBar);
                                    break;
                                }
                                case ERROR403: {
                                    saveAwardDetails.setClickable(true);
                                    Utils.hideProgress(null, mProgressBar);
                                    break;
                                }
                            }
                        }
                    });
                } else saveAwardDetails.setClickable(true);
                break;
            }
            // The button and the text label share one handler. onResume makes both unclickable
            // when position is -1.
            case R.id.delete_awards_details_button:
            case R.id.delete_awards_tv: {

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                if (position != -1) {
                                    // The delete request is made only for an existing award.
                                    // SUCCESS closes the screen; on any error the screen stays
                                    // open with progress hidden and the award back in the CV.
                                    final Award removedAward = awardDetailsViewModel.getAwardByPosition(position);
                                    // removedAward is read before deleteAwardByPosition is called,
                                    // so each error case can add that same object back at the
                                    // index it came from.
                                    awardDetailsViewModel.deleteAwardByPosition(position).observe(AwardEditDetailsActivity.this, new Observer<StateData<EditCvResponse>>() {
                                        @Override
                                        public void onChanged(StateData<EditCvResponse> editCvResponseStateData) {
                                            switch (editCvResponseStateData.getStatus()) {
                                                case SUCCESS: {
                                                    Utils.hideProgress(null, mProgressBar);
                                                    finish();
                                                    break;
                                                }
                                                case LOADING: {
                                                    Utils.showProgress(null, mProgressBar);
                                                    break;
                                                }
                                                case NETWORK_ERROR: {
                                                    Utils.hideProgress(null, mProgressBar);
                                                    // add(position, ...) inserts at the original index
                                                    // and shifts the later entries back by one. If the
                                                    // delete had removed B from [A, B, C] at index 1,
                                                    // the list becomes [A, B, C] again.
                                                    awardDetailsViewModel.getCurrentUserCV().getAwards().add(position, removedAward);
                                                    break;
                                                }
                                                case ERROR: {
                                                    Utils.hideProgress(null, mProgressBar);
                                                    awardDetailsViewModel.getCurrentUserCV().getAwards().add(position, removedAward);
                                                    break;
                                                }
                                                case ERROR403: {
                                                    Utils.hideProgress(null, mProgressBar);
                                                    awardDetailsViewModel.getCurrentUserCV().getAwards().add(position, removedAward);
                                                    break;
                                                }
                                            }
                                        }
                                    });
                                }
                                // The dialog closes at once, while the delete observer stays
                                // registered until a status arrives or the activity is destroyed.
                                dialog.dismiss();

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                dialog.dismiss();
                                break;
                        }
                    }
                };
                // The positive button confirms the delete and the negative button only closes the
                // dialog; both go to the same listener, which switches on which.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogMojeDeloStyle);
                builder.setTitle(getString(R.string.are_you_sure_apply_cancel))
                        .setMessage(getString(R.string.delete_award_dialog))
                        .setPositiveButton(getString(R.string.delete_attachment_button), dialogClickListener)
                        .setNegativeButton(getString(R.string.log_out_cancel_text), dialogClickListener).show();

                break;
            }
            case R.id.cancel_awards_details: {
                // Cancel only finishes. Typed values are written to the view model only on save,
                // so nothing typed here is kept.
                this.finish();
            }
            break;

        }
    }

    /**
     * Checks name, description and year after trimming, and marks every empty field with an
     * exclamation icon rather than only the first one. Focus goes to the first empty field in that
     * order. For example, with a filled name, a description of "  " and no year, both description
     * and year get the icon and description gets focus. True leaves save disabled for the save
     * that follows; false re-enables it.
     */
    private boolean isFormValid() {
        List<TextView> validatorList = new ArrayList<>();
        this.saveAwardDetails.setClickable(false);
        //Object validator
        if (awardNameEt.getText().toString().trim().isEmpty()) {
            validatorList.add(awardNameEt);
            awardNameEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }
        if (awardDescriptionTv.getText().toString().trim().isEmpty()) {
            validatorList.add(awardDescriptionTv);
            awardDescriptionTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }
        if (awardYearTv.getText().toString().trim().isEmpty()) {
            validatorList.add(awardYearTv);
            awardYearTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.exclamation_mark, 0);
        }
        if (validatorList.isEmpty()) {
            return true;
        } else {
            validatorList.get(0).requestFocus();
            this.saveAwardDetails.setClickable(true);
            return false;
        }
    }
}
