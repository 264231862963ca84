/*
 * RecyclerView adapter that shows a list of plain strings in the language list-item layout. A tap
 * on the title is reported to a SkillClickCallback with the row's adapter position. Rows can be
 * replaced with setList, emptied with clearList, or appended one at a time with addAll.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;

import java.util.ArrayList;
import java.util.List;

public class SkillsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    SkillsListAdapter.SkillClickCallback clickCallback;
    List<String> skillsList=new ArrayList<>();


    public SkillsRecyclerAdapter(SkillsListAdapter.SkillClickCallback clickCallback) {
        this.clickCallback=clickCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SkillViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_edit_list_item_language,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String item = skillsList.get(position);
        SkillViewHolder viewHolder=(SkillViewHolder) holder;
        viewHolder.title.setText(item);
    }

    @Override
    public int getItemCount() {
        return skillsList!=null?skillsList.size():0;
    }

    public void setList(List<String> newList){
        // Keeps the caller's list object itself, so later changes the caller makes to it show up
        // here after the next notify.
        skillsList =newList;
        notifyDataSetChanged();
    }

    public void clearList(){
        // A new list is assigned rather than clearing the old one, so a list given earlier to
        // setList is left unchanged.
        skillsList=new ArrayList<>();
        notifyDataSetChanged();
    }


    public void addAll(List<String> skills){
        for(String skill:skills){
            add(skill);
        }
    }

    private void add(String skill){
        skillsList.add(skill);
        // Each append notifies a single insertion at the new last index; for example, adding to a
        // list of two reports position 2.
        notifyItemInserted(skillsList.size()-1);
    }



    class SkillViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView title;

        SkillViewHolder(View view){
            super(view);
            title=view.findViewById(R.id.cv_edit_list_item_title_language);
            title.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            int currentPosition=getAdapterPosition();

            if(v.getId()==R.id.cv_edit_list_item_title_language){
                clickCallback.onSkillItemClicked(currentPosition);
            }

        }
    }
}
