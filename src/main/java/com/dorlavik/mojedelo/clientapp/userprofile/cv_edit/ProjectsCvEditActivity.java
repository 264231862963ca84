/*
 * Lists the names of the user's CV projects and routes to AddProjectDetailsActivity for editing or
 * adding. onCreate binds the views and listeners and gets ProjectListViewModel. onResume asks the
 * view model for the CV and switches on each state's status to show progress, toast errors, show a
 * consent dialog on ERROR403, or fill the list on SUCCESS. Row positions follow the order of the
 * projects list, which is what lets a tapped row be passed on as an index.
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
import androidx.lifecycle.ViewModelProviders;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Project;
import com.dorlavik.mojedelo.clientapp.utils.NonScrollListView;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProjectsCvEditActivity extends AppCompatActivity {
    ImageButton backImageButton;
    TextView projectsLabelTv;
    NonScrollListView projectsListView;
    Button addProjectButton;
    TextView addProjectTv;
    /**
     * Stays null until the first SUCCESS with at least one project; after that it is reused and
     * refilled rather than replaced.
     */
    ArrayAdapter<String> projectsArrayAdapter;

    ProgressBar mProgressBar;
    ProjectListViewModel projectListViewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects_cv_edit);

        // Back Button
        backImageButton = findViewById(R.id.back_button_foreign_projects_list);
        // The back arrow goes through onBackPressed, so it behaves the same as the system back
        // key.
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        projectsLabelTv = findViewById(R.id.name_your_resume_header_projects);

        projectsListView = findViewById(R.id.projects_list_view);
        // The tapped row's position goes out as the "index" extra. Rows are built in projects-list
        // order, so position 2 is the third project.
        projectsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent= new Intent(ProjectsCvEditActivity.this, AddProjectDetailsActivity.class);
                intent.putExtra("index",position);
                startActivity(intent);
            }
        });

        addProjectButton = findViewById(R.id.add_projects);
        // The add button and the add text both open the same screen without an "index" extra.
        addProjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectsCvEditActivity.this, AddProjectDetailsActivity.class);
                startActivity(intent);
            }
        });

        addProjectTv = findViewById(R.id.add_projects_tv);
        addProjectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectsCvEditActivity.this, AddProjectDetailsActivity.class);
                startActivity(intent);
            }
        });

        mProgressBar = findViewById(R.id.projects_list_progress);
        projectListViewModel = ViewModelProviders.of(this).get(ProjectListViewModel.class);
    }

    @Override
    protected void onResume() {
        // Observing here rather than in onCreate means getCV is requested again each time the
        // screen returns to the foreground, such as after the details screen closes.
        projectListViewModel.getCV().observe(this, getCVResponseStateData -> {
            switch (getCVResponseStateData.getStatus()){
                case LOADING:
                    Utils.showProgress(null,mProgressBar);
                    break;
                case ERROR:
                    Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    Utils.hideProgress(null,mProgressBar);
                    break;
                case NETWORK_ERROR:
                    Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    Utils.hideProgress(null,mProgressBar);
                    break;
                // This case hides the progress bar. Cancel closes this screen, and the positive
                // button opens the consent page in a browser.
                case ERROR403:
                    Utils.hideProgress(null,mProgressBar);
                    DialogInterface.OnClickListener dialogListener = (dialog, which) -> {
                        switch (which){
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                finish();
                                break;

                            case DialogInterface.BUTTON_POSITIVE:
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jobportal.example/moje-strani/soglasja"));
                                // Without a matching app, startActivity would throw
                                // ActivityNotFoundException. In that case nothing opens, but the
                                // dialog is still dismissed.
                                if (browserIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(browserIntent);
                                }
                                dialog.dismiss();
                                break;
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProjectsCvEditActivity.this,R.style.AlertDialogMojeDeloStyle);
                    // Utils builds the message from the 403 error carried by the state. Both
                    // buttons share dialogListener, which tells them apart by which.
                    builder.setTitle(getString(R.string.missing_consent_dialog_title))
                            .setMessage(Utils.generate403Message(getCVResponseStateData.get403Error()))
                            .setPositiveButton(getString(R.string.go_give_consent), dialogListener)
                            .setNegativeButton(getString(R.string.cancel), dialogListener)
                            .show();
                    break;
                case SUCCESS:
                    Utils.hideProgress(null,mProgressBar);
                    try {
                        // A null anywhere in this chain throws and lands in the catch below.
                        List<Project> projects = getCVResponseStateData.getData().getData().getProjects();
                        List<String> projectNames = new ArrayList<>();
                        // Names are copied out in list order so the adapter only holds strings.
                        if (projects.size() > 0) {
                            projectsLabelTv.setVisibility(View.VISIBLE);
                            for (Project p : projects){
                                projectNames.add(p.getName());
                            }
                            // The first non-empty result creates the adapter over projectNames.
                            // Later results clear and refill it, so the list view keeps one
                            // adapter.
                            if (projectsArrayAdapter == null) {
                                projectsArrayAdapter = new ArrayAdapter<>(ProjectsCvEditActivity.this, R.layout.cv_edit_list_item, projectNames);
                                projectsListView.setAdapter(projectsArrayAdapter);
                            } else {
                                projectsArrayAdapter.clear();
                                projectsArrayAdapter.addAll(projectNames);
                                projectsArrayAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // With no projects, the list is emptied and the header label hidden.
                            projectsArrayAdapter.clear();
                            projectsArrayAdapter.notifyDataSetChanged();
                            projectsLabelTv.setVisibility(View.GONE);
                        }
                    } catch (Exception e){
                        // Any exception in the block, including a null in the response chain, only
                        // hides the label; the list keeps the rows it showed before.
                        projectsLabelTv.setVisibility(View.GONE);
                    }
                    break;
            }
        });
        super.onResume();
    }
}
