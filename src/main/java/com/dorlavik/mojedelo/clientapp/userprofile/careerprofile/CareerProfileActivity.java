/*
 * Shows the career profile screen by inflating its layout when the activity is created; it defines
 * no other behavior.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.careerprofile;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlavik.mojedelo.clientapp.R;

public class CareerProfileActivity extends AppCompatActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_career_profile);
    }
}
