/*
 * Lists the former employments on the user's CV, each row showing the position as its title and
 * the employer name as its subtitle, and opens WorkExperiancesDetails to edit an entry or add a
 * new one. Each onResume asks the view model for the CV and observes the result. LOADING shows the
 * progress bar, the three error states hide it and show a toast, and SUCCESS builds a fresh
 * ArrayAdapter from the response. The "index" extra passed to the details screen is the row
 * position for an existing entry and -1 for a new one.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.FormerEmployment;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.utils.NonScrollListView;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WorkExperianceCvEditActivity extends AppCompatActivity implements View.OnClickListener {


    Button addWorkExperianceButton;
    ImageButton backImageButton;
    TextView workExperianceLabelTv;
    TextView addWorkExperianceTv;
    NonScrollListView workExperiancesListView;
    /**
     * Raw ArrayAdapter that is rebuilt on each successful load. It stays null until the first load
     * that has at least one employment.
     */
    ArrayAdapter workExperienceArrayAdapter;
    ProgressBar mProgressBar;

    private WorkExperianceListViewModel workExperianceListViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_experiance_cv_edit);

        backImageButton=findViewById(R.id.back_button_cv_edit_work_experiance);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        workExperianceLabelTv=findViewById(R.id.name_your_resume_header_work_experiance);
        workExperiancesListView=findViewById(R.id.work_experiance__list_view);

        addWorkExperianceButton=findViewById(R.id.add_button_work_experiance);
        addWorkExperianceButton.setOnClickListener(this);

         addWorkExperianceTv=findViewById(R.id.add_work_experiance_tv);
        addWorkExperianceTv.setOnClickListener(this);

        // The position matches the index in formerEmployments, because the lists built below are
        // filled in that order, one entry per employment.
        workExperiancesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent(WorkExperianceCvEditActivity.this, WorkExperiancesDetails.class);
                intent.putExtra("index", position);
                startActivity(intent);

            }
        });

        mProgressBar=findViewById(R.id.work_experiances_edit_cv_progress);
        workExperianceListViewModel= ViewModelProviders.of(this).get(WorkExperianceListViewModel.class);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume, so returning from the details screen loads the CV again. Each
        // call observes the live data returned by that call.
        workExperianceListViewModel.getCV().observe(this, new Observer<StateData<GetCVResponse>>() {
            @Override
            public void onChanged(StateData<GetCVResponse> getCVResponseStateData) {
                switch (getCVResponseStateData.getStatus()){
                    case ERROR403:
                        Utils.hideProgress(null,mProgressBar);
                        Toast.makeText(WorkExperianceCvEditActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null,mProgressBar);
                        Toast.makeText(WorkExperianceCvEditActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;
                    case LOADING:
                        Utils.showProgress(null,mProgressBar);
                        break;
                    case ERROR:
                        Utils.hideProgress(null,mProgressBar);
                        Toast.makeText(WorkExperianceCvEditActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;
                    case SUCCESS:
                        Utils.hideProgress(null,mProgressBar);

                        try {
                            // getData is called twice: once for the response wrapper and once for
                            // its CV data. Any null along the way, or a null list, lands in the
                            // outer catch, which hides the label.
                            List<FormerEmployment> formerEmployments=getCVResponseStateData.getData().getData().getFormerEmployments();
                            if (formerEmployments.size()>0) {
                                workExperianceLabelTv.setVisibility(View.VISIBLE);

                                // Two lists kept in step by index: the adapter's own items are the
                                // positions, while employersList is read only in getView for the
                                // subtitle.
                                final List positionsStringList = new ArrayList();
                                final List employersList=new ArrayList();

                                for (FormerEmployment formerEmp : formerEmployments) {
                                    positionsStringList.add(formerEmp.getPosition());
                                    employersList.add(formerEmp.getEmployerName());
                                }


                                workExperienceArrayAdapter=new ArrayAdapter(WorkExperianceCvEditActivity.this, R.layout.work_experiance_cv_edt_list_item, R.id.work_experiance_list_item_title, positionsStringList){
                                    @Override
                                    public View getView(int position, View convertView, ViewGroup parent) {
                                        // super.getView inflates or reuses the row and puts the
                                        // item's text into the title view; both texts are then set
                                        // again explicitly.
                                        View view=super.getView(position,convertView,parent);

                                        TextView textView1 =view.findViewById(R.id.work_experiance_list_item_title);
                                        TextView textView2=view.findViewById(R.id.work_experiance_list_item_subtitle);

                                        // An item that is not a String fails the cast and leaves
                                        // the title empty instead of stopping the list from
                                        // drawing.
                                        try {
                                            String value = (String) positionsStringList.get(position);
                                            textView1.setText(value);
                                        }catch (Exception e){
                                            textView1.setText("");
                                        }


                                        // The same fallback applies to the employer subtitle.
                                        try {
                                            String value = (String) employersList.get(position);
                                            textView2.setText(value);
                                        }catch (Exception e){
                                            textView2.setText("");
                                        }


                                        return view;
                                    }
                                };
                                workExperiancesListView.setAdapter(workExperienceArrayAdapter);
                            }
                            else{
                                // With no employments the old rows are removed. If no adapter has
                                // been created yet, clear throws, and the outer catch still hides
                                // the label.
                                workExperienceArrayAdapter.clear();
                                workExperienceArrayAdapter.notifyDataSetChanged();
                                workExperianceLabelTv.setVisibility(View.GONE);
                            }

                        }catch (Exception e){
                            workExperianceLabelTv.setVisibility(View.GONE);
                        }
                        break;

                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The add button and the add text both open the same new-entry screen.
        switch (v.getId()){
            case R.id.add_button_work_experiance:
            case R.id.add_work_experiance_tv:
                addNewWorkExperianceActivity();
                break;
        }
    }

    public void addNewWorkExperianceActivity(){
        Intent intent=new Intent(this, WorkExperiancesDetails.class);
        // -1 marks a new entry, as opposed to the row index passed when an item is clicked.
        intent.putExtra("index", -1);
        startActivity(intent);
    }

}
