/*
 * Shows the profile's current e-mail address, passed in as the "oldEmail" intent extra, and lets
 * the user leave the screen. The back arrow and the cancel button both call onBackPressed, so
 * leaving either way behaves like the system Back key.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlavik.mojedelo.clientapp.R;

public class ChangeEmailActivity extends AppCompatActivity {

    ImageButton backImageButton;
    Button saveSelection;
    Button cancelSelection;
    TextView oldEmailADress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);

        // A missing extra gives null, which the TextView shows as empty text.
        String oldEmail = getIntent().getStringExtra("oldEmail");

        oldEmailADress= findViewById(R.id.old_email_adress_change_email);
        oldEmailADress.setText(oldEmail);

        backImageButton = findViewById(R.id.back_button_user_change_email);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveSelection = findViewById(R.id.save_user_change_email);
        cancelSelection = findViewById(R.id.cancel_user_change_email);
        cancelSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
