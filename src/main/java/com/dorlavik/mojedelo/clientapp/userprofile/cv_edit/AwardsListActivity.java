/*
 * Lists the names of the current CV's awards and opens AwardEditDetailsActivity, either for a
 * tapped row with its list index as "index" or for a new award with -1. Each onResume observes the
 * view model's getCV LiveData. SUCCESS rebuilds the names, LOADING shows progress, NETWORK_ERROR
 * and ERROR show a toast, and ERROR403 shows a consent dialog. Names are added in the order of the
 * fetched award list, so a row's index equals that award's index in the list.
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
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Award;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.utils.NonScrollListView;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AwardsListActivity extends AppCompatActivity implements View.OnClickListener {

    TextView awardsLabelTv;
    TextView addAwardTv;
    Button addAwardsButton;
    NonScrollListView awardsListView;
    /**
     * Created on the first successful load and reused afterwards, so later loads only replace its
     * contents.
     */
    ArrayAdapter<String> awardsArrayAdapter;
    ImageButton backImageButton;
    ProgressBar mProgressBar;

    AwardsListViewModel awardsListViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awards_list);

        backImageButton = findViewById(R.id.back_button_awards_list);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        awardsLabelTv = this.findViewById(R.id.name_your_resume_header_awards_list);

        this.addAwardTv = findViewById(R.id.add_awards_list_tv);
        this.addAwardTv.setOnClickListener(this);

        this.addAwardsButton = findViewById(R.id.add_awards_button);
        this.addAwardsButton.setOnClickListener(this);

        this.awardsListView = findViewById(R.id.awards_list_view);

        this.awardsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                adapterView.getAdapter().getItem(index);
                Intent i = new Intent(AwardsListActivity.this, AwardEditDetailsActivity.class);
                // The tapped row's position is passed as the award index that the detail screen
                // uses to look the award up.
                i.putExtra("index", index);
                startActivity(i);
            }
        });

        mProgressBar = findViewById(R.id.awards_list_progress);

        awardsListViewModel = ViewModelProviders.of(this).get(AwardsListViewModel.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_awards_list_tv:
            case R.id.add_awards_button: {
                Intent i = new Intent(AwardsListActivity.this, AwardEditDetailsActivity.class);
                // -1 tells the detail screen to create a new award and keep its delete controls
                // disabled.
                i.putExtra("index", -1);
                startActivity(i);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        // Observing again on every resume means that, on returning from the detail screen, the
        // latest CV value LiveData holds is delivered and the list is rebuilt.
        awardsListViewModel.getCV().observe(this, new Observer<StateData<GetCVResponse>>() {
            @Override
            public void onChanged(StateData<GetCVResponse> getCVResponseStateData) {
                switch (getCVResponseStateData.getStatus()) {
                    case SUCCESS: {

                        Utils.hideProgress(null, mProgressBar);

                        List<String> awardNames = new ArrayList<>();

                        // Any exception while reading the nested response data or the awards list
                        // hides the label and leaves the list as it was.
                        try {

                            List<Award> awards = getCVResponseStateData.getData().getData().getAwards();

                            // The label is shown only when there is at least one award.
                            if (awards.size() < 1) {
                                awardsLabelTv.setVisibility(View.GONE);
                            } else awardsLabelTv.setVisibility(View.VISIBLE);

                            for (Award award : awards) {
                                awardNames.add(award.getName());
                            }

                            // The first load builds the adapter over awardNames. Later loads clear
                            // it, add the new names and call notifyDataSetChanged so the list
                            // redraws.
                            if (awardsArrayAdapter == null) {
                                awardsArrayAdapter = new ArrayAdapter<>(AwardsListActivity.this, R.layout.cv_edit_list_item, awardNames);
                                awardsListView.setAdapter(awardsArrayAdapter);
                                break;
                            } else {
                                awardsArrayAdapter.clear();
                                awardsArrayAdapter.addAll(awardNames);
                                awardsArrayAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            awardsLabelTv.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case LOADING: {
                        Utils.showProgress(null, mProgressBar);
                        break;
                    }
                    // In the consent dialog, the positive button opens a web page and keeps this
                    // screen open, while the negative button closes the dialog and finishes the
                    // screen. The message comes from Utils.generate403Message applied to the 403
                    // error carried in the state.
                    case ERROR403: {
                        Utils.hideProgress(null, mProgressBar);
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://jobs.example/moje-strani/soglasja"));
                                        // resolveActivity returns null when no installed app can
                                        // open the link, and in that case the intent is not
                                        // started.
                                        if (i.resolveActivity(getPackageManager()) != null) {
                                            startActivity(i);
                                        }
                                        dialog.dismiss();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        dialog.dismiss();
                                        finish();
                                        break;
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(AwardsListActivity.this, R.style.AlertDialogMojeDeloStyle);
                        builder.setTitle(getString(R.string.missing_consent_dialog_title))
                                .setMessage(Utils.generate403Message(getCVResponseStateData.get403Error()))
                                .setPositiveButton(getString(R.string.go_give_consent), dialogClickListener)
                                .setNegativeButton(AwardsListActivity.this.getString(R.string.cancel), dialogClickListener).show();
                        break;
                    }
                    case NETWORK_ERROR: {
                        Toast.makeText(AwardsListActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        Utils.hideProgress(null, mProgressBar);
                        break;
                    }
                    case ERROR: {
                        Toast.makeText(AwardsListActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        Utils.hideProgress(null, mProgressBar);
                    }
                }
            }
        });
        // super.onResume runs after the observer has been registered.
        super.onResume();
    }


}
