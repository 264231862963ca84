/*
 * Shows a list of Datum choices as checkbox rows, optionally split by group header rows, and
 * reports each selection change through a callback whose subtype picks multiple or single choice
 * mode. setList loads the full list, setPreviouslySelectedChoices marks earlier selections, and
 * the Filter builds a narrowed list with a header placed before each run of rows sharing a group
 * name. Binding, view types and clicks all read the filtered list, so adapter positions refer to
 * it. Previous selections reach the callback as their rows get bound, while clicks update per-id
 * state in multiple mode or the single checked item.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionedUserProfileInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {


    private ItemClickCallback clickCallback;
    private List<Datum> offeredChoices = new ArrayList<>();
    private List<Datum> offeredChoicesFiltered= new ArrayList<>();
    private Resources resources;
    private List<Datum> previouslySelectedChoices = new ArrayList<>();
    /**
     * User toggles in multiple choice mode, keyed by Datum id; once an id is present here, its
     * stored value decides the checkbox and previous selections no longer apply to that row.
     */
    private final Map<String, Boolean> userMultipleChoiceStates = new HashMap<>();
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; any other type falls back to a normal choice row.
     */
    private final int NORMAL_ITEM = 0;
    private final int SECTION_HEADER_ITEM = 1;
    /**
     * Row count of the last published filter result, header rows included.
     */
    int filteredItemCount;
    /**
     * The checked item in single choice mode, null when none. It is the item, not an index, so it
     * stays correct when filtering changes the shown list or inserts header rows.
     */
    private Datum mCheckedChoice;


    /**
     * Header rows carry this value as the string "-111111" in their id, which is how
     * getItemViewType tells them apart from normal rows.
     */
    private static final Integer SECTION_HEADER_ID = -111111;


    public SectionedUserProfileInfoListAdapter(ItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Copies the input once and points both the full and the filtered list at that copy, which
     * drops any active filter; later changes to data do not reach the adapter.
     */
    public void setList(List<Datum> data)
    {
        List<Datum> list = new ArrayList<>();
        list.addAll(data);
        offeredChoices = list;
        offeredChoicesFiltered = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;

        switch (viewType)
        {
            case NORMAL_ITEM:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.basic_choice_item, parent, false);
                if (resources == null) {
                    resources = view.getContext().getApplicationContext().getResources();
                }

                viewHolder = new BasicInfoViewHolder(view);
                break;

            case SECTION_HEADER_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header_item, parent, false);
                if (resources == null) {
                    resources = view.getContext().getApplicationContext().getResources();
                }
                viewHolder = new SectionHeaderVH(view);
                break;

                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.basic_choice_item, parent, false);
                    if (resources == null) {
                        resources = view.getContext().getApplicationContext().getResources();
                    }
                    viewHolder = new BasicInfoViewHolder(view);

                    break;



        }

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Header rows are Datum objects in the same filtered list, so one lookup serves both view
        // types.
        Datum currentChoice = offeredChoicesFiltered.get(position);

        switch(holder.getItemViewType())
        {
            case NORMAL_ITEM:
                BasicInfoViewHolder basicInfoViewHolder =(BasicInfoViewHolder) holder;
                basicInfoViewHolder.basicInfoCheckBox.setText(currentChoice.getDesc());

                // Each row matching a previous selection is reported as ADD_CHOICE on every bind
                // until the user toggles it.
                // The callback therefore sees the same choice again whenever the row is rebound
                // and must treat repeated adds as harmless.
                if(clickCallback instanceof MultipleChoiceItemClickCallback)
                {
                    // The checkbox state comes from three sources in order: a stored user toggle,
                    // else a match in previouslySelectedChoices, else unchecked. For example with
                    // no toggle recorded and id "7" among the previous selections, the row is
                    // checked and ADD_CHOICE is sent; after the user unchecks it, false is stored
                    // and the previous selection no longer applies.
                    Boolean userState = userMultipleChoiceStates.get(currentChoice.getId());
                    boolean isChecked = userState != null && userState;
                    if(userState == null && previouslySelectedChoices != null && !previouslySelectedChoices.isEmpty()) {
                        for (Datum choice : previouslySelectedChoices) {
                            if (choice.getId().equals(currentChoice.getId())) {

                                clickCallback.onRowClicked(currentChoice, ChoiceClickType.ADD_CHOICE);
                                isChecked = true;
                            }

                        }
                    }
                    basicInfoViewHolder.basicInfoCheckBox.setChecked(isChecked);
                }

                if(clickCallback instanceof SingleChoiceItemClickCallback)
                {

                    // Compared by reference, so a different Datum object with the same id does not
                    // count as checked.
                    basicInfoViewHolder.basicInfoCheckBox.setChecked(currentChoice == mCheckedChoice);
                    // While a previous selection is pending it overrides the line above: the
                    // matching row becomes mCheckedChoice and is reported, and every other row
                    // bound meanwhile is shown unchecked.
                    if(previouslySelectedChoices != null && !previouslySelectedChoices.isEmpty()) {
                        boolean isChecked = false;
                        for (Datum choice : previouslySelectedChoices) {
                            if (choice.getId().equals(currentChoice.getId())) {

                                // Clearing makes the preselection a one-time event, since later
                                // binds skip this block. The list was stored as given by
                                // setPreviouslySelectedChoices, so the caller's list is emptied as
                                // well.
                                previouslySelectedChoices.clear();
                                clickCallback.onRowClicked(currentChoice, ChoiceClickType.ADD_SINGLE_CHOICE);
                                isChecked = true;
                                // the list was just cleared, so iterating further would fail
                                break;

                            }

                        }
                        if(isChecked)
                            mCheckedChoice = currentChoice;

                        basicInfoViewHolder.basicInfoCheckBox.setChecked(isChecked);
                    }

                }

                break;

            case SECTION_HEADER_ITEM:
                SectionHeaderVH headerVH = (SectionHeaderVH) holder;
                headerVH.sectionTitle.setText(currentChoice.getGroupName());

                break;

                default:
                    break;

        }
    }

    @Override
    public int getItemCount() {
        if(offeredChoicesFiltered != null) {
            Log.d("filterChoises", "list to string: " + offeredChoicesFiltered.toString());
            return offeredChoicesFiltered.size();
        }

        return 0;
    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if(offeredChoicesFiltered.get(position).getId().equals(SECTION_HEADER_ID.toString()))
            return SECTION_HEADER_ITEM;

        return NORMAL_ITEM;
    }

    /**
     * The adapter chooses its behaviour by checking whether the callback implements one of the two
     * subinterfaces below; a plain ItemClickCallback gets no checkbox handling in binding or
     * clicks.
     */
    public interface ItemClickCallback {
        void onRowClicked(Datum currentChoice, ChoiceClickType type);
    }

    public interface SingleChoiceItemClickCallback extends ItemClickCallback {
        void onRowClicked(Datum currentChoice, ChoiceClickType type);
    }

    public interface MultipleChoiceItemClickCallback extends ItemClickCallback {
        void onRowClicked(Datum currentChoice, ChoiceClickType type);
    }

    public enum ChoiceClickType
    {
        ADD_CHOICE,
        REMOVE_CHOICE,
        ADD_SINGLE_CHOICE,
        REMOVE_SINGLE_CHOICE;
    }

    /**
     * Returns the row at position, or a placeholder Datum with empty texts and fixed ids when
     * position is -1 (NO_POSITION) or past the end, so these cases do not index out of range.
     */
    private Datum getCurrentRowInfo(int position)
    {
        Datum res = new Datum();

        if(position >= offeredChoicesFiltered.size() || position == -1)
        {
            res.setDesc("");
            res.setGoroupId("-1111");
            res.setId("-111");
            res.setGroupName("");
        }
        else
            res = offeredChoicesFiltered.get(position);

        return res;

    }


    public class BasicInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private CheckBox basicInfoCheckBox;
        private CardView entireRowCardView;


        BasicInfoViewHolder(View itemView)
        {
            super(itemView);

            basicInfoCheckBox = (CheckBox) itemView.findViewById(R.id.choice_checkbox);
            entireRowCardView = (CardView) itemView.findViewById(R.id.entire_row_basic_choice);
            // The listener sits on the card, so tapping anywhere in the row runs onClick.
            entireRowCardView.setOnClickListener(this);

            if (resources == null) {
                resources = itemView.getResources();
            }




        }

        @Override
        public void onClick(View v) {

            // Read before the NO_POSITION check; the placeholder from getCurrentRowInfo keeps this
            // call from failing while the row is detached.
            Datum currentRowInfo = getCurrentRowInfo(getAdapterPosition());

            int adpPosition = getAdapterPosition();
            if(adpPosition != RecyclerView.NO_POSITION ) {

                if(clickCallback instanceof MultipleChoiceItemClickCallback)
                {
                    // Multiple mode flips the checkbox directly and records the new state by id,
                    // so the choice survives rebinding and filtering.
                    if(basicInfoCheckBox.isChecked())
                    {
                        basicInfoCheckBox.setChecked(false);
                        userMultipleChoiceStates.put(currentRowInfo.getId(), false);
                        clickCallback.onRowClicked(currentRowInfo, ChoiceClickType.REMOVE_CHOICE);
                    }
                    else if(!basicInfoCheckBox.isChecked()) {
                        basicInfoCheckBox.setChecked(true);
                        userMultipleChoiceStates.put(currentRowInfo.getId(), true);
                        clickCallback.onRowClicked(currentRowInfo, ChoiceClickType.ADD_CHOICE);
                    }


                }
                if(clickCallback instanceof SingleChoiceItemClickCallback)
                {




                    // Dropping the pending preselection stops onBindViewHolder from overriding the
                    // user's pick when rows rebind after notifyDataSetChanged.
                    previouslySelectedChoices = new ArrayList<>();
                    // Clicking the checked item again deselects it; any other item replaces it,
                    // and the full rebind unchecks the previously checked row wherever it is
                    // shown.
                    if(currentRowInfo == mCheckedChoice)
                    {

                        mCheckedChoice = null;
                        clickCallback.onRowClicked(currentRowInfo, ChoiceClickType.REMOVE_SINGLE_CHOICE);
                        basicInfoCheckBox.setChecked(false);
                        notifyDataSetChanged();
                    }
                    else {
                        mCheckedChoice = currentRowInfo;
                        clickCallback.onRowClicked(currentRowInfo, ChoiceClickType.ADD_SINGLE_CHOICE);
                        basicInfoCheckBox.setChecked(true);
                        notifyDataSetChanged();
                    }


                }

            }





        }
    }

    class SectionHeaderVH extends RecyclerView.ViewHolder
    {
        private TextView sectionTitle;

        public SectionHeaderVH(View itemView)
        {
            super(itemView);

            sectionTitle = itemView.findViewById(R.id.section_header_titile);

        }
    }

    /**
     * Null or empty input is ignored, leaving earlier selections in place; a non-empty list is
     * kept by reference, not copied.
     */
    public void setPreviouslySelectedChoices(List<Datum> data)
    {

        if(data != null && !data.isEmpty()) {
            previouslySelectedChoices = data;

            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String charString = constraint.toString();

                List<Datum> candidatesList = new ArrayList<>();
                List<Datum> resultList = new ArrayList<>();

                // An empty constraint restores the full list as it is, without header rows; only a
                // non-empty constraint produces headers.
                if(charString.isEmpty())
                    resultList = offeredChoices;
                else
                {
                    //filter the result
                    for(Datum item: offeredChoices)
                    {
                        // Case-insensitive substring match on the description; matches keep their
                        // order from offeredChoices.
                        if(item.getDesc().toLowerCase().contains(charString.toLowerCase()))
                                candidatesList.add(item);
                    }

                    // A header goes before the first match and before each match whose group name
                    // differs, ignoring case, from the previous match. For matches A(g1), B(g1),
                    // C(g2), D(g1) the result is H(g1), A, B, H(g2), C, H(g1), D, so groups that
                    // are not adjacent in the input get repeated headers.
                    for(int i=0; i<candidatesList.size(); i++)
                    {

                        if(i == 0) {
                            Datum header = new Datum();
                            header.setGroupName(candidatesList.get(i).getGroupName());
                            header.setGoroupId(candidatesList.get(i).getGoroupId());
                            header.setId(SECTION_HEADER_ID.toString());
                            header.setDesc("_");
                            resultList.add(header);
                        }
                        if(!(i ==0) && ! (candidatesList.get(i).getGroupName().equalsIgnoreCase(candidatesList.get(i-1).getGroupName())))
                        {


                            Datum header = new Datum();
                            header.setGroupName(candidatesList.get(i).getGroupName());
                            header.setGoroupId(candidatesList.get(i).getGoroupId());
                            header.setId(SECTION_HEADER_ID.toString());
                            header.setDesc("_");
                            resultList.add(header);



                        }



                        resultList.add(candidatesList.get(i));



                    }

                }

                FilterResults filterResults = new FilterResults();

                filterResults.count= resultList.size();
                filterResults.values = resultList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Replaces the shown list and rebinds every row, which re-applies checked states
                // from userMultipleChoiceStates and mCheckedChoice to the new positions.
                offeredChoicesFiltered = (ArrayList<Datum>) results.values;
                filteredItemCount = results.count;
                notifyDataSetChanged();

            }
        };
    }
}
