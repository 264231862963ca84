/*
 * Lets the user choose whether the career profile is public or hidden and save that choice. The
 * current setting arrives through the view model's profile details and is copied into isVisible
 * and the two check boxes. Taps on either container overwrite all three the same way. Save sends
 * isVisible through the view model and reacts to the returned StateData: it closes on success,
 * offers a confirm-e-mail dialog for error code 1001, and shows a toast when there is no
 * connection.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_visibility.SetProfileVisibilityResponse;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.CvEditActivity;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

/**
 * Handles clicks on the public and hidden containers itself; the buttons use their own listeners.
 */
public class ChooseVisibilityActivity extends AppCompatActivity implements View.OnClickListener {
    ImageButton backImageButton;
    LinearLayout visibleContainer, hiddenContainer;
    CheckBox publicCheckBox, hiddenCheckBox;
    Button saveSelection, cancelSelection;
    ChooseVisibilityViewModel chooseVisibilityStatusViewModel;
    View mProgressView;
    /**
     * The value Save sends. It starts false, so a save before the profile details arrive sends
     * hidden. Each place that sets it also checks one box and clears the other.
     */
    boolean isVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_visibility);
        mProgressView = findViewById(R.id.visibility_user_profile_progress);
        backImageButton = findViewById(R.id.back_button_user_select_visibility);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveSelection = findViewById(R.id.save_user_visibility);
        cancelSelection = findViewById(R.id.cancel_user_visibility);
        cancelSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        visibleContainer = findViewById(R.id.public_container);
        visibleContainer.setOnClickListener(this);
        hiddenContainer = findViewById(R.id.hidden_container);
        hiddenContainer.setOnClickListener(this);
        publicCheckBox = findViewById(R.id.public_check_box);
        hiddenCheckBox = findViewById(R.id.hidden_check_box);
        chooseVisibilityStatusViewModel = ViewModelProviders.of(this).get(ChooseVisibilityViewModel.class);
        saveSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new update starts on every click, and its StateLiveData is observed for this
                // activity's lifetime.
                chooseVisibilityStatusViewModel.updateSelectedVisibilityStatus(isVisible).observe(ChooseVisibilityActivity.this, new Observer<StateData<SetProfileVisibilityResponse>>() {
                    @Override
                    public void onChanged(StateData<SetProfileVisibilityResponse> editProfileResponseStateData) {
                        switch (editProfileResponseStateData.getStatus()) {
                            case LOADING:
                                Utils.showProgress(null, mProgressView);
                                break;
                            case SUCCESS:
                                Utils.hideProgress(null, mProgressView);
                                // Closes the screen once the update reports success.
                                onBackPressed();
                                break;
                            case ERROR:
                                Utils.hideProgress(null, mProgressView);
                                // If getError() returns null, the comparison throws, and the catch
                                // leaves the screen as it is with no dialog.
                                try {
                                    // error code 1001: e-mail not yet confirmed
                                    if (!editProfileResponseStateData.getError().equalsIgnoreCase("1")
                                            && editProfileResponseStateData.getError().equalsIgnoreCase("1001")) {
                                        // Any other error code only hides the progress view and
                                        // leaves the user on this screen.
                                        showConfirmEmailDialog();
                                    }
                                } catch (Exception e) {
                                    // no error code available; nothing more to show
                                }
                                break;
                            case NETWORK_ERROR:
                                Utils.hideProgress(null, mProgressView);
                                // Network failure is the only status reported with a toast.
                                Toast.makeText(ChooseVisibilityActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
            }
        });
        // A null value is skipped and leaves the current state. Otherwise the profile's visibility
        // flag sets isVisible and both check boxes.
        chooseVisibilityStatusViewModel.getProfileDetails().observe(this, new Observer<Data>() {
            @Override
            public void onChanged(Data data) {
                if (data != null) {
                    if (data.getCareerProfile().getIsVisible()) {
                        isVisible = true;
                        publicCheckBox.setChecked(true);
                        hiddenCheckBox.setChecked(false);
                    } else {
                        isVisible = false;
                        publicCheckBox.setChecked(false);
                        hiddenCheckBox.setChecked(true);
                    }
                }
            }
        });
    }

    /**
     * Asks the user to fill out a CV first. The positive button opens CvEditActivity and keeps
     * this screen below it; the negative one closes this screen.
     */
    void showFillOutCvFirstDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int choice) {
                switch (choice) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        startActivity(new Intent(ChooseVisibilityActivity.this, CvEditActivity.class));
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        finish();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(ChooseVisibilityActivity.this, R.style.AlertDialogMojeDeloStyle);
        builder.setTitle(getString(R.string.fill_out_cv_first)).setMessage(getString(R.string.fill_out_cv_message)).setPositiveButton(getString(R.string.go_to_my_cv), dialogClickListener)
                .setNegativeButton(getString(R.string.close_dialog_set_visibility), dialogClickListener).show();
    }
    /**
     * Its single button dismisses the dialog and finishes this activity. Cancelling the dialog any
     * other way leaves the activity open.
     */
    void showConfirmEmailDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int choice) {
                switch (choice) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        finish();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(ChooseVisibilityActivity.this, R.style.AlertDialogMojeDeloStyle);
        builder.setTitle(getString(R.string.confirm_email_message)).setMessage(getString(R.string.confirm_email_message_subtitle_visibility))
                .setPositiveButton(getString(R.string.close_dialog_set_visibility), dialogClickListener).show();
    }

    @Override
    public void onClick(View view) {
        // Only the two container ids are handled. Each tap updates isVisible first, so a following
        // Save sends the choice the check boxes show.
        switch (view.getId()) {
            case R.id.public_container:
                isVisible = true;
                publicCheckBox.setChecked(true);
                hiddenCheckBox.setChecked(false);
                break;
            case R.id.hidden_container:
                isVisible = false;
                publicCheckBox.setChecked(false);
                hiddenCheckBox.setChecked(true);
                break;
        }
    }
}
