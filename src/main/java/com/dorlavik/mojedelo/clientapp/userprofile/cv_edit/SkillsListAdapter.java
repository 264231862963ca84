/*
 * Filterable RecyclerView adapter over Datum items that shows each item's desc and reports taps
 * through SkillClickCallback. setList fills both the full list and the shown list, and getFilter
 * narrows the shown list by a case-insensitive substring. Binding, the item count,
 * getCurrentRowInfo and click positions all refer to the shown, filtered list.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;

import java.util.ArrayList;
import java.util.List;

public class SkillsListAdapter extends RecyclerView.Adapter<SkillsListAdapter.SkillsViewHolder> implements Filterable{

    /**
     * Full set from the last setList call; performFiltering searches this list.
     */
    private List<Datum> skillsList=new ArrayList<>();
    /**
     * Rows currently displayed. After a filter with an empty constraint, it is the same object as
     * skillsList.
     */
    private List<Datum> skillsListFiltered=new ArrayList<>();
    private SkillClickCallback clickCallback;
    private List<String> selectedSkills;


    public SkillsListAdapter(SkillClickCallback clickCallback,List<String> selectedSkills) {
        this.clickCallback=clickCallback;
        this.selectedSkills=selectedSkills;
    }

    public void setList(List<Datum> listOfSkills){
        skillsList.clear();
        skillsList.addAll(listOfSkills);
        skillsListFiltered.clear();
        skillsListFiltered.addAll(listOfSkills);
        notifyDataSetChanged();
    }

    @Override
    public SkillsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_edit_list_item_language,viewGroup,false);
        return new SkillsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SkillsViewHolder skillsViewHolder, int i) {
        skillsViewHolder.title.setText(skillsListFiltered.get(i).getDesc());
    }

    @Override
    public int getItemCount() {
        return skillsListFiltered!=null?skillsListFiltered.size():0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<Datum> filteredList=new ArrayList<>();
                // An empty constraint returns the full list itself, not a copy. Otherwise a
                // constraint such as "jav" keeps a row whose desc is "Java" and drops one whose
                // desc is "Python".
                if (charString.isEmpty()) {
                    filteredList= skillsList;
                } else {
                    filteredList = new ArrayList<>();
                    for (Datum row : skillsList) {
                        if (row.getDesc().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.count=filteredList.size();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because both branches of performFiltering produce an ArrayList.
                skillsListFiltered = (ArrayList<Datum>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The position is in the filtered list, so after filtering it matches the row the user sees,
     * not the index in the full list.
     */
    public Datum getCurrentRowInfo(int position){
        return skillsListFiltered.get(position);
    }


    public interface SkillClickCallback{
        void onSkillItemClicked(int position);
    }


    public class SkillsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;

        SkillsViewHolder(View view){
            super(view);
            title=view.findViewById(R.id.cv_edit_list_item_title_language);
            title.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // The NO_POSITION check skips taps on a row whose adapter position is not known, for
            // example while it is being removed.
            int clickedPosition = getAdapterPosition();
            if (clickedPosition != RecyclerView.NO_POSITION) {
                clickCallback.onSkillItemClicked(clickedPosition);
            }
        }
    }
}
