/*
 * Edits the profile's phone number, address and date of birth, and shows the email read-only.
 * onCreate fills the fields from the profile data that EditContactInfoViewModel reads from the
 * repository. A DatePickerDialog writes a dd.MM.yyyy date into the date view. On Save the trimmed
 * inputs are sent with the date converted back, and the returned StateLiveData drives the progress
 * view, a toast on ERROR and closing the screen on SUCCESS.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EditContactInfoActivity extends AppCompatActivity {

    ImageButton backImageButton;
    Button saveSelection;
    Button cancelSelection;
    View mProgressView;

    EditText phoneNumberInput;
    EditText adressInput;
    TextView emailAdressTv;
    TextView dateOfBirthTv;

    LinearLayout eMailContainer;
    LinearLayout dateOfBirthContainer;


    EditContactInfoViewModel editContactInfoViewModel;

    /**
     * Year, zero-based month and day that the date dialog opens on; reset to today before each
     * opening and overwritten with the picked date.
     */
    int mYear;
    int mMonth;
    int mDay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_contact_info);

        mProgressView = findViewById(R.id.contact_user_profile_progress);

        backImageButton = findViewById(R.id.back_button_user_contact);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveSelection = findViewById(R.id.save_user_contact);
        cancelSelection = findViewById(R.id.cancel_user_contact);
        cancelSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        phoneNumberInput = findViewById(R.id.phone_number_container_contacts);
        adressInput = findViewById(R.id.adress_container_contacts);
        emailAdressTv = findViewById(R.id.email_adress_tv);
        dateOfBirthTv = findViewById(R.id.date_of_birth_tv);
        eMailContainer = findViewById(R.id.email_container_contacts);
        dateOfBirthContainer = findViewById(R.id.date_of_birth_container);
        dateOfBirthContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today is loaded on every tap, so the dialog opens on the current date even after
                // an earlier pick stored other values in mYear, mMonth and mDay.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(EditContactInfoActivity.this, R.style.MyDatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // A fresh Calendar keeps the current time of day; only its date
                                // fields are replaced, and only those are printed.
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.YEAR, year);
                                c.set(Calendar.MONTH, monthOfYear);
                                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                // monthOfYear is zero-based like Calendar.MONTH, so month 0 prints
                                // as 01 under MM; the pattern is formatted in the default locale.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");


                                dateOfBirthTv.setText(sdf.format(c.getTime()));
                                // Kept so these fields match the shown date until the next tap
                                // resets them to today.
                                mDay = dayOfMonth;
                                mMonth = monthOfYear;
                                mYear = year;
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        editContactInfoViewModel = ViewModelProviders.of(this).get(EditContactInfoViewModel.class);


        // Each field is filled in its own try block. An exception for one field, such as from a
        // null profile, is printed, and only that view is left as laid out while the others are
        // still filled.
        try {
            phoneNumberInput.setText(editContactInfoViewModel.getmUserProfileData().getUserProfile().getPhoneNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            adressInput.setText(editContactInfoViewModel.getmUserProfileData().getUserProfile().getAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dateOfBirthTv.setText(Utils.formatToYesterdayOrToday(editContactInfoViewModel.getmUserProfileData().getUserProfile().getDateOfBirth()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The email is only shown; Save never reads this view, so it is not part of the
            // update.
            emailAdressTv.setText(editContactInfoViewModel.getmUserProfileData().getUserProfile().getEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed before sending. The displayed date (dd.MM.yyyy, from the stored
                // profile or from the picker) is sent as yyyy-MM-dd, the form the profile holds it in.
                String dateOfBirth = dateOfBirthTv.getText().toString().trim();
                try {
                    // parse(String) needs only the start of the text to match, and the default
                    // lenient format rolls out-of-range parts over. For example, a day of 32 moves
                    // into the next month instead of failing.
                    dateOfBirth = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("dd.MM.yyyy").parse(dateOfBirth));
                } catch (ParseException e) {
                    // not a displayed date: sent as it is
                }
                // Each click sends one update and observes its StateLiveData with this activity as
                // owner, so state changes stop reaching it once the activity is destroyed.
                editContactInfoViewModel.updateContactInfo(phoneNumberInput.getText().toString().trim(), adressInput.getText().toString().trim(), dateOfBirth).
                        observe(EditContactInfoActivity.this, new Observer<StateData<EditProfileResponse>>() {
                            @Override
                            public void onChanged(StateData<EditProfileResponse> editProfileResponseStateData) {
                                switch (editProfileResponseStateData.getStatus()) {
                                    case LOADING:
                                        Utils.showProgress(null, mProgressView);
                                        break;
                                    case SUCCESS:
                                        Utils.hideProgress(null, mProgressView);
                                        // Closes the screen after a successful save, the same way
                                        // the back and cancel buttons do.
                                        onBackPressed();
                                        break;
                                    case ERROR:
                                        Utils.hideProgress(null, mProgressView);
                                        // ERROR shows the message carried by the state data.
                                        // NETWORK_ERROR below only hides the progress, and in both
                                        // cases the inputs stay for another try.
                                        Toast.makeText(EditContactInfoActivity.this, editProfileResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                                        break;
                                    case NETWORK_ERROR:
                                        Utils.hideProgress(null, mProgressView);
                                        break;
                                }
                            }
                        });
            }
        });
    }
}
