/*
 * Screen that requests the user's CV through ViewResumeViewModel and drives a progress view from
 * the request state: shown while LOADING, hidden on SUCCESS, ERROR and NETWORK_ERROR. The back
 * button runs the same path as the system back action.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

public class ViewResumeActivity extends AppCompatActivity {

    View mProgressView;
    ImageButton backButton;

   ViewResumeViewModel viewResumeViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_resume);

        mProgressView = findViewById(R.id.cv_resume_progress);
        backButton = findViewById(R.id.resume_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // ViewModelProviders scopes the view model to this activity so it survives configuration
        // changes, yet getCVResume is still called again on every onCreate.
        viewResumeViewModel = ViewModelProviders.of(this).get(ViewResumeViewModel.class);
        viewResumeViewModel.getCVResume().observe(this, new Observer<StateData<GetCVResponse>>() {
            @Override
            public void onChanged(StateData<GetCVResponse> getCVResponseStateData) {
                // Every listed status except LOADING hides the progress view, so it stays visible
                // only between a LOADING update and the next update; statuses not listed leave the
                // view unchanged.
                switch (getCVResponseStateData.getStatus())
                {
                    case LOADING:
                        Utils.showProgress(null, mProgressView);
                        break;

                    case SUCCESS:
                        Utils.hideProgress(null, mProgressView);
                        break;

                    case ERROR:
                        Utils.hideProgress(null, mProgressView);
                        break;

                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressView);
                        break;



                }
            }
        });

    }
}
