/*
 * Shows the registration consent text in a scrollable view. The activity observes the
 * StateLiveData exposed by ViewTOSModel and maps its status onto the progress indicator: loading
 * shows it and every other status hides it. On success it also puts the regConsent text from the
 * ConsentResponse into the text view. The header's back button uses the normal back behaviour.
 */
package com.dorlavik.mojedelo.clientapp.registerscreen;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.webservice.regformresponse.ConsentResponse;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

public class ViewTOSActivity extends AppCompatActivity {

    TextView tosContentTv;

    private View mProgressView;
    ViewTOSModel tosViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_tos);
        ImageButton backButton = findViewById(R.id.back_button_tos_header);
        tosContentTv=findViewById(R.id.tos_content_tv);
        // ScrollingMovementMethod lets the plain TextView scroll long text without being wrapped
        // in a ScrollView.
        tosContentTv.setMovementMethod(new ScrollingMovementMethod());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mProgressView = findViewById(R.id.tos_screen_progress);
        tosViewModel = ViewModelProviders.of(this).get(ViewTOSModel.class);
        tosViewModel.getTosData().observe(this, new Observer<StateData<ConsentResponse>>() {
            @Override
            public void onChanged(@Nullable StateData<ConsentResponse> consentResponseStateData) {
                // Network and other errors only hide the progress view; no message is shown, and
                // the text view keeps whatever it held before.
                switch (consentResponseStateData.getStatus()){
                    case LOADING:
                        Utils.showProgress(null, mProgressView);
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressView);
                        break;
                    case ERROR:
                        Utils.hideProgress(null, mProgressView);
                        break;
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressView);
                        // The text comes from two nested getData calls: StateData wraps the
                        // response, and the response wraps the payload that holds regConsent.
                        tosContentTv.setText(consentResponseStateData.getData().getData().getRegConsent());
                        break;
                }
            }
        });

    }
}
