/*
 * Lists the names of the user's CV formal education entries and opens
 * FormalEducationDetailsActivity from them. onCreate binds the views, wires the click handlers and
 * gets the view model. Both add controls send index -1 with an empty title, while a tapped row
 * sends its position and text. onResume observes the view model's CV LiveData and turns each
 * status into UI: the progress bar while loading, the name list on success, a consent dialog on a
 * 403 error and a toast on other errors. The adapter is created on the first non-empty success and
 * refilled in place afterwards.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Education;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.utils.NonScrollListView;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FormalEducatoinListActivity extends AppCompatActivity {

    ImageButton backImageButton;
    TextView formalEducationLabelTv;
    Button addFormalEducationButton;
    TextView addFormalEducationTv;
    NonScrollListView formalEducationListView;
    ProgressBar mProgressBar;
    /**
     * Stays null until the first SUCCESS that has at least one education. Later results reuse this
     * same instance.
     */
    ArrayAdapter<String> formalEducationArrayAdapter;

    private FormalEduccationListViewModel formalEducationListViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formal_educatoin_list);

        backImageButton = findViewById(R.id.back_button_formal_education_list);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        formalEducationLabelTv = findViewById(R.id.name_your_resume_header_formal_education);
        addFormalEducationButton = findViewById(R.id.add_formal_education_button);
        addFormalEducationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FormalEducatoinListActivity.this, FormalEducationDetailsActivity.class);
                // -1 is sent because no list row was picked; a tapped row sends its position,
                // which is 0 or above.
                intent.putExtra("index", -1);
                intent.putExtra("title", "");
                startActivity(intent);
            }
        });
        addFormalEducationTv = findViewById(R.id.add_formal_education_tv);
        addFormalEducationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FormalEducatoinListActivity.this, FormalEducationDetailsActivity.class);
                intent.putExtra("index", -1);
                intent.putExtra("title", "");
                startActivity(intent);
            }
        });

        formalEducationListView = findViewById(R.id.formal_education_list_view);
        formalEducationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows are built from the educations in CV order, so row position i is also that
                // education's position in the CV list. For example, tapping the third row sends
                // index 2 and that row's name as the title.
                Object item = adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(FormalEducatoinListActivity.this, FormalEducationDetailsActivity.class);
                intent.putExtra("index", i);
                intent.putExtra("title", item.toString());
                startActivity(intent);
            }
        });

        mProgressBar = findViewById(R.id.formal_education_list_progress);

        // ViewModelProviders.of(this) keeps one view model per activity scope, so the same
        // instance survives configuration changes.
        formalEducationListViewModel = ViewModelProviders.of(this).get(FormalEduccationListViewModel.class);
    }

    @Override
    protected void onResume() {
        // The observer uses this activity as lifecycle owner, so it only receives updates while
        // the activity is at least started.
        formalEducationListViewModel.getCV().observe(this, new Observer<StateData<GetCVResponse>>() {
            @Override
            public void onChanged(StateData<GetCVResponse> getCVResponse) {
                switch (getCVResponse.getStatus()){
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressBar);
                        // Any exception while reading the nested response hides the label instead
                        // of crashing. That includes a null data object or a null educations list.
                        // The list keeps whatever rows it already had.
                        try {
                            List<Education> edu = getCVResponse.getData().getData().getEducations();
                            List<String> data = new ArrayList<>();
                            // The header label is visible only when at least one education exists.
                            if(edu.size() > 0) {
                                formalEducationLabelTv.setVisibility(View.VISIBLE);
                                for (Education e : edu
                                ) {
                                    data.add(e.getName());
                                }
                                // The first result creates the adapter over data. Later ones clear
                                // and addAll, so the ListView keeps the same adapter and only its
                                // rows change.
                                if (formalEducationArrayAdapter == null) {
                                    formalEducationArrayAdapter = new ArrayAdapter<String>(FormalEducatoinListActivity.this, R.layout.cv_edit_list_item, data);
                                    formalEducationListView.setAdapter(formalEducationArrayAdapter);
                                } else {
                                    formalEducationArrayAdapter.clear();
                                    formalEducationArrayAdapter.addAll(data);
                                    formalEducationArrayAdapter.notifyDataSetChanged();
                                }
                            }else{
                                // With zero educations the existing rows are removed and the
                                // header is hidden. If no adapter exists yet, this call throws and
                                // the catch below hides the label.
                                formalEducationArrayAdapter.clear();
                                formalEducationArrayAdapter.notifyDataSetChanged();
                                formalEducationLabelTv.setVisibility(View.GONE);
                            }
                        }catch(Exception e){
                            formalEducationLabelTv.setVisibility(View.GONE);
                        }
                        break;
                    case ERROR403:
                        Utils.hideProgress(null, mProgressBar);
                        // The positive button opens the consent page and only dismisses the
                        // dialog, leaving this screen open. The negative button dismisses the
                        // dialog and finishes the activity, returning to the previous screen.
                        DialogInterface.OnClickListener consentDialogListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jobportal.example/consents"));
                                        // resolveActivity returns null when no installed app can
                                        // view the URL. In that case nothing is started and the
                                        // dialog is simply dismissed.
                                        if (browserIntent.resolveActivity(getPackageManager()) != null) {
                                            startActivity(browserIntent);
                                        }
                                        dialogInterface.dismiss();
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialogInterface.dismiss();
                                        finish();
                                        break;
                                }
                            }
                        };

                        new AlertDialog.Builder(FormalEducatoinListActivity.this, R.style.AlertDialogMojeDeloStyle)
                                .setTitle(getString(R.string.missing_consent_dialog_title))
                                .setMessage(Utils.generate403Message(getCVResponse.get403Error()))
                                .setPositiveButton(getString(R.string.go_give_consent), consentDialogListener)
                                .setNegativeButton(getString(R.string.cancel), consentDialogListener)
                                .show();
                        break;
                    case ERROR:
                        // ERROR and NETWORK_ERROR only show a short toast and stop the progress
                        // bar. The list and label keep their previous state.
                        Toast.makeText(FormalEducatoinListActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        Utils.hideProgress(null, mProgressBar);
                        break;
                    case NETWORK_ERROR:
                        Toast.makeText(FormalEducatoinListActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        Utils.hideProgress(null, mProgressBar);
                        break;
                    // Only LOADING shows the progress bar. SUCCESS, ERROR, NETWORK_ERROR and
                    // ERROR403 hide it.
                    case LOADING:
                        Utils.showProgress(null, mProgressBar);
                        break;

                }
            }
        });
        // super.onResume runs after the observer is registered, so a value already held by the
        // LiveData is delivered once the activity reaches the resumed state.
        super.onResume();
    }

}
