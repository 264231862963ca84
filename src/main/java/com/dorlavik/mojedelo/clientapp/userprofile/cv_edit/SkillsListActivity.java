/*
 * Shows the user's CV skills as "expertise - stars" rows and deletes one after a swipe and a
 * confirmation dialog. onCreate reads the skill list once from SkillsListViewModel, turns each
 * Skill into a display string with levelStars, and hands those strings to SkillsRecyclerAdapter.
 * The field skills keeps the same strings in the same order, so a row position is also an index
 * into the view model's list. A swipe button calls deleteSkill, whose dialog starts the delete
 * request and, on SUCCESS, rebuilds both the strings and the adapter rows from the cached list.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Skill;
import com.dorlavik.mojedelo.clientapp.utils.LanguageRecyclerSwipeController;
import com.dorlavik.mojedelo.clientapp.utils.SwipeControllerActions;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SkillsListActivity extends AppCompatActivity implements SkillsListAdapter.SkillClickCallback {


    Button addSkillButton;
    ImageButton backImageButton;
    RecyclerView skillsRecyclerView;
    LinearLayoutManager layoutManager;
    TextView skillsLabelTv;
    TextView addSkillTv;
    ProgressBar mProgressBar;

    private SkillsListViewModel skillsListViewModel;


    SkillsRecyclerAdapter skillsRecyclerAdapter;


    LanguageRecyclerSwipeController recyclerSwipeController;
    /**
     * Display strings in row order, one per Skill. They are cleared and refilled whenever the rows
     * are rebuilt, and copied into the intent that opens AddSkillActivity.
     */
    List<String> skills=new ArrayList<>();


    @Override
    public void onBackPressed() {
        // Back starts CvEditActivity as a new activity and finishes this one, rather than
        // returning to whatever lies under it in the task.
        Intent intent=new Intent(this, CvEditActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skills_list);
        backImageButton=findViewById(R.id.back_button_foreign_languages_list);
        backImageButton.setOnClickListener(v -> onBackPressed());

        skillsLabelTv=findViewById(R.id.name_your_resume_header_foreign_languages);
        skillsRecyclerView=findViewById(R.id.foreign_languages_list_view);
        // The adapter gets this activity as its click callback.
        skillsRecyclerAdapter=new SkillsRecyclerAdapter(this);
        layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        skillsRecyclerView.setLayoutManager(layoutManager);
        skillsRecyclerView.setAdapter(skillsRecyclerAdapter);

        addSkillButton=findViewById(R.id.add_foreign_languages);
        addSkillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddSkillActivity();
            }
        });

        addSkillTv=findViewById(R.id.add_foreign_languages_tv);
        addSkillTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddSkillActivity();
            }
        });

        mProgressBar=findViewById(R.id.foreign_languages_list_progress);

        skillsListViewModel=ViewModelProviders.of(this).get(SkillsListViewModel.class);

        // Any exception while reading the cached CV or building a row is swallowed. The adapter
        // then receives nothing, since addAll is reached only after the whole loop has finished.
        try {
            List<Skill>skillList=skillsListViewModel.getCurrentUsersSkills();
            if(!skillList.isEmpty()){
                String skillItem;
                skills.clear();
                for (Skill skill:skillList){
                    // Example: a level desc starting with "3" and an expertise desc "Excel" give
                    // the row "Excel - " followed by three filled and two outline stars.
                    String levelWithStars=levelStars(skill.getLevel().getDesc());
                    skillItem=skill.getExpertise().getDesc()+" - "+levelWithStars;
                    skills.add(skillItem);
                }
                // addAll already notifies each insertion; notifyDataSetChanged then redraws every
                // row.
                skillsRecyclerAdapter.addAll(skills);
                skillsRecyclerAdapter.notifyDataSetChanged();
                // The header label is shown only when there is at least one skill.
                skillsLabelTv.setVisibility(View.VISIBLE);
            }else{
                skillsLabelTv.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }


        // Both swipe buttons run the same action. deleteSkill only asks for confirmation, so
        // nothing is removed until the positive button is pressed.
        recyclerSwipeController=new LanguageRecyclerSwipeController(new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position) {
                super.onLeftClicked(position);
                deleteSkill(position);
            }

            @Override
            public void onRightClicked(int position) {
                super.onRightClicked(position);
                deleteSkill(position);
            }
        });

        ItemTouchHelper itemTouchHelper=new ItemTouchHelper(recyclerSwipeController);
        itemTouchHelper.attachToRecyclerView(skillsRecyclerView);
        // The decoration's onDraw hands the canvas to the swipe controller each time the list is
        // drawn, so the controller can paint on it.
        skillsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                recyclerSwipeController.onDraw(c);
            }
        });
    }

    @Override
    public void onSkillItemClicked(int position) {

    }

    private void startAddSkillActivity(){
        Intent intent=new Intent(this, AddSkillActivity.class);
        // The extra under the key "selected skills" holds the display strings, level stars
        // included, not bare expertise names.
        intent.putStringArrayListExtra("selected skills",new ArrayList<>(skills));
        startActivity(intent);
    }

    /**
     * temPosition is a row position and is used directly as an index into the view model's skill
     * list. This works because the rows are built one per Skill, in list order.
     */
    private void deleteSkill(int temPosition){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // The view model removes the skill from the cached CV before the request
                        // is sent; the error states put it back at its row and hide the progress
                        // bar. Only SUCCESS rebuilds the rows.
                        final Skill removedSkill = skillsListViewModel.getCurrentUsersSkills().get(temPosition);
                        // Each confirmed delete adds a new observer on the returned live data,
                        // tied to this activity's lifecycle.
                        skillsListViewModel.deleteSkillByPosition(temPosition).observe(SkillsListActivity.this, new Observer<StateData<EditCvResponse>>() {
                            @Override
                            public void onChanged(StateData<EditCvResponse> editCvResponseStateData) {
                                switch (editCvResponseStateData.getStatus()){
                                    case ERROR403:
                                    case NETWORK_ERROR:
                                    case ERROR:
                                        Utils.hideProgress(null,mProgressBar);
                                        skillsListViewModel.getCurrentUsersSkills().add(temPosition, removedSkill);
                                        break;
                                    case LOADING:
                                        Utils.showProgress(null,mProgressBar);
                                        break;
                                    case SUCCESS:
                                        Utils.hideProgress(null,mProgressBar);
                                        List<Skill>skillList=skillsListViewModel.getCurrentUsersSkills();
                                        // clearList swaps in a fresh list. The rows and skills are
                                        // then refilled from the cached list, which no longer
                                        // holds the deleted skill.
                                        skillsRecyclerAdapter.clearList();
                                        skills.clear();

                                        if(!skillList.isEmpty()){
                                            String skillItem;
                                            for (Skill skill:skillList){
                                                String levelWithStars=levelStars(skill.getLevel().getDesc());
                                                skillItem=skill.getExpertise().getDesc()+" - "+levelWithStars;
                                                skills.add(skillItem);
                                            }
                                            skillsRecyclerAdapter.addAll(skills);
                                            skillsLabelTv.setVisibility(View.VISIBLE);
                                        }else{
                                            skillsLabelTv.setVisibility(View.GONE);
                                        }
                                        // Called in both branches, so an emptied list also clears
                                        // the screen.
                                        skillsRecyclerAdapter.notifyDataSetChanged();

                                        break;
                                }
                            }
                        });
                        // The dialog closes at once; the progress and the result arrive later
                        // through the observer.
                        dialog.dismiss();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogMojeDeloStyle);
        builder.setTitle(getString(R.string.are_you_sure_apply_cancel)).setMessage(getString(R.string.delete_skill_dialog))
                .setPositiveButton(getString(R.string.delete_attachment_button), dialogClickListener)
                .setNegativeButton(getString(R.string.log_out_cancel_text), dialogClickListener).show();
    }


    /**
     * Turns a level description into five star characters. The first character, read as a digit,
     * gives the number of filled stars, and the rest up to five are outline stars; for example, "4
     * ..." gives four filled stars and one outline star. A null or blank input, or a first
     * character that is not a digit, yields an empty string. A digit above 5 gives that many
     * filled stars and no outline ones.
     */
    private String levelStars(String levelRaw){
        StringBuilder starBuilder=new StringBuilder();
        if(levelRaw==null){
            return "";
        }
        levelRaw=levelRaw.trim();

        if(levelRaw.isEmpty()){
            return levelRaw;
        }else{
            try {
                int count=Integer.parseInt(String.valueOf(levelRaw.charAt(0)));
                for(int i=0;i<count;i++){
                    starBuilder.append("\u2605");
                }

                for(int i=count;i<5;i++){
                    starBuilder.append("\u2606");
                }
            }catch (Exception e){
                return "";
            }
        }

        return starBuilder.toString();
    }
}
