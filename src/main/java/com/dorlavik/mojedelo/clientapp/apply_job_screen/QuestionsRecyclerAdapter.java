/*
 * Shows each interview question as a row with its text and a RadioGroup, filled at bind time with
 * one RadioButton per option. Checking a button reports the option index and the row position
 * through ItemClickCallback. Item ids and view types both equal the row position, so a holder is
 * reused only for its own row. The list is replaced by setList or grown with add and addAll.
 */
package com.dorlavik.mojedelo.clientapp.apply_job_screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.get_interview.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Question> questionsList = new ArrayList<>();
    /**
     * Receives every selection. The activity passes itself in, and its answers list is indexed by
     * the same row positions.
     */
    ItemClickCallback clickCallback;

    public interface ItemClickCallback {
        void addAnswer(Question question, int selectedAnswerPosition, int questionPositionInList);
        void removeAnswer(Question question, int selectedAnswerPosition, int questionPositionInList);
    }

    public enum ClickType {DELETE_ATTACHMENT, FILE_CLICKED}

    public QuestionsRecyclerAdapter(ItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {
        // init views
        private TextView questionTextTv;
        private RadioGroup optionsContainer;

        QuestionViewHolder(View itemView) {
            super(itemView);

            questionTextTv = itemView.findViewById(R.id.question_title_interview);
            optionsContainer = itemView.findViewById(R.id.answers_container_radio_group_interview);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.question_item_layout, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int positionTemp) {
        Question question = questionsList.get(positionTemp);

        String questionText = question.getQuestion();

        QuestionViewHolder holder = (QuestionViewHolder) viewHolder;
        holder.questionTextTv.setText(questionText);
        // Clears buttons from any earlier bind, so a rebind does not add a second set. It also
        // drops any checked state.
        holder.optionsContainer.removeAllViews();


        for(int i =0; i< question.getOptions().size(); i++){
            final int selectedAnswerPosition = i;
            RadioButton rb = new RadioButton(viewHolder.itemView.getContext()); // dynamically creating RadioButton and adding to RadioGroup.
            // A fresh unique id for each button lets the RadioGroup tell its buttons apart and
            // keep only one checked.
            rb.setId(View.generateViewId());
            rb.setText(question.getOptions().get(i).getAnswer());
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a button also unchecks the previous one, which fires with false and
                    // is ignored. Switching from option 0 to 2 sends a single addAnswer with 2.
                    if(isChecked){
                        // positionTemp is captured at bind time. This holds because view types tie
                        // each holder to one position.
                        clickCallback.addAnswer(question, selectedAnswerPosition, positionTemp);
                    }
                }
            });
            holder.optionsContainer.addView(rb);
        }

    }

    @Override
    public int getItemCount() {
        return questionsList.size();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * method to remove an item from the list
     *
     * @param position
     */
    public void removeByPosition(int position) {
        // A position of -1 is ignored; any other index outside the list still throws from remove.
        if (position > -1) {
            questionsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Method to add an item to the list
     *
     * @param question
     */
    public void add(Question question) {
        questionsList.add(question);
        // The new item is last, so its index is size minus one.
        notifyItemInserted(questionsList.size() - 1);
    }

    /**
     * add multiple items
     *
     * @param questionList
     */
    public void addAll(List<Question> questionList) {
        for (Question result : questionList) {
            add(result);
        }
    }


    @Override
    public long getItemId(int position) {
        // The id is the position, so ids stay stable only while rows are not reordered or removed
        // before others.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A separate view type per position means RecyclerView never rebinds one row's holder for
        // another question.
        return position;
    }

    private Question getCurrentRowInfo(int position) {
        return questionsList.get(position);
    }

    public List<Question> getCurrentList() {
        return questionsList;
    }

    public void setList(List<Question> questionList){
        // Keeps the caller's list itself, so add, remove and clear later change that same list
        // object.
        this.questionsList = questionList;
        notifyDataSetChanged();
    }

    public void clear() {
        questionsList.clear();
    }

    public int getSize() {
        return questionsList.size();
    }
}
