/*
 * Loads the interview questions for one job through JobInterviewViewModel, shows them as
 * radio-button rows through QuestionsRecyclerAdapter, and submits the chosen option indexes. When
 * the questions arrive, the answers list gets one null slot per question. Adapter callbacks then
 * write each slot by row position. The save button submits only when no slot is null. On success
 * it opens ApplySummaryActivity, and prepareIntent passes on every extra that onCreate read.
 */
package com.dorlavik.mojedelo.clientapp.apply_job_screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.get_interview.GetJobInterviewResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.get_interview.Question;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.submit_interview.SubmitJobInterviewPayload;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.submit_interview.SubmitJobInterviewResponse;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class JobInterviewActivity extends AppCompatActivity implements View.OnClickListener, QuestionsRecyclerAdapter.ItemClickCallback{

    ImageButton backArrowHeader, shareButtonHeader;
    RecyclerView questionRecyclerView;
    Button saveAndContinueButton;
    /**
     * Values come from the launching intent in onCreate and are only passed on: to the requests,
     * the share chooser and the next screen's intent.
     */
    String tokenID, shareUrl, jobLocation, employerName, publishedAt, jobTitle;
    FirebaseAnalytics mFirebaseAnalytics;
    QuestionsRecyclerAdapter questionsRecyclerAdapter;
    TextView interviewHeaderTextView;
    JobInterviewViewModel jobInterviewViewModel;
    SubmitJobInterviewPayload payload;
    int jobId;
    /**
     * One entry per question, by row position: the chosen option index, or null while unanswered.
     * For example, with three questions and option 2 picked on the second, the list is [null, 2,
     * null], and the save button refuses to submit.
     */
    List<Integer> answers;
    View mProgressView;
    boolean showNewCV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_interview);

        Intent intent = getIntent();
        tokenID = intent.getStringExtra("tokenID");
        shareUrl = intent.getStringExtra("shareUrl");
        employerName = intent.getStringExtra("employerName");
        // Falls back to -1 when the extra is absent, and that value is still sent to both
        // requests.
        jobId = intent.getIntExtra("jobID", -1);
        jobLocation = intent.getStringExtra("location");
        publishedAt = intent.getStringExtra("publishedAt");
        jobTitle = intent.getStringExtra("jobTitle");
        showNewCV= intent.getBooleanExtra("showNewCv",false);

        mProgressView = findViewById(R.id.interview_progress);

        // Reused for every save press; setAnswers is called again before each submit.
        payload = new SubmitJobInterviewPayload();
        answers = new ArrayList<>();

        saveAndContinueButton = findViewById(R.id.save_and_continue_button);
        saveAndContinueButton.setOnClickListener(this);

        interviewHeaderTextView = findViewById(R.id.company_info_header_interview);
        interviewHeaderTextView.setText(getString(R.string.interview_company_info, employerName));

        questionRecyclerView = findViewById(R.id.questions_recyclerView_interview);
        LinearLayoutManager lm =  new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        questionRecyclerView.setLayoutManager(lm);
        questionsRecyclerAdapter = new QuestionsRecyclerAdapter(this);
        // Must be set before setAdapter, because RecyclerView does not allow the stable-id flag to
        // change once an observer is registered.
        questionsRecyclerAdapter.setHasStableIds(true);
        questionRecyclerView.setAdapter(questionsRecyclerAdapter);

        backArrowHeader = findViewById(R.id.back_button_header_apply_interview);
        backArrowHeader.setOnClickListener(this);

        shareButtonHeader = findViewById(R.id.share_button_nav_header_apply_interview);
        shareButtonHeader.setOnClickListener(this);

        jobInterviewViewModel = ViewModelProviders.of(this).get(JobInterviewViewModel.class);
        // Each status switches the progress view; only SUCCESS fills the list and the answers
        // slots.
        jobInterviewViewModel.getJobInterview(jobId, tokenID).observe(this, new Observer<StateData<GetJobInterviewResponse>>() {
            @Override
            public void onChanged(StateData<GetJobInterviewResponse> getJobInterviewResponseStateData) {
                switch (getJobInterviewResponseStateData.getStatus()){
                    case LOADING:
                        Utils.showProgress(null, mProgressView);
                        break;
                    case ERROR:
                        Utils.hideProgress(null, mProgressView);
                        break;
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressView);
                        List<Question> questions = getJobInterviewResponseStateData.getData().getData().getQuestions();
                        // Caching as many row views as there are questions lets a row that scrolls
                        // off and back be reattached from the cache without onBindViewHolder. A
                        // rebind would rebuild its radio buttons and lose the selection on screen.
                        questionRecyclerView.setItemViewCacheSize(questions.size());
                        questionsRecyclerAdapter.setList(getJobInterviewResponseStateData.getData().getData().getQuestions());
                        // Appends one null per question, so addAnswer's set(positionInList, ...)
                        // has an index to write to. Four questions give [null, null, null, null].
                        for(int i = 0; i<questions.size();i++){
                            answers.add(i, null);
                        }
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressView);
                        break;
                }
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("JobInterviewActivity", null);
    }

    private void prepareIntent(Intent intent){
        intent.putExtra("jobID", jobId);
        intent.putExtra("tokenID", tokenID);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("location", jobLocation);
        intent.putExtra("employerName", employerName);
        intent.putExtra("publishedAt", publishedAt);
        intent.putExtra("jobTitle",jobTitle);
        intent.putExtra("showNewCv",showNewCV);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.share_button_nav_header_apply_interview:
                ShareCompat.IntentBuilder.from(this)
                        .setType("text/plain")
                        .setChooserTitle(R.string.chooser_dialog_title)
                        .setText(shareUrl)
                        .startChooser();
                break;

            case R.id.back_button_header_apply_interview:
                // Normal back to job post.
                onBackPressed();
                break;

            case R.id.save_and_continue_button:
                // True when any answer is still null; a true value blocks the submit.
                boolean anyUnanswered = false;

                // If the list is empty, because questions have not loaded or there are none, the
                // flag stays false and an empty answer list is submitted.
                for(int i=0; i<answers.size(); i++){
                    if(answers.get(i) == null) anyUnanswered = true;
                }
                if(anyUnanswered) Toast.makeText(this, getString(R.string.pleas_answer_all_interview_questions), Toast.LENGTH_SHORT).show();
                else{
                    payload.setAnswers(answers);
                    // Each press that passes the check starts a new submit request and attaches a
                    // new observer to the LiveData it returns.
                    jobInterviewViewModel.submittJobInterview(jobId, tokenID, payload).observe(this, new Observer<StateData<SubmitJobInterviewResponse>>() {
                        @Override
                        public void onChanged(StateData<SubmitJobInterviewResponse> submitJobInterviewResponseStateData) {
                            switch (submitJobInterviewResponseStateData.getStatus()){
                                case LOADING:
                                    Utils.showProgress(null, mProgressView);
                                    break;
                                case ERROR:
                                    Utils.hideProgress(null, mProgressView);
                                    // Shows the error text carried in the StateData. NETWORK_ERROR
                                    // shows a fixed string instead.
                                    Toast.makeText(JobInterviewActivity.this, submitJobInterviewResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                                    break;
                                case SUCCESS:
                                    Utils.hideProgress(null, mProgressView);
                                    Intent intent = new Intent(JobInterviewActivity.this, ApplySummaryActivity.class);
                                    // Copies the same job extras onto the intent, so the summary
                                    // screen gets what this screen received.
                                    prepareIntent(intent);
                                    startActivity(intent);
                                    break;
                                case NETWORK_ERROR:
                                    Utils.hideProgress(null, mProgressView);
                                    Toast.makeText(JobInterviewActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    });
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter drops the RecyclerView's link to it; the adapter holds this
        // activity as its callback.
        questionRecyclerView.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public void addAnswer(Question question, int selectedAnswerPosition, int positionInList) {
        addAnswer(selectedAnswerPosition,  positionInList);
    }

    @Override
    public void removeAnswer(Question question, int selectedAnswerPosition, int positionInList) {
        removeAnswer(selectedAnswerPosition,  positionInList);
    }

    public void addAnswer( int selectedAnswerPosition, int positionInList){
        // positionInList must already exist in answers. A later choice on the same question
        // overwrites the earlier one.
        answers.set(positionInList, selectedAnswerPosition);
    }

    public void removeAnswer( int selectedAnswerPosition, int positionInList){
        // Puts the slot back to null, which blocks the submit again until that question is
        // answered.
        answers.set(positionInList, null);
    }
}
